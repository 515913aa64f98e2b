/*
 * Builds a horizontal ruler of tick labels inside a scroll view, pairs it with an amount text
 * field, and keeps the two in step. Scrolling turns the x offset into an amount: one item width
 * equals one base step, the result is clamped to the range and offset by minAmount, then written
 * into the field. Typing parses the amount and scrolls to the matching offset. mManualScroll is
 * set in beforeTextChanged and cleared in afterTextChanged, so the scroll listener does not
 * rewrite the text while a text change is scrolling the view. The range and step come from the
 * DIYSlideView attributes or from setParams, which rebuilds the ruler.
 */
package com.talnerex.licaifan.widget.diyslideeditview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.Saber;

import java.text.DecimalFormat;

/**
 * @说明: 创建定制滑动窗口，包括刻度尺，文本输入框
 * 通过app:的属性配置最大值、最小值和步长（参考attrs的DIYSlideView）
 * 支持动态设置步长，最大值，最小值
 */

public class DIYSlideEditView extends RelativeLayout {

    private SlideEditTextHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private EditText et_amount;
    private TextView tv_check;
    private static final int TABLE_COUNT = 16;
    //屏幕宽度（像素）
    private int mScreenWidth = 0;
    //预分配每个格子的宽度（像素）
    private int mItemWidth = 0;
    private Context context;
    //剩余屏幕宽度
    private int mLostWidth;
    //每个格子所要抽成的剩余像素
    private float mLostWidthPerItem;
    private double maxAmount;
    private double minAmount;
    private double base;
    private boolean mManualScroll = false;
    private DecimalFormat df;
    private TextWatcher watcher;

    public DIYSlideEditView(Context context) {
        this(context, null);
    }

