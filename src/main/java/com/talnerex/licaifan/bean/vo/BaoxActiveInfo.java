/*
 * Holds one 宝箱 activity's picture address and the address of its detail page, both as strings with
 * no checks.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 宝箱活动.
 */
public class BaoxActiveInfo {
	private String image_url;
	private String detail_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}
}
