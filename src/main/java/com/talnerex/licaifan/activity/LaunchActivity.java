/*
 * Splash screen: it starts the push service, asks for the server time and a fresh RSA public key,
 * and shows a downloaded splash image when one is cached, or else the bundled one, fading it in
 * over 2 seconds. A handler runs the move to MainActivity once about 3 seconds have passed since
 * startup. On Wi-Fi it also starts a service to download a splash image. If the system saves state
 * while it waits, the pending move is cancelled and the screen closes.
 */
package com.talnerex.licaifan.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.RsaPublicKeyCallback;
import com.talnerex.licaifan.service.DownloadSplashScreenImageService;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.PicassoUtils;
import com.talnerex.licaifan.utils.SPS;

import java.io.File;

public class LaunchActivity extends UmengAnalysisActivity {

    private static final String SPLASH_SCREEN_IMAGE_FILE_NAME = "splash.png";
    private Handler mHandler;
    private Runnable mRunnable;
    private long mStartTimeMillis;
    private ImageView mIvBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);
        initActivity();
    }

    private void test() {
        ApiEngine.getInstance().getExchangeListByPeriod("3", "1", "", null);
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mIvBackground = (ImageView) findViewById(R.id.background);
    }

    private void bindListener() {
    }

    /**
     * The start time is recorded right before loadData, so startNextActivity measures only the
     * time its own requests take to set up.
     */
    private void initData() {
        PushManager.getInstance().initialize(this.getApplicationContext());

        mStartTimeMillis = System.currentTimeMillis();
        loadData();
    }

    private void initView() {
        // 标题栏透明
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        showSplashScreenImage();
    }

    private void loadData() {
        // These requests run at the same time as the countdown; navigation does not wait for their
        // results.
        ApiEngine.getInstance().getServerTime(new ApiCallback<>());

        // 每次重新获取一次 RSA 密钥
        ApiEngine.getInstance().getRSAPublicKey(new RsaPublicKeyCallback());

        startNextActivity();

        if (NetWorkUtils.isWifiEnable(this)) {
            downloadSplashScreenImage();
        }
    }

    private void downloadSplashScreenImage() {
        Intent intent = new Intent(this, DownloadSplashScreenImageService.class);
        startService(intent);
    }

    /**
     * A file found in the external cache is shown in place of the bundled splash_bg drawable, and
     * both fade in from 20% to full opacity.
     */
    private void showSplashScreenImage() {
        File file = getSplashScreenImage();
        if (file != null) {
            PicassoUtils.loadFileImage(this, file, mIvBackground);
        } else {
            PicassoUtils.loadDrawableImage(this, R.drawable.splash_bg, mIvBackground);
        }
        ObjectAnimator
                .ofFloat(mIvBackground, "alpha", 0.2f, 1f)
                .setDuration(2000)
                .start();
    }

    /**
     * Returns null when no splash.png exists in the external cache, which makes
     * showSplashScreenImage use the bundled image.
     */
    private File getSplashScreenImage() {
        File file = new File(getExternalCacheDir() + File.separator + SPLASH_SCREEN_IMAGE_FILE_NAME);
        return file.exists() ? file : null;
    }

    /**
     * Waits out the rest of a 3000 ms splash: if setup took 40 ms, the runnable is posted 2960 ms
     * later, and if 3000 ms or more have already passed it is posted at once. The handler and
     * runnable are created only once and kept, so onSaveInstanceState can remove the same
     * runnable.
     */
    private void startNextActivity() {
        long endTimeMillis = System.currentTimeMillis();
        long splashDelayTimeMillis = 3000L;
        long leftTimeMillis = splashDelayTimeMillis - (endTimeMillis - mStartTimeMillis);

        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    handleWhichActivityToGo();
                }
            };
        }
        if (leftTimeMillis > 0) {
            mHandler.postDelayed(mRunnable, leftTimeMillis);
        } else {
            mHandler.post(mRunnable);
        }
    }

    /**
     * Both branches open MainActivity; the only difference is that when no version was stored
     * before (0) and a user is logged in, that user is logged out first. Storing 1002 afterwards
     * means this check happens only on the first run that finds a lower stored value.
     */
    private void handleWhichActivityToGo() {
        final int versionCode = 1002;
        int lastVersionCode = SPS.getVersionCodeOfLastLaunch();
        if (versionCode > lastVersionCode) {
            if (lastVersionCode == 0) {
                if (Global.getIsLogIn()) {
                    ApiEngine.getInstance().logout(this);
                }
            }
            gotoMainActivity();
        } else {
            gotoMainActivity();
        }
        SPS.setVersionCodeOfLastLaunch(versionCode);
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Removes the pending navigation so a splash screen that is being backgrounded does not open
     * MainActivity later, and then closes itself.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.i("在启动页面触发onSaveInstanceState，直接关闭App");
        mHandler.removeCallbacks(mRunnable);
        mHandler = null;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are reported as unhandled and skip the superclass handling, so the splash
        // screen stays until the timed navigation runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected String getPageName() {
        return "LaunchActivity";
    }
}
