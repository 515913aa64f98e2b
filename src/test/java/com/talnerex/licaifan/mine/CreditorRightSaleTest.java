/*
 * Robolectric tests of the creditor-right transfer flow. The flow goes from the invest history to
 * the transfer manager, then through the protocol page, the amount screen and the discount screen,
 * and ends with a cancel. Each of these screens is started for a result, so the test opens it from
 * its caller's `getNextStartedActivityForResult` and later passes each result code back up the
 * chain by hand. `market` reads the transfer list straight from `ApiEngine` and waits for its
 * callback by settling, which gives the server's view of what is on sale to compare with the
 * screens. The screen qualifier sets a 360dp by 2000dp screen for every test here.
 */
package com.talnerex.licaifan.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CreditorRightManagerActivity;
import com.talnerex.licaifan.activity.CreditorRightSetTransferAmountActivity;
import com.talnerex.licaifan.activity.CreditorRightSetTransferDiscountActivity;
import com.talnerex.licaifan.activity.EarningsHistoryActivity;
import com.talnerex.licaifan.activity.InvestHistoryActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.view.CreditorRightAvailableItemView;
import com.talnerex.licaifan.view.CreditorRightInTransferItemView;
import com.talnerex.licaifan.widget.diyslideeditview.DIYSlideEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selling a creditor right from the transfer management and cancelling it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class, qualifiers = "w360dp-h2000dp")
public class CreditorRightSaleTest extends MineTest {

    /**
     * An available holding: the protocol page, half of it at no discount; it is listed in transfer and
     * on the market; cancelled, it leaves both.
     */
    @Test
    public void sellAHoldingThenCancelIt() {
        // The default user holds the right used here, bought with 20000.
        signIn();
        CreditorRightManagerActivity manager = openManager();
        CreditorRightAvailableItemView row = find(manager, CreditorRightAvailableItemView.class, "企业贷 2017-008期");
        assertTrue(texts(row).contains("20000.00"));
        // Tapping the row's content expands its action bar.
        row.findViewById(R.id.rl_content).performClick();
        assertTrue(row.findViewById(R.id.ll_action).isShown());
        // Its repayments: this holding's alone.
        EarningsHistoryActivity repayments = tapTo(row.findViewById(R.id.ll_pay_detail), EarningsHistoryActivity.class);
        // The second fragment of the repayments screen holds the unpaid repayments.
        String unpaid = texts(repayments.getSupportFragmentManager().getFragments().get(1).getView());
        assertTrue(unpaid, unpaid.contains("企业贷 2017-008期") && !unpaid.contains("房贷范"));
        row.findViewById(R.id.ll_do_transfer).performClick();

        // The transfer action starts the protocol page for a result, not as a plain start.
        ShadowActivity.IntentForResult forProtocol = shadowOf(manager).getNextStartedActivityForResult();
        WebActivity protocol = open(WebActivity.class, forProtocol.intent);
        WebView view = (WebView) protocol.findViewById(R.id.webview);
        // Reports the page as fully loaded, since Robolectric's `WebView` loads nothing, before
        // the page's button is pressed.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        protocol.findViewById(R.id.btn_web).performClick();
        ShadowActivity.IntentForResult forAmount = shadowOf(protocol).getNextStartedActivityForResult();
        CreditorRightSetTransferAmountActivity amount = open(CreditorRightSetTransferAmountActivity.class, forAmount.intent);
        Start.settle(1500);
        // The holding was bought 10 days ago; its last repayment falls 12 months after the day after.
        assertShows(amount, "企业贷 2017-008期", "0.00元", "2300.04元", LocalDate.now().minusDays(9).plusMonths(12).toString());
        // 10000 is half of the 20000 holding.
        ShadowActivity.IntentForResult forDiscount = toDiscount(amount, "10000");
        CreditorRightSetTransferDiscountActivity discount = open(CreditorRightSetTransferDiscountActivity.class, forDiscount.intent);
        Start.settle(1500);
        // 1150.02 is half of the 2300.04 interest to come, following the half that is sold.
        assertShows(discount, "1150.02元");
        // A discount of 0 sells the right at face value.
        submit(discount, "0");
        assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
        // The 8009 result closes each screen back to the manager, whose available list reloads.
        assertEquals(8009, shadowOf(discount).getResultCode());
        // Each screen closes with 8009 on receiving 8009, so passing it up one level at a time
        // closes the discount, amount and protocol screens in turn.
        shadowOf(amount).receiveResult(forDiscount.intent, 8009, null);
        assertEquals(8009, shadowOf(amount).getResultCode());
        shadowOf(protocol).receiveResult(forAmount.intent, 8009, null);
        assertEquals(8009, shadowOf(protocol).getResultCode());
        shadowOf(manager).receiveResult(forProtocol.intent, 8009, null);
        // The manager reloads its available list on the 8009, so the settle must run before the
        // row is looked up again.
        Start.settle(1500);
        row = find(manager, CreditorRightAvailableItemView.class, "企业贷 2017-008期");
        // 20000 − 10000 = 10000 of the holding is left available.
        assertTrue(texts(row), texts(row).contains("10000.00"));
        List<String> market = market();
        // Two transfers on sale: the one already listed as 80001, plus the new one.
        assertEquals(market.toString(), 2, market.size());
        assertTrue(market.toString(), market.contains("80001 5000.0"));

        // A fresh manager is opened, so its in-transfer list is loaded after the sale.
        manager = openManager();
        CreditorRightInTransferItemView selling = find(manager, CreditorRightInTransferItemView.class, "企业贷 2017-008期");
        assertTrue(texts(selling), texts(selling).contains("10000.00"));
        // The row is expanded first; only then is its action reachable.
        selling.findViewById(R.id.rl_all).performClick();
        selling.findViewById(R.id.ll_do_transfer).performClick();
        Start.settle(1500);
        assertEquals("取消转让成功", ShadowToast.getTextOfLatestToast());
        // After the cancel, the row either no longer shows the project or is hidden. The screen's
        // text is the failure message.
        assertFalse(shown(manager), texts(selling).contains("企业贷") && selling.isShown());
        // Only the transfer that was listed before the test is left on sale.
        assertEquals(Collections.singletonList("80001 5000.0"), market());
    }

