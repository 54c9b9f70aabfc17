/*
 * Maps one row of the USER_FAV table through the DroidParts ORM, linking a String user ID, a long
 * time value and an int ID exposed through getCropId.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name = "USER_FAV")
public class UserFav extends Entity {

	private static final long serialVersionUID = 1L;

	@Column(name = "USER_ID")
	private String userId;

	@Column(name = "LONG_FAV_TIME")
	private long longFavTime;

	/**
	 * This is an int, so an unset value is saved as 0.
	 */
	@Column(name = "CROP_ID")
	private int CropId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getLongFavTime() {
		return longFavTime;
	}

	public void setLongFavTime(long longFavTime) {
		this.longFavTime = longFavTime;
	}

	public int getCropId() {
		return CropId;
	}

	public void setCropId(int cropId) {
		CropId = cropId;
	}

}
