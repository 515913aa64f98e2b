/*
 * Shows invitation bonus records as list rows whose backgrounds alternate between white and gray
 * by position parity. appendList adds records and notifies the view. getView inflates or reuses a
 * row, caching its views in a ViewHolder kept as the tag, then fills mobile, date, amount and
 * status and colors the status by its text. getItemViewType supplies the parity that picks the
 * background.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.InvitingBonus;
import com.talnerex.licaifan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitingBonusAdapter extends BaseAdapter {

    // 白色背景的item
    private final int WHITE_BACKGROUND = 0;
    // 灰色背景的item
    private final int GRAY_BACKGROUND = 1;
    private Context mContext;
    private List<InvitingBonus> mList;

    public InvitingBonusAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    public void appendList(List<InvitingBonus> list) {
        this.mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list without calling notifyDataSetChanged, so the view keeps showing old
        // rows until something notifies, such as the next appendList.
        this.mList.clear();
    }

    @Override
    public int getCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList == null ? null : this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mList != null) {

            InvitingBonus info = mList.get(position);
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inviting_bonus, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.rootView = convertView.findViewById(R.id.root);
                viewHolder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tvBonus = (TextView) convertView.findViewById(R.id.tv_bonus);
                viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //设置背景颜色
            switch (getItemViewType(position)) {
                case WHITE_BACKGROUND:
                    viewHolder.rootView.setBackgroundColor(0xFFFFFFFF);
                    break;
                case GRAY_BACKGROUND:
                    viewHolder.rootView.setBackgroundColor(0xFFF5F5F5);
                    break;
                default:
                    LogUtils.w("ItemViewType错误，请检查");
                    break;
            }

            viewHolder.tvMobile.setText(info.getMobile());
            viewHolder.tvDate.setText(info.getAddtime());
            viewHolder.tvBonus.setText(info.getAmount());
            viewHolder.tvStatus.setText(info.getStatus());

            // Only the two known status texts get a color; any other value logs a warning and
            // keeps whatever text color the reused row had.
            switch (info.getStatus()) {
                case "已生效":
                    viewHolder.tvStatus.setTextColor(0XFFF35E3E);
                    break;
                case "未生效":
                    viewHolder.tvStatus.setTextColor(0XFFB5B5B5);
                    break;
                default:
                    LogUtils.w("数据错误，请检查");
                    break;
            }
            return convertView;
        } else
            return null;
    }

    @Override
    public int getItemViewType(int position) {

        // Even positions map to WHITE_BACKGROUND and odd ones to GRAY_BACKGROUND, so 4 is white
        // and 7 is gray.
        return position % 2 == 0 ? WHITE_BACKGROUND : GRAY_BACKGROUND;
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {

        /**
         * Root of the row, whose background carries the alternating color.
         */
        View rootView;
        TextView tvMobile;
        TextView tvDate;
        TextView tvBonus;
        TextView tvStatus;
    }
}
