// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.net.RequestListener (not served by any
// registry): the callbacks of a Weibo open-API request (the app makes none).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