    public DIYSlideEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DIYSlideEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_diy_slide_edit, this, true);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        et_amount = (EditText) findViewById(R.id.et_amount);
        mColumnHorizontalScrollView = (SlideEditTextHorizontalScrollView) findViewById(R.id.scroll_view);
        tv_check = (TextView) findViewById(R.id.tv_check);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (!isInEditMode()) {
            mScreenWidth = Saber.getScreenWidth();
        }
        // Example: a width of 1080 gives 67 px per item and leaves 1080 − 1072 = 8 px, which is
        // 0.5 px per item; in edit mode mScreenWidth stays 0, so every width is 0.
        mItemWidth = mScreenWidth / TABLE_COUNT;
        mLostWidth = mScreenWidth - mItemWidth * TABLE_COUNT;
        mLostWidthPerItem = (float) mLostWidth / TABLE_COUNT;
        df = new DecimalFormat("####0.##");
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DIYSlideView);
            // Styleable indices 0, 1 and 2 are read by position; without attrs, maxAmount,
            // minAmount and base all stay 0 until setParams is called.
            maxAmount = typedArray.getFloat(0, 0);
            minAmount = typedArray.getFloat(1, 0);
            base = typedArray.getFloat(2, 1000);
            typedArray.recycle();
        }
        initView();
        tv_check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountTxt = et_amount.getText().toString();
                if (!TextUtils.isEmpty(amountTxt) && !".".equals(amountTxt)) {
                    final float input_amount = Float.parseFloat(amountTxt);
                    // Rounds a non-multiple up to the next multiple of base, e.g. 2500 with base
                    // 1000 gives (int)(2.5 + 1) = 3, so the text becomes 3000.
                    if (input_amount % base != 0) {
                        et_amount.setText(df.format((int) (input_amount / base + 1) * base));
                    }
                }
            }
        });
        mColumnHorizontalScrollView.setOnScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(SlideEditTextHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (!mManualScroll) {
                    // Example: x = 134 with 67 px items and base 1000 gives 2000, shown as
                    // minAmount + 2000.
                    double trueNum = (base * x) / mItemWidth;
                    if (trueNum < 0) {
                        trueNum = 0;
                    }
                    // Clamping keeps the shown amount inside [minAmount, maxAmount] even when the
                    // scroll runs past the last tick or bounces below zero.
                    if (trueNum > maxAmount - minAmount) {
                        trueNum = maxAmount - minAmount;
                    }
                    et_amount.setText(df.format(minAmount + trueNum));
                }
            }
        });
        et_amount.addTextChangedListener(new AmountTextWatcher());
    }

    private void initView() {
        mRadioGroup_content.removeAllViews();
        // TABLE_COUNT extra items act as half-screen padding on both sides so that both min and
        // max can reach the centre; e.g. max 10000, min 0, base 1000 gives 10 steps and 26 items,
        // with min at index 8 and max at index 18.
        int actualLength = (int) ((maxAmount - minAmount) / base);
        int length = actualLength + TABLE_COUNT;
        for (int i = 0; i < length; i++) {
            LinearLayout.LayoutParams params;
            if (i == 0) {
                // The first item gets half a width plus half the leftover, and the last gets 1.5
                // widths plus the other half, so the ticks line up with the screen centre.
                params = new LinearLayout.LayoutParams(mItemWidth / 2 + mLostWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (i == length - 1) {
                params = new LinearLayout.LayoutParams(mItemWidth + mItemWidth / 2 + mLostWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            TextView columnTextView = genTextView();
            columnTextView.setId(i);
            // The first TABLE_COUNT / 2 items are blank left padding.
            if (i < TABLE_COUNT / 2) {
                columnTextView.setText("");
            } else if (i == TABLE_COUNT / 2) {
                columnTextView.setText(df.format(minAmount));
                columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_diy_slide_edit_long_diliver));
                columnTextView.setCompoundDrawablePadding(3);
            } else if (i >= TABLE_COUNT / 2 && i < actualLength + TABLE_COUNT / 2) {
                // Every tenth step gets a long tick and a label; other steps get an unlabeled
                // short tick.
                if ((i - TABLE_COUNT / 2) % 10 == 0) {
                    columnTextView.setText(df.format((i - TABLE_COUNT / 2) * base + minAmount));
                    columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_diy_slide_edit_long_diliver));
                    columnTextView.setCompoundDrawablePadding(3);
                } else {
                    columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_diy_slide_edit_short_diliver));
                    columnTextView.setCompoundDrawablePadding(3);
                }
            } else if (i == actualLength + TABLE_COUNT / 2) {
                columnTextView.setText(df.format(maxAmount));
                columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_diy_slide_edit_long_diliver));
                columnTextView.setCompoundDrawablePadding(3);
                // The max item is widened by the fractional leftover accumulated over the steps,
                // and by at least 1 px; e.g. 10 steps at 0.5 px per item gives (int) 4.5 = 4 px.
                int totalLostWidth = (int) ((actualLength - 1) * mLostWidthPerItem);
                if (totalLostWidth == 0) {
                    totalLostWidth = 1;
                }
                params.width += totalLostWidth;
            } else if (i > actualLength + TABLE_COUNT / 2) {
                columnTextView.setText("");
            }
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    private TextView genTextView() {
        TextView columnTextView = new TextView(context);
        columnTextView.setGravity(Gravity.CENTER);
        columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6f);
        columnTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        columnTextView.setGravity(Gravity.CENTER);
        columnTextView.setTextColor(0xFF666666);
        return columnTextView;
    }

    /**
     * Replaces the range and step and rebuilds the ruler; the current text and scroll position are
     * not changed here.
     */
    public void setParams(double maxAmount, double minAmount, double base) {
        this.maxAmount = maxAmount;
        this.minAmount = minAmount;
        this.base = base;
        initView();
    }

    /**
     * The external watcher is called after this view's own handling in each callback, including
     * the scroll done in onTextChanged.
     */
    public void setCustomerAmountTextWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public String getText() {
        return et_amount.getText().toString();
    }

    public void setText(String text) {
        et_amount.setText(text);
    }

    /**
     * Drives the ruler from typed text and forwards each callback to the optional external
     * watcher.
     */
    private class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mManualScroll = true;
            if (watcher != null) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                double inputAmount = Double.parseDouble(s.toString());
                // Inverse of the scroll mapping: 3000 with min 0, base 1000 and 67 px items
                // scrolls to 201. Empty text or "." throws NumberFormatException, which is
                // ignored, so the view does not scroll.
                int scrollX = (int)((inputAmount - minAmount) * mItemWidth / base);
                mColumnHorizontalScrollView.scrollTo(scrollX, 0);
            } catch (NumberFormatException ex) {

            }
            if (watcher != null) {
                watcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the flag here lets later user drags update the text again.
            mManualScroll = false;
            if (watcher != null) {
                watcher.afterTextChanged(s);
            }
        }
    }
}
