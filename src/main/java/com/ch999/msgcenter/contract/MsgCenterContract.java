/*
 * Declares the contract between a message-center screen and its presenter: the presenter loads
 * paged data and clears unread messages, and the screen exposes loading, state, data and header
 * callbacks.
 */
package com.ch999.msgcenter.contract;

import android.content.Context;

import com.ch999.msgcenter.Model.Bean.NewEditionMsgCenterData;

import java.util.List;

public class MsgCenterContract {
    public interface IMsgCenterView {
        boolean loadMoreEnable();

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void stateError();

        void stateEmpty();

        void stateContent();

        void refreshData(NewEditionMsgCenterData data);

        void loadMoreData(NewEditionMsgCenterData data);

        /**
         * The header gets an int unread flag alongside the top icon list from
         * NewEditionMsgCenterData.
         */
        void refreshHeader(int unreadMsgFlag, List<NewEditionMsgCenterData.MsgTopIconData> data);

        void cleanMsgSuccess();
    }

    public interface IMsgCenterPresenter {

        void getMsgCenterData(String userId, boolean isRefresh, int page);

        void clearUnreadMsg();

        void detachView(Context context);
    }
}
