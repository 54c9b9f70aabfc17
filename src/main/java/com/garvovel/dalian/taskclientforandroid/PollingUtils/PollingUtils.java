/*
 * Schedules and cancels a repeating alarm that starts a given Service with a given action. Both
 * public methods build their PendingIntent through pollingIntent, with request code 0 and the same
 * class and action. A stop call therefore cancels only an alarm that a start call set with
 * matching arguments.
 */
package com.garvovel.dalian.taskclientforandroid.PollingUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询服务的开启和停止(AlarmManager定时启动Service)
 */
public class PollingUtils {

	/**
	 * 开启轮询服务
	 * 
	 * @param seconds
	 *            间隔(秒)
	 */
	public static void startPollingService(Context context, int seconds,
			Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = pollingIntent(context, cls, action);

		// 从现在开始，每隔seconds秒启动一次服务
		long triggerAtTime = SystemClock.elapsedRealtime();
		// The first run fires at once. The interval is the int product seconds * 1000, so 5
		// becomes 5000 ms. ELAPSED_REALTIME does not wake the device, so an alarm that comes due
		// during sleep fires on wake.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime,
				seconds * 1000, pendingIntent);
	}

	/**
	 * 停止轮询服务
	 */
	public static void stopPollingService(Context context, Class<?> cls,
			String action) {
		AlarmManager manager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 取消正在执行的服务
		manager.cancel(pollingIntent(context, cls, action));
	}

	// 启动与停止用同一个PendingIntent
	private static PendingIntent pollingIntent(Context context, Class<?> cls,
			String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
