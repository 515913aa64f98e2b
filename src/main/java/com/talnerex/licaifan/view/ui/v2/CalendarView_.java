/*
 * Extends CalendarView so that it fills itself from layout v2_gain_calendar_view and wires up its
 * children. The constructor registers this instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout a single time and then notifies, which runs onViewChanged.
 * onViewChanged looks up each child by id into the superclass fields and attaches click handlers
 * that forward to the superclass year, month and grid-day methods. Views created in code should
 * come from build, because the only constructor takes no AttributeSet and nothing else triggers
 * onFinishInflate.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarView_
    extends CalendarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CalendarView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view constructed in code is never inflated by
     * LayoutInflater, so its children would otherwise never exist.
     */
    public static CalendarView build(Context context) {
        CalendarView_ instance = new CalendarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's contents as children of this view.
            inflate(getContext(), R.layout.v2_gain_calendar_view, this);
            // Must follow the inflate so that findViewById in onViewChanged can reach the new
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier as the current one only for the registration and then
        // restores the previous one, so the listener lands here and not on another view's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null; the checks below skip attaching listeners to
        // such views.
        after_month = ((ImageView) hasViews.findViewById(R.id.iv_month_post));
        month_text = ((TextView) hasViews.findViewById(R.id.tv_month));
        pre_year = ((ImageView) hasViews.findViewById(R.id.iv_year_pre));
        after_year = ((ImageView) hasViews.findViewById(R.id.iv_year_after));
        rect = hasViews.findViewById(R.id.rect);
        pre_month = ((ImageView) hasViews.findViewById(R.id.iv_month_pre));
        gridview = ((GridView) hasViews.findViewById(R.id.gridview));
        allApr = ((TextView) hasViews.findViewById(R.id.tv_all_apr));
        allCapital = ((TextView) hasViews.findViewById(R.id.tv_all_capital));
        allAmount = ((TextView) hasViews.findViewById(R.id.tv_all_amount));
        promt = ((TextView) hasViews.findViewById(R.id.tv_promt));
        number = ((TextView) hasViews.findViewById(R.id.tv_number));
        year_text = ((TextView) hasViews.findViewById(R.id.tv_year));
        if (after_year!= null) {
            after_year.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    // CalendarView_.this is needed because inside the anonymous listener plain
                    // this refers to the listener.
                    CalendarView_.this.onAfterYear(view);
                }

            }
            );
        }
        if (pre_year!= null) {
            pre_year.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    CalendarView_.this.onPreYear(view);
                }

            }
            );
        }
        if (after_month!= null) {
            after_month.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    CalendarView_.this.onAfterMonth(view);
                }

            }
            );
        }
        if (pre_month!= null) {
            pre_month.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    CalendarView_.this.onPreMonth(view);
                }

            }
            );
        }
        if (gridview!= null) {
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Only the position is forwarded; the clicked view and row id are dropped.
                    CalendarView_.this.onGridItemClick(position);
                }

            }
            );
        }
    }

}
