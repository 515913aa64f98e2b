/*
 * Draws a score card: after the base Card drawing, the front face gets the description centred in
 * the canvas clip. The bold paint's size is set from the canvas width on the first front draw and
 * is not changed after that.
 */
package com.talnerex.licaifan.widget.lottery.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;

public class ScoreCard extends Card {
    private Paint mTextPaint;
    /**
     * Its own flag, separate from Card's and never cleared, so new data keeps the first text size.
     */
    private boolean mIsSetTextSize = false;
    private static final float TEXT_SIZE_RATIO = 0.121212125f;
    private Rect mTextRect = new Rect();

    public ScoreCard(Context context) {
        super(context);
        createPaint();
    }

    public ScoreCard(Context context, SignInAwardsInfo.SignInAwardItem data) {
        super(context, data);
        createPaint();
    }

    public ScoreCard(Context context, SignInInfo.SignInItem data) {
        super(context, data);
        createPaint();
    }

    private void createPaint() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setColor(0XFFF33E7A);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mIsFront) {
            if(!mIsSetTextSize) {
                mTextPaint.setTextSize(canvas.getWidth() * TEXT_SIZE_RATIO);
                mIsSetTextSize = true;
            }

            // 获取画布剪辑框
            canvas.getClipBounds(mTextRect);

            // 画布剪辑框高和宽
            int cHeight = mTextRect.height();
            int cWidth = mTextRect.width();

            mTextPaint.getTextBounds(mDescription, 0, mDescription.length(), mTextRect);

            float x = cWidth / 2.0f - mTextRect.width() / 2.0f - mTextRect.left;
            // Example: clip width 400 with text 100 wide and left 3 gives x = 147; bounds are
            // relative to the baseline, so y centres the text vertically.
            float y = (cHeight / 2.0f) + (mTextRect.height() / 2.0f) - mTextRect.bottom;
            canvas.drawText(mDescription, x, y, mTextPaint);
        }
    }
}
