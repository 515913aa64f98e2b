/*
 * Holds a header image plus a list of SignInItem entries, which add an is_prize flag to the fields
 * SignInAwardsInfo carries per award.
 */
package com.talnerex.licaifan.bean;

import java.util.List;

public class SignInInfo {
	/**
	 * "image": "", string
		"awards": [ Object
		"type": "", string
		"init_image": "", string
		"signin_image": "", string
		"goods_info": "", string
		"is_prize": boolean
	 */
	private String image;
	/**
	 * Null until set and returned as the stored list, not a copy.
	 */
	private List<SignInItem> awards;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public List<SignInItem> getAwards() {
		return awards;
	}
	public void setAwards(List<SignInItem> awards) {
		this.awards = awards;
	}
	
	/**
	 * Static nested, unlike SignInAwardItem, so items can be created without any SignInInfo
	 * instance.
	 */
	public static class SignInItem{
		private String type;
		private String init_image;
		private String signin_image;
		private String goods_info;
		private boolean is_prize;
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
		/**
		 * Returns the prize flag, false when never set; its name has no get prefix, so bean
		 * introspection does not pair it with setIs_prize as one property.
		 */
		public boolean is_prize() {
			return is_prize;
		}
		public void setIs_prize(boolean is_prize) {
			this.is_prize = is_prize;
		}
		
	}
}
