/*
 * Mediates between the QR code view and model: each request goes to the model with a callback that
 * turns the outcome into a view call. The QR request shows the progress dialog first and, on
 * success, dismisses it and passes on the Base64 string. The store request has no progress step
 * and passes on the list. Both report failures with the exception's message.
 */
package com.ch999.finance.presenter;

import android.content.Context;

import com.ch999.finance.contract.QRCodeContract;
import com.ch999.finance.data.NearShopData;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

/**
 * Loads the QR code and the nearest stores for its view; registers itself with the view.
 */
public class QRCodePresenter implements QRCodeContract.IQRCodePresenter {
    private final QRCodeContract.IQRCodeView mView;
    private final QRCodeContract.IQRCodeModel mModel;

    public QRCodePresenter(QRCodeContract.IQRCodeView view, QRCodeContract.IQRCodeModel model) {
        this.mView = view;
        this.mModel = model;
        // Registering in the constructor means the view holds its presenter as soon as this object
        // exists, with no separate wiring call.
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void getQrCode(Context context) {
        mView.showProcessDialog();
        mModel.getQrCode(context, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                mView.showRequestFailedMsg(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                mView.dismissProcessDialog();
                mView.getCodeSuccess((String) o);
            }
        });
    }

    @Override
    public void requestShopList(Context context) {
        mModel.requestShopList(context, new ResultCallback<List<NearShopData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                mView.showRequestFailedMsg(e.getLocalizedMessage());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                // Unchecked cast: the callback's typed data arrives as Object and is treated as
                // the requested store list.
                mView.requestShopListSuccess((List<NearShopData>) o);
            }
        });
    }
}
