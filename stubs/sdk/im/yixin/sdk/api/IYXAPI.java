// Stand-in for the Yixin SDK's im.yixin.sdk.api.IYXAPI (not served by any registry): Yixin takes every
// request; sendRequest keeps it in YXAPIFactory.requests and returns true.
package im.yixin.sdk.api;

public interface IYXAPI {

	boolean sendRequest(BaseReq req);
}
