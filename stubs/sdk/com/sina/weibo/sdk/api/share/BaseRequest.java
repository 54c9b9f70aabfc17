// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.share.BaseRequest (not served by any
// registry).
package com.sina.weibo.sdk.api.share;

public class BaseRequest {

	public String transaction;
}
