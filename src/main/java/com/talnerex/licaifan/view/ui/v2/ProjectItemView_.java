/*
 * Binds the project row's child views after inflation. build creates the row, and the constructor
 * registers it as listener on a private notifier. onFinishInflate then inflates
 * project_list_fragment_baselist into the row and fires the notifier, which calls onViewChanged to
 * look up each view field by id. Views stay null until then, so setItemView must follow build. No
 * click listener is attached here.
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

public final class ProjectItemView_ extends ProjectItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so repeated onFinishInflate calls add the layout's children only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProjectItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate itself, so the returned row already has its views bound and can go
     * straight to setItemView.
     */
    public static ProjectItemView build(Context context) {
        ProjectItemView_ instance = new ProjectItemView_(context);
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
        // Runs on every call, after binding on the first, so the LinearLayout's own finish-inflate
        // step sees the children already in place.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this row's notifier current only while registering, then restores the previous
        // notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Two ids are read twice. project_list_fragment_gaintype fills gaintype and v_gaintype, and
     * project_list_transfer_status_bt fills bt and v_status_bt, so each pair is one view. A
     * missing id leaves its field null, so the layout must hold every id that setItemView touches.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv3 = (TextView) hasViews.findViewById(R.id.homepage_tv3_tv);
        succ_rl = (RelativeLayout) hasViews.findViewById(R.id.project_list_fragment_statussuccess_rl);
        time_icon = (ImageView) hasViews.findViewById(R.id.project_list_fragment_timeicon);
        jjks_ll = (LinearLayout) hasViews.findViewById(R.id.project_list_fragment_status_jjks_ll);
        amount_unit = (TextView) hasViews.findViewById(R.id.project_list_fragment_amount_unit);
        period = (TextView) hasViews.findViewById(R.id.project_list_fragment_period);
        iv = (ImageView) hasViews.findViewById(R.id.project_list_circle_point_img);
        v_status = hasViews.findViewById(R.id.project_list_project_status);
        amount = (TextView) hasViews.findViewById(R.id.project_list_fragment_amount);
        jjks_tv = (TextView) hasViews.findViewById(R.id.project_list_fragment_status_jjks_tv);
        gaintype = (ImageView) hasViews.findViewById(R.id.project_list_fragment_gaintype);
        persent = (TextView) hasViews.findViewById(R.id.project_list_fragment_percent);
        tv2 = (TextView) hasViews.findViewById(R.id.homepage_tv2_tv);
        progress_persent = (TextView) hasViews.findViewById(R.id.project_list_fragment_progress_persent);
        tv1 = (TextView) hasViews.findViewById(R.id.homepage_tv1_tv);
        vouch_name = (TextView) hasViews.findViewById(R.id.project_list_fragment_vouch_name);
        bt = (RelativeLayout) hasViews.findViewById(R.id.project_list_transfer_status_bt);
        period_unit = (TextView) hasViews.findViewById(R.id.project_list_fragment_period_unit);
        fengge = hasViews.findViewById(R.id.project_list_fenge);
        unsucc_rl = (RelativeLayout) hasViews.findViewById(R.id.project_list_fragment_status_rl);
        v_status_bt = hasViews.findViewById(R.id.project_list_transfer_status_bt);
        mRoundProgressBar = (com.talnerex.licaifan.view.ui.CircleProgressBar) hasViews.findViewById(R.id.project_list_ProgressBar);
        progress = (TextView) hasViews.findViewById(R.id.project_list_fragment_progress);
        pay_status = (TextView) hasViews.findViewById(R.id.project_list_fragment_pay_status);
        v_gaintype = hasViews.findViewById(R.id.project_list_fragment_gaintype);
        publish_time = (TextView) hasViews.findViewById(R.id.project_list_fragment_publish_time);
        name = (TextView) hasViews.findViewById(R.id.project_list_fragment_name);
        apr = (TextView) hasViews.findViewById(R.id.project_list_fragment_apr);
        ll = (LinearLayout) hasViews.findViewById(R.id.project_list_ll);
        succ_tv = (TextView) hasViews.findViewById(R.id.project_list_fragment_statussuccess_tv);
        subsidy_apr = (TextView) hasViews.findViewById(R.id.project_list_fragment_subsidy_apr);
        type = (ImageView) hasViews.findViewById(R.id.project_list_fragment_type);
    }

}
