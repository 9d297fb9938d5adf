/*
 * Contract a view implements to receive a loaded MsgDetailData list or a load failure.
 */
package com.ch999.msgcenter.View;

import com.ch999.msgcenter.Model.Bean.MsgDetailData;

import java.util.List;

public interface MsgDetailsViewAble {
    void loadDateSuccess(List<MsgDetailData> moreReturns);
    void loadFail();
}
