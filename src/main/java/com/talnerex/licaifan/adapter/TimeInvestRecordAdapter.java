/*
 * Backs a list of investment records. Callers add batches through appendList or empty the list
 * with clear, and both refresh the list. getView fills a recycled row with the record's mobile,
 * type, date part, time part and a formatted amount. getDate and getDateTime split the time string
 * on spaces, and ChechAmount picks one of three amount formats from the numeric value.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.InvestRecordInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TimeInvestRecordAdapter extends BaseAdapter{
        private Context context;
        private List<InvestRecordInfo> data;
        private LayoutInflater inflater;
        Resources resources;
        public TimeInvestRecordAdapter(Context context){
            this.context = context;
            // Starts empty, so getCount is 0 until the first appendList call; after that the list
            // only grows or is cleared.
            this.data = new ArrayList<InvestRecordInfo>();
            resources=this.context.getResources();
            inflater = LayoutInflater.from(context);
        }
        public void appendList(List<InvestRecordInfo> list){
            data.addAll(list);
            this.notifyDataSetChanged();
        }
        public void clear(){
            data.clear();
            this.notifyDataSetChanged();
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
            final InvestRecordInfo entity=data.get(position);
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so the five findViewById
            // lookups run only when a row is first inflated.
            if(convertView!=null){
                holder=(ViewHolder) convertView.getTag();
            }else{
                convertView=inflater.inflate(R.layout.item_creditor_right_invest_record, null);
                holder=new ViewHolder();
                holder.username=(TextView) convertView.findViewById(R.id.project_invest_record_username_tv);
                holder.amount=(TextView) convertView.findViewById(R.id.project_invest_record_amount_tv);
                holder.date=(TextView) convertView.findViewById(R.id.project_invest_record_date_tv);
                holder.datetime=(TextView) convertView.findViewById(R.id.project_invest_record_time_tv);
                holder.type=(TextView) convertView.findViewById(R.id.project_invest_record_type_tv);
                convertView.setTag(holder);
            }
            holder.username.setText(entity.getMobile());
            holder.type.setText(entity.getType());
            holder.date.setText(getDate(entity.getTime()));
            holder.datetime.setText(getDateTime(entity.getTime()));
            // The amount arrives as a string; a value that is not a number makes Double.valueOf
            // throw here.
            double  amount=Double.valueOf(entity.getAmount());
            // Worked cases: 8500 gives case 0 and shows 8500 plus the yuan unit, with any fraction
            // cut off by the int cast. 25000 gives case 1 and shows 2.5 plus the ten-thousand
            // unit. 30000 gives case 2 and shows 3 with no decimal.
            switch (ChechAmount(amount)) {
                case 1:
                    DecimalFormat df=new DecimalFormat("##0.0");
                    holder.amount.setText(df.format(amount/10000)+resources.getText(R.string.lcf_10_thousand));
                    break;
                case 0:
                    holder.amount.setText(String.valueOf((int)amount)+resources.getText(R.string.lcf_yuan));
                    break;
                case 2:
                    holder.amount.setText(String.valueOf((int)Math.round(amount/10000))+resources.getText(R.string.lcf_10_thousand));
                    break;
                default:
                    break;
            }
            return convertView;
        }
        /**
         * Returns the text after the first space, e.g. "a b" gives "b". With no space, or with
         * null or empty input, it returns a single space. The loop repeats one assignment, so the
         * result is the same as a single assignment.
         */
        private String getDateTime(String time){
            if(time!=null&&time.length()!=0){
                String s[] = time.split(" ");
                for(int i=0;i<time.length();i++){
                    time = s.length > 1 ? s[1] : " ";
                }
            }else{time=" ";}
            return time;
        }
        /**
         * Returns the text before the first space, e.g. "a b" gives "a"; null or empty input gives
         * a single space.
         */
        private String getDate(String time){
            if(time!=null&&time.length()!=0){
                String s[] = time.split(" ");
                for(int i=0;i<time.length();i++){
                    time = s[0];
                }
            }else{time=" ";}
            return time;
        }
        /**
         * Returns 0 below ten thousand, 1 for ten thousand or more with a remainder (10000.5
         * leaves 0.5), and 2 for exact multiples of ten thousand. NaN fails both tests and returns
         * -1, for which getView's default branch sets no text.
         */
        private int ChechAmount(double amount) {
            int amountcase = -1;
            double amountw=amount/10000;
            if (amountw < 1) {
                amountcase = 0;
            }
            if (amountw >= 1) {
                if (amount % 10000 != 0) {
                    amountcase = 1;
                } else{
                    amountcase = 2;
                }
            }
            return amountcase;
        }

        private class ViewHolder{
            private TextView username,amount,date,datetime,type;
        }
}
