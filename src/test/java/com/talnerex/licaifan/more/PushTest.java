/*
 * Feeds push broadcasts straight into GetuiMessageReceiver and reads what it posts from the shadow
 * NotificationManager. It then replays a notification's content intent into
 * OnNotificationClickReceiver to see which screens are started. Payloads are UTF-8 JSON under the
 * payload extra, built by push; client ids go through the same receiver under another action
 * value, and the server's record for MOBILE is checked. The last test marks the network as Wi-Fi,
 * runs the splash download service by hand, and checks that a second launch shows the downloaded
 * image.
 */
package com.talnerex.licaifan.more;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.LCFDetailActivity;
import com.talnerex.licaifan.activity.LaunchActivity;
import com.talnerex.licaifan.activity.MainActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.receiver.GetuiMessageReceiver;
import com.talnerex.licaifan.receiver.OnNotificationClickReceiver;
import com.talnerex.licaifan.service.DownloadSplashScreenImageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (the payload the Getui receiver reads) and the splash image the launcher fetches. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest extends SignedInTest {

    /**
     * Set once per test in signedIn and used for every shadow lookup of posted notifications.
     */
    private NotificationManager mNotifications;

    @Before
    public void signedIn() {
        signIn();
        mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A new-project push is posted; tapping it opens the project's detail above the main screen. */
    @Test
    public void projectPushOpensTheProjectAboveMain() {
        push("{\"type\":1,\"title\":\"新项目上线\",\"content\":\"房贷范 2017-015期 开放投资\",\"project_id\":\"2003\"}");
        // Here each push type's notification is found under an id equal to its type: 1, 2 and 3.
        Notification posted = shadowOf(mNotifications).getNotification(1);
        assertNotNull(posted);
        assertEquals("新项目上线", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("房贷范 2017-015期 开放投资", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        tap(posted);
        Intent first = shadowOf(mApp).getNextStartedActivity();
        Intent second = shadowOf(mApp).getNextStartedActivity();
        // The tap starts two activities and the test does not rely on their order, so the detail
        // intent is picked by class name and the other one is taken as main.
        Intent detail = first.getComponent().getClassName().equals(LCFDetailActivity.class.getName()) ? first : second;
        Intent main = detail == first ? second : first;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LCFDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The project id travels inside a Bundle under the "bundle" extra, not as a top-level
        // extra.
        assertEquals("2003", detail.getBundleExtra("bundle").getString("project_id"));
        // Launching the detail loads project 2003, whose name must then be on screen.
        Activity screen = open(LCFDetailActivity.class, detail);
        Start.settle(2000);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("房贷范 2017-015期"));
    }

    /** Interest pushes are only for their own user; common ones open the main screen. */
    @Test
    public void interestPushOnlyForItsUserAndCommonPushOpensMain() {
        push("{\"type\":2,\"title\":\"加息到账\",\"content\":\"加息收益已到账\",\"user_id\":10003}");
        // The same type-2 push posts nothing for user 10003 but is posted for 10001, so the user
        // id decides.
        assertNull(shadowOf(mNotifications).getNotification(2));
        push("{\"type\":2,\"title\":\"加息到账\",\"content\":\"加息收益已到账\",\"user_id\":10001}");
        assertNotNull(shadowOf(mNotifications).getNotification(2));

        push("{}");
        push("{\"type\":9,\"title\":\"x\",\"content\":\"y\"}");
        // The empty payload and the unknown type 9 post nothing, leaving only the type-2
        // notification.
        assertEquals(1, shadowOf(mNotifications).size());

        push("{\"type\":3,\"title\":\"系统维护\",\"content\":\"今晚系统维护\"}");
        tap(shadowOf(mNotifications).getNotification(3));
        Intent main = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main intent carries the push type as an int extra; the default of 0 would show that
        // it was missing.
        assertEquals(3, main.getIntExtra("type", 0));
    }

    /** The push client id reaches the stand-in only while signed in. */
    @Test
    public void clientIdIsBoundOnlyWhileSignedIn() {
        receive(clientId("cid-signed-in"));
        Start.settle(1500);
        // After settle, the server holds the id sent while signed in.
        assertEquals("cid-signed-in", sServer.clientIdOf(MOBILE));
        ApiEngine.getInstance().logout(null);
        receive(clientId("cid-signed-out"));
        Start.settle(1500);
        // After logout, the second id never replaces the first.
        assertEquals("cid-signed-in", sServer.clientIdOf(MOBILE));
    }

    /**
     * Builds the client-id broadcast: action value 10002 plus the id under "clientid".
     */
    private static Intent clientId(String cid) {
        Intent broadcast = new Intent();
        broadcast.putExtra("action", 10002);
        broadcast.putExtra("clientid", cid);
        return broadcast;
    }

    private void receive(Intent broadcast) {
        // Calls onReceive directly on a fresh receiver, so it runs synchronously on the test
        // thread with no broadcast dispatch.
        new GetuiMessageReceiver().onReceive(mApp, broadcast);
    }

    /** On Wi-Fi the launcher fetches the stand-in's splash image; the next launch shows it. */
    @Test
    public void splashImageFetchedOnWifiIsShownAtTheNextLaunch() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi before the launcher starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File splash = new File(mApp.getExternalCacheDir(), "splash.png");
        // Removing any file from an earlier run lets the existence check below prove that this run
        // wrote it.
        splash.delete();

        track(Robolectric.buildActivity(LaunchActivity.class)).setup();
        // Robolectric records the service start instead of running it, so the service is built
        // from that intent and onStartCommand is called by hand with start id 1.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(DownloadSplashScreenImageService.class.getName(), service.getComponent().getClassName());
        Service download = Robolectric.buildService(DownloadSplashScreenImageService.class, service).create().get();
        download.onStartCommand(service, 0, 1);
        // Polls at most 100 times at 50 ms, about 5 seconds, because the file appears only after
        // the download finishes.
        for (int i = 0; i < 100 && !splash.exists(); i++) {
            Start.settle(50);
        }
        assertTrue(splash.exists());

        Activity next = track(Robolectric.buildActivity(LaunchActivity.class)).setup().get();
        // Six rounds of 250 ms settle plus 250 ms of looper time give the image loader 3 seconds
        // in total to decode and deliver.
        for (int i = 0; i < 6; i++) {
            // Picasso hands its decoded images over in delayed batches (the looper's clock).
            Start.settle(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // The background must hold a BitmapDrawable, or the cast fails.
        Bitmap shown = ((BitmapDrawable) ((ImageView) next.findViewById(R.id.background)).getDrawable()).getBitmap();
        // The stand-in's splash is 180 x 320.
        assertEquals(180, shown.getWidth());
        assertEquals(320, shown.getHeight());
    }

    /**
     * Packs a JSON payload as UTF-8 bytes under action value 10001, the form the receiver reads
     * pushes from.
     */
    private void push(String json) {
        Intent broadcast = new Intent();
        broadcast.putExtra("action", 10001);
        broadcast.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        receive(broadcast);
    }

    private void tap(Notification notification) {
        // getSavedIntent yields the intent inside the notification's PendingIntent; it must target
        // OnNotificationClickReceiver, which is then run directly as a tap would run it.
        Intent clicked = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OnNotificationClickReceiver.class.getName(), clicked.getComponent().getClassName());
        new OnNotificationClickReceiver().onReceive(mApp, clicked);
    }
}
