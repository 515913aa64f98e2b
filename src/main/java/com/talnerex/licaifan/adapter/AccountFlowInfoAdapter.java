/*
 * Turns a list of AccountFlowInfo into list rows. Entries with no user id act as date separators;
 * all others are account-flow records. getView chooses the row kind per entry. A separator gets a
 * freshly inflated divider showing its addtime. A record reuses a recycled FrameLayout row when
 * one is offered and binds income, balance, time, title, subtitle and a category icon. The list is
 * kept by reference, so the adapter always reads whatever the list currently holds.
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
import com.talnerex.licaifan.bean.vo.AccountFlowInfo;

import java.util.List;

public class AccountFlowInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AccountFlowInfo> data;
    Resources resources;

    public AccountFlowInfoAdapter(Context context, List<AccountFlowInfo> data) {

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
        // The id is simply the position, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        AccountFlowInfo entity = data.get(position);

        // A null or empty user id marks the entry as a date separator rather than a record.
        if (TextUtils.isEmpty(entity.getUser_id())) {   //区分是日期还是数据

            // Separator rows ignore convertView and are inflated anew on every call.
            view = View.inflate(context, R.layout.time_diliver_item_view,
                    null);
            TextView section = (TextView) view
                    .findViewById(R.id.tv_time_diliver);
            section.setText(entity.getAddtime());

            position = position - 1;

        } else {

            ViewHolder holder;

            // A recycled view is reused only if it is a FrameLayout; its tag must then hold the
            // ViewHolder stored when it was first inflated.
            if (convertView != null && convertView instanceof FrameLayout) {
                view = convertView;
                holder = (ViewHolder) view.getTag();

            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.accountflow_baselist, null);
                holder.income = (TextView) view
                        .findViewById(R.id.accountflow_icon_income_tv);

                holder.balance = (TextView) view
                        .findViewById(R.id.accountflow_icon_balance_tv);

                holder.addtime = (TextView) view
                        .findViewById(R.id.accountflow_icon_addtime_tv);

                holder.cat_id = (ImageView) view
                        .findViewById(R.id.accountflow_icon_cat_id_iv);

                holder.title = (TextView) view
                        .findViewById(R.id.accountflow_icon_title_tv);

                holder.subtitle = (TextView) view
                        .findViewById(R.id.accountflow_icon_subtitle_tv);

                // Storing the holder as the tag lets later reuse skip the findViewById lookups.
                view.setTag(holder);
            }

            holder.income.setText(entity.getIncome());
            holder.balance.setText(entity.getBalance());
            holder.addtime.setText(entity.getAddtime());
            holder.title.setText(entity.getTitle());
            holder.subtitle.setText(entity.getSubtitle());

            // Categories 1 to 7 each have their own icon, and any other value gets the default
            // icon; for example, cat_id 3 shows accountflow_icon_cat_id3, while 0 or 8 shows
            // accountflow_icon_cat_id_default.
            int cat_id_value = entity.getCat_id();

            switch (cat_id_value) {
            case 1:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id1));
                break;
            case 2:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id2));
                break;
            case 3:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id3));
                break;
            case 4:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id4));
                break;
            case 5:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id5));
                break;
            case 6:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id6));
                break;
            case 7:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id7));
                break;
            default:
                holder.cat_id.setImageDrawable(resources
                        .getDrawable(R.drawable.accountflow_icon_cat_id_default));
                break;
            }
        }
        return view;
    }

    /**
     * Caches the child views of one record row so that rebinding a reused row does not search the
     * layout again.
     */
    private class ViewHolder {

        private TextView income;
        private TextView balance;
        private TextView addtime;
        private ImageView cat_id;
        private TextView title;
        private TextView subtitle;
        private String user_id;
        private String log_id;
    }
}
