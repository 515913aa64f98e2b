/*
 * A horizontal ruler of tick marks that sets a money amount and is kept in step with an EditText.
 * The constructor inflates the layout, finds the child views and calls init, which reads the
 * screen width and the max, min and step ("base") values, builds the ruler and wires the
 * listeners. Scrolling the ruler writes minAmount plus the scrolled distance, converted to ticks
 * times base, into the text field. For each text change the scroll listener is detached from
 * beforeTextChanged until afterTextChanged. The check label rounds a typed amount up to a multiple
 * of base, and setParams rebuilds the ruler with new bounds.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.listener.CustomerAmountTextWatcher;
import com.talnerex.licaifan.util.v2.BaseTools;
import com.talnerex.licaifan.wedget.ScrollViewListener;
import com.talnerex.licaifan.wedget.SlideEdittextHorizontalScrollView;

import java.text.DecimalFormat;

public class DIYSlideEditView extends RelativeLayout{

	/**
	 * Scroll container for the tick row; its scroll offset x is what
	 * SlideEditTextScrollViewListener turns into an amount.
	 */
	private SlideEdittextHorizontalScrollView mColumnHorizontalScrollView;
	

	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 每个单表的宽度 */
	private int mItemWidth = 0; 
	private float maxAmount;
	private float minAmount;
	/**
	 * Amount step for one tick; it divides the range in initView and scales the scroll offset. It
	 * stays 0 unless attributes or setParams supply it.
	 */
	private float base;
	/**
	 * The screen is split into this many ticks, and initView adds this many blank padding ticks
	 * around the min..max range.
	 */
	private static final int TABLE_COUNT = 16;
	private LinearLayout mRadioGroup_content;
	private EditText et_amount;
	/**
	 * Optional outside listener that receives every text callback after the internal handling.
	 */
	private CustomerAmountTextWatcher watcher;

	private Context context;
	
	private DecimalFormat df ;
	
	private RelativeLayout rl_column;
	private TextView tv_check;
	public DIYSlideEditView(Context context) {
		this(context, null);
	}

	public DIYSlideEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DIYSlideEditView(Context context,AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.v2_diy_slide_edit_view, this, true);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		et_amount = (EditText)findViewById(R.id.et_amount);
		mColumnHorizontalScrollView = (SlideEdittextHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		rl_column = (RelativeLayout)findViewById(R.id.rl_column);
		tv_check = (TextView) findViewById(R.id.tv_check);
		init(attrs);
	}
	
	public void init(AttributeSet attrs){
		// The context must be an Activity, or this cast throws ClassCastException.
		mScreenWidth = BaseTools.getWindowsWidth((Activity) context);
		// 单表宽度为屏幕1/16
		mItemWidth = mScreenWidth / TABLE_COUNT;
		// Drops trailing zeros and keeps at most two decimals, e.g. 1500.0 becomes "1500" and 12.5
		// stays "12.5".
		df = new DecimalFormat("####0.##");
		
		if(attrs != null){
			// Indices 0, 1 and 2 of the DIYSlideView styleable are read as max, min and base.
			// Without attrs all three stay 0 until setParams is called.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DIYSlideView);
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
				// A lone "." is skipped because Float.parseFloat would throw on it.
				if(!TextUtils.isEmpty(amountTxt) && !".".equals(amountTxt)){
					float input_amount = Float.parseFloat(amountTxt);
					// Exact multiples are left alone. Otherwise, e.g. base 1000 and input 2500:
					// 2500/1000 + 1 = 3.5, truncated to 3, times 1000 gives "3000".
					if(input_amount % base != 0){
						// 向上取整到base的整数倍
						et_amount.setText((df.format(((int)((input_amount / base) + 1)) * base)));
					}
				}
			}
		});
		// Kept in a field so AmountTextWatcher can reattach this same instance after each text
		// change.
		editTextScrollViewListener = new SlideEditTextScrollViewListener();
		mColumnHorizontalScrollView.setOnScrollViewListener(editTextScrollViewListener);
		et_amount.addTextChangedListener(new AmountTextWatcher());
	}
	
	private void initView() {
		mRadioGroup_content.removeAllViews();
		// Number of steps between min and max, e.g. min 1000, max 50000, base 1000 gives 49 and a
		// total length of 65.
		int actualLength = (int) ((maxAmount - minAmount) / base);
		int length = actualLength + TABLE_COUNT;
		mColumnHorizontalScrollView.setParam((Activity) context, mScreenWidth, mRadioGroup_content, rl_column);
		for (int i = 0; i < length; i++) {
			LinearLayout.LayoutParams params = null;

			// Half-width first tick and one-and-a-half-width last tick keep the total width at
			// length × mItemWidth.
			if(i == 0){
				params = new LinearLayout.LayoutParams(mItemWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			}else if(i == length - 1){
				params = new LinearLayout.LayoutParams(mItemWidth + mItemWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
			}else{
				params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			
			TextView columnTextView = genTextView();
			// Each tick's view id is its index in the row.
			columnTextView.setId(i);
			
			/* 1、
			 * 前8个为空
			 * */
			if(i < 8){
				// Indices 0–7 are blank, which puts the min tick at index 8, half a screen in.
				columnTextView.setText("");
			}
			/* 2、
			 * 第9个为最小金额
			 * */
			else if(i == 8){
				// Index 8 is tested before the range and max branches, so when min equals max
				// (actualLength 0) this tick shows min and the max branch is never reached.
				columnTextView.setText(df.format(minAmount));
				columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,getResources().getDrawable(R.drawable.v2_diy_slide_edit_long_diliver)); 
				columnTextView.setCompoundDrawablePadding(3);
			}
			/* 3、
			 * 最小金额与最大金额之间的刻度，每10格显示一个金额
			 * */
			else if(i >= 8 && i < (actualLength + 8)){
				
				// Every tenth step gets a label and a long tick, e.g. min 1000 and base 1000 at i
				// = 18 gives 10 × 1000 + 1000 = "11000". All other steps get a short tick.
				if((i - 8) % 10 == 0){
					columnTextView.setText(df.format((i - 8) * base + minAmount));
					columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,getResources().getDrawable(R.drawable.v2_diy_slide_edit_long_diliver)); 
					columnTextView.setCompoundDrawablePadding(3);
				}
				else {
					columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,getResources().getDrawable(R.drawable.v2_diy_slide_edit_short_diliver)); 
					columnTextView.setCompoundDrawablePadding(3);
				}
			}
			/* 4、
			 * 最大金额
			 * */
			else if(i == (actualLength + 8))
			{
				columnTextView.setText(df.format(maxAmount));
				columnTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,getResources().getDrawable(R.drawable.v2_diy_slide_edit_long_diliver)); 
				columnTextView.setCompoundDrawablePadding(3);
			}
			/* 5、
			 * 最大金额之后为空
			 * */
			else if(i > (actualLength + 8))
			{
				// Indices after the max tick, up to length − 1, are blank; that is 7 ticks.
				columnTextView.setText("");
			}
			
			// Inserted at position i, so the child order matches the tick index.
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}
	
	private TextView genTextView(){
		TextView columnTextView = new TextView(context);
		columnTextView.setTextAppearance(context, R.style.diy_slide_item_text);
		columnTextView.setGravity(Gravity.CENTER);
		columnTextView.setTextColor(0xFF666666);
		return columnTextView;
	}
	
	/**
	 * Rebuilds the ticks with the new range but leaves the current text unchanged.
	 */
	public void setParams(float maxAmount, float minAmount, float base){
		this.maxAmount = maxAmount;
		this.minAmount = minAmount;
		this.base = base;
		initView();
	}
	
	public void setCustomerAmountTextWatcher(CustomerAmountTextWatcher watcher){
		this.watcher = watcher;
	}

	public String getText() {
		return et_amount.getText().toString();
	}

	public void setText(String text){
		et_amount.setText(text);
	}
	
	
	class SlideEditTextScrollViewListener implements ScrollViewListener{
		@Override
		public void onScrollChanged(SlideEdittextHorizontalScrollView scrollView, int x, int y, int oldx,
				int oldy) {
			// Offset to amount: base × x / mItemWidth, truncated. This does not snap to whole
			// ticks, e.g. base 1000, x 100, width 67 gives 1492.
			int trueNum = (int) (base * x / mItemWidth);
			et_amount.setText(df.format(trueNum + minAmount));
		}
	
	}
	
	SlideEditTextScrollViewListener editTextScrollViewListener;
	
	class AmountTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Detached so that scroll events are not written into the field while the text is
			// being changed.
			mColumnHorizontalScrollView.removeScrollViewListener();
			if(watcher != null){
				watcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(watcher != null){
				watcher.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reattaches the same listener once the change is done.
			mColumnHorizontalScrollView.setOnScrollViewListener(editTextScrollViewListener);
			if(watcher != null){
				watcher.afterTextChanged(s);
			}
		}
		
	}
	
	
	
	
}
