/*
 * A TextView whose background is a shape resource with rounded bottom corners. setBackgroundColor
 * recolours that shape instead of replacing it, so the corners survive colour changes.
 */
package com.talnerex.licaifan.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnerex.licaifan.R;

/**
 * 底部左右有圆角的 TextView
 */

public class TextViewWithBottomCorners extends TextView {

    private GradientDrawable mGradientDrawable;

    public TextViewWithBottomCorners(Context context) {
        super(context);
        init();
    }

    public TextViewWithBottomCorners(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewWithBottomCorners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.shape_textview_with_bottom_corners);
        // mutate() gives this view its own drawable state, so recolouring does not affect other
        // views using the same resource. The cast requires the resource to inflate to a
        // GradientDrawable.
        mGradientDrawable = (GradientDrawable) getBackground().mutate();
    }

    @Override
    public void setBackgroundColor(int color) {
        mGradientDrawable.setColor(color);
    }
}
