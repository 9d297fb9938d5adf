/*
 * Fetches a news item's details and comments, posts comments, replies and likes, and hands every
 * result back to the view it was built with. loadData has two routes. An id containing "#" fetches
 * page 1 only and reports through onSuccMsgToNews. A plain id fetches the requested page and
 * reports through onSucc, followed by a type-specific IDetailView call. Each response is parsed
 * twice: Gson builds a CommentsData, and fastjson copies the raw "result" field into its
 * result_str. Write actions report success with DETAIL_ESSAY or DETAIL_COMMENT, so the view can
 * tell article-level results from comment-level ones.
 */
package com.ch999.news.Presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.news.Contract.IBaseNewsView;
import com.ch999.news.Contract.IDetailView;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.request.NewsControl;
import com.google.gson.Gson;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import config.PreferencesProcess;

import okhttp3.Call;

public class DetailPresenter {

    private Context context;
    /**
     * Receives all callbacks; the type-specific calls are made only when this object also
     * implements IDetailView.
     */
    private IBaseNewsView view;
    /**
     * Overwritten by every successful or cached parse on either route.
     */
    private CommentsData detailData;
    private NewsControl control;
    /**
     * Tags passed as the first argument of onSuccComment and onSuccZan: DETAIL_ESSAY for the
     * article itself, DETAIL_COMMENT for an individual comment.
     */
    public static final int DETAIL_ESSAY = 268567041;
    public static final int DETAIL_COMMENT = 268567042;

    public DetailPresenter(Context context, IBaseNewsView view) {
        this.context = context;
        this.view = view;
        control = new NewsControl();
    }

    public void loadData(String id, int page){
        // Default page size is 5; BaseNewsListActivity multiplies its page by 5 on reload so that
        // the counts match.
        loadData(id,page,5);
    }

