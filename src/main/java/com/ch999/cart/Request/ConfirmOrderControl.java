/*
 * Sends the store list request and the receiving-address edit, set-default and delete requests for
 * the order confirmation screens. Each method takes its Context as a parameter and uses it as the
 * request tag. Where needed, the methods read the city, location or user id from BaseInfo, and the
 * class holds no state.
 */
package com.ch999.cart.Request;

import android.content.Context;
import android.text.TextUtils;

import com.ch999.cart.Model.CartConfirmOrderEntity;
import com.ch999.cart.Model.NearShopData;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.Date;
import java.util.List;

/**
 * 确认订单编辑界面
 */
public class ConfirmOrderControl {


    /**
     * 请求门店列表
     */
    public void  requestShopList(Context context, ResultCallback<List<NearShopData>> callback) {
        // The store list is filtered by the city id and position taken from BaseInfo, and a fixed
        // value of 50 is sent as distance.
        new OkHttpUtils().get().url("https://m.mall.example/app/2_0/ProductSearch.aspx")
                .param("act", "loadlist")
                .param("cityid", BaseInfo.getInstance(context).getInfo().getCityId())
                .param("latlon", BaseInfo.getInstance(context).getInfo().getLatLngStr())
                .param("distance", 50)
                .tag(context)
                .build().execute(callback);
    }


    /**
     * 编辑收货地址
     * @param mLatLng 经纬度，格式为 "经度,纬度"
     */
    public void requestEditReceiveAddress(Context context, String name, String phone, String street,
                                          int streetId, String address, String position,
                                          boolean isDefault, int id, int cityId, String mLatLng, ResultCallback<List<CartConfirmOrderEntity.AddressBean>> callback) {
        // A null or empty street falls back to the fixed text 自动匹配, which is then sent as
        // streetName.
        String district = TextUtils.isEmpty(street) ? "自动匹配" : street;
        // Part 0 of mLatLng is longitude and part 1 is latitude; an empty mLatLng (no position)
        // sends both empty. A streetId
        // of 999999 is sent as 0. The int cast on the millisecond time overflows, so "T" is not a
        // real timestamp.
        String[] lngLat = mLatLng.split(",", -1);
        // A null mLatLng makes split throw before any request is built. For "114.3,30.5",
        // longitude is 114.3 and latitude is 30.5, and isDefault goes out as 1 or 0.
        new OkHttpUtils().post().url("https://m.mall.example/web/api/member/editAddress")
                .param("id", id)
                .param("name", name)
                .param("phone", phone)
                .param("address", address)
                .param("cityId", cityId)
                .param("streetId", streetId == 999999 ? 0 : streetId)
                .param("streetName", district)
                .param("latitude", lngLat.length > 1 ? lngLat[1] : "")
                .param("longitude", lngLat[0])
                .param("isDefault", isDefault ? 1 : 0)
                .param("T", (int) (new Date().getTime()))
                .tag(context)
                .build()
                .execute(callback);
    }


    /**
     * 设置某个收货地址为默认
     */
    public void updateAddressDefault(Context context, String id, ResultCallback callback) {
        // id picks the address to make default, and userid comes from BaseInfo for the passed
        // Context. The callback is raw-typed, so the result arrives untyped.
        new OkHttpUtils().post().url("https://m.mall.example/web/api/member/defaultAddress")
                .param("id", id)
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build().execute(callback);
    }


    /**
     * 删除地址
     */
    public void requestDeleteReceiveAdress(Context context, int id, ResultCallback callback) {
        // Only the address id is sent; unlike updateAddressDefault, no user id is added.
        new OkHttpUtils().post().url("https://m.mall.example/web/api/member/deletAddress")
                .param("id", id)
                .tag(context)
                .build().execute(callback);
    }
}
