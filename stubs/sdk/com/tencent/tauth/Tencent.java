// Stand-in for the Tencent open (QQ) SDK's com.tencent.tauth.Tencent (not served by any registry).
// QQ counts as installed and takes every share: shareToQQ / shareToQzone keep the Bundle in
// Tencent.qqShares / Tencent.qzoneShares and then, posted on the main looper, complete through the
// listener with the JSON object {"ret":0}. onActivityResult has nothing left to deliver.
package com.tencent.tauth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	/** Bundles shared to QQ friends, oldest first. */
	public static final List<Bundle> qqShares = new ArrayList<Bundle>();
	/** Bundles shared to QZone, oldest first. */
	public static final List<Bundle> qzoneShares = new ArrayList<Bundle>();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Records the share and reports success without starting QQ, unlike the QQ SDK, which hands
	 * the share to the QQ client.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		qqShares.add(params);
		complete(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		qzoneShares.add(params);
		complete(listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void complete(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject result = new JSONObject();
				try {
					result.put("ret", 0);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				listener.onComplete(result);
			}
		});
	}
}
