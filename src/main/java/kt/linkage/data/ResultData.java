/*
 * Tracks one pass through a copied list of questions. A cursor hands out questions in order, and
 * each reply is graded by the current question and stored by its position with a right/wrong flag.
 * The running correct count and the number of positions answered give the score as a fraction
 * string or a percentage.
 */
package kt.linkage.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultData {
	private String TAG = "ResultData";
	
	private Map<Integer,Boolean> m_results;
	private Map<Integer,String> m_answers;
	/**
	 * Position of the next question to hand out; every current-question method uses m_qIndex-1.
	 */
	private Integer m_qIndex = 0;
	private List<QuestionData> m_questions;
	private Integer m_correctCnt = 0;
	private AppMode m_mode;
	
	
	public ResultData(List<QuestionData> questions){
		String METHOD_NAME = "ResultData";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		m_questions = new ArrayList<QuestionData> ();
		for(QuestionData data : questions) {
			m_questions.add(data);
		}
		m_results = new HashMap<Integer,Boolean>();
		m_answers = new HashMap<Integer,String>();
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}

	public QuestionData getNextQuestion() {
		String METHOD_NAME = "getNextQuestion";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		QuestionData ret;
		// At the end null is returned and the cursor stays put: with 3 questions, a fourth call
		// leaves m_qIndex at 3, so the current question is still the last one.
		if(m_qIndex >= m_questions.size()) {
			ret =  null;
		}else {
			ret = m_questions.get(m_qIndex);
			m_qIndex++;
		}
		Log.v(TAG, "Leave:" + METHOD_NAME);
		return ret;
	}
	
	/**
	 * Must follow getNextQuestion; before the first call the index is -1 and the lookup throws.
	 * Answering the same question twice overwrites the stored result, and the correct count follows
	 * the latest answer.
	 */
	public void setResult(String answer) {
		String METHOD_NAME = "setResult";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		Integer currentQIndex = m_qIndex-1;
		boolean result = false;
		if(m_questions.get(currentQIndex).GetResult(answer)) {
			result = true;
		}
		Boolean previous = m_results.put(currentQIndex, result);
		m_answers.put(currentQIndex, answer);
		// Example: correct then wrong gives +1, then 0 and -1, ending at 0; correct twice gives
		// +1, then +1 and -1, staying at 1.
		if(result) m_correctCnt++;
		if(Boolean.TRUE.equals(previous)) m_correctCnt--;
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}

	public Boolean getCurrentResult() {
		String METHOD_NAME = "getCurrentResult";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		Integer currentQIndex = m_qIndex-1;
		Log.v(TAG, "Leave:" + METHOD_NAME);
		// Null when the current question has no recorded answer yet.
		return m_results.get(currentQIndex);
	}
	
	public QuestionData getCurrentQuestion() {
		String METHOD_NAME = "getCurrentQuestion";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		Integer currentQIndex = m_qIndex-1;
		Log.v(TAG, "Leave:" + METHOD_NAME);
		// Before the first getNextQuestion the index is -1 and the list lookup throws.
		return m_questions.get(currentQIndex);
	}

	public String getCurrentAnswer() {
		String METHOD_NAME = "getCurrentAnswer";
		Log.v(TAG, "Enter:" + METHOD_NAME);		
		Integer currentQIndex = m_qIndex-1;
		Log.v(TAG, "Leave:" + METHOD_NAME);		
		return m_answers.get(currentQIndex);
	}
	
	
	//正解率を返す
	public Double getCorrectPercentage() {
		String METHOD_NAME = "getCorrectPercentage";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		// m_results.size() counts distinct answered positions, not questions handed out: 2 correct
		// of 3 answered gives about 66.67, and getStrCorrectPercentage gives "2/3".
		double ret = ((double)m_correctCnt / m_results.size());
		Log.v(TAG, "Leave:" + METHOD_NAME);
		return ret * 100;
	}

	public String getStrCorrectPercentage() {
		String METHOD_NAME = "getStrCorrectPercentage";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		String ret = m_correctCnt.toString() + "/" + m_results.size();
		Log.v(TAG, "Leave:" + METHOD_NAME);
		return ret;
	}
	
	public List<QuestionData> getQuestions() {
		// Returns the internal list itself, so changes to it reach the cursor.
		return m_questions;
	}
	
	public void setMode(AppMode mode) {
		m_mode = mode;
	}

	public AppMode getMode() {
		return m_mode;
	}
}
