/*
 * Fills investment-record rows from InvestRecordInfo entries: the mobile number and the type go
 * straight into their labels, the time string is split at the first space into a date part and a
 * time part, and the amount is shown in yuan below 10000 and in wan from 10000 up. Any non-null
 * convertView is reused with the ViewHolder kept in its tag, so every view passed back must come
 * from this adapter's own inflate.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.InvestRecordInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 投资记录数据适配器
 *
 */
public class ProjectInvestDetailAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private Context context;
    private List<InvestRecordInfo> data;

    Resources resources;

    /**
     * 数组适配器的构造函数
     */
    public ProjectInvestDetailAdapter(Context context, List<InvestRecordInfo> data) {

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
    /**
     * 获取元素
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InvestRecordInfo entity = data.get(position);
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            view = inflater.inflate(R.layout.project_invest_detail_baselist, null);
            holder = new ViewHolder();
            holder.username = (TextView)view.findViewById(R.id.project_invest_record_username_tv);
            holder.amount = (TextView)view.findViewById(R.id.project_invest_record_amount_tv);
            holder.date = (TextView)view.findViewById(R.id.project_invest_record_date_tv);
            holder.datetime = (TextView)view.findViewById(R.id.project_invest_record_time_tv);
            holder.type = (TextView)view.findViewById(R.id.project_invest_record_type_tv);

            view.setTag(holder);
        }

        holder.username.setText(entity.getMobile());
        holder.type.setText(entity.getType());
        holder.date.setText(getDate(entity.getTime()));//获取字符串中的日期
        holder.datetime.setText(getDateTime(entity.getTime()));//获取字符串中的时间
        //投资金额
        double amount = Double.valueOf(entity.getAmount());
        switch (ChechAmount(amount)) {
            case 0:
            	// Case 0 drops the fraction through the int cast, so 8500.75 shows as "8500"
            	// followed by the yuan unit.
            	holder.amount.setText(new StringBuilder().append(String.valueOf((int)amount)).append(resources.getText(R.string.lcf_yuan)).toString());
                break;
            case 1:
                // Case 1 keeps one decimal, so 15000 gives "1.5" followed by the wan unit.
                DecimalFormat df = new DecimalFormat("##0.0");
                holder.amount.setText(new StringBuilder().append(df.format(amount/10000.0)).append(resources.getText(R.string.lcf_wan)).toString());
                break;
            case 2:
            	// Case 2 only sees exact multiples of 10000, so Math.round simply turns 30000 into
            	// "3" before the wan unit.
            	holder.amount.setText(new StringBuilder().append(String.valueOf((int)Math.round(amount/10000.0))).append(resources.getText(R.string.lcf_wan)).toString());
                break;
        }

        
        return view;
    }
    /**
     * 获取时间
     */
    private String getDateTime(String time){

    	// Null or empty gives a single space; otherwise the part after the first space, or a
    	// single space when there is none. The loop bound is re-read after each reassignment, but
    	// every pass stores the same value.
    	if(time == null || time.length() == 0) {
    		time = " ";
    	} else {// yyyy-mm-dd hh:mm:ss
    		String s []= time.split(" ");
        	for (int i = 0;i< time.length();i++){
        		time = s.length > 1 ? s[1] : " ";//表示hh:mm:ss
        	}
    	}
		return time;
    }  
    /**
     * 获取日期
     */
	private String getDate(String time) {
    	// Same split as getDateTime but keeps the part before the first space; input without a
    	// space comes back whole, and null or empty gives a single space.
    	if(time == null || time.length() == 0) {
    		time = " ";
    	} else {// yyyy-mm-dd hh:mm:ss
    		String s []= time.split(" ");
        	for (int i = 0;i< time.length();i++){
        		time = s[0];//表示yyyy-mm-dd
        	}
    	}
		return time;
    }
    /**
     * 判断金额大小
     */
	private int  ChechAmount(double amount){
    	// Same thresholds as the project list: 0 below 10000, 1 for larger amounts with a
    	// remainder, 2 for exact multiples; -1 only for NaN, which the switch in getView ignores.
    	int amountcase = -1;
		double amount_wan = amount/10000.0;
		if(amount_wan<1.0) {// [0,10000)
			amountcase = 0;
		} 
		if(amount_wan >= 1.0) {// [10000,正无穷)
			if ((amount%10000.0)!= 0.0) {// 非整数
				amountcase = 1;
			} else { // 整数
				amountcase = 2;
			}
		}
		return amountcase;
    } 
    /** 界面元素的类 */
    private class ViewHolder {
    	private TextView username;
        private TextView amount;
        private TextView date;
        private TextView datetime;
        private TextView type;
    }
}
