// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any
// registry): WeChat's answer, errCode one of ErrCode.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
