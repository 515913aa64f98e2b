/*
 * Turns a list of AwardFlowInfo into list rows. Entries with no user id are date separators
 * showing their addtime; all others are award records. A record row shows income, balance and
 * time, plus a title chosen from string resources by the entry's numeric type. Record rows are
 * recycled through a ViewHolder tag when a FrameLayout is offered, while separators are inflated
 * fresh on every call.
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
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.AwardFlowInfo;

import java.util.List;

public class AwardFlowInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AwardFlowInfo> data;
    Resources resources;

    public AwardFlowInfoAdapter(Context context, List<AwardFlowInfo> data) {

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
        // The id is just the position and does not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        AwardFlowInfo entity = data.get(position);

        // A null or empty user id marks the entry as a date separator rather than an award record.
        if (TextUtils.isEmpty(entity.getUser_id())) {   //区分是日期还是数据

            // Separator rows ignore convertView, so they are never recycled.
            view = View.inflate(context, R.layout.time_diliver_item_view,
                    null);
            TextView section = (TextView) view
                    .findViewById(R.id.tv_time_diliver);
            section.setText(entity.getAddtime());

            position = position - 1;

        } else {

            ViewHolder holder;

            // Only a FrameLayout is reused as a record row; its tag holds the ViewHolder set when
            // it was inflated.
            if (convertView != null && convertView instanceof FrameLayout) {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.awardflow_baselist, null);
                holder.income = (TextView) view
                        .findViewById(R.id.awardflow_icon_income_tv);

                holder.balance = (TextView) view
                        .findViewById(R.id.awardflow_icon_balance_tv);

                holder.addtime = (TextView) view
                        .findViewById(R.id.awardflow_icon_addtime_tv);

                holder.title = (TextView) view
                        .findViewById(R.id.awardflow_title_tv);

                // Storing the holder as the tag lets later reuse skip the findViewById lookups.
                view.setTag(holder);

            }

            holder.income.setText(entity.getIncome());
            holder.balance.setText(entity.getBalance());
            holder.addtime.setText(entity.getAddtime());

            // The type becomes an int switch key; for example, type 5 selects the string
            // lcf_awardflow_type5_.
            int type = Integer.valueOf(entity.getType());

            // Only types 1 to 13 have a title string; for any other type the title is cleared.
            switch (type) {
            case 1:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type1_));
                break;
            case 2:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type2_));
                break;
            case 3:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type3_));
                break;
            case 4:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type4_));
                break;
            case 5:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type5_));
                break;
            case 6:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type6_));
                break;
            case 7:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type7_));
                break;
            case 8:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type8_));
                break;
            case 9:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type9_));
                break;
            case 10:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type10_));
                break;
            case 11:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type11_));
                break;
            case 12:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type12_));
                break;
            case 13:
                holder.title.setText(resources.getString(R.string.lcf_awardflow_type13_));
                break;
            default:
                // Clearing the title matters because a reused row would otherwise keep the
                // previous record's title.
                holder.title.setText("");
                break;
            }

        }
        return view;
    }

    /**
     * Caches the child views of one award row for reuse.
     */
    private class ViewHolder {

        private TextView income;
        private TextView balance;
        private TextView addtime;
        private TextView title;
        private String user_id;
        private String log_id;
    }
}
