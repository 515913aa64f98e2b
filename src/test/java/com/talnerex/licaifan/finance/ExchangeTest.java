/*
 * Robolectric tests of investing in an exchange-listed project. They drive the app's screens with
 * clicks and text input against the shared server, `sServer`, and check toasts, dialogs and the
 * amounts the server records. Each test starts signed out and signs in. It then goes from screen
 * to screen with `openNext`, which opens the activity that the previous click started. With the
 * looper paused, main-thread work runs only when the looper is idled. So each step that sends a
 * request or shows a dialog is followed by `Start.settle` before its result is checked.
 * `acceptAccount` answers the account-opening dialog that an invest attempt raises until the
 * account is opened.
 */
package com.talnerex.licaifan.finance;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.ExchangeProjectDetailActivity;
import com.talnerex.licaifan.activity.LCFConfirmActivity;
import com.talnerex.licaifan.activity.WebSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class ExchangeTest extends FinanceTest {

    /**
     * The exchange tab's long-period list opens the product; the first invest asks to open an
     * exchange account, then goes on through the coupon prompt, confirm and the pay page.
     */
    @Test
    public void investInAnExchangeProductAfterCreatingTheAccount() throws Exception {
        // The first start signs out a stored user (LaunchActivity).
        Activity main = Start.launch();
        // Signs in on a separate login screen and then clears the started-activity queue, so
        // `openNext` below sees only what the main screen's clicks start.
        signIn();
        // The finance tab loads its project lists by request, so the settle must run before the
        // exchange tab is chosen.
        main.findViewById(R.id.nav_finance).performClick();
        Start.settle(1500);
        ((TabLayout) main.findViewById(R.id.tabs_project)).getTabAt(1).select();
        // The long-period filter must run before the list is read: the 6-month product asserted
        // absent below is only filtered out after this click.
        main.findViewById(R.id.btn_period_long).performClick();
        Start.settle(1500);
        // The long-period tab: 12 months, not the 6-month product.
        String list = texts(main.getWindow().getDecorView());
        // The whole text of the screen is the failure message, so a failing check prints what was
        // actually listed.
        assertFalse(list, list.contains("金交所 鑫享1号 第7期"));
        tapRow(main.getWindow().getDecorView(), "金交所 稳盈3号 第2期");
        // Fails unless tapping the row started the exchange detail screen, and not some other
        // detail screen.
        ExchangeProjectDetailActivity detail = openNext(ExchangeProjectDetailActivity.class);
        Start.settle(2000);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("金交所 稳盈3号 第2期"));
        assertTrue(shown, shown.contains("1000元起投"));

        ((EditText) detail.findViewById(R.id.input_value)).setText("5000");
        // Lets the work that the amount change triggers finish before the invest button reads the
        // amount.
        Start.settle(1000);
        // The user has no exchange account yet, so the first invest click shows the
        // membership-agreement dialog instead of going on.
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("《交易中心会员注册协议》"));
        // Both boxes ticked: the account is opened and the invest continues to the coupon prompt.
        acceptAccount(true, true);
        // The 50 yuan coupon fits 5000: invest without it.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("您有可使用的优惠券"));
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        LCFConfirmActivity confirm = openNext(LCFConfirmActivity.class);
        Start.settle(2000);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("出借金额：￥5000"));

        confirm.findViewById(R.id.confirm_investing_bt).performClick();
        // Confirming starts the sign page; `pay` posts its fields to the server and returns the
        // resulting HTML.
        String page = pay(openNext(WebSignActivity.class));
        assertTrue(page, page.contains("投资成功"));
        // 3900000 − 5000 = 3895000 is what project 3002 has left after this investment.
        assertEquals(3900000 - 5000, sServer.availableOf("3002"), 0.001);
        // 52000 − 5000 = 47000; no coupon money is added back, because the coupon was not used.
        assertEquals(52000 - 5000, sServer.balanceOf(MOBILE), 0.001);
        // Coupon 90001 keeps status 1 here, whereas `ProjectInvestTest` sees it become 2 once it
        // is spent.
        assertEquals(1, sServer.couponStatus("90001"));
    }

    /** Declining the account stops; once it is opened the exchange's minimum and step apply. */
    @Test
    public void decliningTheAccountStopsThenTheMinimumAndStepApply() {
        signIn();
        // Opens the detail screen directly with the extras from `ProjectInvestTest.detailIntent`,
        // skipping the tab lists.
        ExchangeProjectDetailActivity detail = open(ExchangeProjectDetailActivity.class,
                ProjectInvestTest.detailIntent("3002"));
        Start.settle(2000);
        EditText amount = (EditText) detail.findViewById(R.id.input_value);
        // 500 is below the 1000 minimum. That rule is only checked once the account exists, so the
        // first answer must be about the account.
        amount.setText("500");
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        // The second box is left unticked, which declines the account, so the invest stops with
        // the decline toast.
        acceptAccount(true, false);
        assertEquals("您放弃了开通交易所账号！", ShadowToast.getTextOfLatestToast());

        // Declining left no account, so the same dialog comes up again on this click.
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        acceptAccount(true, true);
        // With the account now open, the 500 reaches the amount check and fails on the minimum.
        assertEquals("输入金额不得小于起投金额！", ShadowToast.getTextOfLatestToast());
        amount.setText("1500");
        // No `acceptAccount` call is needed here: the step toast below shows the dialog was not
        // raised again once the account existed.
        detail.findViewById(R.id.confirm_invest_bt).performClick();
        // 1500 passes the 1000 minimum but is off the exchange's step, so a different rule rejects
        // it.
        assertEquals("加价金额不合规！请查看交易所项目说明！", ShadowToast.getTextOfLatestToast());
        // None of the three attempts may have started a screen.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /**
     * Answers the latest dialog, which must be the account `AlertDialog`, otherwise the cast
     * fails. It sets the two boxes and presses the positive button, then settles so the account
     * request and its toast or the next dialog appear.
     */
    private static void acceptAccount(boolean first, boolean second) {
        AlertDialog account = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) account.findViewById(R.id.cb_first)).setChecked(first);
        ((CheckBox) account.findViewById(R.id.cb_second)).setChecked(second);
        account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(1500);
    }
}
