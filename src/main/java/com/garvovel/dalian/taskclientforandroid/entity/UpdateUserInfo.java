/*
 * Plain holder of seven String values, several named like the point and balance columns of
 * UserInfo. It has no ORM annotations, so nothing here is stored in a table. Every field is a
 * String, so any number or time it carries arrives unparsed and callers must convert it.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

public class UpdateUserInfo {

	/**
	 * Fields keep the upper-case column style, so each setter parameter differs only by the case
	 * of its first letter, and the assignment works without this.
	 */
	private String SYSTEM_TIME;

	private String TOTAL_INTEGRAL;

	private String TOTAL_USE;

	private String BALANCE_INTEGRA;

	private String YESTERDAY_INCOME;

	private String TODAY_VIEW;

	private String LAST_CONSUMPTION;

	public String getSYSTEM_TIME() {
		return SYSTEM_TIME;
	}

	public void setSYSTEM_TIME(String sYSTEM_TIME) {
		SYSTEM_TIME = sYSTEM_TIME;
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

	public String getYESTERDAY_INCOME() {
		return YESTERDAY_INCOME;
	}

	public void setYESTERDAY_INCOME(String yESTERDAY_INCOME) {
		YESTERDAY_INCOME = yESTERDAY_INCOME;
	}

	public String getTODAY_VIEW() {
		return TODAY_VIEW;
	}

	public void setTODAY_VIEW(String tODAY_VIEW) {
		TODAY_VIEW = tODAY_VIEW;
	}

	public String getLAST_CONSUMPTION() {
		return LAST_CONSUMPTION;
	}

	public void setLAST_CONSUMPTION(String lAST_CONSUMPTION) {
		LAST_CONSUMPTION = lAST_CONSUMPTION;
	}

}
