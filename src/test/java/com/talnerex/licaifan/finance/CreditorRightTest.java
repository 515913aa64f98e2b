/*
 * Tests of the creditor-right transfer screens, reached from the launched app's finance tab. They
 * cover a transfer's detail with its records, project and web pages, a signed-in part-buy through
 * the protocol, amount, confirm and pay screens checked against server figures, and the slide
 * amount view on its own. Screens started for a result are built by hand from the recorded
 * intents. Their result codes are then fed back with receiveResult, so the chain closes the way it
 * would on a device. Helpers such as openNext, tapRow, pay and pullToRefresh, and the fields mApp
 * and MOBILE, come from FinanceTest.
 */
package com.talnerex.licaifan.finance;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CreditorRightBuyActivity;
import com.talnerex.licaifan.activity.CreditorRightBuyConfirmActivity;
import com.talnerex.licaifan.activity.CreditorRightDetailActivity;
import com.talnerex.licaifan.activity.CreditorRightInvestRecordActivity;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.view.ui.CustomSlideEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the FinanceTest base, whose server, application and screen helpers every test here uses.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class CreditorRightTest extends FinanceTest {

    /** The transfer list opens a transfer: its figures, records and project; signed out, no buy. */
    @Test
    public void transferFromTheListShowsItsFiguresProjectAndRecords() {
        // No signIn happens before this launch, so the buy button at the end meets a signed-out
        // user.
        CreditorRightDetailActivity detail = openTransfer(Start.launch());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("企业贷 2017-008期"));
        assertTrue(shown, shown.contains("已有0人认购"));

        detail.findViewById(R.id.transfer_detail_record_bt).performClick();
        CreditorRightInvestRecordActivity records = openNext(CreditorRightInvestRecordActivity.class);
        Start.settle(1500);
        // 0元 and 0 are the amount bought and the buyer count before any buy. After the buy in the
        // next test they read 2000元 and 1.
        assertTrue(texts(records.getWindow().getDecorView()).contains("0元\n0\n"));

        detail.findViewById(R.id.transfer_detail_projectdetail_rl).performClick();
        LCFDetailActivity project = openNext(LCFDetailActivity.class);
        Start.settle(2000);
        assertTrue(texts(project.getWindow().getDecorView()).contains("企业贷 2017-008期"));

        detail.findViewById(R.id.transfer_detail_transfer_detail_bt).performClick();
        // The transfer-detail button starts a web screen, whose WebBundle carries the page URL.
        WebBundle page = (WebBundle) shadowOf(mApp).getNextStartedActivity().getSerializableExtra(WebBundle.serializableKey);
        assertTrue(page.getUrl().endsWith("appapi/projectpage?project_id=2004"));

        // Signed out, buying asks to sign in first.
        detail.findViewById(R.id.confirm_investing_bt).performClick();
        // Signed out, the buy button shows this toast and starts LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Buying 2000 of the 5000 on offer: the protocol page, the amount (corrected to the base and
     * the maximum), the plan, the pay page; the screens close back to the reloaded transfer.
     */
    @Test
    public void buyPartOfATransferThroughTheProtocolAmountPlanAndPayPage() throws Exception {
        Activity main = Start.launch();
        signIn();
        // The signIn must happen before the detail opens, so the buy button takes the signed-in
        // path to the protocol page.
        CreditorRightDetailActivity detail = openTransfer(main);
        detail.findViewById(R.id.confirm_investing_bt).performClick();
        // Each step of the buy is started for a result. Its intent is kept so that its result can
        // be handed back when the screens close.
        ShadowActivity.IntentForResult forProtocol = shadowOf(detail).getNextStartedActivityForResult();
        WebActivity protocol = open(WebActivity.class, forProtocol.intent);
        WebView page = (WebView) protocol.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("appapi/subscriptionprotocol"));
        // Reports the protocol page fully loaded to the chrome client before btn_web is clicked.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        protocol.findViewById(R.id.btn_web).performClick();
        ShadowActivity.IntentForResult forAmount = shadowOf(protocol).getNextStartedActivityForResult();

        CreditorRightBuyActivity buy = open(CreditorRightBuyActivity.class, forAmount.intent);
        Start.settle(1500);
        EditText amount = (EditText) buy.findViewById(R.id.cse);
        amount.setText("150");
        buy.findViewById(R.id.btn_submit).performClick();
        // 150 is no multiple of the base 100, so it is raised to the next multiple, 200.00.
        assertEquals("金额自动修正为100的整数倍", ShadowToast.getTextOfLatestToast());
        assertEquals("200.00", amount.getText().toString());
        amount.setText("6000");
        buy.findViewById(R.id.btn_submit).performClick();
        // 6000 is above the 5000 on offer, so the amount is capped to 5000.00.
        assertEquals("输入金额不可大于可转让金额.", ShadowToast.getTextOfLatestToast());
        assertEquals("5000.00", amount.getText().toString());
        amount.setText("2000");
        buy.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult forConfirm = shadowOf(buy).getNextStartedActivityForResult();

        CreditorRightBuyConfirmActivity confirm = open(CreditorRightBuyConfirmActivity.class, forConfirm.intent);
        Start.settle(1500);
        String shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2000.00元"));
        // The confirm screen shows the 2000.00 bought and the 1992.00 to pay. The 1992 is what the
        // balance check below takes off.
        assertTrue(shown, shown.contains("1992.00元"));
        confirm.findViewById(R.id.btn_submit).performClick();
        String paid = pay(openNext(WebSignActivity.class));
        assertTrue(paid, paid.contains("认购成功"));
        double[] transfer = sServer.transferOf("80001", MOBILE);
        // transferOf gives [0] the amount left (5000 − 2000 = 3000) and [1] the amount sold
        // (2000).
        assertEquals(3000, transfer[0], 0.001);
        assertEquals(2000, transfer[1], 0.001);
        // The balance falls by the amount paid, not the amount bought: 52000 − 1992 = 50008.
        assertEquals(52000 - 1992, sServer.balanceOf(MOBILE), 0.001);

        // 8008 closes the amount and protocol screens; the transfer shows the new figures.
        assertEquals(8008, shadowOf(confirm).getResultCode());
        // Passes 8008 back down the chain: buy finishes, protocol gets buy's code and finishes,
        // and detail gets protocol's code and reloads.
        shadowOf(buy).receiveResult(forConfirm.intent, shadowOf(confirm).getResultCode(), null);
        assertTrue(buy.isFinishing());
        shadowOf(protocol).receiveResult(forAmount.intent, shadowOf(buy).getResultCode(), null);
        assertTrue(protocol.isFinishing());
        shadowOf(detail).receiveResult(forProtocol.intent, shadowOf(protocol).getResultCode(), null);
        Start.settle(1500);
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已有1人认购"));
        detail.findViewById(R.id.transfer_detail_record_bt).performClick();
        CreditorRightInvestRecordActivity records = openNext(CreditorRightInvestRecordActivity.class);
        Start.settle(1500);
        assertTrue(texts(records.getWindow().getDecorView()).contains("2000元\n1\n"));
        // A second buy from the same detail (its 5000 no longer left) still gets the base.
        CreditorRightBuyActivity again = open(CreditorRightBuyActivity.class, forAmount.intent);
        Start.settle(1500);
        ((EditText) again.findViewById(R.id.cse)).setText("1000");
        // Clears earlier starts, so the next assertion reads only the activity this click starts.
        shadowOf(mApp).clearNextStartedActivities();
        again.findViewById(R.id.btn_submit).performClick();
        assertEquals(CreditorRightBuyConfirmActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        // The whole amount left goes on as it is, though it is no multiple of the base.
        TransferInfo left = (TransferInfo) forAmount.intent.getSerializableExtra("transfer_info");
        // 2950 is no multiple of 100 but equals all that is left, so it goes on to confirm
        // uncorrected.
        left.setAvailable_amount(2950);
        CreditorRightBuyActivity whole = open(CreditorRightBuyActivity.class,
                new Intent(forAmount.intent).putExtra("transfer_info", left));
        Start.settle(1500);
        ((EditText) whole.findViewById(R.id.cse)).setText("2950");
        shadowOf(mApp).clearNextStartedActivities();
        whole.findViewById(R.id.btn_submit).performClick();
        assertEquals(CreditorRightBuyConfirmActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        // A pull reloads the transfer list: 40% sold; one short page ends the paging.
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_project_transfer_fragment));
        ListView list = (ListView) main.findViewById(R.id.lv_project_transfer);
        assertTrue(texts(list), texts(list).contains("中诚信担保股份有限公司\n40\n"));
        // The adapter's last item is the footer row, which shows the end-of-list text after a
        // short page.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertTrue(texts(footer).contains("没有更多可购买的债权啦~"));
    }

    /**
     * The slide amount of the transfer screens, holding only the "." typed so far, takes the next
     * touch; a tap on it, under 100 px high, shows the cursor to type in.
     */
    @Test
    public void amountOfALonePointTakesATouch() {
        // Built without a layout, from an empty attribute set, and never attached to a window.
        CustomSlideEditView amount = new CustomSlideEditView(mApp, Robolectric.buildAttributeSet().build());
        amount.setText(".");
        // A down event at (0, 0) must leave the lone "." unchanged.
        amount.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(".", amount.getText().toString());
        // Measured exactly at 300 × 48, so the view's height is under the 100 px the tap check
        // relies on.
        amount.setLayoutParams(new ViewGroup.LayoutParams(300, 48));
        amount.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        amount.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(amount.isCursorVisible());
    }

    /**
     * Opens the finance tab, selects its last tab, and taps the row with the given title. It
     * returns the detail screen that tap starts.
     */
    private CreditorRightDetailActivity openTransfer(Activity main) {
        main.findViewById(R.id.nav_finance).performClick();
        Start.settle(1500);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs_project);
        // The transfer list is on the last tab, so the index is taken from getTabCount instead of
        // a fixed number.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        Start.settle(500);
        tapRow(main.findViewById(R.id.lv_project_transfer), "企业贷 2017-008期");
        CreditorRightDetailActivity detail = openNext(CreditorRightDetailActivity.class);
        Start.settle(1500);
        return detail;
    }
}
