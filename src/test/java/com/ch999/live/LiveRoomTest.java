package com.ch999.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.jiujibase.util.floatUtil.FloatWindow;
import com.ch999.jiujibase.util.floatUtil.IFloatWindowImpl;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.live.view.LivePlayerActivity;
import com.ch999.live.widget.FloatPlayerView;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

/** L1–L10: the live room, opened from a live link or the route, against the shop server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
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

    /** Opens a link or route through the app's router; the live room it starts, created and resumed. */
    private ActivityController<LivePlayerActivity> open(String link, Integer staffId) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MDRouters.Builder builder = new MDRouters.Builder().build(link);
        if (staffId != null) {
            android.os.Bundle b = new android.os.Bundle();
            b.putInt("staffId", staffId);
            builder.bind(b);
        }
        builder.create(main).go();
        Intent intent = null;
        for (int i = 0; i < 30 && intent == null; i++) {
            AppRun.settle(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened", intent);
        assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LivePlayerActivity> room = Robolectric.buildActivity(LivePlayerActivity.class, intent).setup();
        AppRun.settle(1500);
        return room;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the room's chat list. */
    private static List<String> chat(Activity room) {
        RecyclerView list = room.findViewById(R.id.msg_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.tv_msg)).getText().toString());
        }
        return out;
    }

    /** The bottom sheet (or dialog) shown last, with its views laid out. */
    private static Dialog sheet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        AppRun.settle(200);
        return d;
    }

    private static Conversation room(String roomId) {
        return JMessageClient.getChatRoomConversation(Long.parseLong(roomId));
    }

    /** A viewer's message in the room, as the IM server pushes it. */
    private static void viewerSays(String roomId, String type, String content) {
        UserInfo viewer = new UserInfo("n_user_20001", null, "观众甲");
        TextContent text = new TextContent(content);
        text.setStringExtra("type", type);
        text.setStringExtra("content", content);
        JMessageClient.receiveMessage(ConversationType.chatroom, roomId, null, viewer, text);
        AppRun.settle(800);
    }

    @Test
    public void aLiveLinkOrTheRouteOpensTheRoomWithItsHostHeaderAndViewers() {
        // L1 a given host from its live link: the stream plays (no pause view), L2 the header, L8 the viewer count
        LivePlayerActivity room = open("https://m.mall.example/live/8002", null).get();
        assertEquals("8002", server.last("/imservice/api/live/getLiveHostByStaffId/v1").param("staffId"));
        assertEquals(View.GONE, room.findViewById(R.id.rl_pause).getVisibility());
        List<String> shown = AppRun.texts(room);
        assertTrue(shown.toString(), shown.contains("家电阿强"));
        assertTrue(shown.toString(), shown.contains("35观看"));
        assertEquals("20002", server.last("/imservice/api/live/getOnlineCount/v1").param("roomId"));
        assertEquals("8002", server.last("/imservice/api/live/getOnlineCount/v1").param("staffId"));
        // the user is in the room's chat room
        assertTrue(JMessageClient.room(20002).getMembers().contains("n_user_10086"));

        // L1 staffId 0 (the route with no host): the first host that is live
        LivePlayerActivity first = open("livePlayer", null).get();
        assertEquals("2", server.last("/imservice/api/live/getLiveHostList/v1").param("status"));
        assertTrue(AppRun.texts(first).contains("数码小美"));
        assertTrue(AppRun.texts(first).contains("12观看"));
        assertTrue(AppRun.texts(first).contains("2条公告"));

        // a host who is not live: the pause view, no stream, no chat bar
        LivePlayerActivity off = open("livePlayer", 8003).get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.rl_pause).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.ll_bottom).getVisibility());
    }
}
