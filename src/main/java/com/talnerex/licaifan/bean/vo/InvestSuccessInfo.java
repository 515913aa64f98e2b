/*
 * Holds four strings, a url and a title, content and url under the wx_ prefix; the two urls are
 * separate fields, and all four read as null until set.
 */
package com.talnerex.licaifan.bean.vo;

public class InvestSuccessInfo {
	private String url;
	private String wx_title;
	private String wx_content;
	private String wx_url;
	
	public String getWx_title() {
		return wx_title;
	}
	public void setWx_title(String wx_title) {
		this.wx_title = wx_title;
	}
	public String getWx_content() {
		return wx_content;
	}
	public void setWx_content(String wx_content) {
		this.wx_content = wx_content;
	}
	public String getWx_url() {
		return wx_url;
	}
	public void setWx_url(String wx_url) {
		this.wx_url = wx_url;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
