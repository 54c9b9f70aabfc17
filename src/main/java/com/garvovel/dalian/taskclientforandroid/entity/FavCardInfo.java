/*
 * Maps a FAV_CARD row holding a time, a URL and a title through the droidparts Entity base class.
 * The field names differ from the column names, so the annotation names, not the Java fields, fix
 * the stored schema.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name="FAV_CARD")
public class FavCardInfo extends Entity{
	private static final long serialVersionUID = 1L;

	@Column(name="FAV_CARD_TIME")
	private long favTime;
	
	@Column(name="FAV_CARD_URL")
	private String cardUrl;
	
	@Column(name="MESSAGE_INFO")
	private String taskTitle;
	
	public long getFavTime() {
		return favTime;
	}
	public void setFavTime(long favTime) {
		this.favTime = favTime;
	}
	public String getCardUrl() {
		return cardUrl;
	}
	public void setCardUrl(String cardUrl) {
		this.cardUrl = cardUrl;
	}
	public String getTaskTitle() {
		return taskTitle;
	}
	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	
}
