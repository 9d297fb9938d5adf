/*
 * Sends the three change-mobile requests and reports every answer to one RequestListener. Each
 * public method takes an int code that the callback hands back unchanged, so one listener can tell
 * which step answered. On success the listener gets the data as a String; on failure it gets the
 * exception's message. Requests are tagged with the context so they can be cancelled.
 */
package com.ch999.finance.presenter;

import android.content.Context;

import com.ch999.finance.util.BaitiaoAPIs;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.util.BaseData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.builder.GetBuilder;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/**
 * Changes the mobile bound to the instalment account: a code is sent to the new number, checked,
 * and then the number is changed. Each call reports back with the request code it was given.
 */
public class ChangeMobilePresenter {
    public interface RequestListener {
        void onSucc(int code, String msg);

        void onFail(int code, String msg);
    }

    private final Context mContext;
    private final RequestListener mListener;

    public ChangeMobilePresenter(Context context, RequestListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /** Checks the new number and sends it a code. */
    public void verifyMobile(int code, String mobile) {
        // session adds the member ID and signTicket before the mobile parameter, so this GET
        // identifies the signed-in member as well.
        session(new OkHttpUtils().get().url(BaitiaoAPIs.SENDVALICODE))
                .param("mobile", mobile)
                .tag(mContext).build().execute(callback(code));
    }

    public void checkCode(int code, String mobile, String smsCode) {
        session(new OkHttpUtils().get().url(BaitiaoAPIs.CHECKVALICODE))
                .param("mobile", mobile)
                .param("code", smsCode)
                .tag(mContext).build().execute(callback(code));
    }

    /**
     * Unlike the other two, this POST takes the member ID from userId rather than from BaseInfo;
     * only signTicket is read from the stored info.
     */
    public void changeMobile(int code, String mobile, String userId, String smsCode) {
        BaseData info = BaseInfo.getInstance(mContext).getInfo();
        new OkHttpUtils().post().url(BaitiaoAPIs.UPDATE_MOBILE)
                .param("ch999MemberID", userId)
                .param("signTicket", info.getSignTicket())
                .param("mobile", mobile)
                .param("code", smsCode)
                .tag(mContext).build().execute(callback(code));
    }

    /**
     * Shared by the two GET steps; it returns the same builder with the two session parameters
     * added.
     */
    private GetBuilder session(GetBuilder builder) {
        BaseData info = BaseInfo.getInstance(mContext).getInfo();
        return builder.param("ch999MemberID", info.getUserId()).param("signTicket", info.getSignTicket());
    }

    /**
     * code is final, so each anonymous callback keeps the value of its own call even while several
     * requests are pending.
     */
    private ResultCallback<String> callback(final int code) {
        return new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                mListener.onFail(code, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object o, String s, String msg, int i) {
                mListener.onSucc(code, (String) o);
            }
        };
    }
}
