package com.ch999.chatjiuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.chatjiuji.activity.ChatActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import shopserver.ShopServer;

/** C1–C8: customer service's chat and the staff chats, from the chat route and links, on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String OA = "YOUR_JPUSH_APPKEY_OA";
    static final long GROUP = 600001;
    private ShopServer server;
    private Activity main;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && BaseInfo.getInstance(context).getInfo() == null; i++) AppRun.settle(50);
        // the session and the IM log-in that the login screen leaves
        BaseInfo.getInstance(context).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
        JMessageHelper.getInstance().initJpushMessage();
        AppRun.settle(500);
    }

    /** Opens a route with string extras through the app's router; the screen it starts, created and resumed. */
    static <T extends Activity> ActivityController<T> open(Activity from, String route, Class<T> type, String... extras) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) bundle.putString(extras[i], extras[i + 1]);
        new MDRouters.Builder().build(route).bind(bundle).create(from).go();
        return started(type);
    }

    /** The screen the app started last, created and resumed. */
    static <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = null;
        for (int i = 0; i < 30 && intent == null; i++) {
            AppRun.settle(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        AppRun.settle(1500);
        return screen;
    }

    /** The texts of the chat's rows, top to bottom. */
    static List<String> rows(Activity chat) {
        ListView list = chat.findViewById(R.id.lv_chat);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            collect(row, text);
            out.add(text.toString().trim());
        }
        return out;
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Whether a row shows the text (after its sender's name, if any). */
    static boolean has(List<String> rows, String text) {
        for (String r : rows) if (r.equals(text) || r.endsWith(" " + text)) return true;
        return false;
    }

    static String last(List<String> rows) {
        return rows.get(rows.size() - 1);
    }

    /** An agent's message to the user, as the IM server pushes it. */
    static Message agentSays(ConversationType type, String target, String staff, String text, String kind) {
        TextContent content = new TextContent(text);
        content.setStringExtra("type", kind);
        Message m = JMessageClient.receiveMessage(type, target, OA, new UserInfo(staff, OA, "客服小李"), content);
        AppRun.settle(500);
        return m;
    }

    @Test
    public void customerServiceOpensWithWelcomeMenuAndPagedHistory() {
        ChatActivity chat = open(main, "chat", ChatActivity.class).get();
        AppRun.settle(1000);
        // C1 the welcome and its menu, in the user's customer-service group
        assertEquals("10086", server.last("/imservice/api/chat/getGroupId").param("userId"));
        List<String> shown = AppRun.texts(chat);
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.app_name) + "客服"));
        assertTrue(shown.toString(), shown.contains("查询物流进度"));
        List<String> rows = rows(chat);
        assertTrue(rows.toString(), rows.contains("您好，欢迎咨询官方客服，请问有什么可以帮您？"));
        // C2 history: the newest page of customer service's older messages comes first, the rest on pulling down
        assertTrue(rows.toString(), has(rows, "晚上九点半"));
        assertFalse(rows.toString(), has(rows, "你好，手机什么时候发货"));
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) chat.findViewById(R.id.chat_refresh_layout)).autoRefresh());
        AppRun.settle(1500);
        assertEquals("2", server.last("/imservice/api/chat/getHistory").param("page"));
        rows = rows(chat);
        assertEquals("你好，手机什么时候发货", rows.get(0));

        // C6 the call dialog
        chat.findViewById(R.id.right_call).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.txt_customer_service_tell), shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + context.getString(R.string.txt_customer_service_tell), dial.getDataString());
    }
}
