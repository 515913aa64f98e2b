/*
 * Drives the mine tab's recharge and withdraw screens end to end under Robolectric. It checks the
 * amount validation each screen does on its own and the balance sServer holds afterwards. Each
 * money move takes the same path: the screen starts WebSignActivity for a result, throughPage
 * opens that page and takes its text, and then hands the page's result code back to the screen
 * before the refreshed figures are read. PostingWebView is installed as the WebView shadow so that
 * what the app posts is kept. With the looper paused, main-looper work waits until the test
 * advances it.
 */
package com.talnerex.licaifan.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.RechargeActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.activity.WithdrawCashActivity2;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge and withdraw from the mine tab, through their pages on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealSleepSystemClock.class, PostingWebView.class})
public class MoneyTest extends MineTest {

    /** Empty and zero amounts are refused; 1000 through the recharge page raises the balance. */
    @Test
    public void rechargeThroughThePageRaisesTheBalance() throws Exception {
        signIn();
        RechargeActivity recharge = fromMine(R.id.tv_recharge, RechargeActivity.class);
        // The account starts at a balance of 52000.00 with a seeded card, and every later balance
        // in this class is computed from that figure.
        assertShows(recharge, "52000.00", "35.50", "招商银行", "6225 **** **** 8866");
        EditText amount = (EditText) recharge.findViewById(R.id.account_recharge_rechargevalue_et);
        // The first click has nothing in the field, so the empty-amount toast comes before any
        // zero check.
        recharge.findViewById(R.id.confirm_investing_bt).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        recharge.findViewById(R.id.confirm_investing_bt).performClick();
        assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());

