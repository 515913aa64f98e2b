/*
 * Robolectric tests that drive the v2 project investment screens step by step against the test
 * server `sServer`. They then check both what the screens show and what the server holds
 * afterwards. The helpers `detail`, `confirmScreen`, `investScreen` and `pay` rebuild the usual
 * path: detail, then confirm with amount and coupon, then the repayment plan, then the
 * pay-password dialog. The main looper is paused, so every click that loads data is followed by
 * `Start.settle` before the next screen is read. Screens started for a result do not report back
 * on their own, so `chooseCoupon` hands the coupon screen's result to the confirm screen by hand.
 */
package com.talnerex.licaifan.v2.invest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.AccountRechargeActivity;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.ProjectInvestRecordActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.BookManagerActivity_;
import com.talnerex.licaifan.activity.v2.ProjectConfirmInvestActivity_;
import com.talnerex.licaifan.activity.v2.ProjectInvestActivity_;
import com.talnerex.licaifan.activity.v2.ProjectSelectCouponActivity_;
import com.talnerex.licaifan.activity.v2.webview.InvestSuccessWebviewActivity_;
import com.talnerex.licaifan.bean.po.UserInfoPo;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Project detail → amount and coupon → confirm → pay password → invest success. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class ProjectInvestTest extends V2SignedIn {

    /** The detail screen as the home list opens it. */
    private ProjectDetailActivity detail(String projectId) {
        // The detail screen reads its arguments from a nested Bundle under the "bundle" extra: the
        // project id, and "from" set to 0 as the home list sets it.
        Bundle bundle = new Bundle();
        bundle.putString("project_id", projectId);
        bundle.putInt("from", 0);
        ProjectDetailActivity d = open(new Intent(app, ProjectDetailActivity.class).putExtra("bundle", bundle));
        // The looper is paused, so the detail's requests only complete while `settle` runs.
        // Without it, `screen()` and the button state would still show the unloaded layout.
        Start.settle(2500);
        return d;
    }

    /** Opens the confirm screen from the detail's button. */
    private Activity confirmScreen(String projectId) {
        ProjectDetailActivity d = detail(projectId);
        // The button starts the confirm screen. `next` pops that started intent and fails unless
        // it names `ProjectConfirmInvestActivity_`, so this helper also checks that the project is
        // open for investing.
        click(d, R.id.confirm_investing_bt);
        Activity confirm = open(next(d, ProjectConfirmInvestActivity_.class));
        Start.settle(1500);
        return confirm;
    }

    /** Types the pay password into the invest screen's dialog and submits it. */
    private static void pay(Activity invest, String password) {
        // The invest screen's confirm button shows a dialog rather than sending at once. The short
        // settle lets it appear before it is fetched as the latest `AlertDialog`.
        click(invest, R.id.confirm_investing_bt);
        Start.settle(200);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.alert_edittext)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The longer settle covers the payment request, so later server checks and `next(invest,
        // …)` see its outcome.
        Start.settle(2500);
    }

    @Test
    public void investWithACouponLowersTheProjectAndTheBalance() {
        signIn();
        double balance = sServer.balanceOf("13800138000");
        double available = sServer.availableOf("2002");
        ProjectDetailActivity d = detail("2002");
        String shown = screen(d);
        // The assertion message is the whole screen text, so a failure prints what the detail
        // actually showed.
        assertTrue(shown, shown.contains("车贷范 2017-032期") && shown.contains("231500"));

        click(d, R.id.confirm_investing_bt);
        Activity confirm = open(next(d, ProjectConfirmInvestActivity_.class));
        Start.settle(1500);
        type(confirm, R.id.project_confirm_invest_amount_et, "2000");
        click(confirm, R.id.project_confirm_invest_coupons_rl);
        // The coupon screen is started for a result, so its intent is found through
        // `getNextStartedActivityForResult` rather than `next`.
        ShadowActivity.IntentForResult forCoupon = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(ProjectSelectCouponActivity_.class.getName(), forCoupon.intent.getComponent().getClassName());
        Activity select = open(forCoupon.intent);
        Start.settle(300);
        String coupons = screen(select);
        // This requires the 1% coupon's texts to appear in the coupon list in this order.
        assertTrue(coupons, coupons.contains("1%加息券\n%\n1\n"));
        ListView list = (ListView) select.findViewById(R.id.listview);
        // The first data row sits after any header views. Clicking it selects that coupon before
        // submitting.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        // After the selected coupon is submitted and its result delivered, the confirm screen's
        // status shows "+1%".
        assertEquals("+1%", chooseCoupon(confirm, forCoupon.intent, select));

        click(confirm, R.id.project_confirm_invest_bt);
        Activity invest = open(next(confirm, ProjectInvestActivity_.class));
        Start.settle(2000);
        String plan = screen(invest);
        // The repayment plan must carry both the typed amount and the coupon chosen on the confirm
        // screen.
        assertTrue(plan, plan.contains("2000") && plan.contains("+1%"));
        pay(invest, "123456");
        Intent success = next(invest, InvestSuccessWebviewActivity_.class);
        // A 2000 investment lowers the user's balance by exactly 2000, for example 50000 to 48000.
        // The delta 0.001 absorbs double rounding.
        assertEquals(balance - 2000, sServer.balanceOf("13800138000"), 0.001);
        // The project's available amount falls by the same 2000.
        assertEquals(available - 2000, sServer.availableOf("2002"), 0.001);
        open(success);

        // the detail's 投资记录 lists it
        click(d, R.id.project_detail_record);
        // The records list loads only on a pull, so `pull` is needed before its rows are counted.
        Activity records = open(next(d, ProjectInvestRecordActivity.class));
        pull(records, R.id.pulltorefresh_project_invest_record_list);
        assertTrue(screen(records), screen(records).contains("5000元"));
        assertEquals(2, rows(records, R.id.pulltorefresh_project_invest_record_list));
        // A height over 100 pixels shows the list is laid out with its rows, not collapsed to
        // nothing.
        assertTrue(records.findViewById(R.id.pulltorefresh_project_invest_record_list).getHeight() > 100);

        // a new confirm screen starts with no coupon chosen
        Activity other = confirmScreen("2003");
        click(other, R.id.project_confirm_invest_coupons_rl);
        forCoupon = shadowOf(other).getNextStartedActivityForResult();
        // Submitting the coupon screen with nothing selected leaves the status at "未使用".
        assertEquals("未使用", chooseCoupon(other, forCoupon.intent, open(forCoupon.intent)));
    }

    /** Without the local user record (its fetch failed) a tap on invest opens nothing; on return the confirm screen gets the balance stored since. */
    @Test
    public void investTakesTheUserRecordAsItIsOnReturn() {
        signIn();
        FinalDb db = FinalDb.create(app, "lcf.db");
        // With the stored user record deleted and the tokens expired, the detail cannot fetch a
        // new record.
        db.deleteAll(UserInfoPo.class);
        sServer.expireAccessTokens("13800138000");
        ProjectDetailActivity failed = detail("2002");
        click(failed, R.id.confirm_investing_bt);
        // The invest button then starts no screen at all.
        assertEquals(null, shadowOf(failed).getNextStartedActivity());

        signIn();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", "2002");
        bundle.putInt("from", 0);
        // The detail is built through its controller, not `open`, so the test can pause and resume
        // it. `track` still closes it after the test.
        ActivityController<ProjectDetailActivity> d = track(Robolectric.buildActivity(ProjectDetailActivity.class,
                new Intent(app, ProjectDetailActivity.class).putExtra("bundle", bundle)).setup().visible());
        Start.settle(2500);
        d.pause();
        // The record saved by the second sign-in is read back, and its balance is changed while
        // the screen is paused.
        UserInfoPo stored = db.findAll(UserInfoPo.class).get(0);
        stored.setBalance("60000.00");
        // Deleting before saving keeps a single row, so the screen's lookup cannot pick an older
        // copy.
        db.deleteAll(UserInfoPo.class);
        db.save(stored);
        d.resume();
        Start.settle(2500);
        click(d.get(), R.id.confirm_investing_bt);
        // The confirm screen receives "60000.00", the value stored during the pause. This shows
        // the balance is taken from the record as it stands when the button is tapped after
        // resume, not when the screen was first created.
        assertEquals("60000.00", next(d.get(), ProjectConfirmInvestActivity_.class).getBundleExtra("bundle").getString("user_balance"));
    }

    /** A lone point typed as the amount offers no coupon. */
    @Test
    public void aLonePointAmountOffersNoCoupon() {
        signIn();
        Activity confirm = confirmScreen("2002");
        type(confirm, R.id.project_confirm_invest_amount_et, ".");
        // A lone "." is not a number, and the coupon count shows zero usable rather than failing.
        assertEquals("0张可用", ((TextView) confirm.findViewById(R.id.project_confirm_invest_coupons_num_tv)).getText().toString());
    }

    /** Submits the coupon screen as it stands; what the confirm screen then shows. */
    private static String chooseCoupon(Activity confirm, Intent forCoupon, Activity select) {
        click(select, R.id.tv_select_coupon_submit);
        // The result code and data the coupon screen set are delivered to the confirm screen as if
        // the coupon screen had returned.
        shadowOf(confirm).receiveResult(forCoupon, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        return ((TextView) confirm.findViewById(R.id.project_confirm_invest_coupons_status_tv)).getText().toString();
    }

    /** The invest screen for an amount typed on the confirm screen of a project. */
    private Activity investScreen(Activity confirm, String amount) {
        // The same confirm screen is reused with each new amount, so each call adds one more
        // invest screen on top.
        type(confirm, R.id.project_confirm_invest_amount_et, amount);
        click(confirm, R.id.project_confirm_invest_bt);
        Activity invest = open(next(confirm, ProjectInvestActivity_.class));
        Start.settle(2000);
        return invest;
    }

    private static String errorShown() {
        // The server's refusal reaches the user as the latest `AlertDialog`'s message, which is
        // returned here.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theServersRulesReachTheUserAndNothingIsInvested() {
        signIn();
        double balance = sServer.balanceOf("13800138000");
        Activity confirm = confirmScreen("2003");
        // no amount: the confirm button opens nothing
        click(confirm, R.id.project_confirm_invest_bt);
        // With no amount typed, tapping confirm starts no activity.
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());

        // not a multiple of the unit: the repay plan is refused
        investScreen(confirm, "1050");
        // 1050 divided by the 100 unit gives 10.5, so the plan request is refused and the toast
        // shows the server's message.
        assertEquals("error:投资金额须为100元的整数倍", ShadowToast.getTextOfLatestToast());

        Activity invest = investScreen(confirm, "1000");
        pay(invest, "000000");
        // The wrong password 000000 is refused in a dialog after the plan was accepted.
        assertEquals("Error:支付密码错误", errorShown());

        // more than the balance: refused, and the confirm screen's 充值 opens the recharge
        invest = investScreen(confirm, "60000");
        pay(invest, "123456");
        // 60000 is more than the balance, so the payment is refused.
        assertEquals("Error:账户余额不足，请先充值", errorShown());
        click(confirm, R.id.project_confirm_invest_recharge_bt);
        Intent recharge = next(confirm, SharedFragmentActivity.class);
        // Recharge opens the shared fragment host, with the recharge class named in its
        // "shared_fragment_class" extra.
        assertEquals(AccountRechargeActivity.class.getName(), recharge.getStringExtra("shared_fragment_class"));

        // The balance is unchanged after every refused attempt.
        assertEquals(balance, sServer.balanceOf("13800138000"), 0.001);
        // The user still has exactly one investment in project 2003.
        assertTrue(sServer.investmentsOf("13800138000", "2003").size() == 1);
    }

    @Test
    public void bookingAProjectNotYetOnSaleFreezesTheAmountUntilItIsCancelled() {
        signIn();
        double balance = sServer.balanceOf("13800138000");
        ProjectDetailActivity d = detail("2006");
        // Project 2006 is not on sale yet, so the detail's button offers a booking instead of
        // investing.
        assertEquals("立即预约", ((TextView) d.findViewById(R.id.confirm_investing_bt)).getText().toString());
        click(d, R.id.confirm_investing_bt);
        Activity protocol = open(next(d, SharedFragmentActivity.class));
        Start.settle(300);
        click(protocol, R.id.btn_agree);
        // The agreement screen and the booking screen are both hosted by `SharedFragmentActivity`,
        // so `next` checks only the host class.
        Activity book = open(next(protocol, SharedFragmentActivity.class));
        Start.settle(1500);
        type(book, R.id.et_amount, "150");
        click(book, R.id.btn_invest);
        // 150 is refused before any dialog opens, with a toast naming the investment base.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("投资基数为："));
        type(book, R.id.et_amount, "5000");
        click(book, R.id.btn_invest);
        // The booking dialog's password field is `et_paypwd`, not the `alert_edittext` that `pay`
        // uses.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_paypwd)).setText("123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(2000);
        assertEquals("预约成功,可进入个人中心预约管理取消预约.", ShadowToast.getTextOfLatestToast());
        // Booking 5000 freezes it, and the balance drops by 5000.
        assertEquals(balance - 5000, sServer.balanceOf("13800138000"), 0.001);

        Activity manager = open(new Intent(app, BookManagerActivity_.class));
        Start.settle(1500);
        String books = screen(manager);
        assertTrue(books, books.contains("供应链 2017-011期") && books.contains("预约金额：5000"));
        // The cancel control of the single listed booking is clicked.
        manager.findViewById(R.id.ll_cancel).performClick();
        Start.settle(1500);
        assertEquals("取消预约成功.", ShadowToast.getTextOfLatestToast());
        // Cancelling releases the frozen 5000, returning the balance to its value before the
        // booking.
        assertEquals(balance, sServer.balanceOf("13800138000"), 0.001);
    }
}
