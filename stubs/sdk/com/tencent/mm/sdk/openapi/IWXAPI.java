// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any registry).
// WeChat counts as installed and supported; sendReq keeps the request in WXAPIFactory.requests.
// handleIntent: when the intent carries the int extra WXAPIFactory.EXTRA_ERRCODE (WeChat's answer, as
// when WeChat starts the app's wxapi.WXEntryActivity), it calls handler.onResp with a
// SendMessageToWX.Resp of that errCode and returns true; otherwise it returns false.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
