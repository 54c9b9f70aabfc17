/*
 * Base for the Robolectric tests. Before each test it starts and resets the stub back end, clears
 * the app's static sign-in fields and makes droidparts open a fresh database, so no state carries
 * over. Its helpers drive the app as a user does. They wait by pumping the main looper, because
 * replies arrive on worker threads that post back to it.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;

import android.widget.EditText;

import com.garvovel.dalian.taskclientforandroid.activity.LoginActivity;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Base of the app's tests: the stand-in back end runs in this JVM, the app's settings point at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start();
		server.reset();
		// The app's shared state lives in static fields, which outlast one test in the same class loader.
		TaskClientApplication.isLogined = false;
		TaskClientApplication.userId = "";
		TaskClientApplication.ServerId = "";
		TaskClientApplication.timeSecond = -1;
		forgetDatabase();
	}

	/**
	 * droidparts keeps the database it opened first in a static field, so one test's rows would reach the next:
	 * make it open this test's own. The old one stays open for replies of the last test that come late.
	 */
	private static void forgetDatabase() {
		try {
			java.lang.reflect.Field inited = org.droidparts.inner.reader.DependencyReader.class.getDeclaredField("inited");
			inited.setAccessible(true);
			// Clearing the static inited flag makes droidparts set up its dependencies, including
			// the database, again on next use.
			inited.setBoolean(null, false);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs in through LoginActivity as a user does, and waits until it closes. */
	protected LoginActivity signIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_pass)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil("sign-in", login::isFinishing);
		return login;
	}

	/** Runs the main looper until the condition holds, giving the app's worker threads and the back end time. */
	protected static void waitUntil(String what, Callable<Boolean> condition) {
		// Gives up after 15 seconds of real time. Each round idles the main looper, checks the
		// condition, then sleeps 20 ms so worker threads and the back end can progress.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until every request the app has sent so far has been answered (AsyncTasks run one after another). */
	protected static void settle() {
		// A one-element array, so both the anonymous AsyncTask and the lambda can share the flag.
		boolean[] done = { false };
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				done[0] = true;
			}
		}.execute();
		waitUntil("the app's requests", () -> done[0]);
	}

	/** Lets the app's own timers (Thread.sleep in workers, delayed messages) run for the given time. */
	protected static void pass(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Each 20 ms step advances the looper's clock and lets real time pass as well, so
			// delayed messages and sleeping workers both move on by roughly the requested total.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			SystemClock.sleep(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
