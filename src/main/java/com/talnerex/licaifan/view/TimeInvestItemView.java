/*
 * Builds one row of a fixed-term investment list from a UserDQInvestInfo. The constructor inflates
 * item_creditor_right_subscribe and caches its child views. renderItemView then colors the tag and
 * the side bar, maps the numeric status to a label and color, and splits the annual rate into a
 * base rate and a subsidy rate. It also fills in the invested amount and the period text.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.UserDQInvestInfo;
import com.talnerex.licaifan.widget.TextViewWithCorners;

import java.text.DecimalFormat;

public class TimeInvestItemView extends FrameLayout {
	private Context context;
	protected View mVMineProjectItemColor;
	protected TextView mTvMineProjectItemTitle;
	protected TextView mTvMineProjectItemStatus;
	private TextView mTvIncomePercentage;
	private TextView mTvIncomeBonusPercentage;
	protected TextView mTvMineProjectInvestAmount;
	protected TextView mTvMineProjectDeadline;
	protected TextView mTvMineProjectDeadlineUnit;
	protected TextViewWithCorners mTvType;
	private TextView mTvPlus;

	/**
	 * Field initializers run after super(context), so getResources is already available here.
	 */
	Resources resources = getResources();
	DecimalFormat df = new DecimalFormat("#0.##");

	public TimeInvestItemView(Context context, ViewGroup mFragmentMineInvestmentRecordRVProjects) {
		super(context);
		this.context = context;
		initView(mFragmentMineInvestmentRecordRVProjects);
	}

	private void initView(ViewGroup viewGroup) {
		// The parent supplies layout params for the inflated root, but attachToRoot is false
		// because the row is added to this FrameLayout instead.
		View view = LayoutInflater.from(context).inflate(R.layout.item_creditor_right_subscribe, viewGroup, false);
		addView(view);

		mVMineProjectItemColor = findViewById(R.id.v_mine_project_item_color);
		mTvMineProjectItemTitle = (TextView) findViewById(R.id.tv_mine_project_item_title);
		mTvMineProjectItemStatus = (TextView) findViewById(R.id.tv_mine_project_item_status);
		mTvIncomePercentage = (TextView) findViewById(R.id.tv_income_percentage);
		mTvPlus = (TextView) findViewById(R.id.tv_plus);
		mTvIncomeBonusPercentage = (TextView) findViewById(R.id.tv_income_bonus_percentage);
		mTvMineProjectInvestAmount = (TextView) findViewById(R.id.tv_mine_project_invest_amount);
		mTvMineProjectDeadline = (TextView) findViewById(R.id.tv_mine_project_deadline);
		mTvMineProjectDeadlineUnit = (TextView) findViewById(R.id.tv_mine_project_deadline_unit);
		mTvType = (TextViewWithCorners) findViewById(R.id.tv_type);
	}

	public void renderItemView(UserDQInvestInfo itemInfo) {

		// period_bg must be a color string that Color.parseColor accepts, such as "#RRGGBB";
		// otherwise it throws IllegalArgumentException.
		mTvType.setBackgroundColor(Color.parseColor(itemInfo.getPeriod_bg()));
		mTvType.setText(itemInfo.getPeriod_tag());

		mVMineProjectItemColor.setBackgroundColor(Color.parseColor(itemInfo.getPeriod_bg()));
		mTvMineProjectItemTitle.setText(itemInfo.getProject_name());

		// Status must be a numeric string. Codes 3, 5 and 7 get gray text and the others orange,
		// while an unknown code leaves the earlier label. Codes 6 and 7 share a label and differ
		// only in color.
		switch (Integer.parseInt(itemInfo.getStatus())) {
		case 0:
			mTvMineProjectItemStatus.setText("支付中");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.orange));
			break;
		case 1:
			mTvMineProjectItemStatus.setText("融资中");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.orange));
			break;
		case 2:
			mTvMineProjectItemStatus.setText("还款中");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.orange));
			break;
		case 3:
			mTvMineProjectItemStatus.setText("已还款");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.gray_normal));
			break;
		case 4:
			mTvMineProjectItemStatus.setText("转让中");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.orange));
			break;
		case 5:
			mTvMineProjectItemStatus.setText("全部转让");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.gray_normal));
			break;
		case 6:
			mTvMineProjectItemStatus.setText("部分转让");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.orange));
			break;
		case 7:
			mTvMineProjectItemStatus.setText("部分转让");
			mTvMineProjectItemStatus.setTextColor(resources.getColor(R.color.gray_normal));
			break;

		default:
			break;
		}
		
		// Each fraction is scaled to percent and rounded to two decimals before the subtraction,
		// so the main rate leaves out the subsidy. Example: apr 0.12 and subsidy_apr 0.02 give
		// 12.0 - 2.0 = 10.0, shown as "10", with a bonus of "2".
		String mainRate = df.format(Math.round((10000.0 * itemInfo.getApr())) / 100.0F-Math.round((10000.0 * itemInfo.getSubsidy_apr())) / 100.0F);
        String bonusRate = df.format(Math.round((10000.0 * itemInfo.getSubsidy_apr())) / 100.0F);
		mTvIncomePercentage.setText(mainRate);

		// "#0.##" formats zero as "0", so a match on that exact text hides the plus sign and the
		// bonus rate.
		if (bonusRate.equals("0")) {
			mTvPlus.setVisibility(View.GONE);
			mTvIncomeBonusPercentage.setVisibility(View.GONE);
		} else {
			mTvPlus.setVisibility(View.VISIBLE);
			mTvIncomeBonusPercentage.setVisibility(View.VISIBLE);
			mTvIncomeBonusPercentage.setText( bonusRate);
		}

		mTvMineProjectInvestAmount.setText(itemInfo.getInvest_amount());
		mTvMineProjectDeadline.setText(itemInfo.getPeriod());
		mTvMineProjectDeadlineUnit.setText(itemInfo.getPeriod_unit());

	}
}
