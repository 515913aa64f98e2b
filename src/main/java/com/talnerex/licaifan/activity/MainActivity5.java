/*
 * Hosts the main screen: four tab fragments switched through a FragmentController by the bottom
 * navigation, an app bar shown only on the mine tab, and a floating button that asks the home
 * fragment to draw a lottery. onCreate binds views, attaches listeners, builds the fragments and
 * controller, then styles the views, in that order, because each step reads fields set by the one
 * before. Each turnTo method switches the fragment and then brings the title, floating button,
 * checked tab, app bar and options menu into line with it. onResume and onActivityResult call
 * these methods again when the login state, a login result or a pending redirect changes what
 * should be shown. A back press shows a snackbar, and a second press within two seconds exits the
 * app.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public class MainActivity5 extends BaseActivity {

    // requestCode
    public static final int REQUEST_CODE_SETTINGS = 1002;
    /**
     * Used when the mine tab is tapped while logged out; the login result then decides whether
     * that tab is entered.
     */
    private static final int REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT = 1003;

    /**
     * Values for mRedirectCode, set from outside through setRedirectCode and acted on at the next
     * onResume.
     */
    public static final int REDIRECT_CODE_NONE = -1;
    public static final int REDIRECT_CODE_PROJECT_LIST = 1;

    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private AdvancedBottomNavigationView mBottomNavigationView;
    private View mBottomNavigationViewElevation;
    private FloatingActionButton mFloatingActionButton;

    /**
     * 浮动按钮默认的底部边距，-1表示尚未读取
     */
    private int mFloatingActionButtonDefaultMarginBottom = -1;

    private LinearLayout mLinearLayout;
    private HomeFragment2 mHomeFragment;
    private FinanceFragment mFinanceFragment;
    private DiscoveryFragment mDiscoveryFragment;
    private MineFragment mMineFragment;

    /**
     * Controller over the four tab fragments; its getCurrentFragment is how onResume, the options
     * menu and the login result tell which tab is showing.
     */
    private FragmentController<BaseFragment> mController;

    private Snackbar mSnackbar;
    /**
     * Time of the back press that showed the exit snackbar; it is reset to 0 when the snackbar is
     * dismissed, so no exit is pending then.
     */
    private long mLastPressBackTime;

    // Update
    private UpdateUtils mUpdateUtils;

    /**
     * onResume时需要根据mRedirectCode进行跳转！
     */
    private int mRedirectCode = REDIRECT_CODE_NONE;
    /**
     * Only stores the code; nothing moves until onResume reads it, so the redirect happens at the
     * next resume.
     */
    public void setRedirectCode(int redirectCode) {
        this.mRedirectCode = redirectCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        // Order matters: bindListener and initData use views found by bindView, and onResume later
        // relies on the mController built in initData.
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
        mLinearLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
    }

    private void bindListener() {
        mFloatingActionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                drawLottery();
            }
        });

        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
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
        // Home is passed first and the other three are added after it; the turnTo methods pass
        // indices 0 to 3 for home, finance, discovery and mine, so this order has to stay in step
        // with them.
        mController = new FragmentController<>(this, R.id.main_fragment_container, mHomeFragment);
        mController.addFragments(mFinanceFragment, mDiscoveryFragment, mMineFragment);

        mUpdateUtils = new UpdateUtils(this);
        // A silent update check starts each time this activity is created.
        mUpdateUtils.silentCheckingUpdate();

        if (mFloatingActionButtonDefaultMarginBottom == -1) {
            // The margin is read in a Runnable posted to the button's queue, so the field stays -1
            // until that Runnable has run; the snackbar callback that restores this margin reads
            // it later.
            mFloatingActionButton.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)
                            mFloatingActionButton.getLayoutParams();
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

        // FloatingActionButton初始化为Gone
        mFloatingActionButton.setVisibility(View.GONE);
        initBottomNavigationView();
    }

    private void initBottomNavigationView() {
        /**
         * 5.0以下没有阴影，所以在上面绘制一个简易阴影
         */
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above the bar is raised 8 dp, converted to pixels by Saber.dip2px, so
            // the platform casts its shadow; older versions show the separate elevation view
            // instead.
            mBottomNavigationView.setTranslationZ(Saber.dip2px(this, 8));
        } else {
            mBottomNavigationViewElevation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 未登录（如已注销）时重新刷新界面
        if (!Global.getIsLogIn()) {
            // Logged out: the floating button is hidden on home, because turnToHomeFragment only
            // shows it to logged-in users, and the mine tab, which needs a login, falls back to
            // home.
            if (mController.getCurrentFragment().equals(mHomeFragment)) {
                mFloatingActionButton.setVisibility(View.GONE);
            }
            if (mController.getCurrentFragment().equals(mMineFragment)) {
               turnToHomeFragment();
            }
        }

        // 刷新AppBar
        if (mController.getCurrentFragment().equals(mMineFragment)) {
            mAppBarLayout.setVisibility(View.VISIBLE);
        } else {
            mAppBarLayout.setVisibility(View.GONE);
        }

        //  显示活动弹窗
        PopupDialogOnMainActivityUtil.getInstance(this).showPopupDialogIfNeeded();

        // A pending redirect is handled once and then cleared, so later resumes do not repeat it;
        // any code other than none is cleared, including codes with no action here.
        if (mRedirectCode == REDIRECT_CODE_PROJECT_LIST) {
            turnToProjectListFragment();
        }

        if (mRedirectCode != REDIRECT_CODE_NONE) {
            this.mRedirectCode = REDIRECT_CODE_NONE;
        }

    }

    /**
     * 切换到Home页面
     * 修改Title
     * 设置floatingActionButton为显示
     * 设置包含所处的tab，括bottomNavView
     */
    private void turnToHomeFragment() {
        mController.turnToFragment(0);
        getSupportActionBar().setTitle("理财范");

        // The button appears only when logged in, when the home fragment reports it is not yet
        // signed in, and when it is not already showing; otherwise its state is left as it is.
        if (Global.getIsLogIn() && mHomeFragment != null && !mHomeFragment.isSignIn() &&
                !mFloatingActionButton.isShown()) {
            mFloatingActionButton.show();
        }

        // 选择正确的BottomNavigationViewItem
        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_home);
        if (menuItem != null) {
            // Checking the item keeps the bottom bar in step when the switch comes from code, such
            // as onResume or a login result, rather than from a tap.
            menuItem.setChecked(true);
        }

        // 暂隐
        mAppBarLayout.setExpanded(false, false);
        mAppBarLayout.setVisibility(View.GONE);

        // Makes the system call onPrepareOptionsMenu again, which hides the actions meant only for
        // the mine tab.
        invalidateOptionsMenu();
    }

    /**
     * 切换到产品页面
     * 修改Title
     * 隐藏floatingActionButton
     * 设置包含所处的Tab
     */
    private void turnToFinanceFragment() {
        // Index 1 is the finance fragment, by the order set in initData.
        mController.turnToFragment(1);
        getSupportActionBar().setTitle("产品");

        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }

        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_finance);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }

        // 暂隐
        mAppBarLayout.setExpanded(false, false);
        mAppBarLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();
    }

    /**
     * 切换到发现页面
     * 修改Title
     * 隐藏floatingActionButton
     * 设置包含所处的Tab
     */
    private void turnToDiscoveryFragment() {
        // Index 2 is the discovery fragment, by the order set in initData.
        mController.turnToFragment(2);
        getSupportActionBar().setTitle("发现");

        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }

        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_discovery);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }

        // 暂隐
        mAppBarLayout.setExpanded(false, false);
        mAppBarLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();
    }

    /**
     * 跳转到Mine页面
     */
    private void turnToMineFragment() {
        // When logged out the tab is not switched; LoginActivity is started for a result, and
        // onActivityResult either finishes the switch or restores the tab that was showing.
        if (!Global.getIsLogIn()) {
            // 跳转到登录界面等待结果
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT);
            return;
        }

        mController.turnToFragment(3);
        getSupportActionBar().setTitle("我的");

        if (mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }
        MenuItem menuItem = mBottomNavigationView.getMenu().findItem(R.id.nav_mine);
        if (menuItem != null) {
            menuItem.setChecked(true);
        }

        // 显示AppBarLayout
        mAppBarLayout.setExpanded(true, false);
        mAppBarLayout.setVisibility(View.VISIBLE);

        invalidateOptionsMenu();
    }

    /**
     * 跳转到登录页面
     */
    private void login() {
        // Started with no request code, so the menu actions that call this get no follow-up once
        // the login finishes.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SETTINGS:
                // 设置页返回RESULT_OK时回到Home界面
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK from the settings screen sends the user back to the home tab.
                    turnToHomeFragment();
                }
                break;
            case REQUEST_CODE_LOGIN_AND_TURN_TO_MINE_FRAGMENT:
                // 登录成功则进入Mine界面，否则恢复当前界面
                if (resultCode == RESULT_OK) {
                    // turnToMineFragment checks the login state again, so it only switches if
                    // Global now reports a login.
                    turnToMineFragment();
                } else {
                    // Login failed or was cancelled: the bottom bar already checked the mine item
                    // when it was tapped, so the turnTo method of the fragment that is still
                    // current runs again to check its own item.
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
        }
    }

    /**
     * 显示浮动按钮，仅当当前为Home页面时
     */
    public void showFloatingActionButton() {
        // Public so other code can ask for the button; it is shown only while home is the current
        // fragment and the button is not already showing.
        if (mFloatingActionButton != null && !mFloatingActionButton.isShown() &&
                mController.getCurrentFragment().equals(mHomeFragment)) {
            mFloatingActionButton.show();
        }
    }

    /**
     * 暂隐浮动按钮
     */
    public void hideFloatingActionButton() {
        if (mFloatingActionButton != null && mFloatingActionButton.isShown()) {
            mFloatingActionButton.hide();
        }
    }

    /**
     * 监听
     */

    @Override
    public void onBackPressed() {
        // Example: mLastPressBackTime starts at 0, so the first press gives a huge difference and
        // only shows the snackbar; a press at 11,500 ms after one at 10,000 ms gives 1,500, within
        // 2000, so the app exits.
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
        // Leaves the app through ActivityManagerUtil instead of only finishing this activity.
        ActivityManagerUtil.getInstance().exit();
    }

    private boolean readyToExitApp() {
        return System.currentTimeMillis() - mLastPressBackTime <= 2000;
    }

    /**
     * 显示退出提示的SnackBar，消失时重置浮动按钮位置
     */
    private void showExitAppSnackBar() {
        // Built once and reused, so its callback and cancel action belong to that single instance.
        if (mSnackbar == null) {
            mSnackbar = Snackbar
                    .make(mLinearLayout, R.string.main_snack_bar_text, Snackbar.LENGTH_SHORT)
                    .addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            // Clearing the time on any dismissal, including through the cancel
                            // action, means a back press after the snackbar is gone starts over
                            // instead of exiting.
                            mLastPressBackTime = 0;
                            resetFloatActionButtonPosition();
                        }
                    })
                    .setAction("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing here runs onDismissed, which clears the pending exit and
                            // restores the button position.
                            mSnackbar.dismiss();
                        }
                    });
        }

        mSnackbar.show();
    }

    /**
     * Lifts the snackbar above the bottom bar and takes the bar's height off the button margin.
     * Example: a default margin of 80 px and a 56 px bar give the snackbar a 56 px margin and the
     * button 24 px; with the bar hidden they get 0 and 80.
     */
    private void adjustPositionOfSnackBarAndFloatingActionButton() {
        FrameLayout.LayoutParams sbLp = (FrameLayout.LayoutParams)
                mSnackbar.getView().getLayoutParams();
        FrameLayout.LayoutParams fabLp = (FrameLayout.LayoutParams)
                mFloatingActionButton.getLayoutParams();

        if (mBottomNavigationView.isHidden()) {
            sbLp.bottomMargin = 0;
            fabLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom;
        } else {
            sbLp.bottomMargin = mBottomNavigationView.getMeasuredHeight();
            fabLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom -
                    mBottomNavigationView.getMeasuredHeight();
        }

        mSnackbar.getView().requestLayout();
    }

    /**
     * Restores both margins to their defaults and copies the bottom bar's translationY onto the
     * button, so the button follows wherever the bar has been moved; it reads mSnackbar, which is
     * set by the time the snackbar callback calls this.
     */
    private void resetFloatActionButtonPosition() {
        FrameLayout.LayoutParams sbLp = (FrameLayout.LayoutParams)
                mSnackbar.getView().getLayoutParams();
        FrameLayout.LayoutParams fabLp = (FrameLayout.LayoutParams)
                mFloatingActionButton.getLayoutParams();

        sbLp.bottomMargin = 0;
        fabLp.bottomMargin = mFloatingActionButtonDefaultMarginBottom;

        mFloatingActionButton.setTranslationY(mBottomNavigationView.getTranslationY());

        mFloatingActionButton.requestLayout();
    }


    /**
     * 抢红包
     */
    private void drawLottery() {
        // The home fragment does the drawing; the button only forwards its click here.
        if (mHomeFragment != null) {
            mHomeFragment.drawLottery();
        }
    }


    /**
     * 菜单
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main5, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu from the turnTo methods; the reward calendar
        // and notification actions show only on the mine tab.
        BaseFragment currentFragment = mController.getCurrentFragment();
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
        boolean result = true;
        int id = item.getItemId();

        if (id ==  R.id.action_reward_calender) {
            // Both actions need a login; when logged out they open the login screen instead of
            // their target.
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
            // Other items go to the default handling, and its return value is passed on.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // PopupDialogOnMainActivity
        PopupDialogOnMainActivityUtil.getInstance(this).onDestroy();

    }

    /**
     * 跳转至“产品理财”的项目列表
     */
    private void turnToProjectListFragment() {
        // Switches tabs first and then tells the finance fragment to open its project list; the
        // instanceof test guards against the controller reporting a different fragment.
        turnToFinanceFragment();

        // turnToLists
        BaseFragment fragment = mController.getCurrentFragment();
        if (fragment instanceof FinanceFragment) {
            ((FinanceFragment) fragment).setRedirectCode(FinanceFragment.REDIRECT_CODE_PROJECT_LIST);
        }
    }
}
