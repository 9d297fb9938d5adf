/*
 * Robolectric tests that drive the user part's social log-in and binding screens against the
 * in-process ShopServer. Screens are opened through the router. WeChat's callback is imitated by
 * feeding a SendAuth.Resp to WXEntryActivity. Results are checked in the app (views, dialogs,
 * BaseInfo) and in the server's recorded requests and data. route, weChatAnswers' caller and click
 * end with an AppRun.settle call, and the checks after them rely on it. Each WeChat step keeps one
 * order: answer first, then pause and resume the screen that asked.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.View.AccountUnbindActivity;
import com.ch999.user.View.NewLoginFragment;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.SharePrefUtil;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.wxapi.WXEntryActivity;
import shopserver.ShopServer;

/** Quick log-in, QQ, WeChat and bind to a phone, bindings and unbind. */
@RunWith(RobolectricTestRunner.class)
public class UserSocialTest {
    /**
     * The server every test here talks to, taken in setUp. Tests seed its data (auth codes) before
     * acting, then read back its last request per path and the data the app changed.
     */
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        context = RuntimeEnvironment.getApplication();
    }

    /** The screen the route opens, with its controller, so the test can pause and resume it as leaving for WeChat does. */
    private ActivityController<? extends Activity> route(String url) {
        // Routed from the application context. Only a start intent is recorded here; the lines
        // below turn it into a real activity.
        new MDRouters.Builder().build(url).create(context).go();
        AppRun.settle(500);
        // Takes and removes the next recorded start. If the route started nothing this is null,
        // and the next line throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> controller;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The named class is built with the same intent and taken through setup (create,
            // start, resume), so extras the route put on the intent reach it.
            controller = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AppRun.settle(800);
        return controller;
    }

    /** WeChat's answer after the user agreed: the auth code for the request's state, handed to WXEntryActivity. */
    private void weChatAnswers(String code, String openId, String state) {
        // The code must map to the openId in the server before the app sends it on. That happens
        // after this helper returns, when the asking screen resumes. A later call adds another
        // code and leaves earlier ones in place.
        server.data.getJSONObject("userWechat").getJSONObject("codes").put(code, openId);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // The state tells which screen asked: NewLoginFragment.WX_LOGIN for log-in,
        // AccountManagerActivity.BING_WX for binding.
        resp.state = state;
        // A fresh WXEntryActivity is built for each answer. The check after onResp requires it to
        // finish itself once it has handled the answer.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    private void click(Activity a, int id) {
        // performClick is true only when a click listener ran, so this also fails when the view
        // has none.
        assertTrue(a.findViewById(id).performClick());
        AppRun.settle(1200);
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        // Every dialog shown so far in the test, not only the one on top.
        for (Dialog d : ShadowDialog.getShownDialogs()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // EditText is a TextView too, so typed text is collected as well; empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void weChatCodeOfAnUnboundAccountOpensBindingThenThePhoneCodeBindsAndLogsIn() {
        // Stored before the screen is built, because the assertion below expects the log-in screen
        // to offer WeChat from it.
        SharePrefUtil.putString("last_login_type", "WEICHAT");
        ActivityController<? extends Activity> controller = route(RoutersAction.ACOUNT_LOGIN);
        Activity login = controller.get();
        assertTrue(AppRun.texts(login).contains("微信登录"));
        click(login, R.id.btn_login);
        // the WeChat SDK's answer here: WeChat is not installed
        assertTrue(dialogTexts().toString(), dialogTexts().contains("请安装微信"));

        // This openid is bound to no account yet, which is what sends the app to the bind screen
        // below.
        weChatAnswers("wx-code-7", "wx-openid-7", NewLoginFragment.WX_LOGIN);
        // Pausing and resuming imitates coming back from WeChat. Only then does the code go out in
        // the log-in request checked next.
        controller.pause().resume();
        AppRun.settle(1500);
        assertEquals("wx-openid-7", server.last("/web/api/user/qqOrWeixinLogin/v1").param("openId"));
        Activity bind = AppRun.follow(2000);
        assertTrue(String.valueOf(bind), bind instanceof LoginBangdingActivity);

        ((EditText) bind.findViewById(R.id.input_phone_number)).setText("13900000003");
        click(bind, R.id.btn_send_code);
        // Type 0 is what the bind screen sends when checking the phone in this flow.
        assertEquals("0", server.last("/web/api/user/checkBindByPhone").param("type"));
        // The SMS code the server issued for this phone, read from its data, so the test needs no
        // fixed code.
        String code = server.data.getJSONObject("userSmsCodes").getString("13900000003");
        ((EditText) bind.findViewById(R.id.pinview)).setText(code);
        AppRun.settle(1500);
        assertEquals("2", server.last("/web/api/user/qqOrWeixinBind/v1").param("bindType"));
        assertTrue(server.last("/web/api/user/qqOrWeixinBind/v1").param("weixinInfo").contains("微信用户七"));
        assertTrue(bind.isFinishing());
        // The account the bind logged in as. Its userId keys the server bindings checked next and
        // is compared again after the second log-in.
        String userId = BaseInfo.getInstance(context).getInfo().getUserId();
        assertEquals("wx-openid-7", server.data.getJSONObject("userBindings").getJSONObject(userId).getJSONObject("wx").getString("openid"));

        // the next WeChat log-in of that account goes straight in
        BaseInfo.getInstance(context).clearUserInfo();
        controller = route(RoutersAction.ACOUNT_LOGIN);
        click(controller.get(), R.id.btn_login);
        // A new code mapped to the same openid; the server reaches the account only through the
        // stored binding.
        weChatAnswers("wx-code-8", "wx-openid-7", NewLoginFragment.WX_LOGIN);
        controller.pause().resume();
        AppRun.settle(1500);
        assertEquals(userId, BaseInfo.getInstance(context).getInfo().getUserId());
    }

    @Test
    public void bindingsListShowsQqAndWeChatUnbindNeedsThePasswordAndWeChatBindsByCode() {
        // a last QQ log-in offers QQ on the log-in screen
        SharePrefUtil.putString("last_login_type", "QQ");
        assertTrue(AppRun.texts(route(RoutersAction.ACOUNT_LOGIN).get()).contains("QQ登录"));

        // The same signed-in user 10086 that UserVipClubTest saves. Saving it makes the next
        // screens act for that account without a log-in.
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
        ActivityController<? extends Activity> controller = route("accountManager");
        Activity manager = controller.get();
        assertTrue(manager instanceof AccountManagerActivity);
        // The labels reflect the server's seeded bindings for 10086: QQ bound, WeChat not.
        assertEquals("已绑定", ((TextView) manager.findViewById(R.id.tv_qq_bd)).getText().toString());
        assertEquals("未绑定", ((TextView) manager.findViewById(R.id.tv_weixin_bd)).getText().toString());

        click(manager, R.id.ll_QQ);
        Activity unbind = AppRun.follow(2000);
        assertTrue(String.valueOf(unbind), unbind instanceof AccountUnbindActivity);
        ((EditText) unbind.findViewById(R.id.et_password)).setText("wrong");
        AppRun.settle(500);
        click(unbind, R.id.tv_commit_btn);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("密码错误"));
        ((EditText) unbind.findViewById(R.id.et_password)).setText("secret1");
        AppRun.settle(500);
        click(unbind, R.id.tv_commit_btn);
        // A live object inside server.data. The WeChat check below reads this same object, so it
        // holds only if the server changes it in place.
        JSONObject bindings = server.data.getJSONObject("userBindings").getJSONObject("10086");
        assertFalse(bindings.containsKey("qq"));

        click(manager, R.id.ll_weixin);
        // This time the state asks for binding the signed-in account, and the server side is
        // checked after a settle alone.
        weChatAnswers("wx-code-9", "wx-openid-7", AccountManagerActivity.BING_WX);
        AppRun.settle(1500);
        assertEquals("wx-union-7", bindings.getJSONObject("wx").getString("unionid"));
        // The manager's labels are only checked after it resumes; the server check above did not
        // need that.
        controller.pause().resume();
        AppRun.settle(1000);
        assertEquals("已绑定", ((TextView) manager.findViewById(R.id.tv_weixin_bd)).getText().toString());
    }
}
