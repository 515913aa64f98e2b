/*
 * Describes one 宝箱 task for display: ids, titles, icon, status and detail page address, all as
 * strings set and read without checks.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 宝箱任务.
 */
public class BaoxTaskInfo {
	private String task_id;
	/**
	 * Type code kept as a string; code that branches on it must match the exact text.
	 */
	private String task_type;
	private String title;
	private String sub_title;
	private String icon_url;
	/**
	 * Status is text, so state checks compare strings; an unexpected value is stored as is.
	 */
	private String status;
	private String detail_url;

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
}
