/*
 * Drives study mode with a reveal-then-advance touch cycle. A touch on a blank answer view fills
 * it with every accepted answer of the current question. The next touch moves the ResultData
 * cursor on and blanks the view again. Running out of questions or pressing finish discards the
 * result and returns to Select, and nothing is graded.
 */
package kt.linkage.handler;

import android.util.Log;
import android.widget.TextView;

import java.util.List;

import kt.linkage.R;
import kt.linkage.data.AppMode;
import kt.linkage.data.QuestionData;
import kt.linkage.data.ResultData;
import kt.linkage.main;

public class StudyLayoutHandler {
	private static final String TAG = "StudyLayoutHandler";
	private main m_activity;
	
	public StudyLayoutHandler(main activity) {
		String METHOD_NAME = "StudyLayoutHandler";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		this.m_activity = activity;
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	
	public void onButtonFinishStudyClick() {
		String METHOD_NAME = "onButtonFinishStudyClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		endQuestion();
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	
	public void onTouchEvent() {
		String METHOD_NAME = "onTouchEvent";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		TextView textViewAnswer = (TextView)m_activity.findViewById(R.id.textViewStudyAnswer);
		// An empty answer view marks the not-yet-revealed half of the cycle; nextQuestion clears
		// it to restart the cycle.
		if(textViewAnswer.getText().equals("")) {
			List<String> answers  = m_activity.getResult().getCurrentQuestion().getAnswer();
			StringBuffer result = new StringBuffer();
			int idx = 0;
			for(String answer : answers) {
				result.append(answer);
				idx++;
				// Separators go only between answers, so ["go", "went"] shows as two lines with no
				// trailing break.
				if(idx < answers.size()) result.append(System.getProperty("line.separator"));
			}
			textViewAnswer.setText(result.toString());
		}else {
			nextQuestion();
		}
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}

	private void nextQuestion() {
		String METHOD_NAME = "nextQuestion";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		TextView textViewQuest = (TextView)m_activity.findViewById(R.id.textViewStudyQuestion);
		ResultData result = m_activity.getResult();
		QuestionData nextQData = result.getNextQuestion();
		if(nextQData != null) {
			textViewQuest.setText(nextQData.getQuestion());
			TextView textViewAnswer = (TextView)m_activity.findViewById(R.id.textViewStudyAnswer);
			textViewAnswer.setText("");
		}else {
			endQuestion();
		}
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}	
	
	private void endQuestion() {
		String METHOD_NAME = "endQuestion";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		// Study results are discarded rather than shown, unlike the test flow, which moves to
		// Result.
		m_activity.disposeResult();
		m_activity.changeNext(AppMode.State.Select);
		Log.v(TAG, "Leave:" + METHOD_NAME);
	
	}	
	
}
