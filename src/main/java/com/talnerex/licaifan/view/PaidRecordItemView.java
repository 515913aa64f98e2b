/*
 * Fills one row of a paid-earnings record list from a UserGainHistoryInfo. The constructor
 * inflates item_paid_record and caches its child views. setItemView then writes each field into
 * them, picking an icon by project type and scaling rate strings to percent. It also shows or
 * hides the paid-amount unit and the paid icon, depending on whether a paid amount is present.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.UserGainHistoryInfo;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.text.DecimalFormat;

public class PaidRecordItemView extends RelativeLayout {

	private Context context;
	private ImageView iv_gain_record_icon;
	private ImageView iv_gain_record_paid_icon;
	private TextView tv_gain_record_name;
	private TextView tv_gain_record_invest_amount;// 投资金额
	private TextView tv_gain_record_apr;// 年利率
	private TextView tv_gain_record_bonus;// 活动利率
	private TextView tv_gain_record_start_date;// 起息日期
	private TextView tv_gain_record_future_date;// 到期日期
	private TextView tv_gain_record_amount;// 收益
	private TextView tv_gain_record_paid_date;// 到账日期
	private TextView tv_gain_record_paid_amount;
	private TextView tv_gain_record_paid_amount_unit;

	public PaidRecordItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflated with no parent, so the layout params passed to addView set its size: full
		// width, height wrapping the content.
		View view = LayoutInflater.from(context).inflate(R.layout.item_paid_record, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		iv_gain_record_icon = (ImageView) findViewById(R.id.iv_gain_record_icon);
		iv_gain_record_paid_icon = (ImageView) findViewById(R.id.iv_gain_record_paid_icon);
		tv_gain_record_name = (TextView) findViewById(R.id.tv_gain_record_name);
		tv_gain_record_invest_amount = (TextView) findViewById(R.id.tv_gain_record_invest_amount);
		tv_gain_record_apr = (TextView) findViewById(R.id.tv_gain_record_apr);
		tv_gain_record_bonus = (TextView) findViewById(R.id.tv_gain_record_bonus);
		tv_gain_record_start_date = (TextView) findViewById(R.id.tv_gain_record_start_date);
		tv_gain_record_future_date = (TextView) findViewById(R.id.tv_gain_record_future_date);
		tv_gain_record_amount = (TextView) findViewById(R.id.tv_gain_record_amount);
		tv_gain_record_paid_date = (TextView) findViewById(R.id.tv_gain_record_paid_date);
		tv_gain_record_paid_amount = (TextView) findViewById(R.id.tv_gain_record_paid_amount);
		tv_gain_record_paid_amount_unit = (TextView) findViewById(R.id.tv_gain_record_paid_amount_unit);
	}

	public void setItemView(UserGainHistoryInfo mHistoryInfo) {
		int index = mHistoryInfo.getProject_type();

		DecimalFormat df = new DecimalFormat("####0.##");

		// Types 1 to 3 each pick a payment icon; any other type leaves the icon as it was.
		switch (index) {
		case 1:
			PicassoUtils.loadDrawableImage(context, R.drawable.ic_payment_bao, iv_gain_record_icon);
			break;
		case 2:
			PicassoUtils.loadDrawableImage(context, R.drawable.ic_payment_xiao, iv_gain_record_icon);
			break;
		case 3:
			PicassoUtils.loadDrawableImage(context, R.drawable.ic_payment_zu, iv_gain_record_icon);
			break;
		default:
			break;
		}
		tv_gain_record_name.setText(mHistoryInfo.getProject_name());
		tv_gain_record_invest_amount.setText(mHistoryInfo.getInvest_amount());
		// The apr string is a fraction; multiplied by 100 and formatted with at most two decimals,
		// "0.085" shows as 8.5. A non-numeric string makes Double.valueOf throw
		// NumberFormatException.
		tv_gain_record_apr.setText(df.format(Double.valueOf(mHistoryInfo.getApr()) * 100));

		// An empty or null bonus string counts as zero instead of being parsed.
		double bonusApr;
		if (TextUtils.isEmpty(mHistoryInfo.getBonus_apr())) {
			bonusApr = 0;
		} else {
			bonusApr = Double.parseDouble(mHistoryInfo.getBonus_apr());
		}
		// With no bonus only "%" is shown, as a suffix to the apr; a bonus of "0.01" shows "+1%".
		tv_gain_record_bonus.setText(bonusApr == 0 ? "%" : "+" + df.format(bonusApr * 100) + "%");
		tv_gain_record_amount.setText(mHistoryInfo.getAmount());
		// A null or empty paid date clears the text, so a reused row does not keep an earlier
		// date.
		if (mHistoryInfo.getPaid_date() != null && mHistoryInfo.getPaid_date().equalsIgnoreCase("") == false) {
			tv_gain_record_paid_date.setText(mHistoryInfo.getPaid_date());
		} else {
			tv_gain_record_paid_date.setText("");
		}
		tv_gain_record_start_date.setText(mHistoryInfo.getStart_date());
		tv_gain_record_future_date.setText(mHistoryInfo.getFuture_date());

		// The unit and the paid icon appear only with a non-empty paid amount and are hidden
		// otherwise.
		if (mHistoryInfo.getPaid_amount() != null && mHistoryInfo.getPaid_amount().equalsIgnoreCase("") == false) {
			tv_gain_record_paid_amount.setText(mHistoryInfo.getPaid_amount());
			tv_gain_record_paid_amount_unit.setVisibility(View.VISIBLE);
			iv_gain_record_paid_icon.setVisibility(View.VISIBLE);
		} else {
			tv_gain_record_paid_amount.setText("");
			tv_gain_record_paid_amount_unit.setVisibility(View.GONE);
			iv_gain_record_paid_icon.setVisibility(View.GONE);
		}
	}
}
