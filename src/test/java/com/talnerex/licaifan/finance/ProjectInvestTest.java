/*
 * Robolectric tests of the regular project flow: finding a project on the home and finance tabs,
 * the detail screen's amount rules, a coupon chosen in `SelectCouponActivity2`, the confirm
 * screen, the sign page, and the login round trip when signed out. Screens started for a result do
 * not report back by themselves here. So each hop takes the intent from
 * `getNextStartedActivityForResult`, opens that screen, and passes its result code back with
 * `receiveResult`. `detailIntent` builds the extras the detail screens read, and `ExchangeTest`
 * reuses it.
 */
package com.talnerex.licaifan.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.LCFConfirmActivity;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.RechargeActivity;
import com.talnerex.licaifan.activity.SelectCouponActivity2;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class ProjectInvestTest extends FinanceTest {

    /** A project row on the home tab and one on the finance tab's list open its detail. */
    @Test
    public void projectsFromHomeAndFromTheFinanceListOpenTheirDetail() {
        // Not signed in here, so the detail screen shows the login button (checked below) instead
        // of the invest button.
        Activity main = Start.launch();
        // The home row is found by its remaining-amount text, which the server's data gives for
        // this project.
        tapRow(main.getWindow().getDecorView(), "剩余23.1万");
        LCFDetailActivity detail = openNext(LCFDetailActivity.class);
        Start.settle(2000);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("车贷范 2017-032期"));
        assertTrue(shown, shown.contains("231500.00元/500000.00元"));
        // The base rate 9 and its +0.5% bonus are separate text views, read one after the other.
        assertTrue(shown, shown.contains("9\n+0.5%\n"));
        assertTrue(shown, shown.contains("100元起投"));
        assertTrue(shown, shown.contains("立即登录"));

        // The finance tab is a second path to a detail screen, checked with a project the home
        // page did not open.
        main.findViewById(R.id.nav_finance).performClick();
        Start.settle(2000);
        tapRow(main.getWindow().getDecorView(), "房贷范 2017-015期");
        detail = openNext(LCFDetailActivity.class);
        Start.settle(2000);
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("房贷范 2017-015期"));
        assertTrue(shown, shown.contains("10.5\n%\n"));
        assertTrue(shown, shown.contains("按月付息，到期还本"));
        assertTrue(shown, shown.contains("480000.00元/1000000.00元"));
        assertTrue(shown, shown.contains("1000元起投"));
        ViewGroup menu = (ViewGroup) detail.findViewById(R.id.expanded_menu);
        WebView page = (WebView) menu.getChildAt(menu.getChildCount() - 1);
        // The project page is the last child of the expanded menu. Its URL carries
        // `project_id=2003`, the id of the row tapped on the finance list.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Api.BASE_URL + "appapi/projectpage?project_id=2003"));

        // The list's footer asks the stand-in for page 2: it is empty, so the paging ends.
        ListView projects = (ListView) main.findViewById(R.id.list_view);
        assertTrue(texts(projects).contains("房贷范 2017-015期"));
        // The footer is the adapter's last position; it is built fresh, and the click on its first
        // child asks for the next page.
        ViewGroup footer = (ViewGroup) projects.getAdapter().getView(projects.getCount() - 1, null, projects);
        footer.getChildAt(0).performClick();
        Start.settle(1500);
        // The second page comes back empty, so the footer's only text becomes the end-of-list
        // message.
        assertEquals("没有更多\n", texts(footer));
    }

    /** 10000 with the 50 yuan coupon: confirm, the pay page; amount, balance, coupon and record. */
    @Test
    public void investWithACouponThroughConfirmAndThePayPage() throws Exception {
        // Signed in, the detail screen shows the balance and coupons instead of the login button.
        signIn();
        LCFDetailActivity detail = open(LCFDetailActivity.class, detailIntent("2003"));
        Start.settle(2000);
        TextView couponNum = (TextView) detail.findViewById(R.id.coupon_num_tv);
        assertEquals("此项目有2张可用优惠券", couponNum.getText().toString());
        ((EditText) detail.findViewById(R.id.input_value)).setText("10000");
        Start.settle(1500);
        // The expected earning is recalculated from the amount typed, which is why the settle is
        // needed before reading it.
        assertEquals("525.00", ((TextView) detail.findViewById(R.id.expect_earning)).getText().toString());

        detail.findViewById(R.id.select_coupon_ll).performClick();
        // The coupon list is started for a result, not put in the plain queue that `openNext`
        // reads.
        ShadowActivity.IntentForResult forCoupon = shadowOf(detail).getNextStartedActivityForResult();
        SelectCouponActivity2 coupons = open(SelectCouponActivity2.class, forCoupon.intent);
        Start.settle(300);
        // Chooses the coupon whose condition is 5000 or more, which 10000 meets.
        tapRow(coupons.getWindow().getDecorView(), "单笔投资满5000元可用");
        coupons.findViewById(R.id.btn_submit).performClick();
        // 8007 is the result code the coupon list sets on submit; the same code and data are then
        // handed to the detail screen.
        assertEquals(8007, shadowOf(coupons).getResultCode());
        shadowOf(detail).receiveResult(forCoupon.intent, 8007, shadowOf(coupons).getResultIntent());
        Start.settle(1500);
        // The chosen 50-yuan coupon is shown as a deduction.
        assertEquals("-50元", ((TextView) detail.findViewById(R.id.coupon_status_tv)).getText().toString());

        detail.findViewById(R.id.confirm_invest_bt).performClick();
        LCFConfirmActivity confirm = openNext(LCFConfirmActivity.class);
        Start.settle(2000);
        String shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("出借金额：￥10000"));

        confirm.findViewById(R.id.confirm_investing_bt).performClick();
        WebSignActivity web = openNext(WebSignActivity.class);
        String page = pay(web);
        assertTrue(page, page.contains("投资成功"));
        // The sign page's close link made the activity finish itself, as `pay` follows it.
        assertTrue(web.isFinishing());
        // 470000 is the 480000 shown on the detail earlier, less the 10000 invested.
        assertEquals(470000, sServer.availableOf("2003"), 0.001);
        // 52000 − 10000 + 50 = 42050: the coupon's 50 is credited to the balance.
        assertEquals(52000 - 10000 + 50, sServer.balanceOf(MOBILE), 0.001);
        // Status 2 marks the coupon as spent, unlike the 1 it keeps when not chosen in
        // `ExchangeTest`.
        assertEquals(2, sServer.couponStatus("90001"));
        // The user's earlier 30000 in project 2003 comes first, then the new 10000.
        assertEquals(Arrays.asList(30000.0, 10000.0), sServer.investmentsOf(MOBILE, "2003"));
    }

    /** The amount rules: empty is 10000, off the 1000 step it is corrected, above the balance recharge. */
    @Test
    public void offStepAmountIsCorrectedAndMoreThanTheBalanceOffersRecharge() {
        signIn();
        LCFDetailActivity detail = open(LCFDetailActivity.class, detailIntent("2003"));
        Start.settle(2000);
        // An empty box invests the 10000 of its hint; coupons fit it, so the code asks first.
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("您有可使用的优惠券"));
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button goes on without a coupon, and the started screen receives the amount
        // in the `investvalue` extra.
        assertEquals("10000", shadowOf(mApp).getNextStartedActivity().getStringExtra("investvalue"));

        EditText amount = (EditText) detail.findViewById(R.id.input_value);
        // 1500 is not a multiple of 1000, so it is rounded up to 2000 in the box, a toast is
        // shown, and nothing is started.
        amount.setText("1500");
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        assertEquals("金额自动修正为1000的整数倍", ShadowToast.getTextOfLatestToast());
        assertEquals("2000", amount.getText().toString());
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // 60000 is more than the 52000 balance: 60000 − 52000 = 8000 is offered as the recharge.
        amount.setText("60000");
        Start.settle(1000);
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("余额不足"));
        assertTrue(shown, shown.contains("待充值金额：8000元"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The recharge screen is started for a result, so it shows up in that queue and not in
        // `getNextStartedActivity`.
        ShadowActivity.IntentForResult recharge = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // Offering the recharge leaves the balance unchanged.
        assertEquals(52000, sServer.balanceOf(MOBILE), 0.001);
    }

    /** Signed out, the button opens the login; back signed in, the balance and coupons show. */
    @Test
    public void signedOutTheButtonSignsInAndComesBack() {
        // No `signIn` call, so the detail screen is in its signed-out state.
        LCFDetailActivity detail = open(LCFDetailActivity.class, detailIntent("2003"));
        Start.settle(2000);
        assertEquals("立即登录", ((TextView) detail.findViewById(R.id.confirm_invest_bt)).getText().toString());
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

        // The login screen is opened from the for-result intent, so its result can go back to the
        // detail screen.
        LoginActivity login = open(LoginActivity.class, forLogin.intent);
        signIn(login);
        assertTrue(login.isFinishing());
        // The login sets no result data; only its result code is passed back, after which the
        // detail screen reloads the user's data.
        shadowOf(detail).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
        Start.settle(1500);
        assertEquals("52000.00元", ((TextView) detail.findViewById(R.id.balance)).getText().toString());
        assertEquals("立即出借", ((TextView) detail.findViewById(R.id.confirm_invest_bt)).getText().toString());
        assertEquals("此项目有2张可用优惠券", ((TextView) detail.findViewById(R.id.coupon_num_tv)).getText().toString());
    }

    /**
     * The detail screens read their extras from a nested bundle under the key `bundle`:
     * `project_id` selects the project and `from` is given as 0.
     */
    static Intent detailIntent(String projectId) {
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putInt("from", 0);
        return new Intent().putExtra("bundle", bundle);
    }
}
