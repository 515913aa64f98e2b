/*
 * Reserves divider space in getItemOffsets and paints it in onDraw. The offsets widen each child's
 * decorated bounds, and onDraw fills the strip between those bounds and the child's own edges with
 * a single paint. The size is fixed at 10 dp when the decoration is built. The colour and the two
 * end flags come from setters and are read at the next offset query or draw.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid dividers between the items of a linear RecyclerView, optionally also before the first
 * and after the last item. orientation is LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1);
 * a horizontal list gets vertical bars between its items.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted to pixels once and rounded to the nearest pixel: 30 px at density 3.0, 15 px at
     * density 1.5.
     */
    private static final int DEFAULT_DIVIDER_DP = 10;

    private int mOrientation;
    private int mDividerSize;
    private Paint mPaint;
    private boolean mDividerBeforeFirstItem = false;
    private boolean mDividerAfterLastItem = false;

    public RecyclerViewItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mDividerSize = (int) (DEFAULT_DIVIDER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#f0f0f0"));
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }

    public void setDividerBeforeFirstItem(boolean dividerBeforeFirstItem) {
        mDividerBeforeFirstItem = dividerBeforeFirstItem;
    }

    public void setDividerAfterLastItem(boolean dividerAfterLastItem) {
        mDividerAfterLastItem = dividerAfterLastItem;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is being removed gives -1 here, which is below count - 1 whenever items
        // remain, so it still gets a trailing divider.
        int position = parent.getChildAdapterPosition(view);
        // The count comes from State, not the adapter, so it matches the layout pass in progress.
        int count = state.getItemCount();
        int before = (position == 0 && mDividerBeforeFirstItem) ? mDividerSize : 0;
        // Every item but the last is followed by a divider; the last only when asked for.
        int after = (position < count - 1 || mDividerAfterLastItem) ? mDividerSize : 0;
        // Any orientation other than HORIZONTAL is treated as vertical. With 3 items, 30 px and
        // both flags off, positions 0 and 1 get 30 px after them and position 2 gets 0.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only attached children are visited, so only on-screen items get dividers painted. This
        // runs before the items draw, so the dividers sit under them.
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offsets; the gaps between them and the child are
            // what gets painted.
            int left = layoutManager.getDecoratedLeft(child);
            int top = layoutManager.getDecoratedTop(child);
            int right = layoutManager.getDecoratedRight(child);
            int bottom = layoutManager.getDecoratedBottom(child);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Zero-width gaps are skipped, e.g. the first item's leading side when the before
                // flag is off.
                if (child.getLeft() > left) {
                    c.drawRect(left, top, child.getLeft(), bottom, mPaint);
                }
                if (right > child.getRight()) {
                    c.drawRect(child.getRight(), top, right, bottom, mPaint);
                }
            } else {
                // The vertical case mirrors the horizontal one: the top gap is the leading divider
                // and the bottom gap the trailing one.
                if (child.getTop() > top) {
                    c.drawRect(left, top, right, child.getTop(), mPaint);
                }
                if (bottom > child.getBottom()) {
                    c.drawRect(left, child.getBottom(), right, bottom, mPaint);
                }
            }
        }
    }
}
