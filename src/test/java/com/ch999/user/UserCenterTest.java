/*
 * Drives the main screen's user tab under Robolectric against the in-process ShopServer, once
 * logged out and once with a session written straight into BaseInfo. Each test launches the app in
 * setUp and opens the tab with userTab. It then clicks views and checks three things: the screen,
 * the requests the server recorded, and the server's data. Tests that expect a launch first empty
 * Robolectric's queue of started activities, so the next one nextStarted reads is the one their
 * own click caused.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** The user centre, MainActivity's tab 4: logged out, logged in with the server's page, the barcode, the credit entry. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Used both to read recorded requests (last) and to edit the server's data mid-test, so the
     * app's next call sees the new state.
     */
    private ShopServer server;
    private Context context;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a parsed UserData in BaseInfo, so the app treats user 10086 as logged in without the
     * login screens; it must run before userTab for the tab to render the logged-in page.
     */
    private void logIn() {
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion fails if the tab
     * did not react; the returned container is what later lookups search.
     */
    private View userTab() {
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_user).performClick());
        AppRun.settle(1500);
        return main.findViewById(ch999.app.UI.R.id.fl_tab_user);
    }

    /**
     * Finds the first view showing the title, then climbs its parents until one contains a
     * tv_item_count, so the badge returned belongs to the same entry as the title. If no view
     * shows the title, titles.get(0) throws; if no ancestor holds a badge, the climb runs off the
     * root and ends in an exception.
     */
    private static TextView orderBadge(View tab, String title) {
        ArrayList<View> titles = new ArrayList<>();
        tab.findViewsWithText(titles, title, View.FIND_VIEWS_WITH_TEXT);
        View item = titles.get(0);
        while (item.findViewById(R.id.tv_item_count) == null) item = (View) item.getParent();
        return item.findViewById(R.id.tv_item_count);
    }

    /**
     * Returns null when no activity was started since the queue was last read.
     */
    private Intent nextStarted() {
        AppRun.settle(500);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loggedOutTheCentreAsksToLogIn() {
        View tab = userTab();
        TextView name = tab.findViewById(R.id.tv_user_name);
        assertEquals("登录 ", name.getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) AppRun.settle(0);
        // The activity queue was emptied just before, so the launch read after this click must be
        // LoginActivity.
        name.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInTheCentreShowsTheServersPageTheBarcodeAndTheCreditEntry() {
        logIn();
        View tab = userTab();
        // The stored username differs from this text, so this proves the name shown comes from the
        // server's page rather than from BaseInfo.
        assertEquals("明明", ((TextView) tab.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("钻石会员", ((TextView) tab.findViewById(R.id.tv_class_name)).getText().toString());
        // the order entries' badges count the user's orders in their states: one unpaid, one on its way
        assertEquals("1", orderBadge(tab, "待付款").getText().toString());
        assertEquals("1", orderBadge(tab, "待收货").getText().toString());

        // Tapping the barcode title makes the app fetch a token; the server keeps a token-to-user
        // map, so a token mapping back to 10086 shows the code was issued for this user.
        tab.findViewById(R.id.userCodeTitle).performClick();
        AppRun.settle(1200);
        String token = ((TextView) tab.findViewById(R.id.userCondeNum)).getText().toString();
        assertEquals("10086", server.data.getJSONObject("userTokenCodes").getString(token));

        // the credit entry: no pay password yet, so the pay-password screen is asked for
        server.data.getJSONObject("cartWallets").getJSONObject("10086").put("payPwd", "");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) AppRun.settle(0);
        AdapterView<?> grid = tab.findViewById(R.id.mgv_my_account);
        // Grid position 2 is the credit entry; performItemClick takes the child view, its position
        // and its id.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AppRun.settle(1200);
        // With an empty payPwd the app first asks UserHandler with act ValidtIsPayPwd, and the
        // answer sends it to the pay-password screen.
        assertEquals("ValidtIsPayPwd", server.last("/app/3_0/UserHandler.ashx").param("act"));
        Intent next = nextStarted();
        assertEquals("com.ch999.finance.activity.PayPasswordActivity", next.getComponent().getClassName());

        // with a pay password but no instalment account and no member level, the server refuses: the
        // message shows, and once the user has seen it (confirmed it, if asked) the user is still logged in
        server.data.getJSONObject("cartWallets").getJSONObject("10086").put("payPwd", "135790");
        // With the finance account removed and the level set to 0, the server has grounds to
        // refuse the credit request.
        server.data.getJSONObject("financeAccounts").remove("10086");
        server.data.getJSONArray("users").getJSONObject(0).put("level", 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AppRun.settle(1200);
        List<String> shown = new ArrayList<>();
        // The refusal may come in a custom dialog or an alert, so text is gathered from every
        // dialog shown, not only the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) shown.addAll(AppRun.texts(d.getWindow().getDecorView()));
        assertTrue(shown.toString(), shown.contains("您暂不符合白条申请条件"));
        // Only an AlertDialog has a positive button to press; any other dialog is left open.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.settle(500);
        // The refusal must not log the user out or open another screen, such as the login page.
        assertEquals("10086", BaseInfo.getInstance(context).getInfo().getUserId());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
