/*
 * Keeps an offscreen bitmap coat that onDraw paints over the TextView's text. Touch moves trace a
 * path that is drawn into that bitmap with a CLEAR paint, which punches transparent holes. On
 * finger lift, a sampled count of transparent pixels decides completion. After that the coat is no
 * longer drawn and touches go back to normal TextView handling.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Scratch card ("刮奖"): its text lies under a grey coat that the finger rubs off. When a finger
 * lifts with more than half of the coat gone, the rest is cleared and the listener is told, once.
 */
public class GuaJiangView extends TextView {

	private static final int COAT_COLOR = Color.parseColor("#c0c0c0");
	/**
	 * The comparison is strict, so exactly half cleared is not enough.
	 */
	private static final float COMPLETE_RATIO = 0.5f;

	private Bitmap mCoat;
	private Canvas mCoatCanvas;
	private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private boolean mComplete = false;
	private OnSwipCompleteListener mListener;

	public GuaJiangView(Context context) {
		this(context, null);
	}

	public GuaJiangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		mErasePaint.setStrokeWidth(20 * getResources().getDisplayMetrics().density);
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setOnSwipCompleteListener(OnSwipCompleteListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each size change builds a fresh, full coat, so earlier scratches are lost; after
		// completion no coat is made.
		if (w > 0 && h > 0 && !mComplete) {
			mCoat = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCoatCanvas = new Canvas(mCoat);
			mCoatCanvas.drawColor(COAT_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mComplete && mCoat != null) {
			canvas.drawBitmap(mCoat, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mComplete || mCoat == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The path restarts on each down, so separate strokes are not joined by a line.
				mPath.reset();
				mPath.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				mPath.lineTo(x, y);
				// The whole stroke so far is redrawn on each move, which is harmless: clearing an
				// already cleared pixel leaves it transparent.
				mCoatCanvas.drawPath(mPath, mErasePaint);
				break;
			case MotionEvent.ACTION_UP:
				mCoatCanvas.drawPath(mPath, mErasePaint);
				// Checked only on lift. mComplete routes later touches to super, so the listener
				// is told at most once.
				if (clearedRatio() > COMPLETE_RATIO) {
					mComplete = true;
					if (mListener != null) {
						mListener.onSwipComplete();
					}
				}
				break;
		}
		invalidate();
		return true;
	}

	/**
	 * Share of cleared pixels, counted on every 4th pixel of every 4th row.
	 */
	private float clearedRatio() {
		int w = mCoat.getWidth();
		int h = mCoat.getHeight();
		int total = 0;
		int cleared = 0;
		// A 400x200 coat gives 100 x 50 = 5000 samples, so completion needs more than 2500 of them
		// transparent.
		for (int y = 0; y < h; y += 4) {
			for (int x = 0; x < w; x += 4) {
				total++;
				if (Color.alpha(mCoat.getPixel(x, y)) == 0) {
					cleared++;
				}
			}
		}
		return total == 0 ? 0 : (float) cleared / total;
	}

	/**
	 * Told when the coat has been scratched off.
	 */
	public interface OnSwipCompleteListener {
		void onSwipComplete();
	}
}
