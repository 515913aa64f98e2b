/*
 * Fills a transfer list row from a TransferInfo: the name, guarantor, period with its unit, a
 * rounded annual rate, an amount scaled to units of ten thousand when large enough, a circular
 * progress bar, and a status panel. initView inflates the layout once and caches the child views.
 * setUpItemView then writes every field, so it must run before the row is shown. The rate and
 * amount texts are built with integer arithmetic and the amount class that ChechAmount returns.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.widget.TextViewWithCorners;

import java.text.DecimalFormat;

/**
 * 理财列表项
 *
 */
public class CreditorRightItemView extends FrameLayout {

	protected TextView name; // 标题

	protected TextView apr; // 年华收益率

	protected TextView amount; // 金额

	protected TextView amount_unit; // 金额的单位

	protected TextView period; // 期限

	protected TextView period_unit; // 期限的单位

	protected TextView vouch_name; // 保障机构的名称

	protected TextView progress; // 进度的值

	protected TextView pay_status; // 费方式

	protected TextView persent;

	protected CircleProgressBar mRoundProgressBar;

	protected LinearLayout ll;

	protected TextView succ_tv;

	private TextViewWithCorners mTvType;
	private CircleProgressBar ProgressBar;

	protected ImageView type;

	protected RelativeLayout unsucc_rl;

	protected RelativeLayout succ_rl;

	protected ImageView iv;

	/**
	 * Progress as a whole percent, truncated, for the circular bar.
	 */
	private int pro;

	protected TextView progress_persent;
	private Context context;
	protected LinearLayout jjks_ll;
	protected View fengge;
	private TransferInfo info;
    protected TextView status_tv;

