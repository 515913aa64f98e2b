/*
 * Draws a dashed half-ring gauge whose filled part grows from the left end toward the right.
 * onDraw first paints the whole upper half in the base colour, then the progress slice on top.
 * Each helper does this by clipping the canvas to a path and stroking a full circle through the
 * clip. startProgress raises the shared count on a background thread and asks for a redraw after
 * each step.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.utils.Saber;

public class LCFCircleView extends View {

    /**
     * Progress in percent, written by the startProgress thread and read by onDraw on the UI
     * thread; volatile so the drawing sees the newest value.
     */
    private volatile int count = 0;
    private float height,width;

    /**
     * With the dash effect, this 12dp stroke shows as ticks across the ring rather than a solid
     * band.
     */
    private float mStrokeWidth;
    private float paint_width;
    private float unPaintWidth;
    private PathEffect mPathEffect;

    private Paint mPaint;
    private final static int COLOR_BASE = 0xfff3f3f3;
    private final static int COLOR_NORMAL= 0xfff35e3e;

    public LCFCircleView(Context context ,AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mStrokeWidth = Saber.dip2px(getContext(),12);
        paint_width = Saber.dip2px(getContext(),3);
        unPaintWidth = Saber.dip2px(getContext(),2);
        // 3dp drawn, 2dp skipped, repeated along the circle, with a phase of 1.
        mPathEffect = new DashPathEffect(new float[]{paint_width, unPaintWidth,paint_width,unPaintWidth},1);
        mPaint = new Paint();
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mPathEffect);
        // Renders the view in a software layer; the clipPath catches below fall back the same way.
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // The centre is the bottom middle and the radius is half the width, so the 180 to 360
        // degree sweep is the upper half.
        getBaseArc(canvas,width/2, height,width/2,180,360,mPaint);
        // Integer math: count 50 gives 180*50/100+180 = 270, a 90 degree slice from the left end
        // to the top; count 100 gives 360, the full half.
        getProgressArc(canvas,width/2, height,width/2,180,(180*count/100)+180,mPaint);
    }

    private void getBaseArc(Canvas canvas, float o_x, float o_y,float r,float start,float end,Paint paint) {
        paint.setColor(COLOR_BASE);
        RectF rect = new RectF(o_x - r,o_y-r,o_x + r, o_y + r);
        Path path = new Path();
        path.addArc(rect,start,end-start);
        try {
            // If clipPath is refused, the view switches to a software layer for later frames, and
            // this frame is drawn unclipped.
            canvas.clipPath(path);
        } catch (UnsupportedOperationException e) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Only the part of the circle's stroke that lies inside the closed arc region is drawn.
        canvas.drawCircle(o_x,o_y,r,paint);
    }

    private void getProgressArc(Canvas canvas,float o_x, float o_y,float r,float start,float end,Paint paint){
        paint.setColor(COLOR_NORMAL);
        RectF rect = new RectF(o_x - r,o_y-r,o_x + r, o_y + r);
        Path path = new Path();
        path.moveTo(o_x,o_y);
        // The triangle from the centre to both arc ends, together with the arc's own contour,
        // fills the pie slice between start and end.
        path.lineTo((float) (o_x+r * Math.cos(start * Math.PI / 180)),(float) (o_y+r * Math.sin(start * Math.PI / 180)));
        path.lineTo((float) (o_x+r * Math.cos(end * Math.PI / 180)),(float) (o_y+r * Math.sin(end * Math.PI / 180)));
        path.addArc(rect,start,end-start);
        try {
            // No save or restore is done, so this clip intersects the base arc's clip and the
            // slice stays inside the half-disk.
            canvas.clipPath(path);
        } catch (UnsupportedOperationException e) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        canvas.drawCircle(o_x,o_y,r,paint);
    }

    /**
     * Waits 700 ms, then adds 1 every 20 ms; for example, progress 50 from count 0 takes about 700
     * + 50*20 = 1700 ms. count is never reset, so a target at or below the current count changes
     * nothing.
     */
    public void startProgress(final int progress) {
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(700);
                while (count< progress) {
                    SystemClock.sleep(20);
                    // The check is repeated under the lock so that threads from repeated calls
                    // never push count past their own target.
                    synchronized (LCFCircleView.this) {
                        if (count >= progress) {
                            break;
                        }
                        count ++;
                    }
                    postInvalidate();
                }
            }
        }.start();
    }


}
