/*
 * Runs the second step of resetting a login password. It checks the new password locally and sends
 * it to the server along with the mobile and verification code that step one stored on the host
 * activity, then advances the activity on success. Server errors and network failures are reported
 * with toasts and leave the user on this step.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.ToastUtils;

public class ForgetLoginPasswordStep2Fragment extends ForgetLoginPasswordBaseFragment {

    private EditText mEtPassword;
    private EditText mEtConfirmPassword;

    Button mBtnNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forget_login_password_step_2, container, false);
        initFragment(v);
        return v;
    }

    @Override
    protected String getPageName() {
        return "ForgetPasswordStep2Fragment";
    }

    private void initFragment(View v) {
        mEtPassword = (EditText) v.findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText) v.findViewById(R.id.et_confirm_password);
        mBtnNext = (Button) v.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetLoginPassword();
            }
        });
    }

    private void resetLoginPassword() {
        // Passwords are read untrimmed, so leading or trailing spaces count toward the length and
        // must match in both fields.
        String password = mEtPassword.getText().toString();
        String confirmPassword = mEtConfirmPassword.getText().toString();
        // The checks run in order and stop at the first failure: a length from 8 to 16 characters,
        // then the one rejected value, then equality with the confirmation. For example, a
        // 7-character entry is rejected on length before the match is checked.
        if (password.length() < 8 || password.length() > 16) {
            ToastUtils.s("密码格式不正确，新密码需为8-16位");
            return;
        }
        if (password.equals("12345678")) {
            ToastUtils.s("您设置的密码过于简单，请重新设置");
            return;
        }
        if (!confirmPassword.equals(password)) {
            ToastUtils.s("两次输入的密码不一致.");
            return;
        }
        // mActivity is set in onActivityCreated, which comes before any click, so the mobile and
        // code stored by step one can be read here.
        ApiEngine.getInstance().resetLoginPassword(mActivity.getMobile(), password, mActivity.getVerifyCode(), new
                ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                ToastUtils.s("找回密码成功");
                mActivity.startNextStep();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("重设密码失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，请重试");
            }
        });
    }
}
