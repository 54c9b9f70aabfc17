/*
 * Turns an HTML fragment into trimmed plain text, and turns null into an empty string.
 */
package com.garvovel.dalian.taskclientforandroid.util;

import android.text.Html;

/**
 * HTML工具类
 */
public class HtmlUtil {

	/**
	 * 取HTML的纯文本(分享描述用)，null返回""
	 */
	public static String getTextFromHtml(String html) {
		if (html == null) {
			return "";
		}
		// 图片标签转成的占位符(U+FFFC)去掉
		return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
	}
}
