/*
 * Holds one request: the method name, the parameter map and the class the reply is to be converted
 * to. LinkedHashMap keeps the parameters in the order they were put. Every instance made through
 * this constructor has isUpload false and no file.
 */
package com.garvovel.dalian.taskclientforandroid.webCon;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 一次请求的内容：方法名、参数、返回值要转换成的实体类
 */
public class WebEntity {

	private String methodName;
	private LinkedHashMap<String, String> map;
	private Class<?> obClass;
	// 此构造不上传文件
	private boolean isUpload = false;
	private File file = null;

	public WebEntity(String methodName, LinkedHashMap<String, String> map,
			Class<?> obClass) {
		this.methodName = methodName;
		this.map = map;
		this.obClass = obClass;
	}

	public String getMethodName() {
		return methodName;
	}

	public LinkedHashMap<String, String> getMap() {
		return map;
	}

	public Class<?> getObClass() {
		return obClass;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public File getFile() {
		return file;
	}
}
