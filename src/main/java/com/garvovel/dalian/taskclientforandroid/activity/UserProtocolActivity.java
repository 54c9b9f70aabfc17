/*
 * Shows the user protocol in a WebView by fetching its HTML with WebCommonTask and rendering it
 * when the handler receives the result. If the activity is started with the isChange extra, or the
 * stored isProChange flag is "true", it clears the login state, hides the back button and shows an
 * agree button. Agreeing stores "false" so later launches skip that path.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.application.TaskClientApplication;
import com.garvovel.dalian.taskclientforandroid.entityManager.UserInfoManager;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;

public class UserProtocolActivity extends Activity implements
		View.OnClickListener {

	private Button btnBack;
	private Button btnAgree;
	private WebView userprotocol;
	private boolean isChange;
	private SystemUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprotocol);
		// The extra defaults to false when the caller does not pass it.
		isChange = getIntent().getBooleanExtra("isChange", false);
		util = new SystemUtil(this);
		userprotocol = (WebView) findViewById(R.id.webview_userprotocol);
		userprotocol.setWebViewClient(new WebViewClient() {
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        	// Links inside the protocol page are not followed
	        	return true;
	         }
	        
		});
		btnBack = (Button) findViewById(R.id.btn_back);
		btnAgree = (Button) findViewById(R.id.btn_agree);
		// The stored "true" keeps this mode across restarts, so a user who leaves without agreeing
		// gets it again on the next launch.
		if(isChange||"true".equals(PreferenceHelper.getInstance(this).getRandomPhoneCheckNum("isProChange"))){
			// Protocol changed: log the user out until the new protocol is agreed to
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum("isProChange","true");
			UserInfoManager userInfoMan = new UserInfoManager(this);
    		
    		TaskClientApplication.isLogined=false;
    		TaskClientApplication.ServerId="";
    		// Deletes the stored user record with id 1, along with the in-memory login fields
    		// cleared above.
    		userInfoMan.delete(1L);
			btnAgree.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
		}
		btnBack.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		// Without a network no request is sent; the WebView stays empty and only a toast is shown.
		if (util.isNetworkAvailable(this)) {
			new WebCommonTask(UserProtocolActivity.this, "正在加载数据...", handler).execute(WebCommonFashion.GetPublicInfo,"用户协议");
		}else{
			LocalUtils.showToast(getString(R.string.remind_no_request), UserProtocolActivity.this);
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The empty body ignores the back key, so the screen closes only through btn_back or
	 * btn_agree.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_agree:
			// Writing "false" ends the forced-agreement mode that the check in onCreate reads.
			PreferenceHelper.getInstance(this).setRandomPhoneCheckNum("isProChange","false");
			finish();
			break;
		default:
			break;
		}

	}


	/**
	 * Messages are handled only when what is 123456 and arg1 is GetPublicInfo; any other message
	 * is dropped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String jsonString = null;
			String[] arrayResult = null;
			switch (msg.what) {
			case 123456:
				switch (msg.arg1) {
				case WebCommonFashion.GetPublicInfo:
					// Both a null object and the literal text "null" are treated as a failed
					// request.
					if (msg.obj==null||"null".equals(msg.obj)) {
						LocalUtils.showToast(getString(R.string.remind_no_request), UserProtocolActivity.this);
					} else {
						jsonString = String.valueOf(msg.obj);
						arrayResult=JsonParse.GetPublicInfoValue(jsonString);
						// The first element of the parsed result is loaded as the HTML body, with
						// no base URL.
						userprotocol.loadDataWithBaseURL(null, arrayResult[0], "text/html", "UTF-8", null);
					}
					break;

				default:
					break;
				}
			}
		}
	};

	
}
