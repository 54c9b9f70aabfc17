/*
 * Runs the login screen: it checks that both fields are filled, sends the user name and the MD5 of
 * the password through WebCommonTask, and handles the replies in myHandler. A valid reply is
 * stored as the single local UserInfo row and sets the login state in TaskClientApplication. A
 * second getUserData request then fills in earnings figures before the screen closes with
 * finishLogin(true). Whether the screen closes through login, back or registration, it always
 * returns result code 1 with a boolean "success" extra. A layout listener hides the picture area
 * while the soft keyboard takes up the screen.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.ChannelHelper;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import org.droidparts.activity.Activity;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * 登录界面注册按钮
	 */
	private Button btnRegister;

	/**
	 * 登录界面登录按钮
	 */
	private Button btnLogin;

	/**
	 * 登录界面返回按钮
	 */
	private Button btnBack;

	/**
	 * 用户名编辑框
	 */
	private EditText etUserName;

	/**
	 * 密码编辑框
	 */
	private EditText etPassword;

	/**
	 * 忘记密码
	 */
	private TextView tvForgetpass;

	/**
	 * 最底层的id，用于键盘适应
	 */
	private LinearLayout lyWholer;

	/**
	 * 系统帮助类
	 */
	SystemUtil util;

	/**
	 * 登录图片
	 */
	private RelativeLayout rlHolder;

	private UserInfoManager userInfoMan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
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
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnBack = (Button) findViewById(R.id.btn_back);
		etUserName = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_pass);
		tvForgetpass = (TextView) findViewById(R.id.tv_forgetpassword);
		lyWholer = (LinearLayout) findViewById(R.id.ly_wholer);
		rlHolder = (RelativeLayout) findViewById(R.id.rl_pic_holder);
		tvForgetpass.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		userInfoMan = new UserInfoManager(LoginActivity.this);
		// A null scrollToView is passed; only rlHolder visibility reacts to the keyboard.
		controlKeyboardLayout(lyWholer, null);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 5:
				if (msg.obj != null) {
					JSONObject
							.parseArray(JSONObject.parseObject(
									String.valueOf(msg.obj)).getString(
									"SYS_USER_INFO"));
				}
				break;
			default:
				break;
			}
		}
	};

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 123456 marks a finished request; arg1 tells which request it was.
			case 123456: // 请求成功
				switch (msg.arg1) {
				case WebCommonFashion.getUserInfo:// 登录结果
					// A reply that is missing or is the literal text "null" counts as no answer
					// from the server.
					if (msg.obj != null && !"null".equals(msg.obj)) {
						UserInfo userinfo = JsonParse.getUserInfoFormServer(String
								.valueOf(msg.obj));
						// Only a parsed user with a non-empty APCLIENT_ID counts as a successful
						// login; anything else shows the wrong-credentials toast.
						if (userinfo != null
								&& !"".equals(userinfo.getAPCLIENT_ID())
								&& userinfo.getAPCLIENT_ID() != null) {
							// 将数据写入数据库
							
							if (userInfoMan.readAll(userInfoMan.select()).size() == 0) {
								userInfoMan.create(userinfo);
								TaskClientApplication.isLogined = true;
								TaskClientApplication.userId = userinfo
										.getAPCLIENT_ID();
							} else {
								// Forcing id 1 makes update overwrite the existing row, so the
								// table keeps one user, and other screens read it with read(1).
								userinfo.id = 1;
								TaskClientApplication.isLogined = true;
								TaskClientApplication.userId = userinfo
										.getAPCLIENT_ID();
								userInfoMan.update(userinfo);
							}
							
							// Login is not finished yet; the screen closes only when this
							// getUserData reply arrives in the case below.
							new WebCommonTask(LoginActivity.this, "正在更新数据...",
									myHandler).execute(WebCommonFashion.getUserData,
									userinfo.getAPCLIENT_ID());
							ChannelHelper.getIntence(LoginActivity.this).UpdateLoginServerData(userinfo.getAPCLIENT_ID());
							
						} else {
							LocalUtils.showToast("用户名密码错误", LoginActivity.this);
						}
						Log.e("getUser 结果", " -->  " + msg.obj);

					} else {
						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								LoginActivity.this);
					}
					break;
				case WebCommonFashion.getUserData:// 更新用户数据结果
					if (msg.obj != null && !"null".equals(msg.obj)) {
						Log.e("没走？", "-->" + msg.obj);
						String[] resultArray = LocalUtils
								.getResultArrayAnyType(String.valueOf(msg.obj));
						if (userInfoMan.readAll(userInfoMan.select()).size() > 0) {
							// The first three entries are read as yesterday's earnings, today's
							// browse count and last payment; a shorter reply leaves the stored row
							// unchanged but login still finishes.
							if(resultArray.length >= 3){
								UserInfo userinfoUp = userInfoMan.read(1);
								userinfoUp.setYestdayMoneyEarnValue(resultArray[0]);
								userinfoUp.setTodayBrowseTotalCount(resultArray[1]);
								userinfoUp.setLastPayValue(resultArray[2]);
								userInfoMan.update(userinfoUp);
							}
						}
						// Finishes with success whenever a non-null reply arrives, even if it had
						// fewer than three values.
						finishLogin(true);
						if (resultArray.length >= 3)
							Log.e("过来了", "@@@@@@-->" + resultArray.length + "  ===  '"
									+ resultArray[0] + "'  '" + resultArray[1] + "' " + resultArray[2]);
					} else {
						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								LoginActivity.this);
					}
					break;
				}
				break;
			}
		}
	};

	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Example: a root view 1920 px tall with a visible frame bottom of 1100
						// gives 820 hidden px, over 100, so the keyboard is treated as shown; with
						// no keyboard the bottom is 1920 and the result 0.
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView()
								.getHeight() - rect.bottom;
						// 若不可视区域高度大于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							rlHolder.setVisibility(View.GONE);
						} else {
							// 键盘隐藏
							rlHolder.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		finishLogin(false);
	}

	/**
	 * [检测登录用到的数据是否为空]
	 */
	private boolean check() {
		// Any non-empty text passes, including spaces only.
		if (!"".equals(etUserName.getText().toString())
				&& !"".equals(etPassword.getText().toString())) {
			return true;
		}
		return false;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on resultCode, not the request code 23 used for RegisterActivity; a
		// registration screen that returns 23 with login "success" closes this screen as logged
		// in.
		switch (resultCode) {
		case 23:
			if (data != null) {
				if ("success".equals(data.getStringExtra("login"))) {
					finishLogin(true);
				}
			}
			break;

		}

	}

	/**
	 * Result code is always 1; callers learn the outcome only from the "success" extra.
	 */
	private void finishLogin(boolean isLoginSuccess) {
		Intent mIntent = new Intent();
		mIntent.putExtra("success", isLoginSuccess);
		// 设置结果，并进行传送
		this.setResult(1, mIntent);
		finish();
		overridePendingTransition(R.anim.slide_top_to_bottom,
				R.anim.slide_top_to_bottom_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finishLogin(false);
			break;
		case R.id.btn_login:
			if (check()) {	
				if (util.isNetworkAvailable(LoginActivity.this)) {
					Log.i("网络", "网络可用");
					// Arguments are the request type, an empty string, the user name, another
					// empty string and the MD5 hash of the password, in that order.
					new WebCommonTask(LoginActivity.this, "请稍后...", myHandler)
							.execute(WebCommonFashion.getUserInfo,
									"",
									etUserName.getText().toString(),	
									"",
									LocalUtils.stringToMD5(etPassword.getText() //md5加密
										.toString()));
				} else {
					Log.i("网络", "网络不可用");
					LocalUtils.showToast("网络不可用", LoginActivity.this);
				}
			} else
				LocalUtils.showToast("用户名密码不能为空", LoginActivity.this);
			break;
		case R.id.tv_forgetpassword:
			Intent ForgetIntent = new Intent();
			ForgetIntent.setClass(this, ForgetPasswordActivity.class);
			startActivity(ForgetIntent);
			break;
		// 注册按钮
		case R.id.btn_register:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivityForResult(intent,
					23);
			break;
		}

	}

}
