/*
 * Robolectric tests for the trade-record tabs, fund statistics, coupon tabs and the notice center,
 * all read from the server shared through V2AccountTest. Some tests first change server state
 * through DataEngine (a withdrawal, investments) and confirm the callback ran. They then open the
 * screen and search its whole rendered text for the expected rows. page, notices and unread turn a
 * screen into something assertable: all text under the window, the notice contents in adapter
 * order, and the unread dots on attached rows. daysAgo builds the dates the seeded records carry.
 * Because the main looper is paused, each server call or delayed reload is followed by
 * Start.settle or idleFor before reading the views.
 */
package com.talnerex.licaifan.v2.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.FundingStatisticsActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.CouponActivity_;
import com.talnerex.licaifan.activity.v2.CouponSingleActivity_;
import com.talnerex.licaifan.activity.v2.NoticeCenterActivity_;
import com.talnerex.licaifan.activity.v2.NoticeSingleActivity_;
import com.talnerex.licaifan.activity.v2.TradeActivity_;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.InvestSuccessInfo;
import com.talnerex.licaifan.bean.vo.UserMessage;
import com.talnerex.licaifan.bean.vo.WithdrawInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.UserMessageItemFragment;
import com.talnerex.licaifan.fragment.v2.CouponAvailableFragment;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trade records, fund statistics, coupons and notices against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class V2RecordsTest extends V2AccountTest {

    /**
     * Concatenates every text under the window's decor view, so one contains() check can find a
     * row whichever tab or list it is in.
     */
    private static String page(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** 交易记录: a withdrawal made on the stand-in shows under 提现明细 and 账户流水 beside the investments. */
    @Test
    public void tradeRecordTabsListTheUsersLogs() {
        signIn();
        Activity main = mineTab();
        // A one-element array, because the anonymous callback may only capture effectively final
        // locals yet must record that it ran.
        final boolean[] done = {false};
        // Withdraws 300 directly through DataEngine so the trade screens have a withdrawal log to
        // show.
        new DataEngine().withdraw(app, "501", "300", "123456", new SimpleCallbackAdapter<ObjectBean<WithdrawInfo>>() {
            @Override
            public void onSuccess(ObjectBean<WithdrawInfo> t) {
                done[0] = true;
            }
        });
        Start.settle(1500);
        // Without this check, a callback that never ran would leave the record assertions checking
        // a server with no withdrawal.
        assertTrue(done[0]);
        click(main, R.id.ll_jiaoyi);
        Activity trade = open(TradeActivity_.class, next(TradeActivity_.class));
        Start.settle(2500);
        String all = page(trade);
        // The recharge and freeze tabs have no records and show their end-of-list footers.
        assertTrue(all, all.contains("没有更多的充值记录啦~") && all.contains("没有更多的冻结流水啦~"));
        // 300.00 in the withdrawal list, −300.00 in the account flow, and the resulting balance
        // 52000.00 − 300 = 51700.00.
        assertTrue(all, all.contains("300.00") && all.contains("-300.00") && all.contains("51700.00"));
        // The rows render amount, project and type on separate lines, so the newlines are part of
        // the match.
        assertTrue(all, all.contains("-30000.00\n房贷范 2017-015期\n投资"));
        // the 奖金流水 tab
        ((ViewGroup) trade.findViewById(R.id.mRadioGroup_content)).getChildAt(4).performClick();
        Start.settle(300);
        assertEquals(4, ((ViewPager) trade.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    /** 资金统计: the totals from the stand-in; the first card turns to the second; 累计提现 opens its detail. */
    @Test
    public void fundStatisticsShowTheTotalsAndTheirDetails() {
        signIn();
        Activity main = mineTab();
        click(main, R.id.ll_zijin);
        Activity stats = open(FundingStatisticsActivity.class, next(FundingStatisticsActivity.class));
        Start.settle(1500);
        // The totals come from the server's statistics, so they are read only after settling.
        assertEquals("105875.04", text(stats, R.id.funding_statistics_fragment1_sum_tv));
        assertEquals("55000.00", text(stats, R.id.funding_statistics_sum_invest_tv));
        assertEquals("3875.04", text(stats, R.id.funding_statistics_wait_interest_tv));
        // Tapping the first card flips to the second one, which shows balance and award.
        click(stats, R.id.fundinf_statistics_fragment1_ll);
        Start.settle(500);
        assertEquals("52000.00", text(stats, R.id.funding_statistics_fragment2_balance_tv));
        assertEquals("35.50", text(stats, R.id.funding_statistics_fragment2_award_tv));
        // Back pressed while the second card shows turns back to the first instead of closing the
        // screen.
        stats.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle(500);
        assertFalse(stats.isFinishing());
        assertEquals("105875.04", text(stats, R.id.funding_statistics_fragment1_sum_tv));

        click(stats, R.id.funding_statistics_sum_invest_bt);
        Activity invest = open(SharedFragmentActivity.class, next(SharedFragmentActivity.class));
        assertEquals("55000.00", text(invest, R.id.lcf_sum_investing_total_num_tv));
        // The click goes to the statistics screen, which stays open behind the invest detail. It
        // opens a second detail screen, whose total is 0.00 because this test made no withdrawal.
        click(stats, R.id.funding_statistics_sum_withdraw_bt);
        Activity withdraw = open(SharedFragmentActivity.class, next(SharedFragmentActivity.class));
        assertEquals("0.00", text(withdraw, R.id.lcf_sum_withdraw_total_num_tv));
    }

    /** 优惠券: the available, used and overdue tabs list the user's coupons; one opens its detail. */
    @Test
    public void couponTabsAndACouponsDetail() {
        signIn();
        Activity main = mineTab();
        click(main, R.id.ll_youhuiquan);
        Activity coupons = open(CouponActivity_.class, next(CouponActivity_.class));
        Start.settle(2000);
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.mViewPager);
        String[] tabs = new String[3];
        ListView available = null;
        // Pager children are not guaranteed to be in tab order. Each page's text is collected, and
        // the available list is found by its coupon's content.
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            tabs[i] = texts(page);
            if (tabs[i].contains("1%加息券")) {
                available = (ListView) page.findViewById(R.id.listview);
            }
        }
        // Joined only to serve as the failure message, so every tab's text is visible when an
        // assertion fails.
        String all = tabs[0] + "==" + tabs[1] + "==" + tabs[2];
        assertTrue(all, all.contains("1%加息券\n%\n1\n") && all.contains("50元投资红包"));
        // The used coupon's date is computed with daysAgo, so the match follows the day the test
        // runs.
        assertTrue(all, all.contains("使用时间:" + daysAgo(20) + " 10:00:00\n20元投资红包"));
        assertTrue(all, all.contains("过期时间:" + daysAgo(5) + "\n10元投资红包"));
        click(coupons, R.id.tv_tab_overdue);
        assertEquals(2, pager.getCurrentItem());

        // Header rows come before the first coupon, so both the child index and the item position
        // are offset by the header count.
        int first = available.getHeaderViewsCount();
        available.performItemClick(available.getChildAt(first), first, 0);
        Activity single = open(CouponSingleActivity_.class, next(CouponSingleActivity_.class));
        assertEquals("加息券", text(single, R.id.title_recent));
        assertTrue(text(single, R.id.tv_condi).contains("单笔投资1000至50000元可用"));
    }

    /** The available tab's pull: after the last coupon was used it empties the list; closed right after a pull, the screen drops the reload. */
    @Test
    public void availableCouponsPulled() {
        signInAs("13700137000", "wang8888");
        // Built directly with setup() instead of from the 我的 tab, so the controller can later
        // drive pause, stop and destroy.
        ActivityController<CouponActivity_> screen = Robolectric.buildActivity(CouponActivity_.class).setup();
        Start.settle(1500);
        CouponAvailableFragment available = null;
        // The available tab is found among the fragments the manager holds, then its view is
        // inspected directly.
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof CouponAvailableFragment) {
                available = (CouponAvailableFragment) tab;
            }
        }
        assertTrue(texts(available.getView()).contains("30元投资红包"));
        final boolean[] invested = {false};
        // The invest call names coupon 90005 as a cash coupon, which uses up the user's last
        // available coupon on the server.
        new DataEngine().doInvest(app, "2002", "3000", "888888", "android", "90005", "cash_coupon",
                new SimpleCallbackAdapter<ObjectBean<InvestSuccessInfo>>() {
                    @Override
                    public void onSuccess(ObjectBean<InvestSuccessInfo> t) {
                        invested[0] = true;
                    }
                });
        Start.settle(1500);
        assertTrue(invested[0]);
        available.onRefresh();
        // The refresh reaches the server only after a delay on the main looper. The looper is
        // advanced 600 ms before settling, so the reload actually runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Start.settle(1500);
        assertFalse(texts(available.getView()).contains("30元投资红包"));

        available.onRefresh();
        // The screen is destroyed while the reload is still pending. Advancing the looper
        // afterwards runs that pending work against the destroyed screen, and the test passes only
        // if nothing throws there.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** 消息中心: the user's notices, one opened in full (also as the old fragment), then all marked read on the stand-in. */
    @Test
    public void noticesListOpenOneAndReadAll() {
        signIn();
        Activity center = open(NoticeCenterActivity_.class);
        Start.settle(1500);
        String list = page(center);
        // The newest notice is the investment one, dated one day back with the time the seeded
        // records use.
        assertTrue(list, list.contains("您已成功投资房贷范 2017-015期 30000元，次日起计息。\n" + daysAgo(1) + " 10:00:00"));
        assertTrue(list, list.contains("没有更多的消息啦~"));
        // Counts dots only on attached rows; at least one seeded notice is unread.
        assertTrue(unread(center) > 0);

        click(center, R.id.rl_all);
        Intent open = next(NoticeSingleActivity_.class);
        Activity single = open(NoticeSingleActivity_.class, open);
        Start.settle(1000);
        assertEquals("您已成功投资房贷范 2017-015期 30000元，次日起计息。", text(single, R.id.tv_message));
        assertEquals("投资成功", text(single, R.id.tv_title));
        // The single-notice intent's extras are reused to open the same notice in the older
        // fragment, so both screens get identical input.
        Intent old = new Intent(app, SharedFragmentActivity.class).putExtras(open)
                .putExtra("shared_fragment_class", UserMessageItemFragment.class.getName());
        Activity item = open(SharedFragmentActivity.class, old);
        assertEquals("投资成功", text(item, R.id.tv_title));
        // In the older fragment, tapping the message text closes the screen.
        click(item, R.id.tv_message);
        assertTrue(item.isFinishing());

        click(center, R.id.top_right_text);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(1500);
        assertEquals("全部标记为已读.", ShadowToast.getTextOfLatestToast());
        // The list reloads after a delay once the toast shows, so the looper is advanced and
        // settled again before the dots are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Start.settle(1500);
        assertEquals(0, unread(center));
        // A freshly opened center also shows no unread dots, so the read state is kept on the
        // server, not only in the old list.
        Activity again = open(NoticeCenterActivity_.class);
        Start.settle(1500);
        assertEquals(0, unread(again));
    }

    /** The date n days before today, as the stand-in seeds its records (yyyy-MM-dd). */
    private static String daysAgo(int n) {
        // LocalDate.toString gives ISO yyyy-MM-dd in the default time zone; n = 0 gives today.
        return LocalDate.now().minusDays(n).toString();
    }

    /** A notice screen opened without its message stays open. */
    @Test
    public void aNoticeOpenedWithoutItsMessageStaysOpen() {
        signIn();
        Activity single = open(NoticeSingleActivity_.class);
        // Even without a message in its intent, the screen keeps its title instead of closing.
        assertEquals("消息详情", text(single, R.id.title_recent));
    }

    /** Eleven notices, ten a page: at the end of the list the next page (after the last id shown) ends it. */
    @Test
    public void noticesPageByTheLastIdShown() {
        signIn();
        final int[] invested = {0};
        // Eight investments add eight notices to those already seeded, giving the eleven the test
        // pages through.
        for (int i = 0; i < 8; i++) {
            new DataEngine().doInvest(app, "2002", "100", "123456", "android", "", "",
                    new SimpleCallbackAdapter<ObjectBean<InvestSuccessInfo>>() {
                        @Override
                        public void onSuccess(ObjectBean<InvestSuccessInfo> t) {
                            invested[0]++;
                        }
                    });
            // Settling after each call keeps the investments in sequence, so each callback is
            // counted before the next request starts.
            Start.settle(400);
        }
        Start.settle(500);
        assertEquals(8, invested[0]);
        Activity center = open(NoticeCenterActivity_.class);
        Start.settle(1500);
        SwipeListView list = (SwipeListView) center.findViewById(R.id.listview);
        // The first page holds ten notices; the footer and any month headers are not counted.
        assertEquals(10, notices(list).size());
        // the footer's 点击加载更多
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        ((ViewGroup) footer).getChildAt(0).performClick();
        Start.settle(1500);
        List<String> all = notices(list);
        assertEquals(all.toString(), 11, all.size());
        // The eleventh notice, the last in the list, is the coupon notice.
        assertEquals("恭喜您获得50元投资红包，有效期30天。", all.get(10));
    }

    /** The contents of the notices the list holds (its month headers left out). */
    private static List<String> notices(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Month headers are UserMessage items without a msg_id, so a null id marks them for
            // skipping.
            if (item instanceof UserMessage && ((UserMessage) item).getMsg_id() != null) {
                out.add(((UserMessage) item).getContent());
            }
        }
        return out;
    }

    /** The visible unread dots in the list. */
    private static int unread(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        int n = 0;
        // Only attached child views are walked, so rows scrolled off screen are not counted. Rows
        // without the dot view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View dot = list.getChildAt(i).findViewById(R.id.iv_read);
            if (dot != null && dot.getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }
}
