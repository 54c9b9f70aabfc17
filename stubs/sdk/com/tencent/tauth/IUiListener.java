// Stand-in for the Tencent open (QQ) SDK's com.tencent.tauth.IUiListener (not served by any
// registry): the outcome of a QQ / QZone share.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
