/*
 * Shows a notice that the account is signed in on another device. The activity has no layout of
 * its own, the dialog cannot be cancelled with Back, and the activity finishes only when its
 * single button is pressed.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 轮询发现账号在其他设备登录时由PollingService启动，提示用户后关闭
 */
public class ServiceAlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("账号已在其他设备登录，请重新登录")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
