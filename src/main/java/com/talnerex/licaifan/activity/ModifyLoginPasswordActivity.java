/*
 * Validates a login password change form and submits it to the server. onCreate binds the three
 * password fields and the confirm button, and wires the button to modifyLoginPassword. It also
 * sets up the toolbar with a back arrow. modifyLoginPassword runs a fixed chain of input checks
 * and stops at the first failure with a toast; only when all pass does it call ApiEngine. On
 * success the screen closes, and on a server error or network failure it stays open with a toast.
 */
package com.talnerex.licaifan.activity;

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

public class ModifyLoginPasswordActivity extends UmengAnalysisActivity {

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmNewPassword;
    private Button mBtnConfirmModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_password);
        bindView();
        // Listener binding needs the fields found just above, so bindView must run first or
        // mBtnConfirmModify is null here.
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mEtOldPassword = (EditText) findViewById(R.id.modify_login_pwd_oldpwd_et);
        mEtNewPassword = (EditText) findViewById(R.id.modify_login_pwd_newpwd_et);
        mEtConfirmNewPassword = (EditText) findViewById(R.id.modify_login_pwd_confirmpwd_et);
        mBtnConfirmModify = (Button) findViewById(R.id.btn_modify);
    }

    private void bindListener() {
        mBtnConfirmModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyLoginPassword();
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when no bar is set, so the title and back arrow are
        // only applied when one exists.
        if (actionBar != null) {
            actionBar.setTitle("修改登录密码");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Checks run in this order, each returning on failure: old password empty, new password empty,
     * new password equal to one rejected value, length out of range, old equal to new, and new
     * differing from the confirmation. Every comparison uses trimmed text, so whitespace-only
     * input counts as empty.
     */
    private void modifyLoginPassword() {
        if (mEtOldPassword.getText() == null || mEtOldPassword.getText().toString().trim().isEmpty()) {
            ToastUtils.s("原始登录密码不能为空");
            return;
        }

        if (mEtNewPassword.getText() == null || mEtNewPassword.getText().toString().trim().isEmpty()) {
            ToastUtils.s("新的登录密码不能为空");
            return;
        }

        if (mEtNewPassword.getText().toString().trim().equals("12345678")) {
            ToastUtils.s("您设置的密码过于简单，请重新设置");
            return;
        }

        // Length is measured after trimming. "  abcdefg  " becomes 7 characters and is rejected,
        // 16 characters pass, and 17 fail.
        if (mEtNewPassword.getText().toString().trim().length() < 8
                || mEtNewPassword.getText().toString().trim().length() > 16) {
            ToastUtils.s("登录密码由8-16位的数字、字母或字符组成");
            return;
        }

        if (mEtOldPassword.getText().toString().trim().equals(mEtNewPassword.getText().toString().trim())) {
            ToastUtils.s("旧密码和新密码不能相同");
            return;
        }

        if (!mEtNewPassword.getText().toString().trim().equals(mEtConfirmNewPassword.getText().toString().trim())) {
            ToastUtils.s("两次输入的新密码不一致");
            return;
        }

        // The new password is sent trimmed, while the old one is sent exactly as typed.
        ApiEngine.getInstance().updateLoginPassword(this, mEtOldPassword.getText().toString(), mEtNewPassword.getText().toString().trim(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                ToastUtils.s("修改登录密码成功");
                // Closing on success returns the user to the previous screen; errors leave the
                // form filled so it can be retried.
                finish();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ToastUtils.s("修改登录密码失败：" + errorResponse.getMsg());
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                ToastUtils.s("网络错误，请重试");
            }
        });
    }

    @Override
    protected String getPageName() {
        return "ModifyLoginPasswordActivity";
    }
}
