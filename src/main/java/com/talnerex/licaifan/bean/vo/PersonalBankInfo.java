/*
 * Adds the branch and its province, city and area to the inherited card fields, all as strings set
 * and read without checks.
 */
package com.talnerex.licaifan.bean.vo;

/**
 * 用户绑定的银行卡: bean.PersonalBankInfo, plus the branch and its place.
 */
public class PersonalBankInfo extends com.talnerex.licaifan.bean.PersonalBankInfo {
	/**
	 * Fixed version id for Java serialization; changing it stops older serialized copies from
	 * loading.
	 */
	private static final long serialVersionUID = 1L;
	private String branch; // 支行
	private String province;
	private String city;
	private String area;

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
