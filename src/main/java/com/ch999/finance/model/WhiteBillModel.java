/*
 * Requests the member's installment bill list from INSTALLMENTORDERLIST and delivers it through
 * the caller's ResultCallback as an ArrayList of WhiteBillEntity.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.WhiteBillContract;
import com.ch999.finance.data.WhiteBillEntity;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.ArrayList;

public class WhiteBillModel implements WhiteBillContract.IWhiteBillModel {
    private final Context mContext;

    public WhiteBillModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void requestWhiteBillListData(ResultCallback<ArrayList<WhiteBillEntity>> callback) {
        // Besides the member ID and sign ticket read from BaseInfo, statusCode is always sent as
        // the fixed string "0". Callers cannot pick another value through this method.
        new OkHttpUtils().get()
                .url(BaitiaoAPIs.INSTALLMENTORDERLIST)
                .param("ch999MemberID", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("signTicket", BaseInfo.getInstance(mContext).getInfo().getSignTicket())
                .param("statusCode", "0")
                .tag(mContext)
                .build().execute(callback);
    }
}