    /** The amount: empty, zero, not a multiple of the base (corrected); the discount: empty, a markup within the interest to come and one beyond it. */
    @Test
    public void amountAndDiscountFollowTheirRules() {
        signIn();
        // The amount screen is opened directly with the holding's id and amount, without the
        // manager.
        Bundle bundle = new Bundle();
        bundle.putString("invest_id", "70001");
        bundle.putString("amount", "20000.00");
        CreditorRightSetTransferAmountActivity amount = open(CreditorRightSetTransferAmountActivity.class, new Intent().putExtras(bundle));
        Start.settle(1500);
        DIYSlideEditView slide = (DIYSlideEditView) amount.findViewById(R.id.slideEdittext);
        slide.setText("");
        amount.findViewById(R.id.btn_submit).performClick();
        assertEquals("输入金额为空", ShadowToast.getTextOfLatestToast());
        slide.setText("0");
        amount.findViewById(R.id.btn_submit).performClick();
        // Zero gets its own toast, which differs from the empty one by the trailing dot.
        assertEquals("输入金额为空.", ShadowToast.getTextOfLatestToast());
        slide.setText("150");
        amount.findViewById(R.id.btn_submit).performClick();
        // 150 is not a multiple of 100, so it is rounded up to 200, and no screen starts.
        assertEquals("金额自动修正为100的整数倍", ShadowToast.getTextOfLatestToast());
        // The slide box returns the corrected value written as a decimal number.
        assertEquals("200.0", slide.getText());
        assertNull(shadowOf(amount).getNextStartedActivityForResult());

        ShadowActivity.IntentForResult forDiscount = toDiscount(amount, "200");
        CreditorRightSetTransferDiscountActivity discount = open(CreditorRightSetTransferDiscountActivity.class, forDiscount.intent);
        Start.settle(1500);
        // For 200 of the 20000 the interest to come is 23, in line with 10000 giving 1150.02 of
        // 2300.04.
        assertShows(discount, "23元");
        discount.findViewById(R.id.btn_submit).performClick();
        // An empty discount is refused before any confirm dialog appears.
        assertEquals("请输入折让金", ShadowToast.getTextOfLatestToast());
        // A negative discount is a markup, and 30 is beyond the 23 of interest, so the server
        // refuses it.
        submit(discount, "-30");
        assertEquals("发起转让失败：折让金额不合规", ShadowToast.getTextOfLatestToast());
        // The label shows the markup state for the negative value entered.
        assertEquals("【加价转让】", ((TextView) discount.findViewById(R.id.tv_stat)).getText().toString());
        // A markup of 20 stays within the 23, so this transfer goes through.
        submit(discount, "-20");
        assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
        assertTrue(market().toString(), market().contains("80001 5000.0") && market().size() == 2);
    }

    /**
     * Enters the amount and submits. It fails unless the discount screen was started for a result,
     * and returns that request so the caller can open the screen and later answer it.
     */
    private static ShadowActivity.IntentForResult toDiscount(CreditorRightSetTransferAmountActivity amount, String value) {
        ((DIYSlideEditView) amount.findViewById(R.id.slideEdittext)).setText(value);
        amount.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult forDiscount = shadowOf(amount).getNextStartedActivityForResult();
        assertEquals(CreditorRightSetTransferDiscountActivity.class.getName(), forDiscount.intent.getComponent().getClassName());
        return forDiscount;
    }

    /** Enters the discount, submits and confirms. */
    private static void submit(CreditorRightSetTransferDiscountActivity discount, String value) {
        ((DIYSlideEditView) discount.findViewById(R.id.slideEdittext)).setText(value);
        // The submit shows a confirm dialog; its positive button sends the transfer request, which
        // the settle lets answer.
        discount.findViewById(R.id.btn_submit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Start.settle(1500);
    }

    /**
     * The manager is reached from the mine tab through the invest history, as a user would reach
     * it.
     */
    private CreditorRightManagerActivity openManager() {
        InvestHistoryActivity history = fromMine(R.id.rl_my_invest, InvestHistoryActivity.class);
        return tapTo(history.findViewById(R.id.rl_my_fund_transfer_manage), CreditorRightManagerActivity.class);
    }

    /** The transfers on sale, as the finance tab's transfer list asks for them: "name amount" each. */
    private static List<String> market() {
        // The callback runs on the main looper during the settles. The one-element array lets the
        // anonymous callback mark itself done, since a local `boolean` could not be changed from
        // inside it.
        final List<String> out = new ArrayList<>();
        final boolean[] done = {false};
        ApiEngine.getInstance().getTransferList("50", "", new ApiCallback<ListResultResponse<TransferInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<TransferInfo> response) {
                // The base callback's own success handling runs before the list is read.
                super.onSuccess(response);
                for (TransferInfo t : response.getData()) {
                    out.add(t.getTransfer_id() + " " + t.getAmount());
                }
                done[0] = true;
            }
        });
        // Settles in steps of 50 at most 100 times, stopping once the callback has run. If it
        // never runs, the list comes back empty and the caller's assertion fails with it printed.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Start.settle(50);
        }
        return out;
    }
}
