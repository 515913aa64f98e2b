/*
 * Renders project details into list rows, caching a ViewHolder in each row's tag. A row whose
 * project id is empty becomes a freshly inflated status-section header. Every other row binds
 * name, period, vouch name, progress, apr with subsidy, amount with unit, status texts, period
 * unit, and the gain-type and project-type icons. The list is the caller's object held by
 * reference, so the adapter shows the caller's changes once the caller notifies it.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.view.ui.CircleProgressBar;
import com.talnerex.licaifan.utils.CommonTools;

import java.text.DecimalFormat;
import java.util.List;

public class ProjectDetailAdapter extends BaseAdapter {
	private List<ProjectDetail> data;
	private LayoutInflater inflater;
	private Context context;
	private String set_publish_time;
	Resources resources;
	private CircleProgressBar ProgressBar;
	private int pro;
	private int progress = 0;

	/**
	 * Resources and the LayoutInflater are taken once from the context and reused for every row.
	 */
	public ProjectDetailAdapter(Context context, List<ProjectDetail> data) {
		super();
		this.context = context;
		this.data = data;
		resources = this.context.getResources();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;
		ProjectDetail entity = data.get(position);

		// Header rows are those with a null or "" project id. They are inflated on every call, not
		// recycled. Their title comes from a status string resource, and an unknown status keeps
		// the layout's default text.
		if (TextUtils.isEmpty(entity.getProject_id())) {

			view = View.inflate(context, R.layout.project_list_section, null);
			TextView section = (TextView) view
					.findViewById(R.id.project_list_section_id_tv);

			switch (entity.getStatus()) {
			case 0:
				section.setText(resources
						.getText(R.string.lcf_project_status_jjsx));

				break;
			case 1:
				section.setText(resources
						.getText(R.string.lcf_project_status_zzrz));
				break;
			case 2:
				section.setText(resources
						.getText(R.string.lcf_project_status_rzwc));
				break;
			case 3:
				section.setText(resources
						.getText(R.string.lcf_project_status_hkwc));
				break;
			default:
				break;
			}
			int first = position - 1;

		} else {

			// The reuse test is the FrameLayout type. A reused view's tag is cast straight to
			// ViewHolder, so it must be the holder stored by setTag below.
			if (convertView != null && convertView instanceof FrameLayout) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.v2_project_list_fragment_baselist, null);

				// These visibilities are set only at inflation, so reused rows keep them without
				// being set again.
				view.findViewById(R.id.project_list_project_status).setVisibility(View.VISIBLE);
				view.findViewById(R.id.project_list_transfer_status_bt).setVisibility(View.GONE);
				view.findViewById(R.id.project_list_fragment_gaintype).setVisibility(View.VISIBLE);

				holder.name = (TextView) view
						.findViewById(R.id.project_list_fragment_name);
				holder.apr = (TextView) view
						.findViewById(R.id.project_list_fragment_apr);
				holder.subsidy_apr = (TextView) view
						.findViewById(R.id.project_list_fragment_subsidy_apr);
				holder.persent = (TextView) view
						.findViewById(R.id.project_list_fragment_percent);
				holder.period = (TextView) view
						.findViewById(R.id.project_list_fragment_period);
				holder.period_unit = (TextView) view
						.findViewById(R.id.project_list_fragment_period_unit);
				holder.amount = (TextView) view
						.findViewById(R.id.project_list_fragment_amount);
				holder.publish_time = (TextView) view
						.findViewById(R.id.project_list_fragment_publish_time);
				holder.amount_unit = (TextView) view
						.findViewById(R.id.project_list_fragment_amount_unit);
				holder.gaintype = (ImageView) view
						.findViewById(R.id.project_list_fragment_gaintype);
				holder.vouch_name = (TextView) view
						.findViewById(R.id.project_list_fragment_vouch_name);
				holder.progress = (TextView) view
						.findViewById(R.id.project_list_fragment_progress);
				holder.type = (ImageView) view
						.findViewById(R.id.project_list_fragment_type);
				holder.pay_status = (TextView) view
						.findViewById(R.id.project_list_fragment_pay_status);
				holder.mRoundProgressBar = (CircleProgressBar) view
						.findViewById(R.id.project_list_ProgressBar);
				holder.progress_persent = (TextView) view
						.findViewById(R.id.project_list_fragment_progress_persent);
				holder.fengge = view.findViewById(R.id.project_list_fenge);
				holder.ll = (LinearLayout) view
						.findViewById(R.id.project_list_ll);
				holder.unsucc_rl = (RelativeLayout) view
						.findViewById(R.id.project_list_fragment_status_rl);
				holder.succ_rl = (RelativeLayout) view
						.findViewById(R.id.project_list_fragment_statussuccess_rl);
				holder.succ_tv = (TextView) view
						.findViewById(R.id.project_list_fragment_statussuccess_tv);
				holder.jjks_ll = (LinearLayout) view
						.findViewById(R.id.project_list_fragment_status_jjks_ll);
				holder.jjks_tv = (TextView) view
						.findViewById(R.id.project_list_fragment_status_jjks_tv);
				holder.bt = (RelativeLayout) view
						.findViewById(R.id.project_list_transfer_status_bt);
				holder.time_icon = (ImageView) view
						.findViewById(R.id.project_list_fragment_timeicon);
				holder.iv = (ImageView) view
						.findViewById(R.id.project_list_circle_point_img);
				holder.tv1 = (TextView)view.findViewById(R.id.homepage_tv1_tv);//年化收益
				holder.tv2 = (TextView)view.findViewById(R.id.homepage_tv2_tv);//融资金额
				holder.tv3 = (TextView)view.findViewById(R.id.homepage_tv3_tv);//融资期限
				
				// Stored so that a recycled row can skip every findViewById lookup above.
				view.setTag(holder);
				
			}

			// Everything from here runs for new and recycled rows alike, because a recycled row
			// still carries the previous project's values.
			holder.name.setText(entity.getName());
			holder.period.setText(String.valueOf(entity.getPeriod()));
			holder.vouch_name.setText(entity.getVouch_name());
			// Progress is a fraction, and the label shows its whole percent: 0.456 shows "45".
			holder.progress.setText(
					String.valueOf(CommonTools.wholePercent(entity.getProgress())));
			holder.tv1.setText(resources.getText(R.string.lcf_nianhuashouyi));
			holder.tv2.setText(resources.getText(R.string.lcf_rongzijine));
			holder.tv3.setText(resources.getText(R.string.lcf_rongziqixian));

			// The bar value is the same: 0.456 gives 45.
			pro = CommonTools.wholePercent(entity.getProgress());
			// These fields are overwritten on each bound row, so they hold only the last row's
			// values.
			ProgressBar = holder.mRoundProgressBar;
			ProgressBar.setProgressView(pro, holder.iv);
			ProgressBar.setProgress(pro); // 设置进度

			// Rates become hundredths of a percent: a subsidy of 0.015 gives 150.
			int subsidy_apr = (int) Math
					.round((entity.getSubsidy_apr() * 10000));

			// The shown rate excludes the subsidy: a total of 0.1250 with a 0.0150 subsidy gives
			// 1250 − 150 = 1100.
			int apr = (int) Math.round((entity.getApr() * 10000)) - subsidy_apr;

			// The last two digits become the decimal places: for 856, apr/100 is 8, the decade
			// digit is 5 and the unit digit is 6.
			int apr_unit = apr % 10;
			int apr_decade = (apr / 10) % 10;
			DecimalFormat df = new DecimalFormat("##");

			// Trailing zero decimals are dropped. 1100 shows "11", 850 shows "8.5" and 856 shows
			// "8.56". 805 has a zero decade digit but a nonzero unit digit, so it falls to the
			// last branch and shows "8.05".
			if (apr_decade == 0 && apr_unit == 0) {
				holder.apr.setText(df.format(apr / 100));

			} else if (apr_decade != 0 && apr_unit == 0) {
				holder.apr.setText(
						new StringBuilder(String.valueOf(df.format(apr / 100)))
								.append(".")
								.append(df.format(apr_decade)).toString());

			} else {
				holder.apr.setText(
						new StringBuilder(String.valueOf(df.format(apr / 100)))
								.append(".").append(df.format(apr_decade))
								.append(df.format(apr_unit)).toString());

			}

			// The label is hidden when the subsidy rounds to zero, but its text is still set
			// below.
			if (subsidy_apr == 0) {
				holder.subsidy_apr.setVisibility(View.GONE);
			} else {
				holder.subsidy_apr.setVisibility(View.VISIBLE);
			}

			// Same digit split for the subsidy: 150 shows "+1.5".
			int subsidy_apr_unit = subsidy_apr % 10;
			int subsidy_apr_decade = (subsidy_apr / 10) % 10;

			if (subsidy_apr_decade == 0 && subsidy_apr_unit == 0) {
				holder.subsidy_apr.setText("+" + df.format(subsidy_apr / 100));

			} else if (subsidy_apr_decade != 0 && subsidy_apr_unit == 0) {
				holder.subsidy_apr.setText(new StringBuilder("+").append(
						String.valueOf(df.format(subsidy_apr / 100)))
						.append(".").append(df.format(subsidy_apr_decade))
						.toString());

			} else {
				holder.subsidy_apr
						.setText(new StringBuilder("+").append(
								String.valueOf(df.format(subsidy_apr / 100)))
								.append(".")
								.append(df.format(subsidy_apr_decade))
								.append(df.format(subsidy_apr_unit)).toString());

			}

			// ChechAmount picks the format. Below 10,000 the amount shows whole in yuan. Otherwise
			// it shows in wan: "0.0" keeps one decimal with DecimalFormat's default half-even
			// rounding, so 12345 shows "1.2", while whole multiples such as 20000 show "2".
			double amount = entity.getAmount();

			switch (ChechAmount(amount)) {
			case 0:
				DecimalFormat df_0 = new DecimalFormat("##");
				holder.amount.setText(df_0.format(amount));
				holder.amount_unit.setText(resources.getText(R.string.lcf_yuan));
				break;
			case 1:
				DecimalFormat df_1 = new DecimalFormat("0.0");
				holder.amount.setText(df_1.format(amount / 10000.0));
				holder.amount_unit.setText(resources.getText(R.string.lcf_wan));
				break;
			case 2:
				DecimalFormat df_2 = new DecimalFormat("##");
				holder.amount.setText(df_2.format(amount / 10000.0));
				holder.amount_unit.setText(resources.getText(R.string.lcf_wan));
				break;
			}

			// Statuses 0 and 1 use the checked button background and 2 and 3 the unchecked one.
			// Statuses 1 and 2 share the same pay-status text.
			switch (entity.getStatus()) {
			case 0:
				holder.pay_status.setText(resources.getText(R.string.lcf_project_status_begin));
				holder.bt.setBackgroundDrawable(resources
						.getDrawable(R.drawable.lcf_icon_button_bg_ckecked));
				break;
			case 1:
				holder.pay_status.setText(resources.getText(R.string.lcf_project_status_pay));
				holder.bt.setBackgroundDrawable(resources
						.getDrawable(R.drawable.lcf_icon_button_bg_ckecked));
				break;
			case 2:
				holder.pay_status.setText(resources.getText(R.string.lcf_project_status_pay));

				holder.bt.setBackgroundDrawable(resources
						.getDrawable(R.drawable.lcf_icon_button_bg_unckecked));
				break;
			case 3:
				holder.pay_status.setText(resources.getText(R.string.project_list_success));
				holder.bt.setBackgroundDrawable(resources
						.getDrawable(R.drawable.lcf_icon_button_bg_unckecked));
				break;
			default:
				break;
			}

			set_publish_time = entity.getPublish_time();
			// Status chooses the visible block. For 0 and 1 the unfinished block is shown, with 0
			// showing jjks_tv and 1 showing jjks_ll. For 2 and 3 the finished block is shown with
			// its own label. Only status 3 hides and blanks the time; the others show getTime_end.
			switch (entity.getStatus()) {
			case 0:
				holder.publish_time.setVisibility(View.VISIBLE);
				holder.succ_rl.setVisibility(View.GONE);//完成状态
				holder.unsucc_rl.setVisibility(View.VISIBLE); // 未完成状态
				holder.jjks_ll.setVisibility(View.GONE);
				holder.jjks_tv.setVisibility(View.VISIBLE);
				holder.publish_time.setText(entity.getTime_end());

				break;
			case 1:
				holder.publish_time.setVisibility(View.VISIBLE);//是否显示时间

				holder.succ_rl.setVisibility(View.GONE);//完成状态
				holder.unsucc_rl.setVisibility(View.VISIBLE); // 未完成状态
				holder.jjks_ll.setVisibility(View.VISIBLE);
				holder.jjks_tv.setVisibility(View.GONE);
				holder.publish_time.setText(entity.getTime_end());
				break;
			case 2:
				holder.publish_time.setVisibility(View.VISIBLE);
				holder.succ_rl.setVisibility(View.VISIBLE);
				holder.unsucc_rl.setVisibility(View.GONE); // 未完成状态
				holder.succ_tv.setText(resources.getText(R.string.project_list_rzme));
				holder.publish_time.setText(entity.getTime_end());

				break;
			case 3:
				holder.publish_time.setVisibility(View.GONE);
				holder.succ_rl.setVisibility(View.VISIBLE);
				holder.unsucc_rl.setVisibility(View.GONE); // 未完成状态
				holder.succ_tv.setText(resources.getText(R.string.project_list_hkwc));
				holder.publish_time.setText("");

				break;

			default:
				break;
			}

			// Unit 1 uses lcf_geyue and 2 uses time_day. Any other value leaves whatever text the
			// recycled row showed last.
			switch (Integer.valueOf(entity.getPeriod_unit())) {
			case 1:
				holder.period_unit.setText(resources.getText(R.string.lcf_geyue));
				break;
			case 2:
				holder.period_unit.setText(resources.getText(R.string.time_day));
				break;
			default:
				break;
			}

			// Values other than 1 and 2 here, or outside 1–4 in the type switch below, leave the
			// recycled row's previous icon in place.
			switch (entity.getGaintype()) {
			case 1:
				holder.gaintype
						.setImageDrawable(resources
								.getDrawable(R.drawable.lcf_icon_interestthanprincipal));// 先息后本
				break;
			case 2:
				holder.gaintype.setImageDrawable(resources
						.getDrawable(R.drawable.lcf_icon_equalinterest));
				break;
			default:
				break;
			}

			switch (entity.getType()) {
			case 1:
				holder.type
						.setImageDrawable(resources
								.getDrawable(R.drawable.lcf_icon_guarantee_project));
				break;
			case 2:
				holder.type
						.setImageDrawable(resources
								.getDrawable(R.drawable.lcf_icon_consumer_finance));
				break;
			case 3:
				holder.type
						.setImageDrawable(resources
								.getDrawable(R.drawable.lcf_icon_financaillease));
				break;
			case 4:
				holder.type
						.setImageDrawable(resources
								.getDrawable(R.drawable.lcf_icon_business_loan));
				break;
			default:
				break;
			}
		}

		return view;
	}

	// 判断显示金额单位
	private int ChechAmount(double amount) {
		// Returns 0 below 10,000, 1 for 10,000 or more that is not a whole multiple, and 2 for
		// whole multiples: 5000 gives 0, 15000 gives 1, 20000 gives 2. NaN fails both tests and
		// stays -1, which matches no case in getView, so the amount text is left unchanged.
		int amountcase = -1;
		double amount_wan = 0;

		amount_wan = (amount) / 10000.0;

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

	// 时间处理
	private String ChechTime(String time) {
		if (time != null && time != "") {
			String date = "";
			String[] s = time.split(" ");
			for (int i = 0; i < s.length; i++) {
				date = s[0];
				time = date;
			}
		} else {
			time = "";
		}
		return time;
	}

	private String ChechBeginTime(String time) {
		StringBuffer sb = new StringBuffer();
		String month = "";
		String day = "";
		String hour = "";
		String minute = "";
		String s[];
		String s1[];
		String s2[];
		String time1 = "";
		String time2 = "";
		if (time != null && time != "") {
			s = time.split(" ");
			for (int i = 0; i < s.length; i++) {
				time1 = s[0];
				time2 = s[1];
				if (time != null && time1 != "") {
					s1 = time1.split("-");
					for (int j = 0; j < s1.length; j++) {
						month = s1[1];
						day = s1[2];

					}
				}
				if (time != null && time2 != "") {
					s2 = time2.split(":");
					for (int j = 0; j < s2.length; j++) {
						hour = s2[0];
						minute = s2[1];

					}
				}
			}

			sb.append(month);
			sb.append("-");
			sb.append(day);
			sb.append(" ");
			sb.append(hour);
			sb.append(":");
			sb.append(minute);
		} else {
			return "";
		}

		return sb.toString();

	}

	/**
	 * A per-row cache of child views, created once for each inflated row and attached to it as its
	 * tag.
	 */
	static class ViewHolder {
		private TextView name, apr, subsidy_apr, persent, period, period_unit,
				amount, amount_unit, vouch_name, progress, pay_status,
				status, publish_time, succ_tv, jjks_tv,progress_persent,tv1,tv2,tv3;
		private ImageView gaintype, type,time_icon, iv;
		private CircleProgressBar mRoundProgressBar;
		private View fengge;
		private LinearLayout ll, jjks_ll;
		private RelativeLayout bt, succ_rl, unsucc_rl;

	}

}
