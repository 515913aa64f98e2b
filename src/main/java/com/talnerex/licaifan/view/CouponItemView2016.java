/*
 * Deprecated coupon row view. setUpCouponItemView paints the coupon widget, picks a status tag,
 * fills the description, condition and end time, and sets an optional checkbox. The checkbox is
 * checked when the row's position equals the shared GlobalValues.cacheCouponPosition, so the
 * selection state lives outside the view. The one-argument overload hides the checkbox and passes
 * position -1.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.widget.CouponsItemTag;
import com.talnerex.licaifan.widget.CouponsItemWidget;

import java.text.DecimalFormat;

@Deprecated
public class CouponItemView2016 extends RelativeLayout {

	protected CouponsItemWidget coupons_item;// 优惠券背景等信息
	protected CouponsItemTag coupons_tag;// 优惠券标签
	protected TextView tv_desc, tv_condi, tv_end_time;
	protected CheckBox cb_coupon;
	protected LinearLayout ll_cb;
	private DecimalFormat format = new DecimalFormat("#0.##");

	private String tagname;

	public CouponItemView2016(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View view = inflate(context, R.layout.item_coupon, null);
		addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_condi = (TextView) findViewById(R.id.tv_condi);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		cb_coupon = (CheckBox) findViewById(R.id.cb_coupon);
		ll_cb = (LinearLayout) findViewById(R.id.ll_cb);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		coupons_item = (CouponsItemWidget) findViewById(R.id.coupons_item);
		coupons_tag = (CouponsItemTag) findViewById(R.id.coupons_tag);
	}

	public void setUpCouponItemView(CouponInfo info, boolean isCheckable, int position) {
		if (isCheckable) {
			ll_cb.setVisibility(View.VISIBLE);
		} else {
			ll_cb.setVisibility(View.GONE);
		}

		coupons_item.setBackcolor(info.getBgcolor());
		coupons_item.setName(info.getName());
		coupons_item.setNum(info.getValue() + info.getUnit());
		coupons_item.invalidate();
		// Status is parsed as an integer, so a non-numeric value throws NumberFormatException.
		// Statuses 2 and 3 replace the coupon's own tag with the used and expired labels, and
		// every other value keeps the coupon's tag.
		switch (Integer.parseInt(info.getStatus())) {
		case 1:
			tagname = info.getTag();
			break;

		case 2:
			tagname = "已使用";
			break;

		case 3:
			tagname = "已过期";
			break;

		default:
			tagname = info.getTag();
			break;
		}
		// An empty tag hides the tag widget; otherwise the tag takes the coupon's background
		// colour.
		if (tagname.length() != 0) {
			coupons_tag.setVisibility(View.VISIBLE);
			coupons_tag.setBackcolor(info.getBgcolor());
			coupons_tag.setTagcontent(tagname);
		} else {
			coupons_tag.setVisibility(View.GONE);
		}

		tv_desc.setText(info.getCoupon_description());
		tv_condi.setText(info.getCondition());
		tv_end_time.setText(info.getTime_end());

		if (GlobalValues.cacheCouponPosition == position) {
			cb_coupon.setChecked(true);
		} else {
			cb_coupon.setChecked(false);
		}
	}

	public void setUpCouponItemView(CouponInfo info) {
		setUpCouponItemView(info, false, -1);
	}

	public CheckBox getCheckBox() {
		return cb_coupon;
	}

}
