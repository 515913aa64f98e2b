/*
 * Draws a ring sized to the view's shorter side on a white background. A full-circle base arc is
 * drawn first, then a second arc that starts at the bottom and sweeps clockwise in proportion to
 * progress over maxProgress. setProgress clamps the value and schedules a redraw. setProgressView
 * and setProgressNotInUiThread also attach a rotation animation to a separate pointer view, with
 * an end angle that uses the same progress-to-degrees ratio and a duration read from
 * progress_view. One Paint and one RectF are reused, and each draw sets color and stroke width
 * again before drawing.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.norterel.licaifan.R;

/**
 * 自定义进度条view，默认实现 圆形标注progress的进度的圆形view。
 */
public class CircleProgressBar extends View
{

	/**
	 * Read once when the view is constructed and used for every color lookup in onDraw.
	 */
	Resources resource = getResources();
	/**
	 * 最大进度值
	 */
	private int maxProgress = 100;
	/**
	 * 当前进度
	 */
	private int progress = 0;
	/**
	 * 绘制圆形进度条弧宽度
	 */
	private int progressStrokeWidth = 16;
	/**
	 * 绘制背景弧宽度
	 */
	private int marxArcStorkeWidth = progressStrokeWidth;
	/**
	 * 指针动画进度，决定旋转动画时长
	 */
	private int progress_view = 0;
	/**
	 * Reused across draws; onDraw recomputes its bounds every time.
	 */
	RectF oval = new RectF();
	Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();
		// size ends as the smaller of width and height, so the ring fits a square at the top-left;
		// a 300x200 view gives size 200.
		int size = width;
		if (width > height)
		{
			size = height;
		}
		if (size > height)
		{
			size = height;
		}
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setColor(resource.getColor(R.color.lcf_circle_orange_paint)); // 设置画笔颜色
		canvas.drawColor(resource.getColor(R.color.lcf_white)); // 白色背景
		paint.setStrokeWidth(progressStrokeWidth); // 线宽
		paint.setStyle(Paint.Style.STROKE);
		// Insetting by half the stroke keeps the stroke inside the square: with width 16 the oval
		// spans 8 to size-8 on both axes.
		oval.left = marxArcStorkeWidth / 2; // 左上角x
		oval.top = marxArcStorkeWidth / 2; // 左上角y
		oval.right = size - marxArcStorkeWidth / 2; // 右下角x
		oval.bottom = size - marxArcStorkeWidth / 2; // 右下角y
		// Angle 90 is the bottom of the circle, because canvas angles run clockwise from three
		// o'clock; useCenter false draws an open arc, not a wedge.
		canvas.drawArc(oval, 90, 360, false, paint);
		paint.setColor(resource.getColor(R.color.lcf_circle_orange_bg)); // 设置画笔颜色
		paint.setStrokeWidth(progressStrokeWidth); // 线宽
		// Float division keeps fractions: progress 25 of 100 gives 0.25, so the arc below sweeps
		// 90 degrees.
		float percent = (float) progress / (float) maxProgress;
		canvas.drawArc(oval, 90, 360 * percent, false, paint); // 根据进度画圆弧
		paint.setStrokeWidth(1);
	}

	public int getMaxProgress()
	{
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress)
	{
		this.maxProgress = maxProgress;
	}

	/**
	 * 设置进度，超过最大值时取最大值
	 *
	 * @param progress
	 */
	synchronized public void setProgress(int progress)
	{
		// Negative values throw, and values above the maximum are stored as the maximum, so 150
		// with max 100 stores 100; after that clamp the check below passes for every remaining
		// value.
		if (progress < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > maxProgress)
		{
			progress = maxProgress;
		}
		if (progress <= maxProgress)
		{
			this.progress = progress;
			// postInvalidate queues the redraw from any thread, and synchronized serializes
			// concurrent callers of this setter.
			postInvalidate();
		}
	}

	/**
	 * 设置指针进度并旋转指针view
	 * 
	 * @param progress_view
	 * @param pointer_view
	 */
	public void setProgressView(int progress_view, View pointer_view)
	{
		this.progress_view = progress_view;
		// End angle is 360 / maxProgress * progress_view, truncated to int; 50 of 100 gives 180
		// degrees.
		Animation anim = pointRotationAnima(0, (int) (360.0f / maxProgress
				* progress_view));
		pointer_view.setAnimation(anim);
		// invalidate, unlike postInvalidate, must be called on the UI thread.
		this.invalidate();
	}

	/**
	 * 在非ui线程中使用 设置进度
	 * 
	 * @param progress
	 *            百分比数
	 * @param pointer_view
	 */
	public void setProgressNotInUiThread(int progress, View pointer_view)
	{
		// Stored directly, without the negative check or the clamp in setProgress, and redrawn
		// through postInvalidate.
		this.progress = progress;
		Animation anim = pointRotationAnima(0, (int) (360.0f / maxProgress
				* progress));
		pointer_view.setAnimation(anim);
		this.postInvalidate();
	}

	/**
	 * 旋转动画
	 * 
	 * @param start
	 * @param end
	 */
	private Animation pointRotationAnima(float start, float end)
	{
		// Both angles are shifted by 180, so zero progress leaves the pointer half a turn from its
		// drawable's own orientation; the pivot is the pointer's center.
		int initDegrees = 180;
		RotateAnimation rotateAnim = new RotateAnimation(initDegrees + start, initDegrees
				+ end, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 20 ms per unit of progress_view, so 50 lasts 1000 ms; setProgressNotInUiThread does not
		// update progress_view and so reuses the last stored value.
		rotateAnim.setDuration(progress_view * 20);
		rotateAnim.setRepeatCount(0);// 动画的执行次数
		// Keeps the pointer at its end angle once the animation finishes, not snapped back.
		rotateAnim.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		return rotateAnim;
	}

}
