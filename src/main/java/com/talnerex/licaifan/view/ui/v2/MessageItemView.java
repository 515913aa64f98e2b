/*
 * Binds one UserMessage into a list row showing an unread marker, the content and the time.
 * Tapping the row opens the single-message screen and passes it the whole record.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.BaseActivity;
import com.talnerex.licaifan.activity.v2.NoticeSingleActivity_;
import com.talnerex.licaifan.bean.vo.UserMessage;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_message_view)
public class MessageItemView extends RelativeLayout{
	
	@ViewById(R.id.iv_read)
	protected ImageView iv_read;
	@ViewById(R.id.tv_content)
	protected TextView tv_content;
	@ViewById(R.id.tv_date)
	protected TextView tv_date;
	
	private Context context;
	
	private UserMessage info;
	
	public MessageItemView(Context context){
		super(context);
		this.context = context;
	}
	
	public void setUpItemView(UserMessage info){
		this.info=info;
		// A read flag of "0" shows the marker and "1" hides it. Any other value leaves the
		// visibility as it was, which on a reused row may come from an earlier record.
		if("0".equals(info.getRead())){
			iv_read.setVisibility(View.VISIBLE);
		}else if("1".equals(info.getRead())){
			iv_read.setVisibility(View.INVISIBLE);
		}
		
		tv_content.setText(info.getContent());
		tv_date.setText(info.getAt());
	}
	
	@Click(R.id.rl_all)
	void enterSingleMessage(){
		// The marker is hidden on screen only; the bound record's read flag is not changed here.
		// The record is passed under the key "message", and the context must be a BaseActivity for
		// the cast to succeed.
		iv_read.setVisibility(View.INVISIBLE);
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", info);
		((BaseActivity)context).openActivity(NoticeSingleActivity_.class, bundle, 0);
	}
}
