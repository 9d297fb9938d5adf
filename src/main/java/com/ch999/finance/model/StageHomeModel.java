/*
 * Loads the installment home-page data for the signed-in member with a GET to GETINDEXDATA. It
 * hands the parsed JiujiStageEntity, or the error, to the caller's ResultCallback.
 */
package com.ch999.finance.model;

import android.content.Context;

import com.ch999.finance.contract.StageHomeContract;
import com.ch999.finance.data.JiujiStageEntity;
import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

public class StageHomeModel implements StageHomeContract.IJiujiStageModel {
    private final Context mContext;

    public StageHomeModel(Context context) {
        this.mContext = context;
    }

    @Override
    public void requestStageInfo(ResultCallback<JiujiStageEntity> callback) {
        // Only the member ID and sign ticket are sent, with no paging or filter parameters, and
        // both are read from BaseInfo on each call.
        new OkHttpUtils().get().url(BaitiaoAPIs.GETINDEXDATA)
                .param("ch999MemberID", BaseInfo.getInstance(mContext).getInfo().getUserId())
                .param("signTicket", BaseInfo.getInstance(mContext).getInfo().getSignTicket())
                .tag(mContext)
                .build().execute(callback);
    }
}
