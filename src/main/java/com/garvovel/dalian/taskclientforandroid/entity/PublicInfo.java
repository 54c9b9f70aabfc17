/*
 * Maps one row of the PUBLIC_INFO table through the DroidParts ORM, which reads and writes the
 * annotated fields, so each field's @Column name is the column it fills. Field names match their
 * column names exactly. The setters assign without this because each parameter differs from its
 * field only in the case of its first letter.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name = "PUBLIC_INFO")
public class PublicInfo extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * The int and long columns start at 0 on a new instance, so a row saved without setting them
	 * stores 0, not null.
	 */
	@Column(name = "PUBLIC_ID")
	private int PUBLIC_ID;

	@Column(name = "PUBLIC_TYPE")
	private String PUBLIC_TYPE;

	@Column(name = "PUBLIC_NAME")
	private String PUBLIC_NAME;

	@Column(name = "PUBLIC_VALUE")
	private String PUBLIC_VALUE;

	@Column(name = "PUBLIC_TIME")
	private long PUBLIC_TIME;

	@Column(name = "CLIENT_ID")
	private int CLIENT_ID;

	@Column(name = "PUBLIC_VALUE2")
	private String PUBLIC_VALUE2;

	@Column(name = "PUBLIC_VALUE3")
	private String PUBLIC_VALUE3;
	
	@Column(name = "ORDER_ID")
	private int ORDER_ID;

	private String rowguid;

	public String getRowguid() {
		return rowguid;
	}

	public void setRowguid(String rowguid) {
		this.rowguid = rowguid;
	}

	public int getPUBLIC_ID() {
		return PUBLIC_ID;
	}

	public void setPUBLIC_ID(int pUBLIC_ID) {
		PUBLIC_ID = pUBLIC_ID;
	}

	public String getPUBLIC_TYPE() {
		return PUBLIC_TYPE;
	}

	public void setPUBLIC_TYPE(String pUBLIC_TYPE) {
		PUBLIC_TYPE = pUBLIC_TYPE;
	}

	public String getPUBLIC_NAME() {
		return PUBLIC_NAME;
	}

	public void setPUBLIC_NAME(String pUBLIC_NAME) {
		PUBLIC_NAME = pUBLIC_NAME;
	}

	public String getPUBLIC_VALUE() {
		return PUBLIC_VALUE;
	}

	public void setPUBLIC_VALUE(String pUBLIC_VALUE) {
		PUBLIC_VALUE = pUBLIC_VALUE;
	}

	public long getPUBLIC_TIME() {
		return PUBLIC_TIME;
	}

	public void setPUBLIC_TIME(long pUBLIC_TIME) {
		PUBLIC_TIME = pUBLIC_TIME;
	}

	public int getCLIENT_ID() {
		return CLIENT_ID;
	}

	public void setCLIENT_ID(int cLIENT_ID) {
		CLIENT_ID = cLIENT_ID;
	}

	public String getPUBLIC_VALUE2() {
		return PUBLIC_VALUE2;
	}

	public void setPUBLIC_VALUE2(String pUBLIC_VALUE2) {
		PUBLIC_VALUE2 = pUBLIC_VALUE2;
	}

	public String getPUBLIC_VALUE3() {
		return PUBLIC_VALUE3;
	}

	public void setPUBLIC_VALUE3(String pUBLIC_VALUE3) {
		PUBLIC_VALUE3 = pUBLIC_VALUE3;
	}

	public int getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(int oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}
	
	
}
