// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent (not served by any registry).
// update(Context) asks no server: it answers, posted on the main looper, with nextStatus and
// nextResponse (default: 1 = no update, with a non-null response) through the listener set, or, with
// no listener, shows the dialog when the status is 0 and auto popup is on. showUpdateDialog shows
// nothing; it keeps the response in shownDialogs. updateChecks counts update(Context) calls.
package com.umeng.update;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** The status the next checks answer: 0 update, 1 no update, 2 no Wi-Fi, 3 time-out. */
	public static int nextStatus = 1;
	/** The response the next checks answer with (may be set to null). */
	public static UpdateResponse nextResponse = new UpdateResponse();
	/** Responses passed to showUpdateDialog, oldest first. */
	public static final List<UpdateResponse> shownDialogs = new ArrayList<UpdateResponse>();
	public static int updateChecks;
	public static boolean updateOnlyWifi;
	public static boolean updateAutoPopup = true;

	private static UmengUpdateListener listener;

	/**
	 * Stored only: update never reads it or the network, whereas the Umeng SDK answers status 2
	 * when Wi-Fi is required but absent.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(final Context context) {
		updateChecks++;
		final int status = nextStatus;
		final UpdateResponse response = nextResponse;
		final UmengUpdateListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onUpdateReturned(status, response);
				} else if (status == 0 && updateAutoPopup) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		shownDialogs.add(response);
	}
}
