/*
 * Builds a TransferingItemView in code. It inflates v2_item_transfer_ing_view into itself once,
 * looks up the parent's fields by id, and wires four click handlers to the parent's methods. The
 * constructor registers onViewChanged on this instance's own notifier, and onFinishInflate
 * triggers it after inflating. Create the view with build, or let the framework call
 * onFinishInflate, before renderItemView touches any field.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.view.ui.CustomProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferingItemView_ extends TransferingItemView implements HasViews, OnViewChangedListener {
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TransferingItemView_(Context context) {
		super(context);
		init_();
	}

	public static TransferingItemView build(Context context) {
		TransferingItemView_ instance = new TransferingItemView_(context);
		// This call is needed because the framework never calls onFinishInflate on a view made
		// with new.
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag stops a second inflation, which would add the layout's children again.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.v2_item_transfer_ing_view, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The current notifier is swapped for this view's own, so the registration attaches here,
		// and then the previous one is put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		ll_do_transfer = (LinearLayout) hasViews.findViewById(R.id.ll_do_transfer);
		tv_progress = (TextView) hasViews.findViewById(R.id.tv_progress);
		cp = (CustomProgressView) hasViews.findViewById(R.id.cp);
		tv_title = (TextView) hasViews.findViewById(R.id.tv_title);
		tv_amount = (TextView) hasViews.findViewById(R.id.tv_amount);
		ll_pay_detail = (LinearLayout) hasViews.findViewById(R.id.ll_pay_detail);
		tv_pre_apr = (TextView) hasViews.findViewById(R.id.tv_pre_apr);
		tv_zrj = (TextView) hasViews.findViewById(R.id.tv_zrj);
		ll_pro_detail = (LinearLayout) hasViews.findViewById(R.id.ll_pro_detail);
		tv_post_apr = (TextView) hasViews.findViewById(R.id.tv_post_apr);
		ll_action = (LinearLayout) hasViews.findViewById(R.id.ll_action);
		tv_date = (TextView) hasViews.findViewById(R.id.tv_date);
		{
			// A listener is attached only when the id is found, so a layout without that id just
			// has no handler.
			View view = hasViews.findViewById(R.id.ll_pay_detail);
			if (view!=null) {
				{
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							TransferingItemView_.this.gotoPayDetail();
						}
					});
				}
			}
		}
		{
			// rl_all has no matching field; its view is looked up only to attach the row tap that
			// opens and closes the action bar.
			View view = hasViews.findViewById(R.id.rl_all);
			if (view!=null) {
				{
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							TransferingItemView_.this.clickContent();
						}
					});
				}
			}
		}
		{
			// A tap sends the cancel request at once; nothing here asks for confirmation.
			View view = hasViews.findViewById(R.id.ll_do_transfer);
			if (view!=null) {
				{
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							TransferingItemView_.this.undoTransfer();
						}
					});
				}
			}
		}
		{
			View view = hasViews.findViewById(R.id.ll_pro_detail);
			if (view!=null) {
				{
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							TransferingItemView_.this.gotoProDetail();
						}
					});
				}
			}
		}
	}

}
