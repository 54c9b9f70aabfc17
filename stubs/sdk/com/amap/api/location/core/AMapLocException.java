// Stand-in for the AMap location SDK 1.x's com.amap.api.location.core.AMapLocException (not served by
// any registry): the outcome of a fix, error code 0 = success.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException() {
		this(0, "success");
	}

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
