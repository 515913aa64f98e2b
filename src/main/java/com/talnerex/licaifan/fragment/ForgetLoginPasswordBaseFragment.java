/*
 * Shared base for the forget-password step fragments, giving each one a typed reference to its
 * host activity for passing data between steps.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnerex.licaifan.activity.ForgetPasswordActivity2;
import com.talnerex.licaifan.base.UmengAnalysisFragment;

public abstract class ForgetLoginPasswordBaseFragment extends UmengAnalysisFragment {

    protected ForgetPasswordActivity2 mActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be ForgetPasswordActivity2, and mActivity stays null until
        // this runs.
        mActivity=(ForgetPasswordActivity2) getActivity();
    }

    @Override
    protected abstract String getPageName();
}
