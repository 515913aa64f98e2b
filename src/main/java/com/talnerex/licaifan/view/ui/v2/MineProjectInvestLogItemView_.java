/*
 * Does the inflation and view binding that MineProjectInvestLogItemView's annotations call for.
 * build creates the view and calls onFinishInflate, which inflates the layout once and fires this
 * instance's notifier. onViewChanged then looks up each child by id and stores it in the inherited
 * fields. The listener is registered in the constructor, before inflation, so the notifier has
 * someone to call.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineProjectInvestLogItemView_ extends MineProjectInvestLogItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can run both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier, so binding one row never rebinds another.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public MineProjectInvestLogItemView_(Context context) {
        super(context);
        // Registers the listener while constructing, before any inflation can fire
        // notifyViewChanged.
        init_();
    }

    public static MineProjectInvestLogItemView build(Context context) {
        MineProjectInvestLogItemView_ instance = new MineProjectInvestLogItemView_(context);
        // A view created in code gets no framework onFinishInflate call, so build triggers it by
        // hand.
        instance.onFinishInflate();
        return instance;
    }

    @Override    
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this as the root, attaching the layout's children directly to this
            // FrameLayout.
            inflate(getContext(), R.layout.mine_project_baselist, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this instance's notifier as the current one so the registration
        // below lands on it, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts each looked-up view; an id missing from the layout leaves its field null.
        mine_project_base_dsje_tv = ((TextView) hasViews.findViewById(R.id.mine_project_base_dsje_tv));
        project_list_fragment_name = ((TextView) hasViews.findViewById(R.id.project_list_fragment_name));
        mine_project_base_ysje_tv = ((TextView) hasViews.findViewById(R.id.mine_project_base_ysje_tv));
        imageView = ((ImageView) hasViews.findViewById(R.id.imageView));
        mine_project_base_tzje_tv = ((TextView) hasViews.findViewById(R.id.mine_project_base_tzje_tv));
        project_list_fragment_name_iv = ((ImageView) hasViews.findViewById(R.id.project_list_fragment_name_iv));
    }

}
