/*
 * Binds a list of ProjectDetail entries to list rows: an entry without a project id becomes a
 * section heading labelled by its status, and every other entry becomes a project card. getView
 * builds or recycles the card and caches its child views in a ViewHolder stored as the view's tag.
 * It then fills the card's name, progress, rates, amount, period, status texts and icon from the
 * entry. Rates and amounts become short display strings through integer digit splitting and
 * through ChechAmount, which picks between yuan and ten-thousand units. Two helpers reshape
 * space-separated timestamp strings.
 */
package com.talnerex.licaifan.adapter;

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

import net.tsz.afinal.FinalBitmap;

public class ProjectDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectDetail> data;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	private String set_publish_time;
	/**
	 * pro and ProgressBar are instance fields rewritten on every card bind, so after a call they
	 * hold only the values of the most recently bound row.
	 */
	private CircleProgressBar ProgressBar;
	private int pro;
	private int progress = 0;
	Resources resources;

	public ProjectDetailAdapter(Context context, List<ProjectDetail> data) {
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
		// Every row, heading or card, reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectDetail entity = data.get(position);
		View view;
		ViewHolder holder;
		// An entry with an empty project id is a heading. A fresh section layout is inflated for
		// it every time, with no holder, and its text comes from status 0 to 3; any other status
		// leaves the layout's default text.
		if (TextUtils.isEmpty(entity.getProject_id())) {
			view = View.inflate(context, R.layout.project_list_section, null);
			TextView section = (TextView) view
					.findViewById(R.id.project_list_section_id_tv);
			switch (entity.getStatus()) {
			case 0:// 借款未开始0
				section.setText(resources
						.getText(R.string.lcf_project_status_jjsx));
				break;
			case 1:// 筹款中1
				section.setText(resources
						.getText(R.string.lcf_project_status_zzrz));
				break;
			case 2:// 融资完成2
				section.setText(resources
						.getText(R.string.lcf_project_status_rzwc));
				break;
			case 3:// 还款完成3
				section.setText(resources
						.getText(R.string.lcf_project_status_hkwc));
				break;
			}
			position -= 1;
		} else {
			// Only a recycled FrameLayout is reused, and its tag is read as the ViewHolder set
			// below; any other convertView leads to a new card being inflated and tagged.
			if (null != convertView && convertView instanceof FrameLayout) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.project_list_fragment_baselist, null);
				// These visibilities are set only at inflation, so a card shows the status and
				// gain type areas and hides the transfer button for as long as it is recycled.
				view.findViewById(R.id.project_list_project_status).setVisibility(View.VISIBLE);
				view.findViewById(R.id.project_list_transfer_status_bt).setVisibility(View.GONE);
				view.findViewById(R.id.project_list_fragment_gaintype).setVisibility(View.VISIBLE);
				
				holder.name = (TextView) view.findViewById(R.id.project_list_fragment_name);
				holder.apr = (TextView) view.findViewById(R.id.project_list_fragment_apr);
				holder.subsidy_apr = (TextView) view.findViewById(R.id.project_list_fragment_subsidy_apr);
				holder.persent = (TextView) view.findViewById(R.id.project_list_fragment_percent);
				holder.period = (TextView) view.findViewById(R.id.project_list_fragment_period);
				holder.period_unit = (TextView) view.findViewById(R.id.project_list_fragment_period_unit);
				holder.amount = (TextView) view.findViewById(R.id.project_list_fragment_amount);
				holder.publish_time = (TextView) view.findViewById(R.id.project_list_fragment_publish_time);
				holder.amount_unit = (TextView) view.findViewById(R.id.project_list_fragment_amount_unit);
				holder.gaintype = (ImageView) view.findViewById(R.id.project_list_fragment_gaintype);
				holder.vouch_name = (TextView) view.findViewById(R.id.project_list_fragment_vouch_name);
				holder.progress = (TextView) view.findViewById(R.id.project_list_fragment_progress);
				holder.type = (ImageView) view.findViewById(R.id.project_list_fragment_type);
				holder.pay_status = (TextView) view.findViewById(R.id.project_list_fragment_pay_status);
				holder.mRoundProgressBar = (CircleProgressBar) view.findViewById(R.id.project_list_ProgressBar);
				holder.progress_persent = (TextView) view.findViewById(R.id.project_list_fragment_progress_persent);
				holder.fengge = view.findViewById(R.id.project_list_fenge);
				holder.ll = (LinearLayout) view.findViewById(R.id.project_list_ll);
				holder.unsucc_rl = (RelativeLayout) view.findViewById(R.id.project_list_fragment_status_rl);
				holder.succ_rl = (RelativeLayout) view.findViewById(R.id.project_list_fragment_statussuccess_rl);
				holder.succ_tv = (TextView) view.findViewById(R.id.project_list_fragment_statussuccess_tv);
				holder.jjks_ll = (LinearLayout) view.findViewById(R.id.project_list_fragment_status_jjks_ll);
				holder.jjks_tv = (TextView) view.findViewById(R.id.project_list_fragment_status_jjks_tv);
				holder.bt = (RelativeLayout) view.findViewById(R.id.project_list_transfer_status_bt);
				holder.time_icon = (ImageView) view.findViewById(R.id.project_list_fragment_timeicon);
				holder.iv = (ImageView) view.findViewById(R.id.project_list_circle_point_img);
				holder.tv1 = (TextView) view.findViewById(R.id.homepage_tv1_tv);
				holder.tv2 = (TextView)view.findViewById(R.id.homepage_tv2_tv);
				holder.tv3 = (TextView) view.findViewById(R.id.homepage_tv3_tv);
				view.setTag(holder);
				}

			holder.name.setText(entity.getName());
			holder.period.setText(String.valueOf(entity.getPeriod()));
			holder.vouch_name.setText(entity.getVouch_name());
			holder.progress.setText(String.valueOf(CommonTools.wholePercent(entity.getProgress())));	
			holder.tv1.setText(resources.getText(R.string.lcf_nianhuashouyi));
			holder.tv2.setText(resources.getText(R.string.lcf_rongzijine));
			holder.tv3.setText(resources.getText(R.string.lcf_rongziqixian));


			// The bar takes the same whole percent as the text above.
			pro = CommonTools.wholePercent(entity.getProgress());
			ProgressBar = holder.mRoundProgressBar;
			ProgressBar.setProgressView(pro,holder.iv);
			ProgressBar.setProgress(pro);

			// Rates arrive as fractions and are scaled to rounded hundredths of a percent, and the
			// subsidy is subtracted so the main figure shows only the base part. For example, apr
			// 0.1234 with subsidy 0.01 gives 1234 - 100 = 1134.
			int int_subsidy_apr = (int)Math.round(entity.getSubsidy_apr() * 10000);
			int int_apr = (int)Math.round(entity.getApr() * 10000) - int_subsidy_apr;
			// feng_apr is the hundredths digit and shi_apr the tenths digit, and trailing zero
			// digits are dropped. 1134 gives "11.34", 1130 gives "11.3" and 1100 gives "11", while
			// 1105 falls to the last branch as "11.05".
			int feng_apr = int_apr % 10;
			int shi_apr = int_apr/10 % 10;
			DecimalFormat df = new DecimalFormat("##"); 
			if ((shi_apr == 0)&&(feng_apr == 0)){
				holder.apr.setText(df.format(int_apr/100));
			} else if ((shi_apr != 0) && (feng_apr == 0)) {
				holder.apr.setText(df.format(int_apr/100) + "." + df.format(shi_apr));
			} else {
				holder.apr.setText(df.format(int_apr/100) + "." + df.format(shi_apr) + df.format(feng_apr));
			}
			// The subsidy label is hidden when the rounded subsidy is zero, but its text below is
			// still set, to "+0" in that case.
			if (int_subsidy_apr == 0) {
				holder.subsidy_apr.setVisibility(View.GONE);
			} else {
				holder.subsidy_apr.setVisibility(View.VISIBLE);
			}
			// The same digit splitting is used for the subsidy, prefixed with "+": 100 gives "+1"
			// and 150 gives "+1.5".
			int feng = int_subsidy_apr % 10;
			int shi = int_subsidy_apr / 10 % 10;
			if ((shi == 0)&& (feng == 0)) {
				holder.subsidy_apr.setText("+"+ df.format(int_subsidy_apr/100));
			} else if ((shi != 0) && (feng == 0)) {
				holder.subsidy_apr.setText("+" + df.format(int_subsidy_apr/100) + "." + df.format(shi));
			} else {
				holder.subsidy_apr.setText("+" + df.format(int_subsidy_apr/100) + "." + df.format(shi) + df.format(feng));
			}

			double amount = entity.getAmount();
			// Amounts under 10000 are shown whole in yuan, so 8000 gives "8000". Exact multiples
			// of 10000 are shown whole in wan, so 100000 gives "10". Other amounts from 10000 up
			// are shown with one decimal in wan, so 22000 gives "2.2".
			switch (ChechAmount(amount)) {
				case 0:
					DecimalFormat dfint = new DecimalFormat("##");
					holder.amount.setText(dfint.format(amount));
					holder.amount_unit.setText(resources.getText(R.string.lcf_yuan));
					break;
				case 1:
					DecimalFormat df1 = new DecimalFormat("0.0");
					holder.amount.setText(df1.format(amount/10000));
					holder.amount_unit.setText(resources.getText(R.string.lcf_wan));
					break;
				case 2:
					DecimalFormat dfd = new DecimalFormat("##");
					holder.amount.setText(dfd.format(amount/10000));
					holder.amount_unit.setText(resources.getText(R.string.lcf_wan));
					break;
			}

			// Statuses 0 and 1 use the checked button background and 2 and 3 the unchecked one. An
			// unlisted status here and in the switch below leaves texts, backgrounds and
			// visibilities from whatever row the recycled view last showed.
			switch (entity.getStatus()) {
				case 0:// 借款未开始 0
					holder.pay_status.setText(resources.getText(R.string.lcf_project_status_begin));
					holder.bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_icon_button_bg_ckecked));
					break;
				case 1:// 筹款中 1
					holder.pay_status.setText(resources.getText(R.string.lcf_project_status_pay));
					holder.bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_icon_button_bg_ckecked));
					break;
				case 2:// 融资完成 2
					holder.pay_status.setText(resources.getText(R.string.lcf_project_status_pay));
					holder.bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_icon_button_bg_unckecked));
					break;
				case 3:// 还款完成 3
					holder.pay_status.setText(resources.getText(R.string.project_list_success));
					holder.bt.setBackgroundDrawable(resources.getDrawable(R.drawable.lcf_icon_button_bg_unckecked));
					break;
			}

			// set_publish_time keeps the latest entry's publish time, while the time text shown on
			// the card is the end time.
			set_publish_time = entity.getPublish_time();
			// For status 0 the jjks text shows and the jjks layout hides, and status 1 swaps them.
			// Statuses 2 and 3 switch to the success layout and set its label; only status 3 hides
			// and clears the time.
			switch (entity.getStatus()) {
				case 0:// 借款未开始0
					holder.publish_time.setVisibility(View.VISIBLE);
					holder.succ_rl.setVisibility(View.GONE);
					holder.unsucc_rl.setVisibility(View.VISIBLE);
					holder.jjks_ll.setVisibility(View.GONE);
					holder.jjks_tv.setVisibility(View.VISIBLE);
					holder.publish_time.setText(entity.getTime_end());
					break;
				case 1:// 筹款中1
					holder.publish_time.setVisibility(View.VISIBLE);
					holder.succ_rl.setVisibility(View.GONE);
					holder.unsucc_rl.setVisibility(View.VISIBLE);
					holder.jjks_ll.setVisibility(View.VISIBLE);
					holder.jjks_tv.setVisibility(View.GONE);
					holder.publish_time.setText(entity.getTime_end());
					break;
				case 2:// 融资完成2
					holder.publish_time.setVisibility(View.VISIBLE);
					holder.succ_rl.setVisibility(View.VISIBLE);
					holder.unsucc_rl.setVisibility(View.GONE);
					holder.succ_tv.setText(resources.getText(R.string.project_list_rzme));
					holder.publish_time.setText(entity.getTime_end());
					break;
				case 3:// 还款完成3
					holder.publish_time.setVisibility(View.GONE);
					holder.succ_rl.setVisibility(View.VISIBLE);
					holder.unsucc_rl.setVisibility(View.GONE);
					holder.succ_tv.setText(resources.getText(R.string.project_list_hkwc));
					holder.publish_time.setText("");
					break;
			}
			// Period unit 1 selects lcf_geyue and 2 selects time_day; other values keep the
			// recycled text.
			switch (Integer.valueOf(entity.getPeriod_unit())) {
				case 1:
					holder.period_unit.setText(resources.getText(R.string.lcf_geyue));
					break;
				case 2:
					holder.period_unit.setText(resources.getText(R.string.time_day));
					break;
			}
			// Gain type 1 or 2 picks one of two icons; other values keep the recycled image.
			switch (entity.getGaintype()) {
				case 1:
					holder.gaintype.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_interestthanprincipal));
					break;
				case 2:
					holder.gaintype.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_equalinterest));
					break;
			}
			// A FinalBitmap instance is created on each card bind and used to display the image at
			// getIcon_url in the type view.
			fb = FinalBitmap.create(context);
			fb.display(holder.type,entity.getIcon_url());
		}
		return view;

	}
	
	/**
	 * Holds the card's child views, looked up once when the card is inflated and reused each time
	 * that view is recycled.
	 */
	static class ViewHolder {
		private TextView name;
		private TextView apr;
		private TextView subsidy_apr;
		private TextView persent;
		private TextView period;
		private TextView period_unit;
		private TextView amount;
		private TextView publish_time;
		private TextView amount_unit;
		private ImageView gaintype;
		private TextView vouch_name;
		private TextView status;
		private TextView progress;
		private ImageView type;
		private TextView pay_status;
		private TextView progress_persent;
		private LinearLayout ll;
		private CircleProgressBar mRoundProgressBar;
		private RelativeLayout unsucc_rl;
		private RelativeLayout succ_rl;
		private TextView succ_tv;
		private RelativeLayout bt;
		private ImageView time_icon;
		private ImageView iv;
		private View fengge;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private LinearLayout jjks_ll;
		private TextView jjks_tv;
	}

	/**
	 * Returns 0 below 10000, 1 for 10000 or more with a remainder modulo 10000, and 2 for exact
	 * multiples of 10000. The two ifs cover every ordinary number, so -1 survives only for NaN,
	 * which matches no case in getView.
	 */
	private int ChechAmount(double amount){
		int amountcase = -1;
		double amount_wan = amount/10000;
		// 小于1万
		if (amount_wan < 1) {
			amountcase = 0;
		}
		// 大于等于1万
		if (amount_wan >= 1) {
			// 非整数 e.g.2.2万
			if (amount%10000 != 0) {
				amountcase = 1;
			} else {
				// 整数 e.g.10万
				amountcase = 2;
			}
		}
		return amountcase;
	}

	/**
	 * Returns the text before the first space, or the whole string when it has no space, so "D T"
	 * gives "D"; null gives an empty string.
	 */
	private String ChechTime(String time) {
		if ((time != null) && (time != "")) {
			//进行分割
			String[] s = time.split(" ");
			for (int i = 0; i < (s.length); i++) {
				time = s[0];
			}
		} else {
			time = "";
		}
		return time;
	}

	/**
	 * Turns a "Y-M-D h:m:s" style string into "M-D h:m": the part before the first space is split
	 * on "-" for month and day, and the part after it on ":" for hour and minute. Input with no
	 * space, fewer than three dash fields or fewer than two colon fields throws
	 * ArrayIndexOutOfBoundsException, and null returns "".
	 */
	private String ChechBeginTime(String time) {
		StringBuffer sb = new StringBuffer();
		String month = "";
		String day = "";
		String hour = "";
		String minute = "";
		if ((time != null) && (time != "")) {
			//进行分割
			String[] s = time.split(" ");
			for (int i = 0; i < (s.length); i++) {
				String time1 = s[0];
				String time2 = s[1];
				// 截取月日
				if ((time != null) && (time1 != "")) {
					String[] s1 = time1.split("-");
					for (int j = 0; j < (s1.length); j++) {
						month = s1[1];
						day = s1[2];
					}
				}
				// 截取时分
				if ((time != null) && (time2 != "")) {
					String[] s2 = time2.split(":");
					for (int j = 0; j < (s2.length); j++) {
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
			return sb.toString();
		}
		return "";
	}
}
