/*
 * Fetches home-screen data and turns JSON replies into maps for the UI. It also sends single
 * requests such as snap reminders, device registration, model-machine records and bargain
 * previews. For the floor list, getHomeStyleList may first replay a cached reply. It then always
 * asks the network, stores the raw reply in RxCache and hands either source to
 * parseHomeStyleListJson. That parser and parseGuessAndRecommend build HashMaps keyed by the
 * public constants off the main thread, then report on the Android main thread through a
 * NoRulelessResultCallback. The mSubscription field is the state shared by floor parses, so a new
 * floor parse cancels a pending one.
 */
package com.ch999.home.Model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ch999.home.Model.bean.AreaIdData;
import com.ch999.home.Model.bean.BgHomeModelBean;
import com.ch999.home.Model.bean.CommonProductBean;
import com.ch999.home.Model.bean.ErShouCommentBean;
import com.ch999.home.Model.bean.HoldayCountBean;
import com.ch999.home.Model.bean.HomeLabelBean;
import com.ch999.home.Model.bean.HomeMyModeNewBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.HomeTopFloatBean;
import com.ch999.home.Model.bean.MyBargainModelBean;
import com.ch999.home.Model.bean.OrderContent;
import com.ch999.home.Model.bean.RecyclerMobileBean;
import com.ch999.home.Model.bean.TabbarBean;
import com.ch999.home.Model.bean.TodayQiangGouBean;
import com.ch999.home.iface.NoRulelessResultCallback;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.RxTools.cache.CacheEntity;
import com.gardevex.mylib.RxTools.cache.RxCache;
import com.gardevex.mylib.Tools.Tools;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe:首页
 */
public class HomeControl {

    public static final String FLOAT_ADV = "float";//悬浮广告
    public static final String POPUP_ADV = "popup_adv";//首页弹出广告
    /**
     * The string constants other than HOST_URL name entries of the result maps handed to
     * callbacks, and several of them also name the JSON fields read from the reply, such as guess,
     * recommend, topFloat and shakeAdFloat.
     */
    public static final String LABEL_LIST = "labels";
    public static final String TABBAR_LIST = "tabbars";
    public static final String CURRENT_PAGE = "totalPage";
    public static final String TOTAL_PAGE = "currentPage";
    public static final String HOME_STYLE_LIST = "home_style_list";
    /**
     * Base address for most endpoints here; modelMachineRecord and getAreaId use their own full
     * addresses instead.
     */
    private static final String HOST_URL = "https://m.store.example/web/api/";
    public static final String GUESS = "guess";
    public static final String RECOMMEND = "recommend";
    public static final String OPTIMIZE = "optimize";
    public static final String RUSHTODAY = "rushToday";//今日抢购
    public static final String ORDERCONTENT = "orderContent";
    public static final String MYMODEL = "myModel";
    public static final String HOLIDAY = "holiday";
    public static final String MY_MODELNEW = "myModelNew";
    public static final String ERSHOUCOMMENTS = "ershouComments";
    public final static String MY_BARGAIN_MODEL = "myBargainModel";
    public final static String TOP_FLOAT = "topFloat";//首页浮窗广告
    public final static String SHAKE_AD_FLOAT = "shakeAdFloat";//首页摇一摇浮窗广告
    public final static String BG_IMG_HOME = "topicFloat";//首页背景图
    /**
     * Holds the floor parse now in flight; parseHomeStyleListJson cancels it before starting
     * another and sets it to null once a result or error is delivered. parseGuessAndRecommend
     * never touches it, so guess and recommend parses run on their own.
     */
    private Subscription mSubscription;
    /**
     * Used as the RxCache context, as the request tag and as the context passed to HomeStyleBean
     * parsing.
     */
    private Context mContext;

    public HomeControl(Context c) {
        this.mContext = c;
    }

