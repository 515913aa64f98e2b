package com.talnerex.licaifan.bean.po;

/**
 * 省市区 (area.db). level 1 is a province, 2 a city, 3 a district; parent is the area_id of the
 * level above.
 */
public class AreaInfoPo {
	private int id; // FinalDb key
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

	public void setLevel(String level) {
		this.level = level;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}
}
