/*
 * Wraps the cart, favourites and address lookup calls to the server. Each method builds one GET or
 * POST request with OkHttpUtils, tags it with the passed Context and delivers the response through
 * the caller's ResultCallback, whose type parameter names the expected result. The class keeps no
 * state, so calls can be made in any order and on any instance. Most endpoints are formed by
 * appending a path to HOST_URL, while the two favourites calls use fixed full URLs with an act
 * query value. Depending on the method, the user identity comes from DependData or from BaseInfo.
 */
package com.ch999.cart.Request;

import android.content.Context;

import com.ch999.cart.Model.AddrData;
import com.ch999.cart.Model.CartListData;
import com.ch999.cart.Model.CartProductSpecData;
import com.ch999.cart.Model.DependData;
import com.ch999.cart.Model.StreetData;
import com.ch999.cart.Model.StreetDataForLoc;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;

import java.util.Date;
import java.util.List;

/**
 * 购物车请求
 */
public class CartControl {

    /**
     * Shared prefix for every path-based endpoint in this class. Paths are appended directly, so
     * the prefix must keep its trailing slash, e.g. member/getstreet is joined straight onto it.
     */
    public static final String HOST_URL = "https://m.mall.example/web/api/";

    //是否收藏该商品
    public void collectProdtcts(Context mContext, String ppids, ResultCallback<String> callBack){
        // Sends the user id from DependData and a millisecond time value t that changes from call
        // to call. ppids is sent unchanged as a single ppid value.
        new OkHttpUtils().get().url("https://m.mall.example/app/2_0/ProductSearch.aspx")
                .param("act","GetIsCollection")
                .param("ppid",ppids)
                .param("userID", DependData.getUserId(mContext))
                .param("t", String.valueOf(new Date().getTime()))
                .tag(mContext)
                .build()
                .execute(callBack);
    }

    //添加商品到收藏夹
    public void addCollect(Context mContext, String ppids, ResultCallback<String> callBack) {
        // Unlike the lookup above, this call also sends the sign ticket from DependData alongside
        // the user id, and it spells the user parameter userid in lower case.
        new OkHttpUtils().get().url("https://m.mall.example/app/2_0/UserCenter.aspx")
                .param("act", "AddCollection")
                .param("signTicket", DependData.getSignTicket(mContext))
                .param("ppid", ppids)
                .param("userid", DependData.getUserId(mContext))
                .param("t", String.valueOf(new Date().getTime()))
                .tag(mContext)
                .build().
                execute(callBack);
    }

    /**
     * 根据城市获取街道
     */
    public void reqeustAllStreet(Context mContext, int cityId, ResultCallback<List<StreetData>> callback) {
        // cityId is sent as an int query value, and the result is typed as a list of StreetData.
        new OkHttpUtils().get().url(HOST_URL + "member/getstreet")
                .param("cityId", cityId)
                .tag(mContext)
                .build().execute(callback);
    }

    /**
     * 根据关键字获取搜索地址信息
     */
    public void reqeustAddr(Context mContext, int cityId, String keyword, ResultCallback<List<AddrData>> callback) {
        // Both the city and the free-text keyword go into the query; the keyword is not checked
        // here, so an empty one is sent as it is.
        new OkHttpUtils().get().url(HOST_URL + "member/getAddressByKeyword")
                .param("cityId", cityId)
                .param("keyword", keyword)
                .tag(mContext)
                .build().execute(callback);
    }

    /**
     * 获取购物车商品列表
     */
    public void getCartList(Context context, ResultCallback<CartListData> callback) {
        // Adds no query values at all, only the tag, so no user id is sent from this side.
        new OkHttpUtils().get().url(HOST_URL + "tmpBasket/list/v3")
                .tag(context)
                .build().execute(callback);

    }

