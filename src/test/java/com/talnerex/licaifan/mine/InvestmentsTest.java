/*
 * Drives, under Robolectric with a paused looper and a shadowed web view, the fund statistics,
 * investment and trade history screens, each reached from the main screen's mine tab after a
 * sign-in. Web pages are not rendered. page takes what the shadowed web view posted, sends it over
 * HTTP itself, and follows the page's close link. Assertions compare shown text with the figures
 * the server returns for the signed-in user. Recharge, withdrawal and buy pages are posted first
 * where a test needs new records in a later list. Two private helpers read every adapter row and
 * build recharge or withdraw intents.
 */
package com.talnerex.licaifan.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.support.design.widget.TabLayout;
import android.widget.Spinner;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CreditorRightSubscribeActivity;
import com.talnerex.licaifan.activity.CreditorRightSubscribeDetailActivity;
import com.talnerex.licaifan.activity.CreditorRightSubscribeDetailRepaymentPlanActivity;
import com.talnerex.licaifan.activity.FundStatisticsActivity2;
import com.talnerex.licaifan.activity.InvestHistoryActivity;
import com.talnerex.licaifan.activity.TimeInvestActivity;
import com.talnerex.licaifan.activity.TimeInvestDetailActivity;
import com.talnerex.licaifan.activity.TimeInvestRecordActivity;
import com.talnerex.licaifan.activity.TimeInvestRepaymentPlanActivity;
import com.talnerex.licaifan.activity.TradeHistoryActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.adapter.TimeInvestRecordAdapter;
import com.talnerex.licaifan.bean.InvestRecordInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Fund statistics, my investments (own and bought), trade history: from the mine tab, on the user's data. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealSleepSystemClock.class, PostingWebView.class}, qualifiers = "w360dp-h2000dp")
public class InvestmentsTest extends MineTest {

    /** Capital and interest to come and the balance, each with its share of the three. */
    @Test
    public void fundStatisticsSplitsTheAssets() throws Exception {
        signIn();
        FundStatisticsActivity2 stats = fromMine(R.id.rl_fund_statistics, FundStatisticsActivity2.class);
        // The total is capital plus interest plus cash: 50000.00 + 3875.04 + 52000.00 = 105875.04.
        assertEquals("105875.04", text(stats, R.id.tv_total_assets));
        assertEquals("50000.00", text(stats, R.id.tv_capital));
        // Each share is its part of the total: 50000.00 / 105875.04 ≈ 0.47226, shown as 47.23%.
        // Interest gives 3.66% and cash 49.11%, and the three add up to 100.00%.
        assertEquals("47.23%", text(stats, R.id.tv_capital_percentage));
        assertEquals("3875.04", text(stats, R.id.tv_interest));
        assertEquals("3.66%", text(stats, R.id.tv_interest_percentage));
        assertEquals("52000.00", text(stats, R.id.tv_cash));
        assertEquals("49.11%", text(stats, R.id.tv_cash_percentage));
        // The bill button starts the web screen, and page returns the HTML that its posted form
        // gets back.
        String bill = page(tapTo(stats.findViewById(R.id.btn_bill_of_month), WebSignActivity.class));
        assertTrue(bill, bill.contains("月度账单"));
    }

