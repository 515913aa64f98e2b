/*
 * Subclass that inflates the holdings row layout and wires its views and taps. build constructs
 * the instance, and the constructor's init_ registers it for view-change notification. build then
 * calls onFinishInflate, which inflates v2_item_transfer_available_view into this view once and
 * fires onViewChanged. onViewChanged binds each @ViewById field by id and forwards taps on
 * rl_content, ll_do_transfer, ll_pro_detail and ll_pay_detail to the parent's handlers.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferAvailableItemView_ extends TransferAvailableItemView
		implements HasViews, OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate so that a later call does not add the layout's children a
	 * second time.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TransferAvailableItemView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Callers should use this rather than the constructor, which leaves the layout uninflated and
	 * every view field null.
	 */
	public static TransferAvailableItemView build(Context context) {
		TransferAvailableItemView_ instance = new TransferAvailableItemView_(
				context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.v2_item_transfer_available_view,
					this);
			// This reaches onViewChanged only because init_ registered this instance with
			// onViewChangedNotifier_.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Makes this instance's notifier the current one just long enough to register this view as
		// its listener, then restores the previous notifier so that registrations elsewhere are
		// unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ll_pay_detail = (LinearLayout) hasViews
				.findViewById(R.id.ll_pay_detail);
		tv_transferable = (TextView) hasViews
				.findViewById(R.id.tv_transferable);
		tv_time_begin = (TextView) hasViews.findViewById(R.id.tv_time_begin);
		tv_title = (TextView) hasViews.findViewById(R.id.tv_title);
		ll_do_transfer = (LinearLayout) hasViews
				.findViewById(R.id.ll_do_transfer);
		ll_action = (LinearLayout) hasViews.findViewById(R.id.ll_action);
		tv_if_bonus = (TextView) hasViews.findViewById(R.id.tv_if_bonus);
		ll_pro_detail = (LinearLayout) hasViews
				.findViewById(R.id.ll_pro_detail);
		tv_apr = (TextView) hasViews.findViewById(R.id.tv_apr);
		tv_time_end = (TextView) hasViews.findViewById(R.id.tv_time_end);
		// rl_content has no field of its own. Each null check skips the listener when the layout
		// lacks that id.
		View view_rl_content = hasViews.findViewById(R.id.rl_content);
		if (view_rl_content != null) {
			view_rl_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickContent();
				}
			});
		}
		if (ll_do_transfer != null) {
			ll_do_transfer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doTransfer();
				}
			});
		}
		if (ll_pro_detail != null) {
			ll_pro_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPorjectDetail();
				}
			});
		}
		if (ll_pay_detail != null) {
			ll_pay_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPayDetail();
				}
			});
		}
	}

}
