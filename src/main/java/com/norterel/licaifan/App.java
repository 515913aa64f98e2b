package com.norterel.licaifan;

import android.app.Activity;
import android.app.Application;

import com.talnerex.licaifan.BuildConfig;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.utils.ActivityManagerUtil;
import com.talnerex.licaifan.utils.Global;

/**
 * Application of the app (named in the manifest). It hands the app context to Global, which
 * SPS, the network layer and the utils read, and sets the version sent with every request.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Global.setContext(this);
        Constant.VER = BuildConfig.VERSION_NAME;
    }

    /**
     * The old screens' activities join the same stack as the current ones (ActivityManagerUtil).
     */
    public void addActivity(Activity activity) {
        ActivityManagerUtil.getInstance().addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        ActivityManagerUtil.getInstance().removeActivity(activity);
    }
}
