/*
 * Fetches the itemised repayments of one month for the signed-in member and delivers them as a
 * list of RepaymentSubsidiaryEntity. It sends the same credential, year and month parameters as
 * the single-detail request, but to the PAYMENTRECORDSDETAILITEM path.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.RepaymentSubsidiaryContract;
import com.ch999.finance.data.RepaymentSubsidiaryEntity;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.ArrayList;

public class RepaymentSubsidiaryModel implements RepaymentSubsidiaryContract.IRepaymentSubsidiaryModel {
    private final Context mContext;

    public RepaymentSubsidiaryModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void requestRepaymentSubsidiary(String year, String month, ResultCallback<ArrayList<RepaymentSubsidiaryEntity>> callback) {
        // The request is tagged with the Context given to the constructor. Credentials are looked
        // up in BaseInfo each time, and the year and month strings are not range-checked.
        new OkHttpUtils().get()
                .url(BaitiaoAPIs.PAYMENTRECORDSDETAILITEM)
                .param("ch999MemberID", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("signTicket", BaseInfo.getInstance(mContext).getInfo().getSignTicket())
                .param("repaymentDateY", year)
                .param("repaymentDateM", month)
                .tag(mContext)
                .build()
                .execute(callback);
    }
}
