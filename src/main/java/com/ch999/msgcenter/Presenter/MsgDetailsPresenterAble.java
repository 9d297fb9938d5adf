/*
 * Contract for loading one page of a message queue's details.
 */
package com.ch999.msgcenter.Presenter;

import androidx.recyclerview.widget.RecyclerView;

public interface MsgDetailsPresenterAble {

    void mySetAdapter(String messageId, String quereID, int page, RecyclerView rv);

}
