/*
 * Hosts the creditor-rights management screen: three tabs (transferable, in transfer,
 * transferred), each backed by one fragment in a swipeable pager. onCreate binds the views, then
 * initData builds the tab titles and fragments in matching order and links the pager to the tabs.
 * initView then sets up the toolbar, the tab shadow and page retention. The first fragment is kept
 * in a field so that a successful transfer reported through onActivityResult can reload its data.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.FragmentStateAdapter;
import com.talnerex.licaifan.base.BaseActivity;
import com.talnerex.licaifan.constant.RequestCode;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.fragment.CreditorRightAvailableFragment;
import com.talnerex.licaifan.fragment.CreditorRightInTransferFragment;
import com.talnerex.licaifan.fragment.CreditorRightTransferDoneFragment;
import com.talnerex.licaifan.utils.Saber;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightManagerActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Kept so onActivityResult can ask this page to refresh; set in initData.
     */
    private CreditorRightAvailableFragment mCreditorRightAvailableFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the coupon screen's layout, which supplies the tab bar, pager and toolbar ids
        // used below.
        setContentView(R.layout.activity_coupon);
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mTabLayout = (TabLayout) findViewById(R.id.coupon_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.coupon_view_pager);
    }

    private void bindListener() {

    }

    private void initData() {
        List<String> tabs = new ArrayList<>();
        tabs.add("可转让");
        tabs.add("转让中");
        tabs.add("已转让");

        mTabLayout.addTab(mTabLayout.newTab().setText(tabs.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabs.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabs.get(2)));

        // Fragment order must match the titles list, as the adapter receives both lists.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(mCreditorRightAvailableFragment = new CreditorRightAvailableFragment());
        fragments.add(new CreditorRightInTransferFragment());
        fragments.add(new CreditorRightTransferDoneFragment());
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), fragments, tabs);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("债权管理");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initShadowForTabLayout();

        // With three pages, a limit of 2 keeps every fragment alive whichever tab is showing.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Elevation exists from API 21; older devices instead reveal a separate shadow view from the
     * layout.
     */
    private void initShadowForTabLayout() {
        if (Build.VERSION.SDK_INT >= 21) {
            mTabLayout.setElevation(Saber.dip2px(this, 4));
        } else {
            findViewById(R.id.shadow_for_api_less_than_21).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful transfer from the protocol screen reloads the transferable list; other
        // results are only passed to the superclass.
        if (requestCode == RequestCode.GO_TO_TRANSFER_PROTOCOL_ACTIVITY &&
                resultCode == ResultCode.DO_TRANSFER_SUCCESS) {
            mCreditorRightAvailableFragment.updateData();
        }
    }
}
