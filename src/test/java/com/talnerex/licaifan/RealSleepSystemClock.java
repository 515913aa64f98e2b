package com.talnerex.licaifan;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep sleeps for real, as on a device. Robolectric's paused clock returns at once
 * (it only moves the fake clock), so the app's polling loops (the login screen's keyboard check,
 * the countdowns, ApiServiceProxy's waits) spin and flood the main looper. The fake clock still
 * moves only through idleFor.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
