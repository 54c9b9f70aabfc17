/*
 * Lets the signed-in user change their password. initView loads the first locally stored user
 * record, whose LOGIN_PASS is compared against MD5 hashes. On save, the inputs are checked locally
 * and the old password is matched against that hash. Only then is an editUserInfo WebCommonTask
 * sent with the client id and the MD5 of the new password, and myHandler closes the screen when
 * the server replies with success.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.umeng.analytics.MobclickAgent;

public class ChangePassWordActivity extends Activity implements
		View.OnClickListener {
	private Button btnSave, btnBack;
	private EditText OldCode, etPassword, etPassOk;// 原密码 密码确认密码
	private UserInfo userinfo;// 用户实体类

	private UserInfoManager userInfoMan;

	/**
	 * Acts only on what 123456 with arg1 editUserInfo; the reply must equal the text "true"
	 * exactly, and anything else is treated as failure and keeps the screen open.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {

				case WebCommonFashion.editUserInfo:
					if (msg.obj.equals("true")) {
						LocalUtils
								.showToast("修改密码成功", ChangePassWordActivity.this);
						finish();
					} else {
						LocalUtils.showToast("修改密码失败",
								ChangePassWordActivity.this);
					}
					break;
				}
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pass_word);
		initView();

	}

	@Override
	protected void onDestroy() {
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
		userInfoMan = new UserInfoManager(ChangePassWordActivity.this);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnBack = (Button) findViewById(R.id.btn_back);
		OldCode = (EditText) findViewById(R.id.et_testcode);
		etPassword = (EditText) findViewById(R.id.et_password);
		// Only warns when the field loses focus with fewer than six characters and does not block
		// input; the save button repeats the check.
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etPassword.getText().length() < 6) {
						LocalUtils.showToast("密码不能少于六位",
								ChangePassWordActivity.this);
					}
				}
			}
		});

		etPassOk = (EditText) findViewById(R.id.et_passok);
		btnBack.setOnClickListener(ChangePassWordActivity.this);
		btnSave.setOnClickListener(ChangePassWordActivity.this);

		// Takes the first row of the local user table; every later password check in onClick
		// compares against this record's stored hash.
		userinfo = userInfoMan.readFirst(userInfoMan.select());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_save:
			// Checks run in a fixed order and only the first failing one is reported, so an empty
			// old password, for example, hides any mismatch between the new ones.
			if (isEmpty(OldCode)) {
				LocalUtils.showToast("原密码不能为空", this);
			} else if (isEmpty(etPassword)) {
				LocalUtils.showToast("密码不能为空", this);
			} else if (isEmpty(etPassOk)) {
				LocalUtils.showToast("确认密码不能为空", this);
			} else if (!isOk(etPassOk, etPassword)) {
				LocalUtils.showToast("两次密码输入不一致", this);
			} else if (LocalUtils.stringToMD5(etPassword.getText().toString())
					.equals(userinfo.getLOGIN_PASS().toString())) {
				// Reached when the MD5 of the new password equals the stored hash, that is, when
				// the new password is the same as the current one.
				LocalUtils.showToast("不可以与原密码一致", this);
			} else if (etPassword.getText().length() < 6) {
				LocalUtils.showToast("密码不能少于六位", this);
			} else {
				Log.i("00", "check old password");
				// The old password is verified locally, as the MD5 of the entry against the stored
				// hash, before any request is made.
				if (LocalUtils.stringToMD5(OldCode.getText().toString())
						.equals(userinfo.getLOGIN_PASS())) {
					Log.i("11", "old password matched");
					new WebCommonTask(this, myHandler).execute(
							WebCommonFashion.editUserInfo, userinfo.getAPCLIENT_ID(),
							LocalUtils.stringToMD5(etPassword.getText()
									.toString()));
				} else {
					LocalUtils.showToast("原密码错误", this);
				}
			}
			break;
		}
	}

	/**
	 * True only for zero-length text; a field holding only spaces counts as filled.
	 */
	public boolean isEmpty(TextView et) {
		return et.getText().toString().equals("") ? true : false;
	}

	public boolean isOk(EditText et1, EditText et2) {

		return et1.getText().toString().equals(et2.getText().toString()) ? true
				: false;
	}
}
