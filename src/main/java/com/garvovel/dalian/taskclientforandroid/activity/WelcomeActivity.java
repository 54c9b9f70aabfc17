/*
 * Shows a four-page intro pager at most once every three days and otherwise waits two seconds
 * before opening MainActivity, while version data is requested from the server in the background.
 * onCreate reads the last-show timestamp from preferences and then overwrites it with the current
 * time, so the check must run first. The reply to the version request is parsed in myHanlder into
 * the server version, update flag and update URL fields. Both exits, tapping the last page or the
 * delayed message 1, pass those fields and the local version name to MainActivity as extras.
 */
package com.garvovel.dalian.taskclientforandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;
import com.garvovel.dalian.taskclientforandroid.R;
import com.garvovel.dalian.taskclientforandroid.adapter.ViewPagerAdapter;
import com.garvovel.dalian.taskclientforandroid.util.ChannelHelper;
import com.garvovel.dalian.taskclientforandroid.util.JsonParse;
import com.garvovel.dalian.taskclientforandroid.util.LocalUtils;
import com.garvovel.dalian.taskclientforandroid.util.PreferenceHelper;
import com.garvovel.dalian.taskclientforandroid.webConForMesg.WebValueInterface;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用欢迎页面
 * 
 * @ClassName: WelcomeActivity
 */
public class WelcomeActivity extends Activity implements WebValueInterface {
	private ViewPager vPager;
	private ViewPagerAdapter myViewPagerAdapter;
	private List<View> viewList = new ArrayList<View>();
	private CirclePageIndicator indcator;
	/**
	 * Local app version from the package info; it stays null if the package lookup fails.
	 */
	private String versionName;
	/**
	 * Set only when the version reply is parsed; until then these three are null and reach
	 * MainActivity as null extras.
	 */
	private String versionServerName;
	private String updateFlag;
	private String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		PackageManager pm = getPackageManager();

		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		vPager = (ViewPager) findViewById(R.id.vp_wel);
		indcator = (CirclePageIndicator) findViewById(R.id.indicator);

		View page1 = View.inflate(WelcomeActivity.this,
				R.layout.view_wel_pic, null);
		ImageView iv1 = (ImageView) page1.findViewById(R.id.iv_wel_pic);
		iv1.setImageResource(R.drawable.intro_pic1);
		viewList.add(page1);

		View page2 = View.inflate(WelcomeActivity.this,
				R.layout.view_wel_pic, null);
		ImageView iv2 = (ImageView) page2.findViewById(R.id.iv_wel_pic);
		iv2.setImageResource(R.drawable.intro_pic2);
		viewList.add(page2);

		View page3 = View.inflate(WelcomeActivity.this,
				R.layout.view_wel_pic, null);
		ImageView iv3 = (ImageView) page3.findViewById(R.id.iv_wel_pic);
		iv3.setImageResource(R.drawable.intro_pic3);
		viewList.add(page3);

		View page4 = View.inflate(WelcomeActivity.this,
				R.layout.view_wel_pic, null);
		ImageView iv4 = (ImageView) page4.findViewById(R.id.iv_wel_pic);
		iv4.setImageResource(R.drawable.intro_pic4);
		viewList.add(page4);

		// Only the last page navigates, so when the guide is shown the user must swipe through all
		// four pages to leave.
		page4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
				i.putExtra("versionServerName", versionServerName);
				i.putExtra("updateFlag", updateFlag);
				i.putExtra("updateUrl", updateUrl);
				i.putExtra("versionName", versionName);
				startActivity(i);
				// Stamps the show time again on exit, so the three-day window counts from when the
				// user left the guide.
				PreferenceHelper.getInstance(WelcomeActivity.this)
						.setRandomPhoneCheckNum("isFirstShowWel",
								String.valueOf(System.currentTimeMillis()));
				finish();
				overridePendingTransition(R.anim.acti_fade_in,
						R.anim.acti_fade_out);
			}
		});

		myViewPagerAdapter = new ViewPagerAdapter(viewList, null);
		vPager.setAdapter(myViewPagerAdapter);
		indcator.setViewPager(vPager);

		// isToShow reads the stored timestamp here, before the write below replaces it; swapping
		// the two steps would make the guide never show.
		if (!isToShow()) {
			vPager.setVisibility(View.INVISIBLE);
			indcator.setVisibility(View.INVISIBLE);
			// With the pager hidden, message 1 from this thread is the only path to MainActivity.
			new sleepLoading().start();
		}
		PreferenceHelper.getInstance(WelcomeActivity.this)
				.setRandomPhoneCheckNum("isFirstShowWel",
						String.valueOf(System.currentTimeMillis()));
		ChannelHelper.getIntence(this).InsertChannelInfo();
		// 请求版本信息
		new WebCommonTask(
				WelcomeActivity.this,
				myHanlder).execute(WebCommonFashion.GetPublicInfo, "安卓版本控制");
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		MobclickAgent.updateOnlineConfig(this); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * 判断值是否大于3天
	 * 
	 * @return
	 */
	private boolean isToShow() {

		long lastShowTime = 0;

		try {
			lastShowTime = Long.parseLong(PreferenceHelper.getInstance(WelcomeActivity.this).getRandomPhoneCheckNum("isFirstShowWel"));
		} catch (Exception e) {
			//nothing to do
		}

		// 259200000 ms = 3 × 24 × 60 × 60 × 1000, which is three days. A missing or non-numeric
		// stored value leaves lastShowTime at 0, so the guide is shown.
		return System.currentTimeMillis() - lastShowTime > 259200000;
	}

	/**
	 * 延迟2秒进入主页面
	 * 
	 */
	class sleepLoading extends Thread {
		@Override
		public void run() {
			try {
				// Runs off the UI thread and only posts message 1, so the navigation itself runs
				// in the handler.
				sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			myHanlder.sendEmptyMessage(1);
		}
	}

	// 实现主页面跳转及是否强制升级
	Handler myHanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 进入主页面
			case 1:
				// Prevents starting MainActivity a second time if the activity is already
				// finishing, for example after the user backed out during the delay.
				if (isFinishing())
					break;
				Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
				i.putExtra("versionServerName", versionServerName);
				i.putExtra("updateFlag", updateFlag);
				i.putExtra("updateUrl", updateUrl);
				i.putExtra("versionName", versionName);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.acti_fade_in,
						R.anim.acti_fade_out);
				break;
			// 网络请求返回
			case 123456:
				switch (msg.arg1) {
				// 版本信息
				case WebCommonFashion.GetPublicInfo:
					// Skips parsing when the reply is null or the text "null"; otherwise the first
					// element of each parser's result, trimmed, becomes the stored value.
					if (msg.obj != null && !("null").equals(msg.obj)) {
						versionServerName = JsonParse.GetPublicInfo(
								String.valueOf(msg.obj))[0].trim();
						updateFlag = JsonParse.GetPublicInfoValue(
								String.valueOf(msg.obj))[0].trim();
						updateUrl = JsonParse.GetPublicInfoValue2(
								String.valueOf(msg.obj))[0].trim();
					} else {
						LocalUtils
								.showToast(
										getString(R.string.remind_no_request),
										WelcomeActivity.this);
					}
				default:
					break;
				}
				break;
			default:
				break;
			}
		};
	};



	@Override
	public void getReturnValue(String methodName, Object value) {
		// Callback from WebValueInterface; it only logs the value, URL-decoded as UTF-8, and
		// stores nothing.
		Log.e("1111", "1111");
		try {
			Log.e("短信测试",URLDecoder.decode(String.valueOf(value),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	 

}
