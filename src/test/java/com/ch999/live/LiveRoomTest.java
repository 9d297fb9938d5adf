/*
 * Opens the live room through the app's router as a link or route would, then drives it under
 * Robolectric against the ShopServer and a JMessageClient chat room. setUp launches the app, waits
 * for the BaseInfo record, saves a logged-in session and starts the IM login. Every test then
 * calls open, which drains earlier started intents, routes the link and builds LivePlayerActivity
 * from the intent the router started. Assertions read the recorded server calls and the host
 * records in server.data, the messages of the room's conversation, and the views of the room and
 * its dialogs; viewerSays pushes messages into the room as the IM server would.
 */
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.util.JMessageHelper;
import com.ch999.jiujibase.util.floatUtil.FloatActivity;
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

/** The live room, opened from a live link or the route, against the shop server and the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private ShopServer server;
    private Activity main;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        // The launched main activity is the context open routes from.
        main = AppRun.launch();
        context = RuntimeEnvironment.getApplication();
        // Waits up to 100 steps of 50 ms for the application's record before saving into it.
        for (int i = 0; i < 100 && BaseInfo.getInstance(context).getInfo() == null; i++) AppRun.settle(50);
        // the session and the IM log-in that the login screen leaves
        BaseInfo.getInstance(context).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
        // Started after the session is saved, so the IM login is user 10086, listed in rooms as
        // n_user_10086.
        JMessageHelper.getInstance().initJpushMessage();
        AppRun.settle(500);
    }

    /** Opens a link or route through the app's router; the live room it starts, created and resumed. */
    private ActivityController<LivePlayerActivity> open(String link, Integer staffId) {
        // The empty loop pops every earlier started intent so the one found below is the one this
        // routing started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MDRouters.Builder builder = new MDRouters.Builder().build(link);
        // A null staffId leaves the route with no host, which the room treats as staffId 0.
        if (staffId != null) {
            android.os.Bundle b = new android.os.Bundle();
            b.putInt("staffId", staffId);
            builder.bind(b);
        }
        builder.create(main).go();
        Intent intent = null;
        // Polls up to 30 steps of 100 ms, since the router may start the room only after some
        // looper work.
        for (int i = 0; i < 30 && intent == null; i++) {
            AppRun.settle(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing opened", intent);
        assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records startActivity without running it, so the room is built from the
        // routed intent and taken through create, start and resume by setup.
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
        // Empty TextViews are left out so lists hold only visible, non-empty texts in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the room's chat list. */
    private static List<String> chat(Activity room) {
        // Binds every adapter position into a fresh holder of view type 0, so messages scrolled
        // off screen are read as well.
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
        // Gives the dialog time to lay out its views before they are read.
        AppRun.settle(200);
        return d;
    }

    private static Conversation room(String roomId) {
        // Room ids are numeric strings here; parseLong throws on any other.
        return JMessageClient.getChatRoomConversation(Long.parseLong(roomId));
    }

    /** A viewer's message in the room, as the IM server pushes it. */
    private static void viewerSays(String roomId, String type, String content) {
        UserInfo viewer = new UserInfo("n_user_20001", null, "观众甲");
        TextContent text = new TextContent(content);
        // The room reads the message's type and content from these string extras; type selects how
        // it is handled, such as text, inRoom or refreshProduct.
        text.setStringExtra("type", type);
        text.setStringExtra("content", content);
        JMessageClient.receiveMessage(ConversationType.chatroom, roomId, null, viewer, text);
        // Lets the room's handler run and its chat list update before the caller checks it.
        AppRun.settle(800);
    }

    @Test
    public void aLiveLinkOrTheRouteOpensTheRoomWithItsHostHeaderAndViewers() {
        // A given host from its live link: the stream plays (no pause view), the header, the viewer count
        LivePlayerActivity room = open("https://m.mall.example/live/8002", null).get();
        // The number at the end of the live link arrives as the staffId of the host lookup.
        assertEquals("8002", server.last("/imservice/api/live/getLiveHostByStaffId/v1").param("staffId"));
        assertEquals(View.GONE, room.findViewById(R.id.rl_pause).getVisibility());
        List<String> shown = AppRun.texts(room);
        assertTrue(shown.toString(), shown.contains("家电阿强"));
        assertTrue(shown.toString(), shown.contains("35观看"));
        // Host 8002's room is 20002, and the viewer count is asked for with both the room and the
        // host.
        assertEquals("20002", server.last("/imservice/api/live/getOnlineCount/v1").param("roomId"));
        assertEquals("8002", server.last("/imservice/api/live/getOnlineCount/v1").param("staffId"));
        // the user is in the room's chat room
        assertTrue(JMessageClient.room(20002).getMembers().contains("n_user_10086"));

        // staffId 0 (the route with no host): the first host that is live
        LivePlayerActivity first = open("livePlayer", null).get();
        // With no host given, the host list is asked for with status 2 and the first entry is
        // shown.
        assertEquals("2", server.last("/imservice/api/live/getLiveHostList/v1").param("status"));
        assertTrue(AppRun.texts(first).contains("数码小美"));
        assertTrue(AppRun.texts(first).contains("12观看"));
        assertTrue(AppRun.texts(first).contains("2条公告"));

        // a host who is not live: the pause view, no stream, no chat bar
        LivePlayerActivity off = open("livePlayer", 8003).get();
        // A host who is not live gets the pause view and no chat bar.
        assertEquals(View.VISIBLE, off.findViewById(R.id.rl_pause).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void followAndUnfollowTheAnchor() {
        LivePlayerActivity room = open("https://m.mall.example/live/8001", null).get();
        TextView follow = room.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_follow).getVisibility());
        assertEquals("关注", follow.getText().toString());

        room.findViewById(R.id.ll_follow).performClick();
        AppRun.settle(800);
        assertEquals("已关注", follow.getText().toString());
        assertTrue(ShadowToast.showedToast("关注成功"));
        // Following writes the user's id into host 8001's fans in the server data.
        assertTrue(host(8001).getJSONArray("fans").contains("10086"));

        // unfollowing asks first
        room.findViewById(R.id.ll_follow).performClick();
        // Unfollowing only asks; nothing changes until the positive button is pressed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要取消关注主播么", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(800);
        assertEquals("关注", follow.getText().toString());
        assertFalse(host(8001).getJSONArray("fans").contains("10086"));
    }

    /**
     * Finds a host's record in the server data by staffId and fails the test with that id if none
     * matches.
     */
    private JSONObject host(int staffId) {
        for (Object o : server.data.getJSONArray("liveHosts")) {
            if (((JSONObject) o).getIntValue("staffId") == staffId) return (JSONObject) o;
        }
        throw new AssertionError(staffId);
    }

    @Test
    public void roomChatEntersSendsShowsViewersAndBatchesLikes() {
        LivePlayerActivity room = open("https://m.mall.example/live/8001", null).get();
        // entering: the chat bar, the enter message sent to the room, the pinned notice shown
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_bottom).getVisibility());
        // The first message in room 20001 is the one sent on entering, typed inRoom.
        Message enter = room("20001").getAllMessage().get(0);
        assertEquals("inRoom", enter.getContent().getStringExtra("type"));
        // The first chat row is the pinned notice.
        assertTrue(chat(room).toString(), chat(room).get(0).endsWith("今晚8点新品首发，下单立减"));

        // typing more than 30 characters is cut to 30, with a notice
        EditText input = room.findViewById(R.id.et_input);
        // This text is 33 characters: three runs of ten plus three more, so 30 remain after the
        // cut.
        input.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来");
        assertEquals(30, input.getText().length());
        input.setText("主播好，这款手机有现货吗");
        // The send action on the keyboard sends the text, with no button press.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRun.settle(500);
        Message sent = room("20001").getLatestMessage();
        assertEquals("主播好，这款手机有现货吗", sent.getContent().getStringExtra("content"));
        assertEquals("text", sent.getContent().getStringExtra("type"));
        // A successful send empties the input.
        assertEquals("", input.getText().toString());
        assertTrue(chat(room).get(chat(room).size() - 1).endsWith("主播好，这款手机有现货吗"));

        // a viewer's message shows; a viewer entering raises the count (12 -> 14) and is not listed
        viewerSays("20001", "text", "我也想要");
        // Viewer rows read as the display name, a space, then the content.
        assertEquals("观众甲 我也想要", chat(room).get(chat(room).size() - 1));
        viewerSays("20001", "inRoom", "");
        assertTrue(AppRun.texts(room).contains("14观看"));
        // An inRoom message adds no row, so the last row is still the viewer's text.
        assertEquals("观众甲 我也想要", chat(room).get(chat(room).size() - 1));
        // the anchor refreshes the products: the list is fetched again
        int fetched = count("/web/api/live/getLiveProduct/v1");
        viewerSays("20001", "refreshProduct", "");
        assertEquals(fetched + 1, count("/web/api/live/getLiveProduct/v1"));

        // likes while the heart is held are counted and sent as a "clickLike" batch with the count
        View like = room.findViewById(R.id.iv_like);
        long t = SystemClock.uptimeMillis();
        // Holding the heart for 700 ms of looper time makes the room count taps while it is held.
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppRun.settle(700);
        like.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.settle(1500);
        // Sums the counts of every clickLike message, since one hold may be sent in several
        // batches.
        int batches = 0, likes = 0;
        for (Message m : room("20001").getAllMessage()) {
            if (!"clickLike".equals(m.getContent().getStringExtra("type"))) continue;
            batches++;
            likes += Integer.parseInt(m.getContent().getStringExtra("content"));
        }
        // each batch is sent 2 s after the last tick (on a slow machine a hold may split into several)
        assertTrue(batches + " batches of " + likes, batches >= 1 && likes >= batches);
        // The room lists the user's own batch as a gift line with the count.
        assertTrue(chat(room).get(chat(room).size() - 1).matches("n_user_10086 送出了\\d+个赞"));
    }

    private int count(String path) {
        int n = 0;
        for (ShopServer.Call c : server.calls) if (c.path.equals(path)) n++;
        return n;
    }

    @Test
    public void productsCouponsAndNoticesOfTheRoom() {
        LivePlayerActivity room = open("https://m.mall.example/live/8001", null).get();
        // The product being presented (the first) shows in the banner
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_current_product).getVisibility());
        // The banner shows the first product's name and price.
        assertEquals("旗舰手机 Pro ", ((TextView) room.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("¥5999", ((TextView) room.findViewById(R.id.tv_product_price)).getText().toString());
        // the product sheet: all products, the unreleased price, the link to more
        room.findViewById(R.id.iv_live_cart).performClick();
        // The sheet lists its total in the header, a price not yet released and a link to more.
        List<String> products = texts(sheet().getWindow().getDecorView());
        assertTrue(products.toString(), products.contains("全部商品(3)"));
        assertTrue(products.toString(), products.contains("¥待发布"));
        assertTrue(products.toString(), products.contains("更多"));
        assertTrue(products.toString(), products.contains("直播价"));
        // sheet() returns the same latest dialog, so this closes the product sheet.
        sheet().dismiss();

        // Coupons: one to claim, one gone; claiming it marks it claimed and takes it from the stock
        room.findViewById(R.id.iv_live_coupon).performClick();
        Dialog coupons = sheet();
        List<String> shown = texts(coupons.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("手机直播券"));
        RecyclerView list = coupons.findViewById(R.id.rv_coupon_list);
        // The claim button of the first coupon; the second coupon has none as it is gone.
        View claim = list.getChildAt(0).findViewById(R.id.tv_ilcl_buy);
        assertEquals(View.VISIBLE, claim.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_ilcl_buy).getVisibility());
        claim.performClick();
        AppRun.settle(1000);
        // Claiming sends the coupon's rule code to the server.
        assertEquals("LIVE50", server.last("/web/api/products/sendCouponCode/v1").param("ruleCode"));
        assertTrue(ShadowToast.showedToast("领取成功"));
        JSONObject coupon = host(8001).getJSONArray("coupons").getJSONObject(0);
        // After the claim the coupon's stock in the server data reads 4 and lists the user as a
        // claimant.
        assertEquals(4, coupon.getIntValue("stock"));
        assertTrue(coupon.getJSONArray("claimedBy").contains("10086"));
        // The first row swaps its claim button for the claimed mark.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_ilcl_buy).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_ilcl_state).getVisibility());
        coupons.dismiss();

        // The notice board
        assertTrue(AppRun.texts(room).contains("2条公告"));
        room.findViewById(R.id.ll_notice).performClick();
        List<String> notices = texts(sheet().getWindow().getDecorView());
        assertTrue(notices.toString(), notices.contains("全部公告(2)"));
        assertTrue(notices.toString(), notices.contains("新品首发"));
    }

    @Test
    public void shareWithASnapshotAndTheFloatingPlayerWhenLeaving() {
        ActivityController<LivePlayerActivity> controller = open("https://m.mall.example/live/8001", null);
        LivePlayerActivity room = controller.get();
        // Sharing: a snapshot of the player saved as a JPG, handed to the share screen with the room's link
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Sharing starts the share screen with a ShareData extra, the room's link and a title
        // built from the host's name.
        room.findViewById(R.id.iv_share).performClick();
        AppRun.settle(300);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        ShareData data = (ShareData) share.getSerializableExtra("data");
        assertEquals("https://m.mall.example/live/8001", data.getUrl());
        assertEquals("我在看《数码小美》的直播，太精彩了！", data.getTitle());
        // The image path points to a JPG written from the player, so a non-empty file shows the
        // snapshot was saved.
        assertTrue(new File(data.getImagerUrl()).length() > 0);
        // back from sharing: no floating window
        controller.pause().resume();
        AppRun.settle(1000);
        assertEquals(null, FloatWindow.get(FloatPlayerView.TAG));

        // Leaving for a product: the floating player asks for the overlay permission; the user grants it
        room.findViewById(R.id.rl_current_product).performClick();
        controller.pause();
        // the product screen and the permission request, in the order the app starts them
        Activity product = null, ask = null;
        // Collects up to 50 steps of 100 ms until both screens started, in whatever order; intents
        // without a component are skipped.
        for (int i = 0; i < 50 && (product == null || ask == null); i++) {
            AppRun.settle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) continue;
            if (next.getComponent().getClassName().equals(FloatActivity.class.getName())) ask = AppRun.start(next);
            else product = AppRun.start(next);
        }
        assertNotNull(product);
        assertNotNull(ask);
        // The permission screen asks the system overlay settings for a result.
        Intent settings = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Granting overlays and returning RESULT_OK lets the floating window show.
        shadowOf(ask).receiveResult(settings, Activity.RESULT_OK, null);
        AppRun.settle(500);
        // the stream goes on in a floating window over the product
        IFloatWindowImpl window = (IFloatWindowImpl) FloatWindow.get(FloatPlayerView.TAG);
        assertTrue(window.isShowing());
        FloatPlayerView player = (FloatPlayerView) window.getView();
        assertTrue(player.isPlaying());
        assertNotNull(player.getWindowToken());
        // a drag moves the window and, let go, it slides to the nearer side; it is no tap on the player
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) player.getLayoutParams();
        // half is half the screen width; moving the finger left by half and down by 200 px is a
        // drag, not a tap.
        int x0 = at.x, y0 = at.y, half = player.getResources().getDisplayMetrics().widthPixels / 2;
        long t = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 + 10, y0 + 10, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x0 + 10 - half, y0 + 210, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x0 + 10 - half, y0 + 210, 0));
        // y follows the finger at once: a 200 px move from y0+10 to y0+210 sets y0+200.
        assertEquals(y0 + 200, at.y);
        AppRun.settle(800);
        // After the release the window slides to the nearer side, here the left edge at x 0.
        assertEquals(0, at.x);
        assertTrue(player.isPlaying());
        // back in the room the window is hidden, and leaving the room closes it
        controller.resume();
        AppRun.settle(500);
        assertFalse(window.isShowing());
        assertFalse(player.isPlaying());
        // Destroying the room closes the window, so nothing stays registered under the tag.
        controller.pause().stop().destroy();
        assertEquals(null, FloatWindow.get(FloatPlayerView.TAG));
    }
}
