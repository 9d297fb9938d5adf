/*
 * Loads the messages of one conversation queue page by page through MsgCenterControl. Results go
 * to the view interface that the Activity itself implements.
 */
package com.ch999.msgcenter.Presenter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.msgcenter.Adapter.MsgDetailAdapter;
import com.ch999.msgcenter.Model.Bean.MsgDetailData;
import com.ch999.msgcenter.Model.Request.MsgCenterControl;
import com.ch999.msgcenter.View.MsgDetailsViewAble;
import com.gardevex.mylib.http.iface.DataResponse;

import java.util.ArrayList;
import java.util.List;

public class MsgDetailsPresenter implements MsgDetailsPresenterAble {
    MsgCenterControl mModel;
    MsgDetailsViewAble mView;
    List<MsgDetailData> msgDetailDatas = new ArrayList<>();
    MsgDetailAdapter mAdapter;
    Activity mContext;
    int page = 1;
    View emptyView;
    public MsgDetailsViewAble mMsgDetailsViewAble;

    public MsgDetailsPresenter(Activity context, MsgDetailsViewAble msgDetailsViewAble) {
        mContext = context;
        mView = msgDetailsViewAble;
        this.emptyView = emptyView;
        mModel = new MsgCenterControl(mContext);
        // The context is cast to MsgDetailsViewAble, so the Activity passed in must implement that
        // interface or this throws ClassCastException. All callbacks below report through this
        // cast reference.
        mMsgDetailsViewAble = (MsgDetailsViewAble) context;
    }

    @Override
    public void mySetAdapter(String messageId, String queueId, int page, RecyclerView rv) {

        mModel.LoadmsginfoList(messageId, queueId, page, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                // A successful response is assumed to be a List of MsgDetailData and is passed on
                // unchanged.
                List<MsgDetailData> e = (List<MsgDetailData>) obj;
                mMsgDetailsViewAble.loadDateSuccess(e);

            }

            @Override
            public void onFail(String obj) {
                // The failure text is dropped; the view only learns that loading failed.
                mMsgDetailsViewAble.loadFail();
            }
        });
    }


}
