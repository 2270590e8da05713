/*
 * Runs the test screen. Each question is shown and the answer field is cleared, and after a
 * 3-second delay the speech recognizer is launched if the phase is still Test. The recognized text
 * lands in the answer field, which the check button grades through ResultData before showing the
 * result dialog. When questions run out the phase moves to Result; the finish button instead
 * discards the result and returns to Select.
 */
package kt.linkage.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kt.linkage.R;
import kt.linkage.data.AppMode;
import kt.linkage.data.QuestionData;
import kt.linkage.data.ResultData;
import kt.linkage.main;

public class TestLayoutHandler implements IActivityResultHandler {

	public static final int RECOGNIZE_REQUEST = 0;
	/**
	 * Wait in milliseconds, passed to Timer.schedule, between a reset and the recognizer launch.
	 */
	public static final long _delay_reognize = 3000;
	
	private static final String TAG = "TestLayoutHandler";

	private main m_activity;

	// Shared by every handler on the test screen, so one pending request replaces another.
	private static Timer m_timer = null;

	public TestLayoutHandler(main activity) {
		String METHOD_NAME = "TestLayoutHandler";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		this.m_activity = activity;
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}

	public void onButtonResetAnswerClick() {
		String METHOD_NAME = "onButtonResetAnswerClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		reset();
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	public void reset() {
		String METHOD_NAME = "reset";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		EditText answerEditText = (EditText)m_activity.findViewById(R.id.editTextAnswer);
		answerEditText.setText("");
		// A daemon timer, so it does not keep the process alive. Each reset cancels the pending
		// timer before it starts a new one.
		if(m_timer != null) m_timer.cancel();
		m_timer = new Timer( true );
		// new Handler() binds to the Looper of the thread calling reset; posting through it moves
		// the launch off the timer's background thread onto that thread, where views and
		// startActivityForResult may be used.
		final Handler mHandler = new Handler();
		final TestLayoutHandler handler = this;
		m_timer.schedule(
				new TimerTask(){
					public void run(){
						mHandler.post(
							new Runnable() {
								public void run() {
									// If the user left the Test phase during the delay, for
									// example with finish, the recognizer is not started.
									if(m_activity.getMode().getState().equals(AppMode.State.Test)){
										handler.startRecognize();
									}
						            m_timer = null;
								}
							}
						);
					}
				},
		_delay_reognize);
		Log.v(TAG, "Leave:" + METHOD_NAME);
	
	}

	public void nextQuestion() {
		String METHOD_NAME = "nextQuestion";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		EditText editTextQuest = (EditText)m_activity.findViewById(R.id.editTextQuestion);
		ResultData result = m_activity.getResult();
		QuestionData nextQData = result.getNextQuestion();
		if(nextQData != null) {
			editTextQuest.setText(nextQData.getQuestion());
			// reset clears the previous answer and restarts the delay, so each question gets its
			// own recognizer launch.
			reset();
		}else {
			// When getNextQuestion returns null, the result is kept and the phase moves to Result,
			// whose button saves it.
			endQuestion();
		}
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}	
	public void endQuestion() {
		String METHOD_NAME = "endQuestion";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		m_activity.changeNext(AppMode.State.Result);
		Log.v(TAG, "Leave:" + METHOD_NAME);
	
	}	

	public void onButtonCheckAnswerClick() {
		String METHOD_NAME = "onButtonCheckAnswerClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		EditText answerEditText = (EditText)m_activity.findViewById(R.id.editTextAnswer);
		String answer = answerEditText.getText().toString();
		ResultData resultData = m_activity.getResult();
		// The reply is graded and stored before the dialog appears, so the outcome is in place
		// when the dialog is built.
		resultData.setResult(answer);
		// showDialog reuses a dialog it has built before; removing it first makes the activity
		// build a fresh one for every check.
		m_activity.removeDialog( main.DIALOG_SHOW_RESULT_ID );
		m_activity.showDialog( main.DIALOG_SHOW_RESULT_ID );
		Log.v(TAG, "Leave:" + METHOD_NAME);
	
	}
	public void onButtonFinishPracticeClick() {
		String METHOD_NAME = "onButtonFinishPracticeClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		m_activity.disposeResult();
		// Finishing early discards the result, so nothing reaches the Result phase.
		m_activity.changeNext(AppMode.State.Select);
		Log.v(TAG, "Leave:" + METHOD_NAME);
	
	}

	public void startRecognize() {
		String METHOD_NAME = "startRecognize";
		Log.v(TAG, "Enter:" + METHOD_NAME);

		Resources res = m_activity.getResources();
		String dispStr = res.getString(R.string.recognize_answer);
		String notFindStr = res.getString(R.string.not_find_activity);
		//インテントを構築
		try {
			//インテントを生成
			Intent intent = new
			Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			//認識モデルを指定(自由形式)
			intent.putExtra(
			RecognizerIntent.EXTRA_LANGUAGE_MODEL,
			RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			//言語を英語に設定
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
			"en-US");
			//言語を英語に設定
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
			"en-US");
			//言語を英語（のみ）に設定
			intent.putExtra(
				RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
			"en-US");

			//アクティビティのタイトルを指定
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
			dispStr);
				
			// Registration comes before the launch because the result can only arrive afterwards;
			// onActivityResult removes it once handled.
			m_activity.setActivityResultHandler(RECOGNIZE_REQUEST, this);
				
			//アクティビティ発行
			m_activity.startActivityForResult(intent,RECOGNIZE_REQUEST);
			
		} catch (ActivityNotFoundException e) {
			// With no app answering the recognize action, a long toast appears instead and the
			// answer field stays as reset left it.
			Toast.makeText(m_activity,
				notFindStr,
				Toast.LENGTH_LONG).show();
		}
		
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == RECOGNIZE_REQUEST)
		{
			// Starts empty, so a cancel or an empty result list writes a blank answer field.
			String resultsString = "";
			//認識した単語群を取得 (キャンセル時はdataがnull)
			ArrayList<String> results = data != null
				? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
			if(results != null && !results.isEmpty()){
				//原則、最も確率が高いものだけ取り出す
				resultsString += results.get(0);
			}

			//認識結果を表示 
			EditText answerEditText = (EditText)m_activity.findViewById(R.id.editTextAnswer);
			answerEditText.setText(resultsString);
			// Because the registration is dropped after each result, every launch must register
			// again, which startRecognize does.
			m_activity.removeActivityResultHandlers(requestCode);
		}
		
	}
}
