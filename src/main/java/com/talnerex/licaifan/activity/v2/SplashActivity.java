/*
 * Splash screen that starts background setup, fades in a stored splash image and then routes to
 * the guide or the main screen. init configures Umeng update checks and the push SDK and creates
 * the shared DataEngine. initViews records startTime, calls the RSA-key, server-time and
 * auto-login requests, and posts a message after 1300 ms that fades in the image. Each auto-login
 * callback shown calls switchOpenView, which keeps the splash up until at least 3000 ms after
 * startTime on a worker thread. It then opens GuideActivity on a first launch and MainActivity_
 * otherwise, and the back key is swallowed so the splash cannot be left early.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.GuideActivity;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.SPService;

import java.io.File;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_splash)
public class SplashActivity extends BaseActivity {

    @ViewById
    protected ImageView loadimage;
    @ViewById(R.id.promt)
    protected TextView promt;
    
    /**
     * One DataEngine shared by loadData, autoLogin and the login success callback.
     */
    private DataEngine engine;
    
    /**
     * Set in initViews and read by switchOpenView to work out how much of the minimum display time
     * is left.
     */
    private long startTime;
    
    @AfterInject
    void init() {
        
        // 取消友盟检查新版本时判断是否是wifi环境
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        PushManager.getInstance().initialize(getApplicationContext());
        engine = new DataEngine();
    }
    
    @AfterViews
    void initViews() {
        
        // Taken before the requests start, so their time counts toward the 3000 ms minimum.
        startTime = System.currentTimeMillis();
        
        loadData();
        // The Runnable sends message 1, and handleMessage runs showLoadImage. The image starts
        // fading at 1300 ms and is fully opaque at 3000 ms, the same as the minimum splash time in
        // switchOpenView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1300);

    }
    
    /**
     * Built with the no-argument constructor during field initialisation, so it binds to the
     * looper of the thread creating the activity, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showLoadImage();
                break;
            default:
                break;
            }
        };

    };

    private void showLoadImage() {
        // Starts at 20% opacity and ends opaque; setFillAfter keeps the final state after the 1700
        // ms run instead of snapping back.
        Animation alphaAnim = new AlphaAnimation(0.2f, 1.0f);
        alphaAnim.setDuration(1700);
        alphaAnim.setFillAfter(true);
        File file = new File(getFilesDir().getAbsolutePath() + "/splash_image.png");
        
        // When no file exists, neither image nor animation is set, and the layout's own content
        // stays.
        if (file.exists()) {
            Bitmap bitMap = readBitMap(this, file.getAbsolutePath());
            loadimage.setImageBitmap(bitMap);
            loadimage.startAnimation(alphaAnim);
        }
    }
    
    public static Bitmap readBitMap(Context context, String fileName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the bitmap's
        // memory at the cost of transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;  
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
        // 从文件解码图片  
        return BitmapFactory.decodeFile(fileName, opt);  
    } 
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        /* 设置不自动采集地理位置 */
        MobclickAgent.setAutoLocation(false);
        // 100000 ms is 100 s; a return within that gap counts as the same Umeng session.
        MobclickAgent.setSessionContinueMillis(100000);
        MobclickAgent.updateOnlineConfig(this);

        // 不限于wifi环境下检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 检查到新版本时自动弹出提示
        UmengUpdateAgent.setUpdateAutoPopup(true);

        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    void loadData() {
        engine.getRSAPublicKey(this, new RSACallbackAdapter());
        // Neither this result nor the RSA key is read in this class, and autoLogin is called right
        // after without checking them.
        engine.getServerTime(this, new SimpleCallbackAdapter<>());
        autoLogin();
    }
    
    void autoLogin() {
        
        engine.autoLogin(this, new LoginCallbackAdapter() {

            @Override
            public void onSuccess(ObjectBean<LoginRsp> t) {
                super.onSuccess(t);
                // Only the success path marks the login in the engine before routing; error and
                // failure route without it, and onError skips the superclass handler.
                engine.setLoginSuccess();
                switchOpenView();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                switchOpenView();
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                switchOpenView();
            }
            
        });
    }
    
    void switchOpenView() {
        // 判断是否是第一次开启应用
        long endTime = System.currentTimeMillis();
        // endTime is taken on the calling thread, and the wait runs on a new thread so
        // SystemClock.sleep does not block the main thread. Example: if login answers 1200 ms
        // after startTime, the thread sleeps 1800 ms; if it answers at 3500 ms, there is no sleep.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (endTime - startTime <= 3000) {
                    SystemClock.sleep(3000 - (endTime - startTime));
                }
                boolean isFirstIn = new SPService(SplashActivity.this).isFirstIn();
                if (isFirstIn == false) {
                    goHome();
                } else {
                    goGuide();
                }
            }
        }).start();
    }

    private void goGuide() {
        openActivity(GuideActivity.class);
        // Finishing after opening the next screen removes the splash from the back stack.
        finish();
    }
    
    private void goHome() {
        openActivity(MainActivity_.class);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false without calling super, so the default back handling in super.onKeyDown
            // does not run and the splash stays; other keys pass through.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
