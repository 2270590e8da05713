/*
 * Runs the whole quiz app in a single Activity by swapping content views: changeNext records the
 * new state in AppMode, sets that state's layout and lets LayoutCreator wire it. The screen
 * handlers call back through the accessors to read the in-memory question database and the mode
 * (category, type, random flag, state). They also create, save or drop the current ResultData. A
 * result is created lazily from a question list. saveResult snapshots the mode into it, files it
 * in a history map under an incrementing cycle count and clears it. Activity results are routed to
 * handlers registered by request code.
 */
package kt.linkage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kt.linkage.data.AppMode;
import kt.linkage.data.AppMode.State;
import kt.linkage.data.IQuestionDataBase;
import kt.linkage.data.MemoryDataBase;
import kt.linkage.data.QuestionData;
import kt.linkage.data.ResultData;
import kt.linkage.handler.IActivityResultHandler;
import kt.linkage.handler.StudyLayoutHandler;
import kt.linkage.handler.TestLayoutHandler;

/**
 * メインActivity。
 */
public class main extends Activity {

	public static final int DIALOG_SHOW_RESULT_ID = 0;
	
	// Menu ID
	private static final int MENU_ID_FINISH = Menu.FIRST + 1;
	private static final int MENU_ID_RESULT = Menu.FIRST + 2;
	/**
	 * 問題の答えの区切り文字。
	 */
	public final static String _ANSWER_SEPARETOR = "/";
	private IQuestionDataBase m_db = null;
	private AppMode m_mode;
	/**
	 * Next key for the history map; it starts at 0 and grows by one per saveResult.
	 */
	private Integer m_cycleCnt = 0;
	/**
	 * The running session's result, or null when no session is active.
	 */
	private ResultData m_result = null;
	private Map<Integer, ResultData> m_results; 
	/**
	 * Callbacks for onActivityResult, at most one per request code.
	 */
	private Map<Integer, IActivityResultHandler> m_activityResultHandlers; 
	
	private static final String TAG = "main";
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	final String method = "onCreate";
    	Log.v(TAG, "Enter:" + method);
    	
        super.onCreate(savedInstanceState);
        
        initialize();
        
