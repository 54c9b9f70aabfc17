// Stand-in for the AMap location SDK 1.x's com.amap.api.location.LocationManagerProxy (not served by
// any registry): no positioning. requestLocationData hands LocationManagerProxy.nextFix (null by
// default: no fix is delivered) to the listener, posted on the main looper; destory() drops a fix not
// yet delivered. LocationManagerProxy.requests counts requestLocationData calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	/** The fix the next requests deliver; null delivers none. */
	public static AMapLocation nextFix;
	public static int requests;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Ignores provider, minTime and minDistance and never positions, only handing over nextFix,
	 * whereas the AMap SDK locates the device.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		requests++;
		final AMapLocation fix = nextFix;
		if (fix != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLocationChanged(fix);
				}
			});
		}
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