	public CreditorRightItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View v = LayoutInflater.from(context).inflate(R.layout.item_creditor_right, null);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// These lookups go through this FrameLayout, which finds them because the inflated layout
		// was just added as its child.
		mTvType = (TextViewWithCorners) findViewById(R.id.tv_type);
		name = (TextView) findViewById(R.id.project_list_fragment_name);
		apr = (TextView) findViewById(R.id.project_list_fragment_apr);
		persent = (TextView) findViewById(R.id.project_list_fragment_percent);
		period = (TextView) findViewById(R.id.project_list_fragment_period);
		period_unit = (TextView) findViewById(R.id.project_list_fragment_period_unit);
		amount = (TextView) findViewById(R.id.project_list_fragment_amount);
		amount_unit = (TextView) findViewById(R.id.project_list_fragment_amount_unit);
		vouch_name = (TextView) findViewById(R.id.project_list_fragment_vouch_name);
		progress = (TextView) findViewById(R.id.project_list_fragment_progress);
		pay_status = (TextView) findViewById(R.id.project_list_fragment_pay_status);
		mRoundProgressBar = (CircleProgressBar) findViewById(R.id.project_list_ProgressBar);
		ll = (LinearLayout) findViewById(R.id.project_list_ll);
		progress_persent = (TextView) findViewById(R.id.project_list_fragment_progress_persent);
		fengge = findViewById(R.id.project_list_fenge);
		unsucc_rl = (RelativeLayout) findViewById(R.id.project_list_fragment_status_rl);
		succ_rl = (RelativeLayout) findViewById(R.id.project_list_fragment_statussuccess_rl);
		succ_tv = (TextView) findViewById(R.id.project_list_fragment_statussuccess_tv);
		jjks_ll = (LinearLayout) findViewById(R.id.project_list_fragment_status_jjks_ll);
		iv = (ImageView) findViewById(R.id.project_list_circle_point_img);
        status_tv = (TextView) findViewById(R.id.project_list_transfer_status_tv);
	}

	public void setUpItemView(TransferInfo info) {
		this.info = info;
		// 标题
		name.setText(info.getName());
		// 设置年化收益率
		apr.setText(String.valueOf(info.getApr() * 100));
		// 设置周期
		period.setText(String.valueOf(info.getPeriod()));
		vouch_name.setText(info.getVouch_name());
		// The label rounds while the bar truncates, so progress 0.996 shows "100" but sets the bar
		// to 99.
		progress.setText(String.valueOf((int) (Math.round(info.getProgress() * 100))));
		pro = (int) (info.getProgress() * 100);
		// ProgressBar is just a second reference to mRoundProgressBar.
		ProgressBar = mRoundProgressBar;
		ProgressBar.setProgress(pro);
		ProgressBar.setProgressView(pro, iv);
		// 设置年化收益率
		// 单位是：%
		// 小数点后有两位

		// 去掉单位从后面数第一个
		int iapr = (int) (Math.round(info.getApr() * 10000));
		// iapr holds the rate in hundredths of a percent. For 0.1235 it is 1235, giving unit digit
		// 5, tenths digit 3 and whole part 1235 / 100 = 12.
		int apr_unit = iapr % 10;
		// 小数点后一位
		int apr_decade = iapr / 10 % 10;
		DecimalFormat df = new DecimalFormat("##");
		// Trailing zero digits are dropped: 1200 prints "12", 1250 prints "12.5", and 1205 falls
		// to the last branch as "12.05". Each branch replaces the raw text set earlier.
		if (apr_decade == 0 && apr_unit == 0) {
			apr.setText(df.format(iapr / 100));
			persent.setText(context.getResources().getString(R.string.lcf_persent));
		} else if (apr_decade != 0 && apr_unit == 0) {
			apr.setText(df.format(iapr / 100) + "." + df.format(apr_decade));
			persent.setText(context.getResources().getString(R.string.lcf_persent));
		} else {
			apr.setText(df.format(iapr / 100) + "." + df.format(apr_decade) + df.format(apr_unit));
			persent.setText(context.getResources().getString(R.string.lcf_persent));
		}
		// 截取金额
		double iamount = info.getAmount();

		// 5000 stays "5000" with the yuan unit, 15000 becomes "1.5", and 20000 becomes "2" in
		// units of ten thousand. "##" rounds a fractional amount to a whole number. A result of -1
		// matches no case and leaves the previous text.
		switch (ChechAmount(iamount)) {
		case 0:
			// 取整
			DecimalFormat df_0 = new DecimalFormat("##");
			amount.setText(df_0.format(iamount));
			// 默认字段是“元”
			amount_unit.setText(context.getResources().getText(R.string.lcf_yuan));
			break;

		case 1:
			// 保留小数点后一位
			DecimalFormat df_1 = new DecimalFormat("##0.0");
			// 字段换位万
			amount.setText(df_1.format(iamount / 10000));
			amount_unit.setText(context.getResources().getText(R.string.lcf_10_thousand));
			break;
		case 2:
			// 取整
			DecimalFormat df_2 = new DecimalFormat("##");
			// 字段换位万
			amount.setText(df_2.format(iamount / 10000));
			amount_unit.setText(context.getResources().getText(R.string.lcf_10_thousand));
			break;
		}
		// Only statuses 1 and 3 change the panels. Any other value keeps whatever this recycled
		// view showed before.
		switch (info.getStatus()) {
		case 1:
			succ_rl.setVisibility(View.GONE);
			unsucc_rl.setVisibility(View.VISIBLE);
			jjks_ll.setVisibility(View.VISIBLE);
            status_tv.setText(context.getResources().getText(R.string.lcf_transfer_fastbuy));
            status_tv.setTextColor(context.getResources().getColor(R.color.orange));
			break;
		case 3:
			succ_rl.setVisibility(View.VISIBLE);
			unsucc_rl.setVisibility(View.GONE);
			succ_tv.setText(context.getResources().getText(R.string.project_list_rgme));
            status_tv.setText(context.getResources().getText(R.string.lcf_transfer_finish));
            status_tv.setTextColor(context.getResources().getColor(R.color.gray_light));
			break;
		}
		/** 期限单位：1=月 2=天 **/
		switch (Integer.valueOf(info.getPeriod_unit())) {
		// A unit value other than 1 or 2 leaves the previous unit text in place.
		case 1:
			period_unit.setText(context.getResources().getText(R.string.lcf_month));
			break;
		case 2:
			period_unit.setText(context.getResources().getText(R.string.time_day));
			break;
		}
		// The type tag gets the same fixed color on every row.
		mTvType.setBackgroundColor(Color.parseColor("#8bc210"));
	}

	/**
	 * 给项目金额单位进行分类
	 *
	 * @param amount
	 *            项目金额
	 * @return 0=不足万 1=万以上且不是整万 2=万以上的整万金额
	 */
	private int ChechAmount(double amount) {
		// -1 survives only for NaN, since every other amount is either below one ten-thousand or
		// at least one.
		int amountcase = -1;
		// 万
		double amount_wan = amount / 10000;
		// 不足万
		if (amount_wan < 1) {
			amountcase = 0;

		}
		// 超过或达到万
		if (amount_wan >= 1) {
			// 非整数的万以上金额
			if ((amount % 10000) != 0) {
				// 10000.5 leaves a nonzero remainder and lands here, printing "1.0" with one
				// decimal.
				amountcase = 1;
			} else {
				amountcase = 2;
			}
		}
		return amountcase;
	}
}
