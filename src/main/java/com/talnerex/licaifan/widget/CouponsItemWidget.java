/*
 * Draws a coupon ticket. The filled shape in backcolor has half-elliptic notches cut into the left
 * and right edges, centred at 6/15 of the height. The name is centred near the top, the larger num
 * near the bottom, and a dashed line crosses between the notches. Every position is derived from
 * getWidth and getHeight on each draw, using integer arithmetic. The setters store values without
 * invalidating.
 */
package com.talnerex.licaifan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.Saber;

/**
 * 普通自定义view
 * 继承自View
 */
@SuppressLint("NewApi")
public class CouponsItemWidget extends View {
    Resources resources;
    private int width;
    private int height;
    private String backcolor = "#f35e3e";
    private Paint paint;
    /**
     * Field initialisers run after the View super constructor returns, so getContext() is already
     * set here. The dash pattern is 4dp drawn, 2dp gap.
     */
    private float paint_width = Saber.dip2px(getContext(), 4);
    private float unpaint_width = Saber.dip2px(getContext(), 2);
    private String name = "";
    private String num = "";

    public CouponsItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview();
    }

    public CouponsItemWidget(Context context) {
        super(context);
        initview();
    }

    public CouponsItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initview();
    }


    private void initview() {
        resources = this.getResources();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.width = this.getWidth();
        this.height = this.getHeight();

        paint = new Paint();
        paint.setAntiAlias(true);                                                                                                            //设置消除锯齿
        paint.setColor(Color.parseColor(backcolor));
        paint.setStrokeWidth(1);                                    //设置笔画
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        path.moveTo(0, 0);             //开始画图
       	// The left notch ellipse's bounding box is centred on (0, 6h/15) with radii 2w/25 and
       	// 2h/15. Starting at 270° and sweeping 180° clockwise traces its right half, so the notch
       	// bulges inward. For 250x150 it reaches x=20 between y=40 and y=80. forceMoveTo=false
       	// joins the arc to the preceding line.
       	path.lineTo(0, height * 4 / 15);
        Rect rect = new Rect(-width * 2 / 25, height * 4 / 15, width * 2 / 25, height * 8 / 15);
        path.arcTo(new RectF(rect), 270, 180, false);
        path.lineTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, height * 8 / 15);
        // The right notch box is centred on (w, 6h/15). The path climbs the right edge, so the arc
        // starts at 90° (bottom) and sweeps through the leftmost point 23w/25 to the top.
        Rect rect_b = new Rect(width * 23 / 25, height * 4 / 15, width * 27 / 25, height * 8 / 15);
        path.arcTo(new RectF(rect_b), 90, 180, false);
        path.lineTo(width, 0);                                      //结束画图
        path.close();                                               //封闭图形
        canvas.drawPath(path, paint);                               //将图形成像到主画布上

        paint.setColor(resources.getColor(R.color.white));                     //开始写字

        int textHeight = Saber.dip2px(getContext(), 11);                       //文字大小
        paint.setTextSize(textHeight);
        int fontwidth = (int) paint.measureText(getName(), 0, getName().length());    //获取文字宽度
        paint.setStyle(Paint.Style.FILL);
        // Horizontally centred. The baseline is at 3h/15 plus half the 11dp text size.
        canvas.drawText(getName(), width / 2 - fontwidth / 2, height * 3 / 15 + textHeight / 2, paint);

        int text_num_height = Saber.dip2px(getContext(), 16);
        paint.setTextSize(text_num_height);
        int text_num_width = (int) paint.measureText(getNum(), 0, getNum().length());
        // The 16dp num text's baseline sits at 23h/25 minus half its size. The paint is still
        // white from the name step.
        canvas.drawText(getNum(), width / 2 - text_num_width / 2, height * 23 / 25 - text_num_height / 2, paint);


        // The same paint is reused, so the dashed line is white. It runs from 3w/25 to 22w/25 at
        // 6h/15, level with the notch centres.
        paint.setStrokeWidth(Saber.dip2px(getContext(), 2));                       //设置笔画宽度
        paint.setStyle(Paint.Style.STROKE);
        PathEffect effect = new DashPathEffect(new float[]{paint_width, unpaint_width, paint_width, unpaint_width}, 1);
        paint.setPathEffect(effect);
        Path path_p = new Path();
        path_p.moveTo(width * 3 / 25, height * 6 / 15);
        path_p.lineTo(width * 22 / 25, height * 6 / 15);
        canvas.drawPath(path_p, paint);


        super.onDraw(canvas);
    }

    public String getBackcolor() {
        return backcolor;
    }

    public void setBackcolor(String backcolor) {
        this.backcolor = backcolor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
