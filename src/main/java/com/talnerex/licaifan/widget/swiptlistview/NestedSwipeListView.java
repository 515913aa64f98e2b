package com.talnerex.licaifan.widget.swiptlistview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

/**
 * SwipeListView that passes its scrolling to a nested scrolling parent, so that in a
 * CoordinatorLayout the app bar collapses and expands with the list.
 */
public class NestedSwipeListView extends SwipeListView {

    public NestedSwipeListView(Context context) {
        super(context);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    public NestedSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    public NestedSwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }
}
