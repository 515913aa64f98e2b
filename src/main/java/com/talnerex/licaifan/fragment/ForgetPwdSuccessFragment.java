/*
 * Shows the final screen of password recovery, displaying the phone number passed under "mobile".
 * Its only action, the title bar's right button, opens the login activity and finishes this one.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

/**
 *找回密码成功
 *
 */
public class ForgetPwdSuccessFragment extends BaseFragment{

    private TitleView title;
    private TextView tv_account;
    /** 用户名 */
    private String mobile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.forget_password_success);

    }

    @Override
    protected void initConfig() {
        // Filled by ForgetPwdSecondFragment. initView needs it, so initConfig must run first.
        mobile = getActivity().getIntent().getExtras().getString("mobile");
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.titleview);
        tv_account = (TextView) parentView.findViewById(R.id.tv_account);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // Only a title and a right button are configured, so this screen sets no back action of
        // its own.
        TitleManager.getInstance()
        .setTitleView(title)
        .configMRt("找回密码", "完成")
        .pressRightTxtListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Login is started before finishing so the user lands there rather than on an
                // earlier screen.
                getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
                getActivity().finish();
            }
        });
        tv_account.setText(mobile);
    }

    @Override
    protected void processLogic() {

    }

}
