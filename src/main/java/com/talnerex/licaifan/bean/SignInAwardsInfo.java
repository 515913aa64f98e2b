/*
 * Holds a header image plus a list of award entries, each a SignInAwardItem with a type, two image
 * values and goods text, all strings left unparsed.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

public class SignInAwardsInfo {
	/**
	 * "image": "", string
		"awards": [ Object
		"type": "", string
		"init_image": "", string
		"signin_image": "", string
		"goods_info": "" string
	 */
	private String image;
	/**
	 * Null until set; the getter returns the stored list itself, so callers check for null and
	 * their changes show through.
	 */
	private List<SignInAwardItem> awards;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public List<SignInAwardItem> getAwards() {
		return awards;
	}
	public void setAwards(List<SignInAwardItem> awards) {
		this.awards = awards;
	}
	
	/**
	 * A non-static inner class, so each item needs an enclosing SignInAwardsInfo and is created as
	 * outer.new SignInAwardItem().
	 */
	public class SignInAwardItem{
		private String type;
		private String init_image;
		private String signin_image;
		private String goods_info;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getInit_image() {
			return init_image;
		}
		public void setInit_image(String init_image) {
			this.init_image = init_image;
		}
		public String getSignin_image() {
			return signin_image;
		}
		public void setSignin_image(String signin_image) {
			this.signin_image = signin_image;
		}
		public String getGoods_info() {
			return goods_info;
		}
		public void setGoods_info(String goods_info) {
			this.goods_info = goods_info;
		}
		
		
	}
}
