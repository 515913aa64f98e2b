/*
 * Checks the branches the earlier main, login, register, coupon and fund screens rely on. These
 * are what a canceled or successful login result does to tabs and drawer, each form check and the
 * server's refusals, the custody gate on recharge, and back-key handling inside funding
 * statistics. Helpers such as signIn, menu, text, title and type come statically from
 * EarlierScreensTest. Each test starts signed out with the server reset and both GlobalValues
 * classes set. Screens open through open(), which registers them with track() and makes them set
 * up and visible.
 */
package com.talnerex.licaifan.earlier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.EarningsCalendarActivity;
import com.talnerex.licaifan.activity.FundActivity;
import com.talnerex.licaifan.activity.FundStatisticsActivity;
import com.talnerex.licaifan.activity.FundingStatisticsActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.LoginActivity2;
import com.talnerex.licaifan.activity.MainActivity2;
import com.talnerex.licaifan.activity.MainActivity4;
import com.talnerex.licaifan.activity.RegisterActivity2;
import com.talnerex.licaifan.activity.SelectCouponActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.view.DialogTrusteeship;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.talnerex.licaifan.earlier.EarlierScreensTest.coupon;
import static com.talnerex.licaifan.earlier.EarlierScreensTest.menu;
import static com.talnerex.licaifan.earlier.EarlierScreensTest.signIn;
import static com.talnerex.licaifan.earlier.EarlierScreensTest.signInOld;
import static com.talnerex.licaifan.earlier.EarlierScreensTest.text;
import static com.talnerex.licaifan.earlier.EarlierScreensTest.title;
import static com.talnerex.licaifan.earlier.EarlierScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The branches the earlier screens' jobs rest on: login results, form checks, gates, back stack. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class EarlierScreensRulesTest extends ServerTest {

    @Before
    public void signedOut() {
        sServer.reset();
        ApiEngine.getInstance().logout(null);
        // Two GlobalValues classes exist; this one, in clfconstant, is named in full because the
        // import names the one in constant.
        com.talnerex.licaifan.clfconstant.GlobalValues.isLogin = false;
        // Started from inside the running app: no return-to-foreground gesture check.
        GlobalValues.isAppRunningForeground = true;
    }

    /** A cancelled login keeps the tab that was showing; a successful one turns to mine and its options. */
    @Test
    public void main4MineWaitsForTheLoginResult() {
        MainActivity4 main = open(Robolectric.buildActivity(MainActivity4.class));
        Start.settle(2000);
        // Finance is chosen first, so the canceled login can be seen to leave that tab in place.
        main.findViewById(R.id.nav_finance).performClick();
        main.findViewById(R.id.nav_mine).performClick();
        // Signed out, the mine tab starts login for a result instead of switching.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        // A canceled result keeps the finance title and its checked item.
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("产品", title(main));
        BottomNavigationView nav = (BottomNavigationView) main.findViewById(R.id.bottom_nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_finance).isChecked());

        main.findViewById(R.id.nav_mine).performClick();
        login = shadowOf(main).getNextStartedActivityForResult().intent;
        // signIn makes the app signed in before RESULT_OK is handed back, so main finds a user.
        signIn();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Start.settle(1500);
        assertEquals("我的", title(main));
        assertTrue(nav.getMenu().findItem(R.id.nav_mine).isChecked());
        // The mine tab's options: the earnings calendar.
        shadowOf(main).clickMenuItem(R.id.action_reward_calender);
        assertEquals(EarningsCalendarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed out the drawer shows the login/register row; after the login it asks the server for the user. */
    @Test
    public void main2LoginResultFillsTheDrawerHeaderFromTheServer() {
        MainActivity2 main = open(Robolectric.buildActivity(MainActivity2.class));
        Start.settle(2000);
        // Signed out, the drawer shows the not-logged-in row and hides the user header.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_nav_not_logged_in).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_nav_log_in).getVisibility());
        // The my-fund drawer item, when signed out, starts LoginActivity for a result.
        menu(main, R.id.nav_my_fund);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        signIn();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        // After RESULT_OK the header is filled from the server's user data, including a score of
        // 260.
        Start.settle(1500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_nav_log_in).getVisibility());
        assertEquals("张伟", text(main, R.id.tv_nav_username));
        assertEquals("260", text(main, R.id.tv_nav_score));
    }

    @Test
    public void login2RejectsShortFieldsAndShowsTheServersRefusal() {
        LoginActivity2 login = open(Robolectric.buildActivity(LoginActivity2.class));
        Start.settle(1000);
        // The same checks as LoginActivity: a ten-digit mobile, then an empty password, each
        // refused with a toast.
        type(login, R.id.et_mobile, "1380013800");
        type(login, R.id.et_password, "lcf123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("用户手机号为空或格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, "13800138000");
        type(login, R.id.et_password, "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不可为空", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server, whose refusal is shown in a dialog after the
        // failure prefix.
        type(login, R.id.et_password, "lcf654321");
        login.findViewById(R.id.btn_login).performClick();
        Start.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("登录失败："));
        assertTrue(shown, shown.contains("手机号或密码错误"));
        assertFalse(SPS.getIsLogIn());
        assertTrue(login.findViewById(R.id.et_password).isEnabled());
    }

    /** The form's checks in their order, then a wrong code that the server refuses. */
    @Test
    public void register2ChecksTheFormThenRefusesAWrongCode() {
        // rsaKey() is called before the screen opens.
        rsaKey();
        String mobile = "13600136008";
        RegisterActivity2 reg = open(Robolectric.buildActivity(RegisterActivity2.class));
        // Sending a code with no mobile is refused first.
        reg.findViewById(R.id.btn_register_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // From here each register press fixes the last fault and meets the next check: a ten-digit
        // mobile, a five-character password, a mismatched confirmation, then the unticked
        // agreement.
        type(reg, R.id.et_register_moblie, "1360013600");
        reg.findViewById(R.id.bt_register).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_moblie, mobile);
        type(reg, R.id.et_register_password, "abc12");
        reg.findViewById(R.id.bt_register).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_password, "newpass88");
        type(reg, R.id.et_register_confirm_pwd, "newpass89");
        reg.findViewById(R.id.bt_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_register_confirm_pwd, "newpass88");
        reg.findViewById(R.id.bt_register).performClick();
        assertEquals("请仔细阅读服务协议", ShadowToast.getTextOfLatestToast());

        // With the form otherwise valid, a code is sent and a wrong one entered, so only the
        // server can refuse.
        reg.findViewById(R.id.btn_register_send_code).performClick();
        Start.settle(1500);
        String code = sServer.lastCode(mobile);
        type(reg, R.id.et_register_code, code.equals("000000") ? "111111" : "000000");
        // The agreement is ticked last, the only check still failing.
        reg.findViewById(R.id.cb_read).performClick();
        reg.findViewById(R.id.bt_register).performClick();
        Start.settle(2000);
        // The server's refusal shows a general failure toast; no account is made and nothing signs
        // in.
        assertEquals("注册失败，请检查输入信息", ShadowToast.getTextOfLatestToast());
        assertFalse(sServer.hasUser(mobile));
        assertFalse(SPS.getIsLogIn());
    }

    /** Unticking the chosen row returns 8007 without a coupon; an empty list returns no result. */
    @Test
    public void selectCouponUntickedOrEmptyReturnsNoCoupon() {
        // cacheCouponPosition is static, so it is set to -1, nothing chosen, before the screen
        // opens.
        GlobalValues.cacheCouponPosition = -1;
        ArrayList<CouponInfo> coupons = new ArrayList<>();
        coupons.add(coupon("c1", "加息券"));
        SelectCouponActivity select = openSelect(coupons);
        ListView list = (ListView) select.findViewById(R.id.lv_coupon);
        // getChildAt skips the header views to reach the first coupon row; the first tap chooses
        // it and sets position 0.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        assertEquals(0, GlobalValues.cacheCouponPosition);
        // A second tap on the chosen row unticks it.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        select.findViewById(R.id.btn_submit).performClick();
        // Submit still answers 8007, but with no chose_coupon extra.
        assertEquals(8007, shadowOf(select).getResultCode());
        assertNull(shadowOf(select).getResultIntent().getSerializableExtra("chose_coupon"));

        // With an empty list, submit only finishes with RESULT_CANCELED.
        select = openSelect(new ArrayList<CouponInfo>());
        select.findViewById(R.id.btn_submit).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(select).getResultCode());
    }

    /** Without a custody account, recharge shows the trusteeship dialog; statistics still open. */
    @Test
    public void fundSendsAUserWithoutCustodyToTheTrusteeshipDialog() {
        // The device check is turned off for this account before signInThroughApiEngine signs it
        // in; the account has no custody account.
        sServer.setDeviceCheck("13900139000", false);
        signInThroughApiEngine("13900139000", "abc12345");
        FundActivity fund = open(Robolectric.buildActivity(FundActivity.class));
        Start.settle(1500);
        // Recharge shows DialogTrusteeship and starts nothing.
        fund.findViewById(R.id.tv_my_fund_recharge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogTrusteeship && dialog.isShowing());
        assertNull(shadowOf(fund).getNextStartedActivity());
        // Statistics do not wait on custody and open FundStatisticsActivity.
        fund.findViewById(R.id.rl_my_fund_statistics).performClick();
        assertEquals(FundStatisticsActivity.class.getName(), shadowOf(fund).getNextStartedActivity().getComponent().getClassName());
    }

    /** The total opens the balance breakdown; back returns to the total; the invest row opens its detail. */
    @Test
    public void fundingStatisticsBreakdownBackAndInvestDetail() {
        // signInOld from EarlierScreensTest signs in for this older screen.
        signInOld();
        FundingStatisticsActivity stat = open(Robolectric.buildActivity(FundingStatisticsActivity.class));
        Start.settle(2000);
        // Tapping the total swaps in the breakdown, which shows the balance.
        stat.findViewById(R.id.fundinf_statistics_fragment1_ll).performClick();
        Start.settle(500);
        assertEquals("52000.00", text(stat, R.id.funding_statistics_fragment2_balance_tv));
        // onKeyDown returns true: the screen handles back itself by returning to the total, and it
        // does not finish.
        assertTrue(stat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Start.settle(500);
        assertEquals("105875.04", text(stat, R.id.funding_statistics_fragment1_sum_tv));
        assertFalse(stat.isFinishing());

        // The invest button opens its detail through SharedFragmentActivity, built below from the
        // same intent.
        stat.findViewById(R.id.funding_statistics_sum_invest_bt).performClick();
        Intent detail = shadowOf(stat).getNextStartedActivity();
        assertEquals(SharedFragmentActivity.class.getName(), detail.getComponent().getClassName());
        SharedFragmentActivity shared = open(Robolectric.buildActivity(SharedFragmentActivity.class, detail));
        Start.settle(300);
        assertEquals("55000.00", text(shared, R.id.lcf_sum_investing_total_num_tv));
    }

    private SelectCouponActivity openSelect(ArrayList<CouponInfo> coupons) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCouponActivity.class);
        // The list goes in as the coupons extra, with an amount of 5000.
        intent.putExtra("coupons", coupons);
        intent.putExtra("amount", "5000");
        SelectCouponActivity select = open(Robolectric.buildActivity(SelectCouponActivity.class, intent));
        Start.settle(300);
        return select;
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        // track() registers the controller; setup and visible make the views ready for clicks.
        return track(controller).setup().visible().get();
    }
}
