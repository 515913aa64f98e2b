/*
 * Shows a tabbed pager of investment lists whose middle exchange-product tab appears or disappears
 * according to a server flag. onCreateView builds the pager from the flag cached in SPS, which
 * gives two or three child fragments, then asks the server for the current flag. The callback
 * stores the flag in SPS and adds or removes the exchange tab only when the live page count
 * disagrees with it. onResume repeats that server check and also applies a one-shot redirect set
 * earlier through setRedirectCode.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.MutableFragmentPagerAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.SPS;

import java.util.ArrayList;
import java.util.List;

public class FinanceFragment extends UmengAnalysisFragment {
    /**
     * Redirect codes are read and cleared by onResume; NONE means no jump is pending.
     */
    public static final int REDIRECT_CODE_NONE = -1;
    public static final int REDIRECT_CODE_PROJECT_LIST = 1;

    private int mRedirectCode = REDIRECT_CODE_NONE;
    private TabLayout mTlProject;
    private ViewPager mVpProject;
    private MutableFragmentPagerAdapter mMutableFragmentPagerAdapter;
    /**
     * Backing lists handed to the pager adapter; the visibility callback reads the size of
     * mFragments (2 or 3) to tell whether the exchange tab is present.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ProjectListFragment mProjectListFragment;
    private ExchangeListFragment mExchangeListFragment;
    private CreditorRightFragment mCreditorRightFragment;
    private List<String> mListTab = new ArrayList<>();

    public FinanceFragment() {
    }

    public void setRedirectCode(int redirectCode) {
        mRedirectCode = redirectCode;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_finance, container, false);
        mTlProject = (TabLayout) v.findViewById(R.id.tabs_project);
        mVpProject = (ViewPager) v.findViewById(R.id.vp_project);
        // initView must run before initData, because the visibility callback calls the adapter
        // that initView creates.
        initView();
        initData();
        return v;
    }

    private void initData() {
        loadVisibilityOfExchangeListFragment();
    }

    private void initView() {
        if (SPS.getExchangeListTabVisibility()) {
            initWith3Fragments();
        } else {
            initWith2Fragments();
        }
        // A limit of 2 keeps up to two pages on each side alive, so with at most three tabs no
        // child fragment is destroyed while swiping.
        mVpProject.setOffscreenPageLimit(2);
        mTlProject.setupWithViewPager(mVpProject);
    }

    private void initWith2Fragments() {
        // The lists and the old adapter are cleared first, so a repeated build does not append
        // duplicate pages or leave the pager bound to stale fragments.
        mFragments.clear();
        mListTab.clear();
        mVpProject.setAdapter(null);
        mProjectListFragment = new ProjectListFragment();
        mCreditorRightFragment = new CreditorRightFragment();
        mFragments.add(mProjectListFragment);
        mFragments.add(mCreditorRightFragment);
        mListTab.add("直投项目");
        mListTab.add("债权转让");
        this.mMutableFragmentPagerAdapter = new MutableFragmentPagerAdapter(getChildFragmentManager(), mFragments, mListTab);
        mVpProject.setAdapter(this.mMutableFragmentPagerAdapter);
    }

    /**
     * Same as initWith2Fragments, but with the exchange tab at index 1, the position
     * showExchangeListFragment also uses.
     */
    private void initWith3Fragments() {
        mFragments.clear();
        mListTab.clear();
        mVpProject.setAdapter(null);
        mProjectListFragment = new ProjectListFragment();
        mExchangeListFragment=new ExchangeListFragment();
        mCreditorRightFragment = new CreditorRightFragment();
        mFragments.add(mProjectListFragment);
        mFragments.add(mExchangeListFragment);
        mFragments.add(mCreditorRightFragment);
        mListTab.add("直投项目");
        mListTab.add("交易所产品");
        mListTab.add("债权转让");
        this.mMutableFragmentPagerAdapter = new MutableFragmentPagerAdapter(getChildFragmentManager(), mFragments, mListTab);
        mVpProject.setAdapter(this.mMutableFragmentPagerAdapter);
    }

    private void loadVisibilityOfExchangeListFragment() {
        ApiEngine.getInstance().getVisibilityOfExchangeList(new ApiCallback<SingleResultResponse<String>>() {
            @Override
            public void onSuccess(SingleResultResponse<String> stringSingleResultResponse) {
                super.onSuccess(stringSingleResultResponse);
                // A data value of "0" hides the exchange tab and any other value shows it. For
                // example, with three pages loaded and "0" returned, the flag is cached as false
                // and the tab is removed; a second "0" then finds two pages and changes nothing.
                if (stringSingleResultResponse.getData().equals("0")) {
                    SPS.setExchangeListTabVisibility(false);
                    if (mFragments.size() == 3) {
                        hideExchangeListFragment();
                    }
                } else {
                    SPS.setExchangeListTabVisibility(true);
                    if (mFragments.size() == 2) {
                        showExchangeListFragment();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //有可能之前在其他页面设置了跳转标记，在此进行相应的跳转处理
        loadVisibilityOfExchangeListFragment();
        // The redirect is consumed once: after the jump to the first page the code is reset, so
        // later resumes keep the user's current tab.
        if (mRedirectCode == REDIRECT_CODE_PROJECT_LIST) {
            turnToProjectListFragment();
        }
        if (mRedirectCode != REDIRECT_CODE_NONE) {
            mRedirectCode = REDIRECT_CODE_NONE;
        }
    }

    private void showExchangeListFragment() {
        if (mExchangeListFragment == null) {
            mExchangeListFragment = new ExchangeListFragment();
        }
        // Reuses the existing instance when there is one and puts it back between the project-list
        // and creditor-right pages.
        mMutableFragmentPagerAdapter.addFragment(1, mExchangeListFragment, "交易所产品");
    }

    private void hideExchangeListFragment() {
        mMutableFragmentPagerAdapter.removeFragment(mExchangeListFragment);
    }

    public void turnToProjectListFragment() {
        mVpProject.setCurrentItem(0, false);
    }
}
