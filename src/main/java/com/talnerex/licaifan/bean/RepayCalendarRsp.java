/*
 * Wraps one array of date strings, returned as the same array that was stored, not a copy.
 */
package com.talnerex.licaifan.bean;

public class RepayCalendarRsp {
	/*date_list*/
	private String[] date_list;

	public String[] getDate_list() {
		return date_list;
	}

	public void setDate_list(String[] date_list) {
		this.date_list = date_list;
	}
	
}
