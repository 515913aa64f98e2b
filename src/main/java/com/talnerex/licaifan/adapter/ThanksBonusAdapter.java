/*
 * Shows thanks bonuses as an expandable list, with one group row per ThanksBonus showing month,
 * amount and status, and child rows for its details. A group with details gets one extra child: a
 * header row at index 0, followed by detail rows at 1..n. The status string selects the text
 * colour and whether light or dark arrow drawables are used, and the expanded state picks the
 * arrow direction and the bottom padding. Group and child ids are their positions, and
 * hasStableIds reports them as stable.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.ThanksBonus;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.Saber;

import java.util.ArrayList;
import java.util.List;

public class ThanksBonusAdapter extends BaseExpandableListAdapter {

    private List<ThanksBonus> mList = new ArrayList<>();
    private Context mContext;

    public ThanksBonusAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list must not be null, because addAll throws on null; there is no check for duplicates.
     */
    public void appendList(List<ThanksBonus> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike appendList, this does not notify observers, so a caller that wants the view refreshed
     * must trigger it.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Adds one slot for the header row, so three details give 4 children; a group with no
        // details gets 0, so no header shows on its own.
        int originChildCount = mList.get(groupPosition).getDetail().size();
        return originChildCount == 0 ? 0 : originChildCount + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getDetail().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (mList == null) {
            return null;
        }

        ThanksBonus data = mList.get(groupPosition);

        GroupHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thanks_bonus_group, parent, false);
            holder = new GroupHolder();

            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvBonus = (TextView) convertView.findViewById(R.id.tv_bonus);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.tvDate.setText(data.getMonth());
        holder.tvBonus.setText(data.getAmount());

        holder.tvStatus.setText(data.getStatus());

        // Only the two status values shown are styled. Any other value is logged and leaves the
        // colour and arrow from the recycled view, and a null status would make the String switch
        // throw.
        switch (data.getStatus()) {
            case "未支付":
                holder.tvStatus.setTextColor(0xffb5b5b5);
                if (isExpanded) {
                    holder.ivStatus.setImageResource(R.drawable.ic_arrow_up_light);
                } else {
                    holder.ivStatus.setImageResource(R.drawable.ic_arrow_down_light);
                }
                break;
            case "已支付":
                holder.tvStatus.setTextColor(0xff666666);
                if (isExpanded) {
                    holder.ivStatus.setImageResource(R.drawable.ic_arrow_up_dark);
                } else {
                    holder.ivStatus.setImageResource(R.drawable.ic_arrow_down_dark);
                }
                break;
            default:
                LogUtils.w("答谢奖数据错误，请检查");
                break;
        }

        // An expanded group gets 4dp rather than 18dp of bottom padding, which keeps its children
        // close beneath it.
        if (isExpanded) {
            convertView.setPadding(0, Saber.dip2px(mContext, 18), 0, Saber.dip2px(mContext, 4));
        } else {
            convertView.setPadding(0, Saber.dip2px(mContext, 18), 0, Saber.dip2px(mContext, 18));
        }

        return convertView;
    }

    private class GroupHolder {
        TextView tvDate, tvBonus, tvStatus;
        ImageView ivStatus;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (mList == null) {
            return null;
        }

        // The header row is inflated fresh each time and gets no tag.
        if (childPosition == 0) {
            return LayoutInflater.from(mContext).inflate(R.layout.item_thanks_bonus_child_header, parent, false);
        } else {
            // child 0 is the header row, so details start at index childPosition - 1
            int offset = childPosition - 1;

            ThanksBonus.ThanksBonusDetail data = mList.get(groupPosition).getDetail().get(offset);

            ChildHolder holder = null;

            // Because header rows carry no tag, a recycled header fails this check and is replaced
            // by a detail layout.
            if (convertView != null) {
                Object obj = convertView.getTag();
                if (!(obj instanceof ChildHolder)) {
                    convertView = null;
                }
            }

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_thanks_bonus_child, parent, false);
                holder = new ChildHolder();

                holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
                holder.tvBonus = (TextView) convertView.findViewById(R.id.tv_bonus);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            holder.tvMobile.setText(data.getMobile());
            holder.tvBonus.setText(data.getInterest());
            holder.tvDate.setText(data.getAddtime());

            // The last child gets 18dp of bottom padding to close the group; with three details
            // that is childPosition 3 of 4.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                convertView.setPadding(0, Saber.dip2px(mContext, 9), 0, Saber.dip2px(mContext, 18));
            } else {
                convertView.setPadding(0, Saber.dip2px(mContext, 9), 0, Saber.dip2px(mContext, 9));
            }

            return convertView;
        }
    }

    private class ChildHolder {
        TextView tvMobile, tvBonus, tvDate;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
