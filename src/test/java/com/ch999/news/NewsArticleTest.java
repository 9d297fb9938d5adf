package com.ch999.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.news.View.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.View.ExtrasActivity;
import shopserver.ShopServer;

/** On an article opened from its link: content, recommended items, comments page by page; comment, reply, like; share; the linked product. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest {
    private static final String API = "/web/api/NewsComment/";
    private ShopServer server;
    private Activity main;
    private Activity article;
    private RecyclerView comments;

    @Before
    public void setUp() throws ReflectiveOperationException {
        NewsScreens.freshBus();
        server = AppRun.server();
        main = AppRun.launch();
    }

    /** The article 9101, opened from its web link (as the home headlines and pushes open it). */
    private void openArticle() {
        article = NewsScreens.open(main, "https://m.mall.example/news/9101.html", new Bundle());
        assertTrue(article instanceof NewsDetailActivity);
        AppRun.settle(1500);
        comments = article.findViewById(R.id.recyclerView);
    }

    /** Row i of the comment list: 0 the article, 1 the comments' title, then the comments, last the footer. */
    private View row(int i) {
        comments.scrollToPosition(i);
        AppRun.settle(300);
        return comments.findViewHolderForAdapterPosition(i).itemView;
    }

    private String rowText(int i) {
        return String.join("|", NewsScreens.texts(row(i)));
    }

    private void send(String text) {
        ((EditText) article.findViewById(R.id.et_content)).setText(text);
        server.calls.clear();
        article.findViewById(R.id.tv_send).performClick();
        AppRun.settle(1500);
    }

    @Test
    public void anArticleShowsItsContentRecommendedItemsAndCommentsPageByPage() {
        openArticle();
        ShopServer.Call detail = server.last(API + "getComments/v2");
        assertEquals(Arrays.asList("9101", "9101", "1", "5"),
                Arrays.asList(detail.param("id"), detail.param("newsId"), detail.param("page"), detail.param("size")));

        List<String> head = NewsScreens.texts(row(0));
        assertTrue(head.toString(), head.containsAll(Arrays.asList("iPhone 16 深度体验：相机控制按钮好用吗",
                "用了两周，聊聊相机控制按钮、续航和 A18 的表现。", "作者: 山风", "8阅读",
                "冬季手机续航变短？这几招帮你省电", "OPPO Find X8 评测：影像与续航的平衡")));
        assertEquals("热门评论|去购买", rowText(1));
        assertTrue(rowText(2).startsWith("学生党|"));
        assertTrue(rowText(6).contains("价格还是贵"));
        assertEquals("8", ((TextView) article.findViewById(R.id.tv_hot_count)).getText().toString());
        assertEquals("12", ((TextView) article.findViewById(R.id.tv_praise_count)).getText().toString());

        // pulled up at the end: page 2, the two oldest comments, one with its reply
        row(comments.getAdapter().getItemCount() - 1);
        NewsScreens.pull(article.findViewById(R.id.swipe_load_layout), false);
        assertEquals("2", server.last(API + "getComments/v2").param("page"));
        assertTrue(rowText(8).contains("老王|") && rowText(8).contains("用习惯了还挺好"));
        // once more: no page is left, the footer says so
        row(comments.getAdapter().getItemCount() - 1);
        NewsScreens.pull(article.findViewById(R.id.swipe_load_layout), false);
        assertEquals("2", server.last(API + "getComments/v2").param("page"));
        assertEquals("没有更多评论了", rowText(comments.getAdapter().getItemCount() - 1));

        // Share: the share sheet gets the article's title, text and link
        Activity share = NewsScreens.tap(((MDToolbar) article.findViewById(R.id.toolbar)).getRightTitleView());
        assertTrue(share instanceof MyShareActivity);
        ShareData data = (ShareData) share.getIntent().getSerializableExtra("data");
        assertEquals("iPhone 16 深度体验：相机控制按钮好用吗", data.getTitle());
        assertEquals("https://m.mall.example/news/9101.html", data.getUrl());

        // The linked product: its route with the ppid (the web view while the product part is not in)
        Activity product = NewsScreens.tap(row(1).findViewById(R.id.tv_cart));
        assertTrue(product instanceof ExtrasActivity ? product.getIntent().getStringExtra("pathUrl").contains("productDetail")
                : "68866".equals(product.getIntent().getStringExtra("ppid")));

        // a recommended item opens its article
        ListView recommended = row(0).findViewById(R.id.mlv_recommend);
        Activity next = NewsScreens.tap(recommended.getChildAt(0));
        assertTrue(next instanceof NewsDetailActivity);
        assertEquals(9104, next.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void commentReplyAndReplyToAReplyAfterLoggingIn() {
        openArticle();
        // both pages shown: each reload after sending brings the article's counts too
        row(comments.getAdapter().getItemCount() - 1);
        NewsScreens.pull(article.findViewById(R.id.swipe_load_layout), false);
        // logged out: sending asks to log in, and nothing is sent
        send("写得真好");
        assertNull(server.last(API + "addComment/v1"));
        Activity login = AppRun.follow(1000);
        assertTrue(login instanceof ExtrasActivity ? login.getIntent().getStringExtra("pathUrl").contains("login")
                : login.getClass().getName().contains("Login"));

        Context context = RuntimeEnvironment.getApplication();
        NewsScreens.logIn(context);
        // an empty text is refused
        send("   ");
        assertTrue(NewsScreens.shownMessage("内容不能为空..."));
        assertNull(server.last(API + "addComment/v1"));
        assertTrue(article.findViewById(R.id.tv_send).isEnabled());

        // a comment on the article: it is shown first after the reload
        send("写得真好");
        ShopServer.Call sent = server.last(API + "addComment/v1");
        assertEquals(Arrays.asList("9101", "", "写得真好"), Arrays.asList(sent.param("newsId"), sent.param("parentId"), sent.param("content")));
        assertEquals("tok-10086", sent.headers.get("authorization"));
        assertTrue(rowText(2), rowText(2).startsWith("明明|") && rowText(2).contains("写得真好"));
        assertEquals("9", ((TextView) article.findViewById(R.id.tv_hot_count)).getText().toString());

        // a reply to the comment of 学生党
        row(3).findViewById(R.id.tv_replay).performClick();
        AppRun.settle(300);
        assertEquals("回复 @学生党:", ((EditText) article.findViewById(R.id.et_content)).getHint().toString());
        send("我也想知道");
        assertEquals("508", server.last(API + "addComment/v1").param("parentId"));
        assertTrue(rowText(3).contains("我也想知道"));

        // a reply to that reply: it answers 明明, under the same comment
        RecyclerView replies = row(3).findViewById(R.id.mlv_reply);
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reply).performClick();
        AppRun.settle(300);
        assertEquals("回复 @明明:", ((EditText) article.findViewById(R.id.et_content)).getHint().toString());
        send("自问自答");
        String replyId = server.last(API + "addComment/v1").param("parentId");
        JSONObject stored = server.array("newsComments").getJSONObject(server.array("newsComments").size() - 1);
        assertEquals(Arrays.asList("508", "明明", "自问自答"),
                Arrays.asList(stored.getString("root"), stored.getString("toUserName"), stored.getString("content")));
        assertFalse(replyId.equals("508"));
        assertTrue(rowText(3).contains("自问自答"));
        assertEquals("11", ((TextView) article.findViewById(R.id.tv_hot_count)).getText().toString());
    }

    @Test
    public void aCommentAndTheArticleAreLikedOnce() {
        NewsScreens.logIn(RuntimeEnvironment.getApplication());
        openArticle();
        // A comment: its count goes up and it can't be liked again from the row
        View like = row(2).findViewById(R.id.ll_pirse);
        like.performClick();
        AppRun.settle(1500);
        assertEquals("508", server.last(API + "addZan/v1").param("commentId"));
        assertEquals("1", ((TextView) row(2).findViewById(R.id.tv_zan_num)).getText().toString());
        assertFalse(row(2).findViewById(R.id.ll_pirse).isEnabled());

        // the article: 12 likes become 13; a second like is refused by the server
        article.findViewById(R.id.rl_praise).performClick();
        AppRun.settle(1500);
        assertEquals("9101", server.last(API + "NewsAddZan/v1").param("newsId"));
        assertEquals("13", ((TextView) article.findViewById(R.id.tv_praise_count)).getText().toString());
        article.findViewById(R.id.rl_praise).performClick();
        AppRun.settle(1500);
        assertTrue(NewsScreens.shownMessage("您已经赞过了"));
        assertEquals("13", ((TextView) article.findViewById(R.id.tv_praise_count)).getText().toString());
    }
}
