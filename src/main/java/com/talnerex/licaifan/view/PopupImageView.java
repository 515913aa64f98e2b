/*
 * Image view that clips its drawing to a rounded shape with a 3 dp radius: all four corners
 * rounded when fourRound is set, otherwise only the top two. The clip path is built on the first
 * onDraw from the measured size and then reused, so setFourRound and the final size must be in
 * place before the view first draws.
 */
package com.talnerex.licaifan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talnerex.licaifan.utils.Saber;

public class PopupImageView extends ImageView {
    private boolean fourRound;
	public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
	Context context;
	Paint paint;
	Path path;
	private int mRadius;

	public PopupImageView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public PopupImageView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}

	public PopupImageView(Context context) {
		super(context);
		this.context=context;
		init();
	}

	public void init(){
		mRadius=Saber.dip2px(context, 3);
		// Software layer, since clipping to a non-rectangular path is not supported by hardware
		// rendering on older Android versions.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Turns on anti-aliasing and bitmap filtering for what is drawn through the canvas,
		// smoothing the clipped image.
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
	}

	@SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas cns) {
		float mHeight = getMeasuredHeight();
		float mWidth = getMeasuredWidth();
		// Built once; later size changes or setFourRound calls do not rebuild it.
		if(path==null){
			path=new Path();
			if(isFourRound()){
			    path.addRoundRect(new RectF(0, 0, mWidth,  mHeight),mRadius,mRadius, Path.Direction.CW);
            } else {
                // Traces the top-left arc, the top edge and the top-right arc, then the square
                // bottom corners back to the start.
                path.moveTo(0, mRadius);
                path.addArc(new RectF(0, 0, mRadius * 2, mRadius * 2), 180,90);
                path.lineTo(mWidth-mRadius, 0);
                path.addArc(new RectF(mWidth-mRadius*2,0,mWidth,mRadius*2), 270, 90);
                path.lineTo(mWidth, mHeight);
                path.lineTo(0, mHeight);
                path.lineTo(0, mRadius);
            }
            path.close();
        }
        // Restoring to the count taken before save drops both clips before the canvas goes back to
        // the caller.
        int saveCount = cns.getSaveCount();
        cns.save();
        cns.clipPath(path);
        cns.setDrawFilter(mPaintFlagsDrawFilter);
        // REPLACE discards any earlier clip, including one set by the parent, and keeps only the
        // path.
        cns.clipPath(path, Region.Op.REPLACE);
        super.onDraw(cns);
        cns.restoreToCount(saveCount);
    }

    public boolean isFourRound() {
        return fourRound;
    }

    public void setFourRound(boolean fourRound) {
        this.fourRound = fourRound;
    }
}
