/*
 * Sends the broadcasts JPush would deliver to the running app and checks their effects. Received
 * notifications raise the stored message count and post bus events. Opened ones start a screen
 * chosen by the extra's type and value. Custom messages post their own bus events or a local
 * notification. Connection, city and logout changes drive the push alias and tags. setUp launches
 * the app before registering Recorder on the Otto bus, and tearDown unregisters it.
 */
package ch999.app.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.order.OrderActivity;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.github.mzule.activityrouter.router.Routers;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import config.PreferencesProcess;
import shopserver.ShopServer;

/** Push messages received and opened, the push alias and tags, on the running app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private ShopServer server;
    /**
     * Registered only after launch, so events posted during start-up are not recorded.
     */
    private final Recorder recorder = new Recorder();

    /** The bus events that the app posts. */
    public static class Recorder {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onEvent(BusEvent event) {
            // Each event is stored as action, or as action:object when an object is attached, for
            // example 65588:u-77.
            events.add(event.getAction() + (event.getObject() == null ? "" : ":" + event.getObject()));
        }
    }

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        app = RuntimeEnvironment.getApplication();
        BusProvider.getInstance().register(recorder);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(recorder);
    }

    /** The broadcast that JPush sends to the app. */
    private void push(String action, String extra, String message) {
        // The intent is limited to the app's package, and the package name is also added as a
        // category.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        if (message != null) intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        // Every push carries message id m1; the main-page case checks that it is passed on.
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        app.sendBroadcast(intent);
        // 300 ms lets the receiver's work, and any activity it starts, run.
        AppRun.settle(300);
    }

    /** The route that an opened notification asked for (an unmapped one ends in the web view with it). */
    private String openedRoute(String extra) throws Exception {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, null);
        // Takes the started intent, so each openedRoute call consumes exactly the one screen its
        // push caused.
        Intent intent = shadowOf(app).getNextStartedActivity();
        String path = intent.getStringExtra("pathUrl");
        return path != null ? URLDecoder.decode(path, "UTF-8").replace("http://", "iteng://")
                : intent.getStringExtra(Routers.KEY_RAW_URL);
    }

    @Test
    public void aReceivedNotificationCountsAndAnOpenedOneRoutesByType() throws Exception {
        int before = PreferencesProcess.getInt("msgCount", 0);
        // An empty extra object still counts as a received notification.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}", null);
        assertEquals(before + 1, PreferencesProcess.getInt("msgCount", 0));
        // Both events must have been posted; their order is not checked.
        assertTrue(recorder.events.contains("10031") && recorder.events.contains("803"));

        assertEquals("iteng://productDetail", openedRoute("{\"type\":1,\"value\":\"68021\"}"));
        assertEquals("https://m.shop.example/event/618.html", openedRoute("{\"type\":2,\"value\":\"https://m.shop.example/event/618.html\"}"));
        // The prefix of the value picks the screen: 4-5566 goes to refund and 6-0 to gossip.
        assertEquals("iteng://refund", openedRoute("{\"type\":3,\"value\":\"4-5566\"}"));
        assertEquals("iteng://gossip", openedRoute("{\"type\":3,\"value\":\"6-0\"}"));
        // type 3 without a value opens the discover tab; any other type the main page with the push
        Intent discover = openedIntent("{\"type\":3}");
        // Index 2 opens the discover tab.
        assertEquals(2, discover.getIntExtra("index", -1));
        Intent main = openedIntent("{\"type\":9}");
        assertEquals("iteng://main", main.getStringExtra(Routers.KEY_RAW_URL));
        assertEquals("m1", main.getStringExtra(JPushInterface.EXTRA_MSG_ID));
    }

    private Intent openedIntent(String extra) {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra, null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOrderPushOpensThatOrdersDetail() {
        BaseInfo.getInstance(app).saveInfo(com.alibaba.fastjson.JSON.parseObject("{\"data\":\"10086\",\"userinfo\":"
                + "{\"authorization\":\"tok-10086\"},\"extra\":{\"userInfo\":{\"userId\":\"10086\"}}}", com.ch999.util.UserData.class));
        // The value 1-12100018 opens an order screen, and the part after the dash is the order id
        // the detail request sends.
        Activity detail = AppRun.start(openedIntent("{\"type\":3,\"value\":\"1-12100018\"}"));
        assertTrue(String.valueOf(detail), detail instanceof OrderActivity);
        // Waits up to 20 s for the status text, because the detail arrives through a background
        // request.
        assertTrue(AppRun.settleUntil(() -> AppRun.texts(detail).contains("待付款"), 20000));
        assertEquals("12100018", server.last("/web/api/order/detail/v1").param("orderId"));
    }

    @Test
    public void customMessagesPostTheirBusEvents() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"MsgRead\":\"u-77\"}", "read");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"close\":1}", "close");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"input\":true}", "input");
        // An empty MsgRead value posts nothing, so four pushes give only three events.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"MsgRead\":\"\"}", "read");
        // Events appear in the order the pushes were sent.
        assertEquals(List.of("65588:u-77", "65590", "65591:true"), recorder.events);
        // a text message is shown as a local notification
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{}", "customMsg: 您的订单已发货");
        // Exactly one notification exists, so the four earlier pushes posted none.
        assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void aliasAndTagsFollowTheCityAndTheLogOut() {
        // The alias is set beforehand, so clearing it on logout can be seen.
        JPushInterface.alias = "10086";
        // the push service connects; then the city is picked
        Intent connected = new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
        app.sendBroadcast(connected);
        AppRun.settle(200);
        // Changing cityname in BaseInfo is what moves the tags.
        BaseInfo.getInstance(app).update("cityname", "昆明");
        AppRun.settle(300);
        assertTrue(JPushInterface.tags.contains("昆明"));

        JiujiTools.loginOut(app);
        AppRun.settle(300);
        // Logging out clears the alias to an empty string.
        assertEquals("", JPushInterface.alias);
    }
}
