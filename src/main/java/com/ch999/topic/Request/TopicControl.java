/*
 * Wraps the app's HTTP endpoints for activities, topics, stores, cities, top-ups and shop details.
 * Most methods create a fresh OkHttpUtils builder, set a URL (a full handler address, API.SALE_EXP
 * with an act selector, or a path under LOCAL_SERVICE_HOST), add query or form parameters, tag the
 * request with the given context and hand the caller's callback to execute, so results arrive
 * through the callback and not a return value. User and city ids are read from the BaseInfo
 * singleton at call time. getMapAppInfo instead scans installed launcher apps locally and answers
 * through a DataResponse. No mutable state is kept between calls.
 */
package com.ch999.topic.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.config.API;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.ActData;
import com.ch999.topic.Model.AlwaysStoreData;
import com.ch999.topic.Model.FrameData;
import com.ch999.topic.Model.HotClitys;
import com.ch999.topic.Model.OrcData;
import com.ch999.topic.Model.ParkingData;
import com.ch999.topic.Model.ParkingInfoNew;
import com.ch999.topic.Model.ShopPicCommentsBean;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.Model.TopicActDetailsData;
import com.ch999.topic.Model.TopicAreaIdData;
import com.ch999.topic.Model.TopicCityData;
import com.ch999.topic.Model.TopicCommData;
import com.ch999.topic.Model.TopicMapData;
import com.ch999.topic.Model.TopicUnusualToCampData;
import com.ch999.topic.Model.TopicZtdData;
import com.ch999.topic.Model.WxData;
import com.ch999.util.AData;
import com.ch999.util.AppData;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.RequestParams;
import com.gardevex.mylib.http.iface.DataResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicControl {
    /**
     * Base prefix for the path-style endpoints; callers append paths such as cityService/store/v1
     * directly with +, so the trailing slash must stay.
     */
    private static final String LOCAL_SERVICE_HOST = "https://m.shop.example/web/api/";

    /**
     * API.SALE_EXP serves several operations chosen by the act query parameter; here
     * act=GetActCategory, and the reply is parsed into a list of ActData.
     */
    public void GetActCategory(Context context, ResultCallback<List<ActData>> callback) {
        new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "GetActCategory")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * The page number is turned into text by concatenating an empty string, e.g. page 2 is sent as
     * p=2; categoryId goes through unchanged.
     */
    public void GetActList(Context context, int page, String categoryId, ResultCallback<TopicActDetailsData> callback) {
        new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "GetActList")
                .param("p", page+"")
                .param("CategoryId", categoryId)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Sends the latitude/longitude pair as strings with act=GetAreaId to the older
     * ProductSearch.aspx handler and parses the reply as TopicAreaIdData.
     */
    @Deprecated
    public void getAreaId(Context context, String my_lat, String my_lng, ResultCallback<TopicAreaIdData> callback) {
        new OkHttpUtils().get()
                .url("https://m.shop.example/app/2_0/ProductSearch.aspx")
                .param("act", "GetAreaId")
                .param("lat", my_lat)
                .param("lng", my_lng)
                .tag(context)
                .build().execute(callback);
    }

    public void getAllStore(Context context, ResultCallback<List<StoreData2>> callback) {
        new OkHttpUtils().get()
                .url(LOCAL_SERVICE_HOST+"cityService/store/v1")
                .param("act", "allStore")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Same URL and act as getAllStore; the request differs only by showCount=1, and the reply is
     * parsed into AlwaysStoreData items.
     */
    public void getAlwaysStore(Context context, ResultCallback<List<AlwaysStoreData>> callback) {
        new OkHttpUtils().get()
                .url(LOCAL_SERVICE_HOST+"cityService/store/v1")
                .param("act", "allStore")
                .param("showCount", 1)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 添加请求头参数
     */
    private RequestParams initHeader(Context context){
        // Builds a new RequestParams with three headers each time; the City value is the cached
        // city id concatenated with an empty string, so whatever type getCityId returns is sent as
        // its text form.
        RequestParams params = new RequestParams();
        params.addHeader("Platform", "Android");
        params.addHeader("Authorization", "Token");
        params.addHeader("City", BaseInfo.getInstance(context).getInfo().getCityId()+"");
        return params;
    }

    /**
     * The query carries the coordinates, each converted with String.valueOf, e.g. 22.5 becomes
     * "22.5"; the signature lists longitude before latitude, so callers must pass them in that
     * order.
     */
    public void getNearStore(final Context context, String cityId, double myLng, double myLat, String isAllStore3C, String keywords, ResultCallback<List<StoreData2>> callback) {
        new OkHttpUtils().get()
                .url(LOCAL_SERVICE_HOST + "cityService/nearStore/v1")
                .param("lat", String.valueOf(myLat))
                .param("lng", String.valueOf(myLng))
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Reuses the store endpoint with act=pickupStore, narrowed by the cityid query parameter.
     */
    public void getZtd(Context context, String cityId, ResultCallback<List<TopicZtdData>> callback) {
        new OkHttpUtils().get()
                .url(LOCAL_SERVICE_HOST + "cityService/store/v1")
                .param("act", "pickupStore")
                .param("cityid", cityId)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Here the page is handed to param as an int, whereas GetActList converts it to a string
     * first; both send it as p.
     */
    public void getTopList(Context context, int page, ResultCallback<TopicUnusualToCampData> callback) {
        new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "GetTopicList")
                .param("p", page)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * The identifier parameter is the device IMEI from Tools.getIMEI, and t is the current time in
     * milliseconds, so each request URL differs from earlier ones.
     */
    public void getTopicAndComment(Activity context, String id, ResultCallback<TopicCommData> callback) {
        new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "GetTopicAndComment")
                .param("topicid", id)
                .param("identifier", Tools.getIMEI(context))
                .param("t", new Date().getTime() + "")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Uses the same IMEI identifier and timestamp scheme as getTopicAndComment; both topicid and
     * commentid are sent, and the reply is delivered as a raw string.
     */
    public void addOrDeletPrise(Activity context, String topicId, String commentId,  ResultCallback<String> callback) {
        new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "AddOrDelPraiseInfo")
                .param("topicid",topicId )
                .param("commentid", commentId)
                .param("identifier", Tools.getIMEI(context))
                .param("t", new Date().getTime() + "")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * User id and nickname are read from BaseInfo at call time; when Tools.isEmpty reports the
     * nickname empty, a fixed anonymous-user label is sent instead, and userpic is always an empty
     * string.
     */
    public void AddTopicComment(Context context, String id, String con, ResultCallback<TopicCommData.CommentEntity> callback) {
        new OkHttpUtils().get()
                .url(API.SALE_EXP)
                .param("act", "AddTopicComment")
                .param("topicid", id)
                .param("userid",BaseInfo.getInstance(context).getInfo().getUserId())
                .param("usernike", Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getNikeName())?"匿名用户":BaseInfo.getInstance(context).getInfo().getNikeName())
                .param("comment",con )
                .param("userpic","")
                .param("t",new Date().getTime()+"")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Looks up data for one phone number with act=GetFlowInfo and parses it as FrameData.
     */
    public void getFlowInfo(Context context, String phone, ResultCallback<FrameData> callback) {
        new OkHttpUtils().get()
                .url("https://m.shop.example/app/2_0/ProductSearch.aspx")
                .param("act", "GetFlowInfo")
                .param("phone", phone)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 提交充值订单
     */
    public void submitChargeOrder(Context context, String phone, String amout, ResultCallback<String> callback) {
        // Sent as a POST; the amout argument travels as price, while cityid and userId come from
        // BaseInfo and t is the current millisecond time.
        new OkHttpUtils().post()
                .url("https://m.shop.example/app/2_0/ProductSearch.aspx")
                .param("act", "submitChargeOrder")
                .param("phone", phone)
                .param("price", amout)
                .param("cityid", BaseInfo.getInstance(context).getInfo().getCityId())
                .param("userId", BaseInfo.getInstance(context).getInfo().getUserId())
                .param("t", String.valueOf(new Date().getTime()))
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Note the field mapping: card is sent as prise and id as flow, together with the phone and
     * the BaseInfo user id.
     */
    public void flowSubmit(Context context, String phone, String card, String id, ResultCallback<String> callback) {
        new OkHttpUtils().post()
                .url("https://m.shop.example/app/2_0/ProductSearch.aspx")
                .param("act", "FlowSubmit")
                .param("phone", phone)
                .param("prise", card)
                .param("flow", id)
                .param("userID", BaseInfo.getInstance(context).getInfo().getUserId())
                .tag(context)
                .build().execute(callback);
    }

    /*
	 * 提交手机通信录
	 */
    public void postContact(Context context, String postData, ResultCallback<String> callback) {
        // Posts the given text as the content form field with act=SaveTXL; a null postData throws
        // NullPointerException at toString before any request is built.
        new OkHttpUtils().post()
                .url("https://m.shop.example/app/2_0/UserCenter.aspx")
                .param("act", "SaveTXL")
                .param("content", postData.toString())
                .tag(context)
                .build()
                .execute(callback);
    }

    /*
     * 获取城市列表
     */
    public void getTopArea(Context context, ResultCallback<List<TopicCityData>> callback) {
        // Requests the city list with act=newGetTopArea and parses it into TopicCityData items.
        new OkHttpUtils().get()
                .url("https://m.shop.example/app/2_0/ProductSearch.aspx")
                .param("act", "newGetTopArea")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * Takes no query parameters; the path alone selects the hot-area list.
     */
    public void getHotCitys(Context context, ResultCallback<List<HotClitys>> callback){
        new OkHttpUtils().get()
                .url(LOCAL_SERVICE_HOST + "area/hotArea/v1")
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 获取地图软件
     */
    public void getMapAppInfo(Context context, DataResponse response) {
        // Runs on the calling thread and makes no network request; the result is built from the
        // package manager and passed straight to response.
        PackageManager pm = context.getPackageManager();
        // 获取手机内所有应用
        Intent it= new Intent(Intent.ACTION_MAIN);
        // Restricting to MAIN plus LAUNCHER returns only activities that appear in the launcher,
        // one entry per launchable activity.
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps= pm.queryIntentActivities(it,0);
        List<AppData>datas=new ArrayList<AppData>();
        // Sorting by display label before filtering makes the returned list follow the label order
        // defined by DisplayNameComparator.
        Collections.sort(mApps, new ResolveInfo.DisplayNameComparator(pm));
        for (int j = 0; j < mApps.size(); j++) {
            AppData data=new AppData();
            String pkg = mApps.get(j).activityInfo.packageName;// 应用的包名
            String cls = mApps.get(j).activityInfo.name;// 应用的主activity类
            data.setApppkg(pkg);
            data.setAppcls(cls);
            // Spaces are stripped before comparing, so a label containing spaces still matches one
            // of the three fixed names.
            String appname= mApps.get(j).activityInfo.loadLabel(pm).toString().replace(" ", "");
            if(appname.equals("百度地图")||appname.equals("高德地图")||appname.equals("腾讯地图")){
                appname=appname.replaceAll(" ", "");
                data.setAppname(appname);
                datas.add(data);
            }
        }
        // onSucc is called even when no matching app is found, in which case it receives an empty
        // list; onFail is never used here.
        response.onSucc(datas);
    }

    /**
     * Issues a GET despite the method name, and takes a TopicResultCallback, so the stats check in
     * TopicResultCallback.validateReponse applies to this reply.
     */
    public void requestDataFromPost(Context context, String id, TopicResultCallback<TopicMapData> callback) {
        new OkHttpUtils().get()
                .url("https://m.shop.example/app/2_0/ProductSearch.aspx")
                .param("act", "LoadDianpuInfo")
                .param("id", id)
                .param("t", String.valueOf(new Date().getTime()))
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 维修站详情
     */
    public void requestDataFromPostWx(Context context,String id, ResultCallback<WxData> callback){
        // Same GET pattern as requestDataFromPost but against AreaHandler.ashx with
        // act=LoadWeixiudianInfo, parsed into WxData through a plain ResultCallback.
        new OkHttpUtils().get()
                .url("https://m.shop.example/app/3_0/AreaHandler.ashx")
                .param("act","LoadWeixiudianInfo")
                .param("id",id)
                .param("t", String.valueOf(new Date().getTime()))
                .tag(context)
                .build()
                .execute(callback);
    }



    public void insertAppInstall(Activity activity, AData userInfoData, ResultCallback<Boolean> callback) {
        // Collects staff fields from userInfoData plus the device IMEI, a fixed plat value of "1"
        // and the BaseInfo user id into one map.
        Map<String, Object> params = new HashMap<>();
        params.put("ch999id", userInfoData.getUserName());
        params.put("ch999name", userInfoData.getName());
        params.put("area", userInfoData.getArea());
        params.put("imei", Tools.getIMEI(activity));
        params.put("plat", "1");
        params.put("userid", BaseInfo.getInstance(activity).getInfo().getUserId());
        // postString sends the map as a JSON body produced by fastjson, not as form fields, so the
        // map keys become the JSON property names.
        new OkHttpUtils().postString().url("https://m.shop.example/web/api/member/binding/staff").content(JSON.toJSONString(params)).tag(activity).build().execute(callback);
    }


    /**
     * The integer id is sent as shopid alongside the current millisecond timestamp t.
     */
    public void GetParkingData(Context context, int id, ResultCallback<List<ParkingData>> callback){
        new OkHttpUtils().get()
                .url("https://m.shop.example/app/3_0/AreaHandler.ashx")
                .param("act", "LoadParkingInfo")
                .param("t", String.valueOf(new Date().getTime()))
                .param("shopid", id)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 获取门店详情
     *
     */
    public void GetShopDetailData(Context mContext, int shopid, String msg, ResultCallback<ShopdetailData> response) {
        // The msg argument is sent as position, and type is always 2.
        new OkHttpUtils().get()
                .url(LOCAL_SERVICE_HOST + "area/getShopDetail/v1")
                .param("id", shopid)
                .param("position",msg)
                .param("type", 2)
                .tag(mContext)
                .build()
                .execute(response);
    }

    /**
     * 停车信息
     */
    public void getShopParkingInfo(Context context, int shopId, ResultCallback<ParkingInfoNew> callback){
        // Sends only the shop id to the parking-info path and parses the reply as ParkingInfoNew.
        new OkHttpUtils().get().url(LOCAL_SERVICE_HOST+"area/getShopParkingInfo/v1")
                .param("id",shopId)
                .tag(context)
                .build()
                .execute(callback);
    }

    /**
     * 获取评价回复
     */
    public void getShopComment(Context context, String codes, ResultCallback<ShopdetailData.ShopCommentBean> response){
        // The codes string is passed unchanged as the areaCode query parameter.
        new OkHttpUtils().get().url(LOCAL_SERVICE_HOST+"area/getShopComment/v1")
                .param("areaCode",codes)
                .tag(context)
                .build()
                .execute(response);
    }

    /**
     * Static, so it can be called without a TopicControl instance; sends the product code with
     * act=CheckProduct.
     */
    public static void CheckProduct(Context context, String pcode, ResultCallback<String> response) {
        new OkHttpUtils().get()
                .url("https://m.shop.example/m/app/3_0/ProductHandler.ashx")
                .param("act", "CheckProduct")
                .param("pcode", pcode)
                .tag(context)
                .build()
                .execute(response);
    }

    /**
     * 领取优惠券
     */
    public void addYouHuiMa(Context context, String shopCouponCode, ResultCallback<String> response) {
        // Sent as a POST with the coupon code in the ruleCode form field; the reply is handed back
        // as a raw string.
        new OkHttpUtils().post().url(LOCAL_SERVICE_HOST+"products/sendCouponCode/v1")
                .param("ruleCode",shopCouponCode)
                .tag(context)
                .build()
                .execute(response);
    }


    public void getORCResult(Context context, File file, ResultCallback<OrcData> callback) {
        // Uploads the file as multipart under the field name file, using the file's own name; a
        // null file throws NullPointerException at getName.
        new OkHttpUtils().post().url("https://m.shop.example/WordIdentificat")
                .addFile("file",file.getName(),file)
                .tag(context)
                .build().execute(callback);
    }

    /**
     * 门店图片和评论列表
     */
    public void shopPicComments(Context context, String shopId, int page, ResultCallback<ShopPicCommentsBean> response){
        // Requests a fixed size of 20 per page, so callers step page to fetch further batches of
        // pictures and comments.
        new OkHttpUtils().get().url(LOCAL_SERVICE_HOST+"area/shopPicComments/v2")
                .param("id",shopId)
                .param("page",page)
                .param("size",20)
                .tag(context)
                .build()
                .execute(response);
    }
}
