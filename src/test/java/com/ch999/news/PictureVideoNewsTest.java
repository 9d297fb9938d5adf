/*
 * Covers picture news opened by route with an id, a pushed video-news link, and the image preview
 * started directly. The tests check screens, saved files, broadcasts, the clipboard and requests
 * to the fake server. pickFromSheet uses the generic find() to locate the list inside the latest
 * dialog and clicks an item, matched by its adapter value or by its row's visible text. Every test
 * starts from the main activity launched in setUp.
 */
package com.ch999.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.news.View.PicNewsActivity;
import com.ch999.news.View.PreViewActivity;
import com.ch999.news.View.SingleCommentsListActivity;
import com.ch999.news.View.VideoNewsActivity;
import com.gardevex.mylib.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.ExtrasActivity;
import shopserver.ShopServer;

/** Picture news, a pushed news link, the image preview, video news. */
@RunWith(RobolectricTestRunner.class)
public class PictureVideoNewsTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks an item of the bottom sheet that is showing. */
    private static void pickFromSheet(String item) {
        // Assumes the sheet is the most recent dialog shown; the long press has to come right
        // before this call.
        Dialog sheet = ShadowDialog.getLatestDialog();
        AbsListView list = find(sheet.getWindow().getDecorView(), AbsListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // An item matches either by its adapter object's toString() or by any visible text in
            // its row.
            if (item.equals(list.getAdapter().getItem(i).toString()) || NewsScreens.texts(list.getChildAt(i)).contains(item)) {
                list.performItemClick(list.getChildAt(i), i, i);
                AppRun.settle(300);
                return;
            }
        }
        // Fails the test when the sheet has no item with this text.
        throw new AssertionError("no " + item + " in the sheet");
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first search, checking the view itself before its children; returns the first
        // match, or null when there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pictureNewsSwipesWithCaptionsSavesAPictureAndLeadsToItsCommentsProductAndShare() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("id", 9102);
        Activity pictures = NewsScreens.open(main, "NewsPic", extras);
        assertTrue(pictures instanceof PicNewsActivity);
        AppRun.settle(1500);
        ViewPager pager = pictures.findViewById(R.id.viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        // Each caption starts with the position out of the total, here 1 of 3.
        assertEquals("1/3  Mate 70 标准版：6.7 英寸直屏", text(pictures, R.id.tv_content));
        assertEquals("1", text(pictures, R.id.tv_item_count));

        // swiped to the last picture: its caption
        pager.setCurrentItem(2);
        AppRun.settle(300);
        assertEquals("3/3  Mate 70 RS：非凡大师的陶瓷机身", text(pictures, R.id.tv_content));

        // saved: the picture shown goes into a file of the app's folder, which the media scanner adds to the album
        pictures.findViewById(R.id.iv_download).performClick();
        AppRun.settle(1500);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals("img.mall.example", server.last("/news/9102-3.jpg").host);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is expected to be the scan, with the saved file as its data URI.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getPath(), saved.getPath().startsWith(FileUtil.appSavePath()) && saved.getName().endsWith("9102-3.jpg"));
        // A decoded width of 320 shows that real image bytes were written, not an empty file.
        assertEquals(320, ImageIO.read(saved).getWidth());

        // a long press offers to copy the picture's link
        pager.getChildAt(2).findViewById(R.id.pic).performLongClick();
        AppRun.settle(300);
        pickFromSheet("复制图片链接");
        ClipboardManager clipboard = (ClipboardManager) pictures.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is stored as a URI item on the clip, so it is read with getUri() rather than as
        // text.
        assertEquals("https://img.mall.example/news/9102-3.jpg", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());

        // the comments of the picture news, on their own screen
        Activity comments = NewsScreens.tap(pictures.findViewById(R.id.rl_hot));
        assertTrue(comments instanceof SingleCommentsListActivity);
        AppRun.settle(500);
        assertTrue(AppRun.texts(comments).containsAll(Arrays.asList("评论", "花粉", "RS 的陶瓷质感太好了")));

        // the linked product, and share
        Activity product = NewsScreens.tap(pictures.findViewById(R.id.iv_cart));
        assertTrue(product instanceof ExtrasActivity ? product.getIntent().getStringExtra("pathUrl").contains("productDetail")
                : "68901".equals(product.getIntent().getStringExtra("ppid")));
        Activity share = NewsScreens.tap(((MDToolbar) pictures.findViewById(R.id.toolbar)).getRightTitleView());
        assertTrue(share instanceof MyShareActivity);
        assertEquals("一图看懂华为 Mate 70 全系配置", ((ShareData) share.getIntent().getSerializableExtra("data")).getTitle());
    }

    @Test
    public void aPushedLinkOfAVideoNewsOpensTheVideoScreen() {
        // A pushed link carries a query; the item's type sends it to the video screen with the id
        // and author as extras.
        Activity video = NewsScreens.open(main, "https://m.mall.example/news/9103.html?from=app_push", new Bundle());
        assertTrue(String.valueOf(video), video instanceof VideoNewsActivity);
        assertEquals(9103, video.getIntent().getIntExtra("id", 0));
        assertEquals("山风老师", video.getIntent().getStringExtra("author"));
        AppRun.settle(1500);
        // the video's page plays in the web view; title, author and the empty comments below it
        WebView web = video.findViewById(R.id.webview);
        // The query from the push is not part of the page loaded in the web view.
        assertEquals("https://m.mall.example/news/9103.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppRun.texts(video).containsAll(Arrays.asList("小米 15 上手视频：小尺寸旗舰回归", "作者: 山风老师")));
        // The comments below the video are requested for news 9103, even though none come back.
        assertEquals("9103", server.last("/web/api/NewsComment/getComments/v2").param("newsId"));
    }

    @Test
    public void theImagePreviewPagesThroughItsImages() {
        // nothing in the app opens it; it is started as the code has it, with its extras
        Intent intent = new Intent(main, PreViewActivity.class);
        intent.putExtra("index", 1);
        intent.putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList("https://img.mall.example/a.jpg",
                "https://img.mall.example/b.jpg", "https://img.mall.example/c.jpg")));
        Activity preview = AppRun.start(intent);
        assertEquals("2/3", text(preview, R.id.tv_index));
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppRun.settle(300);
        assertEquals("3/3", text(preview, R.id.tv_index));
    }
}
