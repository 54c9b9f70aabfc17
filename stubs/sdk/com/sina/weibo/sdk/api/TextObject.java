// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.TextObject (not served by any
// registry): the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
	public String actionUrl;
}
