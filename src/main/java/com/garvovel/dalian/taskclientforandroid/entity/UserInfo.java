/*
 * Maps the user_info table through the DroidParts ORM as one flat record of 34 text columns, with
 * row identity left to the Entity superclass. Every column is a nullable String, so nothing is
 * parsed or checked on save or load, and any value may come back null. The first 31 fields keep
 * their column names as they stand. The last three use camelCase field names that differ from
 * their columns, so queries must use the annotation names.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name = "user_info")
public class UserInfo extends Entity {

	/**
	 * 用户信息模型
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declared nullable like every column in this class; a null passed to a setter is written as
	 * SQL NULL rather than rejected.
	 */
	@Column(name = "APCLIENT_ID", nullable = true)
	private String APCLIENT_ID;

	@Column(name = "APCLIENT_NAME", nullable = true)
	private String APCLIENT_NAME;

	@Column(name = "HEAD_P", nullable = true)
	private String HEAD_P;

	@Column(name = "APCLIENT_SEX", nullable = true)
	private String APCLIENT_SEX;

	@Column(name = "APCLIENT_BIRTHDAY", nullable = true)
	private String APCLIENT_BIRTHDAY;

	/**
	 * CUR_AGE is stored as separate text from APCLIENT_BIRTHDAY; nothing in this class derives one
	 * from the other, so a caller changing one must update the other itself.
	 */
	@Column(name = "CUR_AGE", nullable = true)
	private String CUR_AGE;

	@Column(name = "CAR_ID", nullable = true)
	private String CAR_ID;

	@Column(name = "PROVINCE", nullable = true)
	private String PROVINCE;

	@Column(name = "CITY", nullable = true)
	private String CITY;

	@Column(name = "AREA", nullable = true)
	private String AREA;

	/**
	 * Three separate phone columns; each setter changes only its own field, so nothing here keeps
	 * them distinct or in any order.
	 */
	@Column(name = "PHONE_CODE", nullable = true)
	private String PHONE_CODE;

	@Column(name = "PHONE_CODE2", nullable = true)
	private String PHONE_CODE2;

	@Column(name = "PHONE_CODE3", nullable = true)
	private String PHONE_CODE3;

	@Column(name = "OCCU_TYPE", nullable = true)
	private String OCCU_TYPE;

	@Column(name = "LOGIN_NAME", nullable = true)
	private String LOGIN_NAME;

	/**
	 * Stored exactly as the caller passes it; this class transforms no value before it is saved.
	 */
	@Column(name = "LOGIN_PASS", nullable = true)
	private String LOGIN_PASS;

	@Column(name = "CHECK_CODE", nullable = true)
	private String CHECK_CODE;

	/**
	 * CHECK_TIME and CHECK_LONG are both text columns, so comparing or doing arithmetic on them
	 * needs parsing by the caller.
	 */
	@Column(name = "CHECK_TIME", nullable = true)
	private String CHECK_TIME;

	@Column(name = "CHECK_LONG", nullable = true)
	private String CHECK_LONG;

	@Column(name = "INCOME_TYPE", nullable = true)
	private String INCOME_TYPE;

	@Column(name = "APCLIENT_STATE", nullable = true)
	private String APCLIENT_STATE;

	@Column(name = "CORP_CODE", nullable = true)
	private String CORP_CODE;

	@Column(name = "CORP_POWER", nullable = true)
	private String CORP_POWER;

	/**
	 * These share names with fields of UpdateUserInfo, but nothing here copies values between the
	 * two classes; a caller must move each field across.
	 */
	@Column(name = "TOTAL_INTEGRAL", nullable = true)
	private String TOTAL_INTEGRAL;

	@Column(name = "TOTAL_USE", nullable = true)
	private String TOTAL_USE;

	@Column(name = "BALANCE_INTEGRA", nullable = true)
	private String BALANCE_INTEGRA;

	@Column(name = "BANK_CODE", nullable = true)
	private String BANK_CODE;

	@Column(name = "BANK_INFO", nullable = true)
	private String BANK_INFO;

	@Column(name = "REMARK", nullable = true)
	private String REMARK;

	@Column(name = "APCLIENT_HOBBY", nullable = true)
	private String APCLIENT_HOBBY;

	/**
	 * REG_TIME is plain text like the other time columns, so the ORM stores it with no date
	 * conversion.
	 */
	@Column(name = "REG_TIME", nullable = true)
	private String REG_TIME;

	/**
	 * From here on, field names differ from their columns, so SQL or selection strings must use
	 * TODAY_BROWSE_TOTAL_COUNT, YESTDAY_MONEY_EARN_VALUE and LAST_PAY.
	 */
	@Column(name = "TODAY_BROWSE_TOTAL_COUNT", nullable = true)
	private String todayBrowseTotalCount;

	@Column(name = "YESTDAY_MONEY_EARN_VALUE", nullable = true)
	private String yestdayMoneyEarnValue;

	@Column(name = "LAST_PAY", nullable = true)
	private String lastPayValue;

	public String getLastPayValue() {
		return lastPayValue;
	}

	public void setLastPayValue(String lastPayValue) {
		this.lastPayValue = lastPayValue;
	}

	public String getTodayBrowseTotalCount() {
		return todayBrowseTotalCount;
	}

	public void setTodayBrowseTotalCount(String todayBrowseTotalCount) {
		this.todayBrowseTotalCount = todayBrowseTotalCount;
	}

	public String getYestdayMoneyEarnValue() {
		return yestdayMoneyEarnValue;
	}

	public void setYestdayMoneyEarnValue(String yestdayMoneyEarnValue) {
		this.yestdayMoneyEarnValue = yestdayMoneyEarnValue;
	}

	public String getAPCLIENT_ID() {
		return APCLIENT_ID;
	}

	/**
	 * Setters for the upper-case fields assign without this because each parameter differs from
	 * its field only in the case of its first letter; renaming a parameter to match its field
	 * would turn the assignment into a self-assignment that changes nothing.
	 */
	public void setAPCLIENT_ID(String aPCLIENT_ID) {
		APCLIENT_ID = aPCLIENT_ID;
	}

	public String getAPCLIENT_NAME() {
		return APCLIENT_NAME;
	}

	public void setAPCLIENT_NAME(String aPCLIENT_NAME) {
		APCLIENT_NAME = aPCLIENT_NAME;
	}

	public String getHEAD_P() {
		return HEAD_P;
	}

	public void setHEAD_P(String hEAD_P) {
		HEAD_P = hEAD_P;
	}

	public String getAPCLIENT_SEX() {
		return APCLIENT_SEX;
	}

	public void setAPCLIENT_SEX(String aPCLIENT_SEX) {
		APCLIENT_SEX = aPCLIENT_SEX;
	}

	public String getAPCLIENT_BIRTHDAY() {
		return APCLIENT_BIRTHDAY;
	}

	public void setAPCLIENT_BIRTHDAY(String aPCLIENT_BIRTHDAY) {
		APCLIENT_BIRTHDAY = aPCLIENT_BIRTHDAY;
	}

	public String getCUR_AGE() {
		return CUR_AGE;
	}

	public void setCUR_AGE(String cUR_AGE) {
		CUR_AGE = cUR_AGE;
	}

	public String getCAR_ID() {
		return CAR_ID;
	}

	public void setCAR_ID(String cAR_ID) {
		CAR_ID = cAR_ID;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public void setPROVINCE(String pROVINCE) {
		PROVINCE = pROVINCE;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String cITY) {
		CITY = cITY;
	}

	public String getAREA() {
		return AREA;
	}

	public void setAREA(String aREA) {
		AREA = aREA;
	}

	public String getPHONE_CODE() {
		return PHONE_CODE;
	}

	public void setPHONE_CODE(String pHONE_CODE) {
		PHONE_CODE = pHONE_CODE;
	}

	public String getPHONE_CODE2() {
		return PHONE_CODE2;
	}

	public void setPHONE_CODE2(String pHONE_CODE2) {
		PHONE_CODE2 = pHONE_CODE2;
	}

	public String getPHONE_CODE3() {
		return PHONE_CODE3;
	}

	public void setPHONE_CODE3(String pHONE_CODE3) {
		PHONE_CODE3 = pHONE_CODE3;
	}

	public String getOCCU_TYPE() {
		return OCCU_TYPE;
	}

	public void setOCCU_TYPE(String oCCU_TYPE) {
		OCCU_TYPE = oCCU_TYPE;
	}

	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}

	public void setLOGIN_NAME(String lOGIN_NAME) {
		LOGIN_NAME = lOGIN_NAME;
	}

	public String getLOGIN_PASS() {
		return LOGIN_PASS;
	}

	public void setLOGIN_PASS(String lOGIN_PASS) {
		LOGIN_PASS = lOGIN_PASS;
	}

	public String getCHECK_CODE() {
		return CHECK_CODE;
	}

	public void setCHECK_CODE(String cHECK_CODE) {
		CHECK_CODE = cHECK_CODE;
	}

	public String getCHECK_TIME() {
		return CHECK_TIME;
	}

	public void setCHECK_TIME(String cHECK_TIME) {
		CHECK_TIME = cHECK_TIME;
	}

	public String getCHECK_LONG() {
		return CHECK_LONG;
	}

	public void setCHECK_LONG(String cHECK_LONG) {
		CHECK_LONG = cHECK_LONG;
	}

	public String getINCOME_TYPE() {
		return INCOME_TYPE;
	}

	public void setINCOME_TYPE(String iNCOME_TYPE) {
		INCOME_TYPE = iNCOME_TYPE;
	}

	/**
	 * The state is kept as text, so any check against known states is a string comparison done by
	 * callers.
	 */
	public String getAPCLIENT_STATE() {
		return APCLIENT_STATE;
	}

	public void setAPCLIENT_STATE(String aPCLIENT_STATE) {
		APCLIENT_STATE = aPCLIENT_STATE;
	}

	public String getCORP_CODE() {
		return CORP_CODE;
	}

	public void setCORP_CODE(String cORP_CODE) {
		CORP_CODE = cORP_CODE;
	}

	public String getCORP_POWER() {
		return CORP_POWER;
	}

	public void setCORP_POWER(String cORP_POWER) {
		CORP_POWER = cORP_POWER;
	}

	public String getTOTAL_INTEGRAL() {
		return TOTAL_INTEGRAL;
	}

	public void setTOTAL_INTEGRAL(String tOTAL_INTEGRAL) {
		TOTAL_INTEGRAL = tOTAL_INTEGRAL;
	}

	public String getTOTAL_USE() {
		return TOTAL_USE;
	}

	public void setTOTAL_USE(String tOTAL_USE) {
		TOTAL_USE = tOTAL_USE;
	}

	public String getBALANCE_INTEGRA() {
		return BALANCE_INTEGRA;
	}

	public void setBALANCE_INTEGRA(String bALANCE_INTEGRA) {
		BALANCE_INTEGRA = bALANCE_INTEGRA;
	}

	/**
	 * The bank fields are plain text columns in the same row, with no separate table or relation
	 * behind them.
	 */
	public String getBANK_CODE() {
		return BANK_CODE;
	}

	public void setBANK_CODE(String bANK_CODE) {
		BANK_CODE = bANK_CODE;
	}

	public String getBANK_INFO() {
		return BANK_INFO;
	}

	public void setBANK_INFO(String bANK_INFO) {
		BANK_INFO = bANK_INFO;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getAPCLIENT_HOBBY() {
		return APCLIENT_HOBBY;
	}

	public void setAPCLIENT_HOBBY(String aPCLIENT_HOBBY) {
		APCLIENT_HOBBY = aPCLIENT_HOBBY;
	}

	public String getREG_TIME() {
		return REG_TIME;
	}

	public void setREG_TIME(String rEG_TIME) {
		REG_TIME = rEG_TIME;
	}

}
