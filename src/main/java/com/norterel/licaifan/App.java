package com.norterel.licaifan;

import android.app.Application;

import com.talnerex.licaifan.BuildConfig;
import com.talnerex.licaifan.constant.Constant;
import com.talnerex.licaifan.utils.Global;

/**
 * Application of the app (named in the manifest). It hands the app context to Global, which
 * SPS, the network layer and the utils read, and sets the version sent with every request.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Global.setContext(this);
        Constant.VER = BuildConfig.VERSION_NAME;
    }
}
