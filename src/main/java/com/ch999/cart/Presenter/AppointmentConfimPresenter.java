/*
 * Provides a presenter for an appointment screen that forwards three network requests through a
 * CartOrderControl and reports each outcome to an AppointmentStateView. The requests are a store
 * lookup by city, a fetch of delivery addresses and the booking submission itself. Store and
 * address lookups handle cached data as well as live data. A cached address list is marked with
 * fromCache true, while a cached store list looks the same to the view as a fresh one.
 */
package com.ch999.cart.Presenter;

import android.content.Context;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Request.CartOrderControl;
import com.ch999.jiujibase.data.StoryInfoEntity;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.List;

import okhttp3.Call;

public class AppointmentConfimPresenter {

    /**
     * Created in the constructor from the same Context, so every request this presenter makes goes
     * through one control instance.
     */
    private CartOrderControl mCartOrderControl;
    private Context mContext;
    /**
     * Receives every result; it must be non-null, because the callbacks call it without checking.
     */
    private AppointmentStateView mAppointmentStateView;

    public AppointmentConfimPresenter(Context context, AppointmentStateView appointmentStateView){
        this.mContext = context;
        this.mAppointmentStateView = appointmentStateView;
        mCartOrderControl = new CartOrderControl(context);
    }

    /**
     * Only the city is sent; the two other store-lookup arguments are passed as empty strings.
     */
    public void getStoreList(String cityId){
        mCartOrderControl.cityAndNearStore(cityId,"", "", new ResultCallback<StoryInfoEntity>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String response, String msg, int id) {
                mAppointmentStateView.getStoreSuccess((StoryInfoEntity) obj);
            }

            // Cached store data reaches the same getStoreSuccess as live data, so the view cannot
            // tell the two apart.
            @Override
            public void onCache(Object data, String response, int id) {
                mAppointmentStateView.getStoreSuccess((StoryInfoEntity) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Passes getMessage() of the exception, which may be null.
                mAppointmentStateView.getStoreFailed(e.getMessage());
            }
        });
    }

    /**
     * 获取收货地址
     */
    public void getReceiveAddress() {
        // The callback is typed as a list of AddressBean, and the raw data is cast to that list
        // before it reaches the view.
        mCartOrderControl.getAddress(mContext, new ResultCallback<List<CartConfirmOrderEntity.AddressBean>>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String message, int id) {
                List<CartConfirmOrderEntity.AddressBean> addressBeans = (List<CartConfirmOrderEntity.AddressBean>) data;
                mAppointmentStateView.getReceiveAddrSuccess(addressBeans, false);
            }

            @Override
            public void onCache(Object data, String response, int id) {
                // The true flag lets the view treat this list as possibly stale and expect a later
                // live delivery.
                mAppointmentStateView.getReceiveAddrSuccess((List<CartConfirmOrderEntity.AddressBean>) data, true);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mAppointmentStateView.getReceiveAddrFailed(e.getMessage());
            }
        });
    }

    /**
     * 提交预约
     */
    public void commitAppointment(String skuIds, int storeId, int slotId) {
        // Only onSucc and onError are overridden here, so any cached reply is not forwarded to the
        // view by this presenter.
        mCartOrderControl.productAppointment(skuIds, storeId, slotId, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String response, String msg, int id) {
                // On success the view gets true and the message text from the reply, not the
                // parsed payload.
                mAppointmentStateView.getAppointmentResult(true, msg);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mAppointmentStateView.getAppointmentResult(false, e.getMessage());
            }
        });
    }

    /**
     * Callbacks implemented by the appointment screen; each request method above ends in exactly
     * one success or failure method of this interface.
     */
    public interface AppointmentStateView {
        void getStoreSuccess(StoryInfoEntity storyInfoEntity);
        void getStoreFailed(String message);
        void getReceiveAddrSuccess(List<CartConfirmOrderEntity.AddressBean> addressBeans, boolean fromCache);
        void getReceiveAddrFailed(String message);
        void getAppointmentResult(boolean bool, String message);
    }
}
