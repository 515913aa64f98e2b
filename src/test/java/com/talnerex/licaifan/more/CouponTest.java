/*
 * Covers the coupon screens while signed in: the lists in the pager's three tabs, the detail
 * screen a row opens, and redeeming a code on the exchange screen. Helpers reach a tab's fragment
 * through the pager adapter and read the CouponInfo names from its ListView, skipping any other
 * rows. Screens are opened with open from the intent that next returns for the expected class.
 */
package com.talnerex.licaifan.more;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.CouponDetailActivity;
import com.talnerex.licaifan.activity.CouponExchangeActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.bean.CouponInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mine tab's coupons: the three tabs, a coupon's detail, redeeming a code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponTest extends SignedInTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void mineTabListsTheCouponsByStatusAndOpensOnesDetail() {
        Activity main = open(MainActivity.class, null);
        Start.settle(1500);
        main.findViewById(R.id.nav_mine).performClick();
        Start.settle(1000);
        // drainStarted runs before the coupon row is tapped, so intents started while opening the
        // tab stay out of the way of next.
        drainStarted();
        main.findViewById(R.id.rl_coupon).performClick();
        CouponActivity coupons = open(CouponActivity.class, next(CouponActivity.class));
        Start.settle(2000);

        // Tab 0 is compared after sorting, so its two names pass in either order, while tabs 1 and
        // 2 hold one coupon each.
        assertEquals("[1%加息券, 50元投资红包]", sorted(names(coupons, 0)).toString());
        assertEquals("[20元投资红包]", names(coupons, 1).toString());
        assertEquals("[10元投资红包]", names(coupons, 2).toString());

        ListView available = list(coupons, 0);
        // names counts only coupons, while ListView positions also count header views. Adding
        // getHeaderViewsCount turns the coupon's index into its list position, which holds as long
        // as headers are the only non-coupon rows before it.
        int row = names(coupons, 0).indexOf("50元投资红包") + available.getHeaderViewsCount();
        available.performItemClick(null, row, available.getAdapter().getItemId(row));
        CouponDetailActivity detail = open(CouponDetailActivity.class, next(CouponDetailActivity.class));
        assertEquals("50元投资红包: 50元", text(detail, R.id.tv_name));
        assertEquals("单笔投资满5000元可用", text(detail, R.id.tv_condi));
        assertEquals("投资时选择使用，每笔投资限用一张", text(detail, R.id.tv_use_detail));
    }

    @Test
    public void redeemedCodeAddsItsCouponAndBadCodesGetTheirMessages() {
        CouponActivity coupons = open(CouponActivity.class, null);
        Start.settle(2000);
        fragment(coupons, 0).getView().findViewById(R.id.add_coupon_iv).performClick();
        CouponExchangeActivity exchange = open(CouponExchangeActivity.class, next(CouponExchangeActivity.class));

        // Two spaces count as empty, so blank input is refused before any request.
        redeem(exchange, "  ");
        assertEquals("输入的兑换码不能为空", ShadowToast.getTextOfLatestToast());
        redeem(exchange, "NOSUCHCODE");
        Start.settle(1500);
        assertEquals("兑换失败：兑换码无效", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the exchange screen open, while the redeemed one below finishes it.
        assertFalse(exchange.isFinishing());

        redeem(exchange, "LCF2017");
        Start.settle(1500);
        assertEquals("成功兑换:兑换码20元红包", ShadowToast.getTextOfLatestToast());
        assertTrue(exchange.isFinishing());

        // A fresh CouponActivity loads the list again, and the redeemed coupon now shows in the
        // available tab.
        CouponActivity again = open(CouponActivity.class, null);
        Start.settle(2000);
        assertTrue(names(again, 0).contains("兑换码20元红包"));

        CouponExchangeActivity second = open(CouponExchangeActivity.class, null);
        // The same code redeemed a second time is refused as already used.
        redeem(second, "LCF2017");
        Start.settle(1500);
        assertEquals("兑换失败：该兑换码已使用", ShadowToast.getTextOfLatestToast());
    }

    /** A failed list request (expired session, 105) ends the available tab's loading state. */
    @Test
    public void failedListRequestEndsTheLoadingState() {
        sServer.expireSessions(MOBILE);
        CouponActivity coupons = open(CouponActivity.class, null);
        Start.settle(2000);
        View available = fragment(coupons, 0).getView();
        // Both the progress bar and the pull-to-refresh spinner must be off after the failure, not
        // just one of them.
        assertEquals(View.GONE, available.findViewById(R.id.progressBar).getVisibility());
        assertFalse(((SwipeRefreshLayout) available.findViewById(R.id.swipe_container)).isRefreshing());
    }

    private static void redeem(CouponExchangeActivity exchange, String code) {
        ((EditText) exchange.findViewById(R.id.et_content)).setText(code);
        exchange.findViewById(R.id.commit_bt).performClick();
    }

    private static Fragment fragment(CouponActivity coupons, int page) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.coupon_view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static ListView list(CouponActivity coupons, int page) {
        return (ListView) fragment(coupons, page).getView().findViewById(R.id.listview);
    }

    /**
     * Walks every adapter item, header and footer rows included, and keeps only CouponInfo items,
     * so the names stay in adapter order.
     */
    private static List<String> names(CouponActivity coupons, int page) {
        ListView list = list(coupons, page);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CouponInfo) {
                names.add(((CouponInfo) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Sorts a copy, so the list passed in keeps its adapter order.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
