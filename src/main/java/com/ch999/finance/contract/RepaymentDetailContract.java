/*
 * Model contract for one month's repayment record, keyed by a year and a month passed as strings.
 */
package com.ch999.finance.contract;

import com.ch999.finance.data.RepaymentDetailEntity;
import com.ch999.jiujibase.util.ResultCallback;

public interface RepaymentDetailContract {
    /** One month's repayment record. */
    interface IRepaymentDetailModel {
        void requestRepaymentDetail(String year, String month, ResultCallback<RepaymentDetailEntity> callback);
    }
}
