/*
 * Any background, including one set in XML by the super constructor, is replaced in init by a
 * single rounded GradientDrawable. setBackgroundColor then only changes that drawable's fill
 * colour.
 */
package com.talnerex.licaifan.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 四角都是圆角的 TextView（期限标签等）。setBackgroundColor only recolours the rounded
 * background, so the corners stay.
 */
public class TextViewWithCorners extends TextView {

    /**
     * Converted to pixels by the display density; for example, 3 × 2.0 = 6 px.
     */
    private static final float CORNER_RADIUS_DP = 3f;

    /**
     * Created once in init and kept as the background; setBackgroundColor writes into it.
     */
    private GradientDrawable mGradientDrawable;

    public TextViewWithCorners(Context context) {
        super(context);
        init();
    }

    public TextViewWithCorners(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewWithCorners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        setBackground(mGradientDrawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the rounded drawable stays as the background.
        mGradientDrawable.setColor(color);
    }
}
