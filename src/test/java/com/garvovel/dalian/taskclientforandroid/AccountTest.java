/*
 * Robolectric tests that drive the account screens through their views against the stub back end
 * started by AppTest. They then check the back end's stored user, the app's static sign-in state
 * and the toasts. Screens are chained as the app chains them: a click records the next started
 * intent, the test builds that into the next activity, and results are handed back with
 * receiveResult. Helpers fill EditTexts by id, click and wait for a fresh toast, and pull the SMS
 * code the back end recorded. Every step relies on waitUntil pumping the main looper while replies
 * arrive from worker threads.
 */
package com.garvovel.dalian.taskclientforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.alibaba.fastjson.JSONObject;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebServiceParser;
import com.garvovel.dalian.taskclientforandroid.activity.AccountSecurityActivity;
import com.garvovel.dalian.taskclientforandroid.activity.ChangePassWordActivity;
import com.garvovel.dalian.taskclientforandroid.activity.ForgetPasswordActivity;
import com.garvovel.dalian.taskclientforandroid.activity.LoginActivity;
import com.garvovel.dalian.taskclientforandroid.activity.MainActivity;
import com.garvovel.dalian.taskclientforandroid.activity.RegisterActivity;
import com.garvovel.dalian.taskclientforandroid.activity.UserProtocolActivity;
import com.garvovel.dalian.taskclientforandroid.activity.UserinfoActivity;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer.User;

/** The account jobs: register, sign in and out, forgotten and changed password, profile, account security, protocol. */
public class AccountTest extends AppTest {

	/**
	 * A number with no user in the reset back end, used both for new registrations and for
	 * refusals to unregistered numbers.
	 */
	private static final String NEW_PHONE = "13600000009";

	/** Job 2: 注册 from the sign-in screen: the SMS code, the passwords and the ticked box register and sign in the user; the code is spent. */
	@Test
	public void registerFromSignInScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		// Register is started for a result; the intent is kept so the register screen's result can
		// later be handed back to login.
		IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
		String code = sendCode(register, NEW_PHONE);
		TextView send = register.findViewById(R.id.btn_send_phone_check);
		// Matching 50 to 58 seconds left proves the countdown started, without pinning the exact
		// second reached after the wait.
		waitUntil("the countdown", () -> send.getText().toString().matches("\\(还有5[0-8]秒\\)"));
		assertFalse(send.isEnabled());

