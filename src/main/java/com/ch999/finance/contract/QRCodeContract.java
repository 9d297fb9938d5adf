/*
 * Ties the QR code screen together: the presenter calls the model's requests and reports results,
 * failures and progress to the view.
 */
package com.ch999.finance.contract;

import android.content.Context;

import com.ch999.finance.common.PresenterCommon;
import com.ch999.finance.common.ViewCommon;
import com.ch999.finance.data.NearShopData;
import com.ch999.jiujibase.util.ResultCallback;

import java.util.List;

/**
 * The instalment payment QR code and the store nearest to the member.
 */
public interface QRCodeContract {
    /**
     * Does the HTTP work; results come back through the ResultCallback the caller passes in.
     */
    interface IQRCodeModel {
        /** The answer's data: {data: Base64 PNG, dataExt: hint}. */
        void getQrCode(Context context, ResultCallback<String> callback);

        void requestShopList(Context context, ResultCallback<List<NearShopData>> callback);
    }

    /**
     * Receives the Base64 code, the store list, error text, and calls to show or dismiss the
     * progress dialog.
     */
    interface IQRCodeView extends ViewCommon<IQRCodePresenter> {
        void getCodeSuccess(String base64);

        void requestShopListSuccess(List<NearShopData> shopDatas);

        void showRequestFailedMsg(String msg);

        void showProcessDialog();

        void dismissProcessDialog();
    }

    interface IQRCodePresenter extends PresenterCommon {
        void getQrCode(Context context);

        void requestShopList(Context context);
    }
}
