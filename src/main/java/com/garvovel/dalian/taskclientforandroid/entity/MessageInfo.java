/*
 * Maps a MESSAGE_INFO row through the droidparts Entity base class with plain accessors. Only the
 * TYPE column is declared nullable; the other columns use the annotation's default, and the int
 * fields IS_READ, P_TYPE and RELATIVE_ID read 0 until set.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="MESSAGE_INFO")
public class MessageInfo extends Entity {
	private static final long serialVersionUID = 1L;

	@Column(name="MESSAGE_ID")
	private String MESSAGE_ID;
	
	@Column(name="MESSAGE_CAPTION")
	private String MESSAGE_CAPTION;
	
	@Column(name="MESSAGE_INFO")
	private String MESSAGE_INFO;
	
	/**
	 * The time is kept as text, not as a long like BrowseLog's BR_TIME.
	 */
	@Column(name="MESSAGE_TIME")
	private String MESSAGE_TIME;
	
	/**
	 * The read state is an int, not a boolean, so callers compare numbers, and an unset row reads
	 * as 0.
	 */
	@Column(name="IS_READ")
	private int IS_READ;
	
	@Column(name="MESSAGE_FROM")
	private String MESSAGE_FROM;
	
	@Column(name="READ_AP")
	private String READ_AP;
	
	@Column(name="P_TYPE")
	private int P_TYPE;
	@Column(name="RELATIVE_ID")
	private int RELATIVE_ID;
	/**
	 * The 0 and 1 codes are stored as text, so a check should use "1".equals(getTYPE()), which
	 * also returns false when the value is null, rather than comparing with ==.
	 */
	@Column(name="TYPE",nullable=true)
	private String TYPE;//0我的信息、1推送
	
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getMESSAGE_ID() {
		return MESSAGE_ID;
	}
	public void setMESSAGE_ID(String mESSAGE_ID) {
		MESSAGE_ID = mESSAGE_ID;
	}
	public String getMESSAGE_CAPTION() {
		return MESSAGE_CAPTION;
	}
	public void setMESSAGE_CAPTION(String mESSAGE_CAPTION) {
		MESSAGE_CAPTION = mESSAGE_CAPTION;
	}
	public String getMESSAGE_INFO() {
		return MESSAGE_INFO;
	}
	public void setMESSAGE_INFO(String mESSAGE_INFO) {
		MESSAGE_INFO = mESSAGE_INFO;
	}
	public String getMESSAGE_TIME() {
		return MESSAGE_TIME;
	}
	public void setMESSAGE_TIME(String mESSAGE_TIME) {
		MESSAGE_TIME = mESSAGE_TIME;
	}
	public int getIS_READ() {
		return IS_READ;
	}
	public void setIS_READ(int iS_READ) {
		IS_READ = iS_READ;
	}
	public String getMESSAGE_FROM() {
		return MESSAGE_FROM;
	}
	public void setMESSAGE_FROM(String mESSAGE_FROM) {
		MESSAGE_FROM = mESSAGE_FROM;
	}
	public String getREAD_AP() {
		return READ_AP;
	}
	public void setREAD_AP(String rEAD_AP) {
		READ_AP = rEAD_AP;
	}
	public int getP_TYPE() {
		return P_TYPE;
	}
	public void setP_TYPE(int p_TYPE) {
		P_TYPE = p_TYPE;
	}
	public int getRELATIVE_ID() {
		return RELATIVE_ID;
	}
	public void setRELATIVE_ID(int rELATIVE_ID) {
		RELATIVE_ID = rELATIVE_ID;
	}
	
}
