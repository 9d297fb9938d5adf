/*
 * Drives the launched app's session through BaseInfo. logIn builds a UserData from JSON and saves
 * it, loggedIn reads checkLogin, and Recorder appends whatever a ResultCallback receives to the
 * shared results list. The first test checks the saved user id, the Authorization preference and
 * the login flag. It then logs out and expects the server to have recorded the log-out call and
 * the session to be empty. The second test asks for user info with a token the server rejects, and
 * expects exactly one error and a cleared session.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ch999.commonModel.BaseUserInfoData;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.util.UserData;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import config.PreferencesProcess;
import okhttp3.Call;
import shopserver.ShopServer;

/** Session store, log-out, common response handling (forced re-login), on the running app. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private ShopServer server;
    private Context context;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        context = RuntimeEnvironment.getApplication();
    }

    private void logIn(String token) {
        // The token is spliced into userinfo.authorization, and the first test reads it back as
        // the Authorization preference, so saveInfo must copy it there.
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"" + token + "\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
    }

    private boolean loggedIn() {
        // The one-element array lets the lambda write the answer. Reading it right after subscribe
        // relies on checkLogin emitting synchronously; otherwise false comes back.
        final boolean[] in = new boolean[1];
        BaseInfo.getInstance(context).checkLogin().subscribe(b -> in[0] = b);
        return in[0];
    }

    /** Records what reached the callback; an anonymous subclass fixes T, as the app's callbacks do. */
    private abstract class Recorder<T> extends ResultCallback<T> {
        /**
         * The constructor uses the enclosing test's context, so a Recorder must only be built
         * after setUp has run.
         */
        Recorder() {
            super(context, new JsonGenericsSerializator());
        }

        @Override
        public void onSucc(Object data, String raw, String msg, int id) {
            // Only the user name is recorded for BaseUserInfoData. Other data goes through string
            // concatenation, so null shows as "succ:null".
            results.add("succ:" + (data instanceof BaseUserInfoData ? ((BaseUserInfoData) data).getUserName() : data));
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            results.add("error:" + e.getMessage());
        }
    }

    @Test
    public void theSessionKeepsTheLoginAndLogOutClearsIt() {
        logIn("tok-10086");
        assertEquals("10086", BaseInfo.getInstance(context).getInfo().getUserId());
        assertEquals("tok-10086", PreferencesProcess.getString("Authorization", ""));
        assertTrue(loggedIn());

        JiujiTools.loginOut(context);
        // settle(800) gives the asynchronous log-out request time to reach the server before its
        // call is looked up.
        AppRun.settle(800);
        assertTrue(server.last("/web/api/member/outLogin/v1") != null);
        assertEquals("", BaseInfo.getInstance(context).getInfo().getUserId());
        assertFalse(loggedIn());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsForcesReLogin() {
        // code 1000 logs out
        logIn("tok-expired");
        // The empty anonymous body fixes T as BaseUserInfoData, so the serializer knows the target
        // type.
        new JiujiBaseControl().getUserInfo(context, new Recorder<BaseUserInfoData>() { });
        AppRun.settle(800);
        // A single error entry carrying the server's message, and no success entry, shows the
        // callback saw the rejection exactly once.
        assertEquals("[error:鉴别失败，需要重新登录]", results.toString());
        assertFalse(loggedIn());
    }
}
