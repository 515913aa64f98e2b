/*
 * Backs a list of in-site messages that can optionally be grouped under date header rows.
 * appendList keeps the raw messages in lists and builds renderList, which the list actually shows;
 * with sections on, addSectionList groups each batch by the key CommonTools.subTimerString derives
 * from each addtime and inserts a header entry whose only data is that key. Header entries are
 * told apart by an empty id, and getView inflates one of two layouts for them, storing the view
 * type and holder in keyed view tags. tagList remembers the keys across appends, and clear resets
 * all three lists.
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
import com.talnerex.licaifan.bean.MessageInSiteInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内信
 */
public class MessageInSiteAdapter extends BaseAdapter {

    /**
     * View.setTag(int, Object) accepts only resource ids as keys, so two string resource ids serve
     * as keys for a row's view type and its holder.
     */
    private static final int TAG_KEY_ITEM_VIEW_TYPE = R.string.user_message_adapter_key_item_view_type;
    private static final int TAG_KEY_VIEW_HOLDER = R.string.user_message_adapter_key_view_holder;

    private static final int MESSAGE_ITEM = 0;
    private static final int DATE_CATEGORY_ITEM = 1;

    /**
     * Only the real messages appended so far; appendList checks each new batch against this list.
     */
    public List<MessageInSiteInfo> lists = new ArrayList<>();
    /**
     * The rows actually shown: the messages plus, when sections are on, header entries that carry
     * only an addtime and an empty id.
     */
    public List<MessageInSiteInfo> renderList = new ArrayList<>();

    private boolean needSection = false;
    /**
     * Section keys already seen, kept across appends so a later batch adds no second header for a
     * key that is already present; only clear() empties it.
     */
    private List<String> tagList = new ArrayList<>();

    private class ViewHolder {
        public ImageView ivIsRead;
        public TextView tvMessage;
        public TextView tvDate;
        public TextView tvDateCategory;
    }

    Context context;

    public MessageInSiteAdapter(Context context) {
        this.context = context;
    }

    /**
     * A batch whose items are all already in lists (by equals) is skipped, but needSection is
     * still updated and observers are notified either way; a batch that is only partly new is
     * added whole.
     */
    public void appendList(List<MessageInSiteInfo> list, boolean needSection) {
        this.needSection = needSection;
        if (list != null && list.size() > 0 && !lists.containsAll(list)) {
            lists.addAll(list);
            if (needSection) {
                renderList.addAll(addSectionList(list));
            } else {
                renderList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the message from both lists, using its renderList index to inspect its neighbours;
     * e.g. [H1, a, H2, b] minus a leaves H1 directly above H2, so H1 is removed too, giving [H2,
     * b].
     */
    public void deleteItem(MessageInSiteInfo info) {
        lists.remove(info);
        int index = renderList.indexOf(info);
        if (index >= 0) {
            renderList.remove(index);
            // Drop a header row that no longer has any message under it.
            if (needSection && index > 0 && TextUtils.isEmpty(renderList.get(index - 1).getId())
                    && (index >= renderList.size() || TextUtils.isEmpty(renderList.get(index).getId()))) {
                renderList.remove(index - 1);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        renderList.clear();
        tagList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return renderList.size();
    }

    @Override
    public Object getItem(int position) {
        return renderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MessageInSiteInfo info = renderList.get(position);
        // Headers are recognised only by an empty id and only while sections are on; the literals
        // 1 and 0 match DATE_CATEGORY_ITEM and MESSAGE_ITEM.
        return (needSection && TextUtils.isEmpty(info.getId())) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        MessageInSiteInfo info = renderList.get(position);

        int itemViewType = getItemViewType(position);

        // A recycled row may hold the other layout, so the type stored in its tag is compared and
        // a mismatched view is discarded and rebuilt.
        if (convertView != null) {
            int actualViewType = (int) convertView.getTag(TAG_KEY_ITEM_VIEW_TYPE);
            viewHolder = (ViewHolder) convertView.getTag(TAG_KEY_VIEW_HOLDER);

            if (itemViewType != actualViewType) {
                convertView = null;
            }
        }

        if (convertView == null) {
            viewHolder = new ViewHolder();

            if (itemViewType == MESSAGE_ITEM) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.ivIsRead = (ImageView) convertView.findViewById(R.id.iv_read);
                viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);

            } else if (itemViewType == DATE_CATEGORY_ITEM) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_time_diliver, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tvDateCategory = (TextView) convertView.findViewById(R.id.tv_time_diliver);
            } else {
                LogUtils.w("未定义的ItemViewType");
            }

            // Both tags are set only on a newly inflated view; reused views already carry them.
            if (convertView != null) {
                convertView.setTag(TAG_KEY_ITEM_VIEW_TYPE, itemViewType);
                convertView.setTag(TAG_KEY_VIEW_HOLDER, viewHolder);
            }
        }

        if (itemViewType == MESSAGE_ITEM) {
            // Read flag "0" shows the unread marker and "1" hides it; any other value leaves
            // whatever visibility the recycled view already had.
            if ("0".equals(info.getRead())) {
                viewHolder.ivIsRead.setVisibility(View.VISIBLE);
            } else if ("1".equals(info.getRead())) {
                viewHolder.ivIsRead.setVisibility(View.INVISIBLE);
            }

            viewHolder.tvMessage.setText(info.getTitle());
            viewHolder.tvDate.setText(info.getAddtime());

        } else if (itemViewType == DATE_CATEGORY_ITEM) {
            // Header rows show the section key that addSectionList stored in addtime.
            viewHolder.tvDateCategory.setText(info.getAddtime());
        }

        return convertView;
    }

    /**
     * Returns only the rows to append for this batch. Example with empty tagList and batch [a(K1),
     * b(K2), c(K1)]: tagList becomes [K1, K2] and the result is [H(K1), a, c, H(K2), b]. A later
     * batch [d(K2), e(K3)] yields [d, H(K3), e], because K2 already has a header.
     */
    private List<MessageInSiteInfo> addSectionList(List<MessageInSiteInfo> list) {
        List<String> lastTagList = new ArrayList<>();
        lastTagList.addAll(tagList);
        List<MessageInSiteInfo> newList = new ArrayList<>();
        for (MessageInSiteInfo details : list) {
            String time = details.getAddtime();
            String divi_time = CommonTools.subTimerString(time);
            if (!tagList.contains(divi_time)) {
                tagList.add(divi_time);
            }
        }
        // Walks every known key, old and new, so rows follow key order rather than input order; a
        // key with no item in this batch adds nothing.
        for (String item : tagList) {
            if (!lastTagList.contains(item)) {
                MessageInSiteInfo model = new MessageInSiteInfo();
                model.setAddtime(item);
                newList.add(model);
                for (MessageInSiteInfo details : list) {
                    String time = details.getAddtime();
                    String divi_time = CommonTools.subTimerString(time);
                    if (divi_time.equals(item)) {
                        newList.add(details);
                    }
                }
            } else {
                for (MessageInSiteInfo details : list) {
                    String time = details.getAddtime();
                    String divi_time = CommonTools.subTimerString(time);
                    if (divi_time.equals(item)) {
                        newList.add(details);
                    }
                }
            }
        }
        return newList;
    }
}
