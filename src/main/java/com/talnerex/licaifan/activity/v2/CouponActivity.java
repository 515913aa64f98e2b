/*
 * Shows the user's coupons in three swipeable pages: available, used and overdue. A row of tab
 * labels both follows the pager and drives it. initViews builds the header and creates one
 * fragment per page, in the same order as the tabs array. It then wires the pager so that a page
 * change marks the matching tab as selected, and tapping a tab moves the pager to that tab's
 * index. Because tabs and fragments share one index order, each label stays in step with its page.
 */
package com.talnerex.licaifan.activity.v2;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CommonFragmentPagerAdapter;
import com.talnerex.licaifan.fragment.v2.CouponAvailableFragment_;
import com.talnerex.licaifan.fragment.v2.CouponOverdueFragment_;
import com.talnerex.licaifan.fragment.v2.CouponUsedFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 优惠券: the available, used and overdue coupons, one tab each.
 */
@EActivity(R.layout.v2_activity_coupon)
public class CouponActivity extends BaseActivity {
    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    @ViewById
    protected TextView tv_tab_available, tv_tab_used, tv_tab_overdue;
    @ViewById(R.id.mViewPager)
    protected ViewPager mViewPager;

    private TextView[] tabs;

    @AfterViews
    void initViews() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("我的");
        title_recent.setText("优惠券");

        tabs = new TextView[]{tv_tab_available, tv_tab_used, tv_tab_overdue};
        // This list's order must match the tabs array: index 0 is available, 1 is used, 2 is
        // overdue.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CouponAvailableFragment_());
        fragments.add(new CouponUsedFragment_());
        fragments.add(new CouponOverdueFragment_());
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        // With three pages, a limit of two keeps every coupon fragment alive whichever page is
        // showing, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        adapter.appendList(fragments);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page-change listener is not called for the page shown at start, so the first tab is
        // selected here by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is marked as selected. A position outside 0 to 2 clears them all.
            tabs[i].setSelected(i == position);
        }
    }

    @Click({R.id.tv_tab_available, R.id.tv_tab_used, R.id.tv_tab_overdue})
    void onTab(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // The tapped label's index is found by comparing identity. The pager then reports the
            // change through onPageSelected, which updates the tab states.
            if (tabs[i] == v) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Click(R.id.top_head_container)
    void back() {
        finish();
    }
}
