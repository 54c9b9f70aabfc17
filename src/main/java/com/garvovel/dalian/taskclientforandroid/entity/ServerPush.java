/*
 * Holds one locally recorded push message for the SERVER_PUSH table through the DroidParts ORM: a
 * long time value plus title, content and ticker text. Every column is declared nullable, so the
 * three strings may be saved and loaded as null.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name = "SERVER_PUSH")
public class ServerPush extends Entity {

	/**
	 * 本地定义的广告服务推送记录
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive long, so an unset time is stored as 0 rather than null, even though the
	 * column is marked nullable.
	 */
	@Column(name = "LONG_PUSH_TIME", nullable = true)
	private long longPushTime;

	@Column(name = "MSG_TITLE", nullable = true)
	private String msgTitle;

	@Column(name = "MSG_CONTENT", nullable = true)
	private String msgContent;

	@Column(name = "MSG_TICKER", nullable = true)
	private String msgTicker;

	public long getLongPushTime() {
		return longPushTime;
	}

	public void setLongPushTime(long longPushTime) {
		this.longPushTime = longPushTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgTicker() {
		return msgTicker;
	}

	public void setMsgTicker(String msgTicker) {
		this.msgTicker = msgTicker;
	}

}
