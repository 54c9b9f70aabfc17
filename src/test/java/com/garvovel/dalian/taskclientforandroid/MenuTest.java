/*
 * Exercises the sliding menu's rows on a MainActivity built directly from an intent with version
 * extras, plus the update download started from the offer dialog. The Umeng and feedback agents
 * expose static fields (nextStatus, shownDialogs, opened) that the tests set and read. Those
 * fields are reset before use because statics outlive a test. main() shapes the launch intent and
 * startUpdate taps 立即更新. shown() and page() read results back out of Robolectric's dialog list and
 * the next started activity.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garvovel.dalian.taskclientforandroid.activity.AboutUsActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.RuleActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main menu's rows and the update the launch offers. */
public class MenuTest extends AppTest {

	/** 版本信息 asks the Umeng stand-in and says what it found; an update is offered in Umeng's dialog. */
	@Test
	public void versionInfoChecksForUpdate() {
		// nextStatus 1 means no update, as the second check's toast shows. Setting it before
		// launch keeps MainActivity's own start-up check quiet. Clearing shownDialogs afterwards
		// means only the menu row's dialog is counted.
		UmengUpdateAgent.nextStatus = 1;
		MainActivity main = main("1.0", null);
		shadowOf(Looper.getMainLooper()).idle();
		UmengUpdateAgent.shownDialogs.clear();
		// 0 makes the agent report an update, so the row toasts 发现更新 and one dialog is shown.
		// After switching back to 1, the toast changes and the dialog count stays at 1.
		UmengUpdateAgent.nextStatus = 0;
		menuRow(main, R.id.rl_big_btn4);
		assertEquals("发现更新", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UmengUpdateAgent.shownDialogs.size());
		UmengUpdateAgent.nextStatus = 1;
		menuRow(main, R.id.rl_big_btn4);
		assertEquals("未发现更新", ShadowToast.getTextOfLatestToast());
		assertEquals(1, UmengUpdateAgent.shownDialogs.size());
	}

	/** 立即更新 in the launch's update dialog downloads the back end's APK with a progress bar and opens the installer. */
	@Test
	public void updateDialogDownloadsApkAndOpensInstaller() throws Exception {
		// Version 2.0 against the installed 1.0 makes MainActivity offer the update. The download
		// address comes from the server.
		MainActivity main = startUpdate(server.url("/apk/superfans.apk"));
		// The progress bar is looked up while the dialog is still up, so its final value can be
		// read after the download ends.
		ProgressBar bar = (ProgressBar) shown(d -> d.findViewById(R.id.progressbar) != null).findViewById(R.id.progressbar);
		// MainActivity finishes itself after handing the APK to the installer, so isFinishing
		// marks the end of the download.
		waitUntil("the download", main::isFinishing);
		assertEquals(100, bar.getProgress());
		assertEquals("下载成功！", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the installer intent points to must match, byte for byte, the classpath copy
		// under /www that the URL path names.
		try (InputStream apk = getClass().getResourceAsStream("/www/apk/superfans.apk")) {
			assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}

	/** The update's download when the back end gives no length, and when it fails: the dialog closes either way. */
	@Test
	public void updateDownloadWithoutLengthOrFailing() throws Exception {
		// Without a length the progress cannot be a fraction. This part checks only that the file
		// still arrives whole and reaches the installer.
		server.sendFilesWithoutLength();
		MainActivity main = startUpdate(server.url("/apk/superfans.apk"));
		waitUntil("the download", main::isFinishing);
		Intent install = shadowOf(main).getNextStartedActivity();
		try (InputStream apk = getClass().getResourceAsStream("/www/apk/superfans.apk")) {
			assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}

		// A path the server lacks makes the download fail. The progress dialog then closes, 下载失败
		// is toasted, and MainActivity stays open.
		MainActivity stuck = startUpdate(server.url("/apk/missing.apk"));
		Dialog progress = shown(d -> d.findViewById(R.id.progressbar) != null);
		waitUntil("the failure", () -> !progress.isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(stuck.isFinishing());
	}

	/** MainActivity offering version 2.0 from the given address, 立即更新 tapped. */
	private MainActivity startUpdate(String apkUrl) {
		// The offer is picked by its title 版本升级, because the shown-dialog list can already hold
		// dialogs from an earlier call in the same test.
		MainActivity main = main("2.0", apkUrl);
		AlertDialog offer = (AlertDialog) shown(d -> "版本升级".equals(shadowOf(d).getTitle()));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 意见反馈 asks a signed-out user to sign in and opens feedback once signed in. */
	@Test
	public void feedbackNeedsSignIn() {
		// opened is a static count, reset so only this test's openings are counted.
		FeedbackAgent.opened = 0;
		MainActivity main = main("1.0", null);
		menuRow(main, R.id.rl_big_btn2);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, FeedbackAgent.opened);
		// The same MainActivity is reused after signing in, so the row must check the sign-in
		// state on each tap rather than at start-up.
		signIn("13800000001", "123456");
		menuRow(main, R.id.rl_big_btn2);
		assertEquals(1, FeedbackAgent.opened);
	}

	/** 规则说明 and the about page show the back end's texts. */
	@Test
	public void ruleAndAboutShowBackEndTexts() {
		MainActivity main = main("1.0", null);
		menuRow(main, R.id.rl_big_btn3);
		assertTrue(page(main, RuleActivity.class).contains("积分满500可申请兑换"));
		menuRow(main, R.id.rl_big_btn5);
		assertTrue(page(main, AboutUsActivity.class).contains("客服电话：4001234567"));
	}

	/** MainActivity as the launch opens it, the back end announcing the given version. */
	private MainActivity main(String serverVersion, String apkUrl) {
		// updateFlag 否 marks the update as not forced. apkUrl is null when a test needs no
		// download.
		Intent start = new Intent().putExtra("versionName", "1.0").putExtra("versionServerName", serverVersion)
				.putExtra("updateFlag", "否").putExtra("updateUrl", apkUrl);
		return Robolectric.buildActivity(MainActivity.class, start).setup().get();
	}

	private static void menuRow(MainActivity main, int row) {
		// The click runs inside the sliding menu. Idling afterwards lets posted work and toasts
		// happen before the test asserts.
		main.getSlidingMenu().findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last dialog shown that the test picks. */
	private static Dialog shown(Predicate<Dialog> which) {
		// Each match overwrites the previous one, so the latest matching dialog wins. If nothing
		// matches, the result is null.
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			found = which.test(d) ? d : found;
		}
		return found;
	}

	/** Opens the screen the main screen started and returns the HTML its page shows. */
	private static String page(MainActivity main, Class<? extends Activity> screen) {
		// Both the rule and about screens show their text in the WebView with id tv_rule. The text
		// is fetched asynchronously, so the loadDataWithBaseURL call is polled and its data
		// returned.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		ShadowWebView page = shadowOf((WebView) shown.findViewById(R.id.tv_rule));
		waitUntil("the page text", () -> page.getLastLoadDataWithBaseURL() != null);
		return page.getLastLoadDataWithBaseURL().data;
	}
}
