/*
 * Model contract for the itemised repayments of a year and month given as strings; the results
 * arrive as an ArrayList.
 */
package com.ch999.finance.contract;

import com.ch999.finance.data.RepaymentSubsidiaryEntity;
import com.ch999.jiujibase.util.ResultCallback;

import java.util.ArrayList;

public interface RepaymentSubsidiaryContract {
    /** The itemised repayments of one month. */
    interface IRepaymentSubsidiaryModel {
        void requestRepaymentSubsidiary(String year, String month, ResultCallback<ArrayList<RepaymentSubsidiaryEntity>> callback);
    }
}
