/*
 * Binds investment records to a list view. A record with an empty or null project id becomes a
 * date divider that shows its invest date. Every other record becomes a detail row with name,
 * amount, rate, bonus, date, deadline, a type icon and a status badge. Detail rows are recycled
 * through a ViewHolder kept as the view tag. Each bind also wires two taps: one opens the payment
 * fragment for that investment, and the other shows the record's summary in a dialog.
 */
package com.talnerex.licaifan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.talnerex.licaifan.bean.vo.UserInvestHistory;
import com.talnerex.licaifan.fragment.UserPayFragment;
import com.talnerex.licaifan.tools.L;

import java.text.DecimalFormat;
import java.util.List;

public class UserInvestHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<UserInvestHistory> data;
	private LayoutInflater inflater;
	Resources resources;
	
	/**
	 * Keeps the caller's list by reference and caches Resources and LayoutInflater; both the
	 * context and the list must be non-null.
	 */
	public UserInvestHistoryAdapter(Context context,List<UserInvestHistory> data){
		super();
		this.context=context;
		this.data=data;
		this.resources=this.context.getResources();
		inflater= LayoutInflater.from(context);
		L.i("test", "data size:"+data.size());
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
		ViewHolder holder;
		View view;
		final UserInvestHistory entity=data.get(position);
		// Divider views are inflated on every call and never reused, and they show the invest date
		// rather than a project field.
		if(TextUtils.isEmpty(entity.getProject_id())){//如果是显示时间
			view=View.inflate(context, R.layout.time_diliver_item_view, null);
			TextView section=(TextView) view.findViewById(R.id.tv_time_diliver);
			section.setText(entity.getInvest_date());
			int previousGroup = position - 1;
		}else {//显示正常条目
			// A recycled view is reused only when it is a FrameLayout, and its tag is then read as
			// the holder stored below; otherwise the detail layout is inflated and its children
			// are looked up once.
			if(convertView!=null&&convertView instanceof FrameLayout){
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}else{
				holder=new ViewHolder();
				view = inflater.inflate(R.layout.user_invest_detail_fragment_baselist, null);
				holder.project_name=(TextView) view.findViewById(R.id.invest_detail_fragment_project_name_tv);
				holder.invest_amount=(TextView) view.findViewById(R.id.invest_detail_fragment_invest_amount_tv);
				holder.apr=(TextView) view.findViewById(R.id.invest_detail_fragment_apr_tv);
				holder.invest_date=(TextView) view.findViewById(R.id.invest_detail_fragment_invest_date_tv);
				holder.deadline=(TextView) view.findViewById(R.id.invest_detail_fragment_deadline_tv);
				holder.iv=(ImageView) view.findViewById(R.id.invest_detail_fragment_icon_iv);
				holder.ll_pay_detail=(LinearLayout) view.findViewById(R.id.ll_pay_detail);
				holder.ll_pay_summary=(LinearLayout) view.findViewById(R.id.ll_pay_summary);
				holder.tv_if_bonus=(TextView) view.findViewById(R.id.tv_if_bonus);
				holder.rl=(RelativeLayout) view.findViewById(R.id.invest_detail_fragment_finish_rl);
				holder.status_iv=(ImageView) view.findViewById(R.id.invest_detail_fragment_status_iv);
				view.setTag(holder);
			}
			holder.project_name.setText(entity.getProject_name());
			holder.invest_amount.setText(entity.getInvest_amount());
			DecimalFormat fmt=new DecimalFormat("####0.00");
			// Here the rate is parsed as a float and always printed with two decimals, e.g.
			// "0.085" gives 8.50.
			holder.apr.setText(fmt.format(Float.valueOf(entity.getApr())*100));
			holder.invest_date.setText(entity.getInvest_date());
			holder.deadline.setText(entity.getDeadline());
			// The bonus string is parsed without an empty check, so the record must carry a
			// number; 0 shows only "%", while "0.01" shows "+1.00%".
			double bonus_apr = Double.parseDouble(entity.getBonus_apr());
			holder.tv_if_bonus.setText(bonus_apr==0?"%": "+"+fmt.format(bonus_apr*100)+"%");
			// Listeners are set on every bind, replacing those of the row's previous record, so
			// each tap acts on the entity captured here; the log id is passed under the key
			// "investId".
			holder.ll_pay_detail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("investId", entity.getLog_id());
					SharedFragmentActivity.startFragmentActivity(context, UserPayFragment.class, bundle);
					
				}
			});
			// The positive button has an empty handler and relies on AlertDialog closing itself
			// when a button is pressed.
			holder.ll_pay_summary.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog)
					.setTitle("付息概要")
					.setMessage(entity.getSummary())
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					;
					AlertDialog dialog = builder.create();
					dialog.show();
					
				}
			});
			
			
			
			// Types 1 to 4 pick an icon; any other type leaves the image view unchanged.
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
			case 4:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.lcf_icon_business_loan));
				break;
			default:
				break;
			}
			// Status "10" and "2" each show the badge area with their own icon, and any other
			// status hides it; the status must be non-null.
			String status=entity.getStatus();
			if(status.equalsIgnoreCase("10")){
				holder.rl.setVisibility(View.VISIBLE);
				holder.status_iv.setImageDrawable(resources.getDrawable(R.drawable.invest_detail_fragment_icon_transfer));
			}else if(status.equalsIgnoreCase("2")){
				holder.rl.setVisibility(View.VISIBLE);
				holder.status_iv.setImageDrawable(resources.getDrawable(R.drawable.invest_detail_fragment_icon_finish));
			}else{
				holder.rl.setVisibility(View.GONE);
			}
			
		}
		return view;
	}
	/**
	 * Row children are looked up once per inflated row and reused whenever that row is recycled.
	 */
	private class ViewHolder{
		private ImageView iv,status_iv;
		private int project_type;
		private TextView project_name,invest_amount,apr,invest_date,deadline,tv_if_bonus;
		private RelativeLayout rl;
		private String project_id,log_id,status,user_id;
		private LinearLayout ll_pay_detail,ll_pay_summary;
	}
}
