/*
 * A one-button dialog with a title and message, built from the dialog_clf layout. setTitle and
 * setContent only store strings, and onCreate copies them into the text views, so they must be set
 * before the dialog is first created. setOnPositiveListener looks up the button itself, so it
 * finds it only after onCreate has set the content view.
 */
package com.talnerex.licaifan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnerex.licaifan.R;

/**
 * 类功能说明：自定义dialog
 */
public class DialogBaox extends Dialog {

    private Button mBtnPositive;
    private String mContent;
    private TextView mTvContent;
    private TextView mTvTitle;
    private String mTitle;

    public DialogBaox(Context context) {
        super(context);
    }

    public DialogBaox(Context context, int theme) {
        super(context, theme);
    }

    public DialogBaox(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clf);
        // Replaces the theme's window background with plain white.
        getWindow().setBackgroundDrawableResource(R.color.white);
        mBtnPositive = (Button) findViewById(R.id.clickbtn);
        mTvTitle = (TextView) findViewById(R.id.title);
        mTvContent = (TextView) findViewById(R.id.content);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
    }

    public void setOnPositiveListener(View.OnClickListener l) {
        // Looked up again here because this can be called without relying on the field set in
        // onCreate; before onCreate the lookup has no content view to search.
        mBtnPositive = (Button) findViewById(R.id.clickbtn);
        mBtnPositive.setOnClickListener(l);
    }

    public void setOnNegativeListener() {

    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence). A
     * String argument chooses this version, which only stores the value and leaves the window
     * title alone.
     */
    public void setTitle(String t) {
        mTitle = t;
    }

    public void setContent(String c) {
        mContent = c;
    }
}
