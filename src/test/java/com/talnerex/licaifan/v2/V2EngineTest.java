/*
 * Runs DataEngine and an older engine against sServer. The first test takes one DataEngine through
 * a fixed sequence: user info while signed out, the RSA key, a wrong password, the right password,
 * and user info again. Each callback appends an errno or data to results, and each step checks
 * results.remove(0), so every step must produce exactly one answer. The second test registers the
 * test object on the default EventBus, so onEventMainThread collects the ProjectListEvent that the
 * project list request posts.
 */
package com.talnerex.licaifan.v2;

import android.content.Context;

import com.talnerex.licaifan.ServerTest;
import com.talnerex.licaifan.Start;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ObjectBean;
import com.talnerex.licaifan.bean.vo.LoginRsp;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
import com.talnerex.licaifan.bean.vo.UserInfo;
import com.talnerex.licaifan.callback.v2.LoginCallbackAdapter;
import com.talnerex.licaifan.callback.v2.RSACallbackAdapter;
import com.talnerex.licaifan.callback.v2.UserInfoCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.ProjectInfoEngine;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.event.ProjectListEvent;
import com.talnerex.licaifan.tools.BeanFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The v2 DataEngine and the old engines against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class V2EngineTest extends ServerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Callbacks and the event handler all append here, in the order their answers arrive.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void signedOut() {
        // GlobalValues.isLogin is static and persists across tests, so it is cleared to make the
        // first getUserInfo run signed out.
        GlobalValues.isLogin = false;
    }

    private LoginCallbackAdapter login() {
        return new LoginCallbackAdapter() {
            @Override
            public void onSuccess(ObjectBean<LoginRsp> t) {
                results.add(t.getData());
            }

            @Override
            public void onError(Context c, ErrorBean e) {
                results.add(e.getErrno());
            }
        };
    }

    @Test
    public void errorEnvelopesReachTheCallbacksErrorPathAndTheRightPasswordSignsIn() {
        DataEngine engine = new DataEngine();
        // signed out, a call that needs the session fails at once with 9002
        engine.getUserInfo(ctx, new UserInfoCallbackAdapter() {
            @Override
            public void onError(Context c, ErrorBean e) {
                results.add(e.getErrno());
            }
        });
        Start.settle(500);
        // remove(0) both checks the answer and drops it, so the next step's answer lands at index
        // 0.
        assertEquals(9002, results.remove(0));

        // The key is fetched and given 1500 to arrive before the first login is sent.
        engine.getRSAPublicKey(ctx, new RSACallbackAdapter());
        Start.settle(1500);
        engine.login(ctx, "13800138000", "wrong-password", login());
        Start.settle(2000);
        // 201 is the errno the wrong password produces, and isLogin must stay false afterwards.
        assertEquals(201, results.remove(0));
        assertFalse(GlobalValues.isLogin);

        engine.login(ctx, "13800138000", "lcf123456", login());
        Start.settle(2000);
        assertTrue(results.remove(0) instanceof LoginRsp);
        // The test never sets isLogin itself, so this value comes from the successful login.
        assertTrue(GlobalValues.isLogin);
        engine.getUserInfo(ctx, new UserInfoCallbackAdapter() {
            @Override
            public void onSuccess(ObjectBean<UserInfo> t) {
                results.add(t.getData().getMobile());
            }
        });
        Start.settle(2000);
        // The user info must come back for the same mobile that signed in.
        assertEquals("13800138000", results.remove(0));
    }

    /**
     * De.greenrobot EventBus finds handlers by this public method name and delivers the event on
     * the main thread.
     */
    public void onEventMainThread(ProjectListEvent event) {
        results.add(event);
    }

    @Test
    public void anOldEngineRequestIsDecodedIntoItsEvent() {
        // Unregistering in finally ensures the process-wide default bus drops this instance even
        // if the request throws.
        EventBus.getDefault().register(this);
        try {
            BeanFactory.getImpl(ProjectInfoEngine.class).getProjectList(ctx, "10", "0", "");
            Start.settle(2000);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The first recorded result must be the event; anything else fails with a
        // ClassCastException.
        ProjectListEvent event = (ProjectListEvent) results.get(0);
        assertTrue(event.getMsg().isSuccess());
        List<String> names = new ArrayList<>();
        for (ProjectDetail p : event.getPros()) {
            names.add(p.getName());
        }
        // The collected names become the failure message, so a miss shows what the list actually
        // held.
        assertTrue(names.toString(), names.contains("企业贷 2017-008期"));
        assertTrue(event.getMsg().getServTime() > 0);
    }
}
