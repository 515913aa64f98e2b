package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch layer of the 3x3 gesture lock. It lies over the same area as GestureContentView, whose
 * layout places the points; a finger touching a point selects it, and lines join the selected
 * points in order. When the finger lifts, the pattern is the numbers of the points (1 to 9, row
 * by row), e.g. an "L" down the left column and along the bottom is "14789". In verify mode it
 * is compared with the stored password, otherwise it is handed to onGestureCodeInput. Drawing is
 * locked after each input until clearDrawlineState is called.
 */
public class GestureDrawline extends View {

    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_SELECTED = Color.parseColor("#3ca0f0");
    private static final int COLOR_ERROR = Color.parseColor("#ff0000");

    private List<GesturePoint> mPoints;
    private List<GesturePoint> mSelected = new ArrayList<GesturePoint>();
    private boolean mIsVerify;
    private String mPassWord;
    private GestureCallBack mCallBack;
    private Paint mPaint;
    private float mMoveX, mMoveY;
    private boolean mIsDrawEnable = true;
    private boolean mIsTouching = false;
    private boolean mIsError = false;

    public GestureDrawline(Context context, List<GesturePoint> points, boolean isVerify, String passWord,
                           GestureCallBack callBack) {
        super(context);
        mPoints = points;
        mIsVerify = isVerify;
        mPassWord = passWord;
        mCallBack = callBack;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square, like the point grid it covers.
        int size = GestureContentView.squareSize(this, widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsDrawEnable) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetPoints();
                mIsTouching = true;
                mMoveX = x;
                mMoveY = y;
                selectPointAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = x;
                mMoveY = y;
                selectPointAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mIsTouching = false;
                if (mSelected.size() > 0) {
                    // Locked until the owner clears the state, so a result is handled only once.
                    mIsDrawEnable = false;
                    String code = getCode();
                    if (mIsVerify) {
                        if (code.equals(mPassWord)) {
                            mCallBack.checkedSuccess();
                        } else {
                            mCallBack.checkedFail();
                        }
                    } else {
                        mCallBack.onGestureCodeInput(code);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                resetPoints();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelected.isEmpty()) {
            return;
        }
        mPaint.setColor(mIsError ? COLOR_ERROR : COLOR_SELECTED);
        for (int i = 1; i < mSelected.size(); i++) {
            GesturePoint from = mSelected.get(i - 1);
            GesturePoint to = mSelected.get(i);
            canvas.drawLine(from.centerX, from.centerY, to.centerX, to.centerY, mPaint);
        }
        // The loose end follows the finger while drawing.
        if (mIsTouching) {
            GesturePoint last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(last.centerX, last.centerY, mMoveX, mMoveY, mPaint);
        }
    }

    /**
     * Clears the drawing after delayTime ms; until then the drawn pattern stays, in the error
     * colour when delayTime is above 0, and drawing stays locked.
     */
    public void clearDrawlineState(long delayTime) {
        if (delayTime > 0) {
            mIsDrawEnable = false;
            mIsError = true;
            for (GesturePoint point : mSelected) {
                point.setState(GesturePoint.STATE_ERROR);
            }
            invalidate();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPoints();
                    mIsDrawEnable = true;
                    invalidate();
                }
            }, delayTime);
        } else {
            resetPoints();
            mIsDrawEnable = true;
            invalidate();
        }
    }

    private void selectPointAt(float x, float y) {
        for (GesturePoint point : mPoints) {
            if (point.contains(x, y) && !mSelected.contains(point)) {
                point.setState(GesturePoint.STATE_SELECTED);
                mSelected.add(point);
                return;
            }
        }
    }

    private void resetPoints() {
        for (GesturePoint point : mSelected) {
            point.setState(GesturePoint.STATE_NORMAL);
        }
        mSelected.clear();
        mIsError = false;
    }

    private String getCode() {
        StringBuilder sb = new StringBuilder();
        for (GesturePoint point : mSelected) {
            sb.append(point.num);
        }
        return sb.toString();
    }

    /**
     * Results of one drawn pattern.
     */
    public interface GestureCallBack {
        /**
         * Create/modify mode: the pattern just drawn.
         */
        void onGestureCodeInput(String inputCode);

        /**
         * Verify mode: the pattern matched the password.
         */
        void checkedSuccess();

        /**
         * Verify mode: the pattern did not match.
         */
        void checkedFail();
    }

    /**
     * One of the nine points: its number, its bounds inside the grid (set by GestureContentView's
     * layout) and the image that shows its state.
     */
    public static class GesturePoint {
        static final int STATE_NORMAL = 0;
        static final int STATE_SELECTED = 1;
        static final int STATE_ERROR = 2;

        final int num;
        final ImageView image;
        int left, top, right, bottom;
        float centerX, centerY;

        GesturePoint(int num, ImageView image) {
            this.num = num;
            this.image = image;
            setState(STATE_NORMAL);
        }

        void setBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.centerX = (left + right) / 2f;
            this.centerY = (top + bottom) / 2f;
        }

        boolean contains(float x, float y) {
            return x >= left && x < right && y >= top && y < bottom;
        }

        /**
         * A ring: white when idle; filled centre in blue when selected, in red after an error.
         */
        void setState(int state) {
            float density = image.getResources().getDisplayMetrics().density;
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            int color = state == STATE_ERROR ? COLOR_ERROR : state == STATE_SELECTED ? COLOR_SELECTED : COLOR_NORMAL;
            ring.setStroke((int) (2 * density + 0.5f), color);
            ring.setColor(state == STATE_NORMAL ? Color.TRANSPARENT : (color & 0x00ffffff) | 0x40000000);
            image.setImageDrawable(ring);
        }
    }
}
