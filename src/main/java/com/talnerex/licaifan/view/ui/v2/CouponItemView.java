/*
 * Renders one coupon card from a CouponInfo. The status string, parsed as an integer, selects
 * available (1), used (2) or expired (3). That state decides the corner badge, the date label, and
 * whether the condition and description lines show. Within each state, the type string picks how
 * the value is formatted, its unit and a colored or gray background. Name, description and
 * condition text are set in every case, and the checkbox is checked when position equals
 * GlobalValues.cacheCouponPosition; the one-argument overload hides the checkbox row and passes
 * position -1.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.tools.L;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 优惠券item条目view类
 */
@EViewGroup(R.layout.v2_item_coupon_view)
public class CouponItemView extends RelativeLayout{

	@ViewById
	protected TextView tv_condi;
	@ViewById
	protected TextView tv_end_time;
	@ViewById
	protected TextView tv_unit;
	@ViewById
	protected CheckBox cb_coupon;
	@ViewById
	protected ImageView iv_jiaob;
	@ViewById
	protected TextView tv_desc;
	@ViewById
	protected TextView tv_value;
	@ViewById
	protected LinearLayout ll_cb;
	@ViewById
	protected LinearLayout ll_bg;
	@ViewById
	protected TextView tv_name;
	
	/**
	 * Keeps at least one integer digit and at most two decimals, dropping trailing zeros: 0.5
	 * shows "0.5" and 12.00 shows "12".
	 */
	private DecimalFormat format = new DecimalFormat("#0.##");
	
	public CouponItemView(Context context) {
		super(context);
	}
	
	/**
	 * 根据传递的优惠券对象渲染优惠券item条目
	 * @param couponInfo
	 * @param isCoupon 是否显示选择框
	 * @param position 条目位置，与缓存的选中位置比较
	 */
	public void setUpCouponItemView(CouponInfo couponInfo,boolean isCoupon,int position){
		L.w("test", "name:"+couponInfo.getName());
		if(isCoupon){
			//显示选择框
			ll_cb.setVisibility(View.VISIBLE);
		}
		else{
			ll_cb.setVisibility(View.GONE);
		}
		String type= couponInfo.getType();
		String statusStr =couponInfo.getStatus();
		
		// parseInt throws NumberFormatException on a non-numeric status; numbers other than 1 to 3
		// hit default, leaving badge, date, value and background as a previous bind left them.
		int status= Integer.parseInt(statusStr);
		switch (status) {
		case 1:
			//可用
			iv_jiaob.setVisibility(View.INVISIBLE);
			tv_condi.setVisibility(View.VISIBLE);
			tv_desc.setVisibility(View.VISIBLE);
			//到期时间
			tv_end_time.setText("到期时间:"+couponInfo.getTime_end());
			
			// A type matching none of the three strings leaves value, unit and background
			// untouched.
			if("coupon".equals(type)){
				//加息券
				tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue())*100));
				tv_unit.setText("%");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_jxq_bg);
			}
			else if ("exp_coupon".equals(type)){
				//体验金
				tv_value.setText(couponInfo.getValue());
				tv_unit.setText("元");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_tyj_bg);
			}
			else if ("cash_coupon".equals(type)){
				tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue())));
				tv_unit.setText("元");
				//现金券
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_xjq_bg);
			}
			break;

		case 2:
			//已使用
			iv_jiaob.setImageResource(R.drawable.v2_coupon_ysy_bg);
			iv_jiaob.setVisibility(View.VISIBLE);
			tv_condi.setVisibility(View.GONE);
			tv_desc.setVisibility(View.GONE);
			// Used coupons show their use time, while available and expired ones show the end
			// time.
			tv_end_time.setText("使用时间:"+couponInfo.getUsetime());
			if("coupon".equals(type)){
				//加息券
				tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue())*100));
				tv_unit.setText("%");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_jxq_gray_bg);
			}
			else if ("exp_coupon".equals(type)){
				//体验金
				tv_value.setText(couponInfo.getValue());
				tv_unit.setText("元");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_tyj_gray_bg);
			}
			else if ("cash_coupon".equals(type)){
				//现金券
				tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue())));
				tv_unit.setText("元");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_xjq_gray_bg);
			}
			
			break;
			
		case 3:
			//已过期
			iv_jiaob.setImageResource(R.drawable.v2_coupon_ygq_bg);
			iv_jiaob.setVisibility(View.VISIBLE);
			tv_condi.setVisibility(View.GONE);
			tv_desc.setVisibility(View.GONE);
			tv_end_time.setText("过期时间:"+couponInfo.getTime_end());
			if("coupon".equals(type)){
				//加息券
				tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue())*100));
				tv_unit.setText("%");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_jxq_gray_bg);
			}
			else if ("exp_coupon".equals(type)){
				//体验金
				tv_value.setText(couponInfo.getValue());
				tv_unit.setText("元");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_tyj_gray_bg);
			}
			else if ("cash_coupon".equals(type)){
				//现金券
				tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue())));
				tv_unit.setText("元");
				ll_bg.setBackgroundResource(R.drawable.v2_coupon_xjq_gray_bg);
			}
			break;

		default:
			break;
		}
		
		// These are set even when the condition and description views are hidden, so their text is
		// already current if the view is later shown for an available coupon.
		tv_name.setText(couponInfo.getName());
		tv_desc.setText(couponInfo.getCoupon_description());
		tv_condi.setText("使用范围:"+couponInfo.getCondition());
		
		// The match is exact; every other position is explicitly unchecked, which clears any check
		// left over from an earlier bind.
		if(GlobalValues.cacheCouponPosition == position){
			//当前是缓存优惠券的条目
			cb_coupon.setChecked(true);
		}else{
			cb_coupon.setChecked(false);
		}
	}
	
	/**
	 * 根据传递的优惠券对象渲染优惠券item条目，不显示选择框
	 * @param couponInfo
	 */
	public void setUpCouponItemView(CouponInfo couponInfo){
		setUpCouponItemView(couponInfo, false, -1);
	}

	/**
	 * 获取选择框对象
	 * @return
	 */
	public CheckBox getCheckBox() {
		// Lets the list owner read or toggle the selection of this row.
		return cb_coupon;
	}
	
	
}
