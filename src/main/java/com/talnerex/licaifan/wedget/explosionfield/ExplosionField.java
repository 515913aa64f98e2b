/*
 * Each explode call takes the view's visible rect, moves it into this field's coordinates and
 * records a Burst with random particle paths. A ValueAnimator drives that burst's progress from 0
 * to 1 and removes it at the end, while onDraw paints every live burst, so several can overlap.
 * The field has to cover the exploding view, which attach2Window arranges. The view's own scale
 * and alpha are not restored here.
 */
package com.talnerex.licaifan.wedget.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Transparent layer over an activity's window. explode(view) shrinks and fades the view out while
 * a burst of particles flies from its place.
 */
public class ExplosionField extends View {

	/**
	 * The burst lasts 1024 ms; the view shrinks over DURATION / 6 = 170 ms (integer division)
	 * after a 100 ms delay.
	 */
	private static final long DURATION = 1024;
	private static final int PARTICLES = 48;
	/**
	 * Particle i gets COLORS[i % 4], so the 48 particles are split 12 per colour.
	 */
	private static final int[] COLORS = { Color.parseColor("#ff7e00"), Color.parseColor("#3ca0f0"),
			Color.parseColor("#e5004f"), Color.parseColor("#22b14c") };

	private final List<Burst> mBursts = new ArrayList<Burst>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random mRandom = new Random();
	private final int[] mLocation = new int[2];

	public ExplosionField(Context context) {
		super(context);
	}

	/**
	 * Adds a full-size field to the activity's window content and returns it.
	 */
	public static ExplosionField attach2Window(Activity activity) {
		// Added last to the content frame, so the field is drawn above the other children there.
		ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
		ExplosionField field = new ExplosionField(activity);
		rootView.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return field;
	}

	public void explode(final View view) {
		Rect r = new Rect();
		// A view with no visible part returns false here; then there is no burst and the view is
		// not animated.
		if (!view.getGlobalVisibleRect(r)) {
			return;
		}
		getLocationOnScreen(mLocation);
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);
		// The rect keeps the visible size but is moved to the view's top-left corner relative to
		// this field.
		r.offsetTo(viewLocation[0] - mLocation[0], viewLocation[1] - mLocation[1]);
		final Burst burst = new Burst(r);
		mBursts.add(burst);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Runs on the animator's thread, the UI thread, so onDraw sees a consistent
				// progress value.
				burst.progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mBursts.remove(burst);
				invalidate();
			}
		});
		animator.start();
		view.animate().setDuration(DURATION / 6).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Burst burst : mBursts) {
			float p = burst.progress;
			for (int i = 0; i < PARTICLES; i++) {
				mPaint.setColor(burst.colors[i]);
				// Alpha is set after setColor, which resets it to the colour's own alpha. At p =
				// 0.5 it is 127.
				mPaint.setAlpha((int) (255 * (1 - p)));
				float x = burst.cx + burst.dx[i] * p;
				// Particles move outward linearly plus a downward pull of gravity times p squared,
				// e.g. 240 px extra drop at the end at density 2.
				float y = burst.cy + burst.dy[i] * p + burst.gravity * p * p;
				// The particle radius shrinks to half by the end.
				canvas.drawCircle(x, y, burst.radius * (1 - p / 2), mPaint);
			}
		}
	}

	/** One explosion: particles leaving the centre of the exploded view. */
	private class Burst {
		final float cx, cy, radius, gravity;
		final float[] dx = new float[PARTICLES];
		final float[] dy = new float[PARTICLES];
		final int[] colors = new int[PARTICLES];
		float progress;

		Burst(Rect r) {
			cx = r.exactCenterX();
			cy = r.exactCenterY();
			float density = getResources().getDisplayMetrics().density;
			radius = 3 * density;
			gravity = 120 * density;
			// A 100x60 view at density 2 gives a reach of 100 + 80 = 180 px.
			float reach = Math.max(r.width(), r.height()) + 40 * density;
			for (int i = 0; i < PARTICLES; i++) {
				double angle = mRandom.nextDouble() * 2 * Math.PI;
				// Each particle travels between 30% and 100% of the reach, here 54 to 180 px.
				float distance = reach * (0.3f + 0.7f * mRandom.nextFloat());
				dx[i] = (float) (Math.cos(angle) * distance);
				dy[i] = (float) (Math.sin(angle) * distance);
				colors[i] = COLORS[i % COLORS.length];
			}
		}
	}
}
