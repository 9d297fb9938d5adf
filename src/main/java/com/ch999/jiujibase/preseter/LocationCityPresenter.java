/*
 * Sends a latitude and longitude to JiujiBaseControl and hands the parsed city, or the error text,
 * to the view given in the constructor. Each call makes one request and reports back to the view
 * once.
 */
package com.ch999.jiujibase.preseter;

import android.content.Context;

import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/** Finds the city of a position (JiujiBaseControl.getLoctionCity) for its view. */
public class LocationCityPresenter {
    public interface LocationCityView {
        void onGetCitySuc(LocationCity city);

        void onGetCityFailed(String errorMsg);
    }

    private final LocationCityView view;
    /**
     * One request helper per presenter, reused by every call.
     */
    private final JiujiBaseControl control = new JiujiBaseControl();

    public LocationCityPresenter(Context context, LocationCityView view) {
        this.view = view;
    }

    public void getLocationCity(Context context, String lat, String lng) {
        control.getLoctionCity(context, lat, lng, new ResultCallback<LocationCity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object data, String response, String msg, int id) {
                // The callback's data is cast to LocationCity, matching the callback's type
                // parameter.
                view.onGetCitySuc((LocationCity) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception's message reaches the view; the call and id are dropped.
                view.onGetCityFailed(e.getLocalizedMessage());
            }
        });
    }
}