		fill(register, R.id.et_testcode, code, R.id.et_password, "qwerty", R.id.et_passok, "qwerty");
		((CheckBox) register.findViewById(R.id.cb_Userprotocol)).setChecked(true);
		register.findViewById(R.id.btn_register).performClick();
		waitUntil("the registration", register::isFinishing);
		User user = server.findUserByPhone(NEW_PHONE);
		// The back end stores the MD5 of the password as LocalUtils.stringToMD5 computes it, not
		// the plain text.
		assertEquals(LocalUtils.stringToMD5("qwerty"), user.get("LOGIN_PASS"));
		assertEquals("您已注册成功并登录", ShadowToast.getTextOfLatestToast());
		assertEquals(user.id(), TaskClientApplication.userId);
		// Login gets the register screen's result code and intent and must then report success in
		// its own result.
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("success", false));

		// The used code is cleared: neither it nor what stands in its place resets the password.
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		fill(forget, R.id.et_phone, NEW_PHONE, R.id.et_testcode, code, R.id.et_password, "asdfgh", R.id.et_passok, "asdfgh");
		assertEquals("验证码错误", clickForToast(forget, R.id.btn_save));
		// Only the code field changes here; phone and passwords stay as filled above.
		fill(forget, R.id.et_testcode, "-1");
		assertEquals("验证码错误", clickForToast(forget, R.id.btn_save));
	}

	/** Job 2's checks: a bad or registered number gets no code; differing, unticked, short passwords and a wrong code are refused. */
	@Test
	public void registerRefusals() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ten digits, one short of the eleven-digit numbers accepted everywhere else in these
		// tests.
		fill(register, R.id.et_phone, "1380000000");
		assertEquals("请输入正确的手机号", clickForToast(register, R.id.btn_send_phone_check));
		fill(register, R.id.et_phone, "13800000001");
		// 13800000001 exists after reset, so besides the toast no SMS may be recorded for it.
		assertEquals("该手机号已注册", clickForToast(register, R.id.btn_send_phone_check));
		assertNull(server.lastSmsTo("13800000001"));

		String code = sendCode(register, NEW_PHONE);
		CheckBox box = register.findViewById(R.id.cb_Userprotocol);
		// The checks are met in this order: matching passwords, ticked box, length, then code.
		// Each fill fixes the previous fault and leaves the next, so each toast can name only one
		// fault.
		fill(register, R.id.et_testcode, code, R.id.et_password, "qwerty", R.id.et_passok, "qwertz");
		assertEquals("两次密码输入不一致", clickForToast(register, R.id.btn_register));
		fill(register, R.id.et_passok, "qwerty");
		assertEquals("请阅读并勾选已阅读同意条款", clickForToast(register, R.id.btn_register));
		box.setChecked(true);
		fill(register, R.id.et_password, "qwert", R.id.et_passok, "qwert");
		assertEquals("密码不能少于六位", clickForToast(register, R.id.btn_register));
		// A four-digit code that surely differs from the sent one: 1001 when the sent code is
		// 1000, otherwise 1000.
		fill(register, R.id.et_password, "qwerty", R.id.et_passok, "qwerty", R.id.et_testcode, code.equals("1000") ? "1001" : "1000");
		assertEquals("验证码错误", clickForToast(register, R.id.btn_register));
		// None of the refused attempts may have created the user.
		assertNull(server.findUserByPhone(NEW_PHONE));
	}

	/** Job 3: signing in from the main screen's menu; the menu then shows the user's phone and figures. */
	@Test
	public void signInFromMenuShowsFigures() {
		MainActivity main = main();
		// The sliding menu view is kept so its texts can be read before and after sign-in.
		View menu = main.getSlidingMenu();
		main.findViewById(R.id.btn_show_left).performClick();
		assertEquals("未登录", text(menu, R.id.tv_username));
		menu.findViewById(R.id.rl_login_holder).performClick();
		IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		// A cancelled login result must leave the menu at 未登录.
		shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
		assertEquals("未登录", text(menu, R.id.tv_username));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		fill(login, R.id.et_username, "13800000001", R.id.et_pass, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil("sign-in", login::isFinishing);
		shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		User user = server.findUserByPhone("13800000001");
		assertEquals("13800000001", text(menu, R.id.tv_username));
		// The stub's figures are cast to long before being turned into the expected text, dropping
		// any fraction, so the menu must show whole numbers.
		assertEquals(String.valueOf((long) user.balance), text(menu, R.id.tv_money_value));
		assertEquals(String.valueOf((long) user.total), text(menu, R.id.tv_get_value));
		assertEquals(String.valueOf((long) user.used), text(menu, R.id.tv_buy_value));
	}

	/** Job 3's checks: empty fields and a wrong password are refused and nobody is signed in. */
	@Test
	public void signInRefusals() {
		// An empty password alone is refused, even with a registered number.
		assertEquals("用户名密码不能为空", signInToast("13800000001", ""));
		assertEquals("用户名密码错误", signInToast("13800000001", "654321"));
		// Neither attempt may set the static flag that AppTest clears before each test.
		assertFalse(TaskClientApplication.isLogined);
	}

	/** A service reply asked for as an entity class comes back parsed into that class. */
	@Test
	public void serviceReplyParsedIntoAskedClass() {
		LinkedHashMap<String, Object> ask = new LinkedHashMap<String, Object>();
		ask.put("strAPCLIENT_ID", "1002");
		// The result is declared as Object and is cast here to the class passed as the last
		// argument.
		JSONObject reply = (JSONObject) WebServiceParser.getObjectValue(RuntimeEnvironment.getApplication(), "getUserInfo", ask,
				JSONObject.class);
		// The user with client id 1002 is the one with phone 13800000002, the same pair
		// forgottenPasswordIsReset signs in as.
		assertEquals("13800000002", reply.getJSONArray("SVR_CLIENT_USER_MAIN").getJSONObject(0).getString("PHONE_CODE"));
	}

	/** Job 4: 忘记密码: a code sent to a registered number resets the password, which then signs in; the used code is gone. */
	@Test
	public void forgottenPasswordIsReset() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgetpassword).performClick();
		// The forget link starts its screen without asking for a result, so getNextStartedActivity
		// is read instead.
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		String code = sendCode(forget, "13800000002");
		fill(forget, R.id.et_testcode, code, R.id.et_password, "newpass", R.id.et_passok, "newpass");
		forget.findViewById(R.id.btn_save).performClick();
		waitUntil("the reset", forget::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		signIn("13800000002", "newpass");
		// Signing in with the new password as 13800000002 must yield that user's id 1002.
		assertEquals("1002", TaskClientApplication.userId);

		ForgetPasswordActivity again = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// A different user, with a code never sent to it, must be refused and keep the hash of its
		// original password 123456.
		fill(again, R.id.et_phone, "13800000001", R.id.et_testcode, "-1", R.id.et_password, "newpass", R.id.et_passok, "newpass");
		assertEquals("验证码错误", clickForToast(again, R.id.btn_save));
		assertEquals(LocalUtils.stringToMD5("123456"), server.findUserByPhone("13800000001").get("LOGIN_PASS"));
	}

	/** Job 4's checks: an unregistered number gets no code; differing or short passwords and a wrong code change nothing. */
	@Test
	public void forgottenPasswordRefusals() {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// NEW_PHONE has no user, so asking for a reset code must be refused.
		fill(forget, R.id.et_phone, NEW_PHONE);
		assertEquals("该手机用户未注册", clickForToast(forget, R.id.btn_send_phone_check));
		assertNull(server.lastSmsTo(NEW_PHONE));

		String code = sendCode(forget, "13800000002");
		fill(forget, R.id.et_testcode, code, R.id.et_password, "newpass", R.id.et_passok, "newpas");
		assertEquals("两次密码输入不一致", clickForToast(forget, R.id.btn_save));
		fill(forget, R.id.et_password, "newpa", R.id.et_passok, "newpa");
		assertEquals("密码不能少于六位", clickForToast(forget, R.id.btn_save));
		// As in registerRefusals, a code that surely differs from the sent one.
		fill(forget, R.id.et_password, "newpass", R.id.et_passok, "newpass", R.id.et_testcode, code.equals("1000") ? "1001" : "1000");
		assertEquals("验证码错误", clickForToast(forget, R.id.btn_save));
		// 654321 is this user's starting password, so no refused attempt changed it.
		assertEquals(LocalUtils.stringToMD5("654321"), server.findUserByPhone("13800000002").get("LOGIN_PASS"));
	}

	/** Job 5: 账号安全 > 修改密码 with the old password; afterwards only the new one signs in. */
	@Test
	public void passwordChanged() {
		ChangePassWordActivity change = changePasswordScreen();
		// On this screen et_testcode holds the old password rather than an SMS code; 123456 is
		// this user's current one.
		fill(change, R.id.et_testcode, "123456", R.id.et_password, "abcdef", R.id.et_passok, "abcdef");
		change.findViewById(R.id.btn_save).performClick();
		waitUntil("the change", change::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The old password must no longer sign in.
		assertEquals("用户名密码错误", signInToast("13800000001", "123456"));
		signIn("13800000001", "abcdef");
		assertTrue(TaskClientApplication.isLogined);
	}

	/** Job 5's checks: a wrong old password, the same new one, a short one and differing ones are refused. */
	@Test
	public void passwordChangeRefusals() {
		ChangePassWordActivity change = changePasswordScreen();
		// Refusals are met in this order: differing, same as old, too short, then wrong old
		// password. Each fill leaves exactly one fault.
		fill(change, R.id.et_testcode, "123456", R.id.et_password, "abcdef", R.id.et_passok, "abcdeg");
		assertEquals("两次密码输入不一致", clickForToast(change, R.id.btn_save));
		fill(change, R.id.et_password, "123456", R.id.et_passok, "123456");
		assertEquals("不可以与原密码一致", clickForToast(change, R.id.btn_save));
		fill(change, R.id.et_password, "abcde", R.id.et_passok, "abcde");
		assertEquals("密码不能少于六位", clickForToast(change, R.id.btn_save));
		fill(change, R.id.et_testcode, "654321", R.id.et_password, "abcdef", R.id.et_passok, "abcdef");
		assertEquals("原密码错误", clickForToast(change, R.id.btn_save));
		// The stored hash must still be that of 123456 after every refusal.
		assertEquals(LocalUtils.stringToMD5("123456"), server.findUserByPhone("13800000001").get("LOGIN_PASS"));
	}

	/** Job 6: 我的信息: sex, job, decade, a cropped gallery picture and the location fix reach the back end and show again. */
	@Test
	public void profileSavedAndShownAgain() {
		signIn("13800000002", "654321");
		// The fix put in LocationManagerProxy.nextFix is what the screen receives while it is
		// built. It is cleared right after so it does not reach later screens.
		AMapLocation fix = new AMapLocation("lbs");
		fix.setProvince("辽宁省");
		fix.setCity("大连市");
		fix.setDistrict("甘井子区");
		LocationManagerProxy.nextFix = fix;
		UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		LocationManagerProxy.nextFix = null;
		// Picks female, student and the 90s decade, then clicks the avatar last, because that
		// starts the gallery pick checked next.
		for (int id : new int[] { R.id.iv_user_female, R.id.tv_student, R.id.iv_age_90, R.id.userinfo_headimg }) {
			info.findViewById(id).performClick();
		}
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answering the pick with an image URI makes the screen ask next for a crop of it.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries a 120 by 120 solid red bitmap in the data extra; red is what the
		// reopened avatar is checked for.
		Bitmap red = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", red));
		assertEquals("修改成功", clickForToast(info, R.id.btn_userinfo_save));
		User user = server.findUserByPhone("13800000002");
		// The 90s choice is stored as birthday 1990-1-1 together with CUR_AGE 3. All seven fields
		// are joined with spaces so one assertion shows them together.
		assertEquals("女 学生党 1990-1-1 3 辽宁省 大连市 甘井子区", String.join(" ", user.get("APCLIENT_SEX"), user.get("OCCU_TYPE"),
				user.get("APCLIENT_BIRTHDAY"), user.get("CUR_AGE"), user.get("PROVINCE"), user.get("CITY"), user.get("AREA")));
		// HEAD_P holds a path on the stub server; url turns it into the full address the app keeps
		// in its local profile.
		String avatar = server.url(user.get("HEAD_P"));
		UserInfoManager local = new UserInfoManager(RuntimeEnvironment.getApplication());
		// The local profile row 1 is refreshed asynchronously after the save, so the test waits
		// until its HEAD_P matches.
		waitUntil("the refreshed profile", () -> avatar.equals(local.read(1L).getHEAD_P()));

		UserinfoActivity again = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		// Reopening the screen must show the saved choices: pressed pictures for female and the
		// 90s, and white text for student.
		assertTrue(shows(again, R.id.iv_user_female, R.drawable.pic_female_press));
		assertTrue(shows(again, R.id.iv_age_90, R.drawable.pic90_press));
		assertEquals(Color.WHITE, ((TextView) again.findViewById(R.id.tv_student)).getCurrentTextColor());
		ImageView head = again.findViewById(R.id.userinfo_headimg);
		// The avatar is downloaded in the background. A red pixel at 30,30 of the shown bitmap
		// proves the cropped image went to the server and came back.
		waitUntil("the avatar from " + avatar, () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(30, 30) == Color.RED);
	}

	/** Job 6's error path: without a network the profile is not sent. */
	@Test
	public void profileNotSavedOffline() {
		signIn("13800000001", "123456");
		UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		info.findViewById(R.id.iv_user_female).performClick();
		ConnectivityManager cm = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the save must only toast remind_no_request.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(info.getString(R.string.remind_no_request), clickForToast(info, R.id.btn_userinfo_save));
		// Gives a late request 300 ms to reach the back end before checking the user still has the
		// original sex 男.
		pass(300);
		assertEquals("男", server.findUserByPhone("13800000001").get("APCLIENT_SEX"));
	}

	/** Job 7: the menu's 账号安全 shows the signed-in phone number. */
	@Test
	public void accountSecurityShowsPhone() {
		signIn("13900000003", "abc123");
		MainActivity main = main();
		// rl_big_btn3 is clicked only after openUserMenu has expanded the user rows and waited for
		// them.
		openUserMenu(main).findViewById(R.id.rl_big_btn3).performClick();
		AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The phone is looked up in the window's decor view.
		assertEquals("13900000003", text(security.getWindow().getDecorView(), R.id.tv_phone));
	}

	/** Job 8: 退出 in the menu removes the user's figures, and the wallet asks for sign-in again. */
	@Test
	public void signOutFromMenu() {
		signIn("13800000001", "123456");
		MainActivity main = main();
		View menu = openUserMenu(main);
		assertEquals(String.valueOf((long) server.findUserByPhone("13800000001").balance), text(menu, R.id.tv_money_value));
		menu.findViewById(R.id.btn_log_off).performClick();
		assertEquals("未登录", text(menu, R.id.tv_username));
		// After sign-out the balance reads 未知 instead of a figure.
		assertEquals("未知", text(menu, R.id.tv_money_value));
		assertFalse(TaskClientApplication.isLogined);
		// The wallet button must now start LoginActivity for a result.
		main.findViewById(R.id.btn_pocket).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** Job 9: the register screen's link shows the back end's protocol, with 返回 and without 同意. */
	@Test
	public void protocolFromRegisterScreen() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.tv_userprotocol).performClick();
		UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class,
				shadowOf(register).getNextStartedActivity()).setup().get();
		WebView page = protocol.findViewById(R.id.webview_userprotocol);
		// The protocol text comes from the back end and is shown with loadDataWithBaseURL, so the
		// test waits for that call.
		waitUntil("the protocol", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("超级粉丝用户协议"));
		assertEquals(View.GONE, protocol.findViewById(R.id.btn_agree).getVisibility());
		protocol.findViewById(R.id.btn_back).performClick();
		assertTrue(protocol.isFinishing());
	}

	/** Job 9, changed protocol: its change mode signs the user out and offers only 同意; the main screen asks until it is agreed. */
	@Test
	public void changedProtocolSignsOutUntilAgreed() {
		signIn("13800000001", "123456");
		// isChange true selects the change mode; building the screen is enough to sign the user
		// out.
		Intent changed = new Intent(RuntimeEnvironment.getApplication(), UserProtocolActivity.class).putExtra("isChange", true);
		UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, changed).setup().get();
		assertFalse(TaskClientApplication.isLogined);
		assertEquals(View.GONE, protocol.findViewById(R.id.btn_back).getVisibility());
		// The controller is kept so main can be paused and resumed after the user agrees.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
		assertEquals("未登录", text(main.get().getSlidingMenu(), R.id.tv_username));
		// While the protocol is not agreed, the freshly built main screen starts
		// UserProtocolActivity.
		assertEquals(UserProtocolActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		protocol.findViewById(R.id.btn_agree).performClick();
		assertTrue(protocol.isFinishing());
		// After agreeing, a pause and resume must start no screen, so main checks the protocol
		// state again on resume.
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	private static Intent mainIntent() {
		// Every MainActivity in these tests gets both version extras with the same value.
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("versionName", "1.0")
				.putExtra("versionServerName", "1.0");
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
	}

	/** Opens the menu and its user rows (我的账号) once the stored user is signed in again; returns the menu. */
	private static View openUserMenu(MainActivity main) {
		View menu = main.getSlidingMenu();
		// MainActivity signs the stored user in again after it starts, so the user rows are opened
		// only once the menu shows a phone.
		waitUntil("the user in the menu", () -> !"未登录".equals(text(menu, R.id.tv_username)));
		main.findViewById(R.id.btn_show_left).performClick();
		menu.findViewById(R.id.rl_big_btn0).performClick();
		// Moves the looper clock 2 seconds so the rows' delayed work has run before log-off's
		// visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_log_off).getVisibility());
		return menu;
	}

	private ChangePassWordActivity changePasswordScreen() {
		// Both password-change tests start from user 13800000001 signed in with 123456.
		signIn("13800000001", "123456");
		AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
		security.findViewById(R.id.ly_passwordchange).performClick();
		return Robolectric.buildActivity(ChangePassWordActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();
	}

	/** Sends the code to a number from the register or forgotten-password screen; returns the code the SMS carried. */
	private String sendCode(Activity screen, String phone) {
		fill(screen, R.id.et_phone, phone);
		screen.findViewById(R.id.btn_send_phone_check).performClick();
		waitUntil("the code by SMS", () -> server.lastSmsTo(phone) != null);
		// The code is the four digits between 验证码为： and 。 in the last SMS the back end recorded
		// for the number.
		Matcher code = Pattern.compile("验证码为：(\\d{4})。").matcher(server.lastSmsTo(phone));
		assertTrue(code.find());
		return code.group(1);
	}

	private String signInToast(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.et_username, phone, R.id.et_pass, password);
		return clickForToast(login, R.id.btn_login);
	}

	/** Clicks a view and waits for the next toast; returns its text. */
	private static String clickForToast(Activity screen, int id) {
		// The count is taken before the click, so a toast from an earlier step cannot end the
		// wait.
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(id).performClick();
		waitUntil("a toast", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills fields: id, text, id, text... */
	private static void fill(Activity screen, Object... idsAndTexts) {
		// Entries are read in pairs by index: even ones are Integer ids and odd ones Strings, so
		// callers must pass an even number of arguments.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether the view's background is the given picture (decoded as the screen decodes it). */
	private static boolean shows(Activity screen, int id, int picture) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Bitmap.sameAs also compares the pixel config, so the expected picture must be decoded in
		// RGB_565 too.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap expected = BitmapFactory.decodeStream(screen.getResources().openRawResource(picture), null, opt);
		// The background must be a BitmapDrawable; any other drawable makes the cast throw
		// ClassCastException.
		return ((BitmapDrawable) screen.findViewById(id).getBackground()).getBitmap().sameAs(expected);
	}
}
