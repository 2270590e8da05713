/*
 * Starts the app the way a launcher would: it asks the package manager for the package's launch
 * intent, loads the activity class that intent names and drives it through setup. print then walks
 * the visible view tree depth first, writing each non-empty TextView's class and text. The test
 * passes only if something was printed.
 */
package kt.linkage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric, as the app's host, finds the manifest's launcher
 * activity, creates it through its lifecycle and this prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent is resolved from the manifest's launcher entry, so no activity class is named
		// here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
			Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		StringBuilder screen = new StringBuilder();
		print(activity.getWindow().getDecorView(), screen);
		System.out.println("Started " + launcher.getName() + "; its first screen shows:");
		System.out.print(screen);
		assertTrue(screen.length() > 0);
	}

	private static void print(View view, StringBuilder screen) {
		// A hidden view hides its whole subtree; buttons and edit fields are printed too, as they
		// extend TextView.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			screen.append("[").append(view.getClass().getSimpleName()).append("] ")
				.append(((TextView) view).getText()).append("\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), screen);
		}
	}
}
