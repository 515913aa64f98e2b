package com.talnerex.licaifan.bean.vo;

/**
 * 省市区. level 1 is a province, 2 a city, 3 a district; parent is the area_id above.
 */
public class AreaInfo {
	private String area_id;
	private String name;
	private String level;
	private String parent;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}
}
