/*
 * Shows the stored account's phone number and offers a row that opens the password-change screen,
 * while the back button closes this one. The user record is read once in onCreate, before
 * initview, because initview writes that record's phone code into the text view.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.entity.UserInfo;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.umeng.analytics.MobclickAgent;

public class AccountSecurityActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private UserInfoManager userinfoMan;// 用户实体管理
	private UserInfo userinfo;// 用户实体类
	private LinearLayout lyPassWordChange;//密码修改
	private TextView phone;//手机版安全
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		userinfoMan = new UserInfoManager(AccountSecurityActivity.this);
		// Reads the local user record stored under id 1L; the phone shown comes from this snapshot
		// and is not refreshed while the screen stays open.
		userinfo = userinfoMan.read(1L);
		initview();
	}

	private void initview() {
		lyPassWordChange = (LinearLayout) findViewById(R.id.ly_passwordchange);
		phone = (TextView) findViewById(R.id.tv_phone);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		lyPassWordChange.setOnClickListener(this);
		phone.setText(userinfo.getPHONE_CODE());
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Starts ChangePassWordActivity on top, leaving this screen on the back stack to return
		// to.
		case R.id.ly_passwordchange:
			Intent intent = new Intent();
			intent.setClass(AccountSecurityActivity.this, ChangePassWordActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

}
