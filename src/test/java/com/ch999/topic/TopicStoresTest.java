/*
 * Walks the store-finder screens on a Robolectric run with a fixed network location and city,
 * checking each screen against the stub shop server's answers and the requests it received. open()
 * starts a route and tap() clicks a view; both drain earlier starts, so the activity they follow
 * is the new one. fragment() finds a fragment through nested managers, list() forces a
 * RecyclerView to lay out its rows, and names() reads store names from them. The first test chains
 * finder, call, parking, map, store page, coupons, photos, reviews and guide from one nearby row.
 * The second checks the purchased-stores route before and after logging in.
 */
package com.ch999.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.view.SearchPictureActivity;
import com.ch999.topic.View.fragment.AMapActivity;
import com.ch999.topic.View.fragment.AlwaysStoreActivity;
import com.ch999.topic.View.fragment.ShopEvaluateActivity;
import com.ch999.topic.View.fragment.ShopPositionFragment;
import com.ch999.topic.View.fragment.TopicAllStoreFragment;
import com.ch999.topic.View.fragment.TopicNearStoreFragment;
import com.ch999.topic.View.page.MapStoresActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.ExtrasActivity;
import shopserver.ShopServer;

/** The store finder, a store's page, its reviews, parking, guide and maps, and the stores the user buys at. */
@RunWith(RobolectricTestRunner.class)
public class TopicStoresTest {
    /**
     * Application context used for BaseInfo, system services and the location manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The fix is set as the network provider's last known location with the current time; the
        // nearby request later carries it, checked only by the prefixes 25.0 and 102.7.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.0410);
        fix.setLongitude(102.7120);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        main = AppRun.launch();
        AppRun.settle(1000);
        // City id and name are stored after the launch has settled; the all-stores request is
        // later expected to carry 530102 in its city header.
        BaseInfo.getInstance(app).update("cityid", "530102");
        BaseInfo.getInstance(app).update("cityname", "昆明市区");
    }

    private void logIn() {
        // Saves a parsed UserData in BaseInfo as user 10086; the purchased-stores route shows the
        // login screen until this has run.
        BaseInfo.getInstance(app).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"t1\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
    }

    /**
     * Null extras become an empty Bundle. The link is the assertion message, so a route that opens
     * nothing names itself, and the settle lets the new screen's requests finish before checks.
     */
    private Activity open(String link, Bundle extras) {
        drop();
        new MDRouters.Builder().bind(extras == null ? new Bundle() : extras).build(link).create(main).go();
        Activity opened = AppRun.follow(3000);
        assertNotNull(link, opened);
        AppRun.settle(1500);
        return opened;
    }