    /** Own investments: all of them, those repaying, one of them with its records and repayment plan. */
    @Test
    public void ownInvestmentsOpenTheirDetailRecordsAndPlan() {
        signIn();
        InvestHistoryActivity history = fromMine(R.id.rl_my_invest, InvestHistoryActivity.class);
        TimeInvestActivity list = tapTo(history.findViewById(R.id.rl_my_fund_invest), TimeInvestActivity.class);
        // The full list shows three projects, each with its status, then the end-of-list text.
        assertShows(list, "房贷范 2017-015期", "融资中", "企业贷 2017-008期", "还款中", "车贷范 2017-021期", "已还款",
                "没有更多的定期项目啦~");
        ((Spinner) list.findViewById(R.id.spinner_direct_invest)).setSelection(2);
        Start.settle(1500);
        assertShows(list, "企业贷 2017-008期");
        assertFalse(shown(list).contains("房贷范 2017-015期"));

        // tapRow clicks the first visible list row whose texts contain the name, and that click
        // starts the detail screen.
        tapRow(list.getWindow().getDecorView(), "企业贷 2017-008期");
        TimeInvestDetailActivity detail = openNext(TimeInvestDetailActivity.class);
        assertShows(detail, "企业贷 2017-008期", "还款中", "10.5+1%", "12个月", "20000.00元", "2300.04元", "已有2人加入");
        TimeInvestRecordActivity records = tapTo(detail.findViewById(R.id.rl_mine_project_detail_invest_history), TimeInvestRecordActivity.class);
        // The records show masked mobile numbers, and amounts such as 20000 written in units of
        // ten thousand.
        assertShows(records, "138****8000", "2万", "137****7000", "1万", "3万");
        TimeInvestRepaymentPlanActivity plan = tapTo(detail.findViewById(R.id.rl_mine_project_detail_return_plan), TimeInvestRepaymentPlanActivity.class);
        String shown = shown(plan);
        // Splitting on the amount gives one more piece than it has occurrences, e.g.
        // "a191.67b191.67c" gives 3 pieces, so 2. Here 10 occurrences are expected; 191.67 is
        // 20000 × 11.5% / 12, rounded.
        assertEquals(shown, 10, shown.split("191.67").length - 1);
    }

    /** A record whose time holds only a date is drawn with that date, not a crash. */
    @Test
    public void investRecordWithADateOnlyTimeIsDrawn() {
        InvestRecordInfo record = new InvestRecordInfo();
        record.setMobile("138****8000");
        record.setTime("2017-03-01");
        record.setAmount("20000");
        // The adapter is built on the application context alone, with no activity or list around
        // it.
        TimeInvestRecordAdapter adapter = new TimeInvestRecordAdapter(RuntimeEnvironment.getApplication());
        adapter.appendList(Collections.singletonList(record));
        // getView with no convert view and no parent builds a fresh row, whose texts are then
        // read.
        String shown = texts(adapter.getView(0, null, null));
        assertTrue(shown, shown.contains("2017-03-01") && shown.contains("2万"));
    }

    /** A creditor right bought through the buy page is listed with its detail and repayment plan. */
    @Test
    public void boughtCreditorRightsOpenTheirDetailAndPlan() throws Exception {
        signIn();
        Bundle buy = new Bundle();
        buy.putString("id", "80001");
        buy.putString("amount", "1000.0");
        buy.putString("from", "android_licaifan");
        // The buy page's bundle carries the project id, the amount and a from value, with the web
        // bundle naming the title and the transferinvest address.
        buy.putSerializable("web_bundle", new WebBundle("债权认购", Api.BASE_URL + "appapi/transferinvest", false, 0));
        String page = page(open(WebSignActivity.class, new Intent().putExtras(buy)));
        assertTrue(page, page.contains("认购成功"));

        InvestHistoryActivity history = fromMine(R.id.rl_my_invest, InvestHistoryActivity.class);
        CreditorRightSubscribeActivity list = tapTo(history.findViewById(R.id.rl_my_fund_creditor_invest), CreditorRightSubscribeActivity.class);
        // The creditor right bought just above appears with its 1000.00 amount.
        assertShows(list, "企业贷 2017-008期", "认购中", "1000.00");
        tapRow(list.getWindow().getDecorView(), "企业贷 2017-008期");
        CreditorRightSubscribeDetailActivity detail = openNext(CreditorRightSubscribeDetailActivity.class);
        assertShows(detail, "企业贷 2017-008期", "按月付息，到期还本", "4000.00/5000.00", "20.0%", "已有1人认购");
        CreditorRightSubscribeDetailRepaymentPlanActivity plan = tapTo(detail.findViewById(R.id.transfer_detail_transfer_hkjh_bt),
                CreditorRightSubscribeDetailRepaymentPlanActivity.class);
        // The plan lists a 9.58 payment still to be repaid.
        assertShows(plan, "9.58", "待还款");
    }

