/*
 * Base for fragments that run inside RegisterActivity and keep a typed reference to it.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talnerex.licaifan.activity.RegisterActivity;
import com.talnerex.licaifan.base.UmengAnalysisFragment;

/**
 * Fragment Base
 */
public abstract class RegisterBaseFragment extends UmengAnalysisFragment {

    protected RegisterActivity mActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned only once the activity is created, so mActivity is null before then.
        mActivity = (RegisterActivity) getActivity();
    }

    @Override
    protected abstract String getPageName();
}