    private static void drop() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * performClick must report a handled click, and the click must start an activity within three
     * seconds.
     */
    private static Activity tap(View view) {
        drop();
        assertTrue(view.performClick());
        Activity opened = AppRun.follow(3000);
        assertNotNull(opened);
        AppRun.settle(1500);
        return opened;
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // The cast requires a FragmentActivity; a fragment not found anywhere fails with its class
        // name.
        T found = fragment(((FragmentActivity) activity).getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    /** The store pages are the near-by fragment's children. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth-first over the manager's fragments, first match wins; only added fragments are
        // searched further, since getChildFragmentManager throws for a fragment that is not
        // attached.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment) {
        // A RecyclerView creates row views only when laid out; measuring it 1080 wide and up to
        // 4000 tall, then laying it out, makes the rows that fit reachable through getChildAt.
        RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Reads the laid-out children in order, so the result follows display order, nearest first on
     * the nearby tab.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.area_name)).getText().toString());
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storesNearAndInTheCityWithTheirPageMapsParkingAndGuide() {
        logIn();
        Activity finder = open("https://m.iteng.com/store", null);

        // nearby (the tab it opens on): the stores within reach of the fix, nearest first, with their distance
        ShopServer.Call near = server.last("/web/api/cityService/nearStore/v1");
        assertTrue(near.param("lat").startsWith("25.0") && near.param("lng").startsWith("102.7"));
        RecyclerView nearList = list(fragment(finder, TopicNearStoreFragment.class));
        assertEquals(List.of("昆明南屏街店", "昆明官渡店", "昆明西山店"), names(nearList));
        assertTrue(((TextView) nearList.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString().matches("image \\d+m"));
        // The finder opens on the nearby tab, which sits at page 1 of the pager.
        assertEquals(1, ((ViewPager) finder.findViewById(R.id.ItemViewFlipper)).getCurrentItem());

        // all: the stores of the city; the small store is labelled
        assertEquals("530102", server.last("/web/api/cityService/store/v1").headers.get("city"));
        RecyclerView allList = list(fragment(finder, TopicAllStoreFragment.class));
        assertEquals(List.of("昆明南屏街店", "昆明西山店"), names(allList));
        assertEquals("小店", ((TextView) allList.getChildAt(1).findViewById(R.id.storetype)).getText().toString());

        // call: the store's number, dialled on confirm
        View first = nearList.getChildAt(0);
        // Tapping the phone raises a confirm dialog whose message is the store's number.
        assertTrue(first.findViewById(R.id.phone).performClick());
        AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0871-63150001", shadowOf(call).getMessage().toString());

        // parking: the car parks near the store, the recommended one marked
        Activity parking = tap(first.findViewById(R.id.park));
        assertTrue(parking instanceof ParkingGuidanceActivity);
        // Parking is fetched for id 1, the store of the first nearby row; two car parks come back
        // and one is named on screen.
        assertEquals("1", server.last("/web/api/area/getShopParkingInfo/v1").param("id"));
        assertEquals("地址：昆明市五华区南屏街88号", text(parking, R.id.title_address));
        RecyclerView parks = parking.findViewById(R.id.recycle_parking);
        assertEquals(2, parks.getAdapter().getItemCount());
        assertTrue(AppRun.texts(parking).contains("南屏街地下停车场"));

        // map: every store of the list on the map, the tapped one current; navigation offers the app's own map
        Activity map = tap(first.findViewById(R.id.map));
        assertTrue(map instanceof MapStoresActivity);
        assertEquals("昆明南屏街店", text(map, R.id.tv_store_name));
        assertEquals("昆明市五华区南屏街88号", text(map, R.id.tv_store_addr));
        map.findViewById(R.id.btn_navigation).performClick();
        AppRun.settle(300);
        // The navigation dialog offers one map app. The queue is drained before picking item 0, so
        // the follow sees the AMapActivity it starts, whose point extra begins with the store's
        // longitude.
        ListView apps = (ListView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.listView_map);
        assertEquals(1, apps.getAdapter().getCount());
        drop();
        apps.performItemClick(null, 0, 0);
        Activity ownMap = AppRun.follow(3000);
        assertTrue(ownMap instanceof AMapActivity);
        assertTrue(ownMap.getIntent().getStringExtra("point").startsWith("102.71"));

        // the store's page: name, distance from the fix, hours, coupons, reviews, buyer photos, history
        Activity page = tap(first);
        assertTrue(page instanceof ShopPositionIntroduceActivity);
        // Detail is fetched for id 1; AppRun.texts collects the page's texts, and the list is the
        // first check's message so a miss shows what was on screen.
        assertEquals("1", server.last("/web/api/area/getShopDetail/v1").param("id"));
        List<String> texts = AppRun.texts(page);
        assertTrue(texts.toString(), texts.contains("昆明南屏街店•KM01"));
        assertTrue(texts.contains("您在本店购买过3件商品"));
        assertTrue(texts.contains("全部评价(4)"));
        assertTrue(texts.contains("全部实拍(2)"));
        assertTrue(texts.contains("满1000减50"));
        assertTrue(texts.contains("升级为旗舰体验店"));

        // a coupon is taken once
        RecyclerView coupons = page.findViewById(R.id.rv_shop_coupons);
        coupons.getChildAt(0).findViewById(R.id.tv_coupon_take).performClick();
        AppRun.settle(800);
        // The stub records each take in topicTakenCoupons, so the count staying 1 after the second
        // tap shows the second tap added nothing.
        assertEquals("KM01-50", server.last("/web/api/products/sendCouponCode/v1").param("ruleCode"));
        assertEquals(1, server.array("topicTakenCoupons").size());
        coupons.getChildAt(0).findViewById(R.id.tv_coupon_take).performClick();
        AppRun.settle(800);
        assertEquals(1, server.array("topicTakenCoupons").size());

        // a buyer photo opens full screen among the photos of the reviews
        RecyclerView album = page.findViewById(R.id.swipe_target);
        // Laid out 400 tall so the first photo view exists to be tapped; the viewer then shows it
        // as 1 of 3, counting the reviews' photos as well.
        album.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        album.layout(0, 0, 1080, 400);
        Activity photos = tap(album.getChildAt(0));
        assertTrue(photos instanceof SearchPictureActivity);
        assertEquals("1/3", text(photos, R.id.count));
        assertEquals("门店实拍，新机到手", text(photos, R.id.content));

        // all reviews of the store
        Activity reviews = tap(page.findViewById(R.id.ll_evaluate_title));
        assertTrue(reviews instanceof ShopEvaluateActivity);
        // Reviews are fetched by the store code, and all four reach the adapter.
        assertEquals("KM01", server.last("/web/api/area/getShopComment/v1").param("areaCode"));
        RecyclerView all = reviews.findViewById(R.id.recycle_evaluation);
        assertEquals(4, all.getAdapter().getItemCount());

        // the guide pages of the store, handed the page's data
        Bundle guide = new Bundle();
        // The guide route is handed the shopdetailData extra the review screen was started with,
        // so it reuses the page's data.
        guide.putSerializable("shopdetailData", (java.io.Serializable) reviews.getIntent().getSerializableExtra("shopdetailData"));
        Activity guidePages = open("ClientShopGuidance", guide);
        assertTrue(guidePages instanceof StoreGuideActivity);
        // The guide pager holds two pages, and the first page's text is shown.
        assertEquals(2, ((ViewPager) guidePages.findViewById(R.id.Ad_ViewFlipper)).getAdapter().getCount());
        assertEquals("一楼：手机体验区", text(guidePages, R.id.content_text));
    }

    @Test
    public void theStoresIBuyAtAskForALoginFirst() {
        Activity login = open("https://m.mall.example/stores/purchased", null);
        // Before logging in, the route lands on the login screen and the store list is never
        // requested.
        assertTrue(login.getClass().getName(), login instanceof com.ch999.user.LoginActivity);
        assertNull(server.last("/web/api/cityService/store/v1"));

        logIn();
        Activity mine = open("https://m.mall.example/stores/purchased", null);
        assertTrue(mine instanceof AlwaysStoreActivity);
        // After logging in, the list request carries showCount 1, and the screen shows the
        // purchase count and two stores.
        assertEquals("1", server.last("/web/api/cityService/store/v1").param("showCount"));
        List<String> texts = AppRun.texts(mine);
        assertTrue(texts.toString(), texts.contains("我在昆明南屏街店共购买了3件商品"));
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
