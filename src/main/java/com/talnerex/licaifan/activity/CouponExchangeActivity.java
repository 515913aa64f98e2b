/*
 * Redeems a coupon exchange code typed by the user. The user id is read once from SPS when the
 * screen opens. Tapping commit trims the code and rejects an empty one locally; otherwise it sends
 * the code and user id through ApiEngine. The callback reports the outcome in a toast: success
 * shows the returned coupon name and closes the screen, a server error shows the server's message,
 * and a network failure asks the user to try again.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;

/**
 * 兑换优惠券
 */
public class CouponExchangeActivity extends UmengAnalysisActivity {

    private EditText et_content;
    private Button commit_bt;
    private Toolbar toolbar;
    private String mUserId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_exchange);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        et_content = (EditText) findViewById(R.id.et_content);
        commit_bt = (Button) findViewById(R.id.commit_bt);
        // The toolbar is only looked up here; initView, which runs later, installs it as the
        // action bar.
        toolbar = (Toolbar) findViewById(R.id.tb_include);
    }

    private void bindListener() {
        commit_bt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                exchangeCoupon();
            }
        });
    }

    private void initData() {
        // Read once, so if the signed-in user changes while this screen is open, the change is not
        // picked up.
        mUserId = SPS.getUserId();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("兑换优惠券");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void exchangeCoupon() {
        // Because of the trim, input made only of spaces counts as empty and never reaches the
        // server.
        String code = et_content.getText().toString().trim();
        if (code.length() == 0) {
            ToastUtils.s("输入的兑换码不能为空");
        } else {
            ApiEngine.getInstance().exchangeCoupon(this, code, mUserId,
                    new ApiCallback<SingleResultResponse<String>>() {
                        @Override public void onSuccess(SingleResultResponse<String>
                                                                stringSingleResultResponse) {
                            // The base callback's handling runs before the toast and finish.
                            super.onSuccess(stringSingleResultResponse);
                            String name = stringSingleResultResponse.getData();
                            ToastUtils.s("成功兑换:" + name);
                            // The screen closes only on success, so after an error the typed code
                            // stays in place and the user can correct it.
                            CouponExchangeActivity.this.finish();
                        }

                        @Override public void onError(ErrorResponse errorResponse) {
                            super.onError(errorResponse);
                            ToastUtils.s("兑换失败：" + errorResponse.getMsg());
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            ToastUtils.s("网络错误，请重新兑换");
                        }
                    });
        }
    }

    @Override protected String getPageName() {
        return "CouponExchangeActivity";
    }

}
