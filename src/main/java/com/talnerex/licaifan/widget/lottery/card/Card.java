/*
 * Card is an ImageView for one sign-in item: setData copies its description, type and two image
 * URLs, starts fetches of both images, and clears the text-size flag so the next draw resizes the
 * text. onDraw first lets ImageView draw, then on the front face adds an award button bitmap for
 * prize items and centred text chosen by type: a number with a unit for bonus cards, a single
 * string for score cards. Paints, rects and the button bitmap are created lazily on first use, and
 * recycle frees the bitmap.
 */
package com.talnerex.licaifan.widget.lottery.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.SignInAwardsInfo;
import com.talnerex.licaifan.bean.SignInInfo;
import com.talnerex.licaifan.utils.PicassoUtils;

public class Card extends ImageView {
    protected String mDescription;

    /**
     * Text and the award button are drawn only while this is true; setFront switches it.
     */
    protected boolean mIsFront = true;
    private boolean mIsSetTextSize = false;
    /**
     * Set only by the SignInItem overload of setData; the award-item overload leaves it unchanged.
     */
    protected boolean mIsAward = false;
    private Rect mTextRect;
    private String mType;
    private static final float BIG_WIDTH_HEIGHT_RATIO = 0.67941177f;
    private static final float SMALL_WIDTH_HEIGHT_RATIO = 0.6769231f;
    private static final float WIDTH_HEIGHT_RATIO = 0.67346936f;
    private static final float TEXT_SIZE_RATIO = 0.121212125f;
    private static final float UNIT_TEXT_SIZE_RATIO = 0.05050505f;
    private static final String UNIT = "张";
    private Bitmap mAwardButtonBitmap;
    private Rect mButtonRect;
    private String mAfterSignInImageUrl;
    private String mFrontImageUrl;
    private Paint mPaint;
    private Paint mTextPaint;
    private Rect mUnitTextRect;
    private Paint mUnitTextPaint;

    // 卡片类型
    private static final String TYPE_BONUS = "bonus";
    private static final String TYPE_SCORE = "jf";
    private static final String TYPE_OTHER = "other";

    public void setFront(boolean front) {
        mIsFront = front;
    }

    public String getType() {
        return mType;
    }

    public String getFrontImageUrl() {
        return mFrontImageUrl;
    }

    public String getAfterSignInImageUrl() {
        return mAfterSignInImageUrl;
    }

    /**
     * Both factories return a plain Card, not a BonusCard or ScoreCard.
     */
    public static Card from(Context context, SignInAwardsInfo.SignInAwardItem data) {
        return new Card(context, data);
    }

    public static Card from(Context context, SignInInfo.SignInItem data) {
        return new Card(context, data);
    }

