// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.utils.Utility (not served by any registry):
// only generateGUID, a random UUID text.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
