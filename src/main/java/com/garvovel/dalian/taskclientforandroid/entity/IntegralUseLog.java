/*
 * Maps an INTEGRAL_USE_LOG row through the droidparts Entity base class, with every column held as
 * String and read or written through plain accessors. Fields and accessors are interleaved, but
 * each column is tied to its field by the annotation name, not by where the field is declared.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="INTEGRAL_USE_LOG")
public class IntegralUseLog extends Entity{
	private static final long serialVersionUID = 1L;
	@Column(name="USE_ID")
	private String USE_ID;
	@Column(name="APCLIENT_ID")
	private String APCLIENT_ID;
	/**
	 * Amount and time are text here, unlike BrowseLog's int integrals and long time, so arithmetic
	 * or sorting needs parsing first. Integer.parseInt throws NumberFormatException on null or
	 * empty text.
	 */
	@Column(name="USE_INTEGRAL")
	private String USE_INTEGRAL;
	@Column(name="USE_TIME")
	private String USE_TIME;
	@Column(name="USE_TYPE")
	private String USE_TYPE;
	
	public String getUSE_ID() {
		return USE_ID;
	}

	public void setUSE_ID(String uSE_ID) {
		USE_ID = uSE_ID;
	}

	public String getAPCLIENT_ID() {
		return APCLIENT_ID;
	}

	public void setAPCLIENT_ID(String aPCLIENT_ID) {
		APCLIENT_ID = aPCLIENT_ID;
	}

	public String getUSE_INTEGRAL() {
		return USE_INTEGRAL;
	}

	public void setUSE_INTEGRAL(String uSE_INTEGRAL) {
		USE_INTEGRAL = uSE_INTEGRAL;
	}

	public String getUSE_TIME() {
		return USE_TIME;
	}

	public void setUSE_TIME(String uSE_TIME) {
		USE_TIME = uSE_TIME;
	}

	public String getUSE_TYPE() {
		return USE_TYPE;
	}

	public void setUSE_TYPE(String uSE_TYPE) {
		USE_TYPE = uSE_TYPE;
	}

	@Column(name="USE_INFO")	
	private String USE_INFO;
	
	public String getUSE_INFO() {
		return USE_INFO;
	}

	public void setUSE_INFO(String uSE_INFO) {
		USE_INFO = uSE_INFO;
	}

	/**
	 * Money, cash way and pay code are also plain text, with no format enforced by this class.
	 */
	@Column(name="USE_MONEY")
	private String USE_MONEY;
	@Column(name="CASH_WAY")
	private String CASH_WAY;
	@Column(name="PAY_CODE")
	private String PAY_CODE;
	
	public String getUSE_MONEY() {
		return USE_MONEY;
	}

	public void setUSE_MONEY(String uSE_MONEY) {
		USE_MONEY = uSE_MONEY;
	}

	public String getCASH_WAY() {
		return CASH_WAY;
	}

	public void setCASH_WAY(String cASH_WAY) {
		CASH_WAY = cASH_WAY;
	}

	public String getPAY_CODE() {
		return PAY_CODE;
	}

	public void setPAY_CODE(String pAY_CODE) {
		PAY_CODE = pAY_CODE;
	}

	
}
