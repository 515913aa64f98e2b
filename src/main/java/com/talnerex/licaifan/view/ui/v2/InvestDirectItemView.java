/*
 * Binds one UserInvestHistory record into a list row and manages a tap-to-reveal action bar
 * beneath it. renderItemView fills the texts, project icon and status badge, and always collapses
 * the bar, so a reused row does not show actions left open for an earlier record. Taps on the
 * content area go through clickContent, which reads and writes the static GlobalValues.cacheView
 * and cachePosition to close whichever row was open before. This keeps at most one bar open across
 * all rows. The two action entries either open the gain record screen or show a summary dialog for
 * the bound record.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.GainRecordActivity_;
import com.talnerex.licaifan.bean.vo.UserInvestHistory;
import com.talnerex.licaifan.clfconstant.GlobalValues;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_invest_direct)
public class InvestDirectItemView extends FrameLayout {

    private Resources resourcs;
    /**
     * The pattern "######0.##" keeps at least one integer digit and at most two fraction digits,
     * dropping trailing zeros. So 12.50 prints as "12.5" and 8.0 prints as "8".
     */
    private DecimalFormat df;

    @ViewById
    protected RelativeLayout invest_detail_fragment_finish_rl;
    @ViewById
    protected TextView invest_detail_fragment_project_name_tv, invest_detail_fragment_invest_amount_tv, invest_detail_fragment_apr_tv,
            invest_detail_fragment_invest_date_tv, invest_detail_fragment_deadline_tv, tv_if_bonus;
    @ViewById
    protected ImageView invest_detail_fragment_status_iv, invest_detail_fragment_icon_iv;
    @ViewById
    protected LinearLayout ll_pay_summary, ll_pay_detail, ll_action;
    private UserInvestHistory info;
    private Context context;
    private int position;


    /**
     * Whether this row's action bar is open. It is reset by renderItemView, and by clickContent on
     * the previously open row when another position is tapped.
     */
    private boolean isShow = false;

    public InvestDirectItemView(Context context) {
        super(context);
        this.context = context;
        resourcs = context.getResources();
        df = new DecimalFormat("######0.##");
    }

    public void renderItemView(UserInvestHistory info, int position) {
        this.info = info;
        this.position = position;
        isShow = false;
        closeBottomBar();
        invest_detail_fragment_project_name_tv.setText(info.getProject_name());
        invest_detail_fragment_invest_amount_tv.setText(info.getInvest_amount());
        // The rate string is a fraction shown as a percentage: "0.125" becomes 12.5 and prints as
        // "12.5". A non-numeric string makes Float.valueOf throw NumberFormatException.
        invest_detail_fragment_apr_tv.setText(df.format(100 * Float.valueOf(info.getApr())));
        invest_detail_fragment_invest_date_tv.setText(info.getInvest_date());
        invest_detail_fragment_deadline_tv.setText(info.getDeadline());
        // 加息收益
        double bonus_ = Double.parseDouble(info.getBonus_apr());
        // A zero bonus shows only the percent sign. Otherwise "0.02" becomes 2.0 and prints as
        // "+2%". The bonus string must be numeric, or parseDouble throws.
        tv_if_bonus.setText(bonus_ == 0 ? "%" : "+" + df.format(100 * bonus_) + "%");


        int type_ = info.getProject_type();
        // 显示项目图标
        switch (type_) {
            case 1:
                invest_detail_fragment_icon_iv.setImageDrawable(resourcs.getDrawable(R.drawable.lcf_icon_guarantee_project));
                break;
            case 2:
                invest_detail_fragment_icon_iv.setImageDrawable(resourcs.getDrawable(R.drawable.lcf_icon_consumer_finance));
                break;
            case 3:
                invest_detail_fragment_icon_iv.setImageDrawable(resourcs.getDrawable(R.drawable.lcf_icon_financaillease));
                break;
            case 4:
                invest_detail_fragment_icon_iv.setImageDrawable(resourcs.getDrawable(R.drawable.lcf_icon_business_loan));
                break;
        }
        // The status must be non-null, because equalsIgnoreCase is called on it directly.
        String status_ = info.getStatus();
        // 状态 10 显示转让角标，2 显示完成角标，其余隐藏
        if (status_.equalsIgnoreCase("10")) {
            invest_detail_fragment_finish_rl.setVisibility(View.VISIBLE);
            invest_detail_fragment_status_iv.setImageDrawable(resourcs.getDrawable(R.drawable.invest_detail_fragment_icon_transfer));
        } else if (status_.equalsIgnoreCase("2")) {
            invest_detail_fragment_finish_rl.setVisibility(View.VISIBLE);
            invest_detail_fragment_status_iv.setImageDrawable(resourcs.getDrawable(R.drawable.invest_detail_fragment_icon_finish));
        } else {
            invest_detail_fragment_finish_rl.setVisibility(View.GONE);
        }
    }

    @Click(R.id.ll_pay_detail)
    void showPayDetail() {
        Bundle bundle = new Bundle();
        // The record's log id goes under the key "investId". The view's context must be a
        // BaseActivity, or the cast below throws ClassCastException.
        bundle.putString("investId", info.getLog_id());
        ((BaseActivity) context).openActivity(GainRecordActivity_.class, bundle, 0);
    }

    @Click(R.id.ll_pay_summary)
    void showPaySummary() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog).setTitle("付息概要").setMessage(info.getSummary())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            // The handler is empty, so pressing the button only dismisses the
                            // dialog.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Click(R.id.fl_content)
    void clickContent() {
        //get a cache view.

        View cview = GlobalValues.cacheView;
        // Trace: with row A open, tapping row B closes A's bar, and because the cached position
        // differs it also clears A.isShow. B is then shown and becomes the cache. Tapping B again
        // closes its own bar but leaves isShow true, so the branch below closes it once more and
        // the final flip sets isShow to false.
        if (cview != null && cview instanceof InvestDirectItemView) {

            ((InvestDirectItemView) (cview)).closeBottomBar();
            if (GlobalValues.cachePosition != position) ((InvestDirectItemView) (cview)).isShow = false;
        }

        if (isShow) {
            closeBottomBar();
        } else {
            showBottomBar();
            GlobalValues.cachePosition = position;
            GlobalValues.cacheView = this;

        }

        isShow = !isShow;
    }

    public void showBottomBar() {
        ll_action.setVisibility(View.VISIBLE);

    }

    public void closeBottomBar() {
        ll_action.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the static reference stops it from holding a view that has left the window.
        // Resetting the state makes the row start collapsed if it is attached again.
        if (GlobalValues.cacheView == this) {
            closeBottomBar();
            isShow = false;
            GlobalValues.cacheView = null;
        }
    }

}
