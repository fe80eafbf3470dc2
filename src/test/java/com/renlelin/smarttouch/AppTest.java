/*
 * Robolectric tests for how the app starts and for its main screen. They cover the agreement
 * dialog on first launch, the stored "pv" flag that skips it later, and ending the process on
 * cancel, pause or stop. They also cover key forwarding to the Qt delegate, free-space reporting,
 * PDialog's delay and content setters, and ArRead's book folder. Launch.start supplies the
 * launched activity, prefs() reads the file holding the flag, and exitStatus catches System.exit
 * so a test can check the exit code without the JVM ending.
 */
package com.renlelin.smarttouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.k2d.ArRead;
import org.qtproject.qt5.android.bindings.QtApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. The launch tests read and seed the "pv" flag here, and each
		// Robolectric test starts with fresh app state, so the first-launch tests see no flag.
		return RuntimeEnvironment.getApplication().getSharedPreferences("YDBPRO-DB-1213", 0);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static void assertOpenedMain(Activity nv) {
		// Checks that the launcher asked for MainActivity as its next start and has finished
		// itself.
		assertEquals(MainActivity.class.getName(), shadowOf(nv).getNextStartedActivity().getComponent().getClassName());
		assertTrue(nv.isFinishing());
	}

	/** The status that action ends the process with, or -1. */
	static int exitStatus(Runnable action) {
		// A one-element array lets the anonymous manager write the code; -1 stays if the action
		// never calls System.exit.
		int[] status = {-1};
		// checkPermission allows everything so that installing and later removing this manager
		// succeed; checkExit records the code and throws, so System.exit hands control back here
		// instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {}
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException();
			}
		});
		// The SecurityException, like any other RuntimeException from the action, is swallowed;
		// the finally step removes the manager so later code does not run under it.
		try {
			action.run();
		} catch (RuntimeException e) {
		} finally {
			System.setSecurityManager(null);
		}
		return status[0];
	}

	static MainActivity main() {
		// setup() runs the whole start-up lifecycle up to resumed and visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static PDialog dialog() {
		// Hosts the dialog on a plain started Activity, so PDialog is tested apart from the launch
		// flow.
		return new PDialog(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void firstLaunchShowsAgreement() throws Exception {
		Activity nv = Launch.start();
		assertTrue(nv instanceof NVActivity && nv.getApplication() instanceof MainApplication);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof PDialog && dialog.isShowing());
		assertTrue(text(dialog, R.id.textView).startsWith("User agreement"));
		assertTrue(((TextView) dialog.findViewById(R.id.textView)).getMovementMethod() instanceof ScrollingMovementMethod);
		// Before OK the logo is hidden; okStoresPvAndOpensMain checks the opposite after the
		// click.
		assertNotEquals(View.VISIBLE, dialog.findViewById(R.id.imglogo).getVisibility());
		assertEquals("Cancel", text(dialog, R.id.btDialogCancel));
		assertEquals("OK", text(dialog, R.id.btDialogOk));
	}

	@Test
	public void okStoresPvAndOpensMain() throws Exception {
		Activity nv = Launch.start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btDialogOk).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.imglogo).getVisibility());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.dialog_body).getVisibility());
		// The flag is the string "true", which is also how laterLaunchGoesStraightToMain seeds it.
		assertEquals("true", prefs().getString("pv", null));
		assertOpenedMain(nv);
	}

	@Test
	public void cancelEndsProcessAndStoresNothing() throws Exception {
		Launch.start();
		View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.btDialogCancel);
		// Exit code 0 and no "pv" key mean cancel quits without recording agreement, so the next
		// launch shows the dialog again.
		assertEquals(0, exitStatus(cancel::performClick));
		assertFalse(prefs().contains("pv"));
	}

	@Test
	public void laterLaunchGoesStraightToMain() throws Exception {
		prefs().edit().putString("pv", "true").commit();
		Activity nv = Launch.start();
		assertNull(ShadowDialog.getLatestDialog());
		assertOpenedMain(nv);
	}

	@Test
	public void mainKeepsScreenOn() {
		// A nonzero masked value means the window asked to keep the screen on.
		assertNotEquals(0, main().getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void pausingOrStoppingMainEndsProcess() {
		// Pause is reached from a resumed activity and stop from a started one; each is expected
		// to call System.exit(0).
		assertEquals(0, exitStatus(Robolectric.buildActivity(MainActivity.class).setup()::pause));
		assertEquals(0, exitStatus(Robolectric.buildActivity(MainActivity.class).create().start()::stop));
	}

	@Test
	public void keyDownGoesToQtDelegateAndKeysStayUnconsumed() throws Exception {
		HashMap<Integer, KeyEvent> delegate = new HashMap<>();
		QtApplication.delegate = delegate;
		// HashMap.put(key, value) acts as the delegate's key handler: if the activity forwards
		// (keyCode, event), the event is stored under its code, which assertSame then checks.
		// onKeyUp uses put as well.
		QtApplication.onKeyDown = HashMap.class.getMethod("put", Object.class, Object.class);
		QtApplication.onKeyUp = QtApplication.onKeyDown;
		try {
			int back = KeyEvent.KEYCODE_BACK;
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, back);
			assertFalse(main().onKeyDown(back, down));
			assertSame(down, delegate.get(back));
			assertFalse(main().onKeyUp(back, new KeyEvent(KeyEvent.ACTION_UP, back)));
		} finally {
			// Clears the static delegate so that later tests in this JVM forward no keys into this
			// map.
			QtApplication.delegate = null;
		}
	}

	@Test
	public void sdcardFreeSizeIsUsableSpaceInWholeMiB() {
		MainActivity main = main();
		// ">> 20" turns bytes into whole MiB: 5,767,168 bytes gives 5. Reading before and after
		// the call bounds the result, since free space may change in between.
		long before = Environment.getExternalStorageDirectory().getUsableSpace() >> 20;
		int size = main.getSdcardFreeSize();
		long after = Environment.getExternalStorageDirectory().getUsableSpace() >> 20;
		assertTrue(size >= Math.min(before, after) && size <= Math.max(before, after));
	}

	@Test
	public void setDelayDismissesShownDialog() throws Exception {
		PDialog dialog = dialog();
		dialog.setDelay(50);
		dialog.show();
		assertTrue(dialog.isShowing());
		// Up to 100 rounds of 20 ms, about 2 s; each idle of the main looper runs whatever dismiss
		// the 50 ms delay has posted by then.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
	}

	@Test
	public void setTextAndSetimageAreShown() {
		PDialog dialog = dialog();
		dialog.setText("Terms");
		dialog.setimage(android.R.drawable.ic_delete);
		dialog.show();
		assertEquals("Terms", text(dialog, R.id.textView));
		ImageView logo = dialog.findViewById(R.id.imglogo);
		// The shadow records which resource id the drawable was built from, which shows that
		// setimage loaded it.
		assertEquals(android.R.drawable.ic_delete, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	@Config(instrumentedPackages = "org.k2d") // ArRead's native methods do nothing
	public void arReadListsAndDeletesTheBooksInItsFolder() throws Exception {
		File folder = Files.createTempDirectory("books").toFile();
		// The files are created as b then a, yet getBooks is expected to list them sorted and
		// comma-joined.
		for (String name : new String[] {"b", "a"})
			new File(folder, name).createNewFile();
		ArRead read = new ArRead();
		read.init(RuntimeEnvironment.getApplication(), folder.getPath());
		read.startup(RuntimeEnvironment.getApplication());
		assertEquals("a,b", read.getBooks());
		// Each deleteBook is expected to drop the file from the listing; an empty folder gives "",
		// not null.
		read.deleteBook("b");
		assertEquals("a", read.getBooks());
		read.deleteBook("a");
		assertEquals("", read.getBooks());
		read.stop();
	}
}
