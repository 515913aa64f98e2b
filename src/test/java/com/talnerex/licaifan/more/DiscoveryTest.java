/*
 * Exercises the discovery tab, starting from a signed-out app: the announcement and its full list,
 * the menu grid and the banner, and how web screens take over action links. Each test opens the
 * main screen with openDiscovery, taps views, and checks the started intents, mostly by the URL in
 * their "web_bundle" WebBundle. It then opens the target activity to check what its WebView loaded
 * or which activity a link started. Sign-in happens partway through a test where the same taps
 * must behave differently.
 */
package com.talnerex.licaifan.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.activity.OfficialAnnouncementActivity;
import com.talnerex.licaifan.activity.ScoreStoreActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebAutoLoginActivity;
import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.bean.DiscoverGonggaoListInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.fragment.DiscoveryFragment;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.ConcurrentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab: the announcement, its list, the menu and banner pages, sign-in where a page needs it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiscoveryTest extends SignedInTest {

    @Before
    public void signedOut() {
        // Resets the server and signs out before each test, so every test here begins signed out.
        sServer.reset();
        ApiEngine.getInstance().logout(null);
        ConcurrentUtil.getInstance().setShowLoginView(false);
    }

    @Test
    public void announcementOpensTheListAndOneAnnouncement() {
        Activity main = openDiscovery();
        // The tab's text is gathered from the whole decor view, so the announcement title is found
        // wherever it sits in the layout.
        String shown = texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("理财范完成银行资金存管上线"));

        main.findViewById(R.id.btn_show_official_announcement_detail).performClick();
        // The announcement's detail button opens a plain WebActivity on the article URL with id
        // 41001.
        assertEquals(sServer.baseUrl() + "article/view?id=41001", bundle(next(WebActivity.class)).getUrl());

        main.findViewById(R.id.btn_show_all_official_announcement).performClick();
        OfficialAnnouncementActivity all = open(OfficialAnnouncementActivity.class, next(OfficialAnnouncementActivity.class));
        Start.settle(2000);
        ListView list = (ListView) all.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        // row stays -1 unless an item with id 41003 turns up, and the same loop records every
        // title in adapter order.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DiscoverGonggaoListInfo) {
                DiscoverGonggaoListInfo info = (DiscoverGonggaoListInfo) list.getAdapter().getItem(i);
                titles.add(info.getTitle());
                if ("41003".equals(info.getId())) {
                    row = i;
                }
            }
        }
        assertEquals("[理财范完成银行资金存管上线, 运营报告：本月累计成交额突破2亿元, 关于防范电信诈骗的提示]", titles.toString());
        // The list's footer (its last item view).
        String listed = texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
        assertTrue(listed, listed.contains("没有更多的公告啦~"));
        assertFalse(listed, listed.contains("暂无公告"));
        // row is an adapter position from the loop above, so it already counts any header rows.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        Intent one = next(WebActivity.class);
        assertEquals(sServer.baseUrl() + "article/view?id=41003", bundle(one).getUrl());
        WebActivity page = open(WebActivity.class, one);
        // Opening the WebActivity loads the URL from its bundle, which shows up as the WebView's
        // last loaded URL.
        assertEquals(sServer.baseUrl() + "article/view?id=41003",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Menu entries: signed out, one that needs sign-in opens the login; signed in, its signed page. A page's action link is taken, not loaded. */
    @Test
    public void menuAndBannerEntriesOpenTheirPages() {
        Activity main = openDiscovery();
        // Signed out, grid0 starts the login screen, while grid2, the help page, opens a plain
        // WebActivity that loads site/help.
        main.findViewById(R.id.grid0).performClick();
        next(LoginActivity.class);
        main.findViewById(R.id.grid2).performClick();
        Intent help = next(WebActivity.class);
        assertEquals(sServer.baseUrl() + "site/help", bundle(help).getUrl());
        WebActivity helpPage = open(WebActivity.class, help);
        assertEquals(sServer.baseUrl() + "site/help", shadowOf((WebView) helpPage.findViewById(R.id.webview)).getLastLoadedUrl());
        // The banner starts WebAutoLoginActivity on a URL under appapi/.
        Intent banner = bannerLink(main);
        assertEquals(WebAutoLoginActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(bundle(banner).getUrl().startsWith(sServer.baseUrl() + "appapi/"));
        WebAutoLoginActivity bannerPage = open(WebAutoLoginActivity.class, banner);
        // the page's sign-in link is not loaded: it opens the login for a result, to reload after it
        WebView web = (WebView) bannerPage.findViewById(R.id.webview);
        String signInLink = sServer.baseUrl() + "app/login/click";
        // A true result from shouldOverrideUrlLoading means the WebView does not load the link;
        // the page starts LoginActivity for a result with request code 1001 instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signInLink));
        assertNotEquals(signInLink, shadowOf(web).getLastLoadedUrl());
        ShadowActivity.IntentForResult login = shadowOf(bannerPage).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode);

        // Once signed in, the same grid0 opens the score store's signed page, and grid1 opens the
        // community page in WebNeedLoginActivity.
        signIn();
        main.findViewById(R.id.grid0).performClick();
        Intent store = next(WebSignActivity.class);
        assertEquals(sServer.baseUrl() + "appapi/scorestore", bundle(store).getUrl());
        open(WebSignActivity.class, store);
        main.findViewById(R.id.grid1).performClick();
        Intent community = next(WebNeedLoginActivity.class);
        assertEquals(sServer.baseUrl() + "appapi/syncommunity", bundle(community).getUrl());
        web = (WebView) open(WebNeedLoginActivity.class, community).findViewById(R.id.webview);
        String couponLink = sServer.baseUrl() + "app/coupon/click";
        // The community page's coupon link is also taken over, and it starts CouponActivity
        // instead of loading.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, couponLink));
        assertNotEquals(couponLink, shadowOf(web).getLastLoadedUrl());
        next(CouponActivity.class);
    }

    /** Signed out, the score store's page link to the sign-in opens the login screen for a result. */
    @Test
    public void scoreStoreSignedOutGoesToTheLogin() {
        ScoreStoreActivity store = open(ScoreStoreActivity.class, null);
        Start.settle(500);
        WebView web = (WebView) store.findViewById(R.id.webview);
        // The same sign-in link is taken over on the score store's own activity, which is opened
        // with no intent while signed out.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, sServer.baseUrl() + "app/login/click"));
        ShadowActivity.IntentForResult login = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    /** Offline, the tab asks for nothing and its spinner stops. */
    @Test
    public void offlineTabStopsItsSpinner() {
        // With no active network info, the app sees the device as offline before the tab opens.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = openDiscovery();
        // Checks the first DiscoveryFragment among the main screen's fragments, and fails the test
        // if none is found.
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof DiscoveryFragment) {
                assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
                return;
            }
        }
        throw new AssertionError("no discovery tab");
    }

    private Activity openDiscovery() {
        Activity main = open(MainActivity.class, null);
        // The main screen and the tab each get a settle, and drainStarted then leaves next to see
        // only intents from the test's own taps.
        Start.settle(1500);
        main.findViewById(R.id.nav_discovery).performClick();
        Start.settle(2500);
        drainStarted();
        return main;
    }

    /** Taps the banner's pages in the pager until one opens its link (a "#" link opens nothing). */
    private Intent bannerLink(Activity main) {
        ViewGroup pager = ((ConvenientBanner<?>) main.findViewById(R.id.convenient_banner)).getViewPager();
        // Only banner pages with a click listener are tapped. A tap that starts nothing gives null
        // and the loop moves on, so the first page that starts an activity is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
                Intent next = shadowOf(mApp).getNextStartedActivity();
                if (next != null) {
                    return next;
                }
            }
        }
        throw new AssertionError("no banner page opens a link");
    }

    private static WebBundle bundle(Intent intent) {
        // Reads the WebBundle from the "web_bundle" extra, the same key MoneyTest puts it under.
        return (WebBundle) intent.getSerializableExtra("web_bundle");
    }
}
