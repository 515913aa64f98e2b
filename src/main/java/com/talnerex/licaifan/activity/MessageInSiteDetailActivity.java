/*
 * Shows one in-site message. The object passed in the message_in_site serializable extra is
 * displayed at once, and then its detail is fetched by id. The views are filled again only if the
 * fetched object differs by equals. bindView must run before initData, because initData uses the
 * action bar that bindView sets up.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.MessageInSiteInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

public class MessageInSiteDetailActivity extends UmengAnalysisActivity {

    private View mViewContainer;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;

    private MessageInSiteInfo mMessageInSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_in_site_detail);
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
        // setSupportActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
    }

    private void bindListener() {

    }

    private void initData() {
        getSupportActionBar().setTitle("站内信详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast assumes the extra was stored as a MessageInSiteInfo.
        mMessageInSite = (MessageInSiteInfo) getIntent()
                .getSerializableExtra("message_in_site");
        fillData();

        loadData();
    }

    private void fillData() {
        // With no message the text views stay unset and the container is not made visible.
        if (mMessageInSite != null) {
            mTvTitle.setText(mMessageInSite.getTitle());
            mTvTime.setText(mMessageInSite.getAddtime());
            mTvContent.setText(mMessageInSite.getContent());

            mViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Reads the id of mMessageInSite, so it relies on the extra having been present.
        ApiEngine
                .getInstance()
                .getMessageInSiteDetail(
                        this,
                        mMessageInSite.getId(),
                        new ApiCallback<SingleResultResponse<MessageInSiteInfo>>() {
                            @Override
                            public void onSuccess(SingleResultResponse<MessageInSiteInfo> messageInSiteInfoSingleResultResponse) {
                                super.onSuccess(messageInSiteInfoSingleResultResponse);
                                // equals decides whether to refill; when the fetched data matches
                                // what is already shown, the views are left alone.
                                if (!mMessageInSite
                                        .equals(messageInSiteInfoSingleResultResponse
                                                .getData())) {
                                    mMessageInSite = messageInSiteInfoSingleResultResponse
                                            .getData();
                                    fillData();
                                }
                            }
                        });
    }

    @Override
    protected String getPageName() {
        // Overrides the base class hook with a fixed page name.
        return "MessageInSiteDetailActivity";
    }
}
