// Stand-in for the Umeng feedback SDK's com.umeng.fb.FeedbackAgent (not served by any registry): no
// feedback screen; FeedbackAgent.opened counts the startFeedbackActivity calls.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	/** How many times the feedback screen was asked for. */
	public static int opened;

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		opened++;
	}
}
