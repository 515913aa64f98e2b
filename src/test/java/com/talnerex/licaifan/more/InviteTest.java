/*
 * Drives the invite-friends flow of a signed-in user under Robolectric with the main looper
 * paused, so every step that waits on a reply is followed by Start.settle before anything is read.
 * The first test reaches the invite screen from the mine tab, reads its figures, and checks what
 * the two share buttons raise. The second test opens the two bonus detail screens from the invite
 * screen and reads their lists. Screens are reached by clicking, taking the intent the click
 * queued with next, and launching it with open, since Robolectric only records an activity start.
 */
package com.talnerex.licaifan.more;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.InviteFriendsActivity2;
import com.talnerex.licaifan.activity.InviteFriendsInvitingBonusActivity;
import com.talnerex.licaifan.activity.InviteFriendsThanksBonusActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.bean.InvitingBonus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Invite friends from the mine tab: figures, sharing through the system chooser, the bonus details. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteTest extends SignedInTest {

    /**
     * Runs before every test, so each one begins with the session that signIn sets up.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void inviteShowsTheFiguresAndSharesTheLinkThroughTheChooser() {
        Activity main = open(MainActivity.class, null);
        Start.settle(1500);
        main.findViewById(R.id.nav_mine).performClick();
        Start.settle(1000);
        // Empties the queue of recorded starts before the invite row is clicked, so the next call
        // to next reads that click's intent.
        drainStarted();
        main.findViewById(R.id.rl_invite_friends).performClick();
        InviteFriendsActivity2 invite = open(InviteFriendsActivity2.class, next(InviteFriendsActivity2.class));
        Start.settle(2000);
        String shown = texts(invite.getWindow().getDecorView());
        // Two invitees; the one who invested 13000 brings 1%.
        assertTrue(shown, shown.contains("邀请好友注册投资，好友投资您得1%奖励"));
        // 130.00 is 1% of 13000, the bonus from the one invitee whose investment counts; the
        // friend-count field shows "1".
        assertTrue(shown, shown.contains("130.00"));
        assertEquals("1", text(invite, R.id.tv_count_of_friend));

        invite.findViewById(R.id.btn_invite_by_sms).performClick();
        // The SMS button wraps its send intent in a chooser, so the recorded start is the chooser
        // and the send intent is carried as its EXTRA_INTENT.
        Intent chooser = shadowNext();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with the server's invite-share link for code 10001; the full
        // text is passed as the failure message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).endsWith(sServer.baseUrl() + "user/inviteShare?code=10001"));

        // No WeChat on this device: the code's own notice instead of a share.
        invite.findViewById(R.id.btn_invite_by_wechat).performClick();
        // The notice is a dialog, so its text is read from the latest dialog's window rather than
        // from the invite screen.
        String notice = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(notice, notice.contains("您目前还没有安装微信!"));
    }

    @Test
    public void bonusDetailsListTheUsersInvitees() {
        // Launched with no intent extras: the invite screen loads its figures without any.
        InviteFriendsActivity2 invite = open(InviteFriendsActivity2.class, null);
        Start.settle(2000);
        invite.findViewById(R.id.btn_detail_of_inviting).performClick();
        InviteFriendsInvitingBonusActivity inviting = open(InviteFriendsInvitingBonusActivity.class,
                next(InviteFriendsInvitingBonusActivity.class));
        Start.settle(2000);
        ListView list = (ListView) inviting.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only InvitingBonus items become rows, so any other adapter items do not count toward
            // the size check.
            if (adapter.getItem(i) instanceof InvitingBonus) {
                InvitingBonus b = (InvitingBonus) adapter.getItem(i);
                // the status coloured as the adapter knows it
                TextView status = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_status);
                // Each row is reduced to mobile, amount and the status colour as ARGB hex, so one
                // string checks all three.
                rows.add(b.getMobile() + " " + b.getAmount() + " " + Integer.toHexString(status.getCurrentTextColor()));
            }
        }
        // Two rows means one for each invitee; the two rows must carry different status colours.
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.contains("137****7000 130.00 fff35e3e"));
        assertTrue(rows.toString(), rows.contains("139****9000 0.00 ffb5b5b5"));

        invite.findViewById(R.id.btn_detail_of_thanks).performClick();
        InviteFriendsThanksBonusActivity thanks = open(InviteFriendsThanksBonusActivity.class,
                next(InviteFriendsThanksBonusActivity.class));
        Start.settle(2000);
        // The invitees were paid no interest yet.
        String shown = texts(thanks.getWindow().getDecorView());
        // With no thanks records, the screen shows its empty-list text.
        assertTrue(shown, shown.contains("没有答谢奖的记录"));
    }

    /**
     * Takes the next start recorded by the application, failing the test with "a share was
     * started" when there is none.
     */
    private Intent shadowNext() {
        Intent next = org.robolectric.Shadows.shadowOf(mApp).getNextStartedActivity();
        assertTrue("a share was started", next != null);
        return next;
    }

    /**
     * Reads a view's text by id; the cast fails if that view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
