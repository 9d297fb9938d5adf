/*
 * Loads message-center data through MsgCenterControl and routes each callback to the view
 * depending on whether the call refreshes the header or loads a list page. getMsgCenterData and
 * clearUnreadMsg each build a MsgResultCallback on the stored context. The isRefresh and page
 * values are captured by that callback and decide which view methods run. Cached results are shown
 * only while the network is unavailable. Network successes are always shown. detachView cancels
 * pending requests tagged with the given context.
 */
package com.ch999.msgcenter.Presenter;

import android.content.Context;

import com.ch999.msgcenter.Model.Bean.NewEditionMsgCenterData;
import com.ch999.msgcenter.Model.Request.MsgCenterControl;
import com.ch999.msgcenter.Model.Request.MsgResultCallback;
import com.ch999.msgcenter.contract.MsgCenterContract;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;

import okhttp3.Call;

public class MsgCenterPresenter implements MsgCenterContract.IMsgCenterPresenter {

    private Context mContext;
    private MsgCenterContract.IMsgCenterView view;
    private MsgCenterControl dataControl;

    @Override
    public void detachView(Context context) {
        try {
            // A fresh OkHttpUtils is built just to cancel calls tagged with the context. Any
            // exception from this is printed and swallowed, so detaching never throws.
            OkHttpUtils okHttpUtil = new OkHttpUtils();
            okHttpUtil.cancelTag(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public MsgCenterPresenter(Context mContext, MsgCenterContract.IMsgCenterView iMsgCenterView) {
        this.mContext = mContext;
        this.view = iMsgCenterView;
        dataControl = new MsgCenterControl(mContext);
    }

    @Override
    public void getMsgCenterData(String userId, final boolean isRefresh, final int page) {
        dataControl.getMsgCenterData(userId,isRefresh,page, new MsgResultCallback<NewEditionMsgCenterData>(mContext,new JsonGenericsSerializator()){
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed first page switches the view to its error state, so a failed later
                // page keeps the rows already shown. In every case load-more is re-enabled and
                // loading is hidden.
                if (page == 1)
                    view.stateError();
                view.loadMoreEnable();
                view.hideLoading();
            }

            @Override
            public void onCache(Object result, String module, int id) {
                // The base cache handling runs first. The view is updated from the cache only when
                // there is no network, because otherwise onSucc will deliver fresh data.
                super.onCache(result, module, id);
                if (Tools.isNetworkAvailable(mContext))
                    return;
                // A refresh updates only the unread count and the icon header. It leaves the
                // loading and load-more state untouched.
                if (isRefresh)
                    view.refreshHeader(((NewEditionMsgCenterData)result).getUnreadCount(),((NewEditionMsgCenterData)result).getIconList());
                else {
                    // Cached data only replaces the list for page 1. A cached later page is not
                    // appended, unlike in onSucc.
                    if (page == 1)
                        view.refreshData((NewEditionMsgCenterData) result);
                    view.loadMoreEnable();
                    view.hideLoading();
                }
            }

            @Override
            public void onSucc(Object result, String module, String msg, int id) {
                if (isRefresh) {
                    view.refreshHeader(((NewEditionMsgCenterData)result).getUnreadCount(),((NewEditionMsgCenterData)result).getIconList());
                } else {
                    // Page 1 replaces the list and any other page is appended. For example, page 3
                    // goes to loadMoreData.
                    if (page == 1)
                        view.refreshData((NewEditionMsgCenterData) result);
                    else
                        view.loadMoreData((NewEditionMsgCenterData)result);
                    view.loadMoreEnable();
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void clearUnreadMsg() {
        // Loading is shown before the request and hidden in both callbacks.
        view.showLoading();
        dataControl.clearUnreadMsg(new MsgResultCallback<NewEditionMsgCenterData>(mContext,new JsonGenericsSerializator()){
            @Override
            public void onError(Call call, Exception e, int id) {
                view.hideLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String module, String msg, int id) {
                view.hideLoading();
                // The header is refreshed from the returned data before cleanMsgSuccess is
                // signalled.
                view.refreshHeader(((NewEditionMsgCenterData)result).getUnreadCount(),((NewEditionMsgCenterData)result).getIconList());
                view.cleanMsgSuccess();
            }
        });
    }
}
