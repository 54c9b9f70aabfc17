// Stand-in for the Tencent open (QQ) SDK's com.tencent.open.utils.ThreadManager (not served by any
// registry): only getMainHandler, a Handler on the main looper.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
