/*
 * Binds a list of transfer (claims) entries to list rows, and mixes in section header rows. An
 * entry with an empty transfer_id becomes a header whose text comes from its status; any other
 * entry fills a recycled or newly inflated row through a ViewHolder. The row shows the rate,
 * amount, period and progress, each reformatted for display. A status of 1 makes the row's button
 * open the transfer web page, or the login screen when no user is logged in. The progress fields
 * ProgressBar and pro are overwritten on every bind.
 */
package com.talnerex.licaifan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.fragment.LCFWebPageFragment;
import com.talnerex.licaifan.view.ui.CircleProgressBar;
import com.talnerex.licaifan.view.ui.Toas;
import com.talnerex.licaifan.utils.CommonTools;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("NewApi") 
public class ClaimsListAdapter extends BaseAdapter{
	private Context context;
	private List<TransferInfo> data;
	private FinalBitmap fb;
	Resources resources;
	private LayoutInflater inflater;
	/**
	 * Scratch fields: each transfer-row bind in getView points these at the current row's bar and
	 * percent, so they hold nothing between calls.
	 */
	private CircleProgressBar ProgressBar;
    private int pro; 
    private int progress=0;
	/**
	 * Stores the caller's list reference, so getCount and getView see whatever that list holds
	 * when they run.
	 */
	public ClaimsListAdapter(Context context, List<TransferInfo> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A transfer_id decides the row kind: non-empty means a full transfer row, and empty means
		// a section header handled in the else branch.
		final TransferInfo entity = data.get(position);
		if (!TextUtils.isEmpty(entity.getTransfer_id())) {
			ViewHolder holder;
			// A recycled view is reused only when it is a FrameLayout. Any other view is dropped
			// and a new row is inflated, which keeps a header view from being read as a transfer
			// row.
			if (convertView == null || !(convertView instanceof FrameLayout)) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.project_list_fragment_baselist, null);
				// These visibility switches run only at inflate time, and they carry over when the
				// row is recycled.
				view.findViewById(R.id.project_list_project_status).setVisibility(View.GONE);
				view.findViewById(R.id.project_list_transfer_status_bt).setVisibility(View.VISIBLE);
				view.findViewById(R.id.project_list_fragment_gaintype).setVisibility(View.GONE);
				holder.name = (TextView) view.findViewById(R.id.project_list_fragment_name);
				holder.apr = (TextView) view.findViewById(R.id.project_list_fragment_apr);
				holder.persent = (TextView) view.findViewById(R.id.project_list_fragment_percent);
				holder.period = (TextView) view.findViewById(R.id.project_list_fragment_period);
				holder.period_unit = (TextView) view.findViewById(R.id.project_list_fragment_period_unit);
				holder.amount = (TextView) view.findViewById(R.id.project_list_fragment_amount);
				holder.amount_unit = (TextView) view.findViewById(R.id.project_list_fragment_amount_unit);
				holder.gaintype = (ImageView) view.findViewById(R.id.project_list_fragment_gaintype);
				holder.vouch_name = (TextView) view.findViewById(R.id.project_list_fragment_vouch_name);
				holder.progress = (TextView) view.findViewById(R.id.project_list_fragment_progress);
				holder.type = (ImageView) view.findViewById(R.id.project_list_fragment_type);
				holder.pay_status = (TextView) view.findViewById(R.id.project_list_fragment_pay_status);
				holder.mRoundProgressBar = (CircleProgressBar) view.findViewById(R.id.project_list_ProgressBar);
				holder.ll = (LinearLayout) view.findViewById(R.id.project_list_ll);
				holder.progress_persent = (TextView) view.findViewById(R.id.project_list_fragment_progress_persent);
				
				holder.fengge = view.findViewById(R.id.project_list_fenge);
				holder.fengge.setVisibility(View.VISIBLE);
				holder.unsucc_rl = (RelativeLayout) view.findViewById(R.id.project_list_fragment_status_rl);
				holder.succ_rl = (RelativeLayout) view.findViewById(R.id.project_list_fragment_statussuccess_rl);
				holder.succ_tv = (TextView) view.findViewById(R.id.project_list_fragment_statussuccess_tv);
				holder.jjks_ll = (LinearLayout) view.findViewById(R.id.project_list_fragment_status_jjks_ll);
				holder.iv = (ImageView) view.findViewById(R.id.project_list_circle_point_img);
				holder.bt = (RelativeLayout) view.findViewById(R.id.project_list_transfer_status_bt);
				holder.tv1 = (TextView) view.findViewById(R.id.homepage_tv1_tv);
				holder.tv2 = (TextView) view.findViewById(R.id.homepage_tv2_tv);
				holder.tv3 = (TextView) view.findViewById(R.id.homepage_tv3_tv);
				holder.status_tv = (TextView) view.findViewById(R.id.project_list_transfer_status_tv);
				// The holder is stored as the tag, so a reused row can skip every findViewById
				// lookup.
				view.setTag(holder);
				
				
				
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			
			
			holder.name.setText(entity.getName());
			// This raw rate times 100 is overwritten a few lines below by the trimmed format.
			holder.apr.setText(String.valueOf(entity.getApr()*100));
			
			
			holder.period.setText(String.valueOf(entity.getPeriod()));
			holder.vouch_name.setText(entity.getVouch_name());
			
			//进度
			holder.progress.setText(String.valueOf(CommonTools.wholePercent(entity.getProgress())));
			// The three column captions are the same for every row but are reset on each bind.
			holder.tv1.setText(resources.getString(R.string.lcf_transfer_rengoushouyi));
			holder.tv2.setText(resources.getString(R.string.lcf_transfer_zhuanrangjine));
			holder.tv3.setText(resources.getString(R.string.lcf_transfer_qixian));
			// The bar takes the same whole percent as the text above.
			pro = CommonTools.wholePercent(entity.getProgress());
			
			// The bar gets the same whole percent as the progress text, and setProgressView also
			// receives the row's point image.
			ProgressBar = holder.mRoundProgressBar;
			ProgressBar.setProgress(pro);
			ProgressBar.setProgressView(pro, holder.iv);
			
			
			//年化收益率
			int apr = (int) Math.round(entity.getApr() * 10000);
			// The rate is in basis points. For example, 0.5026 rounds to 5026, so unit=6, decade=2
			// and the whole part is 5026/100=50.
			int apr_unit = apr % 10;
			int apr_decade = (apr / 10) % 10;
			DecimalFormat df = new DecimalFormat("##");
			// Trailing zeros are dropped: 5000 shows "50", 5020 shows "50.2", and 5026 or 5005
			// fall to the else branch and show "50.26" or "50.05".
			if (apr_decade == 0 && apr_unit == 0) {
				// 50.0%
				holder.apr.setText(df.format(apr / 100));
				holder.persent.setText(resources.getString(R.string.lcf_persent));
			} else if (apr_decade != 0 && apr_unit == 0) {
				// 50.2%
				holder.apr.setText(df.format(apr / 100) + "." + df.format(apr_decade));
				holder.persent.setText(resources.getString(R.string.lcf_persent));
			} else {
				// 50.26%
				holder.apr.setText(df.format(apr / 100) + "." + df.format(apr_decade)+ df.format(apr_unit));
				holder.persent.setText(resources.getString(R.string.lcf_persent));
			}
			
			//金额
			
			double amount = entity.getAmount();
			// The case decides the unit. For example, 8500 gives case 0 and shows "8500" yuan,
			// 25000 gives case 1 and shows "2.5" wan, and 30000 gives case 2 and shows "3" wan.
			switch (ChechAmount(amount)) {
//			0 小于1万          1 大于1万小数        2大于1万整数 
			case 0:{
				DecimalFormat df_0 = new DecimalFormat("##");
				holder.amount.setText(df_0.format(amount));		
				holder.amount_unit.setText(resources.getText(R.string.lcf_yuan));		
				break;
			}
			case 1:{
				 // One decimal place in wan: 12345 becomes 1.2345, which shows "1.2".
				 DecimalFormat df_1 = new DecimalFormat("##0.0");
				 holder.amount.setText(String.valueOf(df_1.format(amount/10000)));
				 holder.amount_unit.setText(resources.getText(R.string.lcf_wan));		
				break;
			}
			case 2:{
				DecimalFormat df_2 = new DecimalFormat("##");
				holder.amount.setText(String.valueOf(df_2.format(amount/10000)));
				holder.amount_unit.setText(resources.getText(R.string.lcf_wan));		
				break;
			}
			}
			
			
			
			//转让状态
			switch (entity.getStatus()) {	
			// Status 1 is the open-for-purchase state. Its button is clickable and gets a new
			// listener that captures this row's entity.
			case 1:
				//快快快
				holder.succ_rl.setVisibility(View.GONE);
				holder.unsucc_rl.setVisibility(View.VISIBLE);
				holder.jjks_ll.setVisibility(View.VISIBLE);
				holder.status_tv.setText(resources.getText(R.string.lcf_transfer_fastbuy));
				holder.bt.setClickable(true);
				view.findViewById(R.id.project_list_transfer_status_bt).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// A logged-in user goes to the web page with protocol_type 10 and the
						// whole entity as transfer_info. Otherwise a toast is shown and the login
						// activity starts.
						if (GlobalValues.isLogin) {
							bundle.putInt("protocol_type", 10);
							bundle.putSerializable("transfer_info", entity);
							SharedFragmentActivity.startFragmentActivity(context, LCFWebPageFragment.class, bundle);
						}else{
							//登录页面
							Toas.showShortToast(context, "请先登录.");
							context.startActivity(new Intent(context,LoginActivity_.class));
							
						}
						
					}
				});
				
				
				
				break;
			// Status 3 is a finished transfer. It swaps to the success layout and turns off button
			// clicks, while any listener set earlier stays attached.
			case 3:
				//成功转让
				holder.succ_rl.setVisibility(View.VISIBLE);
				holder.unsucc_rl.setVisibility(View.GONE);
				holder.succ_tv.setText(resources.getText(R.string.project_list_rgme));
				holder.status_tv.setText(resources.getText(R.string.lcf_transfer_finish));
				holder.bt.setClickable(false);
				break;
			}
			//天或月
			switch (Integer.valueOf(entity.getPeriod_unit())) {	
			// Period unit 1 picks the month label and 2 picks the day label. Any other value
			// leaves the text from the recycled row.
			case 1:
				//月
				holder.period_unit.setText(resources.getText(R.string.lcf_geyue));			
				break;
				
			case 2:
				//天
				holder.period_unit.setText(resources.getText(R.string.time_day));			
				break;
			}
			//类型图标
			fb = FinalBitmap.create(context);
			// A new FinalBitmap is created on each bind, then it loads the icon URL into the type
			// image.
			fb.display(holder.type, entity.getIcon_url());
		} else {
			// Header rows are inflated fresh on every call and never take convertView.
			view = View.inflate(context,
					R.layout.project_list_section, null);
			
			TextView section = (TextView) view.findViewById(R.id.project_list_section_id_tv);
			// Status 1 labels the section "buy" and status 3 labels it "success". Any other status
			// keeps the layout's own text.
			switch (entity.getStatus()) {	
			case 1:
				//购买
				section.setText(resources.getText(R.string.lcf_transfer_buy));
				break;
			case 3:
				section.setText(resources.getText(R.string.lcf_transfer_success));
				break;
			}
			
		}
		return view;
	}

	/**
	 * 检查金额：0表示小于1万          1表示大于1万小数        2表示大于1万整数
	 */
	private int ChechAmount(double Amount) {
		// The value is compared in units of ten thousand. Below 1 gives 0. At or above 1 gives 1
		// when there is a remainder and 2 when there is not. A NaN fails both tests and stays -1,
		// which matches no case in getView.
		int amountcase = -1;
		double amount_wan = Amount/10000;
		if (amount_wan<1) {
			amountcase = 0;		
		}
		if (amount_wan>=1) {
			if (Amount%10000 != 0) {
				amountcase = 1;
			}else {
				amountcase = 2;
			}
		}
		return amountcase;
	}
	
	/**
	 * 取时间中第一个空格前的部分
	 */
	private String ChechTime(String time) {
		// Returns the part before the first space: "ab cd" returns "ab", and a string with no
		// space comes back whole. The loop only assigns s[0] again and again.
		String[] s = time.split(" ");
		for (int i = 0; i < s.length; i++) {
			time = s[0];
		}
		return time;
	}
	
	/**
	 * Caches the row's child views once per inflated row, and getView reads them back through the
	 * tag.
	 */
	private class ViewHolder {
		private TextView name;
		private TextView apr;
		private TextView persent;
		private TextView period;
		private TextView period_unit;
		private TextView amount;
		private TextView amount_unit;
		private ImageView gaintype;
		private TextView vouch_name;
		private TextView progress;
		private TextView status;
		private ImageView type;
		private TextView pay_status;
		private TextView progress_persent;//进度
		private CircleProgressBar mRoundProgressBar;//进度条
		private RelativeLayout unsucc_rl,succ_rl;//投标状态
		private TextView succ_tv;//是否成功
		private View fengge;
		private LinearLayout jjks_ll;//快快快，转让中，已完结
		private LinearLayout ll;//布局
		private ImageView iv;//图片
		private TextView tv1,tv2,tv3,status_tv;
		private RelativeLayout bt;
	}
}