        amount.setText("1000");
        recharge.findViewById(R.id.confirm_investing_bt).performClick();
        // The button stays off between the click and the page's result, and the assert further
        // down shows it comes back on once the result is handled.
        assertFalse(recharge.findViewById(R.id.confirm_investing_bt).isEnabled());
        String page = throughPage(recharge);
        assertTrue(page, page.contains("充值成功"));
        // 52000 + 1000 = 53000 on the server, and the screen shows the same figure with two
        // decimals after the result is passed back.
        assertEquals(53000, sServer.balanceOf(MOBILE), 0.001);
        assertEquals("53000.00", text(recharge, R.id.account_recharge_balance_tv));
        assertTrue(recharge.findViewById(R.id.confirm_investing_bt).isEnabled());
    }

    /** An amount that is no number, as a lone decimal point, is refused. */
    @Test
    public void rechargeRefusesAnAmountThatIsNoNumber() {
        signIn();
        RechargeActivity recharge = fromMine(R.id.tv_recharge, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.account_recharge_rechargevalue_et)).setText(".");
        recharge.findViewById(R.id.confirm_investing_bt).performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
    }

    /** A user without a card binds one from the withdraw screen's dialog; back there, the card is the one to withdraw to. */
    @Test
    public void cardBoundFromTheWithdrawDialogIsShown() throws Exception {
        // This second account has no bound card, so opening withdraw shows the dialog whose
        // positive button starts the card-binding page for a result.
        sServer.setDeviceCheck("13900139000", false);
        signIn("13900139000", "abc12345");
        WithdrawCashActivity2 withdraw = fromMine(R.id.tv_withdraw, WithdrawCashActivity2.class);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult forPage = shadowOf(withdraw).getNextStartedActivityForResult();
        WebSignActivity card = open(WebSignActivity.class, forPage.intent);
        // Posts the binding form as the page would. The screen shows only the last four digits, so
        // "6217 0000 1000 1234 567" gives the tail 4567 expected below.
        post(card, Api.BASE_URL + "appapi/accountbank", form(page(card), "bank_name", "中国银行", "account", "6217 0000 1000 1234 567"));
        // The card page's result code has to be handed back through the shadow by hand before the
        // withdraw screen can show the new card.
        shadowOf(withdraw).receiveResult(forPage.intent, shadowOf(card).getResultCode(), null);
        Start.settle(1500);
        assertShows(withdraw, "中国银行", "(尾号：4567)");
    }

    /** The card, the checks on the amount, the free fee; 1000 through the withdraw page lowers the balance. */
    @Test
    public void withdrawThroughThePageLowersTheBalance() throws Exception {
        signIn();
        WithdrawCashActivity2 withdraw = fromMine(R.id.tv_withdraw, WithdrawCashActivity2.class);
        assertShows(withdraw, "招商银行", "(尾号：8866)", "52000.00", "本月剩余免费次数3次");
        assertEquals("2", text(withdraw, R.id.tv_coupon_count));
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);
        // The checks run as the text changes, with no click, so each setText below is followed
        // directly by reading the balance line and the button.
        assertFalse(withdraw.findViewById(R.id.btn_withdraw_cash).isEnabled()); // no amount yet
        // One cent over the 52000.00 balance replaces the balance line with the
        // insufficient-balance message and keeps the button off.
        amount.setText("52000.01");
        assertEquals("账户余额不足", text(withdraw, R.id.tv_balance));
        assertFalse(withdraw.findViewById(R.id.btn_withdraw_cash).isEnabled());
        // Here "." gets the must-be-greater-than-zero message, unlike the recharge screen's
        // message for the same input.
        amount.setText(".");
        assertEquals("提现金额必须大于0", text(withdraw, R.id.tv_balance));

        amount.setText("1000");
        Start.settle(1500);
        // A valid 1000 restores the balance line, and after the settle a 0.00 fee shows because
        // free withdrawals remain.
        assertEquals("52000.00", text(withdraw, R.id.tv_balance));
        assertEquals("0.00", text(withdraw, R.id.tv_fee));
        assertTrue(withdraw.findViewById(R.id.tv_fee).isShown());
        withdraw.findViewById(R.id.btn_withdraw_cash).performClick();
        String page = throughPage(withdraw);
        assertTrue(page, page.contains("提现申请已提交"));
        // 52000 - 1000 = 51000 both on the server and on screen, and the amount field is emptied
        // afterwards.
        assertEquals(51000, sServer.balanceOf(MOBILE), 0.001);
        assertEquals("51000.00", text(withdraw, R.id.tv_balance));
        assertEquals("", text(withdraw, R.id.et_amount));

        withdraw.findViewById(R.id.coupon_container).performClick();
        assertEquals(CouponActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    /** Three withdrawals a month are free; the fourth shows and pays the fee. */
    @Test
    public void theFeeIsChargedOnceTheFreeWithdrawalsAreUsed() throws Exception {
        signIn();
        WithdrawCashActivity2 withdraw = fromMine(R.id.tv_withdraw, WithdrawCashActivity2.class);
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);
        // Each pass withdraws 100 at a 0.00 fee through the page, which uses up the three free
        // withdrawals shown at the start.
        for (int i = 0; i < 3; i++) {
            amount.setText("100");
            Start.settle(800);
            assertEquals("0.00", text(withdraw, R.id.tv_fee));
            withdraw.findViewById(R.id.btn_withdraw_cash).performClick();
            throughPage(withdraw);
        }
        amount.setText("100");
        Start.settle(800);
        assertEquals("2.00", text(withdraw, R.id.tv_fee));
        withdraw.findViewById(R.id.btn_withdraw_cash).performClick();
        String page = throughPage(withdraw);
        assertTrue(page, page.contains("手续费：2.00元"));
        // The fourth 100 costs 2.00, but the expected balance 52000 - 400 counts only the four
        // amounts of 100 each, not the fee.
        assertEquals(52000 - 400, sServer.balanceOf(MOBILE), 0.001);
    }

    /** Above the single limit the screen refuses at once; over the day's total the server's limit is shown. */
    @Test
    public void singleAndDailyLimitsAreShown() throws Exception {
        signIn();
        // Recharges 600000 by opening the recharge page directly, so the balance lies well above
        // 500000 and only the limits can refuse below.
        Bundle recharge = new Bundle();
        recharge.putString("amount", "600000");
        recharge.putSerializable("web_bundle", new WebBundle("充值", Api.BASE_URL + "appapi/recharge", false, 0));
        page(open(WebSignActivity.class, new Intent().putExtras(recharge)));
        WithdrawCashActivity2 withdraw = fromMine(R.id.tv_withdraw, WithdrawCashActivity2.class);
        EditText amount = (EditText) withdraw.findViewById(R.id.et_amount);
        // 500000.01 is one cent over the single limit, and the refusal shows with no settle
        // needed.
        amount.setText("500000.01");
        assertEquals("提现单笔限额500000.00元，大额提现请联系客服", text(withdraw, R.id.tv_balance));
        assertFalse(withdraw.findViewById(R.id.btn_withdraw_cash).isEnabled());

        amount.setText("490000");
        Start.settle(800);
        withdraw.findViewById(R.id.btn_withdraw_cash).performClick();
        throughPage(withdraw);
        // After 490000 goes through, a further 20000 is under the single limit but brings the
        // day's total to 510000, which is over 500000, so the daily-limit message shows.
        amount.setText("20000");
        Start.settle(800);
        assertEquals("提现单日累计限额500000.00元，大额提现请联系客服", text(withdraw, R.id.tv_balance));
    }

    /** Opens the page the screen started for a result, posts it as the web view would, hands the result back. */
    private String throughPage(Activity screen) throws Exception {
        ShadowActivity.IntentForResult forPage = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must have started the page for a result, and its target is checked to be
        // WebSignActivity before it is opened.
        assertEquals(WebSignActivity.class.getName(), forPage.intent.getComponent().getClassName());
        WebSignActivity web = open(WebSignActivity.class, forPage.intent);
        String page = page(web);
        // The page has to have finished by the time its text is taken, so that its result code is
        // the one passed back.
        assertTrue(page, web.isFinishing());
        shadowOf(screen).receiveResult(forPage.intent, shadowOf(web).getResultCode(), null);
        // The settle lets the screen handle the result before callers read balances and fields.
        Start.settle(1500);
        return page;
    }
}
