/*
 * A plain in-memory pair of a phone code and a total integral, both String. It is not an Entity,
 * so nothing here stores it.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

public class MyRank {
	private String PHONE_CODE;
	private String TOTAL_INTEGRAL;
	public String getPHONE_CODE() {
		return PHONE_CODE;
	}
	public void setPHONE_CODE(String pHONE_CODE) {
		PHONE_CODE = pHONE_CODE;
	}
	public String getTOTAL_INTEGRAL() {
		return TOTAL_INTEGRAL;
	}
	public void setTOTAL_INTEGRAL(String tOTAL_INTEGRAL) {
		TOTAL_INTEGRAL = tOTAL_INTEGRAL;
	}
	
	
}
