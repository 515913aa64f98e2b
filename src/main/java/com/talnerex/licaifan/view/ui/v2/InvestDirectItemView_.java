/*
 * Subclass of InvestDirectItemView that inflates the v2_item_invest_direct layout into itself,
 * fills the inherited @ViewById fields and attaches the click handlers. The constructor registers
 * this object with its own OnViewChangedNotifier. build then calls onFinishInflate, which inflates
 * the layout once and fires the notifier, and that runs onViewChanged to look up the views. Rows
 * should be created through build, because the parent's view fields stay null until inflation, and
 * renderItemView would throw a NullPointerException before it.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvestDirectItemView_
    extends InvestDirectItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate is reached more than once, for example once
     * from build and again from a layout inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InvestDirectItemView_(Context context) {
        super(context);
        init_();
    }

    public static InvestDirectItemView build(Context context) {
        InvestDirectItemView_ instance = new InvestDirectItemView_(context);
        // A view constructed in code never gets onFinishInflate from an inflater, so build
        // triggers inflation and view binding explicitly.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.v2_item_invest_direct, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is made the current one just long enough for
        // registerOnViewChangedListener to attach this object to it. The previous notifier is then
        // restored, so other objects are left with the notifier they had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Runs once, after inflation. Any id missing from the layout leaves its field null, and its
     * click handler is then not set, because each listener is attached only when its view is
     * found.
     */
    public void onViewChanged(HasViews hasViews) {
        invest_detail_fragment_invest_date_tv = ((TextView) hasViews.findViewById(R.id.invest_detail_fragment_invest_date_tv));
        tv_if_bonus = ((TextView) hasViews.findViewById(R.id.tv_if_bonus));
        ll_pay_summary = ((LinearLayout) hasViews.findViewById(R.id.ll_pay_summary));
        invest_detail_fragment_deadline_tv = ((TextView) hasViews.findViewById(R.id.invest_detail_fragment_deadline_tv));
        ll_action = ((LinearLayout) hasViews.findViewById(R.id.ll_action));
        ll_pay_detail = ((LinearLayout) hasViews.findViewById(R.id.ll_pay_detail));
        invest_detail_fragment_project_name_tv = ((TextView) hasViews.findViewById(R.id.invest_detail_fragment_project_name_tv));
        invest_detail_fragment_status_iv = ((ImageView) hasViews.findViewById(R.id.invest_detail_fragment_status_iv));
        invest_detail_fragment_icon_iv = ((ImageView) hasViews.findViewById(R.id.invest_detail_fragment_icon_iv));
        invest_detail_fragment_invest_amount_tv = ((TextView) hasViews.findViewById(R.id.invest_detail_fragment_invest_amount_tv));
        invest_detail_fragment_apr_tv = ((TextView) hasViews.findViewById(R.id.invest_detail_fragment_apr_tv));
        invest_detail_fragment_finish_rl = ((RelativeLayout) hasViews.findViewById(R.id.invest_detail_fragment_finish_rl));
        {
            // Taps on fl_content toggle the action bar through clickContent.
            View view = hasViews.findViewById(R.id.fl_content);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View view) {
                        InvestDirectItemView_
                            .this.clickContent();
                    }

                }
                );
            }
        }
        if (ll_pay_detail!= null) {
            ll_pay_detail.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    InvestDirectItemView_
                        .this.showPayDetail();
                }

            }
            );
        }
        if (ll_pay_summary!= null) {
            ll_pay_summary.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    InvestDirectItemView_
                        .this.showPaySummary();
                }

            }
            );
        }
    }

}
