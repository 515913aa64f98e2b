/*
 * Subclass that builds the completed-transfer row. The constructor's init_ registers the instance
 * for view-change notification, and build then calls onFinishInflate, which inflates
 * v2_item_transfer_ing_view into this view once. That inflation fires onViewChanged, which binds
 * every @ViewById field by id. Unlike TransferAvailableItemView_, it sets no click listeners, so
 * the row's action views do nothing on tap.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.view.ui.CustomProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferDoneItemView_ extends TransferDoneItemView implements
		HasViews, OnViewChangedListener {

	/**
	 * Keeps a repeated onFinishInflate from adding the layout's children twice.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TransferDoneItemView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * The constructor alone leaves the layout uninflated and the fields null, so rows should come
	 * from here.
	 */
	public static TransferDoneItemView build(Context context) {
		TransferDoneItemView_ instance = new TransferDoneItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.v2_item_transfer_ing_view, this);
			// Runs onViewChanged only for listeners registered in init_. Without that
			// registration, renderItemView would throw NullPointerException on the unbound fields.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this instance's notifier only while registering, then puts the previous one
		// back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ll_pro_detail = (LinearLayout) hasViews
				.findViewById(R.id.ll_pro_detail);
		ll_action = (LinearLayout) hasViews.findViewById(R.id.ll_action);
		tv_progress = (TextView) hasViews.findViewById(R.id.tv_progress);
		tv_zrj = (TextView) hasViews.findViewById(R.id.tv_zrj);
		tv_amount = (TextView) hasViews.findViewById(R.id.tv_amount);
		tv_post_apr = (TextView) hasViews.findViewById(R.id.tv_post_apr);
		tv_date = (TextView) hasViews.findViewById(R.id.tv_date);
		ll_pay_detail = (LinearLayout) hasViews
				.findViewById(R.id.ll_pay_detail);
		tv_if_bonus = (TextView) hasViews.findViewById(R.id.tv_if_bonus);
		cp = (CustomProgressView) hasViews.findViewById(R.id.cp);
		ll_do_transfer = (LinearLayout) hasViews
				.findViewById(R.id.ll_do_transfer);
		tv_pre_apr = (TextView) hasViews.findViewById(R.id.tv_pre_apr);
		tv_title = (TextView) hasViews.findViewById(R.id.tv_title);
	}

}
