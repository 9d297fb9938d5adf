/*
 * Issues the two GET requests behind the QR code screen. Each is tagged with the given context, so
 * it can be cancelled by that tag.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.QRCodeContract;
import com.ch999.finance.data.NearShopData;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.ch999.jiujibase.util.ResultCallback;

import java.util.List;

/**
 * Loads the member's instalment payment QR code, and the stores nearest to the device's location.
 */
public class QRCodeModel implements QRCodeContract.IQRCodeModel {
    /** The instalment service's stores, nearest to lat/lng first. */
    static final String NEAR_SHOP = BaitiaoAPIs.BAITIAO_BASEURL + "/installment/installmentUser/nearShop";

    @Override
    public void getQrCode(Context context, ResultCallback<String> callback) {
        // Member ID and signTicket come from BaseInfo at call time, and they identify whose code
        // is returned.
        BaseData info = BaseInfo.getInstance(context).getInfo();
        new OkHttpUtils().get().url(BaitiaoAPIs.GETQRCODE)
                .param("ch999MemberID", info.getUserId())
                .param("signTicket", info.getSignTicket())
                .tag(context)
                .build().execute(callback);
    }

    @Override
    public void requestShopList(Context context, ResultCallback<List<NearShopData>> callback) {
        // The location is taken from the stored info as strings. No location lookup happens here,
        // so the list follows whatever BaseInfo last held.
        BaseData info = BaseInfo.getInstance(context).getInfo();
        new OkHttpUtils().get().url(NEAR_SHOP)
                .param("lat", info.getLatStr())
                .param("lng", info.getLngStr())
                .tag(context)
                .build().execute(callback);
    }
}
