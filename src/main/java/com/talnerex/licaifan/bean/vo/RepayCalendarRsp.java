/*
 * Holds an array of date strings; the getter returns the stored array itself, so edits made
 * through it change this object.
 */
package com.talnerex.licaifan.bean.vo;

public class RepayCalendarRsp {
	private String[] date_list;

	public String[] getDate_list() {
		return date_list;
	}

	public void setDate_list(String[] date_list) {
		this.date_list = date_list;
	}
	
}
