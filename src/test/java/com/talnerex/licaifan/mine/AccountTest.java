/*
 * Each test signs in and reaches a screen from the mine tab with `fromMine` or `tapTo`. It then
 * reads the web pages that screen opens with `page` and submits their forms with `post` and
 * `form`. `PostingWebView` is installed as a `WebView` shadow for the whole class. The answers a
 * real system would send back (the custody-account page, the gallery pick, the crop) are delivered
 * with `receiveResult`. The camera's answer is delivered by calling `onActivityResult`
 * reflectively, since no started intent exists to answer.
 */
package com.talnerex.licaifan.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.RealSleepSystemClock;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.SettingsActivity;
import com.talnerex.licaifan.activity.UserActivity;
import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.activity.WebSignActivity;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.utils.SPS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen from the mine tab: the user's data, its pages, the avatar; signing out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealSleepSystemClock.class, PostingWebView.class})
public class AccountTest extends MineTest {

    @Test
    public void accountShowsTheUserAndOpensItsPages() throws Exception {
        // The default user already has a verified real name, so the real-name button stays hidden
        // below.
        signIn();
        UserActivity user = fromMine(R.id.rl_user_info, UserActivity.class);
        // The screen shows the user name, the real name and the ID number returned for this user.
        assertShows(user, "lcf_zhang", "张伟", "110101198802031234");
        assertFalse(user.findViewById(R.id.realname_author).isShown());

        WebSignActivity card = tapTo(user.findViewById(R.id.card), WebSignActivity.class);
        String agent = ((WebView) card.findViewById(R.id.webview)).getSettings().getUserAgentString();
        // The screen's `WebView` adds the app's own suffix to the user agent; the check is on how
        // the string ends.
        assertTrue(agent, agent.endsWith(" licaifan_android/android_licaifan/3.6.1"));
        // The bank-card page shows the bound card masked, with only the first and last four
        // digits.
        String page = page(card);
        assertTrue(page, page.contains("招商银行 6225 **** **** 8866"));
        page = page(tapTo(user.findViewById(R.id.power), WebSignActivity.class));
        assertTrue(page, page.contains("会员等级：V3"));
    }

    /** A user without the custody account opens it (real name) and binds a card through the pages. */
    @Test
    public void realNameAndBankCardAreSetThroughTheirPages() throws Exception {
        // The server is given a setting for this second number before it signs in with its own
        // password.
        sServer.setDeviceCheck("13900139000", false);
        signIn("13900139000", "abc12345");
        UserActivity user = fromMine(R.id.rl_user_info, UserActivity.class);
        assertShows(user, "lcf_li");
        // This user has no custody account: the button to open one is shown and the real-name row
        // is hidden.
        assertTrue(user.findViewById(R.id.realname_author).isShown());
        assertFalse(user.findViewById(R.id.realname_rl).isShown());

        user.findViewById(R.id.realname_author).performClick();
        ShadowActivity.IntentForResult forPage = shadowOf(user).getNextStartedActivityForResult();
        // The page is opened from the for-result intent, so its result code can go back to the
        // user screen.
        WebNeedLoginActivity web = open(WebNeedLoginActivity.class, forPage.intent);
        String page = page(web);
        // The form fields are taken from the page just loaded, and the posted values fill in the
        // real name and ID number.
        page = post(web, Api.BASE_URL + "appapi/createsinapayaccount", form(page, "realname", "李娜", "idcard", "11010119900307123X"));
        assertTrue(page, page.contains("李娜，您的银行存管账户已开通"));
        // The page that confirms the account closes its activity.
        assertTrue(web.isFinishing());
        // Passing the page's result back makes the user screen reload, which the settle then lets
        // finish.
        shadowOf(user).receiveResult(forPage.intent, shadowOf(web).getResultCode(), null);
        Start.settle(1500);
        assertShows(user, "李娜", "11010119900307123X");
        assertFalse(user.findViewById(R.id.realname_author).isShown());

        WebSignActivity card = tapTo(user.findViewById(R.id.card), WebSignActivity.class);
        page = page(card);
        assertTrue(page, page.contains("您尚未绑定银行卡"));
        // The card is bound through its page; the answer masks the number to its first and last
        // four digits.
        page = post(card, Api.BASE_URL + "appapi/accountbank", form(page, "bank_name", "中国银行", "account", "6217 0000 1000 1234 567"));
        assertTrue(page, page.contains("中国银行 6217 **** **** 4567"));
        assertTrue(card.isFinishing());
    }

    /** The gallery pick, the crop (answered with its bitmap) and the upload: the new avatar is the user's. */
    @Test
    public void avatarPickedAndCroppedIsUploaded() {
        signIn();
        UserActivity user = fromMine(R.id.rl_user_info, UserActivity.class);
        user.findViewById(R.id.user).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's list must be laid out before its view holders exist, so the item at
        // position 1 can be found and clicked.
        Start.settle(300);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
        // Position 1 of the dialog picks from the gallery.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/7");
        // A picked image's URI is returned as a gallery would, and the screen must pass that same
        // URI to the crop.
        shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());

        // The crop returns its result as a `Bitmap` in the `data` extra, as the screen reads it.
        Bitmap cropped = Bitmap.createBitmap(60, 48, Bitmap.Config.ARGB_8888);
        shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is a request, so the toast and the stored head URL only appear after
        // settling.
        Start.settle(2500);
        assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(SPS.getHeadUrl(), SPS.getHeadUrl().contains("img/avatar_10001.png"));
    }

    /** A screen recreated while the camera was open, before its user data arrives: the photo is cropped and uploaded. */
    @Test
    public void avatarCroppedBeforeTheUserDataArrivesIsUploaded() {
        signIn();
        // Mounted external storage is needed for the camera path that is taken below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Results come after onPostCreate and before onResume; no lifecycle step so far idles the
        // main looper, so the user info request has not answered.
        ActivityController<UserActivity> screen = track(Robolectric.buildActivity(UserActivity.class)).create().start().postCreate(null);
        UserActivity user = screen.get();
        // `PHOTO_REQUEST_CAMERA` is read from the class, so the request code matches what the
        // screen expects. The intent is null, as a camera result that writes to a file carries no
        // data.
        ReflectionHelpers.callInstanceMethod(user, "onActivityResult",
                ClassParameter.from(int.class, ReflectionHelpers.getStaticField(UserActivity.class, "PHOTO_REQUEST_CAMERA")),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, null));
        ShadowActivity.IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Unlike the gallery path, the crop here works on a content URI from a file provider, not
        // on a picked media URI.
        assertEquals("com.norterel.licaifan.provider", crop.intent.getData().getAuthority());

        Bitmap cropped = Bitmap.createBitmap(60, 48, Bitmap.Config.ARGB_8888);
        shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Resuming runs the user info request only now, after the crop result has already arrived.
        screen.resume().visible();
        Start.settle(2500);
        // The upload goes through even though the user data came after the crop.
        assertEquals("上传头像成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutFromTheSettings() {
        signIn();
        SettingsActivity settings = fromMine(R.id.rl_settings, SettingsActivity.class);
        settings.findViewById(R.id.btn_loginout).performClick();
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Signing out clears the login flag and the stored access token.
        assertFalse(SPS.getIsLogIn());
        assertEquals("", SPS.getAccessToken());
        // The settings screen reports `RESULT_OK` to its caller and closes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
