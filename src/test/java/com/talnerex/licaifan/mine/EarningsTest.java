/*
 * Tests, under Robolectric with a paused main looper, the earnings calendar opened from the menu
 * of the main screen's mine tab, and the repayment history that the calendar links to. Each test
 * signs in, opens screens through open or openNext, and calls Start.settle after each tap so that
 * queued work and server answers run. The first test walks back to the month of a repayment and
 * checks that month and one of its days. The second starts on a month-end day and checks where the
 * month and year arrows land.
 */
package com.talnerex.licaifan.mine;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.EarningsCalendarActivity;
import com.talnerex.licaifan.activity.EarningsHistoryActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.view.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The earnings calendar from the main screen's menu on the mine tab, and the repayment history. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class, qualifiers = "w360dp-h2000dp")
public class EarningsTest extends MineTest {

    /** This month; back to the month of a repayment: its sums and list; that day alone; the paid and unpaid history. */
    @Test
    public void calendarShowsTheMonthsRepaymentsAndADaysList() {
        signIn();
        Activity main = open(MainActivity.class, null);
        Start.settle(1500);
        main.findViewById(R.id.nav_mine).performClick();
        Start.settle(1000);
        // Clearing started activities here means openNext sees only the screen that the menu item
        // starts, not one the main screen started while loading.
        shadowOf(mApp).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.action_reward_calender);
        EarningsCalendarActivity calendar = openNext(EarningsCalendarActivity.class);
        // %tY gives the four-digit year and %<tm reuses the same calendar for a two-digit month,
        // so the year and month texts, joined, must name this month.
        assertEquals(String.format(Locale.US, "%tY年%<tm月", Calendar.getInstance()), text(calendar, R.id.tv_year) + text(calendar, R.id.tv_month));
        CalendarView view = find(calendar, CalendarView.class, "收益汇总");

        // The seeded 30-day investment (65 days ago, from the next day) was repaid 34 days ago: 5000 and 36.99.
        Calendar repaid = Calendar.getInstance();
        repaid.add(Calendar.DAY_OF_MONTH, -34);
        Calendar now = Calendar.getInstance();
        // Months between now and the repayment: if now is January and the repayment was the
        // December before, the count is 1 × 12 + 0 − 11 = 1 step back.
        int back = (now.get(Calendar.YEAR) - repaid.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - repaid.get(Calendar.MONTH);
        for (int i = 0; i < back; i++) {
            calendar.findViewById(R.id.iv_month_pre).performClick();
            Start.settle(800);
        }
        assertEquals(String.format(Locale.US, "%tY年%<tm月收益汇总", repaid), text(calendar, R.id.tv_promt));
        assertEquals("1", text(calendar, R.id.tv_number));
        // The month's total is capital plus interest: 5000.00 + 36.99 = 5036.99, from one
        // repayment.
        assertEquals("5036.99", text(calendar, R.id.tv_all_amount));
        assertEquals("5000.00", text(calendar, R.id.tv_all_capital));
        assertEquals("36.99", text(calendar, R.id.tv_all_apr));
        assertShows(calendar, "车贷范 2017-021期");

        GridView grid = (GridView) calendar.findViewById(R.id.gridview);
        // The first entry of the calendar view's items is the day to pick, and every grid cell
        // whose trimmed date text equals it is clicked; the loop does not stop at a match.
        String day = view.items.get(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.date)).getText().toString().trim().equals(day)) {
                grid.performItemClick(cell, i, i);
            }
        }
        // With the looper paused, work the tap posted with a delay runs only once the clock moves
        // on 400 ms; settling then lets that day's answer arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Start.settle(1000);
        // %s puts the picked day between the month and the suffix, so the prompt now names that
        // day.
        assertEquals(String.format(Locale.US, "%tY年%<tm月%s日收益汇总", repaid, day), text(calendar, R.id.tv_promt));
        assertEquals("1", text(calendar, R.id.tv_number));
        assertShows(calendar, "车贷范 2017-021期", "36.99");

        shadowOf(calendar).clickMenuItem(R.id.action_return_history);
        EarningsHistoryActivity history = openNext(EarningsHistoryActivity.class);
        ((TabLayout) history.findViewById(R.id.tabs_gain_record)).getTabAt(1).select();
        Start.settle(1500);
        String paid = texts(history.getSupportFragmentManager().getFragments().get(0).getView());
        String unpaid = texts(history.getSupportFragmentManager().getFragments().get(1).getView());
        assertTrue(paid, paid.contains("车贷范 2017-021期") && paid.contains("5036.99") && !paid.contains("企业贷"));
        assertTrue(unpaid, unpaid.contains("企业贷 2017-008期") && unpaid.contains("191.67") && unpaid.contains("房贷范 2017-015期")
                && unpaid.contains("262.50") && !unpaid.contains("车贷范"));
    }

    /** On January 31 the next month is February, and on February 29 the year before is February too. */
    @Test
    public void calendarStepsFromTheMonthsLastDays() {
        signIn();
        EarningsCalendarActivity calendar = open(EarningsCalendarActivity.class, null);
        Start.settle(1000);
        Calendar day = Calendar.getInstance();
        day.set(2016, Calendar.JANUARY, 31);
        find(calendar, CalendarView.class, "收益汇总").initCalendarView(day, calendar);
        // February 2016 has 29 days, so a day-of-month of 31 carried forward unchanged would roll
        // into March; the assertions expect month 02.
        calendar.findViewById(R.id.iv_month_post).performClick();
        Start.settle(800);
        assertEquals("2016年02月", text(calendar, R.id.tv_year) + text(calendar, R.id.tv_month));
        assertEquals("2016年02月收益汇总", text(calendar, R.id.tv_promt));
        // One year back from February 2016 reaches 2015, whose February has 28 days, yet the
        // prompt must still name February.
        calendar.findViewById(R.id.iv_year_pre).performClick();
        Start.settle(800);
        assertEquals("2015年02月收益汇总", text(calendar, R.id.tv_promt));
    }
}
