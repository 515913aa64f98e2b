/*
 * Forwards a click to onSingleClick only if at least 1000 ms of wall-clock time have passed since
 * the last forwarded click on this listener instance.
 */
package com.talnerex.licaifan.widget;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    //点击时间的间隔时间（ms）
    private static final int CLICK_SLOP = 1000;
    private long lastClickTime = 0;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks do not update lastClickTime, so the window counts from the last accepted
        // click.
        if (currentTime - lastClickTime >= CLICK_SLOP) {
            onSingleClick(v);
            lastClickTime = currentTime;
        }
    }


    public abstract void onSingleClick(View v);

}
