/*
 * Tests the home tab of MainActivity while signed in: the check-in lottery's card deck in a
 * PopupWindow, the server-driven home pop-up dialog and where its links lead, and the user's
 * figures hiding after sign-out. The screen is built through an ActivityController kept in mMain,
 * so tests can pause and resume it to make the tab load again and decide again whether to show
 * pop-ups. With the looper paused, time moves only through Start.settle and run, which also
 * advances the main looper's clock. Setting the last auto pop-up time to now keeps the lottery
 * from opening on its own where a test opens it by hand.
 */
package com.talnerex.licaifan.more;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.CouponActivity;
import com.talnerex.licaifan.activity.LoginActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.activity.MessageCenterActivity;
import com.talnerex.licaifan.activity.ScoreStoreActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.utils.PopupDialogOnMainActivityUtil;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.widget.lottery.card.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the daily check-in lottery, the home pop-up, the user's figures. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = RealSleepSystemClock.class)
public class HomeTest extends SignedInTest {

    /**
     * Set by openMain on each call, and used by tests that pause and resume the current main
     * screen.
     */
    private ActivityController<MainActivity> mMain;

    @Before
    public void signedIn() throws Exception {
        signIn();
        // The pop-up helper keeps the first main screen it was given (a static); each test has its own.
        Field instance = PopupDialogOnMainActivityUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the static before each test keeps a test from reusing the main screen of an
        // earlier test.
        instance.set(null, null);
    }

    /** The lottery button: a card drawn checks the user in on the stand-in; the award links to its screen. */
    @Test
    public void lotteryChecksInOnceAndTheAwardOpensItsScreen() {
        // Recording an auto pop-up at the current time keeps the lottery from opening by itself,
        // so the button tap below is what shows it.
        SPS.setLastSignInAutoPopupTime(System.currentTimeMillis());
        MainActivity main = openMain();
        assertFalse(main.findViewById(R.id.iv_sign_in_award).isShown());

        main.findViewById(R.id.floating_action_button).performClick();
        // run(4) lets the popup open and settle before it is looked up as the latest popup window.
        run(4);
        PopupWindow lottery = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(lottery.isShowing());
        ViewGroup deck = (ViewGroup) lottery.getContentView().findViewById(R.id.deck);
        Card chosen = cards(deck).get(0);
        // The first click draws the card, and its type is read only after run(4). A second click
        // on the drawn card then opens the award's screen.
        chosen.performClick();
        run(4);
        String type = chosen.getType();
        chosen.performClick();
        Intent award = shadowOf(mApp).getNextStartedActivity();
        // "bonus" leads to the coupon screen, "jf" to a signed web page, and any other type to the
        // message centre opened on its message page.
        switch (type) {
            case "bonus":
                assertEquals(CouponActivity.class.getName(), award.getComponent().getClassName());
                break;
            case "jf":
                assertEquals(WebSignActivity.class.getName(), award.getComponent().getClassName());
                break;
            default:
                assertEquals(MessageCenterActivity.class.getName(), award.getComponent().getClassName());
                assertEquals(MessageCenterActivity.PAGE_MESSAGE, award.getIntExtra(MessageCenterActivity.DEFAULT_PAGE, 0));
        }
        assertFalse(lottery.isShowing());

        // Checked in: the award icon replaces the button and shows today's award in the middle.
        run(3);
        assertTrue(main.findViewById(R.id.iv_sign_in_award).isShown());
        main.findViewById(R.id.iv_sign_in_award).performClick();
        run(4);
        PopupWindow today = shadowOf(mApp).getLatestPopupWindow();
        // Tapping the award icon shows a new popup, not the lottery one again.
        assertNotSame(lottery, today);
        assertTrue(today.isShowing());
        ViewGroup todayDeck = (ViewGroup) today.getContentView().findViewById(R.id.deck);
        // The middle card (added last) holds the award.
        List<Card> todayCards = cards(todayDeck);
        assertEquals(type, todayCards.get(todayCards.size() - 1).getType());

        // The award message is under 站内信, the page the award link opens.
        MessageCenterActivity center = open(MessageCenterActivity.class, new Intent(mApp, MessageCenterActivity.class)
                .putExtra(MessageCenterActivity.DEFAULT_PAGE, MessageCenterActivity.PAGE_MESSAGE));
        run(2);
        ViewPager pager = (ViewPager) center.findViewById(R.id.view_pager);
        // The pager adapter's item at PAGE_MESSAGE is the in-site message page, whose text must
        // include the check-in award message.
        View inSite = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(MessageCenterActivity.PAGE_MESSAGE).getView();
        assertTrue(texts(inSite), texts(inSite).contains("签到奖励"));
    }

    /** Not checked in, the lottery opens by itself once a day. */
    @Test
    public void lotteryOpensByItselfOnceADay() {
        openMain();
        run(4);
        // With no last pop-up time set, opening the screen and waiting four seconds is enough for
        // the lottery to show.
        PopupWindow lottery = shadowOf(mApp).getLatestPopupWindow();
        assertNotNull(lottery);
        assertTrue(lottery.isShowing());
        lottery.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(lottery.isShowing());

        // Pause and resume run the check again, and the latest popup is still the closed one, so
        // no second lottery shows on the same day.
        mMain.pause().resume();
        run(4);
        assertSame(lottery, shadowOf(mApp).getLatestPopupWindow());
        assertFalse(lottery.isShowing());
    }

