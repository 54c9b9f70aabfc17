// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served by any registry):
// a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

	public String transaction;
}
