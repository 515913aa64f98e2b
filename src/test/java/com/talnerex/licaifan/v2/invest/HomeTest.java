/*
 * Tests the v2 首页 tab and the huolifan screens, old and new, against sServer under Robolectric's
 * paused looper. home opens the main screen, drains what a signed-in start launches, and returns
 * the HomeXFragment_ view, leaving main set for next(main, ...). The invest test walks the local
 * checks, a wrong pay password and a right one, reading the balance from sServer before and after;
 * the redeem test invests through DataEngine first so there is a holding to redeem.
 */
package com.talnerex.licaifan.v2.invest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.HuolifanInvestSuccessInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.HuolifanFragment;
import com.talnerex.licaifan.fragment.MainFragment;
import com.talnerex.licaifan.activity.v2.HuolifanDetailActivity_;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.fragment.v2.HomeXFragment_;
import com.talnerex.licaifan.tools.SPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v2 首页 tab: banner, new-hand and huolifan cards, recommended projects; the huolifan invest. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class HomeTest extends V2SignedIn {

    /**
     * Set by home, so next(main, ...) calls come after it.
     */
    private FragmentActivity main;

    private View home() {
        new SPService(app).setFirstIn(false);
        main = open(new Intent(app, MainActivity_.class));
        // A longer settle than elsewhere, for the home page's several cards and its list.
        Start.settle(3000);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the gesture check a signed-in start opens on top
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeXFragment_) {
                return f.getView();
            }
        }
        throw new AssertionError("no home fragment");
    }

    @Test
    public void homeShowsTheCardsAndRecommendedProjectsWhichOpenTheirDetail() {
        View home = home();
        String shown = texts(home);
        assertTrue(shown, shown.contains("活利范") && shown.contains("新手专享 车贷范 NS-0701") && shown.contains("立即投资"));
        ListView list = (ListView) home.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // -1 marks not found; the loop stops at the first project row, and the assertion reports a
        // missing one by name.
        int row = -1;
        for (int i = 0; i < adapter.getCount() && row < 0; i++) {
            if (adapter.getItem(i) instanceof ProjectDetail) {
                row = i;
            }
        }
        assertTrue("no recommended project", row >= 0);
        ProjectDetail p = (ProjectDetail) adapter.getItem(row);
        list.performItemClick(list, row, row);
        // The chosen project's id must reach the detail through the intent's bundle.
        Intent detail = next(main, ProjectDetailActivity.class);
        assertEquals(p.getProject_id(), detail.getBundleExtra("bundle").getString("project_id"));
        Activity d = open(detail);
        Start.settle(2000);
        assertTrue(screen(d), screen(d).contains(p.getName()));

        home.findViewById(R.id.ll_newhand_content).performClick();
        // The new-hand card opens its own project, 2001, not one taken from the list.
        assertEquals("2001", next(main, ProjectDetailActivity.class).getBundleExtra("bundle").getString("project_id"));
    }

    @Test
    public void theHuolifanCardOpensItsDetailWhereThePayPasswordInvests() {
        signIn();
        double balance = sServer.balanceOf("13800138000");
        View home = home();
        home.findViewById(R.id.ll_hlf_content).performClick();
        Activity hlf = open(next(main, HuolifanDetailActivity_.class));
        Start.settle(1500);
        assertTrue(screen(hlf), screen(hlf).contains("52000"));

        // the code's checks: not a multiple of the base amount, more than the balance
        type(hlf, R.id.project_detail_amount_et, "150");
        click(hlf, R.id.confirm_investing_bt);
        // 150 is not a multiple of the 100 base amount; this check and the next show a toast with
        // no request sent.
        assertEquals("投资基数为：100元", ShadowToast.getTextOfLatestToast());
        type(hlf, R.id.project_detail_amount_et, "60000");
        click(hlf, R.id.confirm_investing_bt);
        // 60000 is above the account's balance, so the second check refuses it.
        assertEquals("不能大于可用余额.", ShadowToast.getTextOfLatestToast());

        type(hlf, R.id.project_detail_amount_et, "1000");
        click(hlf, R.id.confirm_investing_bt);
        // A valid amount opens the pay-password dialog, which is then the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_paypwd)).setText("000000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(2000);
        assertEquals("投资失败：支付密码错误", ShadowToast.getTextOfLatestToast());
        // The server refuses 000000, and the unchanged balance shows nothing was taken.
        assertEquals(balance, sServer.balanceOf("13800138000"), 0.001);

        // 1000 is still in the field, so a second tap opens a fresh dialog for the same amount.
        click(hlf, R.id.confirm_investing_bt);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_paypwd)).setText("123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(2500);
        // A successful invest opens a web page, and the shown amount drops by the 1000 invested,
        // from 52000 to 51000.
        next(hlf, WebviewBaseActivity_.class);
        assertEquals(balance - 1000, sServer.balanceOf("13800138000"), 0.001);
        assertTrue(screen(hlf), screen(hlf).contains("51000"));
    }

    @Test
    public void theOldHuolifanScreensShowTheHoldingAndRedeemPartOfIt() {
        signIn();
        // Investing through DataEngine with an empty callback sets up the holding without the UI.
        new DataEngine().investHuolifan(app, "1000", "123456", new SimpleCallbackAdapter<ObjectBean<HuolifanInvestSuccessInfo>>());
        Start.settle(1500);
        // The balance is read after that investment, so the redeem is checked as +400 from here.
        double balance = sServer.balanceOf("13800138000");
        // as the mine tab's 活利范 opens it
        Activity hlf = open(new Intent(app, SharedFragmentActivity.class)
                .putExtra("shared_fragment_class", HuolifanFragment.class.getName()));
        Start.settle(1500);
        assertTrue(screen(hlf), screen(hlf).contains("1000"));
        click(hlf, R.id.huolifan_personal_statistics_investrecord_bt);
        Activity records = open(next(hlf, SharedFragmentActivity.class));
        pull(records, R.id.pulltorefresh_huolifan_addinfo);
        // Exactly one record: the single 1000 investment made above.
        assertEquals(1, rows(records, R.id.pulltorefresh_huolifan_addinfo));

        // The title's right text opens the redeem page.
        click(hlf, R.id.frame_title_txt_right);
        Activity redeem = open(next(hlf, SharedFragmentActivity.class));
        type(redeem, R.id.huolifan_shuhui_et, "400");
        click(redeem, R.id.huolifan_shuhui_submit_bt);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.alert_edittext)).setText("123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(2000);
        // After the confirm click settles, the latest dialog is the result message, not the
        // password prompt.
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("赎回申请已成功!", shadowOf(dialog).getMessage().toString());
        assertEquals(balance + 400, sServer.balanceOf("13800138000"), 0.001);
    }

    @Test
    public void theOldHomeShowsTheRecommendedProjectsWhichOpenTheirDetail() {
        Activity old = open(new Intent(app, SharedFragmentActivity.class)
                .putExtra("shared_fragment_class", MainFragment.class.getName()));
        pull(old, R.id.pull_refresh_list);
        ListView list = (ListView) old.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // The same search as row in the other tests: no bound, first project row.
        while (!(adapter.getItem(row) instanceof ProjectDetail)) {
            row++;
        }
        list.performItemClick(list, row, row);
        assertEquals(((ProjectDetail) adapter.getItem(row)).getProject_id(),
                next(old, ProjectDetailActivity.class).getBundleExtra("bundle").getString("project_id"));
    }
}
