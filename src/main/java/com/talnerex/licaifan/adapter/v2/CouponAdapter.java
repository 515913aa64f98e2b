/*
 * Holds coupons for the available, used and overdue lists and shows each with a CouponItemView
 * made by the generated factory. appendList skips null, empty or already-held batches, and clear
 * empties the list. Both always call notifyDataSetChanged.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.view.ui.v2.CouponItemView;
import com.talnerex.licaifan.view.ui.v2.CouponItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 优惠券 lists (available, used, overdue): one CouponItemView a coupon, without the choice box.
 */
@EBean
public class CouponAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<CouponInfo> lists = new ArrayList<CouponInfo>();

	public void appendList(List<CouponInfo> list) {
		// Skipped when the batch is null, empty, or every coupon in it is already held (by
		// equals). A partly overlapping batch is added whole.
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponItemView itemView;
		// A recycled view is reused only when it is a CouponItemView. The one-argument
		// setUpCouponItemView is used here, while ProjectSelectCouponAdapter calls the variant
		// that takes a flag and the position.
		if (convertView instanceof CouponItemView) {
			itemView = (CouponItemView) convertView;
		} else {
			itemView = CouponItemView_.build(context);
		}
		itemView.setUpCouponItemView(lists.get(position));
		return itemView;
	}
}
