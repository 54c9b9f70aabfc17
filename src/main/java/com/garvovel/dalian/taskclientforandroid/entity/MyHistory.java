/*
 * Holds one history entry in memory only: it is not a droidparts Entity and has no column
 * annotations. Every field is a String, including EXTEND_ID, which the stored tables keep as an
 * int, so matching the two needs a conversion such as String.valueOf.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

public class MyHistory {
	private String EXTEND_TYPE;
	private String TITLE_INFO;
	private String TOTAL_INTEGRAL;
	private String EXTEND_ID;
	private String VIEW_INTEGRAL;
	
	public String getVIEW_INTEGRAL() {
		return VIEW_INTEGRAL;
	}
	public void setVIEW_INTEGRAL(String vIEW_INTEGRAL) {
		VIEW_INTEGRAL = vIEW_INTEGRAL;
	}
	public String getEXTEND_ID() {
		return EXTEND_ID;
	}
	public void setEXTEND_ID(String eXTEND_ID) {
		EXTEND_ID = eXTEND_ID;
	}
	public String getEXTEND_TYPE() {
		return EXTEND_TYPE;
	}
	public void setEXTEND_TYPE(String eXTEND_TYPE) {
		EXTEND_TYPE = eXTEND_TYPE;
	}
	public String getTITLE_INFO() {
		return TITLE_INFO;
	}
	public void setTITLE_INFO(String tITLE_INFO) {
		TITLE_INFO = tITLE_INFO;
	}
	public String getTOTAL_INTEGRAL() {
		return TOTAL_INTEGRAL;
	}
	public void setTOTAL_INTEGRAL(String tOTAL_INTEGRAL) {
		TOTAL_INTEGRAL = tOTAL_INTEGRAL;
	}
	
}
