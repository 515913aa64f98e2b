/*
 * A subclass that inflates the layout for GainRecordItemView and fills in its @ViewById fields.
 * The constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and notifies, which calls onViewChanged to assign each field by
 * findViewById. Instances should come from build, which triggers the inflation.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GainRecordItemView_
    extends GainRecordItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second onFinishInflate call, for example from build and then from the
     * framework, inflating the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GainRecordItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The constructor alone does not inflate, so the fields stay null until onFinishInflate has
     * run.
     */
    public static GainRecordItemView build(Context context) {
        GainRecordItemView_ instance = new GainRecordItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.v2_item_gain_record_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent is called only after the fields are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the current notifier. The listener is registered on this
        // instance's notifier, then the previous one is put back so other views are not affected.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id matches its field name; an id missing from the layout leaves that field null.
        user_gain_record_fragment_apr_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_apr_tv));
        user_gain_record_fragment_invest_amount_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_invest_amount_tv));
        user_gain_record_fragment_paid_date_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_paid_date_tv));
        user_gain_record_fragment_future_date_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_future_date_tv));
        user_gain_record_fragment_project_icon_paid = ((ImageView) hasViews.findViewById(R.id.user_gain_record_fragment_project_icon_paid));
        user_gain_record_fragment_project_name_iv = ((ImageView) hasViews.findViewById(R.id.user_gain_record_fragment_project_name_iv));
        tv_if_bonus = ((TextView) hasViews.findViewById(R.id.tv_if_bonus));
        user_gain_record_fragment_project_name_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_project_name_tv));
        user_gain_record_fragment_paid_amount_unit_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_paid_amount_unit_tv));
        user_gain_record_fragment_paid_amount_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_paid_amount_tv));
        user_gain_record_fragment_amount_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_amount_tv));
        user_gain_record_fragment_start_date_tv = ((TextView) hasViews.findViewById(R.id.user_gain_record_fragment_start_date_tv));
    }

}
