/*
 * Robolectric tests that open each earlier screen generation against the ServerTest server and
 * check titles, shown text, toasts, started intents and result codes. Every test begins from
 * signedOut, which resets the server and clears both login flags. Tests that need a user call
 * signIn (the ApiEngine route) or signInOld (the DataEngine route) before the screen is built, so
 * the screen sees that state during setup. Each click or load is followed by Start.settle before
 * its outcome is asserted. Screens are built only through open, which passes the controller to the
 * base class's track before setup.
 */
package com.talnerex.licaifan.earlier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.FundActivity;
import com.talnerex.licaifan.activity.FundStatisticsActivity;
import com.talnerex.licaifan.activity.FundingStatisticsActivity;
import com.talnerex.licaifan.activity.GestureActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.LoginActivity2;
import com.talnerex.licaifan.activity.MainActivity2;
import com.talnerex.licaifan.activity.MainActivity3;
import com.talnerex.licaifan.activity.MainActivity4;
import com.talnerex.licaifan.activity.RechargeActivity;
import com.talnerex.licaifan.activity.RegisterActivity2;
import com.talnerex.licaifan.activity.SelectCouponActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.SPS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The earlier versions of the current screens, each started as its host would start it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class EarlierScreensTest extends ServerTest {

    /**
     * Runs before every test, so no test depends on sign-ins, registrations or flags left by
     * another.
     */
    @Before
    public void signedOut() {
        // Resets the shared server first, so the account and balance figures asserted below start
        // from its reset state.
        sServer.reset();
        // Signs out on the ApiEngine side. The clfconstant GlobalValues is a different class from
        // the imported constant GlobalValues, so its isLogin flag has to be cleared separately.
        ApiEngine.getInstance().logout(null);
        com.talnerex.licaifan.clfconstant.GlobalValues.isLogin = false;
        // Started from inside the running app: no return-to-foreground gesture check.
        GlobalValues.isAppRunningForeground = true;
    }

    /** Signed out: the home tab's projects, the finance tab, and mine asks for the login first. */
    @Test
    public void main4ShowsHomeThenFinanceAndSendsMineToLogin() {
        // Built without signIn, so this is the signed-out case that the javadoc describes.
        MainActivity4 main = open(Robolectric.buildActivity(MainActivity4.class));
        Start.settle(3000);
        assertEquals("理财范", title(main));
        String home = texts(main.getWindow().getDecorView());
        assertTrue(home, home.contains("金交所 稳盈3号 第2期"));
        // Switches to the finance tab. The title changes from 理财范 to 产品 and the list shows that
        // tab's project.
        main.findViewById(R.id.nav_finance).performClick();
        Start.settle(2000);
        assertEquals("产品", title(main));
        String finance = texts(main.getWindow().getDecorView());
        assertTrue(finance, finance.contains("房贷范 2017-015期"));
        main.findViewById(R.id.nav_mine).performClick();
        // The mine tab starts LoginActivity for a result, not with a plain start, so the started
        // intent is read through getNextStartedActivityForResult.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    /** Signed in: the drawer header shows the user; "my fund" opens FundActivity. */
    @Test
    public void main2DrawerShowsTheUserAndOpensMyFund() {
        // Must come before open, so MainActivity2 already sees a signed-in user when the drawer
        // header is filled during setup.
        signIn();
        MainActivity2 main = open(Robolectric.buildActivity(MainActivity2.class));
        Start.settle(3000);
        assertEquals("理财范", title(main));
        // rl_nav_log_in must be visible, so the drawer shows its signed-in header.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_nav_log_in).getVisibility());
        assertEquals("张伟", text(main, R.id.tv_nav_username));
        assertEquals("52000.00", text(main, R.id.tv_nav_balance));
        String home = texts(main.getWindow().getDecorView());
        // 105875.04 is the same total that fundStatisticsShowsTheUsersFigures splits into capital,
        // interest and cash.
        assertTrue(home, home.contains("105875.04"));
        // Not signed in today: the home tab's sign-in reply opens the day's lottery over this host.
        PopupWindow lottery = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(lottery != null && lottery.isShowing());
        // Runs the drawer item's action directly through the menu, without opening the drawer.
        menu(main, R.id.nav_my_fund);
        assertEquals(FundActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in: the drawer's balance, its fund statistics entry and its recharge button. */
    @Test
    public void main3DrawerShowsTheBalanceAndOpensItsEntries() {
        signIn();
        MainActivity3 main = open(Robolectric.buildActivity(MainActivity3.class));
        Start.settle(3000);
        assertEquals("52000.00", text(main, R.id.tv_nav_balance));
        menu(main, R.id.nav_fund_statistics);
        assertEquals(FundStatisticsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs in through LoginActivity2's form with the seeded user. It checks the toast, the SPS
     * login flag, RESULT_OK and the GestureActivity that is started next.
     */
    @Test
    public void login2SignsInTheSeededUser() {
        LoginActivity2 login = open(Robolectric.buildActivity(LoginActivity2.class));
        Start.settle(1000);
        type(login, R.id.et_mobile, "13800138000");
        type(login, R.id.et_password, "lcf123456");
        login.findViewById(R.id.btn_login).performClick();
        Start.settle(2500);
        // The ripple that closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SPS.getIsLogIn());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent gesture = shadowOf(login).getNextStartedActivity();
        assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing gesture_type extra fails the check instead
        // of matching 1.
        assertEquals(1, gesture.getIntExtra("gesture_type", 0));
    }

    /**
     * Registers a mobile with the code the server sent for it. It then expects the server to hold
     * the user, the user to be signed in, and GestureActivity to be started for a result.
     */
    @Test
    public void register2RegistersANewMobileWithTheSentCode() {
        // The key the launcher fetches; the register form encrypts with it.
        rsaKey();
        String mobile = "13600136009";
        RegisterActivity2 reg = open(Robolectric.buildActivity(RegisterActivity2.class));
        type(reg, R.id.et_register_moblie, mobile);
        reg.findViewById(R.id.btn_register_send_code).performClick();
        Start.settle(1500);
        assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_password, "newpass88");
        type(reg, R.id.et_register_confirm_pwd, "newpass88");
        // Reads back the code the server issued for this mobile when the send-code button was
        // clicked, so the form submits exactly that code.
        type(reg, R.id.et_register_code, sServer.lastCode(mobile));
        reg.findViewById(R.id.cb_read).performClick();
        reg.findViewById(R.id.bt_register).performClick();
        Start.settle(2500);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sServer.hasUser(mobile));
        assertTrue(SPS.getIsLogIn());
        ShadowActivity.IntentForResult gesture = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(GestureActivity.class.getName(), gesture.intent.getComponent().getClassName());
        // 4001 is the request code under which the register screen expects the gesture screen's
        // result.
        assertEquals(4001, gesture.requestCode);
    }

    @Test
    public void selectCouponReturnsTheTappedCoupon() {
        // A static field, reset to -1 so a coupon position left by another test does not carry
        // into this screen.
        GlobalValues.cacheCouponPosition = -1;
        ArrayList<CouponInfo> coupons = new ArrayList<>();
        coupons.add(coupon("c1", "加息券"));
        coupons.add(coupon("c2", "现金券"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCouponActivity.class);
        // Both extras are the inputs SelectCouponActivity is started with. The list is passed as a
        // Serializable ArrayList, and the amount as the string 5000, which tv_amount echoes.
        intent.putExtra("coupons", coupons);
        intent.putExtra("amount", "5000");
        SelectCouponActivity select = open(Robolectric.buildActivity(SelectCouponActivity.class, intent));
        Start.settle(500);
        assertEquals("5000", text(select, R.id.tv_amount));
        ListView list = (ListView) select.findViewById(R.id.lv_coupon);
        // The first row below the list's divider header.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        select.findViewById(R.id.btn_submit).performClick();
        // The screen answers with result code 8007 and the chosen coupon under the extra
        // chose_coupon.
        assertEquals(8007, shadowOf(select).getResultCode());
        CouponInfo chosen = (CouponInfo) shadowOf(select).getResultIntent().getSerializableExtra("chose_coupon");
        assertEquals("c1", chosen.getCoupon_id());
    }

    /**
     * Signed in: FundActivity's title, then its statistics row and its recharge entry, each
     * checked by the activity it starts.
     */
    @Test
    public void fundShowsMyFundAndOpensStatistics() {
        signIn();
        FundActivity fund = open(Robolectric.buildActivity(FundActivity.class));
        Start.settle(1500);
        assertEquals("我的资金", title(fund));
        fund.findViewById(R.id.rl_my_fund_statistics).performClick();
        assertEquals(FundStatisticsActivity.class.getName(), shadowOf(fund).getNextStartedActivity().getComponent().getClassName());
        fund.findViewById(R.id.tv_my_fund_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(fund).getNextStartedActivity().getComponent().getClassName());
    }

    /** Total 105875.04 = capital 50000.00 + interest 3875.04 + cash 52000.00, with their shares. */
    @Test
    public void fundStatisticsShowsTheUsersFigures() {
        signIn();
        FundStatisticsActivity stat = open(Robolectric.buildActivity(FundStatisticsActivity.class));
        Start.settle(2000);
        assertEquals("资金统计", title(stat));
        String shown = texts(stat.getWindow().getDecorView());
        // The shares are each part divided by the total: 50000.00/105875.04 ≈ 0.47225 → 47.23%,
        // 3875.04/105875.04 ≈ 0.03660 → 3.66%, and 52000.00/105875.04 ≈ 0.49114 → 49.11%, which
        // sum to 100.00. They must appear consecutively, one per line, in this order.
        assertTrue(shown, shown.contains("105875.04\n50000.00\n47.23%\n3875.04\n3.66%\n52000.00\n49.11%"));
    }

    /** The old generation's screen: signed in through the v2 engine, it reads appapi/accountstat. */
    @Test
    public void fundingStatisticsShowsTheOldAccountStat() {
        // Uses the DataEngine sign-in, not signIn, because this screen belongs to the older
        // generation.
        signInOld();
        FundingStatisticsActivity stat = open(Robolectric.buildActivity(FundingStatisticsActivity.class));
        Start.settle(2000);
        assertEquals("105875.04", text(stat, R.id.funding_statistics_fragment1_sum_tv));
        // The invested sum (55000.00) is a separate figure from the amount still waiting
        // (50000.00). Both come from the server's account statistics.
        assertEquals("55000.00", text(stat, R.id.funding_statistics_sum_invest_tv));
        assertEquals("50000.00", text(stat, R.id.funding_statistics_wait_amount_tv));
        assertEquals("3875.04", text(stat, R.id.funding_statistics_wait_interest_tv));
    }

    /**
     * Only id and name vary between calls. The description is derived from the name, so
     * coupon("c1", "加息券") gets 加息券说明, and every other field is fixed.
     */
    static CouponInfo coupon(String id, String name) {
        CouponInfo c = new CouponInfo();
        c.setCoupon_id(id);
        c.setName(name);
        c.setValue("50");
        c.setUnit("元");
        c.setBgcolor("#ff6600");
        c.setTag("可用");
        c.setStatus("1");
        c.setCoupon_description(name + "说明");
        c.setCondition("满1000元可用");
        c.setTime_end("2027-12-31");
        return c;
    }

    /**
     * Casts the view to TextView. An id that is absent or not a TextView fails with a
     * NullPointerException or ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a null title into the string "null", so the assertion fails on the
     * value, not with an exception. The activity must be an AppCompatActivity with a support
     * action bar.
     */
    static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    /**
     * performIdentifierAction with flags 0 fires the item's action as if it were selected from
     * nav_view.
     */
    static void menu(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Sets the text directly, with no key events. Any text watcher on the field still runs.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Hands the controller to track and then runs setup and visible, so views are attached and
     * clickable before the test uses them.
     */
    private <T extends Activity> T open(ActivityController<T> controller) {
        return track(controller).setup().visible().get();
    }

    /** The old and v2 generations' sign-in (DataEngine): their token row and login flag. */
    static void signInOld() {
        // A one-element array, so the anonymous callback can set a flag that the enclosing method
        // reads.
        final boolean[] done = {false};
        DataEngine engine = new DataEngine();
        // Fetches the RSA public key and lets it settle before logging in, so the key is in place
        // when the login request is made.
        engine.getRSAPublicKey(RuntimeEnvironment.getApplication(), new RSACallbackAdapter());
        Start.settle(1500);
        engine.login(RuntimeEnvironment.getApplication(), "13800138000", "lcf123456", new LoginCallbackAdapter() {
            @Override
            public void onSuccess(ObjectBean<com.talnerex.licaifan.bean.vo.LoginRsp> t) {
                done[0] = true;
            }
        });
        // Polls in steps of settle(50) up to 100 times and stops as soon as onSuccess has run. A
        // login that never answers ends in the assertion below.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Start.settle(50);
        }
        assertTrue("login answered", done[0]);
    }

    /** Signed in as the seeded user, as LoginActivity does it. */
    static void signIn() {
        // signInThroughApiEngine comes from ServerTest and signs in the same seeded mobile and
        // password that the LoginActivity2 test types.
        signInThroughApiEngine("13800138000", "lcf123456");
    }
}
