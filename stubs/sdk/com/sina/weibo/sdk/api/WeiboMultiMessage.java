// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (not served by any
// registry): the parts of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