		Log.v(TAG, "Leave:" + method);   	
    }
    
    /**
     * 初期化処理。
     */
    private void initialize(){
    	final String method = "initialize";
    	Log.v(TAG, "Enter:" + method);
    	
    	// Mode, database and maps are created before the first changeNext, because the screen
    	// builders read them through the accessors.
    	m_mode = new AppMode();
    	m_db = new MemoryDataBase();
    	m_db.Initialize();
    	
    	m_results = new HashMap<Integer, ResultData>();
    	m_activityResultHandlers = new HashMap<Integer, IActivityResultHandler>();
    	
		changeNext(State.Select);
    	
		Log.v(TAG, "Leave:" + method);
    }
    
    public void changeNext(State nextState) {
    	final String method = "changeNext";
    	Log.v(TAG, "Enter:" + method);
    	
    	LayoutCreator creator = new LayoutCreator(nextState);
    	// The state is recorded before the layout is built, so the builders and onTouchEvent see
    	// the new state.
    	m_mode.setState(nextState);
		
		// The layout must be inflated before create runs, since the builders look views up by id.
		setContentView(creator.getID(nextState));
		boolean ret = creator.create(this);
		if (!ret){
			// On a failed build the mode falls back to Select, the mode_select layout is shown and
			// the current result is dropped.
			m_mode.setState(State.Select);
			setContentView(creator.getID(m_mode.getState()));
			new LayoutCreator(State.Select).create(this);
			m_result = null;
		}
		
		Log.v(TAG, "Leave:" + method);
    }

    /**
     * 問題がセットされたデータベースを取得する。
     * @return 問題がセットされたデータベース。
     */
    public IQuestionDataBase getDb() {
    	final String method = "getDb";
    	Log.v(TAG, "Enter:" + method);
    	
    	Log.v(TAG, "Leave:" + method);
    	
    	return m_db;
    }
    
    public AppMode getMode(){
    	final String method = "getMode";
    	Log.v(TAG, "Enter:" + method);
    	
    	Log.v(TAG, "Leave:" + method);
    	
    	return m_mode;
    }
    
    /**
     * Sets only the quiz settings; the screen state is changed separately through changeNext.
     */
    public void setMode(String category, String type, boolean isRund){
    	
    	final String method = "setMode";
    	Log.v(TAG, "Enter:" + method);
    	
    	m_mode.setCategory(category);
    	m_mode.setType(type);
    	m_mode.setIsRund(isRund);
    	
    	Log.v(TAG, "Leave:" + method);
    	
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	final String method = "onCreateOptionsMenu";
    	Log.v(TAG, "Enter:" + method);

        // メニューへのメニュー項目の追加
    	menu.add(0, MENU_ID_FINISH, 0, R.string.finish_label);
    	
    	Log.v(TAG, "Leave:" + method);
    	
        return super.onCreateOptionsMenu(menu);        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	final String method = "onOptionsItemSelected";
    	Log.v(TAG, "Enter:" + method);
    	
        boolean ret = false;

        //　選択されたメニュー項目のIDで処理の分岐
        switch (item.getItemId()) {
        case MENU_ID_FINISH:
        	finish();
        	ret = true;
        	break;
        case MENU_ID_RESULT:
        	changeNext(State.Result);
        	ret = true;
        	break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        Log.v(TAG, "Leave:" + method);
        return ret;
    }
    
    public void saveResult(){
    	
    	final String method = "saveResult";
    	Log.v(TAG, "Enter:" + method);
    	
    	// Copies category, random flag and type into a new AppMode, so later changes to m_mode do
    	// not alter saved history; the state is not copied. m_result must be non-null here or
    	// setMode throws.
    	final AppMode mode = new AppMode();
    	mode.setCategory(m_mode.getCategory());
    	mode.setIsRund(m_mode.isRund());
    	mode.setType(m_mode.getType());
    	
    	m_result.setMode(mode);
    	
    	// Example: the first save is stored under key 0 and the counter becomes 1; the next
    	// session then starts with a null result.
    	m_results.put(m_cycleCnt, m_result);
    	m_result = null;
    	m_cycleCnt = m_cycleCnt + 1;
    	Log.v(TAG, "Leave:" + method);
    	
    }
    
    public void disposeResult(){
    	
    	final String method = "disposeResult";
    	Log.v(TAG, "Enter:" + method);
    	
    	m_result = null;
    	
    	Log.v(TAG, "Leave:" + method);
    	
    }
    
    public ResultData getResult(List<QuestionData> questions){
    	final String method = "getResult";
    	Log.v(TAG, "Enter:" + method);
    	// Existing results win: questions is ignored once a result exists. Null questions with no
    	// result returns null.
    	if (m_result == null && questions != null){
        	m_result = new ResultData(questions);
    	}
    	Log.v(TAG, "Leave:" + method);
    	return m_result;
    }
    /**
     * 今行った結果を取得する。
     * @return 今行われている結果
     */
    public ResultData getResult(){
    	
    	final String method = "getResult";
    	Log.v(TAG, "Enter:" + method);
    	Log.v(TAG, "Leave:" + method);
    	
    	return m_result;
    }
    
    /**
     * 各ゲームの成績。
     * @return　各ゲームの成績
     */
    public Map<Integer, ResultData> getResults(){
    	
    	return m_results;
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Only successful results that have a registered handler are dispatched; the superclass is
    	// called in every case.
    	if (resultCode == RESULT_OK){
    		if (m_activityResultHandlers.containsKey(requestCode)){
    			m_activityResultHandlers.
    			get(requestCode).onActivityResult(requestCode, resultCode, data);
    		}
    	}

    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void setActivityResultHandler(int requestCode, IActivityResultHandler activityResultHandler){
    	final String method = "setActivityResultHandler";
    	
    	Log.v(TAG, "Enter:" + method);
    	
    	// すでに入っている場合は無視する。
    	if (!m_activityResultHandlers.containsKey(requestCode)){
        	m_activityResultHandlers.put(requestCode, activityResultHandler);
    	}
    	
    	Log.v(TAG, "Leave:" + method);
    }
    
    public void removeActivityResultHandlers(int requestCode){
    	final String method = "removeActivityResultHandlers";
    	Log.v(TAG, "Enter:" + method);
    	
    	if (m_activityResultHandlers.containsKey(requestCode)){
    		m_activityResultHandlers.remove(requestCode);
    	}
    	Log.v(TAG, "Leave:" + method);
    }
      
    @Override
    protected Dialog onCreateDialog(final int id) {
    	
        Dialog dialog = null;
        switch (id) {
        case DIALOG_SHOW_RESULT_ID:
            final main mainActivity = this;
            final Resources res = this.getResources();
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            StringBuffer result = new StringBuffer();
            // The message needs a current result; a null result throws here.
            boolean isCorrect = getResult().getCurrentResult();
            if(isCorrect){
            	result.append(res.getString(R.string.correct));
            }else{
            	result.append(res.getString(R.string.incorrect));
            	result.append(System.getProperty("line.separator"));
            	result.append(res.getString(R.string.correctAnswer));
            	// Joins the correct answers with the separator, adding it only while more answers
            	// remain. Example: answers "a", "b", "c" give "a/b/c", with no trailing separator.
            	int i = 0;
            	List<String> answers = getResult().getCurrentQuestion().getAnswer();
            	for(String answer : answers){
            		result.append(answer);
            		++i;
            		if(i < answers.size()){
            			result.append(_ANSWER_SEPARETOR);
            		}
            	}
            }
            // The dialog cannot be cancelled, so the user must choose next question or end; each
            // button builds its own TestLayoutHandler on this activity.
            builder.setMessage(result.toString())
            		.setCancelable(false)
            		.setPositiveButton(
            				res.getString(R.string.go_next),
            				new DialogInterface.OnClickListener() {
            					public void onClick(DialogInterface dialog, int id) {
            						new TestLayoutHandler(mainActivity).nextQuestion();
            					}
            				})
                    .setNeutralButton(res.getString(R.string.go_end),
                        new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	new TestLayoutHandler(mainActivity).endQuestion();
                        }
                    });
            dialog = builder.create();
            break;
        }
        return dialog;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		String action = "";
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			action = "ACTION_DOWN";
			break;
		// Only a finger lift on the study screen is acted on; every other action is just logged.
		case MotionEvent.ACTION_UP:
			action = "ACTION_UP";
			if (m_mode.getState().equals(State.Study)){
				new StudyLayoutHandler(this).onTouchEvent();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			action = "ACTION_MOVE";
			break;
		case MotionEvent.ACTION_CANCEL:
			action = "ACTION_CANCEL";
			break;
		}

		Log.v("MotionEvent", "action = " + action + ", x = " + event.getX()
				+ ", y = " + event.getY());
		// The event is always passed on to the superclass, whether or not the study handler ran.
		return super.onTouchEvent(event);
    }
    
}
