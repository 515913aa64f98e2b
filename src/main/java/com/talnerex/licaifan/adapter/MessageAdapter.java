/*
 * Shows user messages in a ListView, optionally split into day sections by inserting header rows.
 * mList keeps the messages as received, while mRenderList holds what is drawn. In section mode,
 * addSectionList builds header items, which are UserMessage objects with only the time set, and
 * getItemViewType tells them apart by their empty msg_id. mTagList remembers every day key that
 * already has a header, so later pages add headers only for new days. getView keeps the view type
 * and the holder in two keyed tags, so a recycled row of the wrong type is replaced by a freshly
 * inflated one.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.UserMessage;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    public List<UserMessage> mList;//从服务端得到的数据列表
    public List<UserMessage> mRenderList;//要显示的数据列表，因添加了时间分类的条目，数量有增加并且有穿插
    private boolean mNeedSection;

    private List<String> mTagList;//分组索引，用来存储各个分组的标识（标签）

    private static final String TAG = "MessageAdapter";

    /**
     * View.setTag(int, Object) requires keys that are application resource ids, which is why
     * string resource ids serve as the two tag keys.
     */
    private static final int TAG_KEY_VIEW_HOLDER = R.string.user_message_adapter_key_view_holder;
    private static final int TAG_KEY_ITEM_VIEW_TYPE = R.string.user_message_adapter_key_item_view_type;

    //条目类型定义
    private static final int MESSAGE_ITEM = 0;
    private static final int DATE_CATEGORY_ITEM = 1;

    public MessageAdapter(Context context) {
        super();
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.mRenderList = new ArrayList<>();
        this.mNeedSection = false;
        this.mTagList = new ArrayList<>();
    }

    /**
     * 实现增量加载notifyChanged（）添加一页的item
     *
     * @param list
     */
    public void appendList(List<UserMessage> list, boolean needSection) {

        // The mode is overwritten on every call, so getItemViewType and getViewTypeCount follow
        // the latest call even for rows appended earlier.
        this.mNeedSection = needSection;

        //在list数据有效，且不和旧数据完全重复时，更新到列表
        if (list != null && list.size() > 0 && !mList.containsAll(list)) {

            mList.addAll(list);

            if (needSection) {
                mRenderList.addAll(addSectionList(list));
            } else {
                mRenderList.addAll(list);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 删除指定消息
     *
     * @param info
     */
    public void deleteItem(UserMessage info) {
        mList.remove(info);
        int index = mRenderList.indexOf(info);
        if (index >= 0) {
            mRenderList.remove(index);
            // 删除后没有消息的时间分类条目也一并删除
            if (mNeedSection && index > 0 && TextUtils.isEmpty(mRenderList.get(index - 1).getMsg_id())
                    && (index >= mRenderList.size() || TextUtils.isEmpty(mRenderList.get(index).getMsg_id()))) {
                mRenderList.remove(index - 1);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        mRenderList.clear();
        mTagList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRenderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRenderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UserMessage info = mRenderList.get(position);
        int itemViewType = getItemViewType(position);

        ViewHolder viewHolder = null;

        if (convertView != null) {
            int viewType = (int) convertView.getTag(TAG_KEY_ITEM_VIEW_TYPE);
            viewHolder = (ViewHolder) convertView.getTag(TAG_KEY_VIEW_HOLDER);

            // A recycled row of the other type cannot be rebound, so it is dropped and a new one
            // is inflated.
            if (itemViewType != viewType) {
                convertView = null;
            }
        }

        if (convertView == null) {

            viewHolder = new ViewHolder();
            if (itemViewType == MESSAGE_ITEM) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.ivIsRead = (ImageView) convertView.findViewById(R.id.iv_read);
                viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            } else if (itemViewType == DATE_CATEGORY_ITEM) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_diliver, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.tvDateCategory = (TextView) convertView.findViewById(R.id.tv_time_diliver);
            } else {
                LogUtils.w(TAG, "未定义的ItemViewType");
            }

            if (convertView != null) {
                convertView.setTag(TAG_KEY_ITEM_VIEW_TYPE, itemViewType);
                convertView.setTag(TAG_KEY_VIEW_HOLDER, viewHolder);
            }
        }

        if (itemViewType == MESSAGE_ITEM) {
            // Read flag 0 shows the unread marker and 1 hides it; any other value leaves the
            // visibility the reused row had.
            if ("0".equals(info.getRead())) {
                viewHolder.ivIsRead.setVisibility(View.VISIBLE);
            } else if ("1".equals(info.getRead())) {
                viewHolder.ivIsRead.setVisibility(View.INVISIBLE);
            }
            viewHolder.tvMessage.setText(info.getContent());
            viewHolder.tvDate.setText(info.getAt());
        } else if (itemViewType == DATE_CATEGORY_ITEM) {
            viewHolder.tvDateCategory.setText(info.getAt());
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {

        UserMessage info = mRenderList.get(position);
        // A rendered item counts as a header when its msg_id is empty, but only while section mode
        // is on.
        return mNeedSection && TextUtils.isEmpty(info.getMsg_id()) ? DATE_CATEGORY_ITEM : MESSAGE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist only in section mode: message rows and day header rows.
        return mNeedSection ? 2 : 1;
    }

    /**
     * ViewHolder
     */
    private class ViewHolder {
        public ImageView ivIsRead;
        public TextView tvMessage;
        public TextView tvDate;
        public TextView tvDateCategory;
    }

    /**
     * 为消息列表中的数据添加分组(仅未添加)
     *
     * @param list
     *
     * @return 插入时间分组条目的list
     */
    private List<UserMessage> addSectionList(List<UserMessage> list) {

        // Snapshot of the tags from earlier pages, taken before this page's tags are added, so new
        // days can be told from days that already have a header.
        List<String> lastTagList = new ArrayList<>();
        lastTagList.addAll(mTagList);

        List<UserMessage> newList = new ArrayList<>();

        for (UserMessage info : list) {//遍历新数据

            String time = info.getAt();//得到时间
            String divideTime = CommonTools.subTimerString(time);//截取显示时间的前部分（到天）
            // Day keys are appended in order of first appearance, so older days stay ahead of days
            // first seen in this page.
            if (!mTagList.contains(divideTime)) {//存储所有分组标签
                mTagList.add(divideTime);
            }
        }

        // Walks all known tags and adds a header only for tags new in this page; messages of a day
        // that already has a header are added without one. Example: with tags D1 and D2 known and
        // a page holding D2 and D3 messages, the result is the D2 messages, then a D3 header, then
        // the D3 messages, all appended after the existing rows.
        for (String tag : mTagList) {//遍历每个分组标签，在标签分组本身内，同类型的时间在条目列表中只能显示一次

            if (!lastTagList.contains(tag)) {//只处理新的标签
                //添加一个时间标签的item
                UserMessage item = new UserMessage();
                item.setAt(tag);
                newList.add(item);

                for (UserMessage info : list) {//遍历新数据

                    String time = info.getAt();//得到时间
                    String divideTime = CommonTools.subTimerString(time);//截取显示时间的前部分（到天）

                    if (divideTime.equals(tag)) {//将时间相符的分到同一组
                        newList.add(info);
                    }
                }
            } else {//已更新过标签的直接将新数据添加到相应的标签项下
                for (UserMessage info : list) {//遍历新数据

                    String time = info.getAt();
                    String divideTime = CommonTools.subTimerString(time);

                    if (divideTime.equals(tag)) {
                        newList.add(info);
                    }
                }
            }
        }
        return newList;
    }
}
