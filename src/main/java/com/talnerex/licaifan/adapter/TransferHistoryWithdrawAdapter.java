/*
 * Shows withdrawal records, optionally split by date header rows. appendList stores each batch in
 * mList and puts display rows in mRenderList, directly or through addSectionList, which adds a
 * header for each new date key. A header is a TransferHistoryWithdrawInfo with only addtime set,
 * and while sectioning is on getItemViewType treats any row with an empty log_id as one. getView
 * keeps the view type and ViewHolder under two tag keys and rebuilds a recycled view whose type
 * differs. The overridden notifyDataSetChanged runs after every change and removes a header found
 * at the top.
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
import com.talnerex.licaifan.bean.TransferHistoryWithdrawInfo;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferHistoryWithdrawAdapter extends BaseAdapter {
    private static final String TAG = "TransferHistoryAdapter";

    /**
     * Resource ids used as keys for View.setTag(int, Object), which rejects keys that are not
     * resource ids.
     */
    private static final int TAG_KEY_ITEM_VIEW_TYPE = R.string.user_message_adapter_key_item_view_type;
    private static final int TAG_KEY_VIEW_HOLDER = R.string.user_message_adapter_key_view_holder;

    private static final int MESSAGE_ITEM = 0;
    private static final int DATE_CATEGORY_ITEM = 1;

    private Context mContext;
    private List<TransferHistoryWithdrawInfo> mList = new ArrayList<>();
    /**
     * Displayed rows, headers included; mList keeps only real entries and serves the duplicate
     * check.
     */
    private List<TransferHistoryWithdrawInfo> mRenderList = new ArrayList<>();
    /**
     * Overwritten on every appendList call and read by getItemViewType and getViewTypeCount.
     */
    private boolean mNeedSection = false;

    private List<String> mTagList = new ArrayList<>();

    public TransferHistoryWithdrawAdapter(Context context) {
        this.mContext = context;
    }

    public void appendList(List<TransferHistoryWithdrawInfo> list, boolean needSection) {
        mNeedSection = needSection;
        if (list != null && list.size() > 0) {
            // All-or-nothing duplicate check: the batch is dropped only if mList already contains
            // every entry (by equals); otherwise all of it is appended.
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
    public void deleteItem(TransferHistoryWithdrawInfo item) {
        // Removal touches only mRenderList, and the notifyDataSetChanged that follows may also
        // remove a header left at the top.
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
    public TransferHistoryWithdrawInfo getItem(int position) {
        // Out-of-range positions give null, which the first-row check in notifyDataSetChanged
        // relies on when the list is empty.
        return (mRenderList != null && mRenderList.size() > position) ? mRenderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TransferHistoryWithdrawInfo entity = mRenderList.get(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView != null) {
            int cacheType = (int) convertView.getTag(TAG_KEY_ITEM_VIEW_TYPE);
            holder = ((ViewHolder) convertView.getTag(TAG_KEY_VIEW_HOLDER));
            // Recycled views of the other type are thrown away and inflated afresh below.
            if (type != cacheType) {
                convertView = null;
            }
        }
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == MESSAGE_ITEM) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trade_history_withdraw, parent, false);
                holder = new ViewHolder();

                holder.ivIcon = (ImageView) convertView.findViewById(R.id.withdrawrecord_bankicon_iv);
                holder.tvBankName = (TextView) convertView.findViewById(R.id.withdrawrecord_bank_tv);
                holder.tvCardNumber = (TextView) convertView.findViewById(R.id.withdrawrecord_account_tv);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.withdrawrecord_status_tv);
                holder.tvAmount = (TextView) convertView.findViewById(R.id.withdrawrecord_amount_tv);
                holder.tvActualAmount = (TextView) convertView.findViewById(R.id.withdrawrecord_credited_tv);
                holder.tvDate = (TextView) convertView.findViewById(R.id.withdrawrecord_addtime_tv);
                holder.tvFee = (TextView) convertView.findViewById(R.id.withdrawrecord_fee_tv);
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
            //银行图标
            PicassoUtils.loadNetImageWithOkHttp(mContext, entity.getImg_url(), holder.ivIcon);
            //银行名称
            holder.tvBankName.setText(entity.getBank());
            //银行卡号
            holder.tvCardNumber.setText(entity.getAccount());
            //提款状态
            holder.tvStatus.setText(entity.getStatus());
            //提款金额
            holder.tvAmount.setText(entity.getAmount());
            //实际到账
            holder.tvActualAmount.setText(entity.getCredited());
            //时间
            holder.tvDate.setText(entity.getAddtime());

            //手续费
            holder.tvFee.setText(entity.getFee());
        } else if (type == DATE_CATEGORY_ITEM) {
            holder.tvDateCategory.setText(entity.getAddtime());
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        TransferHistoryWithdrawInfo item = mRenderList.get(position);
        // Header rows are recognised only by an empty log_id while sectioning is on.
        return (mNeedSection && TextUtils.isEmpty(item.getLog_id())) ? DATE_CATEGORY_ITEM : MESSAGE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return mNeedSection ? 2 : 1;
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvBankName;
        TextView tvCardNumber;
        TextView tvStatus;
        TextView tvAmount;
        TextView tvActualAmount;
        TextView tvFee;
        TextView tvDate;

        TextView tvDateCategory;
    }

    @Override
    public void notifyDataSetChanged() {
        // If the first displayed row has an empty log_id, it is removed before the list refreshes.
        // E.g. after the first sectioned batch, [header d1, a, header d2, b] becomes [a, header
        // d2, b].
        TransferHistoryWithdrawInfo item = (TransferHistoryWithdrawInfo) getItem(0);
        if (item != null && TextUtils.isEmpty(item.getLog_id())) {
            mRenderList.remove(0);
        }
        super.notifyDataSetChanged();
    }

    private List<TransferHistoryWithdrawInfo> addSectionList(List<TransferHistoryWithdrawInfo> list) {
        // Snapshot of the date keys known before this batch; a key absent from it gets a header
        // row. E.g. known keys [d1] and batch keys d2, d1 give [d1, d2] and this output: the d1
        // entry without a header, then a header for d2 followed by the d2 entry.
        List<String> lastTagList = new ArrayList<>();
        //保存还没有更新之前的taglist
        lastTagList.addAll(mTagList);
        List<TransferHistoryWithdrawInfo> newList = new ArrayList<>();
        //更新taglist
        for (TransferHistoryWithdrawInfo item : list) {
            String itemTime = item.getAddtime();
            String divideTiem = CommonTools.subTimerString(itemTime);
            if (!mTagList.contains(divideTiem)) {
                mTagList.add(divideTiem);
            }
        }
        // Walks every known key, old ones included, so entries are regrouped by key order; keys
        // with no entry in this batch add nothing.
        for (String tag : mTagList) {
            //新增日期分类项
            if (!lastTagList.contains(tag)) {
                TransferHistoryWithdrawInfo newItem = new TransferHistoryWithdrawInfo();
                newItem.setAddtime(tag);
                newList.add(newItem);
                for (TransferHistoryWithdrawInfo item : list) {
                    String itemTime = item.getAddtime();
                    String divideTiem = CommonTools.subTimerString(itemTime);
                    if (divideTiem.equals(tag)) {
                        newList.add(item);
                    }
                }
            } else {
                for (TransferHistoryWithdrawInfo item : list) {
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
