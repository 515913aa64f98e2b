/*
 * Extends CouponItemView so that it inflates v2_item_coupon_view into itself a single time and
 * then, through its own OnViewChangedNotifier, runs onViewChanged. onViewChanged assigns each
 * @ViewById field from the child with the matching id. Instances should come from build, which
 * triggers that inflation, because setUpCouponItemView needs the fields assigned first.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponItemView_
    extends CouponItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly because nothing inflates a view built in code, so without it
     * the fields would stay null.
     */
    public static CouponItemView build(Context context) {
        CouponItemView_ instance = new CouponItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // The flag prevents a second inflate, which would add a duplicate set of children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.v2_item_coupon_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register, then
        // restores the previous one so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // No null checks here: an id absent from the layout leaves its field null.
        tv_condi = ((TextView) hasViews.findViewById(R.id.tv_condi));
        tv_end_time = ((TextView) hasViews.findViewById(R.id.tv_end_time));
        tv_unit = ((TextView) hasViews.findViewById(R.id.tv_unit));
        cb_coupon = ((CheckBox) hasViews.findViewById(R.id.cb_coupon));
        iv_jiaob = ((ImageView) hasViews.findViewById(R.id.iv_jiaob));
        tv_desc = ((TextView) hasViews.findViewById(R.id.tv_desc));
        tv_value = ((TextView) hasViews.findViewById(R.id.tv_value));
        ll_cb = ((LinearLayout) hasViews.findViewById(R.id.ll_cb));
        ll_bg = ((LinearLayout) hasViews.findViewById(R.id.ll_bg));
        tv_name = ((TextView) hasViews.findViewById(R.id.tv_name));
    }

}
