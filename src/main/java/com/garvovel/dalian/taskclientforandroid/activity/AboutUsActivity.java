/*
 * Shows a page of public information fetched from the server in a web view, with a back button
 * that closes the screen. onCreate wires the views and, only when the network is up, starts a
 * WebCommonTask for GetPublicInfo that reports back to this screen's handler. The handler takes
 * the reply, pulls the HTML out with JsonParse and loads it into the web view. With no network, or
 * a reply that is null or the text "null", a toast is shown instead.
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

public class AboutUsActivity extends Activity implements View.OnClickListener {

	private SystemUtil util;// 系统工具类

	/**
	 * Handler类
	 */
	Handler handler = new Handler() {
		// Acts only on messages whose what is 123456 and whose arg1 is GetPublicInfo; any other
		// message passes through with no effect.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.GetPublicInfo:
					Log.e("GetPublicInfo", String.valueOf(msg.obj));
					if (msg.obj != null && !"null".equals(msg.obj)) {
						String item = JsonParse.GetPublicInfoValues(String
								.valueOf(msg.obj));
						System.out.println(item);
						// A null base URL loads the markup as-is, with no origin for relative
						// links.
						rule.loadDataWithBaseURL(null, item, "text/html", "UTF-8",
								null);
					} else {
						LocalUtils.showToast(getString(R.string.remind_no_request),
								AboutUsActivity.this);
					}
					break;
				}
				break;
			}
		};
	};
	private WebView rule;
	private Button btnBack;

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
		setContentView(R.layout.activity_about_us);

		util = new SystemUtil(this);

		btnBack = (Button) findViewById(R.id.btn_back);
		rule = (WebView) findViewById(R.id.tv_rule);
		// Returning true from shouldOverrideUrlLoading keeps the web view from following any link
		// in the loaded page.
		rule.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true; // 拦截链接，不打开新网页
			}

		});

		btnBack.setOnClickListener(this);

		// When offline the request is skipped, not queued, so the page stays empty until the
		// screen is opened again.
		if (util.isNetworkAvailable(AboutUsActivity.this)) {
			new WebCommonTask(this, "正在加载数据...",handler).execute(
					WebCommonFashion.GetPublicInfo, "联系我们");
		} else {
			LocalUtils.showToast(getString(R.string.remind_no_request), AboutUsActivity.this);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;

		default:
			break;
		}

	}

}
