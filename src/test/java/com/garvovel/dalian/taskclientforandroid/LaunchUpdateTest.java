/*
 * Covers launches where the guide is skipped. A fresh timestamp in PreferenceHelper makes
 * WelcomeActivity hide its pager and open MainActivity by itself after a delay. mainFromWelcome
 * waits for Welcome to finish and returns the captured intent, which each test feeds to a new
 * MainActivity. updateDialog then picks any update offer out of Robolectric's list of shown
 * dialogs. The version and forced flag set on `server` before mainFromWelcome runs decide whether
 * an offer appears and which buttons it has.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.WelcomeActivity;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launch when the guide is not due, and the update MainActivity offers from the back end's version. */
public class LaunchUpdateTest extends AppTest {

	/**
	 * Runs before each test. Storing the current time in milliseconds under "isFirstShowWel" is
	 * what makes Welcome treat the guide as already seen.
	 */
	@Before
	public void guideSeenJustNow() {
		PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setRandomPhoneCheckNum("isFirstShowWel",
				String.valueOf(System.currentTimeMillis()));
	}

	/** Guide not due: Welcome hides it, records the channel, waits two seconds and opens MainActivity; the same version offers no update. */
	@Test
	public void returningUserWaitsTwoSeconds() {
		// Wall-clock time is measured across mainFromWelcome, which polls until Welcome finishes.
		// The elapsed time must therefore be at least Welcome's 2000 ms wait.
		long start = System.currentTimeMillis();
		Intent next = mainFromWelcome();
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertFalse(server.channelCalls().isEmpty());
		assertEquals("1.0", next.getStringExtra("versionServerName"));
		// Server and installed version are both "1.0" here, so MainActivity must show no
		// AlertDialog.
		Robolectric.buildActivity(MainActivity.class, next).setup();
		assertNull(updateDialog());
	}

	/** The back end announces another version: MainActivity offers it, with 下次再说 only when the update is not forced. */
	@Test
	public void otherVersionOffersUpdate() {
		// false means the update is not forced, so the offer keeps its negative button.
		server.setAppVersion("2.0", false);
		Robolectric.buildActivity(MainActivity.class, mainFromWelcome()).setup();
		AlertDialog offer = updateDialog();
		assertEquals("下次再说", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Tapping 下次再说 and idling the looper dismisses the offer.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(offer.isShowing());

		// The first, dismissed offer is still in the shown-dialog list, but updateDialog skips it
		// because it checks isShowing. That check is what lets this second lookup find the forced
		// one.
		server.setAppVersion("2.0", true);
		Robolectric.buildActivity(MainActivity.class, mainFromWelcome()).setup();
		AlertDialog forced = updateDialog();
		assertEquals("立即更新", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// A forced offer hides 下次再说 and cannot be cancelled, so the user has no way past it but
		// updating.
		assertFalse(shadowOf(forced).isCancelable());
	}

	/** Starts WelcomeActivity with its guide hidden and returns the intent it opens MainActivity with. */
	private static Intent mainFromWelcome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The guide is INVISIBLE rather than GONE when it is not due.
		assertEquals(View.INVISIBLE, welcome.findViewById(R.id.vp_wel).getVisibility());
		// isFinishing turns true once Welcome has started MainActivity and closed itself, which
		// happens only after its delay.
		waitUntil("the two seconds", welcome::isFinishing);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The update dialog on show (the loading dialogs aside), or null. */
	private static AlertDialog updateDialog() {
		// ProgressDialog extends AlertDialog, so the loading dialogs are excluded explicitly. The
		// first one still showing is returned.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				return (AlertDialog) d;
			}
		}
		return null;
	}
}
