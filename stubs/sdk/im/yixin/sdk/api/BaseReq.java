// Stand-in for the Yixin SDK's im.yixin.sdk.api.BaseReq (not served by any registry): a request to
// Yixin.
package im.yixin.sdk.api;

public class BaseReq {

	public String transaction;
}
