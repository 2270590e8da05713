/*
 * Handles the Select screen, where the user picks a mode. Each button writes Study or Practice
 * into the activity's shared AppMode and then passes Title to changeNext. TitleLayoutHandler later
 * reads this mode to choose between the Study and Test phases.
 */
package kt.linkage.handler;

import android.util.Log;

import kt.linkage.data.AppMode;
import kt.linkage.main;

public class SelectLayoutHandler {
	private static final String TAG = "SelectLayoutHandler";
	private main m_activity = null;
	
	
	public SelectLayoutHandler(main activity) {
		String METHOD_NAME = "SelectLayoutHandler";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		this.m_activity = activity;
			
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	
	public void onButtonModeStudyClick() {
		String METHOD_NAME = "onButtonModeStudyClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		AppMode mode = m_activity.getMode();
		// The mode is set before the phase change, so whatever changeNext brings up already sees
		// Study.
		mode.setMode(AppMode.Mode.Study);
		m_activity.changeNext(AppMode.State.Title);
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	
	public void onButtonModePracticeClick() {
		String METHOD_NAME = "onButtonModePracticeClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		AppMode mode = m_activity.getMode();
		mode.setMode(AppMode.Mode.Practice);
		m_activity.changeNext(AppMode.State.Title);
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
}
