/*
 * Builds a TransferItemView whose child views come from the project_list_fragment_baselist layout,
 * which is inflated into the view itself. The constructor registers this object as a listener on
 * its own notifier. onFinishInflate then inflates the layout once and sends the notice, which runs
 * onViewChanged. onViewChanged looks up each child by id and stores it in the parent's fields. Use
 * build when creating the view in code, since only the framework calls onFinishInflate after
 * inflating from XML.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransferItemView_ extends TransferItemView implements HasViews, OnViewChangedListener {
	/**
	 * Stops the layout from being inflated twice when onFinishInflate runs both from build and
	 * from the framework.
	 */
	private boolean alreadyInflated_ = false;

	/**
	 * Each instance has its own notifier, and init_ registers only this view on it, so
	 * notifyViewChanged reaches this object's onViewChanged alone.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TransferItemView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * A view created with new is not inflated from XML, so onFinishInflate is called by hand here;
	 * without this call every bound field stays null.
	 */
	public static TransferItemView build(Context context) {
		TransferItemView_ instance = new TransferItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.project_list_fragment_baselist, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// For a moment this instance's notifier becomes the current one, so the static
		// registration on the next line attaches to it; the previous notifier is then put back so
		// other registrations are unaffected. This must run in the constructor, before
		// onFinishInflate sends its notice.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null when the id is not in the inflated layout, and that field then
		// stays null for TransferItemView's code.
		type = (ImageView) hasViews.findViewById(R.id.project_list_fragment_type);
		amount_unit = (TextView) hasViews.findViewById(R.id.project_list_fragment_amount_unit);
		apr = (TextView) hasViews.findViewById(R.id.project_list_fragment_apr);
		succ_tv = (TextView) hasViews.findViewById(R.id.project_list_fragment_statussuccess_tv);
		iv = (ImageView) hasViews.findViewById(R.id.project_list_circle_point_img);
		bt = (RelativeLayout) hasViews.findViewById(R.id.project_list_transfer_status_bt);
		unsucc_rl = (RelativeLayout) hasViews.findViewById(R.id.project_list_fragment_status_rl);
		mRoundProgressBar = (com.talnerex.licaifan.view.ui.CircleProgressBar) hasViews.findViewById(R.id.project_list_ProgressBar);
		tv3 = (TextView) hasViews.findViewById(R.id.homepage_tv3_tv);
		name = (TextView) hasViews.findViewById(R.id.project_list_fragment_name);
		// These two lookups are stored as plain View without a cast, so any view type under these
		// ids is accepted.
		fengge = hasViews.findViewById(R.id.project_list_fenge);
		succ_rl = (RelativeLayout) hasViews.findViewById(R.id.project_list_fragment_statussuccess_rl);
		pay_status = (TextView) hasViews.findViewById(R.id.project_list_fragment_pay_status);
		progress = (TextView) hasViews.findViewById(R.id.project_list_fragment_progress);
		period = (TextView) hasViews.findViewById(R.id.project_list_fragment_period);
		status_tv = (TextView) hasViews.findViewById(R.id.project_list_transfer_status_tv);
		tv2 = (TextView) hasViews.findViewById(R.id.homepage_tv2_tv);
		amount = (TextView) hasViews.findViewById(R.id.project_list_fragment_amount);
		persent = (TextView) hasViews.findViewById(R.id.project_list_fragment_percent);
		ll = (LinearLayout) hasViews.findViewById(R.id.project_list_ll);
		period_unit = (TextView) hasViews.findViewById(R.id.project_list_fragment_period_unit);
		progress_persent = (TextView) hasViews.findViewById(R.id.project_list_fragment_progress_persent);
		gaintype = (ImageView) hasViews.findViewById(R.id.project_list_fragment_gaintype);
		vouch_name = (TextView) hasViews.findViewById(R.id.project_list_fragment_vouch_name);
		tv1 = (TextView) hasViews.findViewById(R.id.homepage_tv1_tv);
		project_list_project_status = hasViews.findViewById(R.id.project_list_project_status);
		jjks_ll = (LinearLayout) hasViews.findViewById(R.id.project_list_fragment_status_jjks_ll);
	}

}
