/*
 * Draws a coupon corner tag: a band in backcolor lying above the view's top-left to bottom-right
 * diagonal, with tagcontent written in white along that diagonal. All geometry is recomputed from
 * the current width and height on every onDraw. The setters only store values and do not
 * invalidate, so a change shows on the next redraw.
 */
package com.talnerex.licaifan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.Saber;

/**
 * 优惠券类型
 * 继承自View
 */
@SuppressLint("NewApi")
public class CouponsItemTag extends View {
    Resources resources;
    private int width;
    private int height;
    private Paint paint;
    private String backcolor = "#f35e3e";
    private String tagcontent = "加息券";

    public CouponsItemTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CouponsItemTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponsItemTag(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        resources = this.getResources();
        // On API levels below 16, hardware-accelerated canvases do not support drawTextOnPath, so
        // the view is switched to a software layer there.
        if (Build.VERSION.SDK_INT < 16) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.width = this.getWidth();
        this.height = this.getHeight();

        paint = new Paint();
        paint.setAntiAlias(true);                                                                                                            //设置消除锯齿
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so a bad
        // setBackcolor value only fails here, at draw time.
        paint.setColor(Color.parseColor(backcolor));
        paint.setStrokeWidth(1);                                    //设置笔画
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // Vertices (0,0), (w,h), (w,38h/87) and (58w/104,0), all in integer math. For a 104x87
        // view this gives (0,0), (104,87), (104,38) and (58,0).
        path.moveTo(0, 0);
        path.lineTo(width, height);
        path.lineTo(width, height * 38 / 87);
        path.lineTo(width * 58 / 104, 0);
        path.close();
        canvas.drawPath(path, paint);

        int textHeight = Saber.dip2px(getContext(), 8);                       //文字大小
        paint.setTextSize(textHeight);
        int fontwidth = (int) paint.measureText(getTagcontent(), 0, getTagcontent().length());    //获取文字宽度
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resources.getColor(R.color.white));

        Path cP = new Path();                                                  //开始计算文字位置
        // Integer division happens before the float conversion. l is the distance from the origin
        // to (56w/104, 48h/87), e.g. about 73.8 px for a 104x87 view. The text's middle is placed
        // that far along the diagonal by using l minus half the text width as the horizontal
        // offset.
        float x = width * 56 / 104;
        float y = height * 48 / 87;
        double l = Math.sqrt(x * x + y * y);//计算中心点
        int ch = height * 6 / 87 + textHeight / 2;
        // sqrt(ch*ch) is just |ch|. Passing it negated as the vertical offset lifts the text above
        // the diagonal by 6h/87 plus half the 8dp text size.
        double dh = Math.sqrt(ch * ch);
        cP.moveTo(0, 0);
        cP.lineTo(width, height);
        cP.close();
        canvas.drawTextOnPath(getTagcontent(), cP, (float) (l - fontwidth / 2), -(float) dh, paint);

        super.onDraw(canvas);
    }

    public String getBackcolor() {
        return backcolor;
    }

    public void setBackcolor(String backcolor) {
        this.backcolor = backcolor;
    }

    public String getTagcontent() {
        return tagcontent;
    }

    public void setTagcontent(String tagcontent) {
        this.tagcontent = tagcontent;
    }


}
