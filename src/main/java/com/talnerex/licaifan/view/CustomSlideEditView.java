/*
 * A numeric amount field where dragging sideways changes the amount and a tap opens the keyboard
 * for typing. Callers set the total as the upper bound and the minimum as the lower bound. On each
 * event, onTouchEvent works out a per-pixel step from these bounds and the measured width, reads
 * the current text as the amount, adds the step for each pixel dragged, clamps the result to the
 * bounds and writes it back. A release close to the press point counts as a tap and brings back
 * the keyboard and cursor. The base class's own touch handling never runs.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.widget.MoneyEditText;

import java.text.DecimalFormat;

/**
 * 类描述：自定义滑动改变金额的view
 */
public class CustomSlideEditView extends MoneyEditText {
    private static final String TAG = "CustomSlideEditView";
    private float startX;
    private float startY;
    private double minAmount = 0;
    /**
     * Upper bound for dragging. It stays 0 until setTotalAmount is called.
     */
    private double totalAmount;
    /**
     * Whole amount added per pixel of horizontal drag, recomputed on every touch event.
     */
    private int step;
    private int width, height;
    /**
     * Press position, kept for the whole gesture to decide tap versus drag. startX and startY move
     * with each ACTION_MOVE.
     */
    private float firstX, firstY;
    /**
     * No grouping separators, so the text it produces parses back with Double.parseDouble. For
     * example, 1234.5 gives "1234.5".
     */
    private DecimalFormat df = new DecimalFormat("######0.##");
    private InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    public CustomSlideEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_custom_slide_edit_view);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);     //修改输入法为数字类型
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 滑动一个像素可以增加的金额,（总金额-最小金额）*2 / 控件的宽度
        if ((totalAmount - minAmount) *2 > width) {
            // For example, total 10000, min 100 and width 1000 give 19800 > 1000, so step is 19.
            // With total 300, min 0 and width 1000, 600 is not above 1000, so step is 600*10/1000
            // = 6.
            step = (int) ( (totalAmount - minAmount) *2 / width );
        } else {
            step = (int) ( (totalAmount - minAmount) *2 * 10 / width );
        }

        LogUtils.d(TAG, "step:" + step + " total:" + totalAmount + " min:" + minAmount);

        // 获取数据
        double nowAmount;
        // Empty text or a lone minus sign counts as 0. Any other text must parse as a double.
        if (getText().toString().length() == 0 || "-".equals(getText().toString())) {
            nowAmount = 0;
        } else {
            nowAmount = Double.parseDouble(getText().toString());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = firstX = event.getX();
                startY = firstY = event.getY();
                // Hides the keyboard and cursor on press, so a drag does not look like typing.
                im.hideSoftInputFromWindow(getWindowToken(), 0);        //隐藏输入法
                setCursorVisible(false);                                //隐藏光标
                LogUtils.d(TAG, "startX:" + startX);
                break;
            case MotionEvent.ACTION_MOVE:
                float crossPointY = event.getY();
                float crossPointX = event.getX();
                //在y轴的容差范围判断，在范围内进行X轴磁力吸附
                if(Math.abs(crossPointY - startY)<height){
                    // The pixel delta is truncated toward zero before multiplying. For example,
                    // 3.7 px with step 19 adds 57. The amount is read back from the text on each
                    // event, so the increments build up through the displayed value.
                    nowAmount += step * ((int) (crossPointX - startX));
                    if (nowAmount < minAmount) {
                        nowAmount = minAmount;
                    }
                    if (nowAmount > totalAmount) {
                        nowAmount = totalAmount;
                    }
                    setText(df.format(nowAmount) == null ? "0.00" : df.format(nowAmount));
                }
                // The reference point moves even when the vertical tolerance was exceeded, so that
                // skipped distance is never applied later.
                startX = crossPointX;
                startY = crossPointY;
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "width:" + width + " height:" + height);
                // A tap means moving less than 1% of the width and height, in float division, so
                // a release with no movement counts as a tap under 100 px too.
                if (Math.abs(event.getX() - firstX) < (width/100f) && Math.abs(event.getY() - firstY) < (height/100f)) {
                    LogUtils.d(TAG, "click:");
                    im.showSoftInput(this, 0);
                    setCursorVisible(true);
                    // 将光标置于最后
                    setSelection(getText().toString().length());
                } else {
                    // A drag ends by writing the current amount back in df format; no clamping is
                    // done here.
                    setText(df.format(nowAmount));
                    LogUtils.d(TAG, "endX :" + event.getX());
                }
        }
        // Every event is consumed and super.onTouchEvent is never called, so the base class's
        // cursor and selection handling does not run.
        return true;
    }

    public void notifyChange() {

    }
}
