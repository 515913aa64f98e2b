/*
 * Draws a ring chart: a gray full circle with up to four colored arcs laid end to end over it,
 * starting at the top and running clockwise. setPercent stores the four shares, each given as a
 * percentage of the full circle, and requests a redraw. Until setPercent is called every share is
 * zero, so only the gray ring shows.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.tools.DensityUtil;

public class MineCircleView extends View {

	/**
	 * Minus 90 degrees puts the start at twelve o'clock, because drawArc measures angles clockwise
	 * from three o'clock.
	 */
	private final static float START_ANGLE = -90;
	/**
	 * The stroke width and radius are in dp and are converted to pixels on every draw.
	 */
	private final static int _DEFUALT_ARC_WIDTH = 8;
	private final static int _DEFUALT_RADIUS = 30;
	
	private final static int COLOR_GRAY = 0xfff5f5f5;
	private final static int COLOR_ORANGE = 0xfffda128;
	private final static int COLOR_GREEN = 0xffa5d269;
	private final static int COLOR_RED = 0xfff35541;
	private final static int COLOR_YELLOW = 0xfffed631;
	
	private float orangePercent;
	private float greenPercent;
	private float redPercent;
	private float yellowPercent;
	
	public MineCircleView(Context context) {
		super(context);
	}

	public MineCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MineCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int DEFUALT_ARC_WIDTH = DensityUtil.dip2px(getContext(), _DEFUALT_ARC_WIDTH);
		int DEFUALT_RADIUS = DensityUtil.dip2px(getContext(), _DEFUALT_RADIUS);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		Paint basePaint = new Paint();
		basePaint.setStrokeWidth(DEFUALT_ARC_WIDTH);
		basePaint.setColor(COLOR_GRAY);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setAntiAlias(true);

		// The ring is centered in the measured view with a fixed radius, so it does not scale with
		// the view size.
		canvas.drawCircle(width / 2, height / 2, DEFUALT_RADIUS, basePaint);
		
		basePaint.setStrokeWidth(DEFUALT_ARC_WIDTH);
		basePaint.setColor(COLOR_ORANGE);
		
		RectF baseRect = new RectF(
			width/2 - DEFUALT_RADIUS,  
			height/2 - DEFUALT_RADIUS,
			width/2 + DEFUALT_RADIUS,
			height/2 + DEFUALT_RADIUS
		);
		
		//draw orange
        canvas.drawArc(baseRect, START_ANGLE, 360 * orangePercent / 100, false, basePaint);
        //draw green
        basePaint.setColor(COLOR_GREEN);
        // Each arc starts where the earlier ones end. For shares 50, 25, 25, 0: orange sweeps 180
        // from -90, green starts at 90 and sweeps 90, red starts at 180 and sweeps 90, and yellow
        // sweeps 0.
        canvas.drawArc(baseRect, START_ANGLE + 360 * orangePercent / 100 , 360 * greenPercent / 100, false, basePaint);
        //draw red
        basePaint.setColor(COLOR_RED);
        canvas.drawArc(baseRect, START_ANGLE + 360 * (orangePercent + greenPercent) / 100 , 360 * redPercent / 100, false, basePaint);
        //draw yellow
        basePaint.setColor(COLOR_YELLOW);
        canvas.drawArc(baseRect, START_ANGLE + 360 * (orangePercent + greenPercent + redPercent) / 100 , 360 * yellowPercent / 100, false, basePaint);
        
	}
	
	/**
	 * Shares that add up to more than 100 run past the start point and overlap the first arcs.
	 * postInvalidate can be called from a non-UI thread.
	 */
	public void setPercent(float orangePercent,float greenPercent,float redPercent,float yellowPercent){
		this.orangePercent = orangePercent;
		this.greenPercent = greenPercent;
		this.redPercent = redPercent;
		this.yellowPercent = yellowPercent;
		
		postInvalidate();
	} 
}
