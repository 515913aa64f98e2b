/*
 * Launches the app through its launcher against the test server and checks that the home screen,
 * then the finance tab, list project names the server returns.
 */
package com.talnerex.licaifan;

import android.app.Activity;

import com.talnerex.licaifan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchTest extends ServerTest {

    @Test
    public void launcherReachesMainWhoseHomeAndFinanceTabsShowTheServersProjects() {
        // Start.launch throws if the launcher starts no activity, so this check only tells which
        // screen was reached.
        Activity main = Start.launch();
        assertTrue(main instanceof MainActivity);

        String home = texts(main.getWindow().getDecorView());
        assertTrue(home, home.contains("金交所 稳盈3号 第2期"));

        main.findViewById(R.id.nav_finance).performClick();
        // The tab loads its projects over the network, so the main looper runs for up to two
        // seconds first; texts reads only visible views, so other tabs' hidden pages cannot match.
        Start.settle(2000);
        String finance = texts(main.getWindow().getDecorView());
        assertTrue(finance, finance.contains("房贷范 2017-015期"));
    }
}
