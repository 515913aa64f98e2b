/*
 * Shows the return records as two swipeable tabs, paid and unpaid, each backed by its own
 * fragment. An optional investId from the intent extras is given to both fragments before they go
 * to the pager adapter, and the tab titles are kept in the same order as the fragments.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.FragmentStateAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.fragment.EarningsPaidFragment;
import com.talnerex.licaifan.fragment.EarningsUnpaidFragment;

import java.util.ArrayList;
import java.util.List;

public class EarningsHistoryActivity extends UmengAnalysisActivity {
    private Toolbar toolbar;
    private TabLayout mTlGainRecord;
    private ViewPager mVpGainRecord;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> listTab = new ArrayList<>();
    private EarningsUnpaidFragment mEarningsUnpaidFragment;
    private EarningsPaidFragment mEarningsPaidFragment;
    private FragmentStateAdapter fragmentAdapter;
    private String mInvestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_history);
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);
        mTlGainRecord = (TabLayout) findViewById(R.id.tabs_gain_record);
        mVpGainRecord = (ViewPager) findViewById(R.id.vp_gain_record);
    }

    private void setListener() {

    }

    private void initData(){
        Bundle bundle=getIntent().getExtras();
        // The calendar's history menu opens this screen without extras. In that case mInvestId
        // stays null, and neither fragment is given an id.
        if (bundle!=null){
            mInvestId=bundle.getString("investId");
        }
    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("回款记录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mEarningsPaidFragment=new EarningsPaidFragment();
        mEarningsUnpaidFragment=new EarningsUnpaidFragment();
        if (mInvestId!=null) {
            mEarningsPaidFragment.setInvestId(mInvestId);
            mEarningsUnpaidFragment.setInvestId(mInvestId);
        }
        // Fragments and titles pair up by index, so these adds must keep the same order as the
        // listTab adds below: index 0 is paid ("已付") and index 1 is unpaid ("未付").
        fragments.add(mEarningsPaidFragment);
        fragments.add(mEarningsUnpaidFragment);
        listTab.add("已付");
        listTab.add("未付");
        mTlGainRecord.setTabMode(TabLayout.MODE_FIXED);
        fragmentAdapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments, listTab);
        // A limit of 3 is more than the two pages, so both fragments stay alive and neither is
        // rebuilt when switching tabs.
        mVpGainRecord.setOffscreenPageLimit(3);
        mVpGainRecord.setAdapter(fragmentAdapter);
        // Tabs are created from the pager's adapter, so this call must come after setAdapter.
        mTlGainRecord.setupWithViewPager(mVpGainRecord);
    }

    @Override
    protected String getPageName(){
        return "EarningsHistoryActivity";
    }
}
