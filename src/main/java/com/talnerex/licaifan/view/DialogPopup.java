/*
 * A full-screen promotional pop-up that shows a network image, an optional text button and a close
 * icon. onCreate inflates dialog_popup and caches the views, so each setter that touches a view
 * works only after the dialog has been created, for example after show. hasBtn chooses which of
 * two image views is shown and loaded, each with its own setFourRound flag and placeholder
 * drawable. show stretches the window to match its parent in both directions.
 */
package com.talnerex.licaifan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.utils.PicassoUtils;

/**
 * 类功能说明：活动弹窗广告界面
 */
public class DialogPopup extends Dialog{
    private Context context;
    private TextView name;//按钮
    private ImageView close_iv;//关闭图片
    private PopupImageView image_btn_iv;//有按钮的图片
    private PopupImageView image_nobtn_iv;//无按钮的图片
    /**
     * Decides which image view loadImageFromUrl uses; it is read only there, so it must be set
     * before that call.
     */
    private boolean hasBtn;

    public DialogPopup(Context context){
        // Uses R.style.Dialog when no theme is given.
        super(context, R.style.Dialog);
        this.context = context;
    }

    public DialogPopup(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup);

        name = (TextView) findViewById(R.id.name_tv);
        close_iv = (ImageView) findViewById(R.id.close_iv);
        image_btn_iv = (PopupImageView) findViewById(R.id.image_btn_iv);
        image_nobtn_iv = (PopupImageView) findViewById(R.id.image_nobtn_iv);
    }

    //设置按钮可点击或不可点击
    public void setBtnClickable(boolean clickable){
        name.setClickable(clickable);
    }
    //设置图片可点击或不可点击
    public void setImageClickable(boolean clickable){
        image_btn_iv.setClickable(clickable);
    }

    //设置按钮是否可见
    public void setBtnVisibility(int visibility){
        name.setVisibility(visibility);
    }

    //设置按钮监听
    public void setBtnClickListener(View.OnClickListener l){
        // The listener is attached only if the button is clickable at this moment, so
        // setBtnClickable must be called first. If it is not clickable, no listener is set and the
        // button stays unclickable.
        if(name.isClickable()) name.setOnClickListener(l);
    }

    //设置关闭点击监听
    public void setCloseListener(View.OnClickListener l){
        close_iv.setOnClickListener(l);
    }

    //设置按钮背景
    public void setTextBackground(String parseColor) {
        int bgcolor;//按钮背景
        try{
            // An unparsable color string is reported to analytics and replaced by a fixed fallback
            // color.
            bgcolor = Color.parseColor(parseColor);
        }catch(IllegalArgumentException e){
            MobclickAgent.reportError(context,"活动弹窗的后台颜色又传错啦！！！");
            bgcolor = 0xfff35e3e;
        }
        name.setBackgroundColor(bgcolor);

    }

    //设置按钮文字
    public void setName(String btn_txt) {
        name.setText(btn_txt);
    }


    //设置图片
    public void loadImageFromUrl(String url) {
        // Shows one image view and hides the other before loading, so only the view chosen by
        // hasBtn receives the image.
        if(hasBtn){
            image_btn_iv.setVisibility(View.VISIBLE);
            image_nobtn_iv.setVisibility(View.GONE);
            image_btn_iv.setFourRound(false);
            PicassoUtils.loadNetImageWithOkHttp(context, url, image_btn_iv, R.drawable.popup_image);
        }else{
            image_btn_iv.setVisibility(View.GONE);
            image_nobtn_iv.setVisibility(View.VISIBLE);
            image_nobtn_iv.setFourRound(true);
            PicassoUtils.loadNetImageWithOkHttp(context,url,image_nobtn_iv,R.drawable.popup_image_nobtn);
        }

    }

    //设置图片监听
    public void setImageListener(View.OnClickListener l){
        // The listener is attached only when the no-button image is not currently clickable.
        // setImageClickable changes the other image view, so it does not affect this check.
        if(!image_nobtn_iv.isClickable()) image_nobtn_iv.setOnClickListener(l);
    }

    //显示
    @Override
    public void show() {
        // The layout is set after super.show() because the window is sized once the dialog is
        // showing; -1 is MATCH_PARENT for both width and height.
        super.show();
        Window dialogWindow = getWindow();
        if(dialogWindow != null)
            dialogWindow.setLayout(-1,-1);
    }

    //判断是否有按钮
    public boolean isHasBtn() {
        return hasBtn;
    }

    //设置是否有按钮
    public void setHasBtn(boolean hasBtn) {
        this.hasBtn = hasBtn;
    }
}
