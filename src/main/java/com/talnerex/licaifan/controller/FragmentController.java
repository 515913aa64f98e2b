/*
 * Keeps an ordered, duplicate-free list of fragments and switches one activity's container view
 * between them, either by hiding the current fragment and showing or adding the target, or by
 * replacing it. defineInitialFragment sets the container id and the first fragment; every later
 * switch uses that id, so it must be called before any turnToFragment call. mCurrentFragment
 * records what is on screen so that turning to the same fragment again does nothing. Each switch
 * after the first is pushed onto the back stack and uses the custom animations when they are set.
 */
package com.talnerex.licaifan.controller;

import android.support.annotation.AnimRes;
import android.support.v4.app.FragmentTransaction;

import com.talnerex.licaifan.base.BaseActivity;
import com.talnerex.licaifan.base.BaseFragment;

import java.util.ArrayList;

/**
 * Fragment manager for BaseFragment.
 */
public class FragmentController<T extends BaseFragment> {
    /**
     * Supplies the support FragmentManager for every transaction this controller commits.
     */
    private BaseActivity mActivity;
    private BaseFragment mCurrentFragment;
    /**
     * Stays 0 until defineInitialFragment runs, so the one-argument constructor needs that call
     * before any switch.
     */
    private int mContainerViewId;
    /**
     * Chooses how turnToFragment switches; starts as HIDE_AND_SHOW and can be changed through
     * setType.
     */
    private Type mType;

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        mCurrentFragment = currentFragment;
    }

    // container for all fragment
    private ArrayList<T> mFragments;

    // custom animation resources
    private @AnimRes
    int mEnterAnimRes = -1;
    /**
     * A value of -1 means unset; enter and exit are applied only as a pair, and the pop pair only
     * when both pop values are set too.
     */
    private @AnimRes
    int mExitAnimRes = -1;
    private @AnimRes
    int mPopEnterAnimRes = -1;
    private @AnimRes
    int mPopExitAnimRes = -1;

    public void setType(Type type) {
        this.mType = type;
    }

    public FragmentController(BaseActivity activity) {
        // Runs first so that the type and list exist before defineInitialFragment adds to the list
        // in the second constructor.
        initController();
        mActivity = activity;
    }

    public FragmentController(BaseActivity activity, int containerViewId, T fragment) {
        initController();
        mActivity = activity;
        defineInitialFragment(containerViewId, fragment);
    }

    private void initController() {
        mType = Type.HIDE_AND_SHOW;
        mFragments = new ArrayList<>();
    }

    /**
     * If initial fragment should be replaced with container, invoke this method.
     *
     * @param containerViewId
     * @param fragment
     */
    public void defineInitialFragment(int containerViewId, T fragment) {
        mContainerViewId = containerViewId;
        // The initial fragment becomes index 0 when the list is empty, which turnToFragment(int)
        // and getFragment rely on.
        addFragment(fragment);

        mCurrentFragment = fragment;
        // This replace is not added to the back stack, unlike later switches, so back does not
        // return to an empty container.
        mActivity.getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commit();
    }

    public void addFragment(T fragment) {
        // Uses equals, so adding the same fragment twice keeps one entry and indexes do not shift.
        if (!mFragments.contains(fragment)) {
            mFragments.add(fragment);
        }
    }

    public void addFragments(T... baseFragments) {
        for (T baseFragment : baseFragments) {
            addFragment(baseFragment);
        }
    }

    /**
     * Turn to {@code BaseFragment} by replacing current fragment in container.
     *
     * @param fragment
     */
    private void turnToFragmentByReplacing(T fragment) {
        // Skips the transaction entirely when the target is already the current fragment.
        if (mCurrentFragment == null || !mCurrentFragment.equals(fragment)) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                // set animation
                if (mEnterAnimRes != -1 && mExitAnimRes != -1) {
                    if (mPopEnterAnimRes != -1 && mPopExitAnimRes != -1) {
                        ft.setCustomAnimations(mEnterAnimRes, mExitAnimRes, mPopEnterAnimRes, mPopExitAnimRes);
                    } else {
                        ft.setCustomAnimations(mEnterAnimRes, mExitAnimRes);
                    }
                }
                // Replace removes the old fragment from the container; with no current fragment
                // there is nothing to replace, so the target is added instead.
                ft.replace(mContainerViewId, fragment);
            } else {
                ft.add(mContainerViewId, fragment);
            }
            mCurrentFragment = fragment;
            // A null name pushes an unnamed entry, so back pops one switch at a time.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Turn to {@code BaseFragment} by hide and show.
     *
     * @param fragment
     */
    private void turnToFragmentByHideAndShow(T fragment) {
        if (mCurrentFragment == null || !mCurrentFragment.equals(fragment)) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (mCurrentFragment != null) {
                // set animation
                if (mEnterAnimRes != -1 && mExitAnimRes != -1) {
                    if (mPopEnterAnimRes != -1 && mPopExitAnimRes != -1) {
                        ft.setCustomAnimations(mEnterAnimRes, mExitAnimRes, mPopEnterAnimRes, mPopExitAnimRes);
                    } else {
                        ft.setCustomAnimations(mEnterAnimRes, mExitAnimRes);
                    }
                }
                // The hidden fragment stays added, so turning back to it later takes the show
                // branch instead of adding it again.
                ft.hide(mCurrentFragment);
            }
            // For a null target the transaction only hides the current fragment, and
            // mCurrentFragment keeps its old value.
            if (fragment != null) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(mContainerViewId, fragment);
                }
                mCurrentFragment = fragment;
            }
            ft.addToBackStack(null);
            ft.commit();
        }
    }


    /**
     * Turn to {@code BaseFragment} which was added in this controller.
     *
     * @param fragment
     */
    public void turnToFragment(T fragment) {
        // Any type other than the two listed does nothing.
        if (mType.equals(Type.HIDE_AND_SHOW)) {
            turnToFragmentByHideAndShow(fragment);
        } else if (mType.equals(Type.REPLACE)) {
            turnToFragmentByReplacing(fragment);
        }
    }

    /**
     * Turn to {@code BaseFragment} by given index.
     *
     * @param index
     */
    public void turnToFragment(int index) {
        // Indexes follow insertion order, and ArrayList.get throws IndexOutOfBoundsException for
        // an index outside the list.
        turnToFragment(mFragments.get(index));
    }

    /**
     * Set custom Animations.
     *
     * @param enter
     * @param exit
     * @param popEnter
     * @param popExit
     */
    public void setCustomAnimations(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        mEnterAnimRes = enter;
        mExitAnimRes = exit;
        mPopEnterAnimRes = popEnter;
        mPopExitAnimRes = popExit;
    }

    /**
     * Set custom Animations.
     *
     * @param enter
     * @param exit
     */
    public void setCustomAnimations(@AnimRes int enter, @AnimRes int exit) {
        // Pop values are left as they were, so pop animations set earlier by the four-argument
        // overload stay in effect.
        mEnterAnimRes = enter;
        mExitAnimRes = exit;
    }

    /**
     * Get fragment by given index from container.
     *
     * @param index
     * @return
     */
    public T getFragment(int index) {
        // An index at or beyond the list size returns null instead of throwing.
        return (mFragments != null && index < mFragments.size()) ? mFragments.get(index) : null;
    }

    public enum Type {
        HIDE_AND_SHOW, REPLACE
    }
}
