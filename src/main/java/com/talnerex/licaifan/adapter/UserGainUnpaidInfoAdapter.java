/*
 * Supplies list rows for gain records that have not yet been paid. A record whose project id is
 * null or empty becomes a divider view showing its future date. Each other record is bound into a
 * detail row that is inflated once and then recycled via a ViewHolder tag. The adapter reads the
 * caller's list on every call, so the list's current contents drive count, item and view.
 * Positions serve as item ids.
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
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;

import java.text.DecimalFormat;
import java.util.List;

public class UserGainUnpaidInfoAdapter extends BaseAdapter {
	private Context context;
	private List<UserGainHistoryInfo> data;
	private LayoutInflater inflater;
	Resources resources;
	
	/**
	 * Stores the caller's list itself along with the context's Resources and LayoutInflater for
	 * later binds; the context must not be null.
	 */
	public UserGainUnpaidInfoAdapter(Context context,List<UserGainHistoryInfo> data){
		super();
		this.context=context;
		this.data=data;
		this.resources=this.context.getResources();
		inflater= LayoutInflater.from(context);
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		View view;
		final UserGainHistoryInfo entity=data.get(position);
		// Dividers skip recycling entirely: a new divider view is inflated each time and holds no
		// ViewHolder.
		if(TextUtils.isEmpty(entity.getProject_id())){//如果是显示时间
			view=View.inflate(context, R.layout.time_diliver_item_view, null);
			TextView section=(TextView) view.findViewById(R.id.tv_time_diliver);
			section.setText(entity.getFuture_date());
			int previousGroup = position - 1;
		}else {//显示正常条目
			// Only a non-null FrameLayout convertView is reused, with its tag read back as the
			// holder created below; anything else triggers a new inflate.
			if(convertView!=null&&convertView instanceof FrameLayout){
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}else{
				holder=new ViewHolder();
				view = inflater.inflate(R.layout.user_gain_record_fragment_baselist, null);
				holder.iv=(ImageView) view.findViewById(R.id.user_gain_record_fragment_project_name_iv);
				holder.project_name=(TextView) view.findViewById(R.id.user_gain_record_fragment_project_name_tv);
				holder.invest_amount=(TextView) view.findViewById(R.id.user_gain_record_fragment_invest_amount_tv);
				holder.apr=(TextView) view.findViewById(R.id.user_gain_record_fragment_apr_tv);
				holder.tv_if_bonus=(TextView) view.findViewById(R.id.tv_if_bonus);
				holder.gain=(TextView) view.findViewById(R.id.user_gain_record_fragment_amount_tv);
				holder.start_date=(TextView) view.findViewById(R.id.user_gain_record_fragment_start_date_tv);
				holder.future_date=(TextView) view.findViewById(R.id.user_gain_record_fragment_future_date_tv);
				holder.paid_date=(TextView) view.findViewById(R.id.user_gain_record_fragment_paid_date_tv);
				holder.paid_amount=(TextView) view.findViewById(R.id.user_gain_record_fragment_paid_amount_tv);
				holder.paid_amount_unit=(TextView) view.findViewById(R.id.user_gain_record_fragment_paid_amount_unit_tv);
				holder.paid_iv=(ImageView) view.findViewById(R.id.user_gain_record_fragment_project_icon_paid);
				view.setTag(holder);
			}
			holder.project_name.setText(entity.getProject_name());
			holder.invest_amount.setText(entity.getInvest_amount());
			DecimalFormat fmt=new DecimalFormat("####0.00");
			DecimalFormat fmtrate=new DecimalFormat("####0.##");
			// The rate fraction becomes a percent with up to two decimals and no trailing zeros,
			// e.g. "0.0875" shows 8.75; the bonus view supplies the "%" that follows.
			holder.apr.setText(fmtrate.format(Double.valueOf(entity.getApr())*100));
			// A missing bonus is treated as 0 and shows only "%", while "0.03" shows "+3%".
			double bonus_apr = TextUtils.isEmpty(entity.getBonus_apr())?0:Double.parseDouble(entity.getBonus_apr());
			holder.tv_if_bonus.setText(bonus_apr==0?"%": "+"+fmtrate.format(bonus_apr*100)+"%");
			holder.gain.setText(entity.getAmount());
			holder.start_date.setText(entity.getStart_date());
			holder.future_date.setText(entity.getFuture_date());
			// The paid date is always written, even as an empty string, so a reused row shows no
			// stale date.
			if(entity.getPaid_date() == null || entity.getPaid_date().equalsIgnoreCase("") ){
				holder.paid_date.setText("");
			}else{
				holder.paid_date.setText(entity.getPaid_date());
			}
			// A missing paid amount blanks the text and hides the paid icon and unit; a present
			// one shows all three, so recycled rows match the current record.
			if(entity.getPaid_amount() == null || entity.getPaid_amount().equalsIgnoreCase("") ){
				holder.paid_amount.setText("");
				holder.paid_iv.setVisibility(View.GONE);
				holder.paid_amount_unit.setVisibility(View.GONE);
			}else{
				holder.paid_amount.setText(entity.getPaid_amount());
				holder.paid_iv.setVisibility(View.VISIBLE);
				holder.paid_amount_unit.setVisibility(View.VISIBLE);
			}	
			
			
			// Types 1 to 3 map to project icons; any other type leaves the previous image in
			// place.
			int type=entity.getProject_type();
			switch (type) {
			case 1:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_guarantee_project));
				break;
			case 2:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_consumer_finance));
				break;
			case 3:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_financaillease));
				break;
			default:
				break;
			}
		}
		return view;
	}
	private class ViewHolder{
		private ImageView iv,paid_iv;
		private TextView project_name,invest_amount,apr,tv_if_bonus;
		private TextView future_date,gain,start_date,paid_date,paid_amount,paid_amount_unit;
		private String project_id,log_id,status,user_id;
	}

}
