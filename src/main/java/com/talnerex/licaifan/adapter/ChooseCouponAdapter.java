/*
 * Shows coupons in two groups for a given amount: first the coupons whose minimum limit the amount
 * reaches, then the rest, each group under a header row. setData rebuilds the list through
 * handleData using the amount set at that moment, so setAmount has to come first for the grouping
 * to be right. Later amount changes only alter each row's view type and margin text. Header rows
 * are plain CouponInfo objects told apart by their name alone, and a row whose coupon_id equals
 * the selected coupon's shows a checked box.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.widget.CouponsItemWidget;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChooseCouponAdapter extends BaseAdapter {
    /**可用优惠券头 名字**/
    private static final String AVAILABLE_HEADER_NAME = "可用优惠券头";
    /**不可用优惠券头 名字**/
    private static final String UNAVAILABLE_HEADER_NAME = "不可用优惠券头";

    /**
     * These view type ids must stay within 0 to 3 because getViewTypeCount returns 4.
     */
    private static final int TYPE_AVAILABLE_HEADER=0;
    private static final int TYPE_AVAILABLE=1;
    private static final int TYPE_UNAVAILABLE_HEADER=2;
    private static final int TYPE_UNAVAILABLE=3;


    /**
     * The pattern "##" prints no fraction digits, so the margin shows as a rounded whole number.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##");


    private Context mContext;
    private List<CouponInfo> mData;

    private double mAmount;
    /**
     * Rows are matched against this coupon by coupon_id only; null means no row is checked.
     */
    private CouponInfo mSelectedCoupon;

    public ChooseCouponAdapter(Context context) {
        this.mContext = context;
    }


    public CouponInfo getSelectedCoupon() {
        return mSelectedCoupon;
    }

    public void setSelectedCoupon(CouponInfo selectedCoupon) {
        this.mSelectedCoupon = selectedCoupon;
        notifyDataSetChanged();
    }

    public void setAmount(double amount) {
        this.mAmount = amount;
        notifyDataSetChanged();
    }

    /**
     * Grouping uses mAmount as it is now. A null or empty list is stored as given, and for null
     * getCount returns 0.
     */
    public void setData(List<CouponInfo> data) {
        mData = handleData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(final int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(final int position) {
        // Header names are checked before min_limit is parsed because header rows carry only a
        // name. Any other row is available when mAmount reaches its limit: with amount 50, a limit
        // of 50 is available and a limit of 50.01 is not.
        final CouponInfo info = mData.get(position);
        if(info.getName().equals(AVAILABLE_HEADER_NAME))
            return TYPE_AVAILABLE_HEADER;
        else if(info.getName().equals(UNAVAILABLE_HEADER_NAME))
            return TYPE_UNAVAILABLE_HEADER;
        else if(mAmount >= Double.parseDouble(info.getMin_limit()))
            return TYPE_AVAILABLE;
        else
            return TYPE_UNAVAILABLE;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final int type = getItemViewType(position);
        final CouponInfo data = mData.get(position);
        View view = convertView;
        ViewHolder holder;
        // Headers are inflated with no holder since they show no data. Item rows get a holder
        // filled only with the views of their own layout, so unavailable rows have no checkbox and
        // available rows no margin view.
        if(view == null){
            holder = new ViewHolder();
            switch (type){
                case TYPE_AVAILABLE_HEADER:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_select_available_header,parent,false);
                    break;
                case TYPE_UNAVAILABLE_HEADER:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_select_unavailable_header,parent,false);
                    break;
                case TYPE_AVAILABLE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_select_available,parent,false);
                    holder.couponsItemWidget = (CouponsItemWidget)view.findViewById(R.id.coupons_item);
                    holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                    holder.tvCondition = (TextView) view.findViewById(R.id.tv_condi);
                    holder.tvDeadline = (TextView) view.findViewById(R.id.tv_end_time);
                    holder.cbSelected = (CheckBox) view.findViewById(R.id.cb_coupon);
                    view.setTag(holder);
                    break;
                case TYPE_UNAVAILABLE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_select_unavailable,parent,false);
                    holder.couponsItemWidget = (CouponsItemWidget)view.findViewById(R.id.coupons_item);
                    holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                    holder.tvCondition = (TextView) view.findViewById(R.id.tv_condi);
                    holder.tvDeadline = (TextView) view.findViewById(R.id.tv_end_time);
                    holder.tvMargin = (TextView) view.findViewById(R.id.tv_margin);
                    view.setTag(holder);
                    break;
            }
        } else {
            // ListView hands back a recycled view only of the same type, so a header view can be
            // returned as it is.
            if(type == TYPE_AVAILABLE_HEADER || type == TYPE_UNAVAILABLE_HEADER)
                return view;
            holder = (ViewHolder)view.getTag();
        }
        if(type == TYPE_AVAILABLE){
            holder.couponsItemWidget.setName(data.getName());
            holder.couponsItemWidget.setNum(data.getValue() + data.getUnit());
            holder.couponsItemWidget.setBackcolor(data.getBgcolor());
            holder.couponsItemWidget.invalidate();
            holder.tvDesc.setText(data.getCoupon_description());
            holder.tvCondition.setText(data.getCondition());
            holder.tvDeadline.setText(data.getTime_end());
            // Comparing by coupon_id lets a different object with the same id still count as
            // selected.
            if(mSelectedCoupon != null){
                holder.cbSelected.setChecked(data.getCoupon_id().equals(mSelectedCoupon.getCoupon_id()));
            } else {
                holder.cbSelected.setChecked(false);
            }
        } else if(type == TYPE_UNAVAILABLE){
            holder.couponsItemWidget.setName(data.getName());
            holder.couponsItemWidget.setNum(data.getValue() + data.getUnit());
            // Unavailable coupons are always drawn grey, whatever their own colour.
            holder.couponsItemWidget.setBackcolor("#999999");
            holder.couponsItemWidget.invalidate();
            holder.tvDesc.setText(data.getCoupon_description());
            holder.tvCondition.setText(data.getCondition());
            holder.tvDeadline.setText(data.getTime_end());
            // The margin is how far the amount falls short: a limit of 100 with an amount of 30.4
            // gives 69.6, shown as 70.
            double limitMargin = Double.parseDouble(data.getMin_limit());
            limitMargin -= mAmount;
            holder.tvMargin.setText(mDecimalFormat.format(limitMargin));
        }
        return view;
    }

    /**
     * Available coupons come first, with a header added when the first one is found, followed by
     * an unavailable header and the unavailable coupons, and each group keeps input order. A group
     * with no coupons gets no header. With amount 50 and limits 100, 20, 0 the result is available
     * header, 20, 0, unavailable header, 100.
     */
    private List<CouponInfo> handleData(final List<CouponInfo> originData) {
        if(originData == null || originData.size() == 0)
            return originData;
        final List<CouponInfo> available = new ArrayList<CouponInfo>();
        final List<CouponInfo> unavailable = new ArrayList<CouponInfo>();
        for(CouponInfo info : originData){
            final double minLimit = Double.parseDouble(info.getMin_limit());
            if(mAmount >= minLimit){
                if(available.size() == 0){
                    final CouponInfo headInfo = new CouponInfo();
                    headInfo.setName(AVAILABLE_HEADER_NAME);
                    available.add(headInfo);
                }
                available.add(info);
            } else {
                unavailable.add(info);
            }
        }
        if(unavailable.size() > 0){
            final CouponInfo headInfo = new CouponInfo();
            headInfo.setName(UNAVAILABLE_HEADER_NAME);
            available.add(headInfo);
            available.addAll(unavailable);
        }
        return available;
    }

    /**
     * Holds an item row's child views so recycled rows skip findViewById; fields that a row's type
     * does not use stay null.
     */
    private class ViewHolder{
        CouponsItemWidget couponsItemWidget;
        TextView tvCondition;
        TextView tvDesc;
        TextView tvMargin;
        TextView tvDeadline;
        CheckBox cbSelected;
    }
}
