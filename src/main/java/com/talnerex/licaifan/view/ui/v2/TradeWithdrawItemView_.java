/*
 * Creates a TradeWithdrawItemView whose layout is inflated in code, then wires its eight child
 * views to the parent's fields. Construction registers the view for view-changed callbacks, and
 * build then calls onFinishInflate, which inflates v2_item_trade_withdraw once and fires
 * onViewChanged. An instance made with the constructor alone stays uninflated until
 * onFinishInflate is called.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TradeWithdrawItemView_ extends TradeWithdrawItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TradeWithdrawItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this instead of the constructor, since it performs the inflate step that a view not
     * created from XML would otherwise never get.
     */
    public static TradeWithdrawItemView build(Context context) {
        TradeWithdrawItemView_ instance = new TradeWithdrawItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes any later call skip inflation but still reach the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.v2_item_trade_withdraw, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the earlier one,
        // so no other notifier keeps this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once after inflation and fills exactly the fields that renderItemView writes to.
        withdrawrecord_status_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_status_tv);
        withdrawrecord_account_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_account_tv);
        withdrawrecord_bank_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_bank_tv);
        withdrawrecord_amount_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_amount_tv);
        withdrawrecord_credited_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_credited_tv);
        withdrawrecord_addtime_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_addtime_tv);
        withdrawrecord_fee_tv = (TextView) hasViews.findViewById(R.id.withdrawrecord_fee_tv);
        withdrawrecord_bankicon_iv = (ImageView) hasViews.findViewById(R.id.withdrawrecord_bankicon_iv);
    }

}