    public Card(Context context) {
        super(context);
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Card(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Card(Context context, SignInAwardsInfo.SignInAwardItem data) {
        this(context);
        setData(data);
    }

    public Card(Context context, SignInInfo.SignInItem data) {
        this(context);
        setData(data);
    }

    private void createTextPaint() {
        mTextPaint = new Paint();
        mTextPaint.setColor(0XFFF33E7A);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void createUnitTextPaint() {
        mUnitTextPaint = new Paint();
        mUnitTextPaint.setColor(0XFFF33E7A);
        mUnitTextPaint.setAntiAlias(true);
        mUnitTextPaint.setFakeBoldText(true);
        mUnitTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Does not touch mIsAward, so a card reused with award data keeps its earlier prize flag.
     */
    public void setData(SignInAwardsInfo.SignInAwardItem data) {
        mDescription = data.getGoods_info();
        mType = data.getType();
        mAfterSignInImageUrl = data.getSignin_image();
        mFrontImageUrl = data.getInit_image();
        // 前置提取图片
        PicassoUtils.fetchNetImage(getContext(), mFrontImageUrl);
        // 后置提取图片
        PicassoUtils.fetchNetImage(getContext(), mAfterSignInImageUrl);

        resetCard();
    }

    public void setData(SignInInfo.SignInItem data) {
        mDescription = data.getGoods_info();
        mType = data.getType();
        mAfterSignInImageUrl = data.getSignin_image();
        mFrontImageUrl = data.getInit_image();
        // 前置提取图片
        PicassoUtils.fetchNetImage(getContext(), mFrontImageUrl);
        // 后置提取图片
        PicassoUtils.fetchNetImage(getContext(), mAfterSignInImageUrl);

        mIsAward = data.is_prize();

        resetCard();
    }

    /**
     * Clearing the flag makes the next bonus or score draw recompute text size from the canvas
     * width.
     */
    private void resetCard() {
        mIsSetTextSize = false;
    }

    /**
     * Needs a laid-out view: with zero width or height it returns without creating anything, and
     * onDraw tries again on its next call. The button rect is fixed from the size at creation; for
     * example, 500 by 600 gives a 320 by 72 rect at left 89, top 455.
     */
    private void createButtonBitmap() {
        final int w = getWidth(), h = getHeight();
        if(w == 0 || h == 0) {
            return;
        }
        mPaint = new Paint();
        mAwardButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_card_award_button);
        int width = (int) (0.64069265f * w);
        int height = (int) (0.120588236f * h);
        int left = (int) (0.17965367f * w);
        int top = (int) (0.7588235f * h);
        mButtonRect = new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The button is drawn before the text, so any text lands on top of it.
        if(mIsAward && mIsFront) {

            if(mAwardButtonBitmap == null) {
                createButtonBitmap();
            }

            if(mAwardButtonBitmap != null) {
                canvas.drawBitmap(mAwardButtonBitmap, null, mButtonRect, mPaint);
            }
        }

        // mType is read here, so setData must have run; any type other than the two handled gets
        // no text overlay.
        if(mType.equals(TYPE_BONUS) && mIsFront) {
            drawBonusCard(canvas);
        } else if(mType.equals(TYPE_SCORE) && mIsFront) {
            drawScoreCard(canvas);
        } else if(mType.equals(TYPE_OTHER)) {

        }
    }

    private void drawBonusCard(Canvas canvas) {

        if(mTextRect == null) {
            mTextRect = new Rect();
        }
        if(mUnitTextRect == null) {
            mUnitTextRect = new Rect();
        }
        if(mTextPaint == null) {
            createTextPaint();
        }
        if(mUnitTextPaint == null) {
            createUnitTextPaint();
        }

        // Example: a 495 px wide canvas gives 60 px for the number and 25 px for the unit.
        if(!mIsSetTextSize) {
            mTextPaint.setTextSize(canvas.getWidth() * TEXT_SIZE_RATIO);
            mUnitTextPaint.setTextSize(canvas.getWidth() * UNIT_TEXT_SIZE_RATIO);
            mIsSetTextSize = true;
        }

        // 获取画布剪辑框
        canvas.getClipBounds(mTextRect);

        // 画布剪辑框高和宽
        int cHeight = mTextRect.height();
        int cWidth = mTextRect.width();

        mTextPaint.getTextBounds(mDescription, 0, mDescription.length(), mTextRect);
        mUnitTextPaint.getTextBounds(UNIT, 0, 1, mUnitTextRect);

        // 文字区域长度
        int textRectWidth = mTextRect.width() + ((int) (0.005050505f * cWidth)) + mUnitTextRect.width(); // 2.5 / 495.0f 两个字的间距
        // 左边占位符长度
        int leftPlaceHolderWidth = (int) (0.43434343f * cWidth); // 86.0 / 198.0f
        // 文字区域总长度
        int textZoneWidth = (int) (0.26262626f * cWidth); // 52.0 / 198.0f

        // Integer division halves the band and group widths; with cWidth 1000, a 100 px number and
        // a 40 px unit, the group is 145 px and x = 434 + 131 - 72 - left.
        float x = leftPlaceHolderWidth + textZoneWidth / 2 - textRectWidth / 2 - mTextRect.left;
        // Bounds are measured from the baseline, so this centres the text box vertically in the
        // clip.
        float y = (cHeight / 2.0f) + (mTextRect.height() / 2.0f) - mTextRect.bottom;
        canvas.drawText(mDescription, x, y, mTextPaint);

        // The unit starts after the number plus a gap of about one hundredth of the width, twice
        // the gap counted when centring the group.
        x = x + mTextRect.width() + cWidth * 0.01010101f; // 5.0f / 495.0f
        y = (cHeight / 2.0f) + (mTextRect.height() / 2.0f) - mUnitTextRect.bottom;
        canvas.drawText(UNIT, x, y, mUnitTextPaint);
    }

    private void drawScoreCard(Canvas canvas) {

        if(mTextRect == null) {
            mTextRect = new Rect();
        }
        if(mTextPaint == null) {
            createTextPaint();
        }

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

        // Centres horizontally; for example, clip width 400 with text 100 wide and left 3 gives x
        // = 200 - 50 - 3 = 147.
        float x = cWidth / 2.0f - mTextRect.width() / 2.0f - mTextRect.left;
        float y = (cHeight / 2.0f) + (mTextRect.height() / 2.0f) - mTextRect.bottom;
        canvas.drawText(mDescription, x, y, mTextPaint);
    }

    /**
     * Frees only the award button bitmap; a second call does nothing because of the isRecycled
     * check.
     */
    public void recycle() {
        if(mAwardButtonBitmap != null && !mAwardButtonBitmap.isRecycled()) {
            mAwardButtonBitmap.recycle();
        }
    }

}
