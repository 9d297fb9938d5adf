/*
 * Gathers the product detail screen's server calls: static page data, city price and stock,
 * uncached live data, spec switching, the picture-and-text introduction, favourites, click and
 * view counts, buying or carting, booking, coupons, arrival and flash-sale reminders, the
 * white-bill status and permission checks, and the live-stream address. The Context given to the
 * constructor tags every request and is also used to reach the BaseInfo singleton. The signed-in
 * user id, sign ticket and location string are read from BaseInfo at call time. Each method fires
 * one independent request and reports through the callback it is given; the class keeps no result
 * state, so call order is up to the caller.
 */
package com.ch999.product.Model;

import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.UserResultCallback;
import com.ch999.product.Common.ModelCommon;
import com.ch999.product.Data.DepositRemindBean;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Data.ProductLiveAddress;
import com.ch999.product.Data.ProductSpecEntity;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.GenericsCallback;

import java.util.Date;

public class ProductDetailModel extends ModelCommon{
    private Context context;

    /**
     * The Context is kept for the object's lifetime. Every request is tagged with it, and BaseInfo
     * is looked up through it.
     */
    public ProductDetailModel(Context context){
        this.context=context;
    }
    /**
     * 请求页面静态数据
     * @param ppid
     * @param qid
     */
    public void requestDetailStatic(String ppid, String qid, ResultCallback<DetailStaticEntity> resultCallback){

        String url = "https://m.store.example/web/api/sc/products/getDetailStatic/v3";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid",ppid)
                .param("qid",qid)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 请求价格 库存
     * @param ppid
     * @param from
     * @param qid
     * @param cityId
     * @param addressId
     */
    public void requestProCityDetail(String ppid, String from, String qid, int cityId, String addressId, ResultCallback<ProCityDetailEntity> resultCallback){

        // The five query fields are sent exactly as given, with no checking or defaulting here.
        // cityId travels as an int; the others are strings.
        String url = "https://m.store.example/web/api/cc/products/productCityDetail/v4";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid",ppid)
                .param("from",from)
                .param("qid",qid)
                .param("cityId",cityId)
                .param("addressId",addressId)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 请求动态实时数据
     * @param ppid
     * @param cityId
     * @param addressId
     * @param position
     */
    public void requestDetailNotCache(String ppid, int cityId, String addressId, String qid, String position, ResultCallback<DetailNoCacheEntity> resultCallback){

        // Uses the same location fields as requestProCityDetail plus position. The string
        // getPosition returns is one value a caller can pass for it.
        String url = "https://m.store.example/web/api/nc/products/getDetailNotCache/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid",ppid)
                .param("cityId",cityId)
                .param("addressId",addressId)
                .param("position",position)
                .param("qid",qid)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 切换规格
     * @param ppid
     * @param diy
     * @param qid
     */
    public void requestChangeSpec(String ppid, String diy, String qid, ResultCallback<ProductSpecEntity> resultCallback){

        // Used when another spec is picked: diy and qid travel with the ppid, and the reply is
        // parsed as a ProductSpecEntity.
        String url = "https://m.store.example/web/api/cc/products/changeSpec/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid",ppid)
                .param("diy",diy)
                .param("qid",qid)
                .tag(context)
                .build()
                .execute(resultCallback);

    }

    /**
     * 请求图文详情
     * @param ppid
     * @param qId
     * @param position
     */
    public void requestDetailIntroduce(String ppid, String qId, String position, ResultCallback<ProductDetailDetailEntity> resultCallback){

        // The qId argument is sent under the lowercase key "qid", matching the other detail
        // requests.
        String url = "https://m.store.example/web/api/sc/products/detailIntroduction/v2";
        new OkHttpUtils().get()
                .url(url)
                .param("ppid",ppid)
                .param("qid",qId)
                .param("position",position)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 收藏商品
     * @param ppids
     */
    public void collectProduct(String ppids, ResultCallback<String> resultCallback){

        // ppids is one string. Several ids must already be joined by the caller into whatever form
        // the server reads.
        String url = "https://m.store.example/web/api/products/collectGoods/v1";

        new OkHttpUtils().post()
                .url(url)
                .param("ppids",ppids)
                .tag(context)
                .build()
                .execute(resultCallback);


    }


    /**
     * 点击统计
     * @param ppriceid
     * @param productId
     * @param shopId
     */
    public void Clickstatistics(String ppriceid, String productId, String shopId, ResultCallback<String> resultCallback){

        // This goes to a separate handler whose action is chosen by act. entry is fixed to
        // "search", and r carries the current time in milliseconds, so repeated clicks produce
        // distinct URLs.
        String url = "https://m.store.example/app/2_0/ProductSearch.aspx";
        new OkHttpUtils().get()
                .url(url)
                .param("act","ClickStatistics")
                .param("ppriceid",ppriceid)
                .param("entry","search")
                .param("productid",productId)
                .param("shopId",shopId)
                .param("r",new Date().getTime()+"")
                .tag(context)
                .build()
                .execute(resultCallback);

    }

    /**
     * 获得浏览量
     * @param ppriceid
     * @param shopId
     * @param resultCallback
     */
    public void getviews(String ppriceid,  String shopId, ResultCallback<String> resultCallback){
        // Follows the same act-based style as Clickstatistics, but the timestamp key here is "t".
        // The reply is kept as a raw String for the caller to parse.
        String url = "https://m.store.example/web/api/ajaxOperate/index";
        new OkHttpUtils().get()
                .url(url)
                .param("act","getviews")
                .param("ppriceid",ppriceid)
                .param("shopId",shopId)
                .param("t",new Date().getTime()+"")
                .tag(context)
                .build()
                .execute(resultCallback);
    }


    /**
     * 直接购买
     * @param ppid 商品id
     * @param ppidInGroup 分组id
     * @param jiujiServices 服务id Spec字段
     * @param diy 规格
     * @param count 数量
     * @param gift 赠品
     * @param supplementOption 赠品子项
     * @param resultCallback 回调
     */
    public void buyNow(String ppid, String ppidInGroup, String jiujiServices, String diy,
                             int count, String gift, String supplementOption, ResultCallback<String> resultCallback){
        // Posts a direct purchase to its own endpoint. count is sent as text, and unlike
        // buyNowOrAddcart no sourceType is included.
        String url = "https://m.store.example/web/api/tmpBasket/buy/direct/v1";

        new OkHttpUtils()
                .post()
                .url(url)
                .param("ppid",ppid)
                .param("ppidInGroup",ppidInGroup)
                .param("count", String.valueOf(count))
                .param("jiujiServices",jiujiServices)
                .param("diy",diy)
                .param("gift",gift)
                .param("supplementOption",supplementOption)
                .tag(context)
                .build()
                .execute(resultCallback);
    }

    /**
     * 直接购买 and 加入购物车
     * @param ppid 商品id
     * @param ppidInGroup 分组id
     * @param jiujiServices 服务id Spec字段
     * @param diy 规格
     * @param count 数量
     * @param gift 赠品
     * @param supplementOption 赠品子项
     * @param sourceType 是否加入购物车 0:直接购买 1:加入购物车
     * @param resultCallback 回调
     */

    public void buyNowOrAddcart(String ppid, String ppidInGroup, String jiujiServices, String diy,
                                int count, String gift, String supplementOption, int sourceType, ResultCallback<String> resultCallback){
        // Sends the same fields as buyNow plus sourceType as an int. For example, ppid "100",
        // count 2 and sourceType 1 post count "2" and sourceType 1, which is the cart case listed
        // above.
        String url = "https://m.store.example/web/api/tmpBasket/buy/v2";
        new OkHttpUtils().post()
                .url(url)
                .param("ppid",ppid)
                .param("ppidInGroup",ppidInGroup)
                .param("count", String.valueOf(count))
                .param("jiujiServices",jiujiServices)
                .param("diy",diy)
                .param("gift",gift)
                .param("supplementOption",supplementOption)
                .param("sourceType", sourceType)
                .tag(context)
                .build()
                .execute(resultCallback);
    }
    /**
     * 预约
     * @param ppid
     */
    public void appointProduct(String ppid, ResultCallback<String> resultCallback){

        // Posts only the ppid. No user id is added explicitly, unlike the white-bill requests
        // below.
        String url = "https://m.store.example/web/api/products/yuYueProduct/v1";
        new OkHttpUtils().post()
                .url(url)
                .param("ppid",ppid)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 请求白条流程
     * @param resultCallback
     */
    public void requestWhiteBillProccess( ResultCallback<String> resultCallback){

        // The sign ticket and user id are read from BaseInfo on each call, so they reflect the
        // account signed in at that moment. This host differs from the one the other methods use.
        String url = "https://credit.store.example/" + "api/creditAuditApi/detail";
                new OkHttpUtils().get()
                .url(url)
                .param("signTicket", BaseInfo.getInstance(context).getInfo().getSignTicket())
                .param("ch999MemberID", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build()
                .execute(resultCallback);



    }


    /**
     * 发送优惠券
     * @param ruleCode
     * @param resultCallback
     */
    public void sendCouponCode(String ruleCode, ResultCallback<String> resultCallback){

        // ruleCode selects which coupon to send. The reply comes back as a raw String.
        String url = "https://m.store.example/web/api/products/sendCouponCode/v1";

        new OkHttpUtils().post()
                .url(url)
                .param("ruleCode",ruleCode)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 请求位置信息
     * @return
     */
    public String getPosition(){
        // Makes no request; it returns whatever location string BaseInfo holds at the moment of
        // the call.
        return BaseInfo.getInstance(context).getInfo().getLngLatStr();
    }


    /**
     * 请求是否有白条权限
     * @param resultCallback
     */
    public void requestWhiteBillPermission(ResultCallback<String> resultCallback){

        // Sends the same two credentials as requestWhiteBillProccess, in the opposite order, also
        // read fresh from BaseInfo.
        String url = "https://credit.store.example/" + "api/installment/installmentUser/installmentStatus";
        new OkHttpUtils().get()
                .url(url)
                .param("ch999MemberID", BaseInfo.getInstance(context).getInfo().getUserId())
                .param("signTicket", BaseInfo.getInstance(context).getInfo().getSignTicket())
                .tag(context)
                .build()
                .execute(resultCallback);


    }


    /**
     * 添加到货通知
     * @param ppid
     */
    public void addDepositRemind(String ppid, ResultCallback<DepositRemindBean> resultCallback){

        // The reply is parsed as a DepositRemindBean rather than a String, unlike the other
        // reminder call, notifyMe.
        String url = "https://m.store.example/web/api/querecord/addDepositRemind/v1";
        new OkHttpUtils().post()
                .url(url)
                .param("ppid",ppid)
                .tag(context)
                .build()
                .execute(resultCallback);


    }

    /**
     * 获取抢购id
     */
    public void getRushBuyRecordId(String qid, int t, GenericsCallback<String> stringCallback){
        // The URL already ends in "?". qid, act and t are appended to it by string concatenation,
        // so they travel in the query string of a POST that adds no form fields. t is the int the
        // caller passes, not a clock reading.
        String url = "https://m.store.example/rush.aspx?";
        new OkHttpUtils().post()
                .url(url+"&qid="+qid+"&act="+"getRushResult"+"&t="+t)
                .tag(context)
                .build()
                .execute(stringCallback);
    }


    /**
     * 抢购结果
     */
    public void getRushSaleRecordId(String recordId, UserResultCallback<String> stringCallback){
        // Posts the given record id under "id" and reports through a UserResultCallback, the only
        // method in this class using that callback type.
        String url = "https://m.store.example/web/api/rushSale/rush/v2";
        new OkHttpUtils().post()
                .url(url)
                .param("id", recordId)
                .tag(context)
                .build()
                .execute(stringCallback);
    }


    /**
     * Posts ppriceid under the key "id", together with the phone number exactly as given.
     */
    public void notifyMe(String ppriceid,String phone, ResultCallback<String> stringResultCallback){
        String url = "https://m.store.example/web/api/querecord/remindSnap/v1";
        new OkHttpUtils().post()
                .url(url)
                .param("id", ppriceid)
                .param("phone", phone)
                .tag(context)
                .build()
                .execute(stringResultCallback);
    }

    /**
     * 商品详情前往直播
     * @param uqId uqId
     * @param productLiveAddressResultCallback 数据回调
     */
    public void getLiveAddress(String uqId, ResultCallback<ProductLiveAddress> productLiveAddressResultCallback){
        // type is always 1 from this method. uqId is passed through unchanged, and the reply is
        // parsed as a ProductLiveAddress.
        String url = "https://m.store.example/web/api/live/getLiveAddress/v1";
        new OkHttpUtils().get()
                .url(url)
                .param("uqId", uqId)
                .param("type", 1)
                .tag(context)
                .build()
                .execute(productLiveAddressResultCallback);
    }

}
