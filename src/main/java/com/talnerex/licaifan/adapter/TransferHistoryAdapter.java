/*
 * Shows transaction history rows, optionally grouped under date header rows. appendList adds each
 * new batch to mList and to mRenderList, the rows actually displayed, either as is or through
 * addSectionList, which inserts a header row for each date key not seen before. Header rows are
 * TransferHistoryInfo objects with only addtime set, and getItemViewType tells them apart from
 * real entries by their empty log_id. getView inflates one of two layouts per view type and checks
 * the type stored on a recycled view before reusing it. Every change ends in the overridden
 * notifyDataSetChanged, which drops a header sitting at the top.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferHistoryInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransferHistoryAdapter extends BaseAdapter {
    private static final String TAG = "TransferHistoryAdapter";

    /**
     * View.setTag(int, Object) needs resource ids as keys, so two string resource ids serve as
     * keys for the cached view type and ViewHolder.
     */
    private static final int TAG_KEY_ITEM_VIEW_TYPE = R.string.user_message_adapter_key_item_view_type;
    private static final int TAG_KEY_VIEW_HOLDER = R.string.user_message_adapter_key_view_holder;

    private static final int MESSAGE_ITEM = 0;
    private static final int DATE_CATEGORY_ITEM = 1;

    private Context mContext;
    /**
     * mList holds every appended real entry and is used only for the duplicate check in
     * appendList; mRenderList holds what the list shows, headers included.
     */
    public List<TransferHistoryInfo> mList = new ArrayList<>();
    public List<TransferHistoryInfo> mRenderList = new ArrayList<>();
    /**
     * Set by the latest appendList call, even when that batch is skipped, and read by
     * getItemViewType and getViewTypeCount.
     */
    private boolean mNeedSection = false;

    /**
     * Date keys seen so far, in first-seen order; addSectionList uses it to decide which dates
     * still need a header.
     */
    private List<String> mTagList = new ArrayList<>();

    public TransferHistoryAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 添加数据
     *
     * @param list        list
     * @param needSection 是否需要日期分层
     */
    public void appendList(List<TransferHistoryInfo> list, boolean needSection) {
        mNeedSection = needSection;
        if (list != null && list.size() > 0) {
            // A batch is skipped only when every entry already equals one in mList; if any entry
            // is new, the whole batch, repeats included, is appended.
            if (!mList.containsAll(list)) {
                mList.addAll(list);
                if (needSection) {
                    mRenderList.addAll(addSectionList(list));
                } else {
                    mRenderList.addAll(list);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 删除item
     *
     * @param item
     */
    public void deleteItem(TransferHistoryInfo item) {
        // Only the displayed list changes; mList and mTagList still hold the entry and its date
        // key, so no new header is made for that date later.
        if (mRenderList.contains(item)) {
            mRenderList.remove(item);
        }
        this.notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        mRenderList.clear();
        mTagList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRenderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing, which lets notifyDataSetChanged ask for
        // position 0 on an empty list.
        return (mRenderList != null && mRenderList.size() > position) ? mRenderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TransferHistoryInfo entity = mRenderList.get(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView != null) {
            // Type 0 and type 1 rows use different layouts and holders, so a recycled view built
            // for the other type is dropped and a new one is inflated below.
            int cacheType = (int) convertView.getTag(TAG_KEY_ITEM_VIEW_TYPE);
            holder = ((ViewHolder) convertView.getTag(TAG_KEY_VIEW_HOLDER));
            if (type != cacheType) {
                convertView = null;
            }
        }
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == MESSAGE_ITEM) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_history_common2, parent, false);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.accountflow_icon_cat_id_iv);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.accountflow_icon_title_tv);
                holder.tvSubtitle = (TextView) convertView.findViewById(R.id.accountflow_icon_subtitle_tv);
                holder.tvAmount = (TextView) convertView.findViewById(R.id.accountflow_icon_income_tv);
                holder.tvAmountUnit = (TextView) convertView.findViewById(R.id.accountflow_unit);
                holder.tvBalance = (TextView) convertView.findViewById(R.id.accountflow_icon_balance_tv);
                holder.tvDate = (TextView) convertView.findViewById(R.id.accountflow_icon_addtime_tv);
            } else if (type == DATE_CATEGORY_ITEM) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_diliver, parent, false);
                holder = new ViewHolder();
                holder.tvDateCategory = (TextView) convertView.findViewById(R.id.tv_time_diliver);
            } else {
                LogUtils.w(TAG, "未定义的ItemViewType");
            }
            if (convertView != null) {
                convertView.setTag(TAG_KEY_ITEM_VIEW_TYPE, Integer.valueOf(type));
                convertView.setTag(TAG_KEY_VIEW_HOLDER, holder);
            }
        }
        if (type == MESSAGE_ITEM) {
            //图标
            PicassoUtils.loadNetImageWithOkHttp(mContext, entity.getIcon_url(), holder.ivIcon);
            //标题
            holder.tvTitle.setText(entity.getTitle());
            //副标题
            String subTitle = entity.getSubtitle();
            if (TextUtils.isEmpty(subTitle)) {
                holder.tvSubtitle.setVisibility(View.GONE);
            } else {
                holder.tvSubtitle.setVisibility(View.VISIBLE);
                holder.tvSubtitle.setText(entity.getSubtitle());
            }
            //金额
            String income = entity.getIncome();
            // income must parse as a number. Worked cases: "-12.5" shows -12.50 in green, "0"
            // shows 0 in orange, and "3" shows +3.00 in orange. The default locale may change the
            // decimal separator.
            double incomeDouble = Double.parseDouble(income);
            String incomeString;
            int color;
            if (incomeDouble < 0) {
                incomeDouble = Math.abs(incomeDouble);
                incomeString = String.format(Locale.getDefault(), "-%.2f", incomeDouble);
                //金额为负，显示绿色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = mContext.getColor(R.color.green_light);
                } else {
                    color = mContext.getResources().getColor(R.color.green_light);
                }

            } else if (incomeDouble == 0) {
                incomeString = "0";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = mContext.getColor(R.color.orange);
                } else {
                    color = mContext.getResources().getColor(R.color.orange);
                }
            } else {
                incomeString = String.format(Locale.getDefault(), "+%.2f", incomeDouble);
                //金额为正，显示橙色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = mContext.getColor(R.color.orange);
                } else {
                    color = mContext.getResources().getColor(R.color.orange);
                }
            }
            holder.tvAmount.setText(incomeString);
            holder.tvAmount.setTextColor(color);
            holder.tvAmountUnit.setTextColor(color);

            //余额
            holder.tvBalance.setText(entity.getBalance());
            //时间
            holder.tvDate.setText(entity.getAddtime());
        } else if (type == DATE_CATEGORY_ITEM) {
            holder.tvDateCategory.setText(entity.getAddtime());
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        TransferHistoryInfo item = mRenderList.get(position);
        // A row is a header only when sectioning is on and its log_id is empty, so with sectioning
        // off every row uses the entry layout.
        return (mNeedSection && TextUtils.isEmpty(item.getLog_id())) ? DATE_CATEGORY_ITEM : MESSAGE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with getItemViewType: type 1 only occurs when sectioning is on, and then two
        // types are reported.
        return mNeedSection ? 2 : 1;
    }

    private class ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvAmount;
        TextView tvAmountUnit;
        TextView tvBalance;
        TextView tvDate;

        TextView tvDateCategory;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each append, delete and clear passes through here. If the first displayed row has an
        // empty log_id, it is removed, so a header at the top is dropped, one per call. E.g.
        // [header d1, a, b] becomes [a, b]; later headers stay.
        TransferHistoryInfo item = (TransferHistoryInfo) getItem(0);
        if (item != null && TextUtils.isEmpty(item.getLog_id())) {
            mRenderList.remove(0);
        }
        super.notifyDataSetChanged();
    }

    private List<TransferHistoryInfo> addSectionList(List<TransferHistoryInfo> list) {
        // Worked example: mTagList holds d1, and the batch x1, x2, x3 has keys d1, d2, d1. The
        // first loop makes mTagList d1, d2. The second loop yields x1 and x3 with no header, since
        // d1 was already known, then a header for d2 followed by x2. Entries come out grouped in
        // tag order, not batch order, and only this batch's entries are emitted.
        List<String> lastTagList = new ArrayList<>();
        //保存还没有更新之前的taglist
        lastTagList.addAll(mTagList);
        List<TransferHistoryInfo> newList = new ArrayList<>();
        //更新taglist
        for (TransferHistoryInfo item : list) {
            String itemTime = item.getAddtime();
            String divideTiem = CommonTools.subTimerString(itemTime);
            if (!mTagList.contains(divideTiem)) {
                mTagList.add(divideTiem);
            }
        }
        for (String tag : mTagList) {
            //新增日期分类项
            if (!lastTagList.contains(tag)) {
                TransferHistoryInfo newItem = new TransferHistoryInfo();
                newItem.setAddtime(tag);
                newList.add(newItem);
                for (TransferHistoryInfo item : list) {
                    String itemTime = item.getAddtime();
                    String divideTiem = CommonTools.subTimerString(itemTime);
                    if (divideTiem.equals(tag)) {
                        newList.add(item);
                    }
                }
            } else {
                for (TransferHistoryInfo item : list) {
                    String itemTime = item.getAddtime();
                    String divideTiem = CommonTools.subTimerString(itemTime);
                    if (divideTiem.equals(tag)) {
                        newList.add(item);
                    }
                }
            }
        }
        return newList;
    }
}
