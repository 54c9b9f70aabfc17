/*
 * Gives SMS requests their own WebEntity type, handing the method name, parameter map and result
 * class unchanged to the webCon WebEntity constructor.
 */
package com.garvovel.dalian.taskclientforandroid.webConForMesg;

import java.util.LinkedHashMap;

/**
 * 短信请求的内容，与webCon.WebEntity相同
 */
public class WebEntity extends com.garvovel.dalian.taskclientforandroid.webCon.WebEntity {

	public WebEntity(String methodName, LinkedHashMap<String, String> map,
			Class<?> obClass) {
		super(methodName, map, obClass);
	}
}
