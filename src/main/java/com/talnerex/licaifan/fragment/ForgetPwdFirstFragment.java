/*
 * Handles the first step of recovering a login password: entering a phone number and a
 * verification code. The send button validates the number and asks the user engine to send the
 * code. A successful CommonEvent swaps the phone icon to its success image. The title bar's right
 * button checks that both fields are filled and opens ForgetPwdSecondFragment with them. That
 * second step later posts a FinishFragmentEvent named "ForgetPwdFirstFragment", which closes this
 * screen's activity.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.engine.UserInfoEngine;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.event.FinishFragmentEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

/**
 * 忘记登陆密码账号验证页面
 *
 */
public class ForgetPwdFirstFragment extends BaseFragment{

    private UserInfoEngine engine;
    private TitleView title;
    /**
     * Switched to the success icon once the code has been sent.
     */
    private ImageView iv_verify_phone;
    private EditText et_mobile;
    private EditText et_vcode;
    private Button btn_send;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.forget_password_first);
    }

    @Override
    protected void initConfig() {
        engine = BeanFactory.getImpl(UserInfoEngine.class);
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.titleview);
        iv_verify_phone = (ImageView) parentView.findViewById(R.id.get_password_icon_phone);
        et_mobile = (EditText) parentView.findViewById(R.id.et_mobile);
        et_vcode = (EditText) parentView.findViewById(R.id.et_vcode);
        btn_send = (Button) parentView.findViewById(R.id.btn_send_code);
    }

    @Override
    protected void setListener() {
        btn_send.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The left text closes the activity. The right text ("下一步") moves to the password-setting
        // step.
        TitleManager.getInstance()
        .setTitleView(title)
        .configLtMRt("取消", "找回密码", "下一步")
        .pressLeftBack(getActivity())
        .pressRightTxtListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString().trim();
                String vcode = et_vcode.getText().toString().trim();
                if(mobile == null || mobile.length() == 0){
                    Toas.showShortToast(getActivity(), "请输入手机号");
                    return;
                }
                if(vcode == null || vcode.length() == 0){
                    Toas.showShortToast(getActivity(), "请输入验证码.");
                    return;
                }
                // The keys "mobile" and "vcode" must match those read in
                // ForgetPwdSecondFragment.initConfig. The code is only checked for being non-empty
                // here and is passed along unchanged.
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putString("vcode", vcode);
                SharedFragmentActivity.startFragmentActivity(getActivity(), ForgetPwdSecondFragment.class, bundle);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_send_code:
            String mobile = et_mobile.getText().toString().trim();
            if(mobile.length()==0){
                Toas.showShortToast(getActivity(), "请输入手机号.");
                return;
            }
            // Only the length is checked, not whether the characters are digits. A trimmed "12345"
            // is rejected, and any 11-character string is sent.
            if(mobile.length()==11){
                engine.sendForgottenLoginPasswordVerifyCode(getActivity(), mobile);
            }else{
                Toas.showShortToast(getActivity(), "手机号格式不正确.");
                return;
            }
            break;

        default:
            break;
        }
    }

    public void onEventMainThread(CommonEvent event){
        // Any CommonEvent reaching this subscriber is treated as the send-code result.
        if(event.getMsg().isSuccess()){
            Toas.showShortToast(getActivity(), "发送成功.");
            iv_verify_phone.setImageResource(R.drawable.lcf_icon_phone_success);
        }else{
            Toas.showShortToast(getActivity(), event.getMsg().getRspString());
            L.i("test", "error msg:"+event.getMsg().getRspString());
        }

    }
    
    public void onEventMainThread(FinishFragmentEvent event){
        // The activity is finished only when the event carries this class's simple name,
        // "ForgetPwdFirstFragment".
        if(ForgetPwdFirstFragment.class.getSimpleName().equals(event.getFragmentName())){
            getActivity().finish();
        }
    }
}
