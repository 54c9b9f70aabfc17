/*
 * Maps one CORP_EXTEND_MAIN row through the droidparts Entity base class, with every annotated
 * column marked nullable and exposed through plain getters and setters that neither check nor
 * convert values. Most values, including the times and integral amounts, are held as String, while
 * EXTEND_ID, EXTEND_STATE and TOP_FLAG are primitive ints. One field, strLeftTime, has no @Column
 * and so lives only in memory beside the stored columns.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="CORP_EXTEND_MAIN")
public class CorpExtendMain extends Entity{

	private static final long serialVersionUID = 1L;
	/**
	 * nullable=true on a primitive int still leaves the Java field unable to hold null, so an
	 * unset value reads as 0. EXTEND_ID has the same column name and int type as in
	 * CorpExtendDetail, BrowseLog and ForwardLog, so rows can be matched on it.
	 */
	@Column(name="EXTEND_ID",nullable=true)
	private int EXTEND_ID;
	@Column(name="CORP_CODE",nullable=true)
	private String CORP_CODE;
	/**
	 * Free text, so comparisons need equals rather than ==, since two equal strings need not be
	 * the same object.
	 */
	@Column(name="EXTEND_TYPE",nullable=true)
	private String EXTEND_TYPE;//测试、任务
	@Column(name="EXTEND_STATE",nullable=true)
	private int EXTEND_STATE;
	@Column(name="TITLE_INFO",nullable=true)
	private String TITLE_INFO;
	@Column(name="TITLE_PICTURE",nullable=true)
	private String TITLE_PICTURE;
	@Column(name="EXTEND_CONTENT",nullable=true)
	private String EXTEND_CONTENT;
	@Column(name="EXTEND_URL",nullable=true)
	private String EXTEND_URL;
	/**
	 * Begin, end and release times are stored as text in whatever format the setter receives.
	 * Ordering them as strings matches time order only if that format sorts that way, for example
	 * zero-padded and year first.
	 */
	@Column(name="BEGIN_TIME",nullable=true)
	private String BEGIN_TIME;
	@Column(name="END_TIME",nullable=true)
	private String END_TIME;
	@Column(name="RELEASE_TIME",nullable=true)
	private String RELEASE_TIME;
	/**
	 * Integral amounts are text, for example "10". Summing them needs Integer.parseInt, which
	 * throws NumberFormatException on null, empty or non-numeric text.
	 */
	@Column(name="TOTAL_INTEGRAL",nullable=true)
	private String TOTAL_INTEGRAL;
	@Column(name="ZF_INTEGRAL",nullable=true)
	private String ZF_INTEGRAL;
	@Column(name="YD_INTEGRAL",nullable=true)
	private String YD_INTEGRAL;
	@Column(name="TB_INTEGRAL",nullable=true)
	private String TB_INTEGRAL;
	@Column(name="XZ_INTEGRAL",nullable=true)
	private String XZ_INTEGRAL;
	@Column(name="COCLIENT_NAME",nullable=true)
	private String COCLIENT_NAME;//企业名称
	@Column(name="TT_OBJ",nullable=true)
	private String TT_OBJ;//任务领取标示：ZC用户、APCODE
	/**
	 * Also text, like the other integral fields here, unlike the int integrals in BrowseLog.
	 */
	@Column(name="CUR_INTEGRAL",nullable=true)
	private String CUR_INTEGRAL;//该任务被浏览后会获取的积分
	@Column(name="QR_CODE",nullable=true)
	private String QR_CODE;//二维码
	@Column(name="ORTHER_INFO",nullable=true)
	private String ORTHER_INFO;
	@Column(name="ORTHER_PAGE_INFO",nullable=true)
	private String ORTHER_PAGE_INFO;
	/**
	 * The forward status is a String rather than a boolean, so checks must compare text values.
	 */
	@Column(name="FORWARDS",nullable=true)
	private String FORWARDS;//是否转发
	/**
	 * Primitive int, so an unset flag reads as 0.
	 */
	@Column(name="TOP_FLAG",nullable=true)
	private int TOP_FLAG;//置顶标记
	
	public String getORTHER_PAGE_INFO() {
		return ORTHER_PAGE_INFO;
	}
	public void setORTHER_PAGE_INFO(String oRTHER_PAGE_INFO) {
		ORTHER_PAGE_INFO = oRTHER_PAGE_INFO;
	}
	public String getFORWARDS() {
		return FORWARDS;
	}
	public void setFORWARDS(String fORWARDS) {
		FORWARDS = fORWARDS;
	}
	private String strLeftTime;
	
	public String getStrLeftTime() {
		return strLeftTime;
	}
	public void setStrLeftTime(String strLeftTime) {
		this.strLeftTime = strLeftTime;
	}
	public String getCOCLIENT_NAME() {
		return COCLIENT_NAME;
	}
	public void setCOCLIENT_NAME(String cOCLIENT_NAME) {
		COCLIENT_NAME = cOCLIENT_NAME;
	}
	public String getEXTEND_URL() {
		return EXTEND_URL;
	}
	public void setEXTEND_URL(String eXTEND_URL) {
		EXTEND_URL = eXTEND_URL;
	}
	
	public String getRELEASE_TIME() {
		return RELEASE_TIME;
	}
	public void setRELEASE_TIME(String rELEASE_TIME) {
		RELEASE_TIME = rELEASE_TIME;
	}
	public int getEXTEND_ID() {
		return EXTEND_ID;
	}
	public void setEXTEND_ID(int eXTEND_ID) {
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
	public String getTITLE_PICTURE() {
		return TITLE_PICTURE;
	}
	public void setTITLE_PICTURE(String tITLE_PICTURE) {
		TITLE_PICTURE = tITLE_PICTURE;
	}
	public String getEXTEND_CONTENT() {
		return EXTEND_CONTENT;
	}
	public void setEXTEND_CONTENT(String eXTEND_CONTENT) {
		EXTEND_CONTENT = eXTEND_CONTENT;
	}
	public String getBEGIN_TIME() {
		return BEGIN_TIME;
	}
	public void setBEGIN_TIME(String bEGIN_TIME) {
		BEGIN_TIME = bEGIN_TIME;
	}
	public String getEND_TIME() {
		return END_TIME;
	}
	public void setEND_TIME(String eND_TIME) {
		END_TIME = eND_TIME;
	}
	public String getTOTAL_INTEGRAL() {
		return TOTAL_INTEGRAL;
	}
	public void setTOTAL_INTEGRAL(String tOTAL_INTEGRAL) {
		TOTAL_INTEGRAL = tOTAL_INTEGRAL;
	}
	public String getZF_INTEGRAL() {
		return ZF_INTEGRAL;
	}
	public void setZF_INTEGRAL(String zF_INTEGRAL) {
		ZF_INTEGRAL = zF_INTEGRAL;
	}
	public String getYD_INTEGRAL() {
		return YD_INTEGRAL;
	}
	public void setYD_INTEGRAL(String yD_INTEGRAL) {
		YD_INTEGRAL = yD_INTEGRAL;
	}
	public String getTB_INTEGRAL() {
		return TB_INTEGRAL;
	}
	public void setTB_INTEGRAL(String tB_INTEGRAL) {
		TB_INTEGRAL = tB_INTEGRAL;
	}
	public String getXZ_INTEGRAL() {
		return XZ_INTEGRAL;
	}
	public void setXZ_INTEGRAL(String xZ_INTEGRAL) {
		XZ_INTEGRAL = xZ_INTEGRAL;
	}
	public String getCUR_INTEGRAL() {
		return CUR_INTEGRAL;
	}
	public void setCUR_INTEGRAL(String cUR_INTEGRAL) {
		CUR_INTEGRAL = cUR_INTEGRAL;
	}
	public int getEXTEND_STATE() {
		return EXTEND_STATE;
	}
	public void setEXTEND_STATE(int eXTEND_STATE) {
		EXTEND_STATE = eXTEND_STATE;
	}
	public String getCORP_CODE() {
		return CORP_CODE;
	}
	public void setCORP_CODE(String cORP_CODE) {
		CORP_CODE = cORP_CODE;
	}
	public String getTT_OBJ() {
		return TT_OBJ;
	}
	public void setTT_OBJ(String tT_OBJ) {
		TT_OBJ = tT_OBJ;
	}
	public String getQR_CODE() {
		return QR_CODE;
	}
	public void setQR_CODE(String qR_CODE) {
		QR_CODE = qR_CODE;
	}
	public String getORTHER_INFO() {
		return ORTHER_INFO;
	}
	public void setORTHER_INFO(String oRTHER_INFO) {
		ORTHER_INFO = oRTHER_INFO;
	}
	public int getTOP_FLAG() {
		return TOP_FLAG;
	}
	public void setTOP_FLAG(int tOP_FLAG) {
		TOP_FLAG = tOP_FLAG;
	}
	
}
