/*
 * Shows a repayment plan as a list: each row takes an entry's time, capital, interest and status
 * message as text, and colours the status message by the numeric status.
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

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.UserProjectGainLog;

import java.util.List;

public class TimeInvestRepaymentPlanAdapter extends BaseAdapter{
        private Context context;
        private List<UserProjectGainLog> data;
        private LayoutInflater inflater;
        Resources resources;
        /**
         * Stores the caller's list reference rather than a copy, so the caller's later changes to
         * that list show up in getCount and getView once the list is refreshed.
         */
        public TimeInvestRepaymentPlanAdapter(Context context,List<UserProjectGainLog> data){
            this.context = context;
            this.data = data;
            resources=this.context.getResources();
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
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final UserProjectGainLog entity=data.get(position);
            ViewHolder holder;
            // Reused rows hold their ViewHolder in the tag, so lookups happen only for newly
            // inflated rows.
            if(convertView!=null){
                holder=(ViewHolder) convertView.getTag();
            }else{
                convertView=inflater.inflate(R.layout.item_creditor_right_payment_plan, null);
                holder=new ViewHolder();
                holder.date=(TextView) convertView.findViewById(R.id.user_project_invest_gain_log_date_tv);
                holder.capital=(TextView) convertView.findViewById(R.id.user_project_invest_gain_log_capital_tv);
                holder.interest=(TextView) convertView.findViewById(R.id.user_project_invest_gain_log_interest_tv);
                holder.statusmsg=(TextView) convertView.findViewById(R.id.user_project_invest_gain_log_statusmsg_tv);
                convertView.setTag(holder);
            }
            // Values are shown as given, with no number formatting.
            holder.date.setText(entity.getTime());
            holder.capital.setText(entity.getCapital());
            holder.interest.setText(entity.getInterest());
            holder.statusmsg.setText(entity.getStatus_msg());
            // Status 1 colours the message green; 0 and every other value colour it red. The
            // colour is set on each bind because a recycled row keeps the colour of its last
            // entry.
            switch (entity.getStatus()) {
                case 0:
                    holder.statusmsg.setTextColor(resources.getColor(R.color.red_light));
                    break;
                case 1:
                    holder.statusmsg.setTextColor(resources.getColor(R.color.green_light));
                    break;
                default:
                    holder.statusmsg.setTextColor(resources.getColor(R.color.red_light));
                    break;
            }
            return convertView;
        }
        private class ViewHolder{
            private TextView date,capital,interest,statusmsg;
        }
}
