/*
 * Exercises the login activity reached through the app's login route: password login, SMS-code
 * login, and the three-step registration. The test object registers itself on the Otto bus in
 * setUp, so onEvent records every BusEvent action posted during a test. The tests type into fields
 * and click through click(), which asserts the click was handled and settles. They then check the
 * server's recorded requests and the session BaseInfo ends up holding. SMS codes are read from the
 * server's store of sent codes and typed back.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Log in by password and by SMS code, register, from the login route the app opens. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    private ShopServer server;
    private Context context;
    /**
     * Action values of every BusEvent posted while the test runs, in order, duplicates kept.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * Otto calls this for each BusEvent once the test is registered in setUp.
     */
    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event.getAction());
    }

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        // Registered after launch, so events posted during app start-up are not collected.
        BusProvider.getInstance().register(this);
    }

    private Activity openLogin() {
        new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
        Activity login = AppRun.follow(3000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        AppRun.settle(500);
        return login;
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fails the test when no click listener ran, then settles so the click's requests and screen
     * changes finish first.
     */
    private void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        AppRun.settle(1200);
    }

    @Test
    public void passwordLogInRefusesEmptyAndWrongThenStoresTheSession() {
        Activity login = openLogin();
        // Switches the screen to account-and-password mode before the fields are filled.
        click(login, R.id.btn_account_login);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "");
        click(login, R.id.btn_user_login);
        // An empty password is refused on the device; no login request is sent.
        assertEquals(null, server.last("/web/api/user/login/v2"));

        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_user_login);
        assertEquals("wrong", server.last("/web/api/user/login/v2").param("password"));
        // The wrong password does reach the server, but no session is stored, so the user id stays
        // empty.
        assertEquals("", BaseInfo.getInstance(context).getInfo().getUserId());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_user_login);
        // The login type parameter is 2 for password login and 1 for SMS-code login.
        assertEquals("2", server.last("/web/api/user/login/v2").param("type"));
        assertEquals("10086", BaseInfo.getInstance(context).getInfo().getUserId());
        // After a successful login the bus carries action 3355444, and the login screen closes.
        assertTrue(events.contains(3355444));
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsCodeLogInUsesTheCodeTheServerSent() {
        Activity login = openLogin();
        click(login, R.id.btn_dynamic_login);
        type(login, R.id.et_username, "13800000001");
        click(login, R.id.tv_code);
        // Tapping tv_code had the server send a code to this phone, which is read back from its
        // store.
        String code = server.data.getJSONObject("userSmsCodes").getString("13800000001");
        type(login, R.id.et_password, code);
        click(login, R.id.btn_user_login);
        assertEquals("1", server.last("/web/api/user/login/v2").param("type"));
        assertEquals("10086", BaseInfo.getInstance(context).getInfo().getUserId());
    }

    @Test
    public void registerTakesPhoneCodeAndPasswordAndAUsedPhoneIsRefused() {
        Activity login = openLogin();
        // The register button starts RegisterActivity, the phone step.
        click(login, R.id.btn_user_register);
        Activity phone = AppRun.follow(2000);
        assertTrue(String.valueOf(phone), phone instanceof RegisterActivity);
        type(phone, R.id.et_phone, "13800000001");
        click(phone, R.id.btn_next);
        // a used phone gets the server's refusal, shown on the screen: no code is sent and the phone step stays
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该手机号已注册，请直接登录"));
        // The code store does not exist at all, so the server sent no code to anyone in this test.
        assertTrue(server.data.getJSONObject("userSmsCodes") == null);
        assertTrue(!phone.isFinishing());

        type(phone, R.id.et_phone, "13900000002");
        click(phone, R.id.btn_next);
        Activity codeStep = AppRun.follow(2000);
        String code = server.data.getJSONObject("userSmsCodes").getString("13900000002");
        // The code step has no submit button: typing the full code into the pin view moves on by
        // itself, hence the settle and follow.
        type(codeStep, R.id.pinview, code);
        AppRun.settle(1200);
        Activity pwd = AppRun.follow(2000);
        assertTrue(String.valueOf(pwd), pwd instanceof RegisterPasswordActivity);
        type(pwd, R.id.et_password, "newpass1");
        type(pwd, R.id.et_pwd_again, "newpass1");
        click(pwd, R.id.btn_register);
        assertEquals(code, server.last("/web/api/user/register/v1").param("SMSCode"));
        assertEquals("newpass1", server.last("/web/api/user/register/v1").param("password"));
        // After registration the session holds the new phone number as its username.
        assertEquals("13900000002", BaseInfo.getInstance(context).getInfo().getUserName());
    }
}
