/*
 * Registers an account by phone number. When the user asks for a code, the activity checks the
 * number with the server. If the number is free, it makes a four-digit code itself, saves it in
 * preferences and sends it by SMS. On submit it compares the typed code against that saved value
 * and then posts the registration. Server replies reach myHandler as what 123456 (or what 4 from
 * the countdown thread), with arg1 naming the request. A successful register chains into a login,
 * whose reply saves the user locally and finishes with result 23. The resend countdown lives in
 * the static TaskClientApplication.timeSecond, so a later instance of this screen shares it.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.ChannelHelper;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.garvovel.dalian.taskclientforandroid.webConForMesg.WebCommonThread;
import com.garvovel.dalian.taskclientforandroid.webConForMesg.WebEntity;
import com.garvovel.dalian.taskclientforandroid.webConForMesg.WebValueInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;

import org.droidparts.activity.Activity;

public class RegisterActivity extends Activity implements View.OnClickListener,
		WebValueInterface {
	private EditText etPassword, etPassOk, etPhone, etTestCode;
	private CheckBox cbUserProtocol;
	private TextView tvUserProtocol;
	private Button btnBack, btnPhoneCheck, btnRegister;
	private UserInfo globalUserInfo;
	private UserInfoManager userMan;
	private boolean isActivie ;
	/**
	 * Cleared in onDestroy; the countdown thread polls it and stops ticking once this screen is
	 * gone.
	 */
	private boolean isAlive;
	/**
	 * The number the last code was asked for; submit rejects the code when the phone field no
	 * longer equals it, so a code cannot pass for another number.
	 */
	private String phoneNum="";
	SystemUtil sUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAlive = true;
		setContentView(R.layout.activity_register);
		userMan = new UserInfoManager(RegisterActivity.this);
		initView();
		isActivie = true;
	}

	@Override
	protected void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}

	private void initView() {
		sUtil = new SystemUtil(this);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassOk = (EditText) findViewById(R.id.et_passok);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etTestCode = (EditText) findViewById(R.id.et_testcode);
		cbUserProtocol = (CheckBox) findViewById(R.id.cb_Userprotocol);
		tvUserProtocol = (TextView) findViewById(R.id.tv_userprotocol);
		tvUserProtocol.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnPhoneCheck = (Button) findViewById(R.id.btn_send_phone_check);
		btnRegister = (Button) findViewById(R.id.btn_register);

		// Only warns when focus leaves a password shorter than six characters; submitting is
		// blocked by the same check in onClick.
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etPassword.getText().length() < 6) {
						LocalUtils
								.showToast("密码不能少于六位", RegisterActivity.this);
					}
				}
			}
		});

		btnBack.setOnClickListener(this);
		btnPhoneCheck.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		// -1 means no countdown is running; any other value is seconds left from an earlier
		// instance, so a new thread resumes the count and the send button stays disabled until it
		// ends.
		if (TaskClientApplication.timeSecond != -1) {
			timeToNextCheck ttn = new timeToNextCheck("");
			ttn.start();
			btnPhoneCheck.setEnabled(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActivie = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			// 判断输入框是否为空
			if (isEmpty(etPassword)) {
				LocalUtils.showToast("密码不能为空", this);
				break;
			}
			if (isEmpty(etPassOk)) {
				LocalUtils.showToast("确认密码不能为空", this);
				break;
			}
			if (isEmpty(etPhone)) {
				LocalUtils.showToast("手机号不能为空", this);
				break;
			}
			if (isEmpty(etTestCode)) {
				LocalUtils.showToast("验证码不能为空", this);
				break;
			}

			// 判断密码是否相同
			if (!isOk(etPassOk, etPassword)) {
				LocalUtils.showToast("两次密码输入不一致", this);
				break;
			}
			// 判断是否勾选接收用户协议
			if (!cbUserProtocol.isChecked()) {
				LocalUtils.showToast("请阅读并勾选已阅读同意条款", this);
				break;
			}
			// 判断密码是否大于等于6位
			if (etPassword.getText().length() < 6) {
				LocalUtils.showToast("密码不能少于六位", this);
				break;
			}

			// 判断验证码是否正确
			if ("".equals(etTestCode.getText().toString())
					|| !etTestCode.getText().toString().equals(
							PreferenceHelper.getInstance(this)
									.getRandomPhoneCheckNum(
											"randomCheckcode"))
					|| !phoneNum.equals(etPhone.getText().toString().trim())) {
				// Reached when the typed code differs from the one saved under randomCheckcode, or
				// when the trimmed phone field differs from phoneNum.
				LocalUtils.showToast("验证码错误", this);
				break;
			}

			UserInfo userResult = new UserInfo();

			// Only the MD5 of the password is sent; the login after a successful register hashes
			// the field the same way, so the two match.
			userResult.setLOGIN_PASS(LocalUtils.stringToMD5(etPassword
					.getText().toString()));
			userResult.setPHONE_CODE(etPhone.getText().toString());

			globalUserInfo = userResult;

			// 提交注册
			WebCommonTask webTask = new WebCommonTask(this,
					"请稍后...",
					myHandler);
			// The reply comes back to myHandler with arg1 UserRegister.
			webTask.execute(WebCommonFashion.UserRegister, userResult, "");
			break;
		case R.id.btn_send_phone_check:
			// 获取验证手机是否已注册
			if (LocalUtils.isMobile(etPhone.getText().toString())) {
				new WebCommonTask(this,
						"请稍后...", myHandler).execute(WebCommonFashion.PhoneNumCheck,
								etPhone.getText()
								.toString());
				// Recorded when the request is sent, not when it succeeds, so submit compares
				// against the number last asked about.
				phoneNum = etPhone.getText().toString();
			} else {
				LocalUtils.showToast("请输入正确的手机号", this);
			}

			break;
		case R.id.tv_userprotocol:
			Intent intent = new Intent();

			intent.setClass(this, UserProtocolActivity.class);

			startActivity(intent);
			break;
		}
	}

	/**
	 * Only the exact empty string counts as empty; a field holding only spaces passes.
	 */
	public boolean isEmpty(TextView et) {
		return ((et.getText().toString().equals("")));
	}

	/**
	 * Exact, case-sensitive comparison of the two fields' text.
	 */
	public boolean isOk(EditText et1, EditText et2) {
		String a = et1.getText().toString();
		String b = et2.getText().toString();
		if (a.equals(b)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs on the main thread. what 1 and 2 come from the countdown thread, and 4 from its first
	 * message. 123456 comes from WebCommonTask, with arg1 picking which request answered.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 倒计时显示
				btnPhoneCheck.setText("(还有" + TaskClientApplication.timeSecond
						+ "秒)");
				break;
			case 2:// 倒计时结束，继续执行下面的分支
				btnPhoneCheck.setEnabled(true);
				btnPhoneCheck.setText("发送验证码");
			case 4:
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.userNameCheck:// 验证用户名
					if ("true".equals(msg.obj)) {
						LocalUtils.showToast("该用户名已存在", RegisterActivity.this);
					} else {
						LocalUtils.showToast("用户名可以使用", RegisterActivity.this);
					}

					break;

				case WebCommonFashion.PhoneNumCheck:// 获取验证码
					if ("true".equals(msg.obj)) {
						LocalUtils.showToast("该手机号已注册", RegisterActivity.this);
					} else {// 自定义发送的方式
						etPhone.setEnabled(false);
						// nextInt(9000) gives 0 to 8999, so adding 1000 makes a four-digit code
						// from 1000 (for 0) to 9999 (for 8999).
						int randomInteger = new SecureRandom().nextInt(9000) + 1000;
						PreferenceHelper.getInstance(RegisterActivity.this)
								.setRandomPhoneCheckNum("randomCheckcode",
										String.valueOf(randomInteger));
						// Opens a 60-second window; the thread that counts it down starts in
						// getReturnValue once the SMS request answers.
						TaskClientApplication.timeSecond = 60;
						String num = PreferenceHelper
								.getInstance(RegisterActivity.this)
								.getRandomPhoneCheckNum("randomCheckcode");
						//新的短信接口：
						sendMessageNew("您的验证码为：" + num
								+ "。您正在注册超级粉丝帐号，如非本人操作，请忽略本短信。如有疑问，请致电4001234567。",
								etPhone.getText().toString());

						// Stays disabled until the countdown posts what 2.
						btnPhoneCheck.setEnabled(false);
					}
					break;

				case WebCommonFashion.getUserInfo:// 登录页面
					String strResult;
					if (msg.obj != null && !"null".equals(msg.obj)) {
						strResult = String.valueOf(msg.obj);

						UserInfo userResult = JsonParse
								.getUserInfoFormServer(strResult);
						// 如果用户名密码错误
						if (userResult == null
								|| "".equals(userResult.getAPCLIENT_ID())
								|| userResult.getAPCLIENT_ID() == null) {
							// A missing or empty APCLIENT_ID is treated as a failed login, and
							// nothing is stored.
							LocalUtils.showToast("用户名密码错误", RegisterActivity.this);
							return;
						}
						List<UserInfo> listUser = userMan.readAll(userMan.select());
						// 判断是否为记住密码
						if (listUser.size() == 0) {// 没有登录过
							// With no stored user, the reply becomes a new local row.
							userMan.create(userResult);
							TaskClientApplication.isLogined = true;
							TaskClientApplication.userId = userResult
									.getAPCLIENT_ID();
						} else {// 登录过
							// With a stored user, the reply overwrites the row with id 1, keeping
							// a single local account record.
							userResult.id = 1;
							TaskClientApplication.isLogined = true;
							TaskClientApplication.userId = userResult
									.getAPCLIENT_ID();
							userMan.update(userResult);
						}

						LocalUtils.showToast("您已注册成功并登录", RegisterActivity.this);

						WebCommonTask webTask = new WebCommonTask(
								RegisterActivity.this,
								"正在更新数据...", myHandler);
						webTask.execute(WebCommonFashion.getUserData,
								userResult.getAPCLIENT_ID());
						// 返回参数
						Intent intent = new Intent();
						intent.putExtra("login", "success");
						// Result code 23 with login=success tells the caller the user is now
						// logged in.
						setResult(23, intent);
						finish();
					} else {
						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								RegisterActivity.this);
					}

					break;
				case WebCommonFashion.UserRegister://注册页面
					
					if (msg.obj != null && !"null".equals(msg.obj)) {
						
						Log.e("注册返回信息", String.valueOf(msg.obj));
						
						// Element 0 is "true" on success; element 1 is passed with phoneNum to the
						// channel update.
						String result [ ] = LocalUtils.getResultArray(String.valueOf(msg.obj));
						
						if (result.length > 0){
							if ("true".equals(result[0])) {//更新渠道号
								
								ChannelHelper.getIntence(RegisterActivity.this).UpdateChannelRegTime(phoneNum, result[1]);
								MobclickAgent.onEvent(RegisterActivity.this, "Register");
								LocalUtils.showToast("注册成功", RegisterActivity.this);

								// Clearing the saved code means the same code cannot pass the
								// submit check again.
								PreferenceHelper.getInstance(RegisterActivity.this).setRandomPhoneCheckNum("randomCheckcode", "");
								WebCommonTask web;
								web = new WebCommonTask(
										RegisterActivity.this,
										myHandler);
								// Logs in with the phone number and the same MD5 hash; the reply
								// returns here with arg1 getUserInfo.
								web.execute(WebCommonFashion.getUserInfo, "",
										etPhone.getText().toString(), "",
										LocalUtils.stringToMD5(etPassword
												.getText().toString()));
								break;
							}
							else 
							{//验证码错误
								LocalUtils.showToast("验证码错误", RegisterActivity.this);
							}
						}
					} else {
						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								RegisterActivity.this);
					}
					

					break;
				}

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Countdown worker. It first posts what 4 carrying strResult, then lowers the shared
	 * timeSecond once a second, posting what 1 each time to refresh the button text.
	 */
	class timeToNextCheck extends Thread {
		String strResult;
		public timeToNextCheck(String strResult){
			this.strResult = strResult;
		}
		public void run() {

			@SuppressWarnings("unused")
			String num = PreferenceHelper.getInstance(RegisterActivity.this)
					.getRandomPhoneCheckNum();
			//自动登录
			
			Message msg = new Message();
			msg.what = 4;
			msg.obj = strResult;
			myHandler.sendMessage(msg);
			//倒计时，页面销毁后暂停计数
			while (TaskClientApplication.timeSecond > 0) {
				if (isAlive) {
					myHandler.sendEmptyMessage(1);
					TaskClientApplication.timeSecond--;
				} else {
					return;// 页面重新打开时由新的线程接着倒计时
				}
				try {
					sleep(1000);
				} catch (Exception e) {
				}
			}
			// -1 marks the window closed, so the next initView starts no countdown; what 2
			// re-enables the button only if this screen is still alive.
			TaskClientApplication.timeSecond = -1;
			if(!isAlive)
				return;
			myHandler.sendEmptyMessage(2);
		}
	}

	  /**
     * 发送短信（新短信接口）
     * 
     * @param content
     *            短信内容
     * @param phoneNum
     *            手机号码
     */
    private void sendMessageNew(String content,String phoneNum) {
        // A LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        /**
         * 客户编码 String cust_code : 商户账号
         */
        map.put("cust_code", "YOUR_CUST_CODE");
        /**
         * sp编码 String sp_code : 服务保留码
         */
        map.put("sp_code", "");
        /**
         * 短信内容 String content ：短信内容
         */
       
        try {
			// sign is the MD5 of the UTF-8 URL-encoded content followed by a fixed suffix; UTF-8
			// is always supported, so the catch below is not expected to run.
			map.put("content", content);
			/**
			 * 目标手机号码 String destMobiles : 目标手机号码
			 */
			map.put("destMobiles", phoneNum);
			/**
			 * 签名字符串 String sign : 数据签名（ stringToMD5(URL编码后的内容+口令)）
			 */
			map.put("sign",
					LocalUtils.stringToMD5(URLEncoder.encode(content, "UTF-8")
							+ "YOUR_SMS_SIGN_KEY"));
		} catch (UnsupportedEncodingException e) {
			Log.e("报错了？",e.toString());
			e.printStackTrace();
		}
        // The request runs on its own thread and reports back through this activity's
        // getReturnValue.
        WebEntity web = new WebEntity("", map, null);
        WebCommonThread webTask = new WebCommonThread(web, this);
        webTask.start();
    }

	@Override
	public void getReturnValue(String methodName, Object value) {
		try {
			timeToNextCheck ttn = new timeToNextCheck(String.valueOf(URLDecoder
					.decode(
							String.valueOf(value), "UTF-8")));
			ttn.start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
