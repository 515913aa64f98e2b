/*
 * Shows one creditor-right subscription record inside a FrameLayout. The constructor inflates the
 * item layout into this view and caches its child views, and renderItemView then fills them from a
 * UserTransferInvestInfo. The period background color tints both the type tag and the side color
 * strip, and status codes 0 to 3 choose a label and a text color. The rate is split into a base
 * part and a bonus part, and the bonus is shown only when it is nonzero.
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
import com.talnerex.licaifan.bean.UserTransferInvestInfo;
import com.talnerex.licaifan.widget.TextViewWithCorners;

import java.text.DecimalFormat;

public class CreditorRightSubscribeItemView extends FrameLayout {
    protected TextViewWithCorners mTvType;
    protected View mVMineProjectItemColor;
    protected TextView mTvMineProjectItemTitle;
    protected TextView mTvMinePrjectItemStatus;
    protected TextView mTvMinePrjectInvestAmount;
    protected TextView mTvMinePrjectDeadline;
    protected TextView mTvMinePrjectDeadlineUnit;
    private TextView mTvIncomePercentage;
    private TextView mTvIncomeBonusPercentage;
    private TextView mTvPlus;
    /**
     * Field initializers run after super(context) returns, so getResources() already has a context
     * here.
     */
    Resources resources = getResources();
    // 百分号的格式化
    DecimalFormat df = new DecimalFormat("#0.##");
    private Context context;

    public CreditorRightSubscribeItemView(Context context,ViewGroup viewGroup) {
        super(context);
        this.context = context;
        initView(viewGroup);
    }

    private void initView(ViewGroup viewGroup) {
        // The parent is passed only so the layout's root parameters are resolved; attachToRoot is
        // false, and the row is then added to this FrameLayout so that findViewById on this view
        // finds its children.
        View v = LayoutInflater.from(context).inflate(R.layout.item_creditor_right_subscribe, viewGroup, false);
        addView(v);

        mVMineProjectItemColor = (View) findViewById(R.id.v_mine_project_item_color);
        mTvMineProjectItemTitle = (TextView) findViewById(R.id.tv_mine_project_item_title);
        mTvMinePrjectItemStatus = (TextView) findViewById(R.id.tv_mine_project_item_status);

        mTvIncomePercentage = (TextView) findViewById(R.id.tv_income_percentage);
        mTvPlus = (TextView) findViewById(R.id.tv_plus);
        mTvIncomeBonusPercentage = (TextView) findViewById(R.id.tv_income_bonus_percentage);

        mTvMinePrjectInvestAmount = (TextView) findViewById(R.id.tv_mine_project_invest_amount);
        mTvMinePrjectDeadline = (TextView) findViewById(R.id.tv_mine_project_deadline);
        mTvMinePrjectDeadlineUnit = (TextView) findViewById(R.id.tv_mine_project_deadline_unit);
        mTvType = (TextViewWithCorners) findViewById(R.id.tv_type);
    }

    public void renderItemView(UserTransferInvestInfo info) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // nothing here catches it.
        mTvType.setBackgroundColor(Color.parseColor(info.getPeriod_bg()));
        mTvType.setText(info.getPeriod_tag());
        mVMineProjectItemColor.setBackgroundColor(Color.parseColor(info.getPeriod_bg()));
        mTvMineProjectItemTitle.setText(info.getProject_name());

        // Any status outside 0 to 3 leaves the previous text and color untouched, which carries
        // over old values when the view is rendered again.
        switch (info.getStatus()) {
            case 0:
                mTvMinePrjectItemStatus.setText("支付中");
                mTvMinePrjectItemStatus.setTextColor(resources.getColor(R.color.orange));
                break;
            case 1:
                mTvMinePrjectItemStatus.setText("认购中");
                mTvMinePrjectItemStatus.setTextColor(resources.getColor(R.color.orange));
                break;
            case 2:

                mTvMinePrjectItemStatus.setText("还款中");
                mTvMinePrjectItemStatus.setTextColor(resources.getColor(R.color.orange));
                break;
            case 3:
                mTvMinePrjectItemStatus.setText("已还款");
                mTvMinePrjectItemStatus.setTextColor(resources.getColor(R.color.gray_normal));
                break;
            default:
                break;
        }

        // Rates arrive as fractions and are scaled to percent, rounded to two decimals, with the
        // subsidy removed. For example, apr 0.125 and subsidy 0.02 give 12.5 - 2.0 = 10.5, shown
        // as "10.5".
        String apr = df.format((Math.round(info.getApr() * 10000) / 100f) - (Math.round(info.getSubsidy_apr() * 10000) / 100f));
        String subsidy_apr = df.format(Math.round(info.getSubsidy_apr() * 10000) / 100f);

        mTvIncomePercentage.setText(apr);
        // The test is on the formatted text, so a subsidy that rounds to 0.00 percent (below
        // 0.00005 as a fraction) also formats as "0" and hides the plus sign and the bonus.
        if (subsidy_apr.equals("0")) {
            mTvPlus.setVisibility(GONE);
            mTvIncomeBonusPercentage.setVisibility(GONE);
        } else {
            mTvPlus.setVisibility(VISIBLE);
            mTvIncomeBonusPercentage.setVisibility(VISIBLE);
            mTvIncomeBonusPercentage.setText(subsidy_apr);
        }
        // Amount, period and unit are shown exactly as the info supplies them, without formatting.
        mTvMinePrjectInvestAmount.setText(info.getInvest_amount());
        mTvMinePrjectDeadline.setText(info.getPeriod());
        mTvMinePrjectDeadlineUnit.setText(info.getPeriod_unit());
    }
}
