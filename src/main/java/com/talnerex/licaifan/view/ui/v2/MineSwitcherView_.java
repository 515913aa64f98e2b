/*
 * Does the inflation, view binding and click wiring for MineSwitcherView. Construction registers
 * this instance as the view listener and runs init while the instance's own notifier is installed.
 * build then calls onFinishInflate, which inflates the layout once and fires the notifier.
 * onViewChanged fills every @ViewById field, attaches the three click handlers and finally calls
 * initView.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineSwitcherView_ extends MineSwitcherView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation if onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public MineSwitcherView_(Context context) {
        super(context);
        init_();
    }

    public static MineSwitcherView build(Context context) {
        MineSwitcherView_ instance = new MineSwitcherView_(context);
        // A view created in code gets no framework onFinishInflate call, so build triggers it
        // itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override    
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.v2_mine_switcher_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the registration below lands on it, then restores
        // the previous notifier after init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before any view is bound, so the animations and format exist before any click or
        // data can reach them.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        yesterday_income = ((TextView) hasViews.findViewById(R.id.tv_yesterday_income));
        hlf_percent = ((TextView) hasViews.findViewById(R.id.hlf_percent));
        capital_amount = ((TextView) hasViews.findViewById(R.id.capital_amount));
        interest_percent = ((TextView) hasViews.findViewById(R.id.interest_percent));
        cash_percent = ((TextView) hasViews.findViewById(R.id.cash_percent));
        hlf_amount = ((TextView) hasViews.findViewById(R.id.hlf_amount));
        balance = ((TextView) hasViews.findViewById(R.id.tv_balance));
        all_paid = ((TextView) hasViews.findViewById(R.id.tv_all_paid));
        capital_percent = ((TextView) hasViews.findViewById(R.id.capital_percent));
        circle_view = ((MineCircleView) hasViews.findViewById(R.id.circle_view));
        interest_amount = ((TextView) hasViews.findViewById(R.id.interest_amount));
        switcher = ((ViewSwitcher) hasViews.findViewById(R.id.switcher));
        cash_amount = ((TextView) hasViews.findViewById(R.id.cash_amount));
        {
            View view = hasViews.findViewById(R.id.go_right);
            // A layout without this id simply gets no handler, instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Forwards the tap to goRight, which slides forward and replays the ring.
                        MineSwitcherView_.this.goRight(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ll_list);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Forwards to the empty test handler, so tapping this row currently has no
                        // effect.
                        MineSwitcherView_.this.test(view);
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.go_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MineSwitcherView_.this.goLeft(view);
                    }
                }
                );
            }
        }
        // Called last, after switcher has been assigned; calling it earlier would hit a null
        // field.
        initView();
    }

}
