/*
 * One quiz item: an integer id parsed from text, a category, a type, the question text and a list
 * of accepted answers. GetResult grades a typed or spoken reply by reducing it and each accepted
 * answer to lowercase letters only, then checking for an exact match.
 */
package kt.linkage.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionData {
	private String m_className = "QuestionData"; 
	private Integer m_id;
	private String m_category;
	private String m_type;
	private String m_question;
	private List<String>  m_answer;
	
	public QuestionData(String id, String category, String type, String question, List<String> answer) {
		// Integer.valueOf throws NumberFormatException when id is not a decimal integer, so no
		// item is built with a bad id.
		setId(Integer.valueOf(id));
		setCategory(category);
		setType(type);
		setQuestion(question);
		// The answers are copied so later changes to the caller's list do not reach this item;
		// setAnswer, by contrast, stores its argument as given.
		List<String> ans = new ArrayList<String>();
		for(String str : answer) {
			ans.add(str);
		}
		setAnswer(ans);
	}
	public void setId(Integer id) {
		m_id = id;
	}
	public Integer getId() {
		return m_id;
	}
	public void setCategory(String catgory) {
		m_category = catgory;
	}
	public String getCategory() {
		return m_category;
	}
	public void setType(String type) {
		m_type = type;
	}
	public String getType() {
		return m_type;
	}
	public void setQuestion(String question) {
		m_question = question;
	}
	public String getQuestion() {
		return m_question;
	}
	public void setAnswer(List<String> answer) {
		m_answer = answer;
	}
	public List<String> getAnswer() {
		return new ArrayList<String>(m_answer);
	}
	
	public Boolean GetResult(String answer) {
		String METHOD_NAME = "GetResult"; 
		Log.d(m_className + "." + METHOD_NAME, "Enter");
		Boolean ret = false;

		List<String> answers = new ArrayList<String>();
		
		// After lowercasing, everything outside a to z is dropped, so case, spaces, punctuation
		// and digits do not count: "Don't stop!" and "dont stop" both become "dontstop" and match.
		Pattern ptn = Pattern.compile("[^a-z]");
		
		for(String str : m_answer) {
			Matcher mtc = ptn.matcher(str.toLowerCase());
			answers.add(mtc.replaceAll(""));
		}
		
		Matcher mtc = ptn.matcher(answer.toLowerCase());
		String compareString = mtc.replaceAll("");
		ret = answers.contains(compareString);
		
		Log.d(m_className + "." + METHOD_NAME, "Leave");
		
		return ret;
	}
}
