package com.talnerex.licaifan.bean.vo;

/**
 * 优惠券: bean.CouponInfo, plus the use time of a used coupon.
 */
public class CouponInfo extends com.talnerex.licaifan.bean.CouponInfo {
	private static final long serialVersionUID = 1L;
	private String usetime; // 使用时间

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}
}
