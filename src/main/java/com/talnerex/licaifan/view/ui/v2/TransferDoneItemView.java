/*
 * Renders one completed-transfer row from a TransferYZRInfo: title, date, original and transferor
 * rates, bonus, discount and amount, with a fixed finished status and a full progress bar. The
 * view fields are bound by TransferDoneItemView_, so renderItemView must be called on an instance
 * from TransferDoneItemView_.build, or it hits null views.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferYZRInfo;
import com.talnerex.licaifan.view.ui.CustomProgressView;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_transfer_ing_view)
public class TransferDoneItemView extends RelativeLayout {

	@ViewById
	protected LinearLayout ll_pro_detail;
	@ViewById
	protected LinearLayout ll_action;

	@ViewById
	protected TextView tv_progress;
	@ViewById
	protected TextView tv_zrj;
	@ViewById
	protected TextView tv_amount;
	@ViewById
	protected TextView tv_post_apr;
	@ViewById
	protected TextView tv_date;
	@ViewById
	protected LinearLayout ll_pay_detail;
	@ViewById
	protected TextView tv_if_bonus;
	@ViewById
	protected CustomProgressView cp;
	@ViewById
	protected LinearLayout ll_do_transfer;
	@ViewById
	protected TextView tv_pre_apr;
	@ViewById
	protected TextView tv_title;
	/**
	 * Same pattern as the holdings row: 0.095 * 100 shows "9.5".
	 */
	private DecimalFormat df;

	private Context context;

	public TransferDoneItemView(Context context) {
		super(context);
		this.context = context;
		df = new DecimalFormat("######0.##");
	}

	public void renderItemView(TransferYZRInfo info) {
		// apr and transferor_apr are fraction strings scaled to percent here: "0.1" shows "10".
		// The bonus is scaled only when formatted, and a bonus of 0 shows just "%".
		double prev_ratio = Double.parseDouble(info.getApr()) * 100;
		double ratio = Double.parseDouble(info.getTransferor_apr()) * 100;
		double bonus_ratio = Double.parseDouble(info.getBonus_apr());
		tv_if_bonus.setText(bonus_ratio == 0 ? "%" : "+"
				+ df.format(bonus_ratio * 100) + "%");
		tv_title.setText(info.getProject_name());
		tv_date.setText(info.getAddtime());
		tv_pre_apr.setText(df.format(prev_ratio));
		tv_post_apr.setText(df.format(ratio));
		tv_zrj.setText(info.getDiscount());
		// The status text, its color and the 100 progress value are fixed and do not depend on the
		// data.
		tv_progress.setText("已完成");
		tv_progress.setTextColor(context.getResources().getColor(
				R.color.lcf_button));
		tv_amount.setText(info.getAvailable_amount());
		cp.setProgress(100);
	}
}
