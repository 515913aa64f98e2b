/*
 * Fills one transfer project card in the shared project-list layout from a TransferInfo: name,
 * rate, term, guarantor, progress ring, amount with a yuan or ten-thousand unit, buy or finished
 * status, and an icon loaded through FinalBitmap. setUpItemView does all of this in one pass and
 * must run only after the @ViewById fields are bound. Some views are written more than once in
 * that pass, and the last write wins.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.utils.CommonTools;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalBitmap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.project_list_fragment_baselist)
public class TransferItemView extends FrameLayout {

	@ViewById(R.id.project_list_fragment_statussuccess_rl)
	protected RelativeLayout succ_rl;

	@ViewById(R.id.project_list_fragment_status_rl)
	protected RelativeLayout unsucc_rl;

	@ViewById(R.id.project_list_fragment_statussuccess_tv)
	protected TextView succ_tv;

	@ViewById(R.id.project_list_fragment_status_jjks_ll)
	protected LinearLayout jjks_ll;

	@ViewById(R.id.project_list_ProgressBar)
	protected com.talnerex.licaifan.view.ui.CircleProgressBar mRoundProgressBar;

	@ViewById(R.id.project_list_fragment_name)
	protected TextView name;

	@ViewById(R.id.project_list_fragment_apr)
	protected TextView apr;

	@ViewById(R.id.project_list_fragment_vouch_name)
	protected TextView vouch_name;

	@ViewById(R.id.project_list_fragment_pay_status)
	protected TextView pay_status;

	@ViewById(R.id.project_list_fragment_type)
	protected ImageView type;

	@ViewById(R.id.project_list_fragment_percent)
	protected TextView persent;

	/**
	 * amount : 投资金额 项目金额
	 */
	@ViewById(R.id.project_list_fragment_amount)
	protected TextView amount;

	/**
	 * period : 借款期限
	 */
	@ViewById(R.id.project_list_fragment_period)
	protected TextView period;

	@ViewById(R.id.project_list_fragment_progress)
	protected TextView progress;

	@ViewById(R.id.project_list_circle_point_img)
	protected ImageView iv;

	@ViewById(R.id.project_list_fragment_amount_unit)
	protected TextView amount_unit;

	@ViewById(R.id.homepage_tv1_tv)
	protected TextView tv1;

	@ViewById(R.id.project_list_fragment_progress_persent)
	protected TextView progress_persent;

	@ViewById(R.id.homepage_tv2_tv)
	protected TextView tv2;

	@ViewById(R.id.project_list_transfer_status_bt)
	protected RelativeLayout bt;

	@ViewById(R.id.project_list_transfer_status_tv)
	protected TextView status_tv;

	@ViewById(R.id.homepage_tv3_tv)
	protected TextView tv3;

	@ViewById(R.id.project_list_fragment_gaintype)
	protected ImageView gaintype;

	@ViewById(R.id.project_list_ll)
	protected LinearLayout ll;

	@ViewById(R.id.project_list_fenge)
	protected View fengge;

	@ViewById(R.id.project_list_project_status)
	protected View project_list_project_status;
	
	@ViewById(R.id.project_list_fragment_period_unit)
	protected TextView period_unit;

	/**
	 * Refers to the same bar as mRoundProgressBar once setUpItemView has run.
	 */
	private com.talnerex.licaifan.view.ui.CircleProgressBar ProgressBar;

	private Context context;
	private TransferInfo info;

	private FinalBitmap fb;

	/**
	 * The whole percent shown by the ring, which is the same value as the progress text.
	 */
	private int pro;

	public TransferItemView(Context context) {
		super(context);
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public void setUpItemView(TransferInfo info) {
		this.info = info;

		// The transfer card hides the project status view and the gain-type icon from the shared
		// layout.
		project_list_project_status.setVisibility(View.GONE);
		gaintype.setVisibility(View.GONE);

		name.setText(info.getName());

		// This raw percent is replaced below by the digit-trimmed form.
		apr.setText(String.valueOf(info.getApr() * 100));

		period.setText(String.valueOf(info.getPeriod()));

		vouch_name.setText(info.getVouch_name());

		// The text and the bar below show the same whole percent: 0.996 shows 99 on both.
		progress.setText(String.valueOf(CommonTools.wholePercent(info.getProgress())));

		tv1.setText(context.getResources().getString(R.string.lcf_transfer_rengoushouyi));

		tv2.setText(context.getResources().getString(R.string.lcf_transfer_zhuanrangjine));

		tv3.setText(context.getResources().getString(R.string.lcf_transfer_qixian));

		pro = CommonTools.wholePercent(info.getProgress());
		// setProgressView also receives the dot image iv along with the percent.
		ProgressBar = mRoundProgressBar;
		ProgressBar.setProgress(pro);
		ProgressBar.setProgressView(pro, iv);

		// The rate in hundredths of a percent, rounded: 0.1235 gives 1235, so the units digit is
		// 5, the tens digit 3 and the whole part 1235 / 100 = 12, shown as "12.35". 0.12 gives
		// 1200 and shows "12"; 0.125 gives 1250 and shows "12.5"; 0.1205 gives 1205 and shows
		// "12.05".
		int iapr = (int) Math.round(info.getApr() * 10000.0);
		int apr_unit = iapr % 10;
		int apr_decade = (iapr / 10) % 10;

		DecimalFormat df = new DecimalFormat(("##"));

		if ((apr_decade == 0) && (apr_unit == 0)) {
			apr.setText(df.format(iapr / 100));
			persent.setText(context.getResources().getString(R.string.lcf_persent));
		} else if ((apr_decade != 0) && (apr_unit == 0)) {
			apr.setText(df.format(iapr / 100) + "." + df.format(apr_decade));
			persent.setText(context.getResources().getString(R.string.lcf_persent));
		} else {
			apr.setText(df.format(iapr / 100) + "." + df.format(apr_decade) + df.format(apr_unit));
			persent.setText(context.getResources().getString(R.string.lcf_persent));
		}

		double iamount = info.getAmount();
		// Example: 8000 is case 0 and shows "8000" yuan. 15000 is case 1 and shows "1.5" wan,
		// while 12345 shows "1.2". 20000 is case 2 and shows "2" wan. A result of -1 matches no
		// case and leaves the amount text unchanged.
		switch (ChechAmount(iamount)) {
		case 0:// 小于1万
			DecimalFormat df_0 = new DecimalFormat("##");
			amount.setText(df_0.format(iamount));
			amount_unit.setText(context.getResources().getText(R.string.lcf_yuan));
			break;
		case 1:// 大于1万 非整数
			DecimalFormat df_1 = new DecimalFormat("##0.0");
			amount.setText(df_1.format(iamount / 10000.0));
			amount_unit.setText(context.getResources().getText(R.string.lcf_wan));
			break;
		case 2:// 大于1万 整数
			DecimalFormat df_2 = new DecimalFormat("##");
			amount.setText(df_2.format(iamount / 10000.0));
			amount_unit.setText(context.getResources().getText(R.string.lcf_wan));
			break;
		}

		// Only status 1 (buy now) and status 3 (fully subscribed) change the views. Any other
		// status keeps whatever visibility and text the views already had.
		switch (info.getStatus()) {
		case 1:
			succ_rl.setVisibility(View.GONE);
			unsucc_rl.setVisibility(View.VISIBLE);
			jjks_ll.setVisibility(View.VISIBLE);
			status_tv.setText(context.getResources().getText(R.string.lcf_transfer_fastbuy));
			status_tv.setTextColor(context.getResources().getColor(R.color.lcf_invest_detail_word_orange));
			break;
		case 3:// 转让项目已满投
			succ_rl.setVisibility(View.VISIBLE);
			unsucc_rl.setVisibility(View.GONE);
			succ_tv.setText(context.getResources().getText(R.string.project_list_rgme));
			status_tv.setText(context.getResources().getText(R.string.lcf_transfer_finish));
			status_tv.setTextColor(context.getResources().getColor(R.color.lcf_gray));
			break;
		}
		
		// 1 means months and 2 means days. Any other value leaves the unit text unchanged.
		switch(Integer.valueOf(info.getPeriod_unit())){
			case 1:
				period_unit.setText(context.getResources().getText(R.string.lcf_geyue));
				break;
			case 2:
				period_unit.setText(context.getResources().getText(R.string.time_day));
				break;
		}
		
		fb = FinalBitmap.create(context);
		// Loads the project icon from its URL into the type image.
		fb.display(type, info.getIcon_url());

	}

	/**
	 * Returns 0 below 10,000, 1 for 10,000 or more that is not an exact multiple of 10,000, and 2
	 * for exact multiples. It returns -1 only when neither comparison holds, as for NaN.
	 */
	private int ChechAmount(double amount) {

		int amountcase = -1;
		double amount_wan = amount / 10000.0;
		if (amount_wan < 1) {
			amountcase = 0;// 小于1万
		}
		if (amount_wan >= 1) {
			if (amount % 10000 != 0) {
				amountcase = 1;// 大于1万 非整
			} else {
				amountcase = 2;// 大于1万 整数
			}

		}

		return amountcase;
	}
}
