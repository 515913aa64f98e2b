/*
 * A numeric input that also acts as a horizontal slider. Dragging adds step times the pixel
 * distance to the typed amount, clamped between the minimum and total amounts, and a tap with no
 * movement opens the soft keyboard. Each touch event recomputes step from the range and the
 * measured width and parses the text again. It always returns true and never calls the superclass,
 * so EditText's own touch handling does not run.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.tools.L;

import java.text.DecimalFormat;

public class CustomSlideEditView extends EditText {

    private float startX;
    private float startY;
    private float firstX;
    private float firstY;
    /**
     * Upper clamp for dragged amounts. With both bounds left at 0, any drag yields 0.
     */
    private double totalAmount;
    private double minAmount = 0;
    private int width, height;
    private InputMethodManager im;
    private int step;
    /**
     * Keeps at most two fraction digits and no trailing zeros: 12.5 stays "12.5" and 3.456 becomes
     * "3.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.##");

    public CustomSlideEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.project_input_tv_shape);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void notifyChange() {
    }

    public void setTotalAmount(double m) {
        this.totalAmount = m;
    }

    public void setMinAmount(double m) {
        this.minAmount = m;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a range of 0 to 10000 on a 1000 px view gives 20000 > 1000, so step is 20. A
        // range of 0 to 300 gives 600, so the second branch yields 6. If the second product is
        // below 1, step truncates to 0 and drags change nothing.
        if ((totalAmount - minAmount) * 2 > width) {
            step = (int) ((totalAmount - minAmount) * 2 / width);
        } else {
            step = (int) ((totalAmount - minAmount) * 2 * 10 / width);
        }
        L.i("test", "step:" + step + " total:" + totalAmount + " min:" + minAmount);
        double amount = 0;
        // Empty text, a lone "-" or a lone "." counts as 0. Any other text that parseDouble rejects
        // throws NumberFormatException.
        if(getText().toString().length()!=0&&!"-".equals(getText().toString())&&!".".equals(getText().toString())){
        	amount = Double.parseDouble(getText().toString());
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getX();
                firstY = event.getY();
                startX = firstX;
                startY = firstY;
                im.hideSoftInputFromWindow(getWindowToken(), 0);
                setCursorVisible(false);
                L.i("test", "startX:" + startX);
                break;

            case MotionEvent.ACTION_MOVE:
                float y1 = event.getY();
                float x1 = event.getX();
                // A move counts only while the vertical travel since the last event is less than
                // the view's height. The stored position updates either way, so later moves are
                // measured from here.
                if (Math.abs(y1 - startY) < height) {
                    // The pixel delta truncates toward zero: a 7.8 px move to the right with step
                    // 20 adds 140, and moves under one pixel add nothing.
                    amount += step * ((int) (x1 - startX));
                    if (amount < minAmount) {
                        amount = minAmount;
                    }
                    if (amount > totalAmount) {
                        amount = totalAmount;
                    }

                    setText(df.format(amount) == null?"0.00":df.format(amount));
                }
                startY = y1;
                startX = x1;
                break;

            case MotionEvent.ACTION_UP:
                L.i("test", "width:" + width + " height:" + height);
                // The tap threshold is 1% of each dimension, using float division, so a view under
                // 100 px still counts a release with no movement as a tap.
                if (Math.abs(event.getX() - firstX) < width / 100f && Math.abs(event.getY() - firstY) < height / 100f) {
                    L.i("test", "click:");
                    im.showSoftInput(this, 0);
                    setCursorVisible(true);
                    setSelection(getText().toString().length());
                    
                } else {
                	// A release that was not a tap only reformats the parsed amount, because the
                	// drag itself was already applied during the moves.
                	setText(df.format(amount));
                    L.i("test", "endX :" + event.getX());
                }

                break;
        }
        return true;
    }
}
