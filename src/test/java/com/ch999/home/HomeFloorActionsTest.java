package com.ch999.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ch999.home.Adapter.HomeStyleListAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Presenter.HomePresenter;
import com.ch999.home.View.Dialog.AdvDialog;
import com.ch999.home.holder.OrderContentHolder;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.UserData;
import com.gardevex.mylib.utils.SharePrefUtil;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import config.PreferencesProcess;
import shopserver.ShopServer;

/** Actions on the home tab's floors, from the launcher, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFloorActionsTest {
    private static final String FLASH_SALE_TAB = "1002";
    private static final String BARGAIN_TAB = "1176409481092153345";
    private static final String HOME_TAB = "1001";
    private static final long DAY = 24 * 3600_000L;

    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        // static in the app, so it would carry another test's extras over (one per process on a device)
        HomePresenter.canRequestSpecial = true;
    }

    /** Starts the app from its launcher; what the start itself opened (city picker, upgrade) is set aside. */
    private void start() {
        main = AppRun.launch();
        AppRun.settle(1500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Starts the app again, as a new process does: the app's static home state starts afresh. */
    private void restart() {
        HomePresenter.canRequestSpecial = true;
        start();
    }

    private void logIn() {
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).saveInfo(user);
    }

    /** Selects the home tab of this label and returns its floor list (the list carries the label id as tag). */
    private RecyclerView tab(String labelId) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (labelId.equals(adapter.getItem(i).getArguments().getString("id"))) pager.setCurrentItem(i);
        }
        AppRun.settle(1500);
        return main.getWindow().getDecorView().findViewWithTag(labelId);
    }

    /**
     * The view of the first floor of this style, scrolled into the list (the list may still be taking in its
     * extras); null when the list lays out nothing of it: a floor of no height at the end is not laid out.
     */
    private View floor(RecyclerView list, int style) {
        for (int attempt = 0; attempt < 10; attempt++) {
            List<HomeStyleBean> floors = ((HomeStyleListAdapter) list.getAdapter()).getData();
            for (int i = 0; i < floors.size(); i++) {
                if (floors.get(i).style != style) continue;
                list.scrollToPosition(i);
                AppRun.settle(300);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null) return holder.itemView;
                break;
            }
        }
        return null;
    }

    private static int height(View view) {
        return view == null ? 0 : view.getHeight();
    }

    /** Taps the view as a finger does: the tap goes to the innermost clickable view around it. */
    private static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The shown views with this id under root, in layout order. */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The n-th shown TextView with this text under root. */
    private static TextView text(View root, String text, int n) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found.size() > n ? found.get(n) : null;
    }

    private static void collect(View view, String text, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /** Whether a dialog or toast shown so far had these texts (the app's toasts are dialogs over an activity). */
    private static boolean shownMessage(String... texts) {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) textsOf(d.getWindow().getDecorView(), out);
        for (String text : texts) {
            if (!out.contains(text) && !ShadowToast.showedToast(text)) return false;
        }
        return true;
    }

    private static void textsOf(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textsOf(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static Dialog lastDialog(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) found = d;
        return found;
    }

    private static int shown(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) n++;
        return n;
    }

    /** The route or link of the next screen the app started: a link the router does not map opens in the web view. */
    private static String opened() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        String web = intent.getStringExtra("pathUrl");
        return web != null ? URLDecoder.decode(web, "UTF-8") : intent.getStringExtra(Routers.KEY_RAW_URL);
    }

    @Test
    public void flashSaleRemindAsksForAPhoneAndSendsAGoodOne() {
        start();
        View sale = floor(tab(FLASH_SALE_TAB), 5);
        tap(text(sale, "明日10:00", 0));                      // tomorrow's session has not started
        AppRun.settle(300);
        tap(text(sale, "提醒我", 0));
        Dialog notify = lastDialog(com.ch999.jiujibase.view.NotifyDialog.class);
        assertNotNull(notify);
        assertTrue(notify.isShowing());
        EditText phone = notify.findViewById(com.ch999.baseres.R.id.et_phone);
        assertEquals("", phone.getText().toString());         // logged out: nothing to prefill

        notify.findViewById(com.ch999.baseres.R.id.tv_ok).performClick();
        AppRun.settle(500);
        assertTrue(shownMessage("请输入正确的手机号码"));
        assertTrue(notify.isShowing());
        assertNull(server.last("/web/api/querecord/remindSnap/v1"));

        phone.setText("13900000002");
        notify.findViewById(com.ch999.baseres.R.id.tv_ok).performClick();
        AppRun.settle(1500);
        ShopServer.Call call = server.last("/web/api/querecord/remindSnap/v1");
        assertEquals("507", call.param("id"));
        assertEquals("13900000002", call.param("phone"));
        assertFalse(notify.isShowing());
        assertTrue(shownMessage("设置成功，开抢前会短信通知您"));
    }

    @Test
    public void startBargainNeedsALoginThenFollowsTheServersAnswer() throws Exception {
        start();
        RecyclerView list = tab(BARGAIN_TAB);
        views(floor(list, 23), R.id.tv_button).get(0).performClick();
        AppRun.settle(300);
        assertTrue(opened().endsWith("acount/login"));
        assertNull(server.last("/web/api/bargainMagage/checkBargain/v2"));

        logIn();
        // a bargain the user has already started: its page opens
        views(floor(list, 23), R.id.tv_button).get(0).performClick();
        AppRun.settle(1500);
        assertEquals("3001", server.last("/web/api/bargainMagage/checkBargain/v2").param("configId"));
        assertEquals("https://m.mall.example/cutprice/mycut/3001", opened());

        // a new one with a notice: the server's dialog, whose confirm opens the bargain
        views(floor(list, 23), R.id.tv_button).get(1).performClick();
        AppRun.settle(1500);
        assertEquals("3002", server.last("/web/api/bargainMagage/checkBargain/v2").param("configId"));
        assertTrue(shownMessage("砍价须知", "砍价成功后请在24小时内下单，超时将失效"));
        text(lastDialog(Dialog.class).getWindow().getDecorView(), "去砍价", 0).performClick();
        AppRun.settle(300);
        assertEquals("https://m.mall.example/cutprice/detail/3002", opened());

        // sold out: the server's message
        views(floor(list, 23), R.id.tv_button).get(2).performClick();
        AppRun.settle(1500);
        assertEquals("3003", server.last("/web/api/bargainMagage/checkBargain/v2").param("configId"));
        assertTrue(shownMessage("商品已被抢光，看看其他商品吧"));
        assertNull(opened());

        // the next start, logged in: the user's running bargain shows above the offers
        restart();
        View mine = floor(tab(BARGAIN_TAB), HomeStyleBean.STYLE_BARGAIN_ING);
        assertTrue(AppRun.texts(mine).toString(), AppRun.texts(mine).contains("继续砍价"));
    }

    @Test
    public void popupAdvertFollowsItsFrequencyRules() throws Exception {
        String link = server.data.getJSONObject("home").getJSONObject("popUp").getString("link");
        start();                                              // the first start: never
        assertEquals(0, shown(AdvDialog.class));

        restart();                                            // the second start, a new link: shown once
        assertEquals(1, shown(AdvDialog.class));
        Dialog adv = lastDialog(AdvDialog.class);
        assertTrue(adv.isShowing());
        assertEquals(link, PreferencesProcess.getString(AdvDialog.ADV_LINK, ""));

        adv.findViewById(R.id.imb_close_adv).performClick();  // closed: not again within a day
        assertFalse(adv.isShowing());
        restart();
        assertEquals(1, shown(AdvDialog.class));

        long closed = PreferencesProcess.getLong(AdvDialog.EXIT_TIME, 0);
        PreferencesProcess.putLong(AdvDialog.EXIT_TIME, closed - DAY - 60_000);
        restart();                                            // a day after closing: again
        assertEquals(2, shown(AdvDialog.class));

        lastDialog(AdvDialog.class).findViewById(R.id.iv_adv).performClick();
        AppRun.settle(300);
        assertEquals(link, opened());
        restart();                                            // opened: not again for this link
        assertEquals(2, shown(AdvDialog.class));
    }

    @Test
    public void orderAlertShowsTheOrderAndStaysClosedForThreeDays() {
        start();
        logIn();
        restart();
        View alert = floor(tab(HOME_TAB), 14);
        assertTrue(alert.getHeight() > 0);
        assertNotNull(text(alert, "物流提醒", 0));
        assertNotNull(text(alert, "快件已到达【昆明转运中心】，正在派送途中", 0));
        assertNotNull(text(alert, "运输中", 0));
        assertEquals(60, ((SeekBar) alert.findViewById(R.id.progressBar)).getProgress());

        alert.findViewById(R.id.img_close_order).performClick();
        AppRun.settle(300);
        assertEquals(0, height(floor(tab(HOME_TAB), 14)));
        restart();                                            // closed: not shown on the next start
        assertEquals(0, height(floor(tab(HOME_TAB), 14)));

        long closed = SharePrefUtil.getLong(OrderContentHolder.COLSE_SYTLE);
        SharePrefUtil.putLong(OrderContentHolder.COLSE_SYTLE, closed - 3 * DAY - 60_000);
        restart();
        alert = floor(tab(HOME_TAB), 14);                     // three days on: shown again
        assertTrue(height(alert) > 0);
        assertNotNull(text(alert, "物流提醒", 0));
    }
}
