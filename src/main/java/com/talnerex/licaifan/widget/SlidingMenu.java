package com.talnerex.licaifan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Scroller;

/**
 * Two-page vertical layout of the project detail screens ("上拉查看项目详情"): the first page is
 * the child given in the layout (a YsnowScrollViewPageOne), the second a WebView added here that
 * shows the page set with setUrl. Every page is as tall as this view. Pulling up at the bottom of
 * the first page by more than a fifth of the height moves to the web page; pulling down at the
 * top of the web page moves back. Shorter pulls spring back.
 */
public class SlidingMenu extends ViewGroup {

    private static final int SNAP_DURATION = 400;

    private WebView mWebView;
    private Scroller mScroller;
    private int mTouchSlop;
    private int mCurrentPage = 0;
    private float mDownY;
    private float mLastY;
    private boolean mIsDragging;

    public SlidingMenu(Context context) {
        super(context);
        init(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page instead of a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The web page always comes after the pages from the layout.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        if (mWebView.getParent() == null) {
            addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().heightPixels : MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // A layout pass must not cut short a drag or a snap.
        if (mScroller.isFinished() && !mIsDragging) {
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (Math.abs(y - mDownY) > mTouchSlop && canMovePage(y - mLastY)) {
                    mIsDragging = true;
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    /**
     * dy < 0 is the finger moving up (towards the next page), dy > 0 moving down.
     */
    private boolean canMovePage(float dy) {
        View current = getChildAt(mCurrentPage);
        if (current == null) {
            return false;
        }
        if (dy < 0) {
            return mCurrentPage < getChildCount() - 1 && !current.canScrollVertically(1);
        } else if (dy > 0) {
            return mCurrentPage > 0 && !current.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!mIsDragging) {
                    // Reached without intercepting (no child took the touch): same rule.
                    if (Math.abs(y - mDownY) > mTouchSlop && canMovePage(y - mLastY)) {
                        mIsDragging = true;
                    } else {
                        mLastY = y;
                        return true;
                    }
                }
                int target = getScrollY() + (int) (mLastY - y);
                // Only the neighbouring pages can be reached in one drag.
                int min = Math.max(0, (mCurrentPage - 1) * height);
                int max = Math.min((getChildCount() - 1) * height, (mCurrentPage + 1) * height);
                scrollTo(0, Math.max(min, Math.min(max, target)));
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                int offset = getScrollY() - mCurrentPage * height;
                if (offset > height / 5 && mCurrentPage < getChildCount() - 1) {
                    mCurrentPage++;
                } else if (offset < -height / 5 && mCurrentPage > 0) {
                    mCurrentPage--;
                }
                snapToCurrentPage();
                return true;
        }
        return true;
    }

    private void snapToCurrentPage() {
        int dy = mCurrentPage * getHeight() - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, dy, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
