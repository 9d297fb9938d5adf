/*
 * Covers account flows against the stub shop server: password reset with SMS codes and the slide
 * captcha, password change with and without an old password, and the PC log-in confirmation with
 * its safety check. Each test starts the app in setUp, opens a screen with route(), fills fields
 * with type() and presses with click(). It then checks the server's stored user, issued SMS codes
 * and recorded requests. logIn() must run before any flow that needs a logged-in user, and user()
 * and code() read the server's state directly.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.user.View.CheckCodeActivity;
import com.ch999.user.View.UpdatePwdActivity;
import com.ch999.user.authorization.AuthorizationLoginActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Forgotten password with the slide captcha, change the log-in password, PC log-in, safety check. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        context = RuntimeEnvironment.getApplication();
    }

    /** Logged in as user 10086, as the login screen leaves it. */
    private void logIn() {
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        // The parsed user and then the mobile number are written to BaseInfo, so the app reports
        // user 10086 as logged in.
        BaseInfo.getInstance(context).saveInfo(user);
        BaseInfo.getInstance(context).update(BaseInfo.MOBILE, "13800000001");
    }

    private JSONObject user() {
        // First record of the server's users array; the tests change and check its password field.
        return ShopServer.list(server.array("users")).get(0);
    }

    private Activity route(String url) {
        // Follow waits up to three seconds and returns null if nothing started; the callers'
        // instanceof checks then fail, printing that value.
        new MDRouters.Builder().build(url).create(context).go();
        return AppRun.follow(3000);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void click(Activity a, int id) {
        // The click must be handled; the settle gives requests and started screens time to finish.
        assertTrue(a.findViewById(id).performClick());
        AppRun.settle(1200);
    }

    private String code(String phone) {
        // Latest code the server issued for the phone; comparing two reads shows whether a new
        // code was sent.
        return server.data.getJSONObject("userSmsCodes").getString(phone);
    }

    @Test
    public void forgottenPasswordAsksForTheSlideCaptchaOnASecondCodeThenSetsTheNewPassword() {
        Activity login = route(RoutersAction.ACOUNT_LOGIN);
        AppRun.settle(500);
        click(login, R.id.tv_login_findpwd);
        Activity find = AppRun.follow(2000);
        assertTrue(String.valueOf(find), find instanceof LoginFindPwdActivity);
        type(find, R.id.et_account, "13800000001");
        click(find, R.id.tv_getcode);
        String first = code("13800000001");

        // a second code within the session: the server asks for the slide captcha
        click(find, R.id.tv_getcode);
        SwipeCaptchaDialog captcha = null;
        // The captcha is looked up among the support fragments, the last match winning; the code
        // stays unchanged until the slide is solved.
        for (Fragment f : ((FragmentActivity) find).getSupportFragmentManager().getFragments()) {
            if (f instanceof SwipeCaptchaDialog) captcha = (SwipeCaptchaDialog) f;
        }
        assertTrue(captcha != null);
        assertEquals(first, code("13800000001"));
        SeekBar bar = (SeekBar) findSeekBar(captcha.getView());
        // Takes the first gap the server stored, so exactly one captcha is expected to be pending,
        // and places the slider two past its x.
        JSONObject gap = (JSONObject) server.data.getJSONObject("userCaptcha").values().iterator().next();
        bar.setProgress(gap.getIntValue("x") + 2);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called as if the
        // finger were lifted; that submits the slide, and a new code is sent.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppRun.settle(1500);
        String second = code("13800000001");
        assertTrue(!first.equals(second));

        type(find, R.id.et_code, second);
        click(find, R.id.tv_reset_pwd);
        Activity reset = AppRun.follow(2000);
        assertTrue(String.valueOf(reset), reset instanceof LoginResetPwdActivity);
        type(reset, R.id.et_new_pwd, "brandnew1");
        type(reset, R.id.et_pwd_again, "brandnew1");
        AppRun.settle(500);
        click(reset, R.id.tv_reset);
        assertEquals("brandnew1", user().getString("password"));
    }

    private static android.view.View findSeekBar(android.view.View v) {
        // Depth-first search of the dialog's view tree; returns the first SeekBar found, or null.
        if (v instanceof SeekBar) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findSeekBar(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void changingThePasswordWithTheOldOneLogsOut() {
        logIn();
        Activity update = route("updatepwd");
        assertTrue(String.valueOf(update), update instanceof UpdatePwdActivity);
        // The old password must match the server's stored one for the save to succeed; after it
        // the user id is empty and the login screen follows.
        type(update, R.id.et_old_pwd, "secret1");
        type(update, R.id.et_new_pwd, "changed22");
        type(update, R.id.et_verify_pwd, "changed22");
        click(update, R.id.btn_save);
        assertEquals("changed22", user().getString("password"));
        assertEquals("", BaseInfo.getInstance(context).getInfo().getUserId());
        assertTrue(AppRun.follow(2000) instanceof LoginActivity);
    }

    @Test
    public void withoutAPasswordTheNewOneIsSetByAnSmsCode() {
        logIn();
        // With the stored password cleared, saving leads to the SMS check; typing the code alone
        // completes the change, and the code is sent as verifyCode.
        user().put("password", "");
        Activity update = route("updatepwd");
        type(update, R.id.et_new_pwd, "viasms33");
        type(update, R.id.et_verify_pwd, "viasms33");
        click(update, R.id.btn_save);
        Activity check = AppRun.follow(2000);
        assertTrue(String.valueOf(check), check instanceof CheckCodeActivity);
        AppRun.settle(800);
        type(check, R.id.et_code_edit, code("13800000001"));
        AppRun.settle(1500);
        assertEquals("viasms33", user().getString("password"));
        assertEquals(code("13800000001"), server.last("/web/api/user/updatePassword/v2").param("verifyCode"));
    }

    @Test
    public void aPcLogInKeyAsksToLogInFirstThenNeedsTheSafetyCheck() {
        // Without a login, the PC log-in route shows its screen and then sends the user to the
        // login screen.
        Activity pc = route("https://m.iteng.com/account/pc-login/KEY42");
        assertTrue(String.valueOf(pc), pc instanceof AuthorizationLoginActivity);
        assertTrue(AppRun.follow(2000) instanceof LoginActivity);

        logIn();
        // Listing 10086 in userNeedSafeVerify makes the confirm button open the safety check
        // first, with the mobile masked; the PC log-in is recorded only by the second confirm,
        // after the check passes.
        server.array("userNeedSafeVerify").add("10086");
        pc = route("https://m.iteng.com/account/pc-login/KEY42");
        assertTrue(AppRun.texts(pc).toString(), AppRun.texts(pc).contains("电脑端登录确认"));
        click(pc, R.id.btn_user_login);
        Activity safe = AppRun.follow(2000);
        assertTrue(String.valueOf(safe), safe instanceof SafeVerificationActivity);
        assertTrue(AppRun.texts(safe).contains("138****0001"));
        click(safe, R.id.tv_getcode);
        type(safe, R.id.et_code, code("13800000001"));
        click(safe, R.id.btn_ok);
        assertTrue(safe.isFinishing());
        assertEquals("13800000001", server.last("/web/api/user/checkVerifyCode/v2").param("mobile"));

        click(pc, R.id.btn_user_login);
        assertEquals("10086", server.data.getJSONObject("userPcLogins").getString("KEY42"));
    }
}
