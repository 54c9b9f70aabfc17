// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener (not served by any
// registry). Status: 0 update found, 1 no update, 2 not on Wi-Fi, 3 time-out.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