    /**
     * 获取商品规格，配色，赠品，配件
     *
     * @param basketId 购物车ID
     * @param ppid     商品网销编码
     */
    public void changeSpec(Context context, String basketId, String ppid, boolean isGroup, ResultCallback<CartProductSpecData> callback) {
        // basketId picks the cart line and ppid the product; isGroup is sent as a boolean query
        // value.
        new OkHttpUtils().get().url(HOST_URL + "tmpBasket/changeSpec/v1")
                .param("basketId", basketId)
                .param("ppid", ppid)
                .param("isGroup", isGroup)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 添加商品到购物车
     */
    public void addCartByChangeSpec(Context context, String basketId, String ppid, String ppidInGroup, String jiujiServices, String diy, ResultCallback<String> callback) {
        // POSTs a new spec choice for an existing cart line. count, gift and supplementOption are
        // always sent as empty strings, so only basketId, ppid, ppidInGroup, jiujiServices and diy
        // come from the caller.
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/addCartByChangeSpec/v1")
                .param("basketId", basketId)
                .param("ppid", ppid)
                .param("ppidInGroup", ppidInGroup)
                .param("count", "")
                .param("jiujiServices", jiujiServices)
                .param("diy", diy)
                .param("gift", "")
                .param("supplementOption", "")
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 添加商品进购物车
     */
    public void addCart(Context context, int ppid, int count, ResultCallback<String> callback) {
        // The user id is read from BaseInfo at call time rather than from DependData, and ppid and
        // count are sent as ints.
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/add/v1")
                .param("ppid", ppid)
                .param("count", count)
                .param("userid", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 更新商品数量
     */
    public void updataCartCount(Context context, int basketId, int count, int sourceType, ResultCallback<String> callback) {
        // Sets the count for one cart line, chosen by its int basketId; sourceType is forwarded
        // unchanged.
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/update/v1")
                .param("basketId", basketId)
                .param("count", count)
                .param("sourceType", sourceType)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 从购物车中删除商品
     */
    public void deleteCart(Context context, String basketId, ResultCallback<String> callback) {
        // basketId is taken as a String here, while updataCartCount takes an int.
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/delete/v1")
                .param("basketId", basketId)
                .tag(context)
                .build().execute(callback);

    }

    //更新服务信息
    public void updateService(Context context, String act, String basketId, String serviceId ,ResultCallback<String> callback) {
        // act, basketId and serviceId are all passed through unchanged; nothing is checked or
        // defaulted before the POST.
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/service/v1")
                .param("act", act)
                .param("basketId", basketId)
                .param("serviceId", serviceId)
                .tag(context)
                .build().execute(callback);
    }

    //更新包装服务
    public void updatePacking(Context context, String act, String basketId,String packingId,
                              String greetingCardFrom, String greetingCardTo,
                              String greetingCardContent, ResultCallback<String> callback) {
        // Sends the packing choice and the three greeting card fields in one POST, so a caller
        // changing only the card text must still resend act, basketId and packingId.
        new OkHttpUtils().post().url(HOST_URL + "tmpBasket/bind/v1")
                .param("act", act)
                .param("basketId", basketId)
                .param("packingId", packingId)
                .param("greetingCardFrom", greetingCardFrom)
                .param("greetingCardTo", greetingCardTo)
                .param("greetingCardContent", greetingCardContent)
                .tag(context)
                .build().execute(callback);
    }


    /**
     * 请求将经纬度转换为街道区域ID和详细地址
     */
    public void reqeustStreet(Context mContext, AddrData data, ResultCallback<StreetDataForLoc> callback) {
        // Only the latitude and longitude of data are used, each turned into text with
        // String.valueOf; data must not be null or the call throws before any request is built.
        new OkHttpUtils().get().url(HOST_URL + "member/getStreetByPosition")
                .param("latitude", String.valueOf(data.getLatitude()))
                .param("longitude", String.valueOf(data.getLongitude()))
                .tag(mContext).build().execute(callback);
    }
}
