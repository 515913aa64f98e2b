/*
 * Drives a single-choice coupon list in which the chosen row's position lives in the static
 * GlobalValues.cacheCouponPosition, with -1 meaning none. Each row is a CouponItemView2016 whose
 * checkbox is bound from that value. Checking a row stores its position and calls
 * notifyDataSetChanged, so every row rebinds and the previously chosen one shows unchecked.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.view.CouponItemView2016;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择红包 列表的适配器
 */
public class SelectCouponAdapter extends BaseAdapter {

    public List<CouponInfo> lists = new ArrayList<CouponInfo>();

    Context context;

    /**
     * A batch whose items are all already present (by equals) is skipped; observers are notified
     * either way.
     */
    public void appendList(List<CouponInfo> list) {
        if (list != null && list.size() > 0 && !lists.containsAll(list)) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    public SelectCouponAdapter(Context context) {
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponInfo info = lists.get(position);

        CouponItemView2016 newItemView;

        // A recycled view is reused only if it is already a coupon row; anything else is replaced
        // by a new one.
        if (convertView instanceof CouponItemView2016) {
            newItemView = (CouponItemView2016) convertView;
        } else {
            newItemView = new CouponItemView2016(context);
        }

        // The old listener is removed before setChecked, so binding does not fire a callback that
        // would rewrite the global selection and notify again. For example, selecting row 2 while
        // row 0 was chosen makes row 0 rebind unchecked without clearing the value 2.
        newItemView.getCheckBox().setOnCheckedChangeListener(null);
        newItemView.getCheckBox().setChecked(position == GlobalValues.cacheCouponPosition);

        newItemView.setUpCouponItemView(info, true, position);

        final CouponItemView2016 view = newItemView;

        newItemView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                view.getCheckBox().setChecked(isChecked);
                if (isChecked) {
                    GlobalValues.cacheCouponPosition = position;
                } else {
                    // Unchecking clears the selection only if this row held it.
                    if (position == GlobalValues.cacheCouponPosition) {
                        GlobalValues.cacheCouponPosition = -1;
                    }
                }
                notifyDataSetChanged();
            }
        });

        newItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click on the row toggles the checkbox, which goes through the listener above.
                view.getCheckBox().setChecked(!view.getCheckBox().isChecked());
            }
        });

        return newItemView;
    }
}
