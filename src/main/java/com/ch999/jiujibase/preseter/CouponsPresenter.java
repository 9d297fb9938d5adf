/*
 * Connects a coupons view to CouponsControl. Each public method starts a network request with a
 * ResultCallback that parses the reply into a CouponBean and hands it to the view, or passes the
 * exception's localized message to onLoadFail. The context given at construction is reused for
 * every request, both as the callback's context and as the request tag.
 */
package com.ch999.jiujibase.preseter;

import android.content.Context;

import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.request.CouponsControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

public class CouponsPresenter {
    private Context mContext;
    private CouponsContract.CouponsView mCouponsView;
    private CouponsControl mControl;

    public CouponsPresenter(Context mContext, CouponsContract.CouponsView mCouponsView) {
        this.mContext = mContext;
        this.mCouponsView = mCouponsView;
        // CouponsControl has no fields, so one instance serves every call this presenter makes.
        mControl = new CouponsControl();
    }

    public void queryYouHuiMaList( String type, String id, String selectedCode, String newCode, String delivery, String area, String addressId) {
        mControl.queryYouHuiMaList(mContext, type, id, selectedCode, newCode, delivery, area, addressId, new ResultCallback<CouponBean>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mCouponsView.onLoadFail(e.getLocalizedMessage());
            }

            @Override
            public void onCache(Object o, int id) {
                // Cached data, if the callback delivers any, is shown at once. The network result
                // may later call showCouponsView again, so the view must accept repeated updates.
                super.onCache(o, id);
                mCouponsView.showCouponsView((CouponBean) o);
            }

            @Override
            public void onSucc(Object bean, String url, String cookie, int id) {
                mCouponsView.showCouponsView((CouponBean) bean);
            }
        });
    }

    /**
     * Unlike the query, this callback has no onCache override, so only the onSucc result or an
     * error reaches the view.
     */
    public void addOrSelectTmpCoupon( String orderId, String code, String selectCode, boolean addFlag) {
        mControl.addOrSelectTmpCoupon(mContext, orderId, code, selectCode, addFlag, new ResultCallback<CouponBean>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mCouponsView.onLoadFail(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object bean, String url, String cookie, int id) {
                mCouponsView.showCouponsView((CouponBean) bean);
            }
        });
    }
}
