/*
 * Keeps the app's single stored BaseData record in Realm up to date and copies parts of it into
 * preferences, web cookies, the statistics tracker and push tags. getInstance builds a new object
 * each time, and that object opens its own Realm instance. The write methods saveInfo,
 * clearUserInfo, saveUUID and update each run one transaction on the first BaseData row and then
 * close that Realm, so a fresh instance is needed after any of them. saveUUID creates the row,
 * keyed by a random UUID, when none exists, and the other methods read that row. checkLogin looks
 * at the user id of the last stored row to decide whether to open the login page.
 */
package com.ch999.jiujibase.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.baseres.BaseAppliction;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JPushUtils;
import com.ch999.statistics.Statistics;
import com.ch999.util.BaseData;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

import config.PreferencesProcess;

import io.realm.Realm;
import io.realm.RealmResults;

import rx.Observable;
import rx.functions.Func1;

public class BaseInfo {
    /**
     * Opened in the constructor from the application's Realm configuration and closed at the end
     * of each write method, so it cannot be used again after one of them runs.
     */
    private Realm realm;
    private Context context;
    /**
     * All of these except UUID are keys that update() accepts; each key picks the BaseData field
     * that the value is written to.
     */
    public static final String UUID = "UUID";//唯一码
    public static final String CITYID = "cityid";//城市ID
    public static final String PID = "pid";
    public static final String ZID = "zid";
    public static final String DID = "did";
    public static final String PNAME = "pname";
    public static final String ZNAME = "zname";
    public static final String DNAME = "dname";
    public static final String CITYNAME = "cityname";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String USERFACE = "userface";
    public static final String SETCITYID = "setcityid";//设置城市ID
    public static final String SETCITYNAME = "setcityname";//设置城市名称
    public static final String LOCATIONCITYID = "locationCityId";
    public static final String LOCATIONCITYNAME = "locationCityName";
    public static final String LASTLOCATIONCITYID = "lastloctionCityId";
    public static final String MOBILE = "mobile";
    public static final String USER_NAME = "username";
    public static final String USER_LEVEL = "user_level";
    public static final String POPUP = "POPUP";
    public static final String SIGNTICKET = "signTicket";
    public static final String HASSHOP = "hasShop";
    public static final String DEFAULT_CITYNAME = "defaultCityname";
    public static final String DEFAULT_CITYID = "defaultCityid";


    private BaseInfo(Context context) {
        this.context = context;
        realm = Realm.getInstance(BaseAppliction.getRealmConfigurationInstance());
        //如果为空,从realm重新获取一个(方案备用)
        if(TextUtils.isEmpty(PreferencesProcess.getString("Authorization",""))  || TextUtils.isEmpty(PreferencesProcess.getString("UUID",""))){
            // When either preference is empty, both Authorization and UUID are copied back from
            // the stored row. If no row exists, getInfo() returns null, and the exception this
            // causes is caught and printed.
            try{
                PreferencesProcess.putString("Authorization",getInfo().getAuthorization());
                PreferencesProcess.putString("UUID",getInfo().getUUID());
            }catch (Exception e){e.printStackTrace();}
        }

    }

    public static BaseInfo getInstance(Context context) {
        // Nothing is cached: each call opens a new Realm, which matters because the write methods
        // close it.
        return new BaseInfo(context);
    }

