/*
 * Shows one user message in full. initConfig reads the UserMessage from the hosting activity's
 * intent extra "message", and initView sets up the title bar and fills the content, title and time
 * views from it. Tapping the content text closes the activity. initView dereferences message, so
 * the activity must be started with that extra.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

public class UserMessageItemFragment extends BaseFragment {

	private TitleView title;
	private TextView tv;
	private TextView tv_title;
	private TextView tv_time;
	private UserMessage message;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_user_message_item);
	}

	@Override
	protected void initConfig() {
		message = (UserMessage)getActivity().getIntent().getSerializableExtra("message");
	}

	@Override
	protected void findViewById() {
		title = (TitleView)parentView.findViewById(R.id.titleview);
		tv = (TextView)parentView.findViewById(R.id.tv_message);
		tv_title = (TextView)parentView.findViewById(R.id.tv_title);
		tv_time = (TextView)parentView.findViewById(R.id.tv_time);
	}

	@Override
	protected void setListener() {
		// The fragment itself is the click listener, and onClick routes by view id.
		tv.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		TitleManager.getInstance().setTitleView(title)
		.configLLM(R.drawable.lcf_icon_backicon, "返回", "消息详情")
		.pressLeftBack(getActivity());
		
		tv.setText(message.getContent());
		tv_title.setText(message.getTitle());
		tv_time.setText(message.getAt());
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_message:
			// Tapping the message body closes the hosting activity.
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
