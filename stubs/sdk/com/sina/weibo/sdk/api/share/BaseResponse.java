// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served by any
// registry): the Weibo client's answer to a share, errCode 0 ok, 1 cancelled, 2 failed. In an intent
// it travels as the int extra EXTRA_ERRCODE (see IWeiboShareAPI.handleWeiboResponse).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

	public int errCode;
}