    /**
     * 保存用户信息
     */
    public void saveInfo(UserData userData) {
        // The row is read before the transaction starts; if userData is null, the unchanged row is
        // still written back.
        BaseData resultData = realm.where(BaseData.class).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (userData != null) {
                    // setUseInfo calls setters on a managed object, and Realm allows that only
                    // inside a transaction like this one.
                    setUseInfo(userData, resultData);
                    ACache.get(context).put("login","true");
                    // login_cache expires after 60*60*24*30 = 2,592,000 seconds, which is 30 days,
                    // while the plain login flag has no expiry.
                    ACache.get(context).put("login_cache", "true",60 * 60 * 24 * 30);
                    String memberId = userData.getData();
                    Tools.setCookie(context,".vendor.example","isApp=1");
                    Tools.setCookie(context,".vendor.example","ch999MemberID="+memberId);
                    Tools.setCookie(context,".vendor.example","signTicket="+userData.getSignTicket());
                }
                // copyToRealmOrUpdate writes by primary key, so the existing row is updated rather
                // than duplicated.
                realm.copyToRealmOrUpdate(resultData);
            }
        });
        realm.close();
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // Needs an existing BaseData row, such as the one saveUUID creates.
        BaseData baseData = realm.where(BaseData.class).findFirst();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only identity and account fields are blanked; UUID, city, location, mobile and
                // integral fields are left as they are.
                baseData.setUserId("");
                baseData.setMarked("");
                baseData.setSignTicket("");
                baseData.setUserName("");
                baseData.setUserRealName("");
                baseData.setNikeName("");
                baseData.setUserTel("");
                baseData.setUserLevel("");
                baseData.setAccountBalance("");
                baseData.setFaceUrl("");
                baseData.setAuthorization("");
                // Blanks the same preferences that setUseInfo fills, so the token and user id do
                // not outlive the logout.
                PreferencesProcess.putString("Authorization","");
                PreferencesProcess.putString("jiujiLood","");
                PreferencesProcess.putString("Authorization","");
                realm.copyToRealmOrUpdate(baseData);
            }
        });
        realm.close();
    }

    /**
     * 设置用户信息
     *
     * @param userData 接口返回的数据
     * @param baseData 数据库数据
     */
    private void setUseInfo(UserData userData, BaseData baseData) {
        // The user id and user class come through getExtra().getUserInfo(); the other profile
        // fields come from getUserinfo().
        baseData.setUserId(userData.getExtra().getUserInfo().getUserId());
        baseData.setMarked(userData.getMarked());
        baseData.setSignTicket(userData.getSignTicket());
        baseData.setUserName(userData.getUserinfo().getUsername());
        baseData.setUserRealName(userData.getUserinfo().getUserrealname());
        baseData.setNikeName(userData.getUserinfo().getNikename());
        baseData.setUserMobile(userData.getUserinfo().getUsermobile());
        baseData.setUserTel(userData.getUserinfo().getUsertel());
        baseData.setUserLevel(userData.getUserinfo().getUserlevel());
        baseData.setAccountBalance(userData.getUserinfo().getAccountbalance());
        baseData.setUserIntegral(userData.getUserinfo().getUsableintegral());
        baseData.setFaceUrl(userData.getUserinfo().getFace());
        baseData.setSafety(userData.getUserinfo().isSafety());
        baseData.setPopup(userData.isIsPopup());
        baseData.setAuthorization(userData.getUserinfo().getAuthorization());
        baseData.setUserClass(userData.getExtra().getUserInfo().getUserClass());
        // popupHint is read by serializing userData to JSON with fastjson and parsing it back; the
        // row keeps the array as JSON text only when that key is present.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(userData));
        if(jsonObject.containsKey("popupHint")){
            baseData.setPopupHint(jsonObject.getJSONArray("popupHint").toString());
        }
        //埋点用户id
        Statistics.getInstance().setUserId(userData.getExtra().getUserInfo().getUserId());
        PreferencesProcess.putString("Authorization",userData.getUserinfo().getAuthorization());
        // jiujiLood holds the user id; clearUserInfo blanks it together with Authorization.
        PreferencesProcess.putString("jiujiLood",userData.getExtra().getUserInfo().getUserId());

    }

    /**
     * 保存UUID(app第一次打开保存,更新后不变)
     */
    public void saveUUID() {
        // findAll is used instead of findFirst so that the transaction can tell whether any row
        // exists yet.
        RealmResults resultData = realm.where(BaseData.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A new uuid is made on every call but used only when no row exists, so the stored
                // id stays the same once it has been created.
                String uuid = java.util.UUID.randomUUID().toString().toUpperCase();
                if (resultData.size() < 1) {//第一次进来
                    // createObject with the uuid as primary key creates the row and puts it under
                    // Realm management in one step.
                    BaseData baseData = realm.createObject(BaseData.class, uuid);//新建并添加主键
                    realm.copyToRealmOrUpdate(baseData);
                    //cookie设置uuid
                    Statistics.getInstance().setUkey(uuid);
                    Tools.setCookie(context,".vendor.example","ukey="+uuid);
                    Tools.setCookie(context,".vendor.example","uuid="+uuid);
                    //保存在sp中
                    PreferencesProcess.putString("UUI",uuid);
                } else {
                    // When a row already exists, its stored UUID is sent again to statistics, the
                    // ukey and uuid cookies, and preferences, which keeps them in step with the
                    // database.
                    Statistics.getInstance().setUkey(((BaseData) resultData.get(0)).getUUID());
                    Tools.setCookie(context,".vendor.example","ukey="+((BaseData) resultData.get(0)).getUUID());
                    Tools.setCookie(context,".vendor.example","uuid="+((BaseData) resultData.get(0)).getUUID());
                    //保存在sp中
                    PreferencesProcess.putString("UUI",((BaseData) resultData.get(0)).getUUID());
                }
            }
        });
        realm.close();
    }

    /**
     *  获取本地保存信息
     */
    public BaseData getInfo() {
        // Returns the managed first row, or null when there is none; it can be read only while
        // this object's Realm is open, so read it before calling any write method.
        BaseData baseData = realm.where(BaseData.class).findFirst();
        return baseData;
    }




    /**
     * 检测是否已经登录
     */
    public Observable<Boolean> checkLogin() {
        final RealmResults results = realm.where(BaseData.class).findAll();
        // The row count is emitted, and map reads results.get(count - 1), so the last row decides;
        // for example, one row gives index 0.
        return Observable.just(results.size())
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        //若userId为空,走登录
                        if(TextUtils.isEmpty(((BaseData) results.get(integer - 1)).getUserId())){
                            // An empty user id is turned into 0, which means not logged in;
                            // otherwise the count, at least 1 here, is passed on.
                            return doLogin(0);
                        }else{
                            return doLogin(integer);
                        }

                    }
                });
    }

    private Boolean doLogin(Integer integer) {
        // Zero opens the account login page and gives false; any other value gives true and opens
        // nothing.
        if (integer == 0) {
            new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN)
                    .create(context).go();
            return false;
        }
        return true;
    }
    public void update(String key, String value) {
        // At most one branch matches a key; an unknown key changes no field, but the row is still
        // written back at the end.
        final BaseData resultData = realm.where(BaseData.class).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (key.equals(CITYNAME)) {
                    resultData.setCityName(value);
                    //推送位置信息标签更新
                    JPushUtils.getInstance().setTagsCityID(value);
                } else
                    if (key.equals(CITYID)) {
                    // For example, value "530102" sets cityId to 530102, the cookie cityid=530102,
                    // the statistics city id, and the City preference.
                    resultData.setCityId(Integer.parseInt(value));
                    //cookie设置
                    Tools.setCookie(context,".vendor.example",CITYID +"="+value);
                    //埋点城市ID
                    Statistics.getInstance().setCityId(Integer.parseInt(value));
                    //保存在sp中
                    PreferencesProcess.putString("City",value);
                } else if (key.equals(LNG)) {
                    // LNG and LAT both report the combined lat/lng string, so after only one of
                    // them changes, the other half comes from the value already stored.
                    resultData.setLng(Double.parseDouble(value));
                    //cookie设置
                    Tools.setCookie(context,".vendor.example","longitude="+resultData.getLngStr());
                    //上报经纬度
                    Statistics.getInstance().setGPS(resultData.getLatLngStr());
                } else if (key.equals(LAT)) {
                    resultData.setLat(Double.parseDouble(value));
                    //cookie设置
                    Tools.setCookie(context,".vendor.example","latitude="+resultData.getLatStr());
                    //上报经纬度
                    Statistics.getInstance().setGPS(resultData.getLatLngStr());
                } else if (key.equals(PID)) {
                    resultData.setPid(Integer.parseInt(value));
                } else if (key.equals(ZID)) {
                    resultData.setZid(Integer.parseInt(value));
                } else if (key.equals(DID)) {
                    resultData.setDid(Integer.parseInt(value));
                } else if (key.equals(PNAME)) {
                    resultData.setPname(value);
                } else if (key.equals(ZNAME)) {
                    resultData.setZname(value);
                } else if (key.equals(DNAME)) {
                    resultData.setDname(value);
                } else if (key.equals(USERFACE)) {
                    resultData.setFaceUrl(value);
                    // Both the face URL and the user image take the same value.
                    resultData.setUserImg(value);
                } else if (key.equals(SETCITYID)) {
                    resultData.setSetcityid(Integer.parseInt(value));
                } else if (key.equals(SETCITYNAME)) {
                    resultData.setSetcityname(value);
                } else if (key.equals(LOCATIONCITYID)) {
                    resultData.setLocationCityId(value);
                    // The one value is stored as both the location city id and the location city
                    // name.
                    resultData.setLocationCityName(value);
                } else if (key.equals(LASTLOCATIONCITYID)) {
                    resultData.setLastlocationCityId(Integer.parseInt(value));
                } else if (key.equals(MOBILE)) {
                    resultData.setUserMobile(value);
                } else if (key.equals(USER_NAME)) {
                    resultData.setUserName(value);
                } else if (key.equals(USER_LEVEL)) {
                    resultData.setUserLevel(value);
                } else if (key.equals(POPUP)) {
                    // Only the exact text "false" clears the flag; any other value, such as
                    // "False" or "", sets it to true.
                    if (value.equals("false")) resultData.setPopup(false);
                    else resultData.setPopup(true);
                } else if (key.equals(SIGNTICKET)) {
                    resultData.setSignTicket(value);
                }else if(key.equals(HASSHOP)){
                    // Same rule as POPUP: only "false" gives false.
                    if (value.equals("false")) resultData.setHasShop(false);
                    else resultData.setHasShop(true);
                }else if(key.equals(DEFAULT_CITYNAME)){
                    resultData.setDefaultCityName(value);
                }else if(key.equals(DEFAULT_CITYID)){
                    resultData.setDefaultCityId(Integer.parseInt(value));
                }
                // Written back once after whichever branch ran, inside the same transaction.
                realm.copyToRealmOrUpdate(resultData);
            }
        });
        // Closing here releases this object's Realm, so getInfo and the other methods need a new
        // instance afterwards.
        realm.close();
    }


}
