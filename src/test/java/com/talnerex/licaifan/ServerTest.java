package com.talnerex.licaifan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.LoginCallback;
import com.talnerex.licaifan.network.subscriber.RsaPublicKeyCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.SPS;

import licaifan.server.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Starts the server stand-in once on 127.0.0.1 and points the app at it (licaifan.server).
 */
public abstract class ServerTest {

    protected static StandInServer sServer;

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        if (sServer == null) {
            sServer = StandInServer.start(0);
            System.setProperty("licaifan.server", sServer.baseUrl());
        }
    }

    /** Waits for the server's RSA key, as the app fetches it before a sign-in. */
    protected static void rsaKey() {
        ApiEngine.getInstance().getRSAPublicKey(new RsaPublicKeyCallback());
        for (int i = 0; i < 100 && SPS.getRSAPublicKey().isEmpty(); i++) {
            Start.settle(50);
        }
    }

    /** Signed in through ApiEngine against the stand-in, as LoginActivity does: login, flag, user info. */
    protected static void signInThroughApiEngine(String mobile, String password) {
        rsaKey();
        final boolean[] done = {false};
        ApiEngine.getInstance().login(mobile, password, new LoginCallback() {
            @Override
            public void onSuccess(SingleResultResponse<LoginRsp> response) {
                super.onSuccess(response);
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Start.settle(50);
        }
        assertTrue("login answered", done[0]);
        SPS.setIsLogIn(true);
        done[0] = false;
        ApiEngine.getInstance().getUserInfo(RuntimeEnvironment.getApplication(), new UserInfoCallback() {
            @Override
            public void onSuccess(SingleResultResponse<UserInfo> response) {
                super.onSuccess(response);
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Start.settle(50);
        }
        assertTrue("user info answered", done[0]);
    }

    /**
     * Keeps the screen so that it is closed after the test: the app's countdown and keyboard-check
     * threads stop with it instead of running on into later tests.
     */
    protected <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        mOpened.add(controller);
        return controller;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : mOpened) {
            controller.pause().stop().destroy();
        }
    }

    /** The texts of the visible text views under the given view, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
