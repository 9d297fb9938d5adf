/*
 * Contract for loading the user's message list and answering through a DataResponse.
 */
package com.ch999.msgcenter.Model.Interface;

import android.content.Context;

import com.gardevex.mylib.http.iface.DataResponse;

public interface GetUserMSGListAble {

    void LoadUserMSGList(Context mContext, DataResponse dataResponse);

}
