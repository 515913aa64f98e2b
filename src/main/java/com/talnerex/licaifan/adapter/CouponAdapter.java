/*
 * Holds the coupons of a list screen in a growing list that callers add to with appendList and
 * empty with clear. Each row's coupon goes to a reused CouponItemView2016 for drawing.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.view.CouponItemView2016;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表（未使用 / 已使用 / 已过期）。Rows are not checkable; the tag of a row follows
 * its status (2 已使用, 3 已过期, otherwise the coupon's own tag).
 */
public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<CouponInfo> lists = new ArrayList<CouponInfo>();

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<CouponInfo> list) {
        // A null list adds nothing, but the adapter still notifies, so the list view redraws
        // either way.
        if (list != null) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponItemView2016 itemView;
        // A recycled row is reused only if it is a CouponItemView2016; a null or other view gets a
        // fresh one, and setUpCouponItemView rebinds it fully.
        if (convertView instanceof CouponItemView2016) {
            itemView = (CouponItemView2016) convertView;
        } else {
            itemView = new CouponItemView2016(context);
        }
        itemView.setUpCouponItemView(lists.get(position));
        return itemView;
    }
}
