/*
 * Builds and wires each screen of the app after its layout has been inflated, choosing the work by
 * an AppMode state. The activity first calls getID to pick the layout resource for the next state
 * and sets it as the content view. It then calls create, which dispatches on the state given to
 * the constructor. Each builder fills the views from the activity's mode, database and results,
 * and attaches click listeners that forward to a handler object created for that screen. The
 * activity is the only shared state: the builders read and create its current result and history
 * through it.
 */
package kt.linkage;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kt.linkage.data.AppMode;
import kt.linkage.data.AppMode.Mode;
import kt.linkage.data.AppMode.State;
import kt.linkage.data.QuestionData;
import kt.linkage.data.ResultData;
import kt.linkage.handler.ResultLayoutHandler;
import kt.linkage.handler.SelectLayoutHandler;
import kt.linkage.handler.StudyLayoutHandler;
import kt.linkage.handler.TestLayoutHandler;
import kt.linkage.handler.TitleLayoutHandler;

public class LayoutCreator {

	private static final String TAG = "LayoutCreator";
	/**
	 * The state create dispatches on; it is fixed at construction and is not changed by getID,
	 * whose argument is independent of it.
	 */
	private State m_state = null;
	
	public LayoutCreator(State state){
		final String method = "LayoutCreator";
		Log.v(TAG, "Enter:" + method);
		m_state = state;
		Log.v(TAG, "Leave:" + method);
	}
	
	/**
	 * Maps a state to its layout resource by a chain of equality checks; Select, and any state not
	 * matched here, fall through to the mode_select default. A null argument throws, because
	 * equals is called on it.
	 */
	public int getID(State nextState){
		final String method = "getID";
		Log.v(TAG, "Enter:" + method);
		
		int layoutResID = R.layout.mode_select;
		
		if (nextState.equals(State.Test)){
			layoutResID = R.layout.test;	
		} else if (nextState.equals(State.Result)){
			layoutResID = R.layout.result;
		} else if (nextState.equals(State.Title)){
			layoutResID = R.layout.title;
		} else if (nextState.equals(State.Study)){
			layoutResID = R.layout.study;	
		}
		
		Log.v(TAG, "Leave:" + method);
		return layoutResID;
	}
	
