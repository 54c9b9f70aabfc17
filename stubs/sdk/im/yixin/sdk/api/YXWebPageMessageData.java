// Stand-in for the Yixin SDK's im.yixin.sdk.api.YXWebPageMessageData (not served by any registry): a
// web page to share.
package im.yixin.sdk.api;

public class YXWebPageMessageData implements YXMessage.YXMessageData {

	public String webPageUrl;

	public YXWebPageMessageData() {
	}

	public YXWebPageMessageData(String url) {
		this.webPageUrl = url;
	}
}
