/*
 * Bundles what is needed to show a web page: a url or inline html, a title, a top-left label, an
 * agree-button flag and a redirect code. It is Serializable with a fixed serialVersionUID, and all
 * accessors store or return fields unchanged.
 */
package com.talnerex.licaifan.bean.v2;

import java.io.Serializable;

public class WebBundle implements Serializable {
	private static final long serialVersionUID = 8557377767603218248L;

	private String url;
	private String html;
	private String title;
	private int redirectCode;
	private String topLeft;
	/**
	 * Because the field name starts with "is", its accessors are isShowAgreeButton and
	 * setShowAgreeButton, so accessor-based tools see the property as showAgreeButton.
	 */
	private boolean isShowAgreeButton;
	
	/**
	 * Only the url is set; title, topLeft and html stay null, the flag stays false and
	 * redirectCode stays 0.
	 */
	public WebBundle(String url){
		this.url = url;
	}
	
	public WebBundle(String title,String url){
		this.title = title;
		this.url = url;
	}
	
	/**
	 * Sets every field except html, which only setHtml fills.
	 */
	public WebBundle(String title,String url,String topLeft,boolean isShowAgreeButton,int redirectCode){
		this.title = title;
		this.url = url;
		this.topLeft = topLeft;
		this.isShowAgreeButton = isShowAgreeButton;
		this.redirectCode = redirectCode;
	}
	
	
	public String getHtml() {
		return html;
	}
	public void setHtml(String html) {
		this.html = html;
	}
	public int getRedirectCode() {
		return redirectCode;
	}
	public void setRedirectCode(int redirectCode) {
		this.redirectCode = redirectCode;
	}
	public boolean isShowAgreeButton() {
		return isShowAgreeButton;
	}
	public void setShowAgreeButton(boolean isShowAgreeButton) {
		this.isShowAgreeButton = isShowAgreeButton;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopLeft() {
		return topLeft;
	}

	public void setTopLeft(String topLeft) {
		this.topLeft = topLeft;
	}

	
}
