package com.talnerex.licaifan.widget.diyslideeditview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The ruler of DIYSlideEditView: a horizontal scroll view that reports every scroll change to one
 * listener (a new listener replaces the previous one). Same behaviour as the older
 * wedget.SlideEdittextHorizontalScrollView, with this package's ScrollViewListener.
 */
public class SlideEditTextHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener = null;

    public SlideEditTextHorizontalScrollView(Context context) {
        super(context);
    }

    public SlideEditTextHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideEditTextHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener sees the scroll after the view has applied it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * @param scrollViewListener 监听滚动接口
     */
    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
