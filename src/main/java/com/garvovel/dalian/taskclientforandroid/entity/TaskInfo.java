/*
 * Maps the task_info table through the DroidParts ORM. Most field names differ from their column
 * names, so selection strings must use the annotation names, such as EXTEND_ID, TITLE_INFO or
 * EXTEND_TYPE, not the Java names.
 */
package com.garvovel.dalian.taskclientforandroid.entity;

import org.droidparts.annotation.sql.Column;
import org.droidparts.annotation.sql.Table;
import org.droidparts.model.Entity;

@Table(name = "task_info")
public class TaskInfo extends Entity {
	
	/**
	 * 所有类型任务共有的信息
	 */
	private static final long serialVersionUID = 1L;

	@Column(name = "EXTEND_ID")
	private String taskServerId;

	/**
	 * This field is not annotated, so the ORM does not persist it; after a row is loaded it is
	 * null until set again.
	 */
	private String url;

	@Column(name = "TITLE_PICTURE")
	private String picUrl;

	@Column(name = "TITLE_INFO")
	private String taskName;

	@Column(name = "EXTEND_CONTENT")
	private String taskContent;

	/**
	 * Score and publish time are kept as raw strings, so no number parsing or time conversion
	 * happens when a row is saved or loaded; callers convert them themselves.
	 */
	@Column(name = "TaskScore")
	private String taskScore;

	@Column(name = "TaskPublicTime")
	private String taskPublicTime;

	@Column(name = "EXTEND_TYPE")
	private int taskTypeNum;

	/**
	 * This field is also not annotated, so it stays in memory only and reads 0 until it is set.
	 */
	private int taskPicResource;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public int getTaskPicResource() {
		return taskPicResource;
	}

	public void setTaskPicResource(int taskPicResource) {
		this.taskPicResource = taskPicResource;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskScore() {
		return taskScore;
	}

	public void setTaskScore(String taskScore) {
		this.taskScore = taskScore;
	}

	public String getTaskPublicTime() {
		return taskPublicTime;
	}

	public void setTaskPublicTime(String taskPublicTime) {
		this.taskPublicTime = taskPublicTime;
	}

	public int getTaskTypeNum() {
		return taskTypeNum;
	}

	public void setTaskTypeNum(int taskTypeNum) {
		this.taskTypeNum = taskTypeNum;
	}

}
