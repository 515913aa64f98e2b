/*
 * Runs a two-step registration inside one container, swapping step fragments through a
 * FragmentController in replace mode. A shared listener keeps the controller's current fragment in
 * step with whichever fragment reports it is displayed. startNextStep uses that current fragment
 * to choose what to do next. After step 2 it marks the user as logged in and opens the gesture
 * screen. The result of that screen decides whether the success web page opens. The mobile number
 * and password are kept here through public accessors.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.BaseFragment;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.controller.FragmentController;
import com.talnerex.licaifan.fragment.RegisterBaseFragment;
import com.talnerex.licaifan.fragment.RegisterStep1Fragment;
import com.talnerex.licaifan.fragment.RegisterStep2Fragment;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.SPS;

public class RegisterActivity extends UmengAnalysisActivity {

    /**
     * Step 1 is passed as the initial fragment and step 2 is added afterwards; startNextStep
     * reaches step 2 by index 1.
     */
    private FragmentController<RegisterBaseFragment> mFragmentController;

    private RegisterStep1Fragment mStep1Fragment;
    private RegisterStep2Fragment mStep2Fragment;

    private String mMobile;
    private String mPassword;

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initActivity();
        initFragment();
    }

    private void initActivity() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            getSupportActionBar().setTitle("注册");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initFragment() {
        // Both fragments share this listener, so the controller's current fragment follows
        // whichever fragment was last displayed.
        BaseFragment.OnFragmentStatusChangedListener listener = new BaseFragment.OnFragmentStatusChangedListener() {
            @Override
            public void onDisplay(BaseFragment fragment) {
                mFragmentController.setCurrentFragment(fragment);
            }
        };

        mStep1Fragment = new RegisterStep1Fragment();
        mStep1Fragment.setOnFragmentStatusChangedListener(listener);

        mStep2Fragment = new RegisterStep2Fragment();
        mStep2Fragment.setOnFragmentStatusChangedListener(listener);

        mFragmentController = new FragmentController<>(this, R.id.fragment_container, mStep1Fragment);
        mFragmentController.setType(FragmentController.Type.REPLACE);
        mFragmentController.addFragments(new RegisterBaseFragment[]{
                mStep2Fragment
        });
    }

    /**
     * On step 1 this moves to index 1. On step 2 it requests user info with a default callback,
     * sets the logged-in flag and opens the gesture screen with type 1 under request code 4001. If
     * the current fragment is neither step, nothing happens.
     */
    public void startNextStep() {
        if(mFragmentController.getCurrentFragment().equals(mStep1Fragment)) {
            mFragmentController.turnToFragment(1);
        }else if(mFragmentController.getCurrentFragment().equals(mStep2Fragment)) {
            ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback());
            SPS.setIsLogIn(true);
            Intent intent = new Intent(this, GestureActivity.class);
            intent.putExtra("gesture_type", 1);
            startActivityForResult(intent, 4001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code 4002, not the request code; any other result leaves the user
        // on this screen.
        if(resultCode == 4002) {
            Intent intent = new Intent(this, WebNeedLoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("web_bundle", new WebBundle("注册成功", Api.BASE_URL + "appapi/registersuccess", false, 0));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
