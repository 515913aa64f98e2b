/*
 * Feeds a ViewPager from a fragment list and a parallel list of tab titles, both held by
 * reference. Each mutator changes both lists at the same index and then calls
 * notifyDataSetChanged. getItemPosition reports POSITION_NONE for fragments no longer in the list,
 * and destroyItem then removes them with a transaction. getItemId uses the fragment's hashCode, so
 * FragmentPagerAdapter files each fragment under the object rather than its slot.
 */
package com.talnerex.licaifan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MutableFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTabs;

    FragmentManager mManager;

    /**
     * Leaves both lists null; getCount then returns 0 until setFragmentsAndTabs supplies them.
     */
    public MutableFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mManager = fm;
    }

    public MutableFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                                       List<String> tabs) {
        super(fm);

        this.mManager = fm;

        this.mFragments = fragments;
        this.mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position % mTabs.size());
    }

    @Override
    public long getItemId(int position) {
        return mFragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the fragment's current index, so moved fragments report their new slot.
        int index = mFragments.indexOf(object);
        if (index == -1) {
            index = POSITION_NONE;
        }
        return index;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mManager.beginTransaction().remove((Fragment) object).commit();
    }

    public void setFragmentsAndTabs(List<Fragment> fragments, List<String> tabs) {
        mFragments = fragments;
        mTabs = tabs;
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment) {
        // The index is taken before removal so that the title at the same slot is removed, and
        // only if the fragment was actually present.
        int index = mFragments.indexOf(fragment);
        if (mFragments.remove(fragment)) {
            mTabs.remove(index);
        }
        notifyDataSetChanged();
    }

    public void addFragment(Fragment fragment, String tabTitle) {
        mFragments.add(fragment);
        mTabs.add(tabTitle);
        notifyDataSetChanged();
    }

    public void addFragment(int index, Fragment fragment, String tabTitle) {
        mFragments.add(index, fragment);
        mTabs.add(index, tabTitle);
        notifyDataSetChanged();
    }
}
