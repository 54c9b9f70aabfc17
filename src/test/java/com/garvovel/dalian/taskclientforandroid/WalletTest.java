/*
 * Robolectric tests of the points wallet. A signed-in user opens MainActivity, taps the rows of
 * its wallet panel and drives IntegrationActivity's cash-out form against the back end held in
 * server, whose users, switches and records the tests set and read directly. Robolectric only
 * records the activities a tap starts, so each test builds the next one from that intent. After
 * every tap it waits with settle or waitUntil for the background requests before reading views.
 * The helpers run in a fixed order: openMain, then openForm for a panel row, then fill to set the
 * inputs and exchange to tap 兑换 and check the toast.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import com.garvovel.dalian.taskclientforandroid.PollingUtils.PollingService;
import com.garvovel.dalian.taskclientforandroid.activity.IntegrationActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MessageCenterActivity;
import com.garvovel.dalian.taskclientforandroid.activity.PushMessageDetailActivity;
import com.garvovel.dalian.taskclientforandroid.activity.TaskInfoDetailFinalActivity;
import com.garvovel.dalian.taskclientforandroid.activity.UserinfoActivity;
import com.garvovel.dalian.taskclientforandroid.activity.WalletDetailInfoActivity;
import com.garvovel.dalian.taskclientforandroid.entityManager.MessageInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

	/** The left menu and the wallet panel each fetch the points anew and show them. */
	@Test
	public void menuPanelsShowThePointsFromTheBackEnd() {
		MainActivity main = openMain("13800000001", "123456");
		// Set after sign-in but before the tap, so 1200 can only appear if the left menu asks the
		// back end again.
		server.findUserById("1001").balance = 1200;
		main.findViewById(R.id.btn_show_left).performClick();
		waitUntil("the points", () -> "1200".equals(text(main, R.id.tv_money_value)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_slide_whole_left).getVisibility());
		assertEquals("500", text(main, R.id.tv_buy_value));
		assertEquals("1515", text(main, R.id.tv_get_value));
		assertEquals("12", text(main, R.id.tv_money_earn_value));
		assertEquals("0", text(main, R.id.tv_view_count_value));

		// Changed again before the wallet panel opens, so 1100 proves that panel makes its own
		// request instead of reusing the left menu's value.
		server.findUserById("1001").balance = 1100;
		main.findViewById(R.id.btn_pocket).performClick();
		waitUntil("the wallet", () -> "1100".equals(text(main, R.id.tv_right_value)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_slide_whole_right).getVisibility());
		assertEquals("500", text(main, R.id.tv_right_buy_value));
		assertEquals("500", text(main, R.id.tv_right_total_value));
	}

	/** 翼支付: the form shows the rate; the back end's error code comes back as its message, then the payout is made. */
	@Test
	public void yiZhiFuCashOutIsPaidAtOnce() {
		MainActivity main = openMain("13800000001", "123456");
		main.findViewById(R.id.btn_pocket).performClick();
		assertEquals("100积分兑换1人民币", text(main, R.id.tv1));
		assertEquals("实时到账", text(main, R.id.tv_tx3));
		IntegrationActivity form = openForm(main, R.id.ly_exchange);
		assertEquals("翼支付兑换", text(form, R.id.tv_top_label));
		assertEquals("请填写正确的账号。积分实时到账，请关注到账信息。", text(form, R.id.intent_inner_label));
		assertEquals("兑换比例：100.0积分=￥1.00", text(form, R.id.tv_exchange));
		// User 1001 starts with 1015 points, since 515 remain after the 500 spent below. At 100
		// points a yuan that allows 10 yuan: 1015 / 100 = 10.15, shown as 10.
		assertEquals("当前积分最多可兑换10元", text(form, R.id.tv_money));

		// A seven-digit number passes the form's own checks, so this refusal comes back from the
		// back end as the toast.
		fill(form, "1890000", "1890000", "5");
		exchange(form, "非法电信手机号");
		fill(form, "18900000001", "18900000001", "5");
		// No toast is checked here, because a 翼支付 payout that succeeds answers with a dialog
		// instead.
		exchange(form, null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(done).getMessage().toString().startsWith("亲爱的小主，您的翼支付有一笔新资金已到账"));
		Map<String, String> log = lastCashOut();
		assertEquals("翼支付", log.get("CASH_WAY"));
		assertEquals("18900000001", log.get("PAY_CODE"));
		assertEquals("500", log.get("USE_INTEGRAL"));
		assertEquals("5", log.get("USE_MONEY"));
		// Paid at once, so 1015 − 500 = 515 points are left; the third argument is the allowed
		// difference, so the match must be exact.
		assertEquals(515, server.findUserById("1001").balance, 0);
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The form finishes only after the dialog's OK, and waitUntil lets that tap's handling
		// run.
		waitUntil("the form to close", form::isFinishing);
	}

	/** 支付宝 and 微信: the same form records a withdrawal request, and closes; 消息中心's wallet tab then lists the requests. */
	@Test
	public void alipayAndWeChatCashOutsAreRecordedAsRequests() {
		MainActivity main = openMain("13800000001", "123456");
		main.findViewById(R.id.btn_pocket).performClick();
		assertEquals("100积分兑换1人民币", text(main, R.id.tv2));
		assertEquals("1-3工作日到账", text(main, R.id.tv2_tx3));
		int[] rows = { R.id.ly_exchange2, R.id.ly_exchange3 };
		String[] ways = { "支付宝", "微信" };
		for (int i = 0; i < 2; i++) {
			IntegrationActivity form = openForm(main, rows[i]);
			assertEquals(ways[i] + "兑换", text(form, R.id.tv_top_label));
			assertEquals("请填写正确的账号。积分1-3工作日到账，请关注到账信息。", text(form, R.id.intent_inner_label));
			// The wording differs from 翼支付's 最多可兑换, so each channel's text is checked on its own.
			assertEquals("当前积分可以兑换10元", text(form, R.id.tv_money));
			fill(form, "zs" + i + "@example.com", "zs" + i + "@example.com", "5");
			exchange(form, "信息提交成功请注意到账信息");
			// Unlike 翼支付, these channels finish the form as soon as the request is recorded, with
			// no dialog.
			assertTrue(form.isFinishing());
			Map<String, String> log = lastCashOut();
			assertEquals(ways[i], log.get("CASH_WAY"));
			assertEquals("zs" + i + "@example.com", log.get("PAY_CODE"));
			assertEquals("申请提现", log.get("USE_INFO"));
			assertEquals("500", log.get("USE_INTEGRAL"));
		}
		// Points are taken when a request is recorded, not when it is paid: 1015 − 2 × 500 = 15.
		assertEquals(15, server.findUserById("1001").balance, 0);

		main.findViewById(R.id.btn_show_left).performClick();
		main.findViewById(R.id.rl_big_btn1).performClick();
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		centre.findViewById(R.id.btn_QB).performClick();
		// Compared with the server's count, since the wallet tab lists every cash-out the server
		// holds, including the one it held before the test.
		assertEquals(server.cashOuts().size(), ((ListView) centre.findViewById(R.id.lv_msg)).getAdapter().getCount());
	}

	/** With the back end's 支付宝 switch off, the wallet panel shows its notice instead of the form. */
	@Test
	public void alipaySwitchedOffShowsTheNotice() {
		// Set before anything opens, so whichever request reads the switch already sees it off.
		server.setPublicInfo("支付宝开关", "否", "支付宝提现通道维护中，请使用翼支付兑换");
		MainActivity main = openMain("13800000001", "123456");
		main.findViewById(R.id.btn_pocket).performClick();
		main.findViewById(R.id.ly_exchange2).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("支付宝提现通道维护中，请使用翼支付兑换", shadowOf(notice).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** A user without a name is sent to the profile before any cash-out. */
	@Test
	public void namelessUserIsSentToTheProfile() {
		MainActivity main = openMain("13800000002", "654321");
		main.findViewById(R.id.btn_pocket).performClick();
		// getNextStartedActivity consumes the intent it returns, so each pass sees only the one
		// its own tap started.
		for (int row : new int[] { R.id.ly_exchange, R.id.ly_exchange2, R.id.ly_exchange3 }) {
			main.findViewById(row).performClick();
			assertEquals("请先去完善个人信息", ShadowToast.getTextOfLatestToast());
			assertEquals(UserinfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The form's checks: no rate yet, both accounts, the amount, their match, the balance, zero and the 5 yuan minimum. */
	@Test
	public void formChecksRateAccountsAmountBalanceAndMinimum() {
		MainActivity main = openMain("13800000001", "123456");
		main.findViewById(R.id.btn_pocket).performClick();
		// Holds every AsyncTask started from here on, so the form's rate request stays unanswered
		// while the first fill is checked.
		PausedExecutorService held = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(held);
		main.findViewById(R.id.ly_exchange2).performClick();
		IntegrationActivity form = Robolectric.buildActivity(IntegrationActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		fill(form, "", "", "5");
		// Without a rate the form cannot price the points, so it reports 积分不足 and disables 兑换 even
		// for the 5 yuan it accepts once the rate is in.
		assertEquals("积分不足", text(form, R.id.tv_integral));
		assertFalse(form.findViewById(R.id.bt_exchange).isEnabled());
		// The default executor is restored first and the held tasks are then run; settle lets
		// their replies reach the form.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.runAll();
		settle();
		assertEquals("兑换比例：100.0积分=￥1.00", text(form, R.id.tv_exchange));

		fill(form, "", "", "5");
		// The checks run in this order: first account, second account, amount, then whether the
		// accounts match. The amount message wins below even though the accounts also differ.
		exchange(form, "支付宝账号不能为空");
		fill(form, "zs@example.com", "", "5");
		exchange(form, "支付宝账号不能为空");
		fill(form, "zs@example.com", "zs@example.cn", "");
		exchange(form, "兑换数量未填写");
		fill(form, "zs@example.com", "zs@example.cn", "5");
		exchange(form, "两次输入不一致");
		// 11 yuan needs 1100 points, more than the 1015 held, so the form refuses it inline and
		// disables the button.
		fill(form, "zs@example.com", "zs@example.com", "11");
		assertEquals("积分不足", text(form, R.id.tv_integral));
		assertFalse(form.findViewById(R.id.bt_exchange).isEnabled());
		fill(form, "zs@example.com", "zs@example.com", "0");
		assertEquals("积分不可以为0", text(form, R.id.tv_integral));
		assertFalse(form.findViewById(R.id.bt_exchange).isEnabled());
		// 4 yuan (400 points) passes the inline checks and clears the message; only the tap
		// applies the 5 yuan minimum.
		fill(form, "zs@example.com", "zs@example.com", "4");
		assertEquals("", text(form, R.id.tv_integral));
		exchange(form, "请您输入的金额大于5元");
		// The server already held one cash-out, so 1 means none of the attempts above was
		// recorded.
		assertEquals(1, server.cashOuts().size());
	}

	/** While the back end has a bill of the user in process, the form sends nothing. */
	@Test
	public void pendingBillBlocksTheCashOut() {
		// The pending bill stops the tap even though every input passes the form's checks.
		server.setBillPending("1001");
		MainActivity main = openMain("13800000001", "123456");
		main.findViewById(R.id.btn_pocket).performClick();
		IntegrationActivity form = openForm(main, R.id.ly_exchange3);
		fill(form, "zs@example.com", "zs@example.com", "5");
		exchange(form, "你有笔账单正在处理中，请稍后兑换");
		assertFalse(form.isFinishing());
		// Still only the cash-out the server started with.
		assertEquals(1, server.cashOuts().size());
	}

	/** The replies the form tells apart: 翼支付 channel closed, a 翼支付 error code, a refused withdrawal request. */
	@Test
	public void formTellsTheBackEndsRefusalsApart() {
		MainActivity main = openMain("13800000001", "123456");
		main.findViewById(R.id.btn_pocket).performClick();
		IntegrationActivity yzf = openForm(main, R.id.ly_exchange);
		fill(yzf, "18900000001", "18900000001", "5");
		// Turned off while the form is open, so the switch is read when 兑换 is tapped; a closed 翼支付
		// channel gives a fixed toast.
		server.setPublicInfo("翼支付开关", "否", "");
		exchange(yzf, "自动提现通道爆满，请稍后再试！");
		server.setPublicInfo("翼支付开关", "是", "");
		// 300 points are less than the 500 that 5 yuan needs. The form still enables 兑换, so it is
		// the back end's error code that reports the shortfall.
		server.findUserById("1001").balance = 300;
		exchange(yzf, "帐户可用余额不足");
		assertFalse(yzf.isFinishing());

		IntegrationActivity alipay = openForm(main, R.id.ly_exchange2);
		fill(alipay, "zs@example.com", "zs@example.com", "5");
		// The panel has not refreshed since the drop to 300, so this form too enables 兑换 for 5
		// yuan and the refusal comes from the back end.
		exchange(alipay, "信息提交失败");
		assertFalse(alipay.isFinishing());
		assertEquals(1, server.cashOuts().size());

		// Reopening the panel fetches 300 points, which make 3 yuan, below the 5 yuan minimum;
		// hence the form's new wording.
		main.findViewById(R.id.btn_pocket).performClick();
		waitUntil("the new balance", () -> "300".equals(text(main, R.id.tv_right_value)));
		assertEquals("当前积分不足兑换5元", text(openForm(main, R.id.ly_exchange2), R.id.tv_money));
	}

	/** 消息中心: the polled messages open their task or their text and then show as read; a wallet entry opens its detail. */
	@Test
	public void messageCentreOpensMessagesAndWalletEntries() {
		MainActivity main = openMain("13800000001", "123456");
		server.addMessage("1001", "系统维护通知", "今晚22点至24点系统维护。", 0, null);
		server.addMessage("1001", "新任务：本周电影热映榜", "阅读转发赚积分", 3, null);
		// Robolectric runs no service on its own, so the polling service is created and started by
		// hand, and the wait covers its request.
		PollingService poll = Robolectric.buildService(PollingService.class).create().get();
		poll.onStartCommand(new Intent(PollingService.ACTION), 0, 1);
		MessageInfoManager stored = new MessageInfoManager(main);
		// Three, not two: the welcome message is stored as well and lists first.
		waitUntil("the poll", () -> stored.readAll(stored.select()).size() == 3);

		main.findViewById(R.id.btn_show_left).performClick();
		main.findViewById(R.id.rl_big_btn1).performClick();
		ActivityController<MessageCenterActivity> centre = Robolectric
				.buildActivity(MessageCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ListView list = (ListView) centre.get().findViewById(R.id.lv_msg);
		assertEquals("欢迎使用超级粉丝", row(list, 0, R.id.tv_msg_title).getText().toString());
		// Black marks an unread message; a tapped row turns gray once the list is rebuilt.
		assertEquals(Color.BLACK, row(list, 1, R.id.tv_msg_title).getCurrentTextColor());
		// The message added with 0 as its fourth argument opens its text, and the one added with 3
		// opens its task with that id.
		Intent detail = tap(centre.get(), list, 1);
		assertEquals(PushMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		PushMessageDetailActivity shown = Robolectric.buildActivity(PushMessageDetailActivity.class, detail).setup().get();
		assertEquals("今晚22点至24点系统维护。", text(shown, R.id.tv_show_msg_info));
		Intent task = tap(centre.get(), list, 2);
		assertEquals(TaskInfoDetailFinalActivity.class.getName(), task.getComponent().getClassName());
		assertEquals(3, task.getIntExtra("EXTEND_ID", 0));
		// Pausing and resuming makes the centre reload so the read state shows; the list is looked
		// up again in case it was replaced.
		centre.pause().resume();
		list = (ListView) centre.get().findViewById(R.id.lv_msg);
		assertEquals(Color.GRAY, row(list, 1, R.id.tv_msg_title).getCurrentTextColor());
		assertEquals(Color.GRAY, row(list, 2, R.id.tv_msg_title).getCurrentTextColor());
		// The welcome row was never tapped, so it stays unread.
		assertEquals(Color.BLACK, row(list, 0, R.id.tv_msg_title).getCurrentTextColor());

		centre.get().findViewById(R.id.btn_QB).performClick();
		// The wallet tab holds only the cash-out the server started with.
		assertEquals(1, list.getAdapter().getCount());
		Intent entry = tap(centre.get(), list, 0);
		WalletDetailInfoActivity wallet = Robolectric.buildActivity(WalletDetailInfoActivity.class, entry).setup().get();
		// +5 yuan against −500 points follows the same rate of 100 points a yuan as the form.
		assertEquals("+5", text(wallet, R.id.tv_cash));
		assertEquals("支付宝提现", text(wallet, R.id.tv_type));
		assertEquals(lastCashOut().get("USE_TIME"), text(wallet, R.id.tv_time));
		assertEquals("-500", text(wallet, R.id.tv_integral));
		assertEquals("申请提现", text(wallet, R.id.tv_detail_info));
	}

	/** A TextView of a row of the list, as the adapter shows it. */
	private static TextView row(ListView list, int position, int id) {
		// A null convertView makes the adapter build the row afresh from its current data.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/** Taps a row of the list and returns the intent of the screen it starts. */
	private static Intent tap(MessageCenterActivity centre, ListView list, int position) {
		// The row id passed is the position itself.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(centre).getNextStartedActivity();
	}

	/** A signed-in user opens the app: MainActivity with its rates loaded. */
	private MainActivity openMain(String phone, String password) {
		signIn(phone, password);
		Intent start = new Intent().putExtra("versionName", "1.0").putExtra("versionServerName", "1.0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// MainActivity loads the rates in the background; once both labels are filled, that load
		// has answered.
		waitUntil("the rates", () -> !text(main, R.id.tv1).isEmpty() && !text(main, R.id.tv2).isEmpty());
		settle();
		return main;
	}

	/** Taps a row of the wallet panel and opens the form it starts, once its requests have answered. */
	private static IntegrationActivity openForm(MainActivity main, int row) {
		main.findViewById(row).performClick();
		// The start is only recorded, so the form is built here from that intent and must be the
		// cash-out form.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(IntegrationActivity.class.getName(), next.getComponent().getClassName());
		IntegrationActivity form = Robolectric.buildActivity(IntegrationActivity.class, next).setup().get();
		settle();
		return form;
	}

	/**
	 * Sets both account fields and the amount in yuan. The form reacts to each change, which is
	 * how its inline message and 兑换's enabled state update before any tap.
	 */
	private static void fill(IntegrationActivity form, String account, String again, String yuan) {
		((EditText) form.findViewById(R.id.et_account)).setText(account);
		((EditText) form.findViewById(R.id.et_account_ok)).setText(again);
		((EditText) form.findViewById(R.id.et_number)).setText(yuan);
	}

	/** Taps 兑换 (enabled, as a user can only tap it then), waits for the requests it makes, checks the toast. */
	private static void exchange(IntegrationActivity form, String toast) {
		View button = form.findViewById(R.id.bt_exchange);
		assertTrue(button.isEnabled());
		// Cleared first, so a toast from an earlier tap cannot pass the check.
		ShadowToast.reset();
		button.performClick();
		// Settled twice so that a request started from another's reply also answers before the
		// toast is read.
		settle();
		settle();
		// null skips the check, for taps answered by a dialog instead of a toast.
		if (toast != null) {
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}

	private Map<String, String> lastCashOut() {
		List<Map<String, String>> logs = server.cashOuts();
		// The newest record is last; an empty list would throw here.
		return logs.get(logs.size() - 1);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
