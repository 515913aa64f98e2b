/*
 * Shows recharge-history rows, one per UserRechargeHistoryInfo, with the payment name, the amount
 * as String.valueOf renders it, and the add time, all copied without formatting. A recycled view
 * is reused with its tagged ViewHolder only when it is a FrameLayout; otherwise a new row is
 * inflated and its three labels are looked up once.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;

import java.util.List;

/**
 * 充值记录数据适配器
 *
 */
public class ProjectInvestRecordAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private Context context;
    private List<UserRechargeHistoryInfo> data;

    Resources resources;

    /**
     * 数组适配器的构造函数
     */
    public ProjectInvestRecordAdapter(Context context, List<UserRechargeHistoryInfo> data) {

        this.context = context;
        this.data = data;
        resources = this.context.getResources();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        
        // The constructor keeps the caller's list itself, so its current size is what the list
        // view sees.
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
        final UserRechargeHistoryInfo entity = data.get(position);
        View view;
        ViewHolder holder;
       // Views failing the FrameLayout check are never reused, so whether rows recycle depends on
       // the root type of recharge_record_baselist.
       if (convertView!= null && convertView instanceof FrameLayout) {
            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {
            view = inflater.inflate(R.layout.recharge_record_baselist, null);
            holder = new ViewHolder();
            holder.pay_name = (TextView)view.findViewById(R.id.recharge_record_pay_name_tv);
            holder.amount = (TextView)view.findViewById(R.id.recharge_record_amount_tv);
            holder.addtime = (TextView)view.findViewById(R.id.recharge_record_addtime_tv);

            view.setTag(holder);
        }

        holder.pay_name.setText(entity.getPay_name());
        // No unit or rounding is applied; the amount shows in Java's default text form for its
        // type.
        holder.amount.setText(String.valueOf((entity.getAmount())));
        holder.addtime.setText(entity.getAddtime());

        
        return view;
    }

    /** 界面元素的类 */
    private class ViewHolder {
    	private TextView pay_name;
        private TextView amount;
        private TextView addtime;
    }
}
