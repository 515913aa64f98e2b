/*
 * Collects free-text feedback and submits it to the backend. onCreate inflates the layout, then
 * initActivity binds the views, wires the submit button and sets up the toolbar. A tap on submit
 * runs sendFeedback, which rejects blank input, appends the device OS release and model, and posts
 * the text through ApiEngine. The callback shows a toast for each outcome and closes the screen
 * only on success.
 */
package com.talnerex.licaifan.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.ToastUtils;

/**
 * 意见反馈
 * <p>
 * 这里需要进行网络请求，将用户反馈的意见提交到后台
 */

public class FeedbackActivity extends UmengAnalysisActivity {

    private Button mBtnSendFeedback; //提交反馈
    private EditText mEtFeedBack;  //反馈的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initActivity();
    }

    /**
     * bindView must run first, because bindListener and initView both use the fields it assigns.
     */
    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mEtFeedBack = (EditText) findViewById(R.id.et_content);
        mBtnSendFeedback = (Button) findViewById(R.id.about_suggest_commit_bt);
    }

    private void bindListener() {
        mBtnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("意见反馈");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 发送反馈
     */
    private void sendFeedback() {
        // Whitespace-only input counts as empty: "   " trims to length 0, so a toast asks for
        // content and no request is sent.
        if (mEtFeedBack.getText().toString().trim().length() == 0) {
            ToastUtils.s("请输入反馈内容");
            return;
        }
        // The untrimmed text is what gets sent, so any leading or trailing spaces stay in the
        // submission.
        String proposal = mEtFeedBack.getText().toString();
        // Example: "slow" typed on a device reporting release 9 and model X becomes
        // "slow-version:9-model:X".
        proposal += 	"-version:"+ Build.VERSION.RELEASE +
                        "-model:"+Build.MODEL;
        ApiEngine.getInstance().feedback(this, proposal, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Each override calls super first so the shared ApiCallback handling still runs
                // before the screen-specific toast.
                super.onSuccess(baseResponse);
                ToastUtils.s("提交成功，感谢您的反馈建议");
                // Only success closes the screen. On an error or a network failure it stays open
                // with the text intact, so the user can submit again.
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("提交反馈失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int errorCode, String msg) {
                super.onFailure(t, errorCode, msg);
                ToastUtils.s("网络错误，请重试");
            }
        });
    }

    @Override
    protected String getPageName() {
        return "FeedbackActivity";
    }
}
