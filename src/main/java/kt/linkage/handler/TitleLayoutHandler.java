/*
 * Handles the title screen's start button. It requires a selected item id other than 0 in both the
 * category and section spinners, and reads the radio group into the isRund flag. It then stores
 * the three choices through the activity's setMode and moves to Study or Test according to the
 * mode picked on the Select screen.
 */
package kt.linkage.handler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.Spinner;

import kt.linkage.R;
import kt.linkage.data.AppMode;
import kt.linkage.main;

public class TitleLayoutHandler{
	private static final String TAG = "TitleLayoutHandler";
	private main m_activity;
	
	public TitleLayoutHandler(main activity) {
		String METHOD_NAME = "TitleLayoutHandler";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		this.m_activity = activity;
		Log.v(TAG, "Leave:" + METHOD_NAME);
	}
	
	public void onButtonStartClick() {
		String METHOD_NAME = "onButtonStartClick";
		Log.v(TAG, "Enter:" + METHOD_NAME);
		Spinner spinnerCategory = (Spinner)m_activity.findViewById(R.id.spinnerCategory);
		String category = (String)spinnerCategory.getSelectedItem();
		// An item id of 0 stops the start, and the dialog shows the selected item's own text as
		// its message.
		if(spinnerCategory.getSelectedItemId()==0L){
			showDialoge(m_activity, category);
		}
		else{
			Spinner spinnerSections = (Spinner)m_activity.findViewById(R.id.spinnerSections);
			String type = (String)spinnerSections.getSelectedItem(); 
			if(spinnerSections.getSelectedItemId()==0L){
				showDialoge(m_activity, type);
			}
			else{
				RadioGroup radioButtonGroup = (RadioGroup) m_activity.findViewById(R.id.radioGroupMode);
				boolean isRund = false;
				// isRund is true only when radioRundum is checked; any other choice, or none,
				// leaves it false.
				if(radioButtonGroup.getCheckedRadioButtonId() == R.id.radioRundum) {
					isRund = true;						
				}
				m_activity.setMode(category, type, isRund);
				AppMode.State nextState = AppMode.State.Test;
				// Study mode leads to the Study phase and Practice leads to Test.
				if(m_activity.getMode().getMode().equals(AppMode.Mode.Study)) {
					nextState = AppMode.State.Study;
				}
				m_activity.changeNext(nextState);
				Log.v(TAG, "Leave:" + METHOD_NAME);
			}
		}
	}
	
	private void showDialoge(main activity, String mess) {
		AlertDialog.Builder   alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("");
		alertDialog.setMessage(mess);
		alertDialog.setPositiveButton("OK",
		    new DialogInterface.OnClickListener() {
		        // The empty listener leaves OK with its default action of dismissing the dialog.
		        public void onClick(DialogInterface dialog, int which) {
		        	
		        }
		    }
		);
		alertDialog.create();
		alertDialog.show();
	}
}
