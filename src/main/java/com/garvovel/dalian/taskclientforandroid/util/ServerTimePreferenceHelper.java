/*
 * Stores and reads one string under the "serverTime" key in the private "server_time"
 * SharedPreferences file. getInstance sets the static context that both methods depend on, so it
 * must be called first.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerTimePreferenceHelper {

	private static final String PREFERENCE_NAME = "server_time";

	private static Context mContext = null;
	private static ServerTimePreferenceHelper instance = null;

	public static ServerTimePreferenceHelper getInstance(Context context) {
		// Runs on every call, replacing the stored context with the caller's application context.
		mContext = context.getApplicationContext();
		if (instance == null) {
			instance = new ServerTimePreferenceHelper();
		}

		return instance;
	}

	public String getServerTime() {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns "" until setServerTime has stored a value.
		String value = sharedPreference.getString("serverTime", "");
		return value;
	}

	public void setServerTime(String value) {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString("serverTime", value);
		// The write finishes before this method returns; the success result of commit is ignored.
		editor.commit();
	}

}
