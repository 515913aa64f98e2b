/*
 * Runs a two-step password recovery inside one fragment container. onCreate sets up the toolbar,
 * then builds both step fragments and a FragmentController that starts on step 1 in REPLACE mode.
 * Both fragments share a listener that reports whichever one is displayed, which keeps the
 * controller's current fragment in step with the screen. startNextStep reads that current fragment
 * to move from step 1 to step 2, or to finish after step 2. The mobile number and verify code are
 * held here so the two steps can share them.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.BaseFragment;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.controller.FragmentController;
import com.talnerex.licaifan.fragment.ForgetLoginPasswordBaseFragment;
import com.talnerex.licaifan.fragment.ForgetLoginPasswordStep1Fragment;
import com.talnerex.licaifan.fragment.ForgetLoginPasswordStep2Fragment;

public class ForgetPasswordActivity2 extends UmengAnalysisActivity{

    /**
     * startNextStep relies on this controller's current fragment, which the display listener keeps
     * up to date.
     */
    private FragmentController<ForgetLoginPasswordBaseFragment> mFragmentController;
    private ForgetLoginPasswordStep1Fragment mStep1Fragment;
    private ForgetLoginPasswordStep2Fragment mStep2Fragment;

    /**
     * Null until a step calls setMobile; the value lives only as long as this activity instance.
     */
    private String mMobile;

    private String mVerifyCode;

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password2);
        initActivity();
        initFragment();
    }

    private void initActivity(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.forget_password_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("找回密码");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initFragment(){
        // A single listener serves both steps. It casts to ForgetLoginPasswordBaseFragment, so
        // only fragments of that type may be registered with it.
        BaseFragment.OnFragmentStatusChangedListener listener =
                new BaseFragment.OnFragmentStatusChangedListener() {
                    @Override
                    public void onDisplay(BaseFragment fragment) {
                        mFragmentController.setCurrentFragment(
                                (ForgetLoginPasswordBaseFragment) fragment);
                    }
                };

        mStep1Fragment = new ForgetLoginPasswordStep1Fragment();
        mStep1Fragment.setOnFragmentStatusChangedListener(listener);
        mStep2Fragment = new ForgetLoginPasswordStep2Fragment();
        mStep2Fragment.setOnFragmentStatusChangedListener(listener);
        // Step 1 is passed as the initial fragment and step 2 is added after it. startNextStep
        // reaches step 2 through turnToFragment(1), so this order matters.
        mFragmentController = new FragmentController<>(this,
                R.id.fragment_container, mStep1Fragment);
        mFragmentController.setType(FragmentController.Type.REPLACE);
        mFragmentController.addFragments(mStep2Fragment);
    }

    /**
     * The action depends on the fragment currently shown. If the current fragment is neither step,
     * the call does nothing.
     */
    public void startNextStep(){
        if (mFragmentController.getCurrentFragment().equals(mStep1Fragment)){
            mFragmentController.turnToFragment(1);
        } else if (mFragmentController.getCurrentFragment().equals(mStep2Fragment)){
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
