/*
 * Maps a FORWARD_LOG row through the droidparts Entity base class, with plain accessors and no
 * checks.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="FORWARD_LOG")
public class ForwardLog extends Entity{
	private static final long serialVersionUID = 1L;
	/**
	 * A String id with the same type and column name as BrowseLog's FORWARD_ID, so browse rows can
	 * be matched to forward rows by equal text.
	 */
	@Column(name="FORWARD_ID")
	private String FORWARD_ID;
	@Column(name="APCLIENT_ID")
	private String APCLIENT_ID;
	@Column(name="EXTEND_ID")
	private int EXTEND_ID;
	/**
	 * The time is a long and the integral an int, and both read 0 when unset, unlike the text
	 * values in CorpExtendMain.
	 */
	@Column(name="FORWARD_TIME")
	private long FORWARD_TIME;
	@Column(name="ZF_INTEGRAL")
	private int ZF_INTEGRAL;
	public String getFORWARD_ID() {
		return FORWARD_ID;
	}
	public void setFORWARD_ID(String fORWARD_ID) {
		FORWARD_ID = fORWARD_ID;
	}
	public String getAPCLIENT_ID() {
		return APCLIENT_ID;
	}
	public void setAPCLIENT_ID(String aPCLIENT_ID) {
		APCLIENT_ID = aPCLIENT_ID;
	}
	public int getEXTEND_ID() {
		return EXTEND_ID;
	}
	public void setEXTEND_ID(int eXTEND_ID) {
		EXTEND_ID = eXTEND_ID;
	}
	public long getFORWARD_TIME() {
		return FORWARD_TIME;
	}
	public void setFORWARD_TIME(long fORWARD_TIME) {
		FORWARD_TIME = fORWARD_TIME;
	}
	public int getZF_INTEGRAL() {
		return ZF_INTEGRAL;
	}
	public void setZF_INTEGRAL(int zF_INTEGRAL) {
		ZF_INTEGRAL = zF_INTEGRAL;
	}
	
}
