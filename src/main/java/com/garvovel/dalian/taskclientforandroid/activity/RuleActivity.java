/*
 * Shows the rules text. On create it requests the public-info entry for rules, and the handler
 * loads the parsed HTML into a WebView. A no-connection notice appears instead when the device is
 * offline or the reply is empty.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;

public class RuleActivity extends Activity implements View.OnClickListener {

	private Button btnBack;
	private WebView rule;
	private SystemUtil util;
	/**
	 * Receives WebCommonTask replies as what 123456 with arg1 naming the request; only
	 * GetPublicInfo is handled.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 123456:

				switch (msg.arg1) {
				case WebCommonFashion.GetPublicInfo:// 获取公开信息
					Log.e("GetPublicInfo", String.valueOf(msg.obj));

					if (msg.obj != null && !"null".equals(msg.obj)) {
						String item = JsonParse.GetPublicInfoValues(String
								.valueOf(msg.obj));
						System.out.println(item);
						// Renders the parsed string as UTF-8 HTML with no base URL.
						rule.loadDataWithBaseURL(null, item, "text/html", "UTF-8", null);
					} else {
						LocalUtils.showToast(
								getString(R.string.remind_no_request),
								RuleActivity.this);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		util = new SystemUtil(this);
		btnBack = (Button) findViewById(R.id.btn_back);
		rule = (WebView) findViewById(R.id.tv_rule);
		btnBack.setOnClickListener(this);

		// Returning true marks every link as handled, so tapping a link never navigates away from
		// the rules.
		rule.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true; // 拦截页面内的链接跳转
			}
		});
		// 访问网络

		if (util.isNetworkAvailable(this)) {

			// Only started when a network is available; otherwise the same notice as for an empty
			// reply is shown.
			WebCommonTask webTask = new WebCommonTask(RuleActivity.this,
					"正在加载数据...", handler);
			webTask.execute(WebCommonFashion.GetPublicInfo, "规则说明");

		} else {
			LocalUtils.showToast(getString(R.string.remind_no_request),
					RuleActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
