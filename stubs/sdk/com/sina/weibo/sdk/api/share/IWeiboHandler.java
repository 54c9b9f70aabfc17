// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.share.IWeiboHandler (not served by
// any registry): the callbacks an activity implements.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Request {
		void onRequest(BaseRequest request);
	}

	interface Response {
		void onResponse(BaseResponse response);
	}
}
