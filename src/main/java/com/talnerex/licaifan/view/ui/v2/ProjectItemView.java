/*
 * Fills one project list row from a ProjectDetail. setItemView writes name, period, vouch name and
 * progress, and draws the circular progress bar. It formats the rate and subsidy from whole
 * hundredths of a percent, scales the amount to yuan or wan, and picks status text, visible
 * blocks, unit string and icons through integer-coded switches. Views are bound by the companion
 * subclass after inflation, so setItemView must run after that. Switches set nothing for codes
 * they do not list, so a view then keeps whatever an earlier bind left in it.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.view.ui.CircleProgressBar;

import java.text.DecimalFormat;

import net.tsz.afinal.FinalBitmap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.project_list_fragment_baselist)
public class ProjectItemView extends LinearLayout {

   /**
    * Only an alias of mRoundProgressBar, reassigned on each bind.
    */
   private CircleProgressBar  ProgressBar;
    /**
     * Created once per row from the context; loads the icon URL into the type image at the end of
     * setItemView.
     */
    private FinalBitmap fb;
    private Context context;

    @ViewById(R.id.project_list_fragment_name)
    protected TextView name;
    @ViewById(R.id.project_list_fragment_percent)
    protected TextView persent;
    @ViewById(R.id.project_list_fragment_progress_persent)
    protected TextView progress_persent;
    @ViewById(R.id.project_list_fragment_progress)
    protected TextView progress;
    @ViewById(R.id.project_list_fragment_apr)
    protected TextView apr;
    @ViewById(R.id.project_list_fragment_subsidy_apr)
    protected TextView subsidy_apr;
    @ViewById(R.id.project_list_fragment_amount)
    protected TextView amount;
    @ViewById(R.id.project_list_fragment_amount_unit)
    protected TextView amount_unit;
    @ViewById(R.id.project_list_fragment_period)
    protected TextView period;
    @ViewById(R.id.project_list_fragment_period_unit)
    protected TextView period_unit;
    @ViewById(R.id.project_list_fragment_vouch_name)
    protected TextView vouch_name;
    @ViewById(R.id.project_list_fragment_publish_time)
    protected TextView publish_time;
    @ViewById(R.id.project_list_fragment_pay_status)
    protected TextView pay_status;
    @ViewById(R.id.project_list_fragment_type)
    protected ImageView type;
    @ViewById(R.id.homepage_tv1_tv)
    protected TextView tv1;
    @ViewById(R.id.homepage_tv2_tv)
    protected TextView tv2;
    @ViewById(R.id.homepage_tv3_tv)
    protected TextView tv3;
    /**
     * gaintype and v_gaintype are bound to the same view, and so are bt and v_status_bt below.
     */
    @ViewById(R.id.project_list_fragment_gaintype)
    protected ImageView gaintype;
    @ViewById(R.id.project_list_fragment_gaintype)
    protected View v_gaintype;
    @ViewById(R.id.project_list_fragment_status_rl)
    protected RelativeLayout unsucc_rl;
    @ViewById(R.id.project_list_fragment_statussuccess_rl)
    protected RelativeLayout succ_rl;
    @ViewById(R.id.project_list_fragment_status_jjks_ll)
    protected LinearLayout jjks_ll;
    @ViewById(R.id.project_list_fragment_status_jjks_tv)
    protected TextView jjks_tv;
    @ViewById(R.id.project_list_fragment_timeicon)
    protected ImageView time_icon;
    @ViewById(R.id.project_list_project_status)
    protected View v_status;
    @ViewById(R.id.project_list_fragment_statussuccess_tv)
    protected TextView succ_tv;
    @ViewById(R.id.project_list_transfer_status_bt)
    protected RelativeLayout bt;
    @ViewById(R.id.project_list_transfer_status_bt)
    protected View v_status_bt;
    @ViewById(R.id.project_list_ProgressBar)
    protected CircleProgressBar mRoundProgressBar;
    @ViewById(R.id.project_list_circle_point_img)
    protected ImageView iv;
    @ViewById(R.id.project_list_fenge)
    protected View fengge;
    @ViewById(R.id.project_list_ll)
    protected LinearLayout ll;

    private String  set_publish_time;
    private int pro;


    public ProjectItemView(Context context) {
        super(context);
        this.context = context;
        fb = FinalBitmap.create(context);

    }

    public void setItemView(ProjectDetail info) {

        // Reset on every bind: the transfer status button is hidden and the gain type icon shown.
        v_status_bt.setVisibility(GONE);
        v_gaintype.setVisibility(VISIBLE);

        name.setText(info.getName());
        period.setText(String.valueOf(info.getPeriod()));
        vouch_name.setText(info.getVouch_name());
        // Rounded percent: a progress of 0.456 shows "46".
        progress.setText(String.valueOf((int) Math.round((info.getProgress() * 100))));

        tv1.setText(context.getResources().getText(R.string.lcf_nianhuashouyi));
        tv2.setText(context.getResources().getText(R.string.lcf_rongzijine));
        tv3.setText(context.getResources().getText(R.string.lcf_rongziqixian));

        // The bar gets a truncated percent, so 0.456 gives 45 here while the text above shows 46.
        pro = (int) (info.getProgress() * 100);
         ProgressBar=mRoundProgressBar;
        ProgressBar.setProgressView(pro,iv);
        ProgressBar.setProgress(pro);
        // 利率以万分之一为单位，逐位拼出小数部分
        int isubsidy_apr = (int) Math.round(info.getSubsidy_apr()*10000);
        int iapr = (int) Math.round(info.getApr()*10000)-isubsidy_apr;
        int iapr_unit = iapr%10;
        int iapr_decade = (iapr/10)%10;
        DecimalFormat df = new DecimalFormat("##");
        if ((iapr_decade == 0)&&(iapr_unit == 0)) {
            apr.setText(df.format(iapr / 100));
        } else if ((iapr_decade != 0)&&(iapr_unit == 0)){
            apr.setText(df.format(iapr / 100) + "." + df.format(iapr_decade));
        } else{
            apr.setText(df.format(iapr / 100) + "." + df.format(iapr_decade) + df.format(iapr_unit));
        }
        // Hidden when the rounded subsidy is zero, but its text is still written below either way.
        if (isubsidy_apr == 0){
            subsidy_apr.setVisibility(GONE);
        }else
        {
            subsidy_apr.setVisibility(VISIBLE);
        }
        // The subsidy uses the same digit scheme with a leading plus: 200 shows "+2" and 250 shows
        // "+2.5".
        int subsidy_apr_unit = isubsidy_apr%10;
        int subsidy_apr_decade = (isubsidy_apr/10)%10;
        if ((subsidy_apr_decade == 0)&&(subsidy_apr_unit == 0)) {
            subsidy_apr.setText("+" + df.format(isubsidy_apr / 100));
        } else if ((subsidy_apr_decade != 0)&&(subsidy_apr_unit == 0)){
            subsidy_apr.setText("+" + df.format(isubsidy_apr / 100) + "." + df.format(subsidy_apr_decade));
        } else{
            subsidy_apr.setText("+" + df.format(isubsidy_apr / 100) + "." + df.format(subsidy_apr_decade) + df.format(subsidy_apr_unit));
        }
        double damount = info.getAmount();
        // ChechAmount picks the display case; a value it does not cover leaves both amount texts
        // unchanged.
        int amountcase = ChechAmount(damount);
        switch (amountcase) {
            case 0:
                // Below 10000 the amount is shown as whole yuan, e.g. 5000 shows "5000".
                DecimalFormat df_0 = new DecimalFormat("##");
                amount.setText(df_0.format(damount));
                amount_unit.setText(context.getResources().getText(R.string.lcf_yuan));
                break;
            case 1:
                // One decimal in wan: 15000 gives "1.5" and 12345 gives "1.2".
                DecimalFormat df_1 = new DecimalFormat("0.0");
                amount.setText(df_1.format(damount / 10000));
                amount_unit.setText(context.getResources().getText(R.string.lcf_wan));
                break;
            case 2:
                // Whole multiples of 10000 show no decimals: 30000 gives "3".
                DecimalFormat df_2 = new DecimalFormat("##");
                amount.setText(df_2.format(damount / 10000));
                amount_unit.setText(context.getResources().getText(R.string.lcf_wan));
                break;
        }

        // Statuses 1 and 2 share one text; only 0 to 3 set anything.
        switch (info.getStatus()) {
            case 0:
                pay_status.setText(context.getResources().getText(R.string.lcf_project_status_begin));
                break;
            case 1:
                pay_status.setText(context.getResources().getText(R.string.lcf_project_status_pay));
                break;
            case 2:
                pay_status.setText(context.getResources().getText(R.string.lcf_project_status_pay));
                break;
            case 3:
                pay_status.setText(context.getResources().getText(R.string.project_list_success));
                break;
        }
        set_publish_time = info.getPublish_time();
        // Statuses 0 and 1 show the unfinished block, 0 with jjks_tv and 1 with jjks_ll. Statuses
        // 2 and 3 show the finished block with differing text. The time shown is time_end; status
        // 3 hides and clears it.
        switch (info.getStatus()) {
            case 0:
                publish_time.setVisibility(VISIBLE);
                succ_rl.setVisibility(GONE);
                unsucc_rl.setVisibility(VISIBLE);
                jjks_ll.setVisibility(GONE);
                jjks_tv.setVisibility(VISIBLE);
                publish_time.setText(info.getTime_end());
                break;
            case 1:
                publish_time.setVisibility(VISIBLE);
                succ_rl.setVisibility(GONE);
                unsucc_rl.setVisibility(VISIBLE);
                jjks_ll.setVisibility(VISIBLE);
                jjks_tv.setVisibility(GONE);
                publish_time.setText(info.getTime_end());
                break;
            case 2:
                publish_time.setVisibility(VISIBLE);
                succ_rl.setVisibility(VISIBLE);
                unsucc_rl.setVisibility(GONE);
                succ_tv.setText(context.getResources().getText(R.string.project_list_rzme));
                publish_time.setText(info.getTime_end());

                break;
            case 3:
                publish_time.setVisibility(GONE);
                succ_rl.setVisibility(VISIBLE);
                unsucc_rl.setVisibility(GONE);
                succ_tv.setText(context.getResources().getText(R.string.project_list_hkwc));
                publish_time.setText("");
                break;
        }

        // Integer.valueOf turns the unit code into a number; 1 picks lcf_geyue and 2 picks
        // time_day, any other value leaves the unit text as it was.
        switch (Integer.valueOf(info.getPeriod_unit())) {
            case 1:
                period_unit.setText(context.getResources().getText(R.string.lcf_geyue));
                break;
            case 2:
                period_unit.setText(context.getResources().getText(R.string.time_day));
                break;
        }
        switch (info.getGaintype()) {
            case 1:
                gaintype.setImageDrawable(context.getResources().getDrawable(R.drawable.lcf_icon_interestthanprincipal));
                break;
            case 2:
                gaintype.setImageDrawable(context.getResources().getDrawable(R.drawable.lcf_icon_equalinterest));
                break;
        }
        switch (info.getType()) {
            case 1:
                type.setImageDrawable(context.getResources().getDrawable(R.drawable.lcf_icon_guarantee_project));
                break;
            case 2:
                type.setImageDrawable(context.getResources().getDrawable(R.drawable.lcf_icon_consumer_finance));
                break;
            case 3:
                type.setImageDrawable(context.getResources().getDrawable(R.drawable.lcf_icon_financaillease));
                break;
            case 4:
                type.setImageDrawable(context.getResources().getDrawable(R.drawable.lcf_icon_business_loan));
                break;
        }
        // Loads the icon URL into the same type ImageView whose drawable the switch above just
        // set.
        fb.display(type, info.getIcon_url());
    }

    /**
     * Returns 0 below 10000, 1 for 10000 or more that is not a whole multiple of 10000, and 2 for
     * a whole multiple. So 10000.5 gives 1 and shows "1.0", and 20000 gives 2. A NaN fails both
     * tests and returns -1.
     */
    private int ChechAmount(double amount) {
        double amount_wan = amount / 10000;
        int amountcase = -1;
        if (amount_wan < 1) {
            amountcase = 0;
        }
        if (amount_wan >= 1) {
            if (amount % 10000 != 0) {
                amountcase = 1;
            } else {
                amountcase = 2;
            }
        }
        return amountcase;
    }

}
