/*
 * Maps one row of the BROWSE_LOG table through the droidparts Entity base class: each @Column
 * field is read and written under the name in its annotation, and plain getters and setters expose
 * the fields with no checks or conversion. Rows relate to other tables only through matching
 * values, such as EXTEND_ID and FORWARD_ID, and nothing here enforces those links.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="BROWSE_LOG")
public class BrowseLog extends Entity{
	private static final long serialVersionUID = 1L;
	@Column(name="BROWSE_ID")
	private String BROWSE_ID;
	@Column(name="FORWARD_ID")
	private String FORWARD_ID;
	@Column(name="EXTEND_ID")
	private int EXTEND_ID;
	/**
	 * The time is a long here, while CorpExtendMain keeps its times as String, so values moved
	 * between the two need converting.
	 */
	@Column(name="BR_TIME")
	private long BR_TIME;
	@Column(name="P_INFO")
	private String P_INFO;
	/**
	 * Integral counts are primitive ints, so an unset one reads as 0 rather than null.
	 */
	@Column(name="TOTAL_INTEGRAL")
	private int TOTAL_INTEGRAL;
	@Column(name="YD_INTEGRAL")
	private int YD_INTEGRAL;
	@Column(name="TB_INTEGRAL")
	private int TB_INTEGRAL;
	@Column(name="XZ_INTEGRAL")
	private int XZ_INTEGRAL;
	public String getBROWSE_ID() {
		return BROWSE_ID;
	}

	public void setBROWSE_ID(String bROWSE_ID) {
		BROWSE_ID = bROWSE_ID;
	}

	public String getFORWARD_ID() {
		return FORWARD_ID;
	}

	public void setFORWARD_ID(String fORWARD_ID) {
		FORWARD_ID = fORWARD_ID;
	}

	public int getEXTEND_ID() {
		return EXTEND_ID;
	}

	public void setEXTEND_ID(int eXTEND_ID) {
		EXTEND_ID = eXTEND_ID;
	}

	public long getBR_TIME() {
		return BR_TIME;
	}

	public void setBR_TIME(long bR_TIME) {
		BR_TIME = bR_TIME;
	}

	public String getP_INFO() {
		return P_INFO;
	}

	public void setP_INFO(String p_INFO) {
		P_INFO = p_INFO;
	}

	public int getTOTAL_INTEGRAL() {
		return TOTAL_INTEGRAL;
	}

	public void setTOTAL_INTEGRAL(int tOTAL_INTEGRAL) {
		TOTAL_INTEGRAL = tOTAL_INTEGRAL;
	}

	public int getYD_INTEGRAL() {
		return YD_INTEGRAL;
	}

	public void setYD_INTEGRAL(int yD_INTEGRAL) {
		YD_INTEGRAL = yD_INTEGRAL;
	}

	public int getTB_INTEGRAL() {
		return TB_INTEGRAL;
	}

	public void setTB_INTEGRAL(int tB_INTEGRAL) {
		TB_INTEGRAL = tB_INTEGRAL;
	}

	public int getXZ_INTEGRAL() {
		return XZ_INTEGRAL;
	}

	public void setXZ_INTEGRAL(int xZ_INTEGRAL) {
		XZ_INTEGRAL = xZ_INTEGRAL;
	}
	
}
