/*
 * Tests ProductDetailActivity against the test ShopServer, opening it through product links routed
 * from the launcher's main screen. The helpers tap a view and wait, find the newest showing dialog
 * or the last one shown, pick list entries by text, and drain the queue of started intents down to
 * the last one, so each check sees only what the latest action opened. The tests cover the detail
 * and its reviews, a city's stock and delivery, the spec, count and service sheet and the cart,
 * favourites, chat, share, coupon, trend, instalment and buy now, every sale state's bottom
 * button, the 3D and unboxing views, the web links, and unknown or non-numeric ids. State changes
 * are checked in server.data and in the server's recorded calls.
 */
package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.util.UserData;

import com.ch999.product.View.activity.ProductDetailActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** The detail page from a product link: a product the server has, an unknown one, a link with no id. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * The cached detail request, which is made even for a product the server does not know.
     */
    private static final String STATIC = "/web/api/sc/products/getDetailStatic/v3";
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
    }

    private static void logIn() {
        UserData user = JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class);
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).saveInfo(user);
    }

    /** The newest dialog that is showing. */
    private static Dialog shown() {
        // Dismissed dialogs stay in the shown list, so it walks back from the newest and returns
        // the first one still showing. Sheets opened over another dialog are found this way.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        throw new AssertionError("no dialog shows");
    }

    private static View tap(Activity activity, int id) {
        return tap(activity.getWindow().getDecorView(), id);
    }

    /**
     * Asserts that the click was handled, which fails when the view has no click listener, then
     * waits 800 ms for the result.
     */
    private static View tap(View root, int id) {
        View v = root.findViewById(id);
        assertTrue(v.performClick());
        AppRun.settle(800);
        return v;
    }

    /** The route the app asked to open last (as the intent's data or its raw url). */
    private static Intent nextStarted() {
        // Waits, then drains every queued started intent and keeps the last one. Earlier intents
        // are dropped, and null comes back when nothing started since the last drain.
        AppRun.settle(500);
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) intent = i;
        return intent;
    }

    /**
     * Routes the link from the main screen and fails unless the detail page opens. The 1500 ms
     * wait covers both detail requests.
     */
    private Activity open(String link) {
        new MDRouters.Builder().build(link).create(main).go();
        Activity detail = AppRun.follow(3000);
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailActivity);
        AppRun.settle(1500);
        return detail;
    }

    @Test
    public void aProductLinkShowsTheProductsDetail() {
        Activity detail = open("https://m.iteng.com/product/68866.html");
        // Both the cached and the uncached detail requests carry the ppid taken from the link.
        assertEquals("68866", server.last(STATIC).param("ppid"));
        assertEquals("68866", server.last("/web/api/nc/products/getDetailNotCache/v1").param("ppid"));
        String name = ((TextView) detail.findViewById(R.id.product_name)).getText().toString();
        assertTrue(name, name.startsWith("Apple iPhone 16 128GB"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("现货　仓库5件 3小时送达"));
        // the gallery's picture comes from the picture host, through the same redirect as the app's requests
        ImageView picture = ((ViewPager) detail.findViewById(R.id.product_image_pager)).getChildAt(0).findViewById(R.id.imageView);
        assertTrue(AppRun.settleUntil(() -> picture.getDrawable() != null, 5000));
        // the comment preview shows the product's first review; it leads to the reviews of its productId
        assertTrue(AppRun.texts(detail).contains("手感很好，拍照清晰"));
        tap(detail, R.id.rl_content);
        assertEquals("6886", server.last("/web/api/nc/products/proComments/v1").param("productId"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("全部\n(22)"));
    }

    /** The texts of the newest showing dialog (a sheet, or a message shown as a dialog). */
    private static List<String> dialogTexts() {
        return AppRun.texts(shown().getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, showing or gone (a message shown for a while). */
    private static String lastMessage() {
        // Uses the latest dialog even after it is dismissed, because short messages are shown as
        // dialogs that close by themselves.
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /** Taps the entry of a list whose text starts with the name. */
    private static void pick(ViewGroup list, int textId, String name) {
        // Rows are either TextViews themselves or hold a title with textId. Passing 0, as the
        // service row does, works only when the rows are TextViews, since then the id is not used.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row instanceof TextView ? (TextView) row : row.findViewById(textId);
            if (title != null && title.getText().toString().startsWith(name)) {
                // Clicks the title, and falls back to the row when the title has no listener
                // (performClick returns false). This covers lists that handle clicks on either
                // level.
                assertTrue(title.performClick() || list.getChildAt(i).performClick());
                AppRun.settle(800);
                return;
            }
        }
        throw new AssertionError(name + " not in " + AppRun.texts(list) + " of " + list.getChildCount() + " " + dialogTexts());
    }

    /** Another city's stock and delivery; spec, count (with its limit), service; add to cart; the cart. */
    @Test
    public void aCitysStockThenSpecCountAndServiceGoToTheCart() {
        // Logged in so that the delivery address and the cart belong to user 10086.
        logIn();
        Activity detail = open("https://m.iteng.com/product/68866.html");
        View deliver = detail.findViewById(R.id.deliver);
        assertTrue(AppRun.texts(deliver).toString(), AppRun.texts(deliver).contains("现货 仓库5件 3小时送达"));
        assertTrue(AppRun.texts(deliver).contains("云南省昆明市五华区青年路100号"));

        // The stores of the county with their stock, and the nearest one's page
        assertTrue(((ViewGroup) detail.findViewById(R.id.stock).findViewById(R.id.detail)).getChildAt(0).performClick());
        AppRun.settle(800);
        RecyclerView stores = shown().getWindow().getDecorView().findViewById(R.id.list);
        // The store sheet's texts are taken from the list's parent so that its title is included,
        // with the close label removed. Each store is listed with its stock.
        assertEquals("[门店库存, 昆明南屏街店, [有货], 昆明西山店, [有货]]", AppRun.texts((View) stores.getParent()).toString().replace(", 关闭", ""));
        assertTrue(stores.getChildAt(0).performClick());
        // A store row opens the store page with the extra "id", while the nearest-shop row passes
        // the same store as "shopId".
        Intent page = nextStarted();
        assertTrue(page.getComponent().getClassName().endsWith("ShopPositionIntroduceActivity"));
        assertEquals("1", page.getStringExtra("id"));
        shown().dismiss();
        tap(detail.findViewById(R.id.nearShop), R.id.detail);
        Intent store = nextStarted();
        assertTrue(store.getComponent().getClassName().endsWith("ShopPositionIntroduceActivity"));
        assertEquals("1", store.getStringExtra("shopId"));

        tap(deliver, R.id.detail);
        tap(shown().getWindow().getDecorView(), R.id.btn_set_addr);
        // the picker opens at the districts of 昆明市: back to the cities of 云南省
        tap(shown().getWindow().getDecorView(), R.id.ll2);
        for (String place : new String[]{"曲靖市", "麒麟区"}) {
            pick(shown().getWindow().getDecorView().findViewById(R.id.rv), R.id.city_title, place);
        }
        AppRun.settle(1500);
        // The new district is sent as cityId on a fresh uncached detail request, and the delivery
        // line changes to match.
        assertEquals("530302", server.last("/web/api/nc/products/getDetailNotCache/v1").param("cityId"));
        assertTrue(AppRun.texts(deliver).toString(), AppRun.texts(deliver).contains("现货 仓库5件 预计2天送达"));

        tap(detail, R.id.add_to_cart);
        View sheet = shown().getWindow().getDecorView();
        assertTrue(AppRun.texts(sheet).contains("已选：128GB"));
        ViewGroup versions = sheet.findViewById(R.id.afl);
        // Choosing another version reloads the detail for its own ppid, 68867.
        pick(versions, R.id.tv_item_title, "256GB");
        AppRun.settle(1500);
        assertEquals("68867", server.last("/web/api/nc/products/getDetailNotCache/v1").param("ppid"));
        // The count starts at 1, and five adds would make 6. The limit of 5 stops it at 5 and
        // shows the limit message, and one reduce then leaves 4, the count sent to the cart.
        for (int i = 0; i < 5; i++) tap(sheet, R.id.count_add);
        assertEquals("[该商品每个用户限购5件]", lastMessage());
        assertEquals("5", ((TextView) sheet.findViewById(R.id.count)).getText().toString());
        tap(sheet, R.id.count_reduce);
        // The service entries are matched by text prefix, and the picked service is sent as
        // jiujiServices 80101.
        pick(sheet.findViewById(R.id.fl), 0, "一年碎屏保");
        tap(sheet, R.id.deal);
        AppRun.settle(1500);
        // The add-to-cart call carries the chosen version, the count of 4, the service and
        // sourceType 0.
        ShopServer.Call add = server.last("/web/api/tmpBasket/buy/v2");
        assertEquals("68867", add.param("ppid"));
        assertEquals("4", add.param("count"));
        assertEquals("80101", add.param("jiujiServices"));
        assertEquals("0", add.param("sourceType"));
        // The newest basket in the server holds the chosen version, which shows the add was stored
        // and not only sent.
        JSONObject basket = server.array("cartBaskets").getJSONObject(server.array("cartBaskets").size() - 1);
        assertEquals("68867", basket.getString("ppid"));
        ViewGroup badge = (ViewGroup) detail.findViewById(R.id.tv_badgeview).getParent();
        // The cart badge's number is the second child of the badge's parent, and it shows the 4
        // just added.
        assertEquals("4", ((TextView) badge.getChildAt(1)).getText().toString());

        tap(detail, R.id.cart);
        Intent cart = nextStarted();
        // The cart button opens LoadFragment with type "2" and does not open a cart activity
        // directly.
        assertEquals("2", cart.getStringExtra("type"));
        assertTrue(String.valueOf(cart.getComponent()), cart.getComponent().getClassName().endsWith("LoadFragment"));
        // the cart prices the line with the service picked here
        main.findViewById(ch999.app.UI.R.id.tab_cart).performClick();
        AppRun.settle(1500);
        List<String> lines = AppRun.texts(main);
        assertTrue(lines.toString(), lines.contains("Apple iPhone 16 256GB"));
    }

    /**
     * Favourite (logged out asks to log in; off and on), customer service, share,
     * the coupon (twice), the instalment sheet, buy now: from the detail's bars and rows.
     */
    @Test
    public void favouriteServiceShareCouponInstalmentAndBuyNow() {
        Activity detail = open("https://m.iteng.com/product/68866.html");
        tap(detail, R.id.customer_fav);
        // When logged out, the favourite button opens the login page and does not change the
        // favourite.
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        logIn();
        // The detail is opened again after logIn because the favourite state is read when the page
        // loads; the server already lists 68866 for this user.
        detail = open("https://m.iteng.com/product/68866.html");
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        // Each tap toggles the favourite: off with a message, then on again, and the server's list
        // for 10086 holds 68866 at the end.
        tap(detail, R.id.customer_fav);
        assertEquals("[已取消收藏]", lastMessage());
        assertEquals("收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        tap(detail, R.id.customer_fav);
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        assertTrue(server.data.getJSONObject("userFavorites").getJSONArray("10086").toString().contains("\"68866\""));

        tap(detail, R.id.customer_service);
        Intent chat = nextStarted();
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        assertEquals("68866", chat.getStringExtra("fromId"));
        assertEquals("product", chat.getStringExtra("fromType"));
        // The chat gets the product as fromId and fromType, and the productInfo string ends with
        // the name, the price 5999 and the ppid.
        assertTrue(chat.getStringExtra("productInfo"), chat.getStringExtra("productInfo").endsWith("|Apple iPhone 16128GB|5999|68866"));

        // The share button sits in the first child of toolbar1, so the tap is made from there.
        tap(((ViewGroup) detail.findViewById(R.id.toolbar1)).getChildAt(0), R.id.share);
        Intent share = nextStarted();
        ShareData data = (ShareData) share.getSerializableExtra("data");
        assertEquals("¥5999元 | Apple iPhone 16 128GB", data.getTitle());
        assertEquals("https://m.shop.example/product/68866", data.getUrl());

        View coupon = (View) detail.findViewById(R.id.discount).getParent();
        // The clickable coupon row is the parent of the discount view. The first tap claims the
        // coupon, and the second gets the already-claimed message from the server.
        assertTrue(coupon.performClick());
        AppRun.settle(1000);
        assertEquals("优惠码领取成功，现在购买提交订单就可以使用此优惠码啦！", ShadowToast.getTextOfLatestToast());
        assertTrue(coupon.performClick());
        AppRun.settle(1000);
        assertEquals("[您已领取过该优惠码]", lastMessage());

        // The price trend of the product
        tap(detail, R.id.ll_trend);
        // The trend page is a started activity and is followed, so its title can be read.
        Activity trend = AppRun.follow(2000);
        AppRun.settle(1000);
        assertEquals("Apple iPhone 16 128GB 价格走势", ((TextView) trend.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("68866", server.last("/web/api/cc/products/productPriceTrend/v1").param("ppid"));

        tap(detail, R.id.ll_white_bill);
        View sheet = shown().getWindow().getDecorView();
        // The instalment sheet asks for the user's instalment status by member id before it shows
        // the Huabei choices.
        assertEquals("10086", server.last("/api/installment/installmentUser/installmentStatus").param("ch999MemberID"));
        assertEquals("[花呗分期, 查看分期计算器, 花呗分期说明, 免息, 下一步]", AppRun.texts(sheet).toString());
        tap(sheet, R.id.deal);
        AppRun.settle(1000);
        assertEquals("D1", nextStarted().getStringExtra("id"));

        tap(detail, R.id.buy_now);
        // Buy now opens the spec sheet. Its confirm calls the direct-buy path and opens order
        // confirmation of type cart with the id D2 that the server returned.
        tap(shown().getWindow().getDecorView(), R.id.deal);
        AppRun.settle(1000);
        assertEquals("68866", server.last("/web/api/tmpBasket/buy/direct/v1").param("ppid"));
        Intent confirm = nextStarted();
        assertTrue(confirm.getComponent().getClassName().endsWith("CartConfirmOrderActivity"));
        assertEquals("cart", confirm.getStringExtra("type"));
        assertEquals("D2", confirm.getStringExtra("id"));
    }

    /** The detail of a product in its sale state, with its choose sheet opened from the bottom button. */
    private View saleSheet(String link, int button, String label) {
        // Opens the link, checks that the bottom button shows the expected label, taps it, and
        // returns the sheet it opens, so each sale state is checked on both buttons.
        Activity detail = open(link);
        TextView bottom = detail.findViewById(button);
        assertEquals(label, bottom.getText().toString());
        assertTrue(bottom.performClick());
        AppRun.settle(800);
        View sheet = shown().getWindow().getDecorView();
        // The reserve sheet's button can read 立即预约 where the bottom button reads 预约购买, so the
        // replace lets one label check both.
        assertEquals(label, ((TextView) sheet.findViewById(R.id.deal)).getText().toString().replace("立即预约", "预约购买"));
        return sheet;
    }

    /**
     * Arrival notice; deposit reminder and deposit; reserve; notify me (empty
     * refused); limit buy and rush sale: each product's bottom button in its sale state.
     */
    @Test
    public void saleStatesLeadToTheirNoticesOrdersAndReminders() {
        logIn();
        // An arrival-notice product opens the notify page with type 1 and its ppid, with no server
        // call from the sheet.
        tap(saleSheet("https://m.iteng.com/product/68902", R.id.add_to_cart, "到货通知"), R.id.deal);
        Intent notice = nextStarted();
        assertTrue(notice.getComponent().getClassName().endsWith("ProductOnSaleNotifyActivity"));
        assertEquals("1", notice.getStringExtra("type"));
        assertEquals("68902", notice.getStringExtra("ppid"));

        // The deposit reminder is set on the server for the product, and the result is shown in a
        // dialog that names the SMS reminder.
        tap(saleSheet("https://m.iteng.com/product/69013", R.id.add_to_cart, "开抢提醒"), R.id.deal);
        AppRun.settle(1000);
        assertEquals("69013", server.last("/web/api/querecord/addDepositRemind/v1").param("ppid"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("开售前5分钟将短信提醒您支付订金"));
        // A deposit product goes straight to order confirmation of type deposit, using the ppid as
        // the id.
        tap(saleSheet("https://m.iteng.com/product/69012", R.id.add_to_cart, "支付200元订金"), R.id.deal);
        Intent deposit = nextStarted();
        assertTrue(deposit.getComponent().getClassName().endsWith("CartConfirmOrderActivity"));
        assertEquals("69012", deposit.getStringExtra("id"));
        assertEquals("deposit", deposit.getStringExtra("type"));

        // The appointment page is started from the intent that the sheet produced, so its product
        // name can be checked.
        tap(saleSheet("https://m.iteng.com/product/67120", R.id.buy_now, "预约购买"), R.id.deal);
        Intent appointment = nextStarted();
        assertTrue(appointment.getComponent().getClassName().endsWith("ProductAppointmentActivity"));
        assertEquals("67120", appointment.getStringExtra("ppid"));
        List<String> booking = AppRun.texts(AppRun.start(appointment));
        assertTrue(booking.toString(), booking.stream().anyMatch(t -> t.startsWith("OPPO Find X8 12GB+256GB")));

        tap(saleSheet("https://m.iteng.com/product/66100", R.id.buy_now, "抢购预约"), R.id.deal);
        View notify = shown().getWindow().getDecorView();
        ((TextView) notify.findViewById(com.ch999.baseres.R.id.et_phone)).setText("");
        // An empty phone number is refused with a toast before any request; the null from last
        // shows that no remindSnap call was made.
        tap(notify, com.ch999.baseres.R.id.tv_ok);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last("/web/api/querecord/remindSnap/v1"));
        ((TextView) notify.findViewById(com.ch999.baseres.R.id.et_phone)).setText("13800000001");
        tap(notify, com.ch999.baseres.R.id.tv_ok);
        AppRun.settle(1000);
        // A valid number sends the snap reminder with the sale's id 501.
        assertEquals("501", server.last("/web/api/querecord/remindSnap/v1").param("id"));
        assertEquals("设置成功，开抢前5分钟将短信提醒您", ShadowToast.getTextOfLatestToast());

        tap(saleSheet("https://m.iteng.com/product/66200", R.id.buy_now, "立即抢购"), R.id.deal);
        AppRun.settle(1000);
        // A limit-buy product calls the rush path with its qid 502 and opens confirmation with the
        // id 8001 that the server returned.
        assertEquals("502", server.last("/rush.aspx").param("qid"));
        Intent limit = nextStarted();
        assertTrue(limit.getComponent().getClassName().endsWith("CartConfirmOrderActivity"));
        assertEquals("8001", limit.getStringExtra("id"));

        tap(saleSheet("https://m.iteng.com/product/rush/66300/9001", R.id.buy_now, "立即抢购"), R.id.deal);
        AppRun.settle(1000);
        // The rush link carries the sale id 9001 in its path, and it is sent as the rush id. The
        // record at index 1 is the one this rush created, and its recordId becomes the
        // confirmation id.
        assertEquals("9001", server.last("/web/api/rushSale/rush/v2").param("id"));
        Intent rush = nextStarted();
        assertTrue(rush.getComponent().getClassName().endsWith("CartConfirmOrderActivity"));
        assertEquals("rush", rush.getStringExtra("type"));
        JSONObject record = server.array("productRushRecords").getJSONObject(1);
        assertEquals("9001", record.getString("qid"));
        assertEquals(record.getString("recordId"), rush.getStringExtra("id"));
    }

    /** The 3D view (a drag steps its frames) and the unboxing demo with its landscape toggle. */
    @Test
    public void threeDViewStepsByDragAndTheUnboxingDemoTurnsLandscape() {
        Activity detail = open("https://m.iteng.com/product/68866.html");
        // The 3D view is started from an intent with the title and three pictures, and each
        // picture becomes a frame in rl.
        tap(detail, R.id.ll_3dView);
        Intent intent = nextStarted();
        assertEquals("3D视图", intent.getStringExtra("title"));
        assertEquals(3, intent.getStringArrayListExtra("pics").size());
        Activity threeD = AppRun.start(intent);
        assertTrue(AppRun.texts(threeD).toString(), AppRun.texts(threeD).contains("3D视图"));
        // The 3D view hides the full-screen button, which only the unboxing demo uses.
        assertEquals(View.GONE, threeD.findViewById(R.id.btn_fullScreen).getVisibility());
        ViewGroup frames = threeD.findViewById(R.id.rl);
        assertEquals(3, frames.getChildCount());
        // a drag to the right shows the next frame, one to the left steps back past the first to the last
        threeD.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        // A move of 50 to the right from the down point steps one frame forward, from frame 0 to
        // frame 1.
        threeD.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 150, 500, 0));
        assertEquals(View.VISIBLE, frames.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, frames.getChildAt(0).getVisibility());
        // Two moves to the left step back from frame 1 to frame 0 and then wrap to frame 2, the
        // last of the three.
        threeD.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 100, 500, 0));
        threeD.onTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_MOVE, 50, 500, 0));
        assertEquals(View.VISIBLE, frames.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, frames.getChildAt(1).getVisibility());

        tap(detail, R.id.ll_open);
        intent = nextStarted();
        assertEquals("开箱演示", intent.getStringExtra("title"));
        Activity unboxing = AppRun.start(intent);
        assertEquals(2, ((ViewGroup) unboxing.findViewById(R.id.rl)).getChildCount());
        // The full-screen button only requests landscape; the test checks the request, not the
        // rotation.
        tap(unboxing, R.id.btn_fullScreen);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, unboxing.getRequestedOrientation());
        // Requesting an orientation does not deliver a configuration change here, so a landscape
        // copy of the current configuration is passed in by hand, which hides the toolbar and
        // shows the full-screen back button.
        android.content.res.Configuration land = new android.content.res.Configuration(unboxing.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        unboxing.onConfigurationChanged(land);
        assertEquals(View.GONE, unboxing.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, unboxing.findViewById(R.id.top_fullscreen_back_img).getVisibility());
        // The full-screen back button requests portrait again.
        tap(unboxing, R.id.top_fullscreen_back_img);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, unboxing.getRequestedOrientation());
    }

    /** The detail's web links: parameter compare, ask everyone, the rank, instalment and trade-in (with its zhkey). */
    @Test
    public void theDetailsLinksOpenTheirWebPages() {
        Activity detail = open("https://m.iteng.com/product/68866.html");
        tap(detail, R.id.ll_contrast);
        Intent compare = nextStarted();
        // pathUrl is URL-encoded in the intent, so it is decoded before it is compared.
        assertEquals("https://m.store.example/product/contrast/68866", Uri.decode(compare.getStringExtra("pathUrl")));
        tap(detail.findViewById(R.id.ll_askeveryone), R.id.ll_allAsk);
        assertEquals("https://m.store.example/product/faq/68866", Uri.decode(nextStarted().getStringExtra("pathUrl")));
        assertEquals("手机热销榜第1名", ((TextView) detail.findViewById(R.id.salesList)).getText().toString());
        tap(detail, R.id.ll_salesList);
        assertEquals("https://m.shop.example/rank/2", Uri.decode(nextStarted().getStringExtra("pathUrl")));

        ViewGroup services = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.support_service)).getChildAt(0);
        // Each support-service row's second child is its link: the first opens instalment for the
        // ppid, and the second opens trade-in.
        assertTrue(((ViewGroup) services.getChildAt(0)).getChildAt(1).performClick());
        assertEquals("https://m.shop.example/goods/fenqi.aspx?pid=68866&tab=1", Uri.decode(nextStarted().getStringExtra("pathUrl")));
        assertTrue(((ViewGroup) services.getChildAt(1)).getChildAt(1).performClick());
        // The trade-in link's zhkey is the device UUID from BaseInfo, in lower case.
        String uuid = BaseInfo.getInstance(RuntimeEnvironment.getApplication()).getInfo().getUUID().toLowerCase();
        assertEquals("https://m.shop.example/trade/huishou.aspx?ppid=68866&zhkey=" + uuid, Uri.decode(nextStarted().getStringExtra("pathUrl")));
    }

    @Test
    public void anUnknownProductShowsNoDetailAndABadIdIsNotFound() {
        // An unknown numeric id is still requested, and the page stays up with an empty product
        // name.
        Activity unknown = open("https://m.iteng.com/product/99999");
        assertEquals("99999", server.last(STATIC).param("ppid"));
        assertEquals("", ((TextView) unknown.findViewById(R.id.product_name)).getText().toString());

        // A non-numeric id shows an alert. Its positive button finishes the page, and no request
        // ever carries that id as ppid.
        Activity bad = open("https://m.iteng.com/product/abc");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("查询不到商品"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertTrue(bad.isFinishing());
        assertFalse(server.calls.stream().anyMatch(c -> "abc".equals(c.param("ppid"))));
    }
}
