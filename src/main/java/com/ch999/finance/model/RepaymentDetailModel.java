/*
 * Fetches one month's repayment detail for the signed-in member as a single RepaymentDetailEntity.
 * The request goes as a GET to PAYMENTRECORDSDETAIL, and the caller's ResultCallback receives
 * either the parsed result or the error.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.RepaymentDetailContract;
import com.ch999.finance.data.RepaymentDetailEntity;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

public class RepaymentDetailModel implements RepaymentDetailContract.IRepaymentDetailModel {
    private Context mContext;

    public RepaymentDetailModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void requestRepaymentDetail(String year, String month, ResultCallback<RepaymentDetailEntity> callback) {
        // Member ID and sign ticket are read from BaseInfo on every call, so the model keeps no
        // credentials of its own. Year and month go out exactly as passed, with no checks.
        new OkHttpUtils().get()
                .url(BaitiaoAPIs.PAYMENTRECORDSDETAIL)
                .param("ch999MemberID", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("signTicket", BaseInfo.getInstance(mContext).getInfo().getSignTicket())
                .param("repaymentDateY", year)
                .param("repaymentDateM", month)
                .tag(mContext)
                .build()
                .execute(callback);
    }
}
