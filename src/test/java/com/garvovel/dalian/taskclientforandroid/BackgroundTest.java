/*
 * Robolectric tests for the app's background work: the PollingService that MainActivity schedules
 * through AlarmManager, what its ticks bring from the stub back end, and the SMS and web clients.
 * A poll runs by building the service with a tick intent and calling startCommand. waitUntil then
 * pumps the main looper until stored rows, notifications or preferences show the result.
 * Notification 0 carries the task notice and 119 the protocol notice. A tap is simulated by
 * sending the notice's PendingIntent and reading the activity the application starts next.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garvovel.dalian.taskclientforandroid.PollingUtils.PollingService;
import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.ServiceAlertActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailAppDownActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailFinalActivity;
import com.garvovel.dalian.taskclientforandroid.activity.UserProtocolActivity;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entityManager.MessageInfoManager;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.MessageUtil;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The jobs that run behind the screens: the poll and what it brings, and the SMS gateway. */
public class BackgroundTest extends AppTest {

	/**
	 * Taken from the same application context the app code uses, so the shadows see what the app
	 * scheduled and posted.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** MainActivity sets the alarm; each tick stores the user's new messages and announces a new task under its caption; the tap opens it. */
	@Test
	public void pollStoresMessagesAndAnnouncesNewTask() throws Exception {
		signIn("13800000001", "123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("versionName", "1.0").putExtra("versionServerName", "1.0")).setup();
		// MainActivity's setup must have scheduled an alarm; the intent saved in its PendingIntent
		// is reused as the tick.
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PollingService.ACTION, tick.getAction());
		assertEquals(PollingService.class.getName(), tick.getComponent().getClassName());

		// The fourth argument is the task id the notice later opens as EXTEND_ID; the returned
		// string is what checkExistSTS looks up.
		String first = server.addMessage("1001", "新任务", "本周电影热映榜", 3, null);
		String second = server.addMessage("1001", "新任务", "夏日音乐节阵容公布", 4, null);
		ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, tick).create();
		service.startCommand(0, 1);
		MessageInfoManager stored = new MessageInfoManager(app);
		// The later message is waited for and the earlier one then checked, showing that one tick
		// stored both.
		waitUntil("the poll", () -> stored.checkExistSTS(second));
		assertTrue(stored.checkExistSTS(first));
		// Notification 0 shows the newest task, so its tap opens task 4 rather than 3.
		assertTapOpens(TaskInfoDetailFinalActivity.class, 4);
		assertEquals("新任务", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE));

		String app7 = server.addMessage("1001", "新任务", "天气助手 下载送积分", 7, null);
		// The same service instance takes a second start with start id 2.
		service.startCommand(0, 2);
		waitUntil("the next poll", () -> stored.checkExistSTS(app7));
		// Task 7 opens TaskInfoDetailAppDownActivity while task 4 opened
		// TaskInfoDetailFinalActivity, so the target screen follows the announced task.
		assertTapOpens(TaskInfoDetailAppDownActivity.class, 7);

		main.pause().stop().destroy();
		// Destroying MainActivity must have cancelled the alarm.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/** A poll that says the user signed in elsewhere signs the local user out and ServiceAlertActivity says so. */
	@Test
	public void signedOutElsewhere() {
		signIn("13800000001", "123456");
		server.signOutElsewhere("1001");
		poll();
		waitUntil("the sign-out", () -> !TaskClientApplication.isLogined);
		// Besides the static flag, the stored user rows must be emptied.
		assertTrue(new UserInfoManager(app).readAll(new UserInfoManager(app).select()).isEmpty());
		// The service starts the alert through the application, so it is read from the
		// application's shadow.
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(ServiceAlertActivity.class.getName(), alert.getComponent().getClassName());
		Robolectric.buildActivity(ServiceAlertActivity.class, alert).setup();
		assertEquals("账号已在其他设备登录，请重新登录",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A newer protocol version than the one stored is announced; the notice opens UserProtocolActivity in its change mode. */
	@Test
	public void protocolChangeLeadsToProtocolInChangeMode() throws Exception {
		signIn("13800000001", "123456");
		PreferenceHelper prefs = PreferenceHelper.getInstance(app);
		poll();
		// The first poll stores version 1 under userRuleVersion and must not post notice 119.
		waitUntil("the first version", () -> "1".equals(prefs.getRandomPhoneCheckNum("userRuleVersion")));
		assertNull(shadowOf(notifications).getNotification(119));

		server.setProtocolVersion(2);
		poll();
		waitUntil("the notice", () -> shadowOf(notifications).getNotification(119) != null);
		assertEquals("2", prefs.getRandomPhoneCheckNum("userRuleVersion"));
		// Sending the notice's PendingIntent acts as the tap.
		shadowOf(notifications).getNotification(119).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, opened).setup().get();
		assertEquals(View.VISIBLE, protocol.findViewById(R.id.btn_agree).getVisibility());
		assertEquals(View.GONE, protocol.findViewById(R.id.btn_back).getVisibility());
		assertFalse(TaskClientApplication.isLogined);
		ShadowWebView page = shadowOf((android.webkit.WebView) protocol.findViewById(R.id.webview_userprotocol));
		waitUntil("the protocol text", () -> page.getLastLoadDataWithBaseURL() != null);
		assertTrue(page.getLastLoadDataWithBaseURL().data.contains("超级粉丝用户协议"));
	}

	/** sendSms goes through the gateway: "ok" when sent, the gateway's message for an error code. */
	@Test
	public void sendSmsThroughGateway() {
		assertEquals("ok", MessageUtil.sendSms("您的验证码是1234", "13800000009"));
		assertEquals("您的验证码是1234", server.lastSmsTo("13800000009"));
		// The gateway refuses 12345, and sendSms returns the gateway's text for that error code.
		assertEquals("发送短信手机号不正确", MessageUtil.sendSms("您的验证码是1234", "12345"));
	}

	/** The poll's and the SMS relay's clients are shared by every thread: requests sent at once all get their reply. */
	@Test
	public void requestsAtOnceAllAnswered() throws Exception {
		TaskClientApplication.userId = "1001";
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<String>> replies = new ArrayList<>();
		// Twenty rounds each submit one request to both clients, 40 in all over four threads, so
		// requests overlap on the two shared instances.
		for (int i = 0; i < 20; i++) {
			replies.add(threads.submit(() -> com.garvovel.dalian.taskclientforandroid.webCon.WebConnect.getInstance()
					.getServerData("", new LinkedHashMap<String, String>())));
			replies.add(threads.submit(() -> com.garvovel.dalian.taskclientforandroid.webConForMesg.WebConnect.getInstance()
					.getServerData("", new LinkedHashMap<String, String>())));
		}
		for (Future<String> reply : replies) {
			// get blocks until each request finishes; an empty reply would mean a request lost its
			// answer.
			assertFalse(reply.get().isEmpty());
		}
		threads.shutdown();
	}

	/** Taps the task notification: it opens the screen of the task it announced. */
	private void assertTapOpens(Class<?> screen, int task) throws Exception {
		// The task notice always uses notification id 0, replaced by each newer task.
		shadowOf(notifications).getNotification(0).contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		assertEquals(task, opened.getIntExtra("EXTEND_ID", -1));
	}

	/** One tick of the alarm, as the system delivers it. */
	private void poll() {
		// An explicit intent with the polling action, built the way the alarm's own tick intent
		// is.
		Intent tick = new Intent(app, PollingService.class).setAction(PollingService.ACTION);
		Robolectric.buildService(PollingService.class, tick).create().startCommand(0, 1);
	}
}
