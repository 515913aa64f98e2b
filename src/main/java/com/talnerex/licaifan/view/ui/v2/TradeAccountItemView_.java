/*
 * Builds a TradeAccountItemView whose layout is inflated in code and whose annotated fields are
 * looked up by id afterwards. build constructs the view, which registers it for view-changed
 * callbacks, and then calls onFinishInflate. onFinishInflate inflates v2_item_trade_account into
 * the view and triggers onViewChanged, which assigns the six child views.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TradeAccountItemView_ extends TradeAccountItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate runs both from build and later from the
     * framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TradeAccountItemView_(Context context) {
        super(context);
        init_();
    }

    public static TradeAccountItemView build(Context context) {
        TradeAccountItemView_ instance = new TradeAccountItemView_(context);
        // A view that is not created from XML never gets this callback on its own, so build calls
        // it to inflate the layout and bind the fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.v2_item_trade_account, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register the listener, then
        // restores the previous one, so the registration lands only on this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is found by its id in the layout just inflated; an id not present in that
        // layout would leave its field null.
        accountflow_icon_cat_id_iv = (ImageView) hasViews.findViewById(R.id.accountflow_icon_cat_id_iv);
        accountflow_icon_balance_tv = (TextView) hasViews.findViewById(R.id.accountflow_icon_balance_tv);
        accountflow_icon_income_tv = (TextView) hasViews.findViewById(R.id.accountflow_icon_income_tv);
        accountflow_icon_title_tv = (TextView) hasViews.findViewById(R.id.accountflow_icon_title_tv);
        accountflow_icon_subtitle_tv = (TextView) hasViews.findViewById(R.id.accountflow_icon_subtitle_tv);
        accountflow_icon_addtime_tv = (TextView) hasViews.findViewById(R.id.accountflow_icon_addtime_tv);
    }

}
