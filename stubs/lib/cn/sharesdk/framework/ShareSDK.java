// Stand-in for ShareSDK (ShareSDK), written for this project, with only the members the project calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
