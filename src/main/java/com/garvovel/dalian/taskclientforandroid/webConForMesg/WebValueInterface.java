/*
 * Callback that receives a request's method name and its parsed or raw result.
 */
package com.garvovel.dalian.taskclientforandroid.webConForMesg;

public interface WebValueInterface {
	/**
	 * 获取到数据后回调方法
	 * @param method
	 * @param obValue 返回的参数
	 */
	abstract void getReturnValue(String method,Object obValue);
	
}
