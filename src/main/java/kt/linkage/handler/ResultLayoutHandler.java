/*
 * Handles the result screen's button: it asks the activity to save the result and only then passes
 * Select to changeNext. The activity reference is held just for these two calls.
 */
package kt.linkage.handler;

import android.util.Log;

import kt.linkage.data.AppMode;
import kt.linkage.main;

public class ResultLayoutHandler {

	public static final int RECOGNIZE_REQUEST = 0;
	public static final long _delay_reognize = 3000;
	
	private static final String TAG = "ResultLayoutHandler";

	private main m_activity;

	public ResultLayoutHandler(main activity) {
		String METHOD_NAME = "ResultLayoutHandler";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		this.m_activity = activity;
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}

	public void onButtonGoTitleClick() {
		String METHOD_NAME = "onButtonGoTitleClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		
		m_activity.saveResult();
		m_activity.changeNext(AppMode.State.Select);
		
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}


}
