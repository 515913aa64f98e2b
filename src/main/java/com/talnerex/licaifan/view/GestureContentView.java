package com.talnerex.licaifan.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine points of the gesture lock in a square 3x3 grid, plus the GestureDrawline that takes
 * the touches. setParentView puts both into the container, the line layer below the points.
 */
public class GestureContentView extends ViewGroup {

    private List<GestureDrawline.GesturePoint> mPoints = new ArrayList<GestureDrawline.GesturePoint>();
    private GestureDrawline mGestureDrawline;

    /**
     * @param isVerify true to check the drawing against passWord, false to report what is drawn
     * @param passWord the stored pattern, used only when verifying
     */
    public GestureContentView(Context context, boolean isVerify, String passWord,
                              GestureDrawline.GestureCallBack callBack) {
        super(context);
        for (int i = 0; i < 9; i++) {
            ImageView image = new ImageView(context);
            addView(image);
            mPoints.add(new GestureDrawline.GesturePoint(i + 1, image));
        }
        mGestureDrawline = new GestureDrawline(context, mPoints, isVerify, passWord, callBack);
    }

    /**
     * Square side: the width offered, or the screen width when the width is not limited.
     */
    static int squareSize(View view, int widthMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return view.getResources().getDisplayMetrics().widthPixels;
        }
        return MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = squareSize(this, widthMeasureSpec);
        int pointSpec = MeasureSpec.makeMeasureSpec(size / 6, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(pointSpec, pointSpec);
        }
        setMeasuredDimension(size, size);
    }

    /**
     * Each point sits in the middle of its third of the grid and is half a cell wide; the same
     * rectangle is the point's touch area. With a 900 px side the cells are 300 px and point 1
     * covers 75..225 on both axes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l) / 3;
        int inset = cell / 4;
        for (int i = 0; i < mPoints.size(); i++) {
            int row = i / 3;
            int col = i % 3;
            int left = col * cell + inset;
            int top = row * cell + inset;
            int right = left + cell - 2 * inset;
            int bottom = top + cell - 2 * inset;
            GestureDrawline.GesturePoint point = mPoints.get(i);
            point.setBounds(left, top, right, bottom);
            point.image.layout(left, top, right, bottom);
        }
    }

    /**
     * Adds the line layer and this grid to parent, both at the same place and size.
     */
    public void setParentView(FrameLayout parent) {
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parent.addView(mGestureDrawline, lineParams);
        parent.addView(this, gridParams);
    }

    /**
     * See GestureDrawline.clearDrawlineState.
     */
    public void clearDrawlineState(long delayTime) {
        mGestureDrawline.clearDrawlineState(delayTime);
    }
}
