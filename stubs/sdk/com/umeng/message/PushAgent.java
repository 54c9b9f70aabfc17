// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent (not served by any registry): no push
// channel; PushAgent.enabled says whether enable() was called, PushAgent.appStarts counts onAppStart().
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public static boolean enabled;
	public static int appStarts;

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
		appStarts++;
	}
}
