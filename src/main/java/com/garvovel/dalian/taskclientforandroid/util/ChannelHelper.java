/*
 * Reports device identifiers and app details to the server through fire-and-forget WebCommonTask
 * calls whose results go to no handler. The singleton keeps the application context, refreshed on
 * every getIntence call. Each public method gathers the same identifier set: Wi-Fi MAC, device id,
 * a value built from build-field lengths, and the secure Android id. It sends them with one of the
 * WebCommonFashion operations at start-up, after registration or after login.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonFashion;
import com.garvovel.dalian.taskclientforandroid.CSharpWeb.WebCommonTask;

/**
 * 渠道统计：把本机标识(WLAN MAC、IMEI、DevIDShort、ANDROID_ID)和渠道号报给服务器。
 * 返回值不处理。
 */
public class ChannelHelper {

	private static ChannelHelper instance = null;
	private Context mContext;

	public static ChannelHelper getIntence(Context context) {
		if (instance == null) {
			instance = new ChannelHelper();
		}
		// The application context is stored so the static singleton does not hold on to an
		// activity.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	private ChannelHelper() {

	}

	/**
	 * 插入渠道信息(启动时)
	 */
	public void InsertChannelInfo() {
		// The cast to Handler picks the WebCommonTask constructor that takes a Handler, and null
		// means no reply is delivered. Arguments follow the order operation, MAC, device id,
		// DevIDShort, Android id, channel.
		new WebCommonTask(mContext, (Handler) null).execute(
				WebCommonFashion.InsertChannelInfo, getWlanMac(), getImei(),
				getDevIDShort(), getAndroidId(), getChannelName());
	}

	/**
	 * 注册成功后更新渠道注册时间，并记下注册的手机号
	 * 
	 * @param phone
	 *            注册手机号
	 * @param apclientId
	 *            注册返回的用户ID(两个接口都不需要)
	 */
	public void UpdateChannelRegTime(String phone, String apclientId) {
		// Two independent tasks are started with no fixed order of completion, and neither of them
		// sends apclientId.
		new WebCommonTask(mContext, (Handler) null).execute(
				WebCommonFashion.UpdateChannelRegTime, getWlanMac(),
				getImei(), getDevIDShort(), getAndroidId());
		new WebCommonTask(mContext, (Handler) null).execute(
				WebCommonFashion.insertChannelUserTel, getWlanMac(),
				getImei(), getDevIDShort(), getAndroidId(), phone);
	}

	/**
	 * 登录成功后上报系统和版本，并核对本机与用户的对应
	 */
	public void UpdateLoginServerData(String apclientId) {
		// The system string is Android followed by the release, for example Android 9.
		new WebCommonTask(mContext, (Handler) null).execute(
				WebCommonFashion.updateUserInfoNew, apclientId,
				"Android " + Build.VERSION.RELEASE, getVersionName());
		new WebCommonTask(mContext, (Handler) null).execute(
				WebCommonFashion.checkChannelUserTel, getWlanMac(),
				getImei(), getDevIDShort(), getAndroidId(), apclientId);
	}

	private String getWlanMac() {
		WifiManager wm = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	private String getImei() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony.
		return tm.getDeviceId();
	}

	/**
	 * 由Build各字段长度拼成的伪唯一ID
	 */
	private String getDevIDShort() {
		// Each of the 13 fields adds one digit, its length modulo 10, after the prefix 35, giving
		// a 15-character string. For example a BOARD of length 12 adds the digit 2. Devices whose
		// fields have the same length pattern get the same value.
		return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
				+ Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
				+ Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
				+ Build.TAGS.length() % 10 + Build.TYPE.length() % 10
				+ Build.USER.length() % 10;
	}

	private String getAndroidId() {
		return Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 渠道号：清单meta-data UMENG_CHANNEL
	 */
	private String getChannelName() {
		// Starts empty, but getString returns null when metadata exists without the key, so the
		// result can be null. It stays empty only when metadata is absent or the package lookup
		// fails.
		String channel = "";
		try {
			ApplicationInfo ai = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				channel = ai.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	private String getVersionName() {
		// Stays empty if the package lookup fails.
		String versionName = "";
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
