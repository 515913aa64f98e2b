// Stand-in for the Getui (个推) push SDK (PushManager), written for this project, with only the members the project calls.
package com.igexin.sdk;

import android.content.Context;

/**
 * Push service: no connection is made, so no client id or payload ever arrives.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
