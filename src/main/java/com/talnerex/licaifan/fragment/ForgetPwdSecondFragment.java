/*
 * Sets a new login password in the recovery flow. It takes the phone number and verification code
 * that ForgetPwdFirstFragment put in the intent extras. The title bar's right button validates the
 * two password fields and calls resetLoginPassword. A successful CommonEvent closes the previous
 * step through a FinishFragmentEvent, opens ForgetPwdSuccessFragment with the phone number and
 * finishes itself. A failed one only shows and logs the message.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import de.greenrobot.event.EventBus;

/**
 * 设置新密码页面
 *
 */
public class ForgetPwdSecondFragment extends BaseFragment{

    private UserInfoEngine engine;
    private TitleView title;
    private ImageView iv_set;
    private EditText et_pwd;
    private EditText et_confirm;
    /** 上个页面的参数 */
    private String mobile;
    /**
     * Stored only to be forwarded to resetLoginPassword. It is never shown or checked here.
     */
    private String vcode;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.forget_password_second);
    }

    @Override
    protected void initConfig() {
        // These keys must match the bundle built by ForgetPwdFirstFragment. The phone number is
        // also passed on to the success screen.
        mobile = getActivity().getIntent().getExtras().getString("mobile");
        vcode = getActivity().getIntent().getExtras().getString("vcode");
        engine = BeanFactory.getImpl(UserInfoEngine.class);
    }

    @Override
    protected void findViewById() {
        title = (TitleView) parentView.findViewById(R.id.titleview);
        iv_set = (ImageView) parentView.findViewById(R.id.get_password_icon_lock);
        et_pwd = (EditText) parentView.findViewById(R.id.et_pwd);
        et_confirm = (EditText) parentView.findViewById(R.id.et_confirm);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        TitleManager
        .getInstance()
        .setTitleView(title)
        .configLtMRt("上一步", "找回密码", "下一步")
        .pressLeftBack(getActivity())
        .pressRightTxtListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String pwd = et_pwd.getText().toString();
                    String confirm = et_confirm.getText().toString();
                    // Requires at least six characters without trimming, so spaces count. For
                    // example, "abc12" (5) is rejected and "abc123" (6) is accepted.
                    if (pwd == null || pwd.length() <= 5) {
                        Toas.showShortToast(getActivity(), "密码格式不正确");
                        return;
                    }
                    if (confirm == null || confirm.length() == 0) {
                        Toas.showShortToast(getActivity(), "确认密码输入不可为空");
                        return;
                    }
                    // The comparison is exact and case-sensitive. "Abc123" and "abc123" do not
                    // match.
                    if (!confirm.equals(pwd)) {
                        Toas.showShortToast(getActivity(), "两次输入的密码不一致.");
                        return;
                    }
                    // The argument order is code, phone, password, which differs from the order
                    // the fields are declared.
                    engine.resetLoginPassword(getActivity(), vcode, mobile, pwd);
                }
            });
    }

    @Override
    protected void processLogic() {
    }
    
    public void onEventMainThread(CommonEvent event){
        // The first recovery screen is closed by name before the success screen opens. Finishing
        // here then leaves the success screen as the only step of the flow this code has not
        // finished.
        if(event.getMsg().isSuccess()){
            Toas.showShortToast(getActivity(), "找回密码成功.");
            EventBus.getDefault().post(new FinishFragmentEvent("ForgetPwdFirstFragment"));
            
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            SharedFragmentActivity.startFragmentActivity(getActivity(), ForgetPwdSuccessFragment.class, bundle);
            getActivity().finish();
        }else{
            // On failure the user stays here and can correct the input and resubmit.
            Toas.showShortToast(getActivity(), event.getMsg().getRspString());
            L.i("test", "error msg:"+event.getMsg().getRspString());
        }
    }

}
