/*
 * Maps a CORP_EXTEND_DETAIL row holding two int ids, DETAIL_ID and EXTEND_ID, through the
 * droidparts Entity base class; both read 0 until set.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="CORP_EXTEND_DETAIL")
public class CorpExtendDetail  extends Entity{

	private static final long serialVersionUID = 1L;
	@Column(name="DETAIL_ID")
	private int DETAIL_ID;
	@Column(name="EXTEND_ID")
	private int EXTEND_ID;
	public int getDETAIL_ID() {
		return DETAIL_ID;
	}
	public void setDETAIL_ID(int dETAIL_ID) {
		DETAIL_ID = dETAIL_ID;
	}
	public int getEXTEND_ID() {
		return EXTEND_ID;
	}
	public void setEXTEND_ID(int eXTEND_ID) {
		EXTEND_ID = eXTEND_ID;
	}
	
}
