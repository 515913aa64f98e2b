/*
 * Adds an integer type, an integer min id and a page size to what BaseBean already carries; each
 * accessor stores or returns its field with no checks, so unset values read as 0.
 */
package com.talnerex.licaifan.bean;

import com.talnerex.licaifan.bean.v2.BaseBean;

public class ProjectBean extends BaseBean {
	private int inttype;
	private int intmin_id;
	private int page_size;
	
	public int getPage_size() {
		return page_size;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public int getInttype() {
		return inttype;
	}
	public void setInttype(int inttype) {
		this.inttype = inttype;
	}
	public int getIntmin_id() {
		return intmin_id;
	}
	public void setIntmin_id(int intmin_id) {
		this.intmin_id = intmin_id;
	}
	
}
