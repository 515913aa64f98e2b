/*
 * A row view for one gain-history entry. renderItemView copies the text fields of a
 * UserGainHistoryInfo and turns the apr and bonus fractions into percent text. It hides the
 * paid-amount icon and unit when nothing has been paid, and picks a project-type icon. The views
 * are bound by @ViewById, so rendering works only after the layout has been inflated and bound.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_gain_record_view)
public class GainRecordItemView extends RelativeLayout {
	/**
	 * Cached in the constructor for the drawable lookups in renderItemView.
	 */
	private Resources resources;
	/**
	 * With no id given, the view id comes from the field name, so renaming a field changes which
	 * view it looks up.
	 */
	@ViewById
	protected TextView user_gain_record_fragment_project_name_tv;
	@ViewById
	protected TextView user_gain_record_fragment_apr_tv;
	@ViewById
    protected TextView tv_if_bonus;
	@ViewById
	protected TextView user_gain_record_fragment_invest_amount_tv;
	@ViewById
	protected TextView user_gain_record_fragment_paid_date_tv;
	@ViewById
	protected TextView user_gain_record_fragment_future_date_tv;
	@ViewById
    protected TextView user_gain_record_fragment_start_date_tv;
	@ViewById
	protected TextView user_gain_record_fragment_amount_tv;
	@ViewById
	protected ImageView user_gain_record_fragment_project_name_iv;
	@ViewById
	protected ImageView user_gain_record_fragment_project_icon_paid;
	@ViewById
	protected TextView user_gain_record_fragment_paid_amount_tv;
	@ViewById
	protected TextView user_gain_record_fragment_paid_amount_unit_tv;
	
	public GainRecordItemView(Context context) {
		super(context);
		 this.resources= context.getResources();
	}
	
	 public void renderItemView(UserGainHistoryInfo info) {

		user_gain_record_fragment_project_name_tv.setText(info.getProject_name());
		user_gain_record_fragment_invest_amount_tv.setText(info.getInvest_amount());
        

		DecimalFormat df2 = new DecimalFormat("####0.00");
		DecimalFormat df_ = new DecimalFormat("####0.##");
		// The apr is a fraction string, e.g. "0.085" shows as "8.5". A null or non-numeric value
		// throws.
		user_gain_record_fragment_apr_tv.setText(df_.format(Double.valueOf(info.getApr()) * 100));

        double bonus;
        // TextUtils.isEmpty covers both null and "", and either counts as no bonus.
        if(TextUtils.isEmpty(info.getBonus_apr())){
            bonus = 0;
        }else{
            bonus = Double.parseDouble(info.getBonus_apr());
        }
        // With no bonus only "%" follows the apr; e.g. bonus "0.01" shows "+1%".
        tv_if_bonus.setText(bonus == 0 ? "%" : "+" + df_.format(bonus * 100) + "%");

		user_gain_record_fragment_amount_tv.setText(info.getAmount());
		user_gain_record_fragment_start_date_tv.setText(info.getStart_date());
		user_gain_record_fragment_future_date_tv.setText(info.getFuture_date());

		/** 设置已返日期 */
		if (info.getPaid_date() == null || info.getPaid_date().equalsIgnoreCase("")) {
			// A null or empty paid date is shown as blank.
			user_gain_record_fragment_paid_date_tv.setText("");
		} else {
			user_gain_record_fragment_paid_date_tv.setText(info.getPaid_date());
		}
		/** 设置已返金额 */
		if (info.getPaid_amount() == null || info.getPaid_amount().equalsIgnoreCase("")) {
			// Without a paid amount, the paid icon and unit label are hidden as well.
			user_gain_record_fragment_paid_amount_tv.setText("");
			user_gain_record_fragment_project_icon_paid.setVisibility(View.GONE);
			user_gain_record_fragment_paid_amount_unit_tv.setVisibility(View.GONE);
		} else {
			user_gain_record_fragment_paid_amount_tv.setText(info.getPaid_amount());
			user_gain_record_fragment_project_icon_paid.setVisibility(View.VISIBLE);
			user_gain_record_fragment_paid_amount_unit_tv.setVisibility(View.VISIBLE);
		}	
		
		int type = info.getProject_type();
		// Types other than 1, 2 and 3 leave the previous icon in place, which matters when a view
		// is reused for another entry.
		switch (type) {
		case 1:
			user_gain_record_fragment_project_name_iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_guarantee_project));
			break;
		case 2:
			user_gain_record_fragment_project_name_iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_consumer_finance));
			break;
		case 3:
			user_gain_record_fragment_project_name_iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_financaillease));
			break;
		}
		
	}
}
