/*
 * Resets a forgotten password through an SMS code. The send button asks the server whether the
 * phone number is registered; if it is, a four-digit code is generated, kept in preferences and
 * sent by SMS through a WebCommonThread, whose callback starts a countdown that keeps the button
 * disabled. On save, the inputs are validated and the typed code is compared with the stored one.
 * A getUserInfo request then fetches the client id, and its reply triggers an editUserInfo request
 * carrying the MD5 of the new password. The countdown lives in the static
 * TaskClientApplication.timeSecond, so it survives this screen being closed and reopened.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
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

public class ForgetPasswordActivity extends Activity implements
		View.OnClickListener, WebValueInterface {
	private Button btnSave, btnphoneChek, btnBack;
	private EditText etPhone, etTestCode, etPassword, etPassOk;// 密码确认密码
	
	/**
	 * Set in onCreate and cleared in onDestroy; the countdown thread polls it so it stops posting
	 * to this instance's handler once the screen is gone.
	 */
	private boolean isAlive;// 界面是否仍存活

	SystemUtil util;// 系统工具类

	/**
	 * Messages with what 123456 carry server replies, told apart by arg1; what 1 redraws the
	 * remaining seconds, what 2 ends the countdown, and other values are not handled.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.PhoneNumCheck:
					if (msg.obj != null && !"null".equals(msg.obj)) {
						// The phone check reply must be the text "true"; any other non-null reply
						// means the number is not registered.
						if ("true".equals(msg.obj)) {
							etPhone.setEnabled(false);
							// nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999,
							// always four digits.
							int randomNum = new SecureRandom().nextInt(9000) + 1000;
							PreferenceHelper.getInstance(ForgetPasswordActivity.this).setRandomPhoneCheckNum("randomCheckcode", 
									String.valueOf(randomNum));// 获取随机验证码并记录
							// Sets the shared countdown to 60 before the SMS goes out; the thread
							// that counts it down is started later, from getReturnValue.
							TaskClientApplication.timeSecond = 60;
							String checkNum = PreferenceHelper.getInstance(ForgetPasswordActivity.this).getRandomPhoneCheckNum("randomCheckcode");//获取需要发送的内容
							sendMessageNew("您的验证码为："+checkNum+"。您正在注册超级粉丝帐号，如非本人操作，请忽略本短信。如有疑问，请致电4001234567。", etPhone.getText().toString());
							btnphoneChek.setEnabled(false);
						} else {
							LocalUtils.showToast("该手机用户未注册", ForgetPasswordActivity.this);
						}
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request), ForgetPasswordActivity.this);
					}
					break;

				case WebCommonFashion.editUserInfo:
					if (msg.obj != null && !"null".equals(msg.obj)) {
						if (msg.obj.equals("true")) {
							LocalUtils.showToast("修改密码成功",ForgetPasswordActivity.this);
							// Overwrites the stored code once the password has changed, so the
							// used code no longer matches a later entry.
							PreferenceHelper.getInstance(ForgetPasswordActivity.this).setRandomPhoneCheckNum("randomCheckcode", "");//将存储短信验证码清空以便下次使用
							finish();
						}
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request), ForgetPasswordActivity.this);
					}
					break;

				case WebCommonFashion.getUserInfo:
					if (msg.obj != null && !"null".equals(msg.obj)) {
						String userInfoStr = String.valueOf(msg.obj);
						UserInfo userinfo = JsonParse
								.getUserInfoFormServer(userInfoStr);
						// Chains the second request: the record fetched by phone supplies the
						// client id, and the new password is read from the field again at this
						// moment and sent as its MD5 hash.
						new WebCommonTask(ForgetPasswordActivity.this,
								myHandler).execute(
								WebCommonFashion.editUserInfo,
								userinfo.getAPCLIENT_ID(),
								LocalUtils.stringToMD5(etPassword.getText()
										.toString()));
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request), ForgetPasswordActivity.this);
					}
					break;
				}
				break;
			// 刷新倒计时显示
			case 1:
				btnphoneChek.setText("(还有" + TaskClientApplication.timeSecond + "秒)");
				break;
			// 倒计时结束开启点击
			case 2:
				btnphoneChek.setEnabled(true);
				btnphoneChek.setText("发送验证码");
				break;

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		isAlive = true;
		initView();
	}

	@Override
	protected void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}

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

	private void initView() {
		util = new SystemUtil(this);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnphoneChek = (Button) findViewById(R.id.btn_send_phone_check);
		btnBack = (Button) findViewById(R.id.btn_back);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etTestCode = (EditText) findViewById(R.id.et_testcode);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点时校验长度
					if (etPassword.getText().length() < 6) {
						LocalUtils
								.showToast("密码不能少于六位", ForgetPasswordActivity.this);
					}
				}
			}
		});
		etPassOk = (EditText) findViewById(R.id.et_passok);
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnphoneChek.setOnClickListener(this);

		// 重取计时
		if (TaskClientApplication.timeSecond != -1) {// 开始倒计时
			// Any value other than -1 means a countdown was left running when an earlier instance
			// of this screen closed, so a new thread resumes it from the shared value and the
			// button stays disabled.
			new timeToNextCheck("").start();
			btnphoneChek.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_send_phone_check:
			// Checks the number format and then the network before asking the server; the button
			// is disabled only after the number is confirmed as registered.
			if (LocalUtils.isMobile(etPhone.getText().toString())) {
				if (util.isNetworkAvailable(ForgetPasswordActivity.this)) {
					new WebCommonTask(this, myHandler).execute(
							WebCommonFashion.PhoneNumCheck, etPhone.getText()
									.toString());
				} else {
					LocalUtils.showToast("网络不可用", ForgetPasswordActivity.this);
				}
			} else {
				LocalUtils.showToast("请输入正确的手机号", ForgetPasswordActivity.this);
			}
			break;

		case R.id.btn_save:
			if (isEmpty(etPhone)) {
				LocalUtils.showToast("手机号不能为空", this);
			} else if (isEmpty(etTestCode)) {
				LocalUtils.showToast("验证码不能为空", this);
			} else if (isEmpty(etPassword)) {
				LocalUtils.showToast("密码不能为空", this);
			} else if (isEmpty(etPassOk)) {
				LocalUtils.showToast("确认密码不能为空", this);
			} else if (!isOk(etPassOk, etPassword)) {
				LocalUtils.showToast("两次密码输入不一致", this);
			} else if (etPassword.getText().length() < 6) {
				LocalUtils.showToast("密码不能少于六位", this);
			} else {
				// The typed code must equal the one saved in preferences when the SMS was
				// requested; an empty entry is already rejected above and never reaches this
				// check.
				if (etTestCode.getText().toString()
						.equals(PreferenceHelper.getInstance(
								ForgetPasswordActivity.this)
								.getRandomPhoneCheckNum("randomCheckcode"))) {
					// Looks the user up by phone number alone, with the other arguments passed
					// empty.
					new WebCommonTask(this, myHandler).execute(
							WebCommonFashion.getUserInfo, "",
							etPhone.getText().toString(), "", "");
				} else {
					LocalUtils.showToast("验证码错误", ForgetPasswordActivity.this);
				}
			}
			break;
		}
	}

	public boolean isEmpty(TextView et) {
		return et.getText().toString().equals("") ? true : false;
	}

	public boolean isOk(EditText et1, EditText et2) {
		return et1.getText().toString().equals(et2.getText().toString()) ? true
				: false;
	}

	/**
	 * Counts TaskClientApplication.timeSecond down once a second, posting what 1 before each
	 * decrement. Starting from 60 that is 60 ticks, after which it sets the value to -1 and, if
	 * the screen is still alive, posts what 2 to re-enable the button.
	 */
	class timeToNextCheck extends Thread {
		String strResult;

		public timeToNextCheck(String strResult) {
			this.strResult = strResult;
		}

		public void run() {
			// Posts strResult first, with what 4, before the countdown loop starts.
			Message msg = new Message();
			msg.what = 4;
			msg.obj = strResult;
			myHandler.sendMessage(msg);
			while (TaskClientApplication.timeSecond > 0) {
				if (isAlive) {
					myHandler.sendEmptyMessage(1);
					TaskClientApplication.timeSecond--;
				} else {
					// Leaves timeSecond at its current value so the next instance's initView can
					// pick up the remaining seconds.
					return;// 页面重新打开时由新的线程接着倒计时
				}
				// An interrupted sleep is swallowed and the loop goes on to the next tick.
				try {
					sleep(1000);
				} catch (Exception e) {
				}
			}

			TaskClientApplication.timeSecond = -1;

			if (isAlive) {
				myHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Builds the SMS request in a LinkedHashMap, which keeps the parameters in the order they are
	 * put; sign is the MD5 of the URL-encoded content followed by a fixed key. The thread gets
	 * this activity as its WebValueInterface, so its reply comes back through getReturnValue.
	 */
	private void sendMessageNew(String content,String phoneNum){
		LinkedHashMap<String,String> map = new LinkedHashMap<String, String>();
		map.put("cust_code", "YOUR_CUST_CODE");
		map.put("sp_code", "");
		try {
			map.put("content", content);
			map.put("destMobiles", phoneNum);
			map.put("sign", LocalUtils.stringToMD5(URLEncoder.encode(content, "UTF-8") +"YOUR_SMS_SIGN_KEY"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		WebEntity web = new WebEntity("", map, null);
		
		WebCommonThread thread = new WebCommonThread(web, this);
		thread.start();
	}

	/**
	 * Callback for the SMS request: the reply is URL-decoded and handed to a new countdown thread,
	 * which starts the wait set up when the phone check succeeded.
	 */
	@Override
	public void getReturnValue(String methodName, Object value) {
		
		try {
			new timeToNextCheck(String.valueOf(URLDecoder.decode(String.valueOf(value), "UTF-8"))).start();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
