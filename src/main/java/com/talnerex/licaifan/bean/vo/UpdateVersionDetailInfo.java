/*
 * Holds the latest version's number, notes and address as strings.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 新版本.
 */
public class UpdateVersionDetailInfo {
	/**
	 * Version as text; comparing versions needs parsing, since "10" sorts before "9" as a string.
	 */
	private String ver;
	private String info;
	private String url;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
