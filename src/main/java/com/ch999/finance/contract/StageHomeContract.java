/*
 * Model contract for the account's home data, needing no argument beyond the result callback.
 */
package com.ch999.finance.contract;

import com.ch999.finance.data.JiujiStageEntity;
import com.ch999.jiujibase.util.ResultCallback;

public interface StageHomeContract {
    /** The instalment account's home data. */
    interface IJiujiStageModel {
        void requestStageInfo(ResultCallback<JiujiStageEntity> callback);
    }
}