    public void loadData(String id, int page, int pageSize) {
        // 以 "#" 结尾的ID来自消息跳转，只拉取第一页用于判断资讯类型
        if (id.contains("#")) {
            // Every "#" is removed and the page argument is ignored, so this route always requests
            // page 1 with the given page size. Both cached and network results are forwarded, told
            // apart by the boolean flag.
            String tempid = id.replace("#", "");
            control.getDetailNews(context, tempid, 1, pageSize, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int requestCode) {
                    view.onFail(e.getMessage());
                }

                @Override
                public void onSucc(Object obj, String info, String e, int requestCode) {
                    // obj is parsed as JSON text; result_str keeps the raw "result" value as a
                    // string, which setViewPager later receives for type 2.
                    com.alibaba.fastjson.JSONObject mResponseJson = JSON.parseObject(obj.toString());
                    detailData = new Gson().fromJson(obj.toString(), CommentsData.class);
                    detailData.setResult_str(mResponseJson.getString("result"));
                    // Only IDetailView receivers get this route's data; a plain IBaseNewsView gets
                    // nothing on success.
                    if (view instanceof IDetailView) {
                        ((IDetailView) view).onSuccMsgToNews(detailData,false);
                    }
                }
                @Override
                public void onCache(Object obj, int requestCode) {
                    super.onCache(obj, requestCode);
                    if(obj != null){
                        com.alibaba.fastjson.JSONObject mResponseJson = JSON.parseObject(obj.toString());
                        detailData = new Gson().fromJson(obj.toString(), CommentsData.class);
                        detailData.setResult_str(mResponseJson.getString("result"));
                        if (view instanceof IDetailView) {
                            ((IDetailView) view).onSuccMsgToNews(detailData, true);
                        }
                    }
                }
            });
        }else {
            control.getDetailNews(context, id, page, pageSize, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int requestCode) {
                    view.onFail(e.getMessage());
                }

                @Override
                public void onSucc(Object obj, String info, String e, int requestCode) {
                    com.alibaba.fastjson.JSONObject mResponseJson = JSON.parseObject(obj.toString());
                    detailData = new Gson().fromJson(obj.toString(), CommentsData.class);
                    detailData.setResult_str(mResponseJson.getString("result"));
                    // onSucc runs before the type dispatch, so the view already holds the data
                    // when setReView or setViewPager is called. For example, type 2 calls
                    // setViewPager with the review count and the raw result, types 1 and 3 get the
                    // reviews, and any other type gets only onSucc.
                    view.onSucc(detailData);

                    switch (detailData.getType()){
                        case 1:{
                            if (view instanceof IDetailView)
                                ((IDetailView) view).setReView(detailData.getReviews());
                            break;
                        }
                        case 2:{
                            if (view instanceof IDetailView)
                                ((IDetailView) view).setViewPager(detailData.getReview(),detailData.getResult_str());
                            break;
                        }
                        case 3:{
                            if (view instanceof IDetailView)
                                ((IDetailView) view).setReView(detailData.getReviews());
                            break;
                        }
                        default:break;
                    }
                }

                @Override
                public void onCache(Object obj, int requestCode) {
                    super.onCache(obj, requestCode);
                    // Cached data is applied only for page 1, so a cached later page never
                    // replaces the list or gets appended to it.
                    if(obj != null && page == 1){
                        com.alibaba.fastjson.JSONObject mResponseJson = JSON.parseObject(obj.toString());
                        detailData = new Gson().fromJson(obj.toString(), CommentsData.class);
                        detailData.setResult_str(mResponseJson.getString("result"));
                        view.onSucc(detailData);

                        switch (detailData.getType()){
                            case 1:{
                                if (view instanceof IDetailView)
                                    ((IDetailView) view).setReView(detailData.getReviews());
                                break;
                            }
                            case 2:{
                                // Unlike the network path, a cached type 2 also receives
                                // setReView.
                                if (view instanceof IDetailView){
                                    ((IDetailView) view).setViewPager(detailData.getReview(),detailData.getResult_str());
                                    ((IDetailView) view).setReView(detailData.getReviews());
                                }
                                break;
                            }
                            case 3:{
                                if (view instanceof IDetailView)
                                    ((IDetailView) view).setReView(detailData.getReviews());
                                break;
                            }
                            default:break;
                        }
                    }
                }
            });
        }

    }

    public void sendMsg(String content, int id) {
        // An empty reply id makes this a top-level comment on the article; the int id is sent as
        // its decimal string.
        control.sendReplay(context, id + "", "", content, new ResultCallback<String>(context, new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int requestCode) {

                view.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object obj, String info, String e, int requestCode) {
                // Stores the time of the last successful comment under "TimeLastCommentNews";
                // postReplay writes the same key.
                PreferencesProcess.putLong("TimeLastCommentNews", System.currentTimeMillis());

                // Position -1 because an article comment targets no list item.
                view.onSuccComment(DETAIL_ESSAY, -1);
            }
        });
    }

    public void postZan(String up, String newsId, final String position) {

        // position is not sent with the request; it is only echoed back through onSuccZan.
        control.sendZan(context, up, newsId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int requestCode) {

            }

            @Override
            public void onSucc(Object obj, String info, String e, int requestCode) {
                view.onSuccZan(DETAIL_COMMENT, position);
            }
        });
    }

    public void postReplay(Context context, String newsId, String replyId, String content, final int position) {

        // The request uses the context argument rather than the field; replyId selects the comment
        // or reply being answered.
        control.sendReplay(context, newsId, replyId, content, new ResultCallback<String>(context, new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int requestCode) {

                view.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object obj, String info, String e, int requestCode) {
                PreferencesProcess.putLong("TimeLastCommentNews", System.currentTimeMillis());
                // position is echoed so the view can relate the result to the comment at that
                // index.
                view.onSuccComment(DETAIL_COMMENT, position);
            }
        });


    }

    public void postEssayZan(Context context, String newsId) {
        control.postEssayZan(context, newsId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                view.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object obj, String info, String e, int requestCode) {
                // Empty position because an article like refers to no comment.
                view.onSuccZan(DETAIL_ESSAY, "");
            }
        });
    }
}
