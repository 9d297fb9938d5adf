/*
 * Covers reviewing an order from its comment route and the staff page reached from the order
 * detail, checking the posted review body, the uploads and the staff requests. withText and
 * dialogTexts are shared with other tests. click asserts that a listener took the tap and then
 * settles, and pick answers the upload sheet by launching the picker it asks for and handing its
 * result back. The review test first writes a PNG and a small file to the public pictures and
 * movies folders. It registers a frame and a duration for the file with
 * ShadowMediaMetadataRetriever, so the pickers find media and the clip gets a thumbnail and a
 * length.
 */
package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ch999.order.View.StaffChartListFragment;
import com.ch999.order.widget.BigViwesFragment;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.LoadFragment;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import shopserver.ShopServer;

/** Review an order from its comment route; the staff page and a tip, its charts, who tipped, from the order detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderReviewTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        MyOrdersTest.logIn();
        AppRun.settle(500);
    }

    /**
     * The longer settle gives the review and detail screens time to finish their first loads.
     */
    private Activity route(String url) {
        new MDRouters.Builder().build(url).create(main).go();
        Activity screen = AppRun.follow(3000);
        AppRun.settle(3000);
        return screen;
    }

    /** The shown view with this text under the root, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the dialogs shown so far (a toast-like one may have closed already). */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) out.addAll(AppRun.texts(d.getWindow().getDecorView()));
        return out;
    }

    /**
     * Fails when no listener took the tap, which would otherwise pass silently.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        AppRun.settle(800);
    }

    private JSONObject order(String id) {
        for (Object o : ((JSONObject) server.data.getJSONArray("users").get(0)).getJSONArray("orders")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    @Test
    public void reviewNeedsStarsAndALowScoreATagThenSendsTextAVideoAndAPhoto() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 60 by 40 PNG, for the photo picker to find.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "phone.png"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 2048 zero bytes are enough as the clip, because its frame and duration come from the
            // shadow retriever, not from the file's content.
            out.write(new byte[2048]);
        }
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // the first frame, as Robolectric's retriever answers getFrameAtTime()
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
        // A duration of "8000" milliseconds is posted as 8 seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity review = route("https://m.iteng.com/member/comment?type=V&code=O202612050007&orderId=12050007");
        assertTrue(String.valueOf(review), review instanceof LoadFragment);
        assertEquals("O202612050007", server.last("/web/api/orderComment/info/v1").param("code"));
        View root = review.getWindow().getDecorView();
        List<String> texts = AppRun.texts(review);
        assertTrue(texts.toString(), texts.contains("销售顾问 李明 为您服务") && texts.contains("Apple iPhone 16 128GB"));

        // an empty review is refused
        click(review.findViewById(R.id.tv_submit));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("请为您的服务人员打分"));
        ShadowDialog.getLatestDialog().dismiss();
        // two stars for the staff: the level's tags show, and one of them is asked for
        ViewGroup staffStars = review.findViewById(R.id.ll_staff_area).findViewById(R.id.rb_level);
        // Child 1 is the second star, so the staff score sent is 2. This low score shows its
        // level's tags and makes one of them required.
        click(staffStars.getChildAt(1));
        assertTrue(AppRun.texts(review).contains("不满意"));
        click(review.findViewById(R.id.tv_submit));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("请至少选择一个“购物体验评价”标签项"));
        ShadowDialog.getLatestDialog().dismiss();
        click(withText(root, "讲解不清"));
        // five stars for the product fill in its default text
        ViewGroup productStars = review.findViewById(R.id.ll_product_area).findViewById(R.id.rb_level);
        // Child 4 is the fifth star; it fills the default product text, which is then replaced.
        click(productStars.getChildAt(4));
        EditText productText = review.findViewById(R.id.et_prodcut);
        assertEquals("非常满意，推荐购买", productText.getText().toString());
        productText.setText("屏幕很好，发货快");

        // a video from the device's movies: its first frame and the video (through FFmpeg's copy) are uploaded
        click(review.findViewById(R.id.iv_camera));
        pick(review, "拍摄/选择视频", com.luck.picture.lib.PictureSelectorActivity.class);
        JSONArray uploads = server.data.getJSONArray("uploads");
        // The video gives two uploads: the frame first, then the video.
        assertEquals(2, uploads.size());
        // The second upload decodes back to the file's 2048 bytes, so the copy keeps the video's
        // size.
        assertEquals(video.length(), java.util.Base64.getDecoder().decode(uploads.getJSONObject(1).getString("file")).length);
        // then a photo from the device's pictures, through the grid's add cell
        GridView grid = review.findViewById(R.id.ll_upimg);
        // Child 0 of the grid holds the video, so child 1 is the add cell.
        click(grid.getChildAt(1).findViewById(R.id.iv_pic));
        pick(review, "从相册选择", MultiImageSelectorActivity.class);
        assertEquals(3, uploads.size());

        click(review.findViewById(R.id.tv_submit));
        AppRun.settle(1000);
        // Uploads 1, 2 and 3 come back as the clip's image, the clip's video and the photo's
        // image, in that order.
        JSONObject sent = JSON.parseObject(server.last("/web/api/orderComment/add/v1").body);
        assertEquals(2, sent.getJSONArray("employees").getJSONObject(0).getIntValue("score"));
        JSONObject product = sent.getJSONArray("productComments").getJSONObject(0);
        assertEquals(5, product.getIntValue("score"));
        assertEquals("屏幕很好，发货快", product.getString("content"));
        JSONObject clip = product.getJSONArray("files").getJSONObject(0);
        assertEquals(2, clip.getIntValue("type"));
        assertEquals(8, clip.getIntValue("duration"));
        assertEquals("https://img.mall.example/upload/1.jpg", clip.getString("image"));
        assertEquals("https://img.mall.example/upload/2.jpg", clip.getString("video"));
        assertEquals("https://img.mall.example/upload/3.jpg", product.getJSONArray("files").getJSONObject(1).getString("image"));
        assertTrue(order("O202612050007").getBooleanValue("evaluated"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("感谢您的评价，我们会做得更好"));
    }

    /** Picks the item of the upload sheet, then hands the picker's answer back to the screen. */
    private static void pick(Activity screen, String item, Class<? extends Activity> pickerClass) {
        // Each item view is made through the adapter's getView, so the search does not depend on
        // the sheet having laid out its list. Every matching item is clicked.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> items = findAdapterView(sheet.getWindow().getDecorView());
        for (int i = 0; i < items.getCount(); i++) {
            View view = items.getAdapter().getView(i, null, items);
            if (withText(view, item) != null) items.performItemClick(view, i, items.getAdapter().getItemId(i));
        }
        AppRun.settle(500);
        // The item starts the picker for a result. The test builds that picker with the same
        // intent and feeds its result code and intent back to the screen as its answer.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(pickerClass.getName(), asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(pickerClass, asked.intent).setup().get();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The longer settle covers the uploads the result sets off.
        AppRun.settle(2000);
    }

    private static AdapterView<?> findAdapterView(View v) {
        // Returns the first AdapterView in depth-first order, whether or not it is visible, or
        // null, which makes pick fail with a NullPointerException.
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = findAdapterView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void staffPageFromTheDetailTipsThroughPaymentAndShowsChartsAndRewards() {
        Activity detail = route("https://m.iteng.com/member/order/detail?orderId=12050007");
        // The label's parent is clicked because the tap is taken by the row that holds the label.
        click((View) withText(detail.getWindow().getDecorView(), "销售顾问").getParent());
        Activity staff = AppRun.follow(3000);
        assertTrue(String.valueOf(staff), staff instanceof OrderActivity);
        AppRun.settle(1500);
        // The staff page asks for the staff member by the id in the order, and shows their name
        // and a tag with its count.
        assertEquals("7001", server.last("/app/3_0/UserHandler.ashx").param("ch999_id"));
        List<String> texts = AppRun.texts(staff);
        assertTrue(texts.toString(), texts.contains("李明") && texts.contains("热情周到 +36"));

        // a tip opens the payment route with the server's reward id
        click(staff.findViewById(R.id.tv_pay_other));
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.et_pay_price)).setText("8");
        click(pay.findViewById(R.id.btn_pay));
        // The payment screen is only read from the started intent, not opened, so the staff page
        // stays in front for the steps that follow.
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // orderNo carries the reward id that the server returned, along with the type and the
        // typed price as a string.
        assertEquals("R7001-12050007-10086", payment.getStringExtra("orderNo"));
        assertEquals(5, payment.getIntExtra("type", 0));
        assertEquals("8", payment.getStringExtra("price"));

        // the shop ranking: two staff, the better one first
        click(staff.findViewById(R.id.dash_view));
        Activity charts = AppRun.follow(3000);
        AppRun.settle(1500);
        ShopServer.Call rank = server.last("/app/3_0/UserHandler.ashx");
        assertEquals("GetCh999UserEvaluateRank", rank.param("act"));
        assertEquals("1", rank.param("page"));
        View shop = null;
        // The chart pages are child fragments of the activity's fragments; index 1 picks the shop
        // ranking. If none has that index, shop stays null.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) charts).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof StaffChartListFragment && page.getArguments().getInt("index") == 1) shop = page.getView();
            }
        }
        texts = AppRun.texts(shop);
        // lastIndexOf takes the name's last occurrence, so an earlier one does not decide the
        // order. The third staff member must not be listed at all.
        assertTrue(texts.toString(), texts.indexOf("王芳") < texts.lastIndexOf("李明") && !texts.contains("赵强"));

        // who tipped
        click(staff.findViewById(R.id.ll_reward_list));
        Activity rewards = AppRun.follow(3000);
        AppRun.settle(1000);
        assertEquals("GetCh999UserRewardRank", server.last("/app/3_0/UserHandler.ashx").param("act"));
        assertTrue(AppRun.texts(rewards).toString(), AppRun.texts(rewards).contains("张**"));
        // Visiting the staff page and its lists never posts a review.
        assertNull(server.last("/web/api/orderComment/add/v1"));

        // The staff's face opens big over the page, and back closes it
        click(staff.findViewById(R.id.staff_icon));
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) staff).getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("ViewPagerFragment") instanceof BigViwesFragment);
        // Back pops the big view off the back stack, and it is then gone by its tag.
        fm.popBackStackImmediate();
        assertNull(fm.findFragmentByTag("ViewPagerFragment"));
    }
}
