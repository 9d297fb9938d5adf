/*
 * Builds the news requests through OkHttpUtils and hands each response to the caller's
 * ResultCallback. Every request is tagged with the passed Context. Listing, comment fetching and
 * comment praise are static, while posting a reply and praising an article need a NewsControl
 * instance.
 */
package com.ch999.news.request;

import android.content.Context;

import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.news.Model.HNewsData;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsControl {

    
    /**
     * Fetches one page of a news category; the action name is sent as the act parameter and the
     * response is parsed into HNewsData.
     */
    public static void getJHnewsHome(Context context, int cid,int page, ResultCallback<HNewsData> callback) {
        new OkHttpUtils()
                .get()
                .url(API.JHEADNEWS_HOME)
                .param("act","GetNewsList")
                .param("page",page)
                .param("cid",cid)
                .tag(context)
                .build()
                .execute(callback);
    }

    
    public static void getDetailNews(Context context,String id, int page,int size,ResultCallback<String> callback){
        Map<String, String> param = new HashMap<>();
        // When isCommentLately reports true for this key, the current time in milliseconds is
        // added as t, so that request's URL differs from earlier ones.
        if (JiujiTools.isCommentLately("TimeLastCommentNews")) {
            param.put("t", System.currentTimeMillis()+"");
        }
        new OkHttpUtils()
                .get()
                .url("https://m.news-app.example/web/api/NewsComment/getComments/v2")
                .param("id",id)
                .param("newsId", id)
                .param("page", page)
                .param("size", size)
                .params(param)
                .tag(context)
                .build()
                .execute(callback);
    }
    
    public static void sendZan(Context context, String commentId,String newsId, ResultCallback<String> callback) {
        new OkHttpUtils()
                .post()
                .url("https://m.news-app.example/web/api/NewsComment/addZan/v1")
                .param("commentId", commentId)
                .param("newsId",newsId)
                .tag(context)
                .build()
                .execute(callback);
    }
    
    /**
     * Posts a comment on a news item, with topicId as the parentId and anonymity always off.
     */
    public void sendReplay(Context context, String id, String topicId, String replay, ResultCallback<String> handler) {
        new OkHttpUtils()
                .post()
                .url("https://m.news-app.example/web/api/NewsComment/addComment/v1")
                .param("newsId", id)
                .param("parentId", topicId)
                .param("isAnonymous", false)
                .param("content", replay)
                .tag(context)
                .build()
                .execute(handler);
    }

    /**
     * Praises the article itself by news id, as opposed to sendZan, which targets a single
     * comment.
     */
    public void postEssayZan(Context context, String id, ResultCallback<String> handler) {
        new OkHttpUtils()
                .post()
                .url("https://m.news-app.example/web/api/NewsComment/NewsAddZan/v1")
                .param("newsId", id)
                .tag(context)
                .build()
                .execute(handler);
    }
}
