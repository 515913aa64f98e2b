/*
 * Binds the card's child views once its layout is inflated. build creates the card, and its
 * constructor registers it as listener on a private notifier. onFinishInflate then inflates
 * item_newhander into the card and fires that notifier, which calls onViewChanged to look up each
 * view by id and route the content area's click to clickNewHand. Until onFinishInflate has run,
 * every view field is null.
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

public final class NewHandCardView_ extends NewHandCardView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call skips inflating and does not add the
     * layout's children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewHandCardView_(Context context) {
        super(context);
        init_();
    }

    public static NewHandCardView build(Context context) {
        NewHandCardView_ instance = new NewHandCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_newhander, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this card's notifier current just long enough to register the listener, then
        // restores the previous one so other views' registration is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        amount = (TextView) hasViews.findViewById(R.id.amount);
        right_tv = (TextView) hasViews.findViewById(R.id.right_tv);
        ll_newhand_content = (LinearLayout) hasViews.findViewById(R.id.ll_newhand_content);
        btn = (TextView) hasViews.findViewById(R.id.btn);
        name = (TextView) hasViews.findViewById(R.id.name);
        left_tv = (TextView) hasViews.findViewById(R.id.left_tv);
        apr = (TextView) hasViews.findViewById(R.id.apr);
        subsidy_apr = (TextView) hasViews.findViewById(R.id.subsidy_apr);
        middle_tv = (TextView) hasViews.findViewById(R.id.middle_tv);
        // Guarded because findViewById gives null when the id is missing from the inflated layout.
        if (ll_newhand_content != null) {
            ll_newhand_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewHandCardView_.this.clickNewHand(view);
                }
            });
        }
    }


}
