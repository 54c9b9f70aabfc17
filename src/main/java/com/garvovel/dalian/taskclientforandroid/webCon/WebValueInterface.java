package com.garvovel.dalian.taskclientforandroid.webCon;

/*
 * 连接服务器 返回值接口
 * 
 */
public interface WebValueInterface {
	/*
	 * 连接返回封装值
	 */
	public void getReturnValue(String methodName, Object value);
}
