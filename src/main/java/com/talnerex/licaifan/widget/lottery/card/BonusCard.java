/*
 * Draws a bonus card: after the base Card drawing, the front face gets the description as a large
 * number followed by a smaller unit character, placed as one group inside a band of the card. Text
 * sizes come from the canvas width on the first front draw and are then kept.
 */
package com.talnerex.licaifan.widget.lottery.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;

public class BonusCard extends Card {
    private Paint mTextPaint;
    private Paint mUnitPaint;
    private Rect mNumberTextRect = new Rect();
    private Rect mUnitTextRect = new Rect();
    /**
     * Separate from Card's own flag of the same name and never reset, so sizes stay fixed to the
     * first drawn width.
     */
    private boolean mIsSetTextSize = false;
    private static final String UNIT = "张";
    private static final float TEXT_SIZE_RATIO = 0.121212125f;
    private static final float UNIT_TEXT_SIZE_RATIO = 0.05050505f;

    public BonusCard(Context context) {
        super(context);
        createPaint();
    }

    public BonusCard(Context context, SignInAwardsInfo.SignInAwardItem data) {
        super(context, data);
        createPaint();
    }

    public BonusCard(Context context, SignInInfo.SignInItem data) {
        super(context, data);
        createPaint();
    }

    private void createPaint() {
        mTextPaint = new Paint();
        mTextPaint.setColor(0XFFF33E7A);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mUnitPaint = new Paint();
        mUnitPaint.setColor(0XFFF33E7A);
        mUnitPaint.setAntiAlias(true);
        mUnitPaint.setFakeBoldText(true);
        mUnitPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mIsFront) {
            if(!mIsSetTextSize) {
                // Example: a 495 px wide canvas gives a 60 px number and a 25 px unit.
                mTextPaint.setTextSize(canvas.getWidth() * TEXT_SIZE_RATIO);
                mUnitPaint.setTextSize(canvas.getWidth() * UNIT_TEXT_SIZE_RATIO);
                mIsSetTextSize = true;
            }

            // This rect is reused for the text bounds below, so the clip height and width must be
            // copied out first.
            canvas.getClipBounds(mNumberTextRect);

            int cHeight = mNumberTextRect.height();
            int cWidth = mNumberTextRect.width();

            mTextPaint.getTextBounds(mDescription, 0, mDescription.length(), mNumberTextRect);
            mUnitPaint.getTextBounds(UNIT, 0, 1, mUnitTextRect);

            // 文字区域长度
            int textRectWidth = mNumberTextRect.width() + ((int) (0.005050505f * cWidth)) + mUnitTextRect.width(); // 2.5 / 495.0f 两个字的间距
            // 左边占位符长度
            int leftPlaceHolderWidth = (int) (0.43434343f * cWidth); // 86.0 / 198.0f
            // 文字区域总长度
            int textZoneWidth = (int) (0.26262626f * cWidth); // 52.0 / 198.0f

            // Centres the number-plus-unit group inside the band that starts at
            // leftPlaceHolderWidth, using integer halves; with cWidth 1000, a 100 px number and a
            // 40 px unit, the group is 145 px and x = 434 + 131 - 72 - left.
            float x = leftPlaceHolderWidth + textZoneWidth / 2 - textRectWidth / 2 - mNumberTextRect.left;
            // Text bounds are measured from the baseline, so this centres the number's box
            // vertically in the clip.
            float y = (cHeight / 2.0f) + (mNumberTextRect.height() / 2.0f) - mNumberTextRect.bottom;
            canvas.drawText(mDescription, x, y, mTextPaint);

            x = x + mNumberTextRect.width() + cWidth * 0.01010101f; // 5.0f / 495.0f
            // Uses the number's height for centring, combined with the unit's own bottom offset.
            y = (cHeight / 2.0f) + (mNumberTextRect.height() / 2.0f) - mUnitTextRect.bottom;
            canvas.drawText(UNIT, x, y, mUnitPaint);
        }
    }
}
