/*
 * Shows coupons with a choice box, and the single chosen row lives in the static
 * GlobalValues.cacheCouponPosition, so it outlasts this adapter. Each bind drops the old check
 * listener, binds the coupon, then attaches a listener for this position. A row click toggles the
 * box, and that runs the listener. There is no clear, so the list only grows.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.view.ui.v2.CouponItemView;
import com.talnerex.licaifan.view.ui.v2.CouponItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 选择优惠券: coupons with a choice box. The chosen row is GlobalValues.cacheCouponPosition (-1
 * for none); checking a row makes it the only choice.
 */
@EBean
public class ProjectSelectCouponAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<CouponInfo> lists = new ArrayList<CouponInfo>();

	public void appendList(List<CouponInfo> list) {
		// Skipped when the batch is null, empty, or wholly held already (by equals). Appending at
		// the end keeps the earlier positions, so a stored choice still points at the same coupon.
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CouponItemView itemView;
		if (convertView instanceof CouponItemView) {
			itemView = (CouponItemView) convertView;
		} else {
			itemView = CouponItemView_.build(context);
		}
		// The listener is dropped before binding, so setChecked there does not change the choice.
		itemView.getCheckBox().setOnCheckedChangeListener(null);
		itemView.setUpCouponItemView(lists.get(position), true, position);
		// A new listener replaces the old one on every bind, so a recycled view reports the
		// position it now shows. Checking stores this position. Unchecking resets to -1 only if
		// this row holds the choice, so if row 2 is chosen and row 5 is unchecked, the choice
		// stays 2. notifyDataSetChanged then binds the visible rows again.
		itemView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					GlobalValues.cacheCouponPosition = position;
				} else if (position == GlobalValues.cacheCouponPosition) {
					GlobalValues.cacheCouponPosition = -1;
				}
				notifyDataSetChanged();
			}
		});
		// A click anywhere on the row flips the box, which runs the check listener above and so
		// updates the choice.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemView.getCheckBox().setChecked(!itemView.getCheckBox().isChecked());
			}
		});
		return itemView;
	}
}
