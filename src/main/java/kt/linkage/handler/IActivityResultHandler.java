package kt.linkage.handler;

import android.content.Intent;

/**
 * Receives results of activities started for a request code.
 */
public interface IActivityResultHandler {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