	/**
	 * Returns false only when building a non-Select screen throws; the exception is logged and
	 * swallowed, so the caller can fall back. The Select branch sits outside the try, so an
	 * exception there reaches the caller. The matching layout must already be the content view, or
	 * findViewById returns null and the cast calls fail.
	 */
	public boolean create(final main activity){
		final String method = "create";

		Log.v(TAG, "Enter:" + method);
		
		boolean ret = true;
		if (m_state.equals(State.Select)){
			createSelect(activity);
		} else {
			try {
				if (m_state.equals(State.Test)){
					createTest(activity);
				} else if (m_state.equals(State.Result)){
					createResult(activity);
				} else if (m_state.equals(State.Title)){
					createTitle(activity);
				} else if (m_state.equals(State.Study)){
					createStudy(activity);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				ret = false;
			}
		}
		
		Log.v(TAG, "Leave:" + method);
		return ret;
	}
	
	/**
	 * Both mode buttons share one SelectLayoutHandler, so whatever state that handler keeps is
	 * common to the two listeners.
	 */
	private void createSelect(final main activity){
		final String method = "createSelect";

		Log.v(TAG, "Enter:" + method);
		
		final SelectLayoutHandler handler = new SelectLayoutHandler(activity);
		final Button btnStudy = (Button)activity.findViewById(R.id.buttonModeStudy);
		btnStudy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonModeStudyClick();
				
				Log.v("OnClick", "buttonModeStudy was clicked.");
			}
		});
		
		// 検証ボタンの登録		
		final Button btnPractice = (Button)activity.findViewById(R.id.buttonModePractice);
		btnPractice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonModePracticeClick();
				
				Log.v("OnClick", "buttonModePractice was clicked.");
				
			}
		});
		
		Log.v(TAG, "Leave:" + method);
	}
	
	private void createTitle(final main activity){
		final String method = "createTitle";

		Log.v(TAG, "Enter:" + method);
		
		AppMode mode = activity.getMode();
		
		TextView textView = (TextView)activity.findViewById(R.id.textViewSelectMode);
		// Any mode other than Practice or Study leaves the label with its layout text.
		if (mode.getMode().equals(Mode.Practice)){
			textView.setText(activity.getString(R.string.mode_practice));	
		} else if (mode.getMode().equals(Mode.Study)){
			textView.setText(activity.getString(R.string.mode_study));			
		}
		
		Spinner spinnerCategory = (Spinner)activity.findViewById(R.id.spinnerCategory);
		
		// Position 0 of the category spinner is always the select-category prompt, so a database
		// category at index n shows at spinner position n + 1. An empty category list leaves only
		// the prompt.
		ArrayAdapter<String> adapter = 
			new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		adapter.add(activity.getString(R.string.select_category));
		
		List<String> categorys = activity.getDb().GetCategorys();
		for (String category : categorys){
			adapter.add(category);
		}
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		
		spinnerCategory.setAdapter(adapter);
		
		Spinner spinnerSections = (Spinner)activity.findViewById(R.id.spinnerSections);
		
		ArrayAdapter<String> adapterSections = 
			new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		
		// Section choices come from the select_sections string array resource, not from the
		// database.
		String[] stringArray = activity.getResources().getStringArray(R.array.select_sections);
		for (String section : stringArray){
			adapterSections.add(section);
		}
		adapterSections.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		
		spinnerSections.setAdapter(adapterSections);
		
		// The start listener is attached last, after both spinners have adapters.
		final TitleLayoutHandler handler = new TitleLayoutHandler(activity);
		final Button btn = (Button)activity.findViewById(R.id.buttonStart);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonStartClick();
				
				Log.v("OnClick", "buttonStart was clicked.");
				
			}
		});
		
		Log.v(TAG, "Leave:" + method);
	}
	
	private void createTest(final main activity){
		final String method = "createTest";

		Log.v(TAG, "Enter:" + method);
		
		AppMode mode = activity.getMode();
		TextView textViewCategory = (TextView)activity.findViewById(R.id.textViewCategory);
		textViewCategory.setText(mode.getCategory());
		
		TextView textViewType = (TextView)activity.findViewById(R.id.textViewType);
		textViewType.setText(mode.getType());
		
		TextView textViewIsRund = (TextView)activity.findViewById(R.id.textViewMode);
		if(mode.isRund()){
			textViewIsRund.setText(R.string.mode_rund);
		}else{
			textViewIsRund.setText(R.string.mode_normal);
		}
		
		TextView textViewQuestion = (TextView)activity.findViewById(R.id.textViewQuestion);
		textViewQuestion.setText(R.string.question);
		
		// Questions are filtered by the current mode's category, type and random flag.
		java.util.List<QuestionData> questions = 
			activity.getDb().GetDatas(mode.getCategory(), mode.getType(), mode.isRund());
		
		EditText editTextQuest = (EditText)activity.findViewById(R.id.editTextQuestion);
		// 編集不可にする。
		editTextQuest.setFocusable(false);
		// getResult(questions) creates a ResultData only when the activity holds none. An
		// unfinished result is reused and the freshly loaded list is ignored. When the database
		// returns null and no result exists, the null result throws here; create catches it and
		// returns false.
		editTextQuest.setText(activity.getResult(questions).getNextQuestion().getQuestion());
		
		// One TestLayoutHandler serves all three buttons and the final reset call, so they act on
		// the same handler instance.
		final TestLayoutHandler handler = new TestLayoutHandler(activity);
		final Button checkBtn = (Button)activity.findViewById(R.id.buttonCheckAnswer);
		checkBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonCheckAnswerClick();
				
				Log.v("OnClick", "buttonCheckAnswer was clicked.");
				
			}
		});
		final Button resetBtn = (Button)activity.findViewById(R.id.buttonResetAnswer);
		resetBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonResetAnswerClick();
				
				Log.v("OnClick", "buttonResetAnswer was clicked.");
				
			}
		});
		final Button finishBtn = (Button)activity.findViewById(R.id.buttonFinishPractice);
		finishBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonFinishPracticeClick();
				
				Log.v("OnClick", "buttonFinishPractice was clicked.");
				
			}
		});
		
		// 初期状態に戻す。
		handler.reset();
		
		Log.v(TAG, "Leave:" + method);
	}
	
	private void createResult(final main activity){
		final String method = "createResult";

		Log.v(TAG, "Enter:" + method);
		
		AppMode mode = activity.getMode();
		
		TextView textViewCategory = (TextView)activity.findViewById(R.id.textViewRsltCategory);
		textViewCategory.setText(mode.getCategory());
		
		TextView textViewType = (TextView)activity.findViewById(R.id.textViewRsltType);
		textViewType.setText(mode.getType());
		
		TextView textViewIsRund = (TextView)activity.findViewById(R.id.textViewRsltMode);
		if(mode.isRund()){
			textViewIsRund.setText(R.string.mode_rund);
		}else{
			textViewIsRund.setText(R.string.mode_normal);
		}
		
		// Shows the current result as "<percentage label>:<getCorrectPercentage> %
		// (<getStrCorrectPercentage>)". A null current result throws, which create turns into a
		// false return.
		final TextView textViewPercentage = (TextView)activity.findViewById(R.id.TextViewPercentage);
		
		Resources res = activity.getResources();
		String strRslt = res.getString(R.string.percentage);
		
		ResultData resultData = activity.getResult();
		
		textViewPercentage.setText(strRslt + ":" + resultData.getCorrectPercentage().toString() 
				+ " % " +
				"(" + resultData.getStrCorrectPercentage() + ")");
		
		
		final ListView listView = (ListView)activity.findViewById(R.id.listViewResult);
		List<String> listAtem = new ArrayList<String>();
		// Builds one list row per saved result. The map is a HashMap keyed by cycle count, so rows
		// are not guaranteed to appear in save order.
		for(ResultData historyResultData : activity.getResults().values()){
			
			// Uses the mode stored with each saved result, not the activity's live mode, so each
			// row reflects the settings of its own session.
			AppMode historyMode = historyResultData.getMode();
			
			String rund;
			if(historyMode.isRund()){
				rund = res.getString(R.string.mode_rund);
			} else {
				rund = res.getString(R.string.mode_normal);
			}
			
			// Each row spans three lines: category and type, then the normal or random label, then
			// the percentage in the same format as the header.
			String line = historyMode.getCategory() + " " + historyMode.getType()
				+ System.getProperty("line.separator")
				+ " " + rund
				+ System.getProperty("line.separator")
				+ strRslt + ":" + historyResultData.getCorrectPercentage().toString() 
				+ " % " +
				"(" + historyResultData.getStrCorrectPercentage() + ")";
			listAtem.add(line);
		}
		
		// Rows are inflated with the app's own list layout rather than a platform one.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.list, listAtem);
		listView.setAdapter(adapter);
		
		final ResultLayoutHandler handler = new ResultLayoutHandler(activity);
		final Button goTitleBtn = (Button)activity.findViewById(R.id.buttonGoTitle);
		goTitleBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.onButtonGoTitleClick();
								
						Log.v("OnClick", "buttonGoTitle was clicked.");
								
					}
				});
		
		Log.v(TAG, "Leave:" + method);
	}
	private void createStudy(final main activity){
		final String method = "createStudy";

		Log.v(TAG, "Enter:" + method);
		
		AppMode mode = activity.getMode();
		
		TextView textViewCategory = (TextView)activity.findViewById(R.id.textViewStudyCategory);
		textViewCategory.setText(mode.getCategory());
		
		TextView textViewType = (TextView)activity.findViewById(R.id.textViewStudyType);
		textViewType.setText(mode.getType());
		
		// Uses the same lazy result creation as the test screen, so a study session continues an
		// existing result if one is held.
		java.util.List<QuestionData> questions = 
			activity.getDb().GetDatas(mode.getCategory(), mode.getType(), mode.isRund());
		
		TextView textViewQuest = (TextView)activity.findViewById(R.id.textViewStudyQuestion);
		textViewQuest.setText(activity.getResult(questions).getNextQuestion().getQuestion());
		
		// Only the finish button is wired here; touches on the study screen reach
		// StudyLayoutHandler through the activity's onTouchEvent.
		final StudyLayoutHandler handler = new StudyLayoutHandler(activity);
		final Button btnFinishStudy = (Button)activity.findViewById(R.id.buttonFinishStudy);
		btnFinishStudy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.onButtonFinishStudyClick();
				
				Log.v("OnClick", "btnFinishStudy was clicked.");
				
			}
		});
		
		Log.v(TAG, "Leave:" + method);
	}
}
