/*
 * Base class for tests that need the fixed user signed in. signIn resets sServer, logs out through
 * ApiEngine, signs in via signInThroughApiEngine, and then empties the application's queue of
 * started activities. login reports whether a password login succeeds by polling a flag that its
 * callback fills. open builds an activity through track and makes it visible. next and
 * drainStarted both pop from the same started-activity queue, so next sees only intents queued
 * after the last drain.
 */
package com.talnerex.licaifan.more;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.LoginCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seeded user 13800138000 signed in through ApiEngine against the stand-in, as LoginActivity does. */
public abstract class SignedInTest extends ServerTest {

    protected static final String MOBILE = "13800138000";

    protected final Application mApp = RuntimeEnvironment.getApplication();

    protected void signIn() {
        // Resetting comes first so the seeded password is back in place. The logout then ends any
        // earlier session before the new sign-in.
        sServer.reset();
        ApiEngine.getInstance().logout(null);
        signInThroughApiEngine(MOBILE, "lcf123456");
        // Draining last means a test's next() sees only the activities that the test itself
        // starts.
        drainStarted();
    }

    /** Whether the stand-in accepts this password (a password login through ApiEngine). */
    protected static boolean login(String mobile, String password) {
        // A Boolean is used rather than a boolean because null marks "no answer yet". It sits in
        // an array so the anonymous callback can write to it.
        final Boolean[] ok = {null};
        ApiEngine.getInstance().login(mobile, password, new LoginCallback() {
            @Override
            public void onSuccess(SingleResultResponse<LoginRsp> response) {
                super.onSuccess(response);
                ok[0] = true;
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                ok[0] = false;
            }
        });
        // The loop waits at most 100 rounds of Start.settle(50). If neither callback ran, the
        // assertNotNull below fails with a message instead of unboxing null at the return.
        for (int i = 0; i < 100 && ok[0] == null; i++) {
            Start.settle(50);
        }
        assertNotNull("login answered", ok[0]);
        return ok[0];
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return track(Robolectric.buildActivity(type, intent)).setup().visible().get();
    }

    /** The next activity started, which must be of the given class. */
    protected Intent next(Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // one.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertNotNull("started " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    protected void drainStarted() {
        // The body is empty because the condition itself pops one intent on each pass, and the
        // loop stops once the queue is empty.
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
    }
}
