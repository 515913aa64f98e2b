/*
 * Signed-in tests of investment records, repayment plans, the 收益 calendar and the 宝箱 tasks, run
 * against sServer with Robolectric's paused looper and Start.settle between steps. tab opens the
 * main screen, selects a tab by index, drains the intents the start opened and returns the chosen
 * fragment's view, leaving main set for later next(main, ...) calls. row finds the list position
 * of the first item of a class; positions include header rows, so the index passes straight to
 * performItemClick. Some setups call engines or sServer directly, so each screen opens with known
 * data.
 */
package com.talnerex.licaifan.v2.invest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.UserProjectDetailActivity;
import com.talnerex.licaifan.activity.UserProjectInvestHKJHActivity;
import com.talnerex.licaifan.activity.UserTransferHKJHActivity;
import com.talnerex.licaifan.activity.v2.TaskInvestFirst_;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.activity.v2.BaoxRecordActivity_;
import com.talnerex.licaifan.activity.v2.GainRecordActivity_;
import com.talnerex.licaifan.activity.v2.InvestActivity_;
import com.talnerex.licaifan.activity.v2.MainActivity_;
import com.talnerex.licaifan.activity.v2.TransferActivity_;
import com.talnerex.licaifan.activity.v2.UserInvestTransferDetail_;
import com.talnerex.licaifan.bean.vo.UserInvestLog;
import com.talnerex.licaifan.bean.vo.UserTransferLog;
import com.talnerex.licaifan.engine.TransferInfoEngin;
import com.talnerex.licaifan.fragment.v2.BaoxFragment_;
import com.talnerex.licaifan.fragment.v2.GainFragment_;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.SPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My investments and their repayments, the 收益 tab's calendar, the 宝箱 tab's tasks and record. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class GainAndBaoxTest extends V2SignedIn {

    /**
     * Set only by tab, so tests reading it must call tab first.
     */
    private FragmentActivity main;

    /** The main screen on the given tab; the page of the fragment of that class. */
    private View tab(int index, Class<?> fragment) {
        // Stored in preferences before MainActivity_ is created, so its start reads it.
        new SPService(app).setFirstIn(false);
        main = open(new Intent(app, MainActivity_.class));
        Start.settle(1000);
        // The tab bar is private and read by reflection; in these tests its child at index 2 is
        // the 收益 tab and at 3 the 宝箱 tab.
        ViewGroup tabs = ReflectionHelpers.getField(main, "mRadioGroup_content");
        tabs.getChildAt(index).performClick();
        Start.settle(2500);
        // Each pass takes one pending intent, so once this ends next(main) returns only what the
        // test's own clicks start.
        while (next(main) != null) {
            // the gesture check a signed-in start opens on top
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragment);
    }

    /** The first row of the list that holds an item of the given class. */
    private static int row(ListView list, Class<?> item) {
        int row = 0;
        // The loop has no upper bound, so callers rely on such an item being present; a header in
        // the list is counted, matching the position performItemClick expects.
        while (!item.isInstance(list.getAdapter().getItem(row))) {
            row++;
        }
        return row;
    }

    private static Intent next(Activity a) {
        // Returns null when nothing was started, so it can both drain pending starts and prove
        // that none happened.
        return org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** A records request that fails (here on an expired session) ends the loading state. */
    @Test
    public void failedGainRecordsRequestEndsTheLoadingState() {
        signIn();
        // Expiring the account's sessions on the server makes the records request fail after the
        // screen opens.
        sServer.expireSessions("13800138000");
        Activity records = open(new Intent(app, GainRecordActivity_.class).putExtra("investId", "70001"));
        Start.settle(2000);
        assertEquals(View.GONE, records.findViewById(R.id.progressBar).getVisibility());
        assertFalse(((SwipeRefreshLayout) records.findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void myInvestmentsListBothKindsAndOpenTheirRepayments() {
        signIn();
        // The transfer investment is bought through the engine, not the UI, so 债权管理 has an entry
        // whose repayments can be listed.
        BeanFactory.getImpl(TransferInfoEngin.class).doTransferInvest(app, "80001", "1000", "123456", "android_wandoujia");
        Start.settle(1500);
        // 债权管理's 还款明细 of a transferable investment
        Activity manager = open(new Intent(app, TransferActivity_.class));
        Start.settle(2000);
        manager.findViewById(R.id.ll_pay_detail).performClick();
        Activity records = open(next(manager, GainRecordActivity_.class));
        Start.settle(2000);
        ListView gains = (ListView) records.findViewById(R.id.listview);
        // More adapter entries than headers and footers means at least one repayment row.
        assertTrue(gains.getAdapter().getCount() > gains.getHeaderViewsCount() + gains.getFooterViewsCount());

        Activity invest = open(new Intent(app, InvestActivity_.class));
        Start.settle(2000);
        String direct = screen(invest);
        assertTrue(direct, direct.contains("房贷范 2017-015期") && direct.contains("企业贷 2017-008期"));
        ListView list = (ListView) invest.findViewById(R.id.listview);
        // a direct investment opens its detail, and that its repayment plan
        int row = row(list, UserInvestLog.class);
        list.performItemClick(list, row, row);
        Activity project = open(next(invest, UserProjectDetailActivity.class));
        Start.settle(1500);
        // The row's project name is read from its item and then looked for on the detail screen.
        String name = ((UserInvestLog) list.getAdapter().getItem(row)).getProject_name();
        assertTrue(screen(project), screen(project).contains(name));
        click(project, R.id.project_detail_hkjh_bt);
        Activity repayments = open(next(project, UserProjectInvestHKJHActivity.class));
        Start.settle(1500);
        assertTrue(((ListView) repayments.findViewById(R.id.listview)).getAdapter().getCount() > 0);

        // The same ListView switches to transfers, so its adapter is read again after the switch.
        click(invest, R.id.tv_tab_transfer);
        Start.settle(2000);
        ListAdapter adapter = list.getAdapter();
        row = row(list, UserTransferLog.class);
        assertEquals("企业贷 2017-008期", ((UserTransferLog) adapter.getItem(row)).getProject_name());
        list.performItemClick(list, row, row);
        Activity detail = open(next(invest, UserInvestTransferDetail_.class));
        Start.settle(1500);
        assertTrue(screen(detail), screen(detail).contains("企业贷 2017-008期"));
        click(detail, R.id.transfer_detail_transfer_hkjh_bt);
        Activity plan = open(next(detail, UserTransferHKJHActivity.class));
        Start.settle(1500);
        assertTrue(((ListView) plan.findViewById(R.id.listview)).getAdapter().getCount() > 0);
    }

    /** The bought transfer's rows tapped before its detail has come wait for it. */
    @Test
    public void aBoughtTransfersRowsWaitForItsDetail() {
        // A blank transfer log and id, with no settle, leaves the detail unloaded when the three
        // rows are tapped, and none of them may start a screen.
        Bundle bundle = new Bundle();
        bundle.putString("transfer_log_id", "0");
        bundle.putSerializable("transfer_info", new UserTransferLog());
        Activity detail = open(new Intent(app, UserInvestTransferDetail_.class).putExtra("bundle", bundle));
        click(detail, R.id.transfer_detail_projectdetail_rl);
        click(detail, R.id.transfer_detail_projectdetail_bt);
        click(detail, R.id.transfer_detail_record_bt);
        assertNull(next(detail));
    }

    @Test
    public void theGainTabSumsTheMonthsRepayments() {
        signIn();
        View gain = tab(2, GainFragment_.class);
        String shown = texts(gain);
        assertTrue(shown, shown.contains("月收益汇总"));
        // the calendar lays out every day cell of the month
        GridView month = (GridView) gain.findViewById(R.id.gridview);
        // Equal counts mean the grid laid out a child for each adapter entry, so no day cell is
        // left off.
        assertEquals(month.getAdapter().getCount(), month.getChildCount());
        // 回款记录: the repayments received (the 30-day project repaid in full)
        gain.findViewById(R.id.top_right_text).performClick();
        Intent records = next(main);
        // The records open in SharedFragmentActivity, told apart by the fragment class name extra.
        assertTrue(records.getStringExtra("shared_fragment_class").endsWith("GainRecordFragment"));
        Activity paid = open(records);
        Start.settle(500);
        // Pulling runs the list's refresh, which loads the paid rows that rows then counts.
        pull(paid, R.id.pulltorefresh_user_gain_paid_list);
        assertTrue(rows(paid, R.id.pulltorefresh_user_gain_paid_list) > 0);
    }

    @Test
    public void aFinishedTasksGiftGoesToTheBalanceAndIntoTheRecord() {
        signIn();
        // Read before the claim so the gift is checked as a difference.
        double balance = sServer.balanceOf("13800138000");
        View baox = tab(3, BaoxFragment_.class);
        String shown = texts(baox);
        assertTrue(shown, shown.contains("积分:260分") && shown.contains("绑定银行卡"));
        // taskButton hands back the button of the row view it built, and that same view is checked
        // after the click.
        TextView button = taskButton(baox, "绑定银行卡");
        button.performClick();
        Start.settle(1500);
        assertEquals("已领取", button.getText().toString());
        // The claim adds 5 to the balance on the server; 0.001 absorbs double rounding.
        assertEquals(balance + 5, sServer.balanceOf("13800138000"), 0.001);

        baox.findViewById(R.id.top_right_text).performClick();
        Activity record = open(next(main, BaoxRecordActivity_.class));
        Start.settle(1500);
        assertTrue(screen(record), screen(record).contains("绑定银行卡"));
    }

    /** The task row's button of the task with this title. */
    private static TextView taskButton(View baox, String title) {
        ListView tasks = (ListView) baox.findViewById(R.id.listview);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh row, so the button returned belongs to
            // that row and its click listener comes from the adapter.
            View row = tasks.getAdapter().getView(i, null, tasks);
            TextView t = (TextView) row.findViewById(R.id.task_baselist_title_tv);
            // Rows without a title view are skipped rather than failing the match.
            if (t != null && t.getText().toString().equals(title)) {
                return (TextView) row.findViewById(R.id.task_baselist_button_tv);
            }
        }
        throw new AssertionError("no task " + title);
    }

    @Test
    public void aNewUsersFirstInvestTaskOpensTheRecommendedProjects() {
        // A second account is signed in instead of the default one, as this test needs its 首次投资
        // task.
        signIn("13900139000", "abc12345");
        View baox = tab(3, BaoxFragment_.class);
        taskButton(baox, "首次投资").performClick();
        Activity first = open(next(main, TaskInvestFirst_.class));
        Start.settle(1500);
        ListView list = (ListView) first.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        int row = row(list, ProjectDetail.class);
        list.performItemClick(list, row, row);
        assertEquals(((ProjectDetail) adapter.getItem(row)).getProject_id(),
                next(first, ProjectDetailActivity.class).getBundleExtra("bundle").getString("project_id"));
    }
}
