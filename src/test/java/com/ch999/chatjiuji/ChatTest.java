/*
 * Drives the chat screens end to end under Robolectric. Each test starts the app through AppRun,
 * writes a logged-in session into BaseInfo and starts the JPush IM log-in, then opens ChatActivity
 * or the conversation list through the app's router or a link. Incoming IM traffic is injected
 * with JMessageClient calls (receiveMessage, receiveReadReceipt, receiveRetract). Results are read
 * back from rendered rows, dialogs, toasts and the requests ShopServer recorded. open and started
 * register every screen in the static OPENED list, which closeScreens empties after each test;
 * rows and shows both flatten view trees into text through collect.
 */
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

/** Customer service's chat and the staff chats, from the chat route and links, on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * App key every staff sender is built with; the link test expects the chat to carry this key
     * even though the link's own query names another one.
     */
    static final String OA = "YOUR_JPUSH_APPKEY_OA";
    /**
     * Id of the user's customer-service group: tests fetch its conversation, address group
     * messages to it, and expect the server to record the delete time under it.
     */
    static final long GROUP = 600001;
    private ShopServer server;
    private Activity main;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        // Polls at most 100 times, settling 50 ms each, until BaseInfo holds some info; the loop
        // ends either way, so a startup that never fills it does not fail here but the session
        // below is then written anyway.
        for (int i = 0; i < 100 && BaseInfo.getInstance(context).getInfo() == null; i++) AppRun.settle(50);
        // the session and the IM log-in that the login screen leaves
        BaseInfo.getInstance(context).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
        // Starts the IM log-in for the session just saved; the log-in test expects the IM user
        // name n_user_10086, built from the session's user id 10086.
        JMessageHelper.getInstance().initJpushMessage();
        AppRun.settle(500);
    }

    /** The screens a test opened; the app's bus outlives them, so each is closed after the test. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @org.junit.After
    public void closeScreens() {
        for (ActivityController<?> c : OPENED) {
            // Tears down in lifecycle order (pause, stop, destroy) and skips screens a test
            // already destroyed, so a controller is never driven past destroy.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Emptied here because the list is static and would otherwise carry one test's screens
        // into the next.
        OPENED.clear();
    }

    /** Opens a route with string extras through the app's router; the screen it starts, created and resumed. */
    static <T extends Activity> ActivityController<T> open(Activity from, String route, Class<T> type, String... extras) {
        // The loop has no body because each getNextStartedActivity call removes the intent it
        // returns; draining them means started() sees only the intent this route produces.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Bundle bundle = new Bundle();
        // Extras are taken as key/value pairs; i + 1 must be in range, so with an odd count the
        // last key is dropped, e.g. ("targetId", "n_staff_7", "x") stores only targetId.
        for (int i = 0; i + 1 < extras.length; i += 2) bundle.putString(extras[i], extras[i + 1]);
        // The router only records a start intent on the shadow application; the screen itself is
        // built by started() from that intent.
        new MDRouters.Builder().build(route).bind(bundle).create(from).go();
        return started(type);
    }

    /** The screen the app started last, created and resumed. */
    static <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = null;
        // Polls up to 30 times with 100 ms settles, about 3 s in all, and stops as soon as an
        // intent appears.
        for (int i = 0; i < 30 && intent == null; i++) {
            AppRun.settle(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened", intent);
        // Fails when the app opened some other screen, since only the class name of the popped
        // intent is compared.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from the app's own intent so its extras reach it; setup() runs it
        // through create, start and resume.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        // Extra settle so requests the screen makes on start have answered before callers read its
        // views.
        AppRun.settle(1500);
        return screen;
    }

    /** The texts of the chat's rows, top to bottom. */
    static List<String> rows(Activity chat) {
        ListView list = chat.findViewById(R.id.lv_chat);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so it reflects the adapter's
            // current data even if the list was never laid out.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            collect(row, text);
            // A row reads as its visible texts joined by single spaces, e.g. a sender name then
            // the body, or a read label then the body.
            out.add(text.toString().trim());
        }
        return out;
    }

    static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE cuts off its whole subtree, so hidden labels and bodies never
        // reach the text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing; every text is followed by one space, which rows() trims
        // from the end.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the text follows the layout's child order rather than
            // screen position.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Whether a row shows the text (after its sender's name, if any). */
    static boolean has(List<String> rows, String text) {
        // Matches the whole row or its tail after a space, so a read label or sender name in front
        // still matches, but text in the middle of a row does not.
        for (String r : rows) if (r.equals(text) || r.endsWith(" " + text)) return true;
        return false;
    }

    static String last(List<String> rows) {
        // Throws on an empty list; every caller expects at least one row.
        return rows.get(rows.size() - 1);
    }

    /** An agent's message to the user, as the IM server pushes it. */
    static Message agentSays(ConversationType type, String target, String staff, String text, String kind) {
        TextContent content = new TextContent(text);
        // The "type" extra tells the chat how to render the message; "text" gives a plain bubble,
        // and the rating test sends "evaluate" the same way.
        content.setStringExtra("type", kind);
        // The sender is the staff id on the OA key with a display name, which the rows show before
        // the message text.
        Message m = JMessageClient.receiveMessage(type, target, OA, new UserInfo(staff, OA, "客服小李"), content);
        AppRun.settle(500);
        return m;
    }

    @Test
    public void customerServiceOpensWithWelcomeMenuAndPagedHistory() {
        // Opens with a productInfo extra so the product bar is filled; its title and price fields
        // are checked below.
        ChatActivity chat = open(main, "chat", ChatActivity.class,
                "productInfo", "https://img.mall.example/pic/product/68866.png|Apple iPhone 16128GB|5999|68866").get();
        AppRun.settle(1000);
        // The welcome and its menu, in the user's customer-service group
        assertEquals("10086", server.last("/imservice/api/chat/getGroupId").param("userId"));
        List<String> shown = AppRun.texts(chat);
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.app_name) + "客服"));
        assertTrue(shown.toString(), shown.contains("查询物流进度"));
        // the product bar shows the title and price from the product page's "picture|title|price|ppid"
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Apple iPhone 16128GB", "¥5999")));
        List<String> rows = rows(chat);
        assertTrue(rows.toString(), rows.contains("您好，欢迎咨询官方客服，请问有什么可以帮您？"));
        // History: the newest page of customer service's older messages comes first, the rest on pulling down
        assertTrue(rows.toString(), has(rows, "晚上九点半"));
        // An older message is held back on open; only the newest page of history appears.
        assertFalse(rows.toString(), has(rows, "你好，手机什么时候发货"));
        // a message sent now is not paged in again: the first pull brings the older history
        ((TextView) chat.findViewById(R.id.et_chat)).setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        // autoRefresh returns true only when it starts a refresh, which is the pull that loads the
        // next page.
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) chat.findViewById(R.id.chat_refresh_layout)).autoRefresh());
        AppRun.settle(1500);
        // Page 2 is asked for even though a message was sent after the first load, so sending does
        // not shift the page count.
        assertEquals("2", server.last("/imservice/api/chat/getHistory").param("page"));
        rows = rows(chat);
        // The older page is placed above what is shown, so its oldest message becomes the first
        // row.
        assertEquals("你好，手机什么时候发货", rows.get(0));

        // The call dialog
        chat.findViewById(R.id.right_call).performClick();
        // The click has just shown this dialog, so the latest alert dialog is the call prompt.
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.txt_customer_service_tell), shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the same string resource the dialog shows, prefixed with tel:.
        assertEquals("tel:" + context.getString(R.string.txt_customer_service_tell), dial.getDataString());
    }

    @Test
    public void sendTextAndImageReceiveARepliesAndARetraction() throws Exception {
        ActivityController<ChatActivity> controller = open(main, "chat", ChatActivity.class);
        ChatActivity chat = controller.get();
        AppRun.settle(1000);
        Conversation conv = JMessageClient.getGroupConversation(GROUP);
        // Opening the chat alone must leave the group conversation in the IM.
        assertNotNull(conv);
        // Text: blank input is refused, typed text is sent to the group and shown
        TextView input = chat.findViewById(R.id.et_chat);
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // Whitespace only counts as blank: nothing reaches the conversation, which also shows it
        // held no message before.
        assertNull(conv.getLatestMessage());
        input.setText("我的订单到哪了");
        chat.findViewById(R.id.btn_send).performClick();
        AppRun.settle(500);
        assertEquals("我的订单到哪了", ((TextContent) conv.getLatestMessage().getContent()).getText());
        // The input is emptied after a send so the same text is not sent twice.
        assertEquals("", input.getText().toString());
        // The user's own rows start with a read-state label, unread until a receipt arrives.
        assertEquals("未读 我的订单到哪了", last(rows(chat)));
        // the agent reads it (read receipt) and replies
        JMessageClient.receiveReadReceipt(conv);
        AppRun.settle(300);
        assertEquals("已读 我的订单到哪了", last(rows(chat)));
        Message reply = agentSays(ConversationType.group, String.valueOf(GROUP), "n_staff_7", "已经发货了", "text");
        // Agent rows show the sender's display name before the text.
        assertEquals("客服小李 已经发货了", last(rows(chat)));
        // the agent takes it back
        JMessageClient.receiveRetract(reply);
        AppRun.settle(300);
        // A retracted message is replaced in place by a notice row instead of being removed.
        assertEquals("对方撤回了一条消息", last(rows(chat)));

        // an image from the gallery: uploaded, then sent over the IM with its url
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btn_multimedia).performClick();
        // Child 1 of ly_kvml holds the function grid; entry 0 is the image picker, 2 the order
        // card and 3 the product card.
        ViewGroup apps = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.ly_kvml)).getChildAt(1);
        assertEquals("图片", ((TextView) apps.getChildAt(0)).getText().toString());
        apps.getChildAt(0).performClick();
        // The pick intent is reused twice: to build PickImageActivity and to route its result back
        // to the chat.
        Intent pickIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        ActivityController<com.ch999.chatjiuji.pickerimage.PickImageActivity> pick =
                Robolectric.buildActivity(com.ch999.chatjiuji.pickerimage.PickImageActivity.class, pickIntent).setup();
        java.io.File photo = new java.io.File(context.getExternalCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A real 40x30 PNG is written so the Uri returned as the gallery's result points at a
            // readable file.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(pick.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(pick.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The picker finishes once the gallery answers; its result intent is handed to the chat
        // below.
        assertTrue(pick.get().isFinishing());
        shadowOf(chat).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick.get()).getResultIntent());
        AppRun.settle(1500);
        // The upload request must come before the IM message, which carries the uploaded url.
        assertNotNull(server.last("/imservice/api/chat/uploadImage"));
        Message image = conv.getLatestMessage();
        assertEquals("image", image.getContent().getStringExtra("type"));
        // The url extra begins with the upload prefix followed by the user id 10086 and an
        // underscore.
        assertTrue(image.getContent().getStringExtra("url").startsWith("https://img.mall.example/chat/10086_"));
        ListView list = chat.findViewById(R.id.lv_chat);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The last row shows the right-hand image, the side used for the user's own messages.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chat_right).getVisibility());
    }

    /** Whether a shown dialog (or toast) holds the text. */
    static boolean shows(String text) {
        // getShownDialogs lists every dialog shown in this test, not only open ones, so text from
        // an earlier dialog also matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            StringBuilder all = new StringBuilder();
            collect(d.getWindow().getDecorView(), all);
            if (all.toString().contains(text)) return true;
        }
        // Falls back to toasts when no dialog holds the text.
        return ShadowToast.showedToast(text);
    }

    @Test
    public void staffChatFromALinkWithCardsDraftAndOfflineHint() {
        // A n_staff_ link opens the one-to-one chat with that staff member, on the OA app key
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The target id comes from the link's path; the appkey query is not used, the test expects
        // OA instead.
        com.ch999.jiujibase.util.JGApplication.startChatActivity(main, "https://im.iteng.com/n_staff_7?appkey=other");
        ChatActivity chat = started(ChatActivity.class).get();
        assertEquals("n_staff_7", chat.getIntent().getStringExtra("targetId"));
        assertEquals(OA, chat.getIntent().getStringExtra("targetAppKey"));
        // The one-to-one conversation exists under the staff id and OA key once the chat opens.
        Conversation conv = JMessageClient.getSingleConversation("n_staff_7", OA);
        assertNotNull(conv);
        agentSays(ConversationType.single, "n_staff_7", "n_staff_7", "您好，我是小李", "text");
        assertEquals("客服小李 您好，我是小李", last(rows(chat)));

        // An order card: picked from the user's orders
        chat.findViewById(R.id.btn_multimedia).performClick();
        ViewGroup apps = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.ly_kvml)).getChildAt(1);
        apps.getChildAt(2).performClick();
        Activity orders = started(com.ch999.chatjiuji.activity.OrderListActivity.class).get();
        // The order list loads the user's orders of every type.
        assertEquals("all", server.last("/imservice/api/chat/getUserOrderByType").param("type"));
        androidx.recyclerview.widget.RecyclerView orderList = orders.findViewById(R.id.swipe_target);
        orderList.getChildAt(0).performClick();
        AppRun.settle(500);
        // Picking an order finishes the list and sends the order as a card message.
        assertTrue(orders.isFinishing());
        Message card = conv.getLatestMessage();
        assertEquals("order", card.getContent().getStringExtra("type"));
        // The order number travels as a number extra and is also printed on the card row.
        assertEquals(202612120031L, card.getContent().getNumberExtra("orderId").longValue());
        assertTrue(last(rows(chat)), last(rows(chat)).contains("订单号：202612120031"));
        // a product card: picked from the products the user viewed
        apps.getChildAt(3).performClick();
        Activity viewed = started(com.ch999.chatjiuji.activity.OrderWatchRecordActivity.class).get();
        // The viewed products are the first child of fl_chat_pick; performItemClick returns true
        // only if an item listener is set.
        ListView products = (ListView) ((ViewGroup) viewed.findViewById(R.id.fl_chat_pick)).getChildAt(0);
        assertTrue(products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0));
        AppRun.settle(500);
        assertEquals("product", conv.getLatestMessage().getContent().getStringExtra("type"));
        assertTrue(last(rows(chat)), last(rows(chat)).contains("商品编号：68901"));

        // A draft stays with its conversation
        ActivityController<ChatActivity> withDraft = open(main, "chat", ChatActivity.class,
                "targetId", "n_staff_7", "targetAppKey", OA, "localConvId", "c7");
        ((TextView) withDraft.get().findViewById(R.id.et_chat)).setText("还有一个问题");
        // Pausing and stopping without destroying is what leaves the draft behind; the next open
        // with the same extras shows it again.
        withDraft.pause().stop();
        ChatActivity again = open(main, "chat", ChatActivity.class, "targetId", "n_staff_7", "targetAppKey", OA, "localConvId", "c7").get();
        assertEquals("还有一个问题", ((TextView) again.findViewById(R.id.et_chat)).getText().toString());
        // Copied text is offered for pasting when the input gets focus; closing the offer remembers it
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", "订单号202612120031"));
        again.findViewById(R.id.et_chat).requestFocus();
        AppRun.settle(200);
        // Focus on the input shows the hint with the clipboard text.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_clip_hint).getVisibility());
        assertEquals("订单号202612120031", ((TextView) again.findViewById(R.id.tv_clip_text)).getText().toString());
        again.findViewById(R.id.tv_clip_close).performClick();
        // Closing the hint stores the closed text in preferences, so the same clip is remembered
        // as dismissed.
        assertEquals("订单号202612120031", com.ch999.jiujibase.util.SharePreferenceManager.getClipLastCloseText());

        // A staff member who is offline: the hint, no input, and the one who took over is offered
        ChatActivity offline = open(main, "chat", ChatActivity.class,
                "targetId", "n_staff_9", "targetAppKey", OA, "offline", "true", "localConvId", "c9").get();
        assertTrue(rows(offline).toString(), rows(offline).contains("该客服不在线，请联系其他在线客服 联系客服"));
        // The input bar is hidden, so an offline staff member cannot be written to.
        assertEquals(View.GONE, offline.findViewById(R.id.ll_input_bar).getVisibility());
        // The staff id is sent without its n_staff_ prefix.
        assertEquals("9", server.last("/imservice/api/chat/getNewStaffId").param("staffId"));
        AlertDialog takeOver = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("很抱歉，该员工已离职，已为您安排其他优秀员工解决您的问题。", shadowOf(takeOver).getMessage().toString());
        // Accepting the offer finishes the offline chat and opens one with the staff member the
        // server named, n_staff_7.
        takeOver.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatActivity next = started(ChatActivity.class).get();
        assertTrue(offline.isFinishing());
        assertEquals("n_staff_7", next.getIntent().getStringExtra("targetId"));
    }

    @Test
    public void rateTheAgentAndDeleteTheHistory() {
        ChatActivity chat = open(main, "chat", ChatActivity.class).get();
        AppRun.settle(1000);
        // The agent asks for a rating: no stars is refused; four stars are sent for the dialogue
        TextContent ask = new TextContent("请为本次服务评分");
        ask.setStringExtra("type", "evaluate");
        // staffId is a number extra while dialogueId is a string; the server records both as
        // strings.
        ask.setNumberExtra("staffId", 7);
        ask.setStringExtra("dialogueId", "3001");
        JMessageClient.receiveMessage(ConversationType.group, String.valueOf(GROUP), OA, new UserInfo("n_staff_7", OA, "客服小李"), ask);
        AppRun.settle(500);
        ListView list = chat.findViewById(R.id.lv_chat);
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.findViewById(R.id.tv_evaluate_submit).performClick();
        AppRun.settle(300);
        assertTrue(shows("请您为客服满意度选择星级."));
        // Submitting with no stars sends nothing, so the server's comment list stays empty.
        assertEquals(0, server.array("chatComments").size());
        ((ViewGroup) row.findViewById(R.id.rb_evaluate)).getChildAt(3).performClick();
        row.findViewById(R.id.tv_evaluate_submit).performClick();
        AppRun.settle(800);
        JSONObject comment = server.array("chatComments").getJSONObject(0);
        assertEquals("4", comment.getString("stars"));
        // The dialogue id is sent as queueId.
        assertEquals("3001", comment.getString("queueId"));
        assertEquals("7", comment.getString("staffId"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_evaluate_succ).getVisibility());
        // After success the row swaps its rating form for a success label.
        assertEquals(View.GONE, row.findViewById(R.id.ll_evaluate).getVisibility());

        // the full rating screen: stars, a tag of that star count, a comment
        ask.setStringExtra("dialogueId", "3002");
        JMessageClient.receiveMessage(ConversationType.group, String.valueOf(GROUP), OA, new UserInfo("n_staff_7", OA, "客服小李"), ask);
        AppRun.settle(500);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tv_evaluate_more).performClick();
        AppRun.settle(1000);
        // Opening the full form loads the agent's rating options for staff 7.
        assertEquals("7", server.last("/imservice/api/chat/getKeFuComment").param("staffId"));
        chat.findViewById(R.id.tv_commit).performClick();
        AppRun.settle(300);
        // Committing without stars still sends nothing; only the first comment is stored.
        assertEquals(1, server.array("chatComments").size());
        ((ViewGroup) chat.findViewById(R.id.rb_level)).getChildAt(4).performClick();
        AppRun.settle(500);
        androidx.recyclerview.widget.RecyclerView tags = chat.findViewById(R.id.recyclerViwe);
        View tag = tags.getChildAt(0).findViewById(R.id.checkboxtext);
        assertEquals("专业耐心", ((TextView) tag).getText().toString());
        tag.performClick();
        ((TextView) chat.findViewById(R.id.ec_commit_content)).setText("很专业");
        chat.findViewById(R.id.tv_commit).performClick();
        AppRun.settle(800);
        comment = server.array("chatComments").getJSONObject(1);
        assertEquals("5", comment.getString("stars"));
        // Each chosen tag id is followed by a comma, so one tag gives "t51,".
        assertEquals("t51,", comment.getString("tags"));
        assertEquals("3002", comment.getString("queueId"));
        assertEquals("很专业", comment.getString("content"));
        assertTrue(shows("评价成功"));

        // Deleting customer service's history, after asking
        chat.findViewById(R.id.right_delete).performClick();
        AlertDialog ask2 = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除与客服所有的聊天记录吗？", shadowOf(ask2).getMessage().toString());
        ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(800);
        assertTrue(ShadowToast.showedToast("删除成功"));
        String time = server.last("/imservice/api/chat/deleteKefuHistory").param("time");
        // The delete time sent is the one the server stores for this user under the group id.
        assertEquals(time, server.data.getJSONArray("users").getJSONObject(0).getJSONObject("chatDeleteTimes").getString(String.valueOf(GROUP)));
        // Messages up to that time are no longer shown, including the rating request.
        assertFalse(rows(chat).toString(), has(rows(chat), "请为本次服务评分"));
    }

    @Test
    public void imLogInConversationListAndLogOut() {
        // The log-in (the login screen's call, made in setUp): the user is on the IM with the server's sign
        assertEquals("n_user_10086", JMessageClient.getMyInfo().getUserName());
        assertEquals(server.data.getJSONObject("imSignatures").getString("n_user_10086"),
                com.ch999.jiujibase.util.SharePreferenceManager.getOaSignature().split("&&&")[1]);

        // A staff member writes while the list is closed; the list merges the server's, the IM's and the group
        agentSays(ConversationType.single, "n_staff_7", "n_staff_7", "您的订单已发货", "text");
        ActivityController<com.ch999.chatjiuji.activity.ConversationListActivity> screen =
                open(main, "chatList", com.ch999.chatjiuji.activity.ConversationListActivity.class);
        androidx.recyclerview.widget.RecyclerView list = screen.get().findViewById(R.id.rv_conv_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder of view type 0, so every entry is
            // rendered whether or not the list laid it out.
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            StringBuilder text = new StringBuilder();
            collect(holder.itemView, text);
            shown.add(text.toString().trim());
        }
        // Exactly two entries have text: the group first, then the staff conversation.
        assertEquals(shown.toString(), 2, shown.stream().filter(t -> !t.isEmpty()).count());
        assertEquals("官方客服", shown.get(0));
        // The staff entry shows the sender name, the last message and an unread count of 1.
        assertEquals("客服小李 您的订单已发货 1", shown.get(1));

        // opening it reads it: the unread count goes
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<ChatActivity> chat = started(ChatActivity.class);
        assertEquals("n_staff_7", chat.get().getIntent().getStringExtra("targetId"));
        // Stopping the chat returns to the list, which then refreshes its unread counts.
        chat.pause().stop();
        AppRun.settle(500);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_conv_unread).getVisibility());

        // Log-out leaves the IM
        com.ch999.jiujibase.util.JiujiTools.loginOut(context);
        // After log-out the IM has no current user.
        assertNull(JMessageClient.getMyInfo());
    }
}
