/*
 * Forwards three showcase-play requests to ShowPlayModel and handles each result differently.
 * Goods info is passed to the ShowPlayView as a GoodsInfoApp, and any failure is passed to it as
 * an exception. The statistics call ignores both outcomes. The display submission only logs
 * success or prints the stack trace. Every callback is a ResultCallback built from the stored
 * Context and a fresh JsonGenericsSerializator, and the model it depends on is created in the
 * constructor.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ShowPlayView;
import com.ch999.product.Data.GoodsInfoApp;
import com.ch999.product.Model.ShowPlayModel;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;

import okhttp3.Call;

public class ShowPlayPresenter {

    private static final String TAG = "ShowPlayPresenter";
    
    private Context mContext;
    private ShowPlayView mView;
    private ShowPlayModel mModel;

    public ShowPlayPresenter(Context context, ShowPlayView view) {
        mContext = context;
        mView = view;
        // The model gets the same context as the callbacks, so the request methods can be called
        // as soon as the presenter exists.
        mModel = new ShowPlayModel(context);
    }

    public void getPhoneInfo(String activityId, String activityShowId, String ppid) {
        mModel.getPhoneInfo(activityId, activityShowId, ppid,
                new ResultCallback<GoodsInfoApp>(mContext, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object response, String code, String message, int id) {
                        // The response arrives typed as Object and is cast to match the callback's
                        // type parameter; any other payload type would fail this cast.
                        final GoodsInfoApp result = (GoodsInfoApp) response;
                        mView.onGoodsInfoSucc(result);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mView.onError(e);
                    }
                });
    }


    public void statisticsInfo(String activityShowId, String from) {
        // The model method is spelled statisticeInfo, and both callbacks are empty, so the view
        // never learns whether the statistics call worked.
        mModel.statisticeInfo(activityShowId, from,
                new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object response, String code, String message, int id) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    public void submitDisplay(String sn, String from) {
        mModel.submitDisplay(sn, from, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object response, String code, String message, int id) {
                // Success is written at error level through Logs, so it appears in error-filtered
                // logcat output.
                Logs.Error(TAG, "上报成功");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
        });
    }
}
