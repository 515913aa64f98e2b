/*
 * Binds a list of UserProjectGainLog records to list rows, one row per record, each showing the
 * time, capital, interest and a status message. getView reuses a recycled row through the
 * ViewHolder kept in its tag, fills all four texts, then colours the status text from the numeric
 * status.
 */
package com.talnerex.licaifan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserProjectGainLog;

import java.util.List;

/**
 * 用户项目回款记录适配器（项目回款LIST页面）
 * */

public class UserProjectInvestGainLogAdapter extends BaseAdapter{

	private Context context;
	private List<UserProjectGainLog> data;
	private LayoutInflater inflater;
	
	Resources resources;
	
	/**
	 * Resources and a LayoutInflater are fetched once here, so getView does not look them up for
	 * every row.
	 */
	public UserProjectInvestGainLogAdapter(Context context,List<UserProjectGainLog> data){
		
		this.context = context;
		this.data = data;
		
		resources= this.context.getResources(); 
		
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
		// Ids are row positions, so an id does not follow a record if the list is reordered.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UserProjectGainLog entity =  data.get(position);
		View view;
		ViewHolder viewHolder;
		// A recycled row already carries the ViewHolder that the else branch set as its tag, so
		// the findViewById lookups run only once per inflated row.
		if (convertView!=null){
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}else{
			view = inflater.inflate(R.layout.user_project_invest_gain_log_baselist, null);
			viewHolder = new ViewHolder();
			viewHolder.date = (TextView)view.findViewById(R.id.user_project_invest_gain_log_date_tv);
			viewHolder.capital = (TextView)view.findViewById(R.id.user_project_invest_gain_log_capital_tv);
			viewHolder.interest = (TextView)view.findViewById(R.id.user_project_invest_gain_log_interest_tv);
			viewHolder.statusmsg = (TextView)view.findViewById(R.id.user_project_invest_gain_log_statusmsg_tv);
			view.setTag(viewHolder);
		}
		viewHolder.date.setText(entity.getTime());
		viewHolder.capital.setText(entity.getCapital());
		viewHolder.interest.setText(entity.getInterest());
		viewHolder.statusmsg.setText(entity.getStatus_msg());
		
		// Status 1 takes the paid colour; 0 and any other value take the unpaid colour. Every row
		// sets both its texts and a colour, so a recycled row never keeps the values of the record
		// it showed before.
		switch(entity.getStatus()){
		case 0:
			viewHolder.statusmsg.setTextColor(resources.getColor(R.color.lcf_user_project_gain_unpaid));
			break;
		case 1:
			viewHolder.statusmsg.setTextColor(resources.getColor(R.color.lcf_user_project_gain_paid));
			break;
		
			default:
			viewHolder.statusmsg.setTextColor(resources.getColor(R.color.lcf_user_project_gain_unpaid));
			break;
		}
		return view;
	}
	
	
	private class ViewHolder{
		private TextView date;
		private TextView capital;
		private TextView interest;
		private TextView statusmsg;
		
	}

}