    /**
     * cityid, name and page become the cityId, label and page query parameters and also make up
     * the cache key, so each city, label and page combination is cached on its own.
     */
    public void getHomeStyleList(int cityid, String name, boolean isRefresh, int page, NoRulelessResultCallback<String> resultCallback) {
        String url = HOST_URL + "floors/v1";
        // Only a first-page load that is not a refresh reads the cache, so one call can give the
        // callback two results: the cached parse with id 1, then the network parse with id 0.
        // Refreshes and later pages go straight to the network.
        if (page == 1 && !isRefresh) {
            getHomeStyleByCache(getHomeStyleCacheKey(url, cityid, name, page), resultCallback);
        }
        getHomeStyleByInternet(HOST_URL + "floors/v1", cityid, name, isRefresh, page, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors pass straight through with their call and id; no fallback to the
                // cache is tried here.
                resultCallback.onError(call, e, id);

            }

            @Override
            public void onSucc(Object data, String succJson, String info, int id) {

                // The raw reply body is cached before parsing, under the same key that
                // getHomeStyleByCache reads, so a later first-page load can show it at once.
                RxCache.get(mContext).put(getHomeStyleCacheKey(HOST_URL + "floors/v1", cityid, name, page), data);

                // isCache is false here, so the popup ad is read from the reply and the callback
                // id is 0.
                parseHomeStyleListJson(false, (String) data, resultCallback);
            }
        });
    }

    /**
     * Builds a URL-shaped cache key; for example url u, cityid 530, name "home" and page 1 give
     * u?cityId=530&label=home&page=1.
     */
    private String getHomeStyleCacheKey(String url, int cityid, String name, int page) {
        return url + "?cityId=" + cityid + "&label=" + name + "&page=" + page;
    }

    /**
     * 访问缓存，读取列表页数据
     *
     * @param url
     * @param resultCallback
     */
    private void getHomeStyleByCache(String url, NoRulelessResultCallback<String> resultCallback) {
        // When there is no entry or its value is empty nothing is reported, and the caller relies
        // on the network request alone.
        CacheEntity cache = RxCache.get(mContext).getCache(url);
        if (cache != null) {
            if (!TextUtils.isEmpty(cache.getValue())) {//读取到缓存
                parseHomeStyleListJson(true, cache.getValue(), resultCallback);
            }
        }
    }

    private void getHomeStyleByInternet(String url, int cityid, String name, boolean isRefresh, int page, ResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", "" + cityid);
        params.put("label", name);
        params.put("page", "" + page);
        // On pull-to-refresh the current time in milliseconds is added as t, so each refresh
        // request URL differs from every earlier one.
        if (isRefresh)
            params.put("t", "" + new Date().getTime());//下拉刷新

        new OkHttpUtils()
                .get()
                .url(url)
                .params(params)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }


    /**
     * isCache changes two things only: whether the popup ad is read from the JSON, and the id
     * passed to the callback, 1 for cache and 0 for network.
     */
    private void parseHomeStyleListJson(final boolean isCache, final String json, final NoRulelessResultCallback<String> resultCallback) {
        // Cancelling the earlier floor parse means only the latest one reaches the callback; if
        // the network reply arrives while the cached JSON is still being parsed, the cached result
        // is dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<HashMap<String, Object>>() {

            @Override
            public void call(Subscriber<? super HashMap<String, Object>> subscriber) {

                try {
                    // Runs on the io scheduler, and a malformed body ends in onError. label,
                    // tabBar and floor are read with opt methods, so a missing array is handed to
                    // the bean parser as null.
                    JSONObject root = new JSONObject(json);
                    JSONObject containerJson = root.optJSONObject("container");
                    List<HomeLabelBean> labels = HomeLabelBean.getList(root.optJSONArray("label"));
                    List<TabbarBean> tabbars = TabbarBean.getList(root.optJSONArray("tabBar"));
                    List<HomeStyleBean> beans = HomeStyleBean.getBeans(mContext, containerJson.optJSONArray("floor"));
                    // insert a countdown floor right after the matching floor
                    if (null != containerJson.optJSONArray("floor") && containerJson.optJSONArray("floor").length() > 0) {
                        for (int i = 0; i < containerJson.optJSONArray("floor").length(); i++) {
                            // The countdown floor is a synthetic entry built here, not sent by the
                            // server; it is added at index i + 1 of beans, straight after the
                            // floor whose id equals this fixed value.
                            if (containerJson.optJSONArray("floor").optJSONObject(i).optString("id").equals("961490257500565505")) {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", "");
                                jsonObject.put("type", HomeStyleBean.SPRING_FESTIVAL_COUNTDOWN);
                                jsonObject.put("title", "倒计时");
                                jsonObject.put("floorStyleId", "" + 0);
                                jsonObject.put("hasInterval", false);
                                // level becomes the text 0,1,2,3,-1,5,6.
                                jsonObject.put("level", "" + String.format("%s,%s,%s,%s,%s,%s,%s", "0", "1", "2", "3", "-1", "5", "6"));
                                jsonObject.put("content", new JSONArray());
                                beans.add(i + 1, HomeStyleBean.getBean(mContext, jsonObject));
                            }

                        }


                    }

                    List<ErShouCommentBean> ershouComments = ErShouCommentBean.getList(root.optJSONArray("ershouComments"));
                    HashMap<String, Object> result = new HashMap<>();
                    result.put(LABEL_LIST, labels);
                    result.put(TABBAR_LIST, tabbars);
                    result.put(HOME_STYLE_LIST, beans);
                    // TOTAL_PAGE holds the text "currentPage" and CURRENT_PAGE holds "totalPage",
                    // so the slot named TOTAL_PAGE gets container.totalPage and the one named
                    // CURRENT_PAGE gets container.currentPage; readers look them up by these names.
                    // Swapping either pair alone would mix the two values up.
                    result.put(TOTAL_PAGE, containerJson.optInt(CURRENT_PAGE));
                    result.put(CURRENT_PAGE, containerJson.optInt(TOTAL_PAGE));
                    // The float ad is always put in the map, built from whatever optJSONObject
                    // returns, which is null when the field is absent. topFloat, shakeAdFloat and
                    // topicFloat are added only when their key exists, so readers must allow them
                    // to be missing.
                    result.put(FLOAT_ADV, new CommonProductBean(root.optJSONObject("float")));

                    if (root.has(TOP_FLOAT))
                        result.put(TOP_FLOAT, new HomeTopFloatBean(root.optJSONObject(TOP_FLOAT)));
                    if (root.has(SHAKE_AD_FLOAT))
                        result.put(SHAKE_AD_FLOAT, new HomeTopFloatBean(root.optJSONObject(SHAKE_AD_FLOAT)));
                    result.put(ERSHOUCOMMENTS, ershouComments);

                    // Cached results get an empty popup bean in place of popUp, so only a network
                    // result can deliver the popup ad.
                    if (!isCache)
                        result.put(POPUP_ADV, new CommonProductBean(root.optJSONObject("popUp")));
                    else
                        result.put(POPUP_ADV, new CommonProductBean(new JSONObject()));
                    if (root.has(BG_IMG_HOME))
                        result.put(BG_IMG_HOME, BgHomeModelBean.getBean(root.optJSONObject(BG_IMG_HOME)));
                    // onCompleted is never sent, which is why the subscriber clears mSubscription
                    // in onNext and onError instead.
                    subscriber.onNext(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap<String, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSubscription = null;
                        // A throwable that is not an Exception is wrapped because the callback
                        // takes an Exception; call is null because no HTTP call is involved at
                        // this stage.
                        resultCallback.onError(null, e instanceof Exception ? (Exception) e : new Exception(e), isCache ? 1 : 0);
                    }

                    @Override
                    public void onNext(HashMap<String, Object> map) {
                        // The callback receives the whole map as its data, with empty JSON and
                        // info strings.
                        resultCallback.onSucc(map, "", "", isCache ? 1 : 0);
                        mSubscription = null;
                    }
                });
    }

    /**
     * Always hits the network and never touches the cache; the parsed map is delivered with id 0.
     */
    public void getGuessAndRecommend(final NoRulelessResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .get()
                .url(HOST_URL + "floors/specialEnjoy/v1")
                .tag(mContext)
                .build()
                .execute(new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
                    @Override
                    public void onSucc(Object bean, String succ, String info, int page) {
                        parseGuessAndRecommend((String) bean, resultCallback);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        resultCallback.onError(call, e, id);
                    }
                });
    }

    private void parseGuessAndRecommend(final String json, final NoRulelessResultCallback<String> resultCallback) {
        // Parsed on the computation scheduler and delivered on the main thread. No subscription is
        // stored, so overlapping calls each reach the callback.
        Observable.create(new Observable.OnSubscribe<HashMap>() {
            @Override
            public void call(Subscriber<? super HashMap> subscriber) {
                try {
                    JSONObject root = new JSONObject(json);

                    HashMap map = new HashMap();
                    List<CommonProductBean> guess = CommonProductBean.getList(root.optJSONArray(GUESS));
                    List<CommonProductBean> recommend = CommonProductBean.getList(root.optJSONArray(RECOMMEND));
                    List<CommonProductBean> optimize = CommonProductBean.getList(root.optJSONArray(OPTIMIZE));
                    List<TodayQiangGouBean> rushToday = TodayQiangGouBean.getList(root.optJSONArray(RUSHTODAY));
                    // orderContent, myModel, holiday, myModelNew and myBargainModel enter the map
                    // only when their key is in the reply. guess, recommend, optimize and
                    // rushToday are always put, even when their arrays are missing.
                    if (root.has(ORDERCONTENT)) {
                        List<OrderContent> getorderContent = OrderContent.getList(root.optJSONArray(ORDERCONTENT));
                        map.put(ORDERCONTENT, getorderContent);
                    }
                    if (root.has(MYMODEL)) {
                        List<RecyclerMobileBean> myModel = RecyclerMobileBean.getList(root.optJSONArray(MYMODEL));
                        map.put(MYMODEL, myModel);
                    }
                    if (root.has(HOLIDAY)) {
                        HoldayCountBean holiday = new HoldayCountBean(root.optJSONObject(HOLIDAY));
                        map.put(HOLIDAY, holiday);
                    }
                    if (root.has(MY_MODELNEW)) {
                        List<HomeMyModeNewBean> myModel = HomeMyModeNewBean.getList(root.optJSONArray(MY_MODELNEW));
                        map.put(MY_MODELNEW, myModel);
                    }
                    if (root.has(MY_BARGAIN_MODEL)) {
                        MyBargainModelBean myBargain = MyBargainModelBean.getBean(root.optJSONObject(MY_BARGAIN_MODEL));
                        map.put(MY_BARGAIN_MODEL, myBargain);
                    }
                    map.put(GUESS, guess);
                    map.put(RECOMMEND, recommend);
                    map.put(OPTIMIZE, optimize);
                    map.put(RUSHTODAY, rushToday);
                    subscriber.onNext(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HashMap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        resultCallback.onError(null, e instanceof Exception ? (Exception) e : new Exception(e), 0);
                    }

                    @Override
                    public void onNext(HashMap map) {
                        resultCallback.onSucc(map, "", "", 0);
                    }
                });
    }

    /**
     * The content argument is sent as the phone form field next to the snap id, in a POST body.
     */
    public void notifyMe(String snapId, String content, ResultCallback<String> resultCallback) {
        new OkHttpUtils()
                .post()
                .url(HOST_URL + "querecord/remindSnap/v1")
                .param("id", snapId)
                .param("phone", content)
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }

    /**
     * The IMEI is sent as a JSON string body with one imei field. If building that object throws,
     * the error is only printed and the object is posted as it stands.
     */
    public void postIMEI(Activity activity, ResultCallback<String> resultCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("imei", Tools.getIMEI(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkHttpUtils()
                .postString()
                .url(HOST_URL + "phoneDevices/add/v1")
                .content(object.toString())
                .tag(mContext)
                .build()
                .execute(resultCallback);
    }


    /**
     * Arguments map by position, not by name: id goes out as ppid, areaId as area, type as
     * duration and qq as date.
     */
    public void modelMachineRecord(String id, String areaId, String type, String qq, ResultCallback<String> resultCallback) {

        new OkHttpUtils()
                .get()
                .url("https://www.store.example/webView/webapi.aspx")
                .param("act", "modelMachineRecord")
                .param("ppid", id)
                .param("area", areaId)
                .param("duration", type)
                .param("date", qq)
                .tag(mContext)
                .build()

                .execute(resultCallback);

    }

    /**
     * @param lat
     * @param lon
     * @param resultCallback
     */
    @Deprecated
    public void getAreaId(double lat, double lon, ResultCallback<AreaIdData> resultCallback) {

        // T carries the current time in milliseconds, so each lookup URL differs. lat and lng are
        // sent as the decimal text from String.valueOf.
        new OkHttpUtils()
                .get()
                .url("https://m.store.example/app/2_0/ProductSearch.aspx")
                .param("act", "GetAreaId")
                .param("lat", String.valueOf(lat))
                .param("lng", String.valueOf(lon))
                .param("T", "" + new Date().getTime())
                .tag(mContext)
                .build()

                .execute(resultCallback);

    }

    /**
     * 砍价预览
     */
    public void checkBargain(int configId, ResultCallback<String> resultCallback) {
        // configId is passed to the request builder as an int, where the other calls pass strings.
        new OkHttpUtils()
                .get()
                .url(HOST_URL + "bargainMagage/checkBargain/v2")
                .param("configId", configId)
                .tag(mContext)
                .build()

                .execute(resultCallback);
    }
}
