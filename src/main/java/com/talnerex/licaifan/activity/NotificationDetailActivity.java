/*
 * Shows one user message in detail. The message passed in the intent extra "message" is displayed
 * at once. The server is then asked for the same message by its msg_id, and the views are refilled
 * only if the returned data is not equal to what is shown. The content container keeps its layout
 * visibility until fillData receives a non-null message, at which point it is made visible.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserMessage;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

public class NotificationDetailActivity extends UmengAnalysisActivity {

    private UserMessage mUserMessage;

    private View mViewContainer;//内容容器
    private TextView mTvTitle;//标题
    private TextView mTvTime;//时间
    private TextView mTvContent;//内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
    }

    private void bindView() {
        mViewContainer = findViewById(R.id.message_detail_view_container);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_message);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
    }

    private void bindListener() {

    }

    private void initData() {
        // setSupportActionBar in bindView must already have run, which the call order in
        // initActivity ensures.
        getSupportActionBar().setTitle("消息详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mUserMessage = (UserMessage) getIntent().getSerializableExtra("message");
        fillData();
        loadData();
    }

    /**
     * Does nothing while mUserMessage is null, so the container is not revealed when the intent
     * carries no message.
     */
    private void fillData() {
        if (mUserMessage != null) {
            mTvTitle.setText(mUserMessage.getTitle());
            mTvTime.setText(mUserMessage.getAt());
            mTvContent.setText(mUserMessage.getContent());
            mViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        ApiEngine.getInstance().getUserMessageDetail(this, mUserMessage.getMsg_id(), new ApiCallback<SingleResultResponse<UserMessage>>() {
            @Override
            public void onSuccess(SingleResultResponse<UserMessage> response) {
                super.onSuccess(response);
                // The equals comparison skips a redundant refill when the server copy matches the
                // one from the intent; a differing copy replaces mUserMessage and is redrawn.
                if (!mUserMessage.equals(response.getData())) {
                    mUserMessage = response.getData();
                    fillData();
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "NotificationDetailActivity";
    }
}
