/*
 * Hosts a main screen with a toolbar, a bottom navigation bar, four tab fragments switched through
 * a FragmentController, and a floating action button that only the home tab shows. onCreate binds
 * views, then listeners, then builds the fragments and controller, then configures the toolbar and
 * bar. Every tab switch goes through a turnTo method that picks a controller index, sets the
 * action bar title, checks the matching bar item and invalidates the options menu, so
 * onPrepareOptionsMenu can show the actions meant only for the mine tab. The mine tab needs a
 * login, which runs through LoginActivity and comes back in onActivityResult. Back presses use a
 * two-press exit window tied to a Snackbar, and the Snackbar also shifts the button's bottom
 * margin.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.BaseActivity;
import com.talnerex.licaifan.base.BaseFragment;
import com.talnerex.licaifan.controller.FragmentController;
import com.talnerex.licaifan.fragment.DiscoveryFragment;
import com.talnerex.licaifan.fragment.FinanceFragment;
import com.talnerex.licaifan.fragment.HomeFragment2;
import com.talnerex.licaifan.fragment.MineFragment;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.PopupDialogOnMainActivityUtil;
import com.talnerex.licaifan.utils.Saber;
import com.talnerex.licaifan.utils.UpdateUtils;
import com.talnerex.licaifan.widget.OnSingleClickListener;
import com.talnerex.licaifan.widget.bottomnavigationview.AdvancedBottomNavigationView;

@Deprecated
public class MainActivity4 extends BaseActivity {
    /**
     * Means no pending redirect; onResume resets mRedirectCode to this after handling any other
     * code, so each redirect fires once.
     */
    public static final int REDIRECT_CODE_NONE = -1;
    /**
     * Makes the next onResume open the finance tab and pass the project list redirect on to the
     * FinanceFragment.
     */
    public static final int REDIRECT_CODE_PROJECT_LIST = 1;
    /**
     * A result with RESULT_OK for this request code sends the screen back to the home tab in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SETTINGS = 1002;
    /**
     * Used when the mine tab is tapped while logged out; on RESULT_OK onActivityResult retries the
     * switch to the mine tab.
     */
    private static final int REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT = 1003;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private AdvancedBottomNavigationView mBottomNavigationView;
    private View mBottomNavigationViewElevation;
    private FloatingActionButton mFloatingActionButton;
    /**
     * -1 means not captured yet; a runnable posted in initData stores the button's layout bottom
     * margin, and both margin methods below compute from it.
     */
    private int mFloatingActionButtonDefaultMarginBottom = -1;
    private CoordinatorLayout mCoordinatorLayout;

    private FragmentController<BaseFragment> mController;
    private HomeFragment2 mHomeFragment;
    private FinanceFragment mFinanceFragment;
    private DiscoveryFragment mDiscoveryFragment;
    private MineFragment mMineFragment;

    private UpdateUtils mUpdateUtils;

    /**
     * Time of the last back press that did not exit; it is 0 at start and again after the Snackbar
     * is dismissed.
     */
    private long mLastPressBackTime;
    /**
     * Created lazily on the first back press and reused after that, so its callback and action are
     * attached only once.
     */
    private Snackbar mSnackbar;
    private int mRedirectCode = REDIRECT_CODE_NONE;

    /**
     * Read only in onResume, so a code set here takes effect the next time the activity resumes.
     */
    public void setRedirectCode(int redirectCode) {
        this.mRedirectCode = redirectCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        // Order matters: the listeners and initData use views found here, and initView hides the
        // button that initData has just scheduled a read on.
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBottomNavigationView = (AdvancedBottomNavigationView) findViewById(R.id.bottom_nav_view);
        mBottomNavigationViewElevation = findViewById(R.id.bottom_nav_view_elevation);
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);

        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_coordinator_layout);
    }

    private void bindListener() {
        // Clicks are forwarded to the home fragment's drawLottery.
        mFloatingActionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                drawLottery();
            }
        });
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true for every id lets the bar mark the tapped item. For the mine tab
                // while logged out, onActivityResult later re-checks the previous tab if the login
                // fails.
                switch (item.getItemId()) {
                    case R.id.nav_finance:
                        turnToFinanceFragment();
                        break;
                    case R.id.nav_home:
                        turnToHomeFragment();
                        break;
                    case R.id.nav_discovery:
                        turnToDiscoveryFragment();
                        break;
                    case R.id.nav_mine:
                        turnToMineFragment();
                        break;
                }
                return true;
            }
        });
    }

    private void initData() {
        mHomeFragment = new HomeFragment2();
        mFinanceFragment = new FinanceFragment();
        mDiscoveryFragment = new DiscoveryFragment();
        mMineFragment = new MineFragment();
        // The turnTo methods rely on this index order: home at 0, which is also the first fragment
        // shown, then finance 1, discovery 2 and mine 3, as given to addFragments.
        mController = new FragmentController<>(this, R.id.main_fragment_container, mHomeFragment);
        mController.addFragments(mFinanceFragment, mDiscoveryFragment, mMineFragment);
        mUpdateUtils = new UpdateUtils(this);
        mUpdateUtils.silentCheckingUpdate();

        if (mFloatingActionButtonDefaultMarginBottom == -1) {
            // The margin is read in a posted runnable, so until that runnable runs the field stays
            // -1 and any margin computed from it would start from -1.
            mFloatingActionButton.post(new Runnable() {
                @Override
                public void run() {
                    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) mFloatingActionButton.getLayoutParams();
                    mFloatingActionButtonDefaultMarginBottom = lp.bottomMargin;
                }
            });
        }
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("理财范");
            actionBar.setDisplayShowHomeEnabled(false);
        }
        mBottomNavigationView.setItemStyle(1);
        // Starts hidden; only turnToHomeFragment or showFloatingActionButton bring it back.
        mFloatingActionButton.setVisibility(View.GONE);

        initBottomNavigationView();
    }

    private void initBottomNavigationView() {
        // From Lollipop on, the bar gets an 8dp translationZ for its shadow; on older versions the
        // separate elevation view is made visible instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomNavigationView.setTranslationZ(Saber.dip2px(this, 8.0F));
        } else {
            mBottomNavigationViewElevation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a logout, the button is hidden on the home tab and the mine tab, which needs a
        // login, is left for home.
        if (!Global.getIsLogIn()) {
            if (mController.getCurrentFragment().equals(mHomeFragment)) {
                mFloatingActionButton.setVisibility(View.GONE);
            }
            if (mController.getCurrentFragment().equals(mMineFragment)) {
                turnToHomeFragment();
            }
        }
        // 强制显示底部导航
        mBottomNavigationView.show();
        mAppBarLayout.setExpanded(true, true);
        // Runs on every resume; the utility decides whether a dialog is due.
        PopupDialogOnMainActivityUtil.getInstance(this).showPopupDialogIfNeeded();
        // The redirect runs after the logout handling above, so it takes the final say over which
        // tab is shown.
        if (mRedirectCode == REDIRECT_CODE_PROJECT_LIST) {
            turnToProjectListFragment();
        }
        if (mRedirectCode != REDIRECT_CODE_NONE) {
            mRedirectCode = REDIRECT_CODE_NONE;
        }
    }

    private void turnToHomeFragment() {
        mController.turnToFragment(0);
        getSupportActionBar().setTitle("理财范");
        // The button appears only for a logged-in user on the home tab whose home fragment reports
        // isSignIn as false, and only if it is not already showing.
        if (Global.getIsLogIn() && mHomeFragment != null && !mHomeFragment.isSignIn() && !mFloatingActionButton.isShown()) {
            mFloatingActionButton.show();
        }
        // Checking the item here keeps the bar in step when the tab changes in code, as from
        // onResume or onActivityResult, and not from a tap.
        MenuItem itemToActive = mBottomNavigationView.getMenu().findItem(R.id.nav_home);
        if (itemToActive != null) {
            itemToActive.setChecked(true);
        }
        // 刷新activity menu
        invalidateOptionsMenu();
    }

    private void turnToFinanceFragment() {
        mController.turnToFragment(1);
        getSupportActionBar().setTitle("产品");
        // The button belongs to the home tab only, so every other tab hides it.
        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }
        MenuItem itemToActive = mBottomNavigationView.getMenu().findItem(R.id.nav_finance);
        if (itemToActive != null) {
            itemToActive.setChecked(true);
        }
        // 刷新activity menu
        invalidateOptionsMenu();
    }

    private void turnToDiscoveryFragment() {
        mController.turnToFragment(2);
        getSupportActionBar().setTitle("发现");
        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }
        MenuItem itemToActive = mBottomNavigationView.getMenu().findItem(R.id.nav_discovery);
        if (itemToActive != null) {
            itemToActive.setChecked(true);
        }
        // 刷新activity menu
        invalidateOptionsMenu();
    }

    private void turnToMineFragment() {
        // Logged out: no tab switch happens here; it is left to onActivityResult once the login
        // returns.
        if (!Global.getIsLogIn()) {
            Intent intentToLogin = new Intent(this, LoginActivity.class);
            startActivityForResult(intentToLogin, REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT);
        } else {
            mController.turnToFragment(3);
            getSupportActionBar().setTitle("我的");
            if (mFloatingActionButton.isShown()) {
                mFloatingActionButton.hide();
            }
            MenuItem itemToActive = mBottomNavigationView.getMenu().findItem(R.id.nav_mine);
            if (itemToActive != null) {
                itemToActive.setChecked(true);
            }
            // 刷新activity menu
            invalidateOptionsMenu();
        }
    }

    /**
     * Started without a result code, so a login begun from the options menu does not change the
     * tab.
     */
    private void login() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SETTINGS:
                if (resultCode == RESULT_OK) {
                    turnToHomeFragment();
                }
                break;
            case REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT:
                if (resultCode == RESULT_OK) {
                    // 登录成功, 则跳转[我的]
                    turnToMineFragment();
                } else {
                    // Login cancelled or failed: the current tab is selected again so its bar item
                    // is checked again after the tap on the mine item. If the current fragment
                    // matches none of these three, nothing is re-selected.
                    BaseFragment currentFragment = mController.getCurrentFragment();
                    if (currentFragment == mHomeFragment) {
                        turnToHomeFragment();
                    } else if (currentFragment.equals(mFinanceFragment)) {
                        turnToFinanceFragment();
                    } else if (currentFragment.equals(mDiscoveryFragment)) {
                        turnToDiscoveryFragment();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Has an effect only on the home tab and only while the button is not already showing.
     */
    public void showFloatingActionButton() {
        if (mFloatingActionButton != null && !mFloatingActionButton.isShown()) {
            if (mController.getCurrentFragment().equals(mHomeFragment)) {
                mFloatingActionButton.show();
            }
        }
    }

    public void hideFloatingActionButton() {
        if (mFloatingActionButton != null && mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the Snackbar and opens the window; a second press inside it exits
        // through ActivityManagerUtil.
        if (readyToExitApp()) {
            exitApp();
        } else {
            preExitApp();
        }
    }

    private void preExitApp() {
        showExitAppSnackBar();
        mLastPressBackTime = System.currentTimeMillis();
    }

    private void exitApp() {
        ActivityManagerUtil.getInstance().exit();
    }

    /**
     * The window is 2000 ms: a press at 10000 and another at 11500 give 1500, which exits, while
     * 12500 gives 2500 and shows the Snackbar again. With the time at 0, the difference is the
     * whole current clock, so the first press never exits.
     */
    private boolean readyToExitApp() {
        long duration = System.currentTimeMillis() - mLastPressBackTime;
        return duration <= 2000;
    }

    private void showExitAppSnackBar() {
        if (mSnackbar == null) {
            mSnackbar = Snackbar.make(mCoordinatorLayout, R.string.main_snack_bar_text, Snackbar.LENGTH_SHORT)
                    .addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            // Clearing the time closes the exit window as soon as the Snackbar
                            // goes away, even if 2000 ms have not passed.
                            mLastPressBackTime = 0;
                            // Puts the button back in place once the Snackbar no longer takes
                            // space.
                            resetFloatActionButtonPosition();
                        }
                    })
                    .setAction("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSnackbar.dismiss();
                        }
                    });
            mBottomNavigationView.bindSnackBar(mSnackbar);
        }
        mSnackbar.show();
        // Margins are set after show so the Snackbar view exists with its CoordinatorLayout params
        // to adjust.
        adjustPositionOfSnackBarAndFloatingActionButton();
    }

    private void adjustPositionOfSnackBarAndFloatingActionButton() {
        CoordinatorLayout.LayoutParams snackBarLp = (CoordinatorLayout.LayoutParams) mSnackbar.getView().getLayoutParams();
        CoordinatorLayout.LayoutParams buttonLp = (CoordinatorLayout.LayoutParams) mFloatingActionButton.getLayoutParams();

        // With the bar showing, the Snackbar is lifted by the bar's measured height. For example,
        // a bar of 56 px and a default button margin of 48 give the Snackbar 56 and the button 48
        // - 56 = -8.
        if (mBottomNavigationView.isHidden()) {
            // 如果BottomNavigationView消失 则Snackbar和FAB不应该有bottomMargin
            snackBarLp.bottomMargin = 0;
            buttonLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom;
        } else {
            // 如果SnackBar出现 则需要调整bottomMargin
            snackBarLp.bottomMargin = mBottomNavigationView.getMeasuredHeight();
            buttonLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom - mBottomNavigationView.getMeasuredHeight();
        }
        mSnackbar.getView().requestLayout();
    }

    /**
     * Undoes the shift: the Snackbar margin goes back to 0, the button margin to its captured
     * default, and the button's translationY is copied from the bar so it follows wherever the bar
     * has been moved.
     */
    private void resetFloatActionButtonPosition() {
        CoordinatorLayout.LayoutParams snackBarLp = (CoordinatorLayout.LayoutParams) mSnackbar.getView().getLayoutParams();
        CoordinatorLayout.LayoutParams buttonLp = (CoordinatorLayout.LayoutParams) mFloatingActionButton.getLayoutParams();

        snackBarLp.bottomMargin = 0;
        buttonLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom;
        mFloatingActionButton.setTranslationY(mBottomNavigationView.getTranslationY());
        mFloatingActionButton.requestLayout();
    }

    private void drawLottery() {
        // Forwards the button click to the home fragment whatever tab is showing; the button
        // itself is shown only on home.
        if (mHomeFragment != null) {
            mHomeFragment.drawLottery();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main4, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        BaseFragment currentFragment = mController.getCurrentFragment();
        // Called again after each invalidateOptionsMenu in the turnTo methods, so the calendar and
        // notification actions show only on the mine tab.
        if (currentFragment.equals(mMineFragment)) {
            menu.findItem(R.id.action_reward_calender).setVisible(true);
            menu.findItem(R.id.action_notification).setVisible(true);
        } else {
            menu.findItem(R.id.action_reward_calender).setVisible(false);
            menu.findItem(R.id.action_notification).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two actions are handled here; each opens its screen when logged in and the login
        // screen otherwise, while other ids go to the superclass.
        boolean consumed = true;
        int id = item.getItemId();
        if (id == R.id.action_reward_calender) {
            if (Global.getIsLogIn()) {
                startActivity(new Intent(this, EarningsCalendarActivity.class));
            } else {
                login();
            }
        } else if (id == R.id.action_notification) {
            if (Global.getIsLogIn()) {
                startActivity(new Intent(this, MessageCenterActivity.class));
            } else {
                login();
            }
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the popup utility, obtained with this activity, release what it holds when the
        // activity goes away.
        PopupDialogOnMainActivityUtil.getInstance(this).onDestroy();
    }

    /**
     * 跳转[产品列表]
     */
    private void turnToProjectListFragment() {
        // Switches to the finance tab first, then reads the current fragment back from the
        // controller. The instanceof check guards the cast before the project list redirect is
        // passed on.
        turnToFinanceFragment();
        BaseFragment fragment = mController.getCurrentFragment();
        if (fragment instanceof FinanceFragment) {
            ((FinanceFragment) fragment).setRedirectCode(FinanceFragment.REDIRECT_CODE_PROJECT_LIST);
        }
    }
}
