// Stand-in for the Yixin SDK's im.yixin.sdk.api.SendMessageToYX (not served by any registry): the
// share request.
package im.yixin.sdk.api;

public class SendMessageToYX {

	public static class Req extends BaseReq {

		public YXMessage message;
		public int scene;
	}
}