    /** After a recharge and a withdrawal through their pages, each tab lists the user's records of its kind. */
    @Test
    public void tradeHistoryListsTheRecordsByKind() throws Exception {
        signIn();
        page(open(WebSignActivity.class, moneyPage("recharge", "1000")));
        // These posts add a +1000.00 recharge and a 300.00 withdrawal to the records the user
        // already has.
        page(open(WebSignActivity.class, moneyPage("withdraw", "300")));
        InvestHistoryActivity history = fromMine(R.id.rl_my_invest, InvestHistoryActivity.class);
        TradeHistoryActivity trades = tapTo(history.findViewById(R.id.rl_my_fund_trade_history), TradeHistoryActivity.class);
        TabLayout tabs = (TabLayout) trades.findViewById(R.id.tab_layout);
        // Each slot holds one tab's texts, at the same index as the tab.
        String[] records = new String[tabs.getTabCount()];
        for (int i = 0; i < records.length; i++) {
            tabs.getTabAt(i).select();
            Start.settle(1500);
            // Fragment i is read after tab i is selected; this relies on the fragments being kept
            // in tab order.
            records[i] = texts(trades.getSupportFragmentManager().getFragments().get(i).getView());
        }
        // The first tab mixes every kind: the new recharge and withdrawal, the investments, and
        // the +5036.99 repayment from the user's data.
        assertShowsAll(records[0], "+1000.00", "-300.00", "-30000.00", "-20000.00", "+5036.99", "-5000.00");
        assertShowsAll(records[1], "+1000.00");
        assertFalse(records[1], records[1].contains("-30000.00"));
        // The withdrawal tab is checked on the bare amount, with no sign.
        assertShowsAll(records[2], "300.00");
        assertFalse(records[2], records[2].contains("+1000.00"));
        // The fourth tab holds only investments and ends with its own end-of-list text.
        assertShowsAll(records[3], "-30000.00", "-20000.00", "-5000.00", "没有更多的出借记录啦~");
        assertShowsAll(records[4], "+5036.99", "没有更多的回款记录啦~");
    }

    /** Eleven records: ten on the first page; the footer loads the one after the last shown. */
    @Test
    public void tradeHistoryPagesAfterTheLastRecord() throws Exception {
        signIn();
        // Seven recharges of 1 to 7 are added to the user's records, and the first page must still
        // end before -5000.00.
        for (int i = 1; i <= 7; i++) {
            page(open(WebSignActivity.class, moneyPage("recharge", String.valueOf(i))));
        }
        InvestHistoryActivity history = fromMine(R.id.rl_my_invest, InvestHistoryActivity.class);
        TradeHistoryActivity trades = tapTo(history.findViewById(R.id.rl_my_fund_trade_history), TradeHistoryActivity.class);
        View all = trades.getSupportFragmentManager().getFragments().get(0).getView();
        // The list is found by a row showing the newest recharge, inside the first tab's fragment.
        ListView list = find(all, ListView.class, "+7.00");
        ListAdapter rows = list.getAdapter();
        // The count includes the footer row.
        int before = rows.getCount();
        assertTrue(allRows(list), allRows(list).contains("+1.00") && !allRows(list).contains("-5000.00"));
        // The footer, as a tap at the end of the list.
        ViewGroup footer = (ViewGroup) rows.getView(rows.getCount() - 1, null, list);
        assertEquals("点击加载更多", texts(footer).trim());
        // The tap goes to the footer's first child, as a user's tap would.
        footer.getChildAt(0).performClick();
        Start.settle(1500);
        // The eleventh record, under its month's section.
        assertEquals(before + 2, rows.getCount());
        // The new record sits second from last, because the footer stays at the end.
        assertTrue(texts(rows.getView(rows.getCount() - 2, null, list)).contains("-5000.00"));
        // The same footer view is read again, and after the last page it shows the end-of-list
        // text.
        assertEquals("没有更多的交易记录啦~", texts(footer).trim());
    }

    /** The texts of every row the list holds, laid out or not. */
    private static String allRows(ListView list) {
        // Rows are built through the adapter with no convert view, so rows scrolled out of sight
        // are read too.
        StringBuilder sb = new StringBuilder();
        // Footers sit at the end of the adapter, so stopping footer-count rows early leaves them
        // out.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    // The name serves as both title and address tail: "recharge" posts to BASE_URL +
    // "appapi/recharge" with the amount.
    private static Intent moneyPage(String name, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putSerializable("web_bundle", new WebBundle(name, Api.BASE_URL + "appapi/" + name, false, 0));
        return new Intent().putExtras(bundle);
    }

    // Like assertShows, but on a text already collected; the message names the missing part and
    // prints the whole text.
    private static void assertShowsAll(String shown, String... parts) {
        for (String part : parts) {
            assertTrue(part + " not in:\n" + shown, shown.contains(part));
        }
    }
}
