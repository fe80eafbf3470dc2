/*
 * Starts the app the way a device would, by building whichever activity the manifest names as
 * launcher, with its launch intent. start() is shared with AppTest; run() prints the started
 * activity and the text of the dialog's message and both buttons.
 */
package com.renlelin.smarttouch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: Robolectric runs the manifest's launcher, and run() prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	static Activity start() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loaded by name so the test follows the manifest rather than a fixed class; with no
		// launcher, the intent is null and this line fails.
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void run() throws ClassNotFoundException {
		System.out.println(start());
		for (int id : new int[] {R.id.textView, R.id.btDialogCancel, R.id.btDialogOk})
			System.out.println(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText());
	}
}
