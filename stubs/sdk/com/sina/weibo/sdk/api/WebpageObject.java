// Stand-in for the Sina Weibo share SDK's com.sina.weibo.sdk.api.WebpageObject (not served by any
// registry): the web page part of a share.
package com.sina.weibo.sdk.api;

public class WebpageObject {

	public String identify;
	public String title;
	public String description;
	public byte[] thumbData;
	public String actionUrl;
}
