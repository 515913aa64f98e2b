/*
 * Covers the settings screen and the screens it opens for a signed-in user: changing the login
 * password, the gesture, pay-password and help rows, the about page with its update check and
 * download, and feedback. Each test starts from the SettingsActivity opened in openSettings,
 * clicks a row, and launches the queued intent through openModify, openAbout, or open with next.
 * Outcomes are read from the latest toast, the latest dialog, posted notifications, and what the
 * server stored. login proves which password the server now accepts, and settle follows each
 * action that waits on a reply.
 */
package com.talnerex.licaifan.more;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.activity.AboutActivity;
import com.talnerex.licaifan.activity.FeedbackActivity;
import com.talnerex.licaifan.activity.GestureActivity;
import com.talnerex.licaifan.activity.ModifyLoginPasswordActivity;
import com.talnerex.licaifan.activity.SettingsActivity;
import com.talnerex.licaifan.activity.WebActivity;
import com.talnerex.licaifan.activity.WebNeedLoginActivity;
import com.talnerex.licaifan.bean.WebBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the login password, gesture, pay-password and help pages, about, update check, feedback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest extends SignedInTest {

    /**
     * Opened fresh before every test, after signIn, and used as the starting screen for each row
     * click.
     */
    private SettingsActivity mSettings;

    @Before
    public void openSettings() {
        signIn();
        mSettings = open(SettingsActivity.class, null);
    }

    @Test
    public void newLoginPasswordSignsInAndTheOldOneNoLonger() {
        ModifyLoginPasswordActivity modify = openModify();
        // Old, new and confirmation: the new password is valid, differs from the old one, and is
        // typed the same twice.
        fill(modify, "lcf123456", "lcf888888", "lcf888888");
        Start.settle(2000);
        assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());
        // A successful change closes the screen.
        assertTrue(modify.isFinishing());
        // The server now refuses the old password and accepts the new one.
        assertFalse(login(MOBILE, "lcf123456"));
        assertTrue(login(MOBILE, "lcf888888"));
    }

    /** A space typed after the new password is not part of it, as the checks and the confirmation saw it. */
    @Test
    public void newLoginPasswordWithATrailingSpaceSignsInWithoutIt() {
        ModifyLoginPasswordActivity modify = openModify();
        // The new field has a trailing space and the confirmation has none, yet the change
        // succeeds and the password without the space signs in.
        fill(modify, "lcf123456", "lcf888888 ", "lcf888888");
        Start.settle(2000);
        assertEquals("修改登录密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login(MOBILE, "lcf888888"));
    }

    @Test
    public void passwordChecksStopTheChangeWithTheCodesMessages() {
        ModifyLoginPasswordActivity modify = openModify();
        // Each case is old, new, confirmation and the expected toast, read straight after the
        // click with no settle: empty old, a blank new, digits only, 7 and 17 characters, new
        // equal to old, and a mismatched confirmation.
        String[][] cases = {
                {"", "lcf888888", "lcf888888", "原始登录密码不能为空"},
                {"lcf123456", " ", "", "新的登录密码不能为空"},
                {"lcf123456", "12345678", "12345678", "您设置的密码过于简单，请重新设置"},
                {"lcf123456", "lcf1234", "lcf1234", "登录密码由8-16位的数字、字母或字符组成"},
                {"lcf123456", "lcf12345678901234", "lcf12345678901234", "登录密码由8-16位的数字、字母或字符组成"},
                {"lcf123456", "lcf123456", "lcf123456", "旧密码和新密码不能相同"},
                {"lcf123456", "lcf888888", "lcf888889", "两次输入的新密码不一致"},
        };
        for (String[] c : cases) {
            fill(modify, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes every check above, so only the server's reply rejects it;
        // the screen stays open and the old password still signs in.
        fill(modify, "lcf000000", "lcf888888", "lcf888888");
        Start.settle(2000);
        assertEquals("修改登录密码失败：原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        assertTrue(login(MOBILE, "lcf123456"));
    }

    /** The gesture row opens the gesture screen to change it; pay password and help open their pages. */
    @Test
    public void gesturePayPasswordAndHelpRowsOpenTheirScreens() {
        mSettings.findViewById(R.id.accounts_and_security_modifygesturepassword_bt).performClick();
        // The gesture screen is started with gesture_type 3; the default of 0 would show that the
        // extra was missing.
        assertEquals(3, next(GestureActivity.class).getIntExtra("gesture_type", 0));

        mSettings.findViewById(R.id.accounts_and_security_modifytradepassword_bt).performClick();
        Intent pay = next(WebNeedLoginActivity.class);
        // The pay-password row opens the login-requiring web page, its URL ending in the
        // modify-pay-password path.
        assertTrue(bundle(pay).getUrl().endsWith("appapi/modifysinapaypassword"));
        WebNeedLoginActivity payPage = open(WebNeedLoginActivity.class, pay);
        Start.settle(1000);
        // After loading, the page is still open rather than closing itself.
        assertFalse(payPage.isFinishing());

        mSettings.findViewById(R.id.setting_and_manager_help_bt).performClick();
        Intent help = next(WebActivity.class);
        assertEquals("帮助中心", bundle(help).getTitle());
        // Help opens the plain web screen with its title, on a URL under the server's site/help.
        assertTrue(bundle(help).getUrl().startsWith(sServer.baseUrl() + "site/help"));
    }

    @Test
    public void aboutShowsTheVersionAndTheUpdateCheckFollowsTheStandInsOffer() {
        AboutActivity about = openAbout();
        assertEquals("3.6.1", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());

        about.findViewById(R.id.about_checkversion_bt).performClick();
        Start.settle(1500);
        // With no newer version published, the check only shows the up-to-date toast.
        assertEquals("您的示例应用已经是最新版本", ShadowToast.getTextOfLatestToast());

        // The last argument marks the update as forced; false leaves the negative button enabled.
        sServer.publishVersion("3.7.0", "新增债权转让筛选，修复若干问题", false);
        about.findViewById(R.id.about_checkversion_bt).performClick();
        Start.settle(1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog shows the app name with the new version and the release notes.
        assertTrue(shown, shown.contains("理财范3.7.0"));
        assertTrue(shown, shown.contains("新增债权转让筛选，修复若干问题"));
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());

        // The stand-in holds no package to download: the download notification reports the failure.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle(100);
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        String state = "";
        // Polls at most 100 times at 50 ms until notification 0 shows the failure text; a missing
        // notification counts as empty text.
        for (int i = 0; i < 100 && !state.equals("下载失败，请重试。"); i++) {
            Start.settle(50);
            Notification n = shadowOf(notifications).getNotification(0);
            state = n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        assertEquals("下载失败，请重试。", state);
        // The download notification's title names the app and the offered version.
        assertEquals("示例应用_3.7.0", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** A forced update can't be put off. */
    @Test
    public void forcedUpdateCannotBePutOff() {
        // Published as forced before the about page opens, so the first check already gets it.
        sServer.publishVersion("4.0.0", "重要安全更新", true);
        AboutActivity about = openAbout();
        about.findViewById(R.id.about_checkversion_bt).performClick();
        Start.settle(1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced update disables the button for putting it off.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndStoresAText() {
        AboutActivity about = openAbout();
        about.findViewById(R.id.about_suggest_bt).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class, next(FeedbackActivity.class));
        // Submitting with the field empty shows the refusal toast, and the server stores nothing
        // for MOBILE.
        feedback.findViewById(R.id.about_suggest_commit_bt).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(sServer.feedbackOf(MOBILE).isEmpty());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加月度账单提醒");
        feedback.findViewById(R.id.about_suggest_commit_bt).performClick();
        Start.settle(2000);
        assertEquals("提交成功，感谢您的反馈建议", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        List<String> stored = sServer.feedbackOf(MOBILE);
        assertEquals(1, stored.size());
        // The stored entry is the typed text followed by "-version:" and more text.
        assertTrue(stored.get(0), stored.get(0).startsWith("希望增加月度账单提醒-version:"));
    }

    private ModifyLoginPasswordActivity openModify() {
        mSettings.findViewById(R.id.accounts_and_security_modifyloginpassword_bt).performClick();
        return open(ModifyLoginPasswordActivity.class, next(ModifyLoginPasswordActivity.class));
    }

    private AboutActivity openAbout() {
        mSettings.findViewById(R.id.setting_and_manager_about_bt).performClick();
        return open(AboutActivity.class, next(AboutActivity.class));
    }

    /**
     * Fills old, new and confirmation, then clicks modify; toasts from the screen's own checks can
     * be read at once, while a server result needs settle first.
     */
    private static void fill(ModifyLoginPasswordActivity modify, String old, String password, String again) {
        ((EditText) modify.findViewById(R.id.modify_login_pwd_oldpwd_et)).setText(old);
        ((EditText) modify.findViewById(R.id.modify_login_pwd_newpwd_et)).setText(password);
        ((EditText) modify.findViewById(R.id.modify_login_pwd_confirmpwd_et)).setText(again);
        modify.findViewById(R.id.btn_modify).performClick();
    }

    /**
     * The WebBundle travels as a Serializable under "web_bundle"; the cast fails if something else
     * is stored there.
     */
    private static WebBundle bundle(Intent intent) {
        return (WebBundle) intent.getSerializableExtra("web_bundle");
    }
}
