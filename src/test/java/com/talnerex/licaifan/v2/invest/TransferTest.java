/*
 * Robolectric tests for creditor-right transfers, both buying and selling. Purchases start from
 * the transfer tab of the main screen's project list. Sales start from the transfer manager, the
 * older shared-fragment screen, or the amount screens opened directly. Each path runs through an
 * agreement web page (`agree`), one or more amount screens and the pay-password dialog (`pay`).
 * Afterwards the tests check `sServer` for the remaining transferable amount and the user's
 * holding, or check the manager's transferring tab. Screens started for a result are chained back
 * by hand with `receiveResult`, and each settle gives the paused looper time to finish requests.
 */
package com.talnerex.licaifan.v2.invest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.TransferInvestRecordActivity;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.TransferActivity_;
import com.talnerex.licaifan.activity.v2.TransferDetail_;
import com.talnerex.licaifan.activity.v2.TransferSetAmountActvity_;
import com.talnerex.licaifan.activity.v2.TransferSubmitActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.vo.TransferInfo;
import com.talnerex.licaifan.fragment.TransferDoTransferFragment;
import com.talnerex.licaifan.fragment.v2.ProjectFragment_;
import com.talnerex.licaifan.tools.SPService;
import com.talnerex.licaifan.view.ui.v2.DIYSlideEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creditor-right transfers: buying one from the 项目 tab's list, selling one from 债权管理. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class TransferTest extends V2SignedIn {

    /** The agreement page: its load ends, then 同意 opens the next step. */
    private Activity agree(Intent page) {
        // The agree button is used only after the page reports full progress. The chrome client's
        // progress callback is called with 100 directly because the web view loads nothing under
        // Robolectric.
        Activity web = open(page);
        WebView view = (WebView) web.findViewById(R.id.webview);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        click(web, R.id.btn_agree);
        return web;
    }

    /**
     * The caller has already tapped the button that shows the dialog. The short settle lets the
     * dialog appear, and the long one covers the payment request.
     */
    private static void pay(String password) {
        Start.settle(200);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_paypwd)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(2500);
    }

    @Test
    public void buyingATransferFromTheProjectTabLowersItAndTheBalance() {
        signIn();
        double balance = sServer.balanceOf("13800138000");
        // Index 0 of `transferOf` is compared later with the amount still on sale. Index 1 is
        // compared with the user's bought share.
        double available = sServer.transferOf("80001", "13800138000")[0];
        // The first-run flag is cleared so the main screen opens with its tabs.
        new SPService(app).setFirstIn(false);
        FragmentActivity main = open(new Intent(app, MainActivity_.class));
        Start.settle(2000);
        // Draining every intent the main screen started leaves only the detail's intent for the
        // later `next(main, …)`.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the gesture check a signed-in start opens on top
        }
        View projects = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The loop keeps the view of the last `ProjectFragment_` found. If none is found,
            // `projects` stays null and the next line fails.
            projects = f instanceof ProjectFragment_ ? f.getView() : projects;
        }
        projects.findViewById(R.id.tab_transfer).performClick();
        Start.settle(2000);
        ListView list = (ListView) projects.findViewById(R.id.transfer_container).findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // Rows that are not `TransferInfo`, or whose transfer id is null, are skipped. The first
        // real transfer must be 80001.
        while (!(adapter.getItem(row) instanceof TransferInfo) || ((TransferInfo) adapter.getItem(row)).getTransfer_id() == null) {
            row++; // the list's section headers
        }
        assertEquals("80001", ((TransferInfo) adapter.getItem(row)).getTransfer_id());
        // The position is passed as both position and id, which is what the list's item click
        // listener receives.
        list.performItemClick(list, row, row);
        Activity detail = open(next(main, TransferDetail_.class));
        Start.settle(1500);
        assertTrue(screen(detail), screen(detail).contains("企业贷 2017-008期"));
        click(detail, R.id.transfer_detail_record_bt);
        Intent records = next(detail, TransferInvestRecordActivity.class);
        // The records intent is kept unopened and opened after the purchase, so it shows the new
        // buy.
        assertEquals("80001", records.getStringExtra("transfer_id"));

        click(detail, R.id.confirm_investing_bt);
        Activity web = agree(next(detail, WebviewBaseActivity_.class));
        // The amount intent is kept so the same amount step can be reopened twice at the end.
        Intent amount = next(web, SharedFragmentActivity.class);
        Activity setAmount = open(amount);
        Start.settle(500);
        type(setAmount, R.id.cse, "1000");
        click(setAmount, R.id.btn_submit);
        Activity buy = open(next(setAmount, SharedFragmentActivity.class));
        Start.settle(2000);
        click(buy, R.id.btn_submit);
        pay("123456");
        assertEquals("债权购买成功,可进入债权管理查看.", ShadowToast.getTextOfLatestToast());
        // A successful purchase closes the buy screen.
        assertTrue(buy.isFinishing());
        double[] after = sServer.transferOf("80001", "13800138000");
        // Buying 1000 lowers what is left on sale by 1000, and the user's share becomes 1000.
        assertEquals(available - 1000, after[0], 0.001);
        assertEquals(1000, after[1], 0.001);
        assertTrue(sServer.balanceOf("13800138000") < balance);
        // the transfer's 投资记录 lists the buy
        Activity list2 = open(records);
        pull(list2, R.id.pulltorefresh_project_invest_record_list);
        assertTrue(screen(list2), screen(list2).contains("1000元"));
        // Exactly one record row follows, the 1000 buy.
        assertEquals(1, rows(list2, R.id.pulltorefresh_project_invest_record_list));
        // a second buy from the same detail (its amount no longer left) still gets the base
        Activity again = open(amount);
        Start.settle(500);
        type(again, R.id.cse, "500");
        // Clearing earlier intents makes the `next` check see only what this submit started.
        shadowOf(again).clearNextStartedActivities();
        click(again, R.id.btn_submit);
        next(again, SharedFragmentActivity.class);
        // submitted before the base arrives, the amount still goes on
        Activity early = open(amount);
        type(early, R.id.cse, "500");
        click(early, R.id.btn_submit);
        next(early, SharedFragmentActivity.class);
    }

    @Test
    public void sellingAnInvestmentFromTheTransferManagerPutsItUnderTransferring() {
        signIn();
        Activity manager = open(new Intent(app, TransferActivity_.class));
        Start.settle(2000);
        String available = screen(manager);
        // The manager lists the 20000 holding of the project before anything is sold.
        assertTrue(available, available.contains("企业贷 2017-008期") && available.contains("20000.00"));
        ListView list = (ListView) manager.findViewById(R.id.listview);
        View row = list.getChildAt(list.getHeaderViewsCount());
        // Each row has its own transfer control, so it is clicked inside the first data row's
        // view.
        row.findViewById(R.id.ll_do_transfer).performClick();
        Activity web = agree(next(manager, WebviewBaseActivity_.class));
        ShadowActivity.IntentForResult forAmount = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(TransferSetAmountActvity_.class.getName(), forAmount.intent.getComponent().getClassName());
        Activity setAmount = open(forAmount.intent);
        Start.settle(1500);
        ((DIYSlideEditView) setAmount.findViewById(R.id.slideEdittext)).setText("2950");
        click(setAmount, R.id.btn_submit);
        // 2950 is not a multiple of 100, so the first submit only corrects the amount and shows
        // this toast. The transferring tab later shows 3000.
        assertEquals("金额自动修正为100的整数倍", ShadowToast.getTextOfLatestToast());
        // The second submit, with the corrected amount, starts the submit screen for a result.
        click(setAmount, R.id.btn_submit);
        ShadowActivity.IntentForResult forSubmit = shadowOf(setAmount).getNextStartedActivityForResult();
        assertEquals(TransferSubmitActivity_.class.getName(), forSubmit.intent.getComponent().getClassName());
        Activity submit = open(forSubmit.intent);
        Start.settle(1500);
        ((DIYSlideEditView) submit.findViewById(R.id.slideEdittext)).setText("0");
        click(submit, R.id.btn_submit);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pay("123456");
        assertEquals("转让申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        // Results are not delivered automatically. Each screen's result code is passed to the
        // screen below it, and each one finishes in turn: submit, then amount, then agreement.
        shadowOf(setAmount).receiveResult(forSubmit.intent, shadowOf(submit).getResultCode(), null);
        assertTrue(setAmount.isFinishing());
        shadowOf(web).receiveResult(forAmount.intent, shadowOf(setAmount).getResultCode(), null);
        assertTrue(web.isFinishing());

        click(manager, R.id.tv_tab_ing);
        Start.settle(2000);
        // The transferring tab's contents live in the `fl_fragment` container, so only its texts
        // are searched.
        String ing = texts(manager.findViewById(R.id.fl_fragment));
        assertTrue(ing, ing.contains("企业贷 2017-008期") && ing.contains("3000"));
    }

    /** The old transfer screen: 3000 of the 20000 holding chosen, 3000 goes on sale. */
    @Test
    public void theOldTransferScreenSellsTheChosenAmount() {
        signIn();
        Bundle extras = new Bundle();
        extras.putString("invest_id", "70001");
        extras.putString("amount", "20000");
        // The helper starts the activity from the application context, so the intent is read from
        // the application's shadow rather than from an activity.
        SharedFragmentActivity.startFragmentActivity(app, TransferDoTransferFragment.class, extras);
        Activity sell = open(shadowOf((Application) app).getNextStartedActivity());
        Start.settle(1500);
        // On this screen, 3000 is submitted first, then the field is set to 0 and submitted again
        // before the confirmation dialog.
        type(sell, R.id.cse, "3000");
        click(sell, R.id.btn_submit);
        type(sell, R.id.cse, "0");
        click(sell, R.id.btn_submit);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pay("123456");
        assertEquals("转让申请已提交", ShadowToast.getTextOfLatestToast());

        Activity manager = open(new Intent(app, TransferActivity_.class));
        click(manager, R.id.tv_tab_ing);
        Start.settle(2000);
        String ing = texts(manager.findViewById(R.id.fl_fragment));
        // Only the chosen 3000 is on sale, not the full 20000 holding.
        assertTrue(ing, ing.contains("3000") && !ing.contains("20000"));
    }

    /** Amounts typed while the sale's detail has not come (signed out here), or a lone point, stop no step. */
    @Test
    public void earlyOrPartialAmountsStopNoSaleStep() {
        // No `signIn` here: the sale's detail request cannot succeed, so the screens work without
        // it.
        Bundle bundle = new Bundle();
        bundle.putString("invest_id", "70001");
        bundle.putString("amount", "20000");
        Activity setAmount = open(new Intent(app, TransferSetAmountActvity_.class).putExtras(bundle));
        Start.settle(1500);
        DIYSlideEditView amount = (DIYSlideEditView) setAmount.findViewById(R.id.slideEdittext);
        amount.setText("3000");
        click(setAmount, R.id.btn_submit);
        // While the detail is missing, submitting 3000 starts no next screen.
        assertNull(shadowOf(setAmount).getNextStartedActivityForResult());
        // A lone "." in the amount is accepted without a failure.
        amount.setText(".");
        // The submit screen takes the chosen amount from the "etAmount" double extra, added to the
        // same bundle.
        bundle.putDouble("etAmount", 3000);
        Activity submit = open(new Intent(app, TransferSubmitActivity_.class).putExtras(bundle));
        ((DIYSlideEditView) submit.findViewById(R.id.slideEdittext)).setText(".");
        // The "." typed on the submit screen stays as typed.
        assertEquals(".", ((DIYSlideEditView) submit.findViewById(R.id.slideEdittext)).getText());
    }
}