    /** Checked in elsewhere meanwhile: the drawn card answers with the stand-in's refusal. */
    @Test
    public void secondCheckInOfTheDayIsRefused() {
        SPS.setLastSignInAutoPopupTime(System.currentTimeMillis());
        MainActivity main = openMain();
        // Checks in through ApiEngine directly with an empty callback, so the server already holds
        // today's check-in when the card is drawn.
        ApiEngine.getInstance().signIn(mApp, new com.talnerex.licaifan.network.subscriber.ApiCallback<>());
        Start.settle(1000);
        main.findViewById(R.id.floating_action_button).performClick();
        run(4);
        ViewGroup deck = (ViewGroup) shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.deck);
        // The middle card is drawn, and the server's refusal arrives as a toast after run(2).
        cards(deck).get(1).performClick();
        run(2);
        assertEquals("签到失败：今日已签到", ShadowToast.getTextOfLatestToast());
    }

    /** Each link kind of the pop-up opens its screen; a pop-up closed stays closed. */
    @Test
    public void popupLinksOpenTheirScreensAndAClosedOneStaysClosed() {
        SPS.setLastSignInAutoPopupTime(System.currentTimeMillis());
        openMain();
        // The default pop-up leads to the coupon screen. Each setPopup then changes the link kind:
        // "2" goes to the score store, "3" to a signed page, and "0" with a page URL to a plain
        // WebActivity.
        assertEquals(CouponActivity.class, clickPopup());

        sServer.setPopup("2", "");
        assertEquals(ScoreStoreActivity.class, reshowAndClick());
        sServer.setPopup("3", "");
        assertEquals(WebSignActivity.class, reshowAndClick());
        String page = sServer.baseUrl() + "appapi/activitypage?id=newbie";
        sServer.setPopup("0", page);
        assertEquals(WebActivity.class, reshowAndClick());

        sServer.setPopup("1", "");
        reshow();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        Start.settle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog closed = ShadowDialog.getLatestDialog();
        reshow();
        // The reshown screen yields the same dialog instance as the one closed, so no new pop-up
        // dialog was made.
        assertSame(closed, ShadowDialog.getLatestDialog());

        // Signed out, a coupon pop-up asks for the sign-in first.
        ApiEngine.getInstance().logout(null);
        sServer.setPopup("1", "");
        // After logout, the same type "1" coupon pop-up leads to LoginActivity instead of the
        // coupons.
        assertEquals(LoginActivity.class, reshowAndClick());
    }

    /** Signed out, the home tab hides the figures of the user who was signed in. */
    @Test
    public void homeFiguresHideAfterSignOut() {
        SPS.setLastSignInAutoPopupTime(System.currentTimeMillis());
        MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.homex_islogin_kyye_tv).isShown());
        ApiEngine.getInstance().logout(null);
        // Pause and resume after logout make the tab refresh, after which each figure view checked
        // below must be hidden.
        mMain.pause().resume();
        Start.settle(1000);
        assertFalse(main.findViewById(R.id.view_user_data).isShown());
        assertFalse(main.findViewById(R.id.homex_islogin_zcze_tv).isShown());
        assertFalse(main.findViewById(R.id.homex_islogin_kyye_tv).isShown());
        assertFalse(main.findViewById(R.id.homex_islogin_ljsy_tv).isShown());
        assertFalse(main.findViewById(R.id.tv_home_fragment_login_view_last_day_income).isShown());
    }

    private static List<Card> cards(ViewGroup deck) {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < deck.getChildCount(); i++) {
            if (deck.getChildAt(i) instanceof Card) {
                cards.add((Card) deck.getChildAt(i));
            }
        }
        // The deck must hold exactly three Card children, and any other child views are skipped.
        assertEquals(3, cards.size());
        return cards;
    }

    private MainActivity openMain() {
        // The controller goes to track before setup and visible, and the settle gives the tab's
        // first loads and pop-up checks time to run.
        mMain = track(Robolectric.buildActivity(MainActivity.class));
        MainActivity main = mMain.setup().visible().get();
        Start.settle(2500);
        return main;
    }

    private Class<?> clickPopup() {
        Start.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.name_tv).performClick();
        Start.settle(500);
        Intent next = null;
        // Drains every started intent and keeps the last one, since a tap may start more than one
        // screen; having none at all fails the test.
        for (Intent i = shadowOf(mApp).getNextStartedActivity(); i != null; i = shadowOf(mApp).getNextStartedActivity()) {
            next = i;
        }
        assertNotNull("the pop-up opened a screen", next);
        try {
            // The started component's class name is turned back into a Class, so tests can compare
            // it with the expected activity class.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void reshow() {
        // drainStarted comes before the pause and resume, so clickPopup sees only intents from the
        // reshown pop-up.
        drainStarted();
        mMain.pause().resume();
        Start.settle(2000);
    }

    private Class<?> reshowAndClick() {
        reshow();
        return clickPopup();
    }

    /** Runs the network answers and the animations (the looper's clock) for about this many seconds. */
    private static void run(int seconds) {
        // Each round settles for 250 and moves the main looper's clock 500 ms, so run(4) is 8
        // rounds that advance the looper clock by 4 seconds.
        for (int i = 0; i < seconds * 2; i++) {
            Start.settle(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
