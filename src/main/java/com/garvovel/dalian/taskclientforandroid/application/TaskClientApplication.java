/*
 * Holds process-wide state as static fields shared by the screens: the login flag, current user
 * id, code countdown, apps being downloaded and per-platform share ids. It also sets up the image
 * loader once when the process starts. Static fields last only as long as the process, so they
 * return to these defaults after a restart.
 */
package com.garvovel.dalian.taskclientforandroid.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvovel.dalian.taskclientforandroid.entity.TempAppDown;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类，保存各界面共用的状态
 */
public class TaskClientApplication extends Application {

	// 是否已登录
	public static boolean isLogined = false;
	// 当前用户APCLIENT_ID
	public static String userId = "";
	// 转发地址返回的服务器ID
	public static String ServerId = "";
	// 验证码倒计时(秒)，-1表示未在倒计时
	public static int timeSecond = -1;
	// 下载中的应用(广告ID和包名)
	public static List<TempAppDown> appList = new ArrayList<TempAppDown>();

	// 各平台转发时记下的用户ID和广告ID，分享回调时提交
	public static String wxApplientId = "";
	public static String wxExtendId = "";
	public static String qqApplientId = "";
	public static String qqExtendId = "";
	public static String yxApplientId = "";
	public static String yxExtendId = "";
	public static String wbApplinetId = "";
	public static String wbExtendId = "";

	/**
	 * The shared ImageLoader must be initialized before any screen loads an image, so it is done
	 * once here rather than in an activity.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化图片加载器
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 轮询能否使用当前网络
	 * 
	 * @return 1 有可用网络(WIFI或流量)，0 无网络
	 */
	public static int isUseWifi(Context context) {
		// Returns 1 for any connected active network, Wi-Fi or mobile. It returns 0 when there is
		// no active network or it is not connected.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return 1;
		}
		return 0;
	}

}
