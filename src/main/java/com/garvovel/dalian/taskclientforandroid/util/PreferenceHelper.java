/*
 * Reads and writes string values in the private "phone_check" SharedPreferences file through one
 * shared instance. The no-argument pair uses the fixed "randomCheck" key, while the overloads take
 * any key in the same file. getInstance must be called before any other method, because it sets
 * the static context they all use.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static final String PREFERENCE_NAME = "phone_check";

	private static Context mContext = null;
	private static PreferenceHelper instance = null;

	public static PreferenceHelper getInstance(Context context) {
		// Runs on every call, so the stored context is always the latest caller's application
		// context, never the Activity itself.
		mContext = context.getApplicationContext();
		if (instance == null) {
			instance = new PreferenceHelper();
		}

		return instance;
	}

	private PreferenceHelper() {

	}

	public String getRandomPhoneCheckNum() {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns "" when nothing has been stored under "randomCheck".
		String value = sharedPreference.getString("randomCheck", "");
		return value;
	}
	
	public String getRandomPhoneCheckNum(String key) {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Returns "" for a key that has never been set.
		String value = sharedPreference.getString(key, "");
		return value;
	}

	public void setRandomPhoneCheckNum(String value) {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString("randomCheck", value);
		// commit writes the change before returning; its success flag is ignored.
		editor.commit();
	}
	
	public void setRandomPhoneCheckNum(String key, String value) {
		SharedPreferences sharedPreference = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(key, value);
		// This write can overwrite "randomCheck" if that same key is passed in.
		editor.commit();
	}
	

}
