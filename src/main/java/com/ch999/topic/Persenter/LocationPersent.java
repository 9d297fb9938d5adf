/*
 * Resolves coordinates to a place and reports the outcome to a TopicLocatInterface: succs with the
 * parsed object or fail with the exception message. getLocationCity is the current path; after a
 * city arrives it converts the given coordinates from GCJ-02 to WGS-84 and stores them in BaseInfo
 * under the keys lat and lng. The deprecated getLocation returns a TopicAreaIdData instead and
 * stores nothing.
 */
package com.ch999.topic.Persenter;

import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.TopicAreaIdData;
import com.ch999.topic.Model.iterface.TopicLocatInterface;
import com.ch999.topic.Request.TopicControl;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

import okhttp3.Call;

public class LocationPersent {

    /**
     * Holds the last result of getLocation.
     */
    TopicAreaIdData areaIdData;
    TopicLocatInterface anInterface;
    TopicControl control = new TopicControl();

    public LocationPersent(TopicLocatInterface anInterface) {
        this.anInterface = anInterface;
    }

    JiujiBaseControl jiujiBaseControl = new JiujiBaseControl();

    @Deprecated
    public void getLocation(final Context context, String lat, String lng) {
        control.getAreaId(context, lat, lng, new ResultCallback<TopicAreaIdData>(context,new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                anInterface.fail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {

                areaIdData = (TopicAreaIdData) result;
                anInterface.succs(areaIdData);
            }
        });
    }

    public void getLocationCity(final Context context, final String lat, final String lng) {

        jiujiBaseControl.getLoctionCity(context, lat, lng, new ResultCallback<LocationCity>(context,new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object result, String tip, String responsString, int Code) {
                LocationCity city = (LocationCity) result;
                // The listener is told first and the coordinates are stored afterwards, so they
                // are not yet in BaseInfo while succs runs.
                anInterface.succs(city);
                UpDataRealm(context,lat,lng);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                anInterface.fail(e.getMessage());
            }
        });
    }
    /**
     * lat and lng are the request strings in GCJ-02; a value that does not parse as a double, such
     * as "abc", throws NumberFormatException, which is logged, and nothing is stored.
     */
    private void UpDataRealm(Context context, String lat, String lng) {
        try {
        Gps gps = PositionUtil.gcj_To_Gps84(Double.parseDouble(lat),Double.parseDouble(lng));
        BaseInfo.getInstance(context).update("lat","" + gps.getWgLat());
        BaseInfo.getInstance(context).update("lng","" + gps.getWgLon());
    } catch (NumberFormatException e) {
        e.printStackTrace();
    }
    }




}
