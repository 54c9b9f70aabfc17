// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (not served by
// any registry): makes the IWeiboShareAPI described there. WeiboShareSDK.requests keeps every request
// sent, oldest first.
package com.sina.weibo.sdk.api.share;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	/** Requests handed to the Weibo client, oldest first. */
	public static final List<BaseRequest> requests = new ArrayList<BaseRequest>();

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			// Only records the request and reports success, where the Weibo SDK hands the request
			// to the Weibo client.
			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				requests.add(request);
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(BaseResponse.EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERRCODE, 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
