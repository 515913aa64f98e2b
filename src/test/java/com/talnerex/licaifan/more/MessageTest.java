/*
 * Exercises the message center, whose view pager holds the notification list on page 0 and in-site
 * messages on page 1, reading each list through the fragment that the pager adapter returns. The
 * first test enters from the mine tab menu, opens one notification, deletes another by long press
 * and confirmation, then marks all as read and waits out the delayed reload. The other two tests
 * start the center on the in-site page through the DEFAULT_PAGE extra; the last one also recreates
 * it. Lists are compared as compact strings, so each assertion checks order, titles and read flags
 * at once.
 */
package com.talnerex.licaifan.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.activity.MessageCenterActivity;
import com.talnerex.licaifan.activity.MessageInSiteDetailActivity;
import com.talnerex.licaifan.activity.NotificationDetailActivity;
import com.talnerex.licaifan.bean.MessageInSiteInfo;
import com.talnerex.licaifan.bean.UserMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center from the mine tab's menu: notifications and in-site messages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageTest extends SignedInTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void notificationsOpenDeleteAndAllMarkRead() {
        Activity main = open(MainActivity.class, null);
        Start.settle(1500);
        main.findViewById(R.id.nav_mine).performClick();
        Start.settle(1000);
        drainStarted();
        // clickMenuItem returns whether the menu handled the click, so asserting true also proves
        // the notification action is present on the mine tab.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_notification));
        MessageCenterActivity center = open(MessageCenterActivity.class, next(MessageCenterActivity.class));
        Start.settle(2000);
        // Entries are title:read; at the start only the red-packet notice reads 1.
        assertEquals("[投资成功:0, 回款通知:0, 红包到账:1]", notifications(center).toString());

        ListView list = list(center, 0);
        int row = row(list, "回款通知");
        // A null view is enough: the item click listener still gets the row's position and id.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        NotificationDetailActivity detail = open(NotificationDetailActivity.class, next(NotificationDetailActivity.class));
        Start.settle(1000);
        assertEquals("回款通知", text(detail, R.id.tv_title));
        // The detail shows the title and body of the notification that was clicked.
        assertEquals("您投资的车贷范 2017-021期已到期回款，本金与收益已转入账户余额。", text(detail, R.id.tv_message));

        row = row(list, "红包到账");
        // The long-click listener is called directly with a null view; the dialog it raises is
        // confirmed on the next line.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getAdapter().getItemId(row));
        confirm();
        Start.settle(1500);
        assertEquals("删除消息成功", ShadowToast.getTextOfLatestToast());
        // The deleted entry is gone, and the notification opened earlier now reads 1.
        assertEquals("[投资成功:0, 回款通知:1]", notifications(center).toString());

        // Mark-all-read sits on the center's own menu and asks for confirmation just as deletion
        // does.
        assertTrue(shadowOf(center).clickMenuItem(R.id.action_mark_all_read));
        confirm();
        Start.settle(1500);
        assertEquals("全部标记为已读", ShadowToast.getTextOfLatestToast());
        // The list reloads half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Start.settle(1500);
        // After the reload, both remaining notifications read 1.
        assertEquals("[投资成功:1, 回款通知:1]", notifications(center).toString());
    }

    @Test
    public void inSiteMessageOpensItsDetail() {
        // As the lottery's award opens it: on the in-site page.
        Intent intent = new Intent(mApp, MessageCenterActivity.class).putExtra(MessageCenterActivity.DEFAULT_PAGE, MessageCenterActivity.PAGE_MESSAGE);
        MessageCenterActivity center = open(MessageCenterActivity.class, intent);
        Start.settle(2000);
        assertEquals(MessageCenterActivity.PAGE_MESSAGE, ((ViewPager) center.findViewById(R.id.view_pager)).getCurrentItem());
        ListView list = list(center, 1);
        List<String> titles = new ArrayList<>();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items without a non-empty id are left out, so only these entries form the title
            // list.
            if (item instanceof MessageInSiteInfo && ((MessageInSiteInfo) item).getId() != null
                    && !((MessageInSiteInfo) item).getId().isEmpty()) {
                titles.add(((MessageInSiteInfo) item).getTitle());
                if ("系统升级维护公告".equals(((MessageInSiteInfo) item).getTitle())) {
                    row = i;
                }
            }
        }
        // The order here is the order of the adapter positions.
        assertEquals("[新版APP上线, 系统升级维护公告, 关于春节期间提现到账时间的通知]", titles.toString());

        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        MessageInSiteDetailActivity detail = open(MessageInSiteDetailActivity.class, next(MessageInSiteDetailActivity.class));
        Start.settle(1000);
        assertEquals("系统升级维护公告", text(detail, R.id.tv_title));
        assertEquals("平台将于本周六凌晨2:00至4:00进行系统升级，期间暂停充值和投资。", text(detail, R.id.tv_message));
        // Opening the message sets the list item's own read flag to "1" without the list being
        // reloaded.
        assertEquals("1", ((MessageInSiteInfo) list.getAdapter().getItem(row)).getRead());
    }

    /** Recreated on the in-site page, as after a rotation: it opens, and mark-all-read stays hidden there. */
    @Test
    public void recreatedOnTheInSitePage() {
        Intent intent = new Intent(mApp, MessageCenterActivity.class).putExtra(MessageCenterActivity.DEFAULT_PAGE, MessageCenterActivity.PAGE_MESSAGE);
        // Built through a controller so that recreate can be called; setup runs the activity up to
        // resume and visible attaches its window.
        ActivityController<MessageCenterActivity> center = track(Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().visible());
        Start.settle(1000);
        // recreate destroys the activity and builds a new instance from its saved state, as a
        // configuration change does; get() then returns the new instance.
        center.recreate();
        Start.settle(1000);
        assertEquals(MessageCenterActivity.PAGE_MESSAGE, ((ViewPager) center.get().findViewById(R.id.view_pager)).getCurrentItem());
        // The toolbar menu of the recreated instance still hides mark-all-read on page 1.
        assertFalse(((Toolbar) center.get().findViewById(R.id.tb_include)).getMenu().findItem(R.id.action_mark_all_read).isVisible());
    }

    /**
     * Presses the positive button of the latest dialog; the cast fails unless that dialog is a
     * MaterialDialog.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static ListView list(MessageCenterActivity center, int page) {
        ViewPager pager = (ViewPager) center.findViewById(R.id.view_pager);
        // The list is looked up in the view of the fragment that getItem returns for this page
        // index.
        Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(R.id.listview);
    }

    /** The listed notifications as title:read. */
    private static List<String> notifications(MessageCenterActivity center) {
        ListView list = list(center, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Entries without a non-empty msg_id are skipped, so they never appear in the compared
            // string.
            if (item instanceof UserMessage && ((UserMessage) item).getMsg_id() != null
                    && !((UserMessage) item).getMsg_id().isEmpty()) {
                out.add(((UserMessage) item).getTitle() + ":" + ((UserMessage) item).getRead());
            }
        }
        return out;
    }

    /**
     * Returns the first UserMessage with the given title; its position counts every adapter item,
     * matching what performItemClick and getItemId take.
     */
    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UserMessage && title.equals(((UserMessage) item).getTitle())) {
                return i;
            }
        }
        // Thrown as an AssertionError, so a missing title reads as a test failure naming that
        // title.
        throw new AssertionError("no row " + title);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
