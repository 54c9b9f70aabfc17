// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI (not served by
// any registry). The Weibo client counts as installed; sendRequest keeps the request in
// WeiboShareSDK.requests. handleWeiboResponse hands the answer an intent carries (int extra
// BaseResponse.EXTRA_ERRCODE) to the handler and returns true, or returns false when there is none.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean sendRequest(Activity activity, BaseRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
