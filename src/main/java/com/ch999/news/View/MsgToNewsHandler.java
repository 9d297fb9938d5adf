/*
 * Turns a news id from a message into the matching detail screen, without showing any view of its
 * own. The constructor starts the request at once through DetailPresenter with a "#"-marked id, so
 * creating the object is enough to trigger navigation. The presenter then calls onSuccMsgToNews,
 * and the news type it carries picks the activity to open. The other IDetailView callbacks are
 * empty, and failures only show a toast.
 */
package com.ch999.news.View;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.news.Contract.IDetailView;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.Presenter.DetailPresenter;
import com.gardevex.mylib.Tools.Tools;

public class MsgToNewsHandler implements IDetailView {

    private int msg_NewsId = 0;
    private CommentsData detailData = new CommentsData();
    private View inflateView;
    private DetailPresenter detailPresenter;
    private Context context;

    public MsgToNewsHandler(int msg_NewsId, Context context) {
        detailPresenter = new DetailPresenter(context, this);
        this.context = context;
        this.msg_NewsId = msg_NewsId;
        // The "#" sends the request down the presenter's message route, which fetches page 1 and
        // reports through onSuccMsgToNews.
        detailPresenter.loadData(msg_NewsId + "#", 1);
    }

    @Override
    public void setViewPager(int reviewCount, String result) {

    }

    @Override
    public void setReView(Object object) {

    }

    @Override
    public void onSuccMsgToNews(Object object,boolean isCache) {
        // 缓存数据只在无网络时用于跳转
        if (!isCache || (isCache && !Tools.isNetworkAvailable(context))){
            detailData = (CommentsData) object;
            int type = detailData.getType();
            intentDetail(type);
        }

    }

    @Override
    public void onFail(String error) {
        CustomMsgDialog.showToastWithDilaog(context, error);
    }

    @Override
    public void onSucc(Object obj) {

    }

    @Override
    public void onSuccZan(int tag, String position) {

    }

    @Override
    public void onSuccComment(int tag, int position) {

    }

    /**
     * Types 1, 2 and 3 open NewsDetailActivity, PicNewsActivity and VideoNewsActivity, and any
     * other type opens nothing. Each receives the message news id under "id"; types 1 and 3 also
     * receive fixed author text and the review count as a string under "readNum".
     */
    private void intentDetail(int type) {
        switch (type) {
            case 1: {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("id", msg_NewsId);
                intent.putExtra("author", "山风老师");
                intent.putExtra("readNum", detailData.getReview() + "");
                context.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(context, PicNewsActivity.class);
                intent.putExtra("id", msg_NewsId);
                context.startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(context, VideoNewsActivity.class);
                intent.putExtra("id", msg_NewsId);
                intent.putExtra("author", "山风老师");
                intent.putExtra("readNum", detailData.getReview() + "");
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

}
