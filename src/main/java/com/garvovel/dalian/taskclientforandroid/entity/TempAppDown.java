package com.garvovel.dalian.taskclientforandroid.entity;

/**
 * Plain holder pairing an extend ID with a package name; it extends no ORM entity and carries no
 * annotations, so it is not mapped to any table.
 */
public class TempAppDown {
	/**
	 * 本地存储正在下载的广告ID和软件包名
	 */

	private String extendId;

	private String packegeName;

	public String getExtendId() {
		return extendId;
	}

	public void setExtendId(String extendId) {
		this.extendId = extendId;
	}

	public String getPackegeName() {
		return packegeName;
	}

	public void setPackegeName(String packegeName) {
		this.packegeName = packegeName;
	}

}
