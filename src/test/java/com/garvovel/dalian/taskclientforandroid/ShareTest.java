/*
 * Checks the task detail's share sheet against the six share channels. Each SDK entry point
 * records its request in a static list that clearShares empties before every test. A test signs
 * in, opens a detail screen with detail(), opens the sheet with sheet(), taps a channel, and reads
 * the recorded request. It then polls the server's forward log through forwarded(). QQ credit
 * comes only once an activity result with QQ_SHARE is delivered, and WeChat credit only once a
 * WXEntryActivity is built with error code 0.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailAppDownActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailFinalActivity;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXWebPageMessageData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTest {

	/** The request code the QQ app answers a share with (the QQ SDK's REQUEST_QQ_SHARE). */
	private static final int QQ_SHARE = 10103;

	@Before
	public void clearShares() {
		// These request lists are static and survive across tests. Every share assertion reads
		// index 0 or 1, which holds only if the lists start empty.
		WXAPIFactory.requests.clear();
		YXAPIFactory.requests.clear();
		WeiboShareSDK.requests.clear();
		Tencent.qqShares.clear();
		Tencent.qzoneShares.clear();
		// The application's per-channel id statics are reset too, so values set in an earlier test
		// do not carry over.
		TaskClientApplication.wxApplientId = TaskClientApplication.wxExtendId = "";
		TaskClientApplication.qqApplientId = TaskClientApplication.qqExtendId = "";
		TaskClientApplication.yxApplientId = TaskClientApplication.yxExtendId = "";
		TaskClientApplication.wbApplinetId = TaskClientApplication.wbExtendId = "";
	}

	/** Job 5: each of the six channels gets the task's link, title, text and picture; the forwards are credited. */
	@Test
	public void eachChannelSharesTheTaskAndTheForwardIsCredited() {
		signIn("13800000001", "123456");
		TaskInfoDetailFinalActivity detail = detail(TaskInfoDetailFinalActivity.class, 1);
		// Every channel's link starts with this task page plus a "from" parameter. Each channel
		// appends its own value, such as weibo, qq or yixin.
		String page = server.url("/task/1.html?from=");

		sheet(detail).findViewById(R.id.ly_pop_sina_person).performClick();
		WeiboMultiMessage weibo = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.requests.get(0)).multiMessage;
		assertEquals("大连夏季旅游攻略", weibo.textObject.text);
		assertTrue(weibo.textObject.actionUrl.startsWith(page + "weibo"));
		assertNotNull(weibo.imageObject.imageData);
		waitUntil("the Weibo forward", () -> forwarded(1, "微博"));

		sheet(detail).findViewById(R.id.ly_pop_qq).performClick();
		Bundle qq = Tencent.qqShares.get(0);
		assertEquals("大连夏季旅游攻略", qq.getString("title"));
		assertTrue(qq.getString("targetUrl").startsWith(page + "qq"));
		assertEquals(server.url("/img/task1.png"), qq.getString("imageUrl"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("QQ回调成功", ShadowToast.getTextOfLatestToast());
		// The QQ forward is credited only when the activity receives QQ's result with QQ_SHARE and
		// RESULT_OK. Without this call the wait below would time out.
		shadowOf(detail).callOnActivityResult(QQ_SHARE, Activity.RESULT_OK, null);
		waitUntil("the QQ forward", () -> forwarded(1, "QQ"));
		sheet(detail).findViewById(R.id.ly_pop_qq_person).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The QZone share carries its picture as a list of image URLs, unlike the QQ share's
		// single imageUrl.
		assertEquals(server.url("/img/task1.png"), Tencent.qzoneShares.get(0).getStringArrayList("imageUrl").get(0));

		// The row with id ly_pop_wb produces the Yixin request.
		sheet(detail).findViewById(R.id.ly_pop_wb).performClick();
		SendMessageToYX.Req yixin = (SendMessageToYX.Req) YXAPIFactory.requests.get(0);
		assertEquals("星海广场、老虎滩、棒棰岛，一篇看全大连夏季好去处。", yixin.message.description.trim());
		assertTrue(((YXWebPageMessageData) yixin.message.messageData).webPageUrl.startsWith(page + "yixin"));
		assertNotNull(yixin.message.thumbData);

		// Of these two taps, ly_pop_yx records the Timeline request first and ly_pop_wx the
		// Session request second. That order is why get(0) is checked as Moments and get(1) as a
		// friend.
		sheet(detail).findViewById(R.id.ly_pop_yx).performClick();
		sheet(detail).findViewById(R.id.ly_pop_wx).performClick();
		SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.requests.get(0);
		SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.requests.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("星海广场、老虎滩、棒棰岛，一篇看全大连夏季好去处。", moments.message.description.trim());
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals("大连夏季旅游攻略", friend.message.title);
		assertTrue(((WXWebpageObject) friend.message.mediaObject).webpageUrl.startsWith(page + "weixin"));
		assertNotNull(friend.message.thumbData);
		// Error code 0 in the intent stands for WeChat's successful reply. WXEntryActivity
		// finishes at once, and the WeChat forward is credited.
		WXEntryActivity reply = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra(WXAPIFactory.EXTRA_ERRCODE, 0)).setup().get();
		assertTrue(reply.isFinishing());
		waitUntil("the WeChat forward", () -> forwarded(1, "微信"));
		// The view's 5 points plus three credited forwards (Weibo, QQ, WeChat) of 10 each, added
		// to 1515.
		assertEquals(1515 + 5 + 3 * 10, server.findUserById("1001").total, 0);
	}

	/** The sheet opens only within the day's limit per task type, and a channel already used today says so. */
	@Test
	public void theShareSheetKeepsTheDaysLimits() {
		signIn("13800000001", "123456");
		// Three Weibo forwards on tasks 2, 12 and 13, each awaited so its credit is recorded
		// before the next.
		for (int id : new int[] { 2, 12, 13 }) {
			sheet(detail(TaskInfoDetailFinalActivity.class, id)).findViewById(R.id.ly_pop_sina_person).performClick();
			waitUntil("the Weibo forward", () -> forwarded(id, "微博"));
		}
		// A fourth Weibo tap, on task 13 again, is refused with the channel's daily-limit toast.
		sheet(detail(TaskInfoDetailFinalActivity.class, 13)).findViewById(R.id.ly_pop_sina_person).performClick();
		assertEquals("今日该渠道转发次数已达上限", ShadowToast.getTextOfLatestToast());

		View forward = detail(TaskInfoDetailFinalActivity.class, 1).findViewById(R.id.btn_task_detail_foword);
		// The type-limit toast appears only after the server answers, so the button is tapped
		// again on each poll until that text is the latest toast.
		waitUntil("the limit", () -> {
			forward.performClick();
			return "同一类型任务超出每日转发次数".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	/** Job 6: the app task shares to QQ friends and QZone (credited on QQ's return), and its page's video goes full screen. */
	@Test
	public void appTaskSharesToQqAndItsVideoGoesFullScreen() {
		signIn("13800000001", "123456");
		TaskInfoDetailAppDownActivity app = detail(TaskInfoDetailAppDownActivity.class, 7);
		sheet(app).findViewById(R.id.ly_pop_qq).performClick();
		sheet(app).findViewById(R.id.ly_pop_qq_person).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天气助手 下载送积分", Tencent.qqShares.get(0).getString("title"));
		assertTrue(Tencent.qzoneShares.get(0).getString("targetUrl").startsWith(server.url("/task/7.html?from=qq")));
		shadowOf(app).callOnActivityResult(QQ_SHARE, Activity.RESULT_OK, null);
		waitUntil("the QQ forward", () -> forwarded(7, "QQ"));

		// The WebChromeClient is called directly with an empty callback to mimic the page's video
		// entering and leaving full screen. The two layers swap visibility.
		WebChromeClient chrome = shadowOf((WebView) app.findViewById(R.id.tv_task_detail_extension_content)).getWebChromeClient();
		View video = new View(app);
		chrome.onShowCustomView(video, () -> { });
		FrameLayout full = (FrameLayout) app.findViewById(R.id.fullscreen_custom_content);
		assertEquals(View.VISIBLE, full.getVisibility());
		assertEquals(video, full.getChildAt(0));
		assertEquals(View.INVISIBLE, app.findViewById(R.id.main_content).getVisibility());
		chrome.onHideCustomView();
		assertEquals(View.GONE, full.getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.main_content).getVisibility());
	}

	private <T extends Activity> T detail(Class<T> screen, int extendId) {
		T detail = Robolectric.buildActivity(screen, new Intent().putExtra("EXTEND_ID", extendId)).setup().get();
		// The two detail classes show their page in different WebViews, so the id is chosen by
		// class. Other classes get the app-task id.
		WebView page = (WebView) detail.findViewById(screen == TaskInfoDetailFinalActivity.class ? R.id.tv_task_info_content
				: R.id.tv_task_detail_extension_content);
		waitUntil("the task page", () -> shadowOf(page).getLastLoadedUrl() != null);
		pass(500); // the share picture loads beside the page
		return detail;
	}

	/** Taps 转发 until the back end's share links have come and the share sheet shows; returns its content. */
	private static View sheet(Activity detail) {
		View forward = detail.findViewById(R.id.btn_task_detail_foword);
		// The popup open before tapping is remembered so a sheet from an earlier call is not
		// mistaken for the new one.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The sheet opens only after the share links arrive from the server, so 转发 is tapped on
		// each poll until a new popup is showing.
		waitUntil("the share sheet", () -> {
			forward.performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return pop != null && pop != before && pop.isShowing();
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private boolean forwarded(int extendId, String target) {
		// A forward counts only if it belongs to user 1001, the id this file also looks up for the
		// signed-in account's total, and earned more than 0 points. A refused forward therefore
		// does not match.
		return server.forwards().stream().anyMatch(f -> f.userId().equals("1001") && f.extendId() == extendId
				&& f.target().equals(target) && f.points() > 0);
	}
}
