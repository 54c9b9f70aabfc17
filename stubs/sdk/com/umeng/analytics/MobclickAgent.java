// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served by any
// registry): nothing is reported anywhere; events are kept in MobclickAgent.events (event ids in the
// order sent) for a test to read.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class MobclickAgent {

	/** Ids of the events sent with onEvent, oldest first. */
	public static final List<String> events = new ArrayList<String>();

	/**
	 * Empty here, and so is onPause; the Umeng SDK records session start and end in them.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void updateOnlineConfig(Context context) {
	}
}
