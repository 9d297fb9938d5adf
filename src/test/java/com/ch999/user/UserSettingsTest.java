/*
 * Checks the settings screen of a logged-in user and the feedback screen it opens, against
 * ShopServer. setUp writes the session into BaseInfo, opens the centre tab and empties the
 * activity queue. It then taps the settings entry, so every test starts on UserSettingActivity.
 * Rows are found by their visible text through tapRow and find. Alerts are confirmed through
 * confirm, and messages are read from all shown dialogs through dialogTexts. Results are checked
 * in the cache directory, the server's request log and data, and BaseInfo.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Settings from the centre (the server's list, cache clear, log-out) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    private ShopServer server;
    private Context context;
    private Activity settings;

    @Before
    public void setUp() {
        server = AppRun.server();
        Activity main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(context).saveInfo(user);
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_user).performClick());
        AppRun.settle(1500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) AppRun.settle(0);
        // The activity queue was emptied just before, so the activity followed next is the one the
        // settings entry started.
        assertTrue(main.findViewById(ch999.app.UI.R.id.fl_tab_user).findViewById(R.id.ll_setting1).performClick());
        settings = AppRun.follow(2000);
        assertTrue(String.valueOf(settings), settings instanceof UserSettingActivity);
        AppRun.settle(1000);
    }

    /** Clicks the row showing the text (its nearest clickable parent). */
    private void tapRow(Activity a, String text) {
        // Searches the whole window for the visible text; the assertion names the text that was
        // not found.
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue(text, v != null);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppRun.settle(1000);
    }

    /**
     * Returns the first shown TextView whose whole text equals the given text, depth-first;
     * isShown skips views hidden themselves or under a hidden parent, so a hidden copy of a label
     * is never picked.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Collects the non-empty texts of every dialog shown so far in the test, in the same way as
     * the info test's helper.
     */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Presses the positive button of the latest alert, then settles so the confirmed action
     * finishes.
     */
    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1200);
    }

    @Test
    public void theServersListShowsClearsTheCacheAndLogsOut() throws Exception {
        List<String> texts = AppRun.texts(settings);
        // The rows come from the server's list: some entries it sends are shown, and two other
        // labels must not appear.
        assertTrue(texts.toString(), texts.contains("账号绑定") && texts.contains("清理缓存"));
        assertFalse(texts.contains("苹果专用"));
        assertFalse(texts.contains("手机网页版"));

        // A file placed in the cache directory must be gone once the clear is confirmed.
        File cached = new File(context.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        tapRow(settings, "清理缓存");
        confirm();
        assertFalse(cached.exists());

        // Logging out also needs a confirmation; afterwards the server has the out-login request,
        // the stored user id is empty and settings closes.
        settings.findViewById(R.id.btn_exit).performClick();
        AppRun.settle(500);
        confirm();
        assertTrue(server.last("/web/api/member/outLogin/v1") != null);
        assertEquals("", BaseInfo.getInstance(context).getInfo().getUserId());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAGoodOneWithTheDevice() {
        tapRow(settings, "意见反馈");
        Activity suggest = AppRun.follow(2000);
        assertTrue(String.valueOf(suggest), suggest instanceof UserSuggestActivity);
        ((EditText) suggest.findViewById(R.id.et_suggest_contact)).setText("13800000001");
        // With only the contact filled, submit shows a prompt for the suggestion text and sends
        // nothing to the server.
        suggest.findViewById(R.id.btn_suggest_submit).performClick();
        AppRun.settle(1000);
        assertTrue(dialogTexts().contains("请输入您的建议！"));
        assertEquals(null, server.last("/app/2_0/UserCenter.aspx"));

        ((EditText) suggest.findViewById(R.id.et_suggest_content)).setText("希望增加夜间模式");
        AppRun.settle(600);
        suggest.findViewById(R.id.btn_suggest_submit).performClick();
        AppRun.settle(1500);
        JSONObject sent = server.array("userFeedback").getJSONObject(0);
        // The stored comment starts with the typed text, followed on a new line by device details
        // such as brand, and includes the member id 10086.
        assertTrue(sent.getString("comment"), sent.getString("comment").startsWith("希望增加夜间模式\n品牌:"));
        assertTrue(sent.getString("comment").contains("会员ID:10086"));
        assertEquals("android", sent.getString("clientType"));
        // The success message appears in a dialog after the server has stored the feedback.
        assertTrue(dialogTexts().contains("提交成功，感谢您的宝贵意见！"));
    }
}
