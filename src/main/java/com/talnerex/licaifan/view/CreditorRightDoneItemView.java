/*
 * Renders one finished creditor-right transfer record. renderItemView copies the project name,
 * date, discount and amount from a TransferYZRInfo and shows the original and transferor rates as
 * percentages. It fixes the status at "已完成" with a full progress bar. No click handlers are
 * registered on this view.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferYZRInfo;

import java.text.DecimalFormat;

public class CreditorRightDoneItemView extends RelativeLayout {

    protected TextView tv_title;
    protected TextView tv_date;
    protected TextView tv_pre_apr;
    protected TextView tv_post_apr;
    protected TextView tv_zrj;
    protected TextView tv_progress;
    protected TextView tv_amount;
    protected TextView tv_if_bonus;
    protected CustomProgressView cp;
    protected LinearLayout ll_action;

    protected LinearLayout ll_pay_detail;
    protected LinearLayout ll_pro_detail;
    protected LinearLayout ll_do_transfer;

    private Context mContext;
    private DecimalFormat df;

    public CreditorRightDoneItemView(Context context) {
        super(context);
        mContext = context;
        // Allows at most two fraction digits and drops trailing zeros.
        df = new DecimalFormat("######0.##");
        View v = inflate(context, R.layout.item_creditor_right_fragment, null);
        addView(v);
        bindView(v);
    }

    private void bindView(View v) {
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_date = (TextView) v.findViewById(R.id.tv_date);
        tv_pre_apr = (TextView) v.findViewById(R.id.tv_pre_apr);
        tv_post_apr = (TextView) v.findViewById(R.id.tv_post_apr);
        tv_zrj = (TextView) v.findViewById(R.id.tv_zrj);
        tv_progress = (TextView) v.findViewById(R.id.tv_progress);
        tv_amount = (TextView) v.findViewById(R.id.tv_amount);
        tv_if_bonus = (TextView) v.findViewById(R.id.tv_if_bonus);
        cp = (CustomProgressView) v.findViewById(R.id.cp);
    }

    public void renderItemView(TransferYZRInfo info) {
        // Rates are decimal fractions scaled to percent before formatting, so "0.1" becomes 10 and
        // prints "10". parseDouble throws on null or non-numeric strings, so each rate field must
        // hold a number.
        double pre_apr = Double.parseDouble(info.getApr()) * 100;
        double post_apr = Double.parseDouble(info.getTransferor_apr()) * 100;
        double bonus = Double.parseDouble(info.getBonus_apr());
        // A zero bonus leaves only "%" after the rate. A bonus of "0.02" becomes "+2%".
        tv_if_bonus.setText(bonus == 0 ? "%" : ("+" + df.format(100 * bonus) + "%"));
        tv_title.setText(info.getProject_name());
        tv_date.setText(info.getAddtime());
        tv_pre_apr.setText(df.format(pre_apr));
        tv_post_apr.setText(df.format(post_apr));
        tv_zrj.setText(info.getDiscount());
        tv_progress.setText("已完成");
        tv_progress.setTextColor(mContext.getResources().getColor(R.color.primary));
        tv_amount.setText(info.getAvailable_amount());
        // A completed record always shows the bar full, whatever the info's fields hold.
        cp.setProgress(100);
    }
}
