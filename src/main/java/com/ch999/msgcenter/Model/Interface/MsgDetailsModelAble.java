package com.ch999.msgcenter.Model.Interface;

import android.content.Context;

import com.gardevex.mylib.http.iface.DataResponse;

/**
 * page is the page number; the implementation shown treats page 1 specially for cached results.
 */
public interface MsgDetailsModelAble {

    /**
     * 用户消息详情
     * @param mContext
     * @param type
     * @param id
     * @param page  页码
     * @param dataResponse
     */
    void LoadmsginfoList(Context mContext, String type, String id, int page, DataResponse dataResponse);

}
