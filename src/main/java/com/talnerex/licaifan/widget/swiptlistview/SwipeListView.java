package com.talnerex.licaifan.widget.swiptlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with "load more" at the bottom. A footer row shows the paging state:
 * <ul>
 * <li>more pages: "点击加载更多"; a tap on it, or a scroll that ends with it in view, calls the
 * bottom listener, and the footer shows "加载中…" until onBottomComplete;</li>
 * <li>no more pages (setHasMore(false)): the no-more text, e.g. "没有更多的公告啦~".</li>
 * </ul>
 * The footer is shown once a bottom listener is set or paging has ended; setOnBottomStyle(false)
 * removes it for lists that are complete from the start. A thin spacer row sits above the items
 * (removeTopDivider / addTopDivider). Spacer and footer are not items: clicks on them give no
 * item click, and item ids stay the adapter's positions while ListView positions count the
 * spacer.
 * In a scroll view (unbounded height) the list is as tall as all its rows.
 */
public class SwipeListView extends ListView implements AbsListView.OnScrollListener {

    private static final String FOOTER_DEFAULT_TEXT = "点击加载更多";
    private static final String FOOTER_LOADING_TEXT = "加载中…";

    private View mTopDivider;
    private boolean mTopDividerAdded = false;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgressBar;
    private TextView mFooterTextView;
    private boolean mOnBottomStyle = true;
    private String mFooterNoMoreText = "没有更多了";

    private View.OnClickListener mOnBottomListener;
    private OnScrollListener mOnScrollListener;
    private boolean mHasMore = true;
    private boolean mIsLoading = false;

    public SwipeListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTopDivider = new View(context);
        mTopDivider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(10)));
        addTopDivider();

        // The row itself wraps its content, so hiding the content leaves a row of height 0.
        mFooterView = new LinearLayout(context);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setMinimumHeight(dp(48));
        mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(16), dp(16));
        progressParams.rightMargin = dp(8);
        mFooterContent.addView(mFooterProgressBar, progressParams);
        mFooterTextView = new TextView(context);
        mFooterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterTextView.setTextColor(Color.parseColor("#999999"));
        mFooterContent.addView(mFooterTextView);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(mFooterView, null, false);
        updateFooter();

        super.setOnScrollListener(this);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a ScrollView/NestedScrollView ListView would measure a single row.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called when the bottom is reached; listener.onClick runs once per page until
     * onBottomComplete.
     */
    public void setOnBottomListener(View.OnClickListener onBottomListener) {
        mOnBottomListener = onBottomListener;
        updateFooter();
    }

    /**
     * Ends the loading state started by reaching the bottom (call it when a page arrived or
     * failed).
     */
    public void onBottomComplete() {
        mIsLoading = false;
        updateFooter();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        updateFooter();
    }

    public void setFooterNoMoreText(String footerNoMoreText) {
        mFooterNoMoreText = footerNoMoreText;
        updateFooter();
    }

    /**
     * false: no footer and no loading at the bottom.
     */
    public void setOnBottomStyle(boolean isOnBottomStyle) {
        if (mOnBottomStyle == isOnBottomStyle) {
            return;
        }
        mOnBottomStyle = isOnBottomStyle;
        if (isOnBottomStyle) {
            addFooterView(mFooterView, null, false);
        } else {
            removeFooterView(mFooterView);
        }
        updateFooter();
    }

    public void addTopDivider() {
        if (!mTopDividerAdded) {
            addHeaderView(mTopDivider, null, false);
            mTopDividerAdded = true;
        }
    }

    public void removeTopDivider() {
        if (mTopDividerAdded) {
            removeHeaderView(mTopDivider);
            mTopDividerAdded = false;
        }
    }

    private void onBottom() {
        if (!mOnBottomStyle || mOnBottomListener == null || !mHasMore || mIsLoading) {
            return;
        }
        mIsLoading = true;
        updateFooter();
        mOnBottomListener.onClick(mFooterView);
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        if (!mHasMore) {
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterTextView.setText(mFooterNoMoreText);
        } else if (mIsLoading) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setText(FOOTER_LOADING_TEXT);
        } else {
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterTextView.setText(FOOTER_DEFAULT_TEXT);
        }
        // Without a bottom listener there is nothing to load, so the footer only appears to say
        // that there is no more.
        boolean visible = mOnBottomListener != null || !mHasMore;
        mFooterContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps listening itself and passes every event on.
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll by the user that ends at the footer loads more; layout passes do not.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            onBottom();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
