/*
 * Pairs an availability string with an UpdateVersionDetailInfo object; both stay null until set,
 * and nothing here ties one to the other.
 */
package com.talnerex.licaifan.bean.vo;

public class UpdateVersionRsp {
	private String available;
	private UpdateVersionDetailInfo detail;
	public String getAvailable() {
		return available;
	}
	public void setAvailable(String available) {
		this.available = available;
	}
	public UpdateVersionDetailInfo getDetail() {
		return detail;
	}
	public void setDetail(UpdateVersionDetailInfo detail) {
		this.detail = detail;
	}
	

}
