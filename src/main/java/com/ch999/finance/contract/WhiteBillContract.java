/*
 * Model contract for the bills still being repaid, delivered as one ArrayList through the
 * callback.
 */
package com.ch999.finance.contract;

import com.ch999.finance.data.WhiteBillEntity;
import com.ch999.jiujibase.util.ResultCallback;

import java.util.ArrayList;

public interface WhiteBillContract {
    /** The instalment bills still being repaid. */
    interface IWhiteBillModel {
        void requestWhiteBillListData(ResultCallback<ArrayList<WhiteBillEntity>> callback);
    }
}
