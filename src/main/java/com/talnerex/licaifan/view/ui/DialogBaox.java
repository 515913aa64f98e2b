/*
 * A dialog built from a fixed layout with a title, a content text and one button. The setters
 * store the strings, and onCreate copies them into the views, so they must be set before the
 * dialog is first created.
 */
package com.talnerex.licaifan.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norterel.licaifan.R;

public class DialogBaox extends Dialog{

	private String title_s;
	private String content_s;
	private Button clickBtn;
	private TextView title;
	private TextView content;
	public DialogBaox(Context context) {
		super(context);
	}
	public DialogBaox(Context context,int theme){
		super(context,theme);
	}
	public DialogBaox(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clf);
		
		clickBtn=(Button) findViewById(R.id.clickbtn);
		title=(TextView) findViewById(R.id.title);
		content=(TextView) findViewById(R.id.content);
		
		title.setText(title_s);
		content.setText(content_s);
		
	}

	/**
	 * Looks up the button in the content that onCreate inflates, so call this after the dialog has
	 * been created.
	 */
	public void setOnPositiveListener(View.OnClickListener l){
		clickBtn=(Button) findViewById(R.id.clickbtn);
		clickBtn.setOnClickListener(l);
	}
	
	public void setOnNegativeListener(){
		
	}
	
	/**
	 * Overloads Dialog's setTitle for String arguments, so the text goes to the layout's title
	 * view rather than to the window title.
	 */
	public void setTitle(String t){
		title_s=t;
	}
	
	public void setContent(String c){
		content_s=c;
	}
}
