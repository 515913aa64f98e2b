/*
 * Tests ApiEngine's login against sServer. Before each test the RSA public key is fetched and
 * awaited in Global. A right password must then yield an access token, and a wrong one must reach
 * onError with a nonzero errno and a message. The inner LoginCallback stores the answer in mLogin
 * or mError, and waitFor idles the paused main looper until answered() sees either field set.
 */
package com.talnerex.licaifan.network;

import android.os.Looper;

import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.bean.LoginRsp;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.RsaPublicKeyCallback;
import com.talnerex.licaifan.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * In PAUSED mode, main-looper tasks run only when the test idles the looper, which is why waitFor
 * idles it explicitly.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProtocolTest extends ServerTest {

    private LoginRsp mLogin;
    private ErrorResponse mError;

    @Before
    public void fetchPublicKey() {
        // The key must be in Global before any login runs, because the login is encrypted with it.
        ApiEngine.getInstance().getRSAPublicKey(new RsaPublicKeyCallback());
        waitFor(new Done() {
            public boolean done() {
                // Both a null key and an empty key count as not yet fetched.
                return Global.getRSAPublicKey() != null && !Global.getRSAPublicKey().isEmpty();
            }
        });
    }

    /** The login is signed and RSA-encrypted by the app; the stand-in decodes and checks it. */
    @Test
    public void encryptedSignedLoginIsDecodedByTheServer() {
        ApiEngine.getInstance().login("13800138000", "lcf123456", new LoginCallback());
        waitFor(answered());
        // mError's message is used as the assertion text, so a failure shows the server's own
        // reason.
        assertNull(mError == null ? null : mError.getMsg(), mError);
        assertNotNull(mLogin);
        assertFalse(mLogin.getAccess_token().isEmpty());
    }

    /** An error envelope reaches the caller's onError with the server's errno and message. */
    @Test
    public void errorEnvelopeReachesTheErrorPath() {
        ApiEngine.getInstance().login("13800138000", "wrong-password", new LoginCallback());
        waitFor(answered());
        assertNull(mLogin);
        assertNotNull(mError);
        assertFalse(mError.getErrno() == 0);
        assertFalse(mError.getMsg().isEmpty());
    }

    private class LoginCallback extends ApiCallback<SingleResultResponse<LoginRsp>> {
        @Override
        public void onSuccess(SingleResultResponse<LoginRsp> response) {
            // Unlike onError, this method does not call super.
            mLogin = response.getData();
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            super.onError(errorResponse);
            mError = errorResponse;
        }
    }

    /**
     * JUnit builds a new instance for each test, so mLogin and mError start out null in every
     * test.
     */
    private Done answered() {
        return new Done() {
            public boolean done() {
                return mLogin != null || mError != null;
            }
        };
    }

    private interface Done {
        boolean done();
    }

    private static void waitFor(Done done) {
        // The deadline is 10000 ms. The 20 ms sleep between idles gives the request's other
        // threads time to post their answer.
        long end = System.currentTimeMillis() + 10000;
        while (!done.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the final assert still decides the
                // outcome.
                break;
            }
        }
        // This fails when the deadline passed before done() turned true.
        assertEquals(true, done.done());
    }
}
