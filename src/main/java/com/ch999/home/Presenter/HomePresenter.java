/*
 * Mediates between the home screen view and the network layer. Each public method starts one
 * request through HomeControl or JiujiBaseControl and reports the outcome to IHomeView, tagged
 * with a request code so the view can tell results apart. The guess-and-recommend request is
 * throttled by static state shared across presenter instances. getUserInfo also writes the user's
 * level and profile fields into local caches, including the level that HomeStyleBean.getBean
 * filters floors by.
 */
package com.ch999.home.Presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.commonModel.BaseUserInfoData;
import com.ch999.home.Model.HomeControl;
import com.ch999.home.Model.bean.BargainResultBean;
import com.ch999.home.View.BaseView.IHomeView;
import com.ch999.home.iface.NoRulelessResultCallback;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ModelMachineRecordHelper;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.SharePreferenceManager;
import com.google.gson.Gson;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

import config.PreferencesProcess;

import okhttp3.Call;

public class HomePresenter {
    /**
     * Request codes passed as the first argument of IHomeView.onSucc and onFail.
     */
    public static final int STYLE_LIST = 0;
    public static final int GUESS_AND_RECOMMEND = 1;
    public static final int NOTIFY_ME = 2;
    public static final int DISAPPOINT_ME = 3;
    public static final int GET_USER_INFO = 4;
    public static final int POST_IMEI = 5;
    public static final int GET_AREAID = 6;

    /**
     * Static, so once any presenter has loaded the data, later non-automatic calls from every
     * instance reuse mSpecialEnjoyData. It is public, so other code can set it to true to allow a
     * fresh request.
     */
    public static boolean canRequestSpecial = true;
    /**
     * Last successful guess-and-recommend result, kept across presenter instances.
     */
    private static Object mSpecialEnjoyData;

    private Context context;
    private IHomeView iView;
    private HomeControl mControl;
    /**
     * Used for the shared user-info and location requests; HomeControl handles the home-specific
     * ones.
     */
    JiujiBaseControl jiujiBaseControl;

    public HomePresenter(Context context, IHomeView iView) {
        this.context = context;
        this.iView = iView;
        mControl = new HomeControl(context);
        jiujiBaseControl = new JiujiBaseControl();
    }

    public void getHomeStyleList(int quickMarkType, String cityId, boolean isAutoRequest, int guessCount) {
        mControl.getHomeStyleList(quickMarkType, cityId, isAutoRequest, guessCount, new NoRulelessResultCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                iView.onFail(STYLE_LIST, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String originResult, String msg,int borbodyStatus) {
                // The second argument is true when the response body status is 1 or the call was
                // automatic. The view receives this flag together with the parsed result.
                iView.onSucc(STYLE_LIST, borbodyStatus == 1 || isAutoRequest, result);
            }
        });
    }

    /**
     * Per-instance guard that stops a second request while one is in flight; both callbacks clear
     * it.
     */
    public boolean isRequestingSpecial = false;

    public void getGuessAndRecommend(boolean isAutoRequest) {
        // A manual call after a successful load does not go to the network. It replays the cached
        // result if there is one, and otherwise does nothing.
        if (!isAutoRequest && !canRequestSpecial) {
            if (mSpecialEnjoyData != null) {
                iView.onSucc(GUESS_AND_RECOMMEND, false, mSpecialEnjoyData);
            }
            return;
        }
        if (isRequestingSpecial) return;
        isRequestingSpecial = true;
        mControl.getGuessAndRecommend(new NoRulelessResultCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                isRequestingSpecial = false;
                iView.onFail(GUESS_AND_RECOMMEND, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String originResult, String msg,int bodyStatus) {
                // Only success closes the gate, so after an error the next call requests again.
                canRequestSpecial = false;
                isRequestingSpecial = false;
                mSpecialEnjoyData = result;
                iView.onSucc(GUESS_AND_RECOMMEND, false, result);
            }
        });
    }

    public void notifyMe(String productId, String phone) {
        mControl.notifyMe(productId, phone, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                iView.onFail(NOTIFY_ME, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String originResult, String msg, int code) {
                iView.onSucc(NOTIFY_ME, false, msg);
            }
        });
    }

    /**
     * oldLink is handed back to the view when the server allows the bargain, so the view can
     * continue to the original page.
     */
    public void checkBargain(int productId, String oldLink) {
        mControl.checkBargain(productId, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                iView.checkBargainFail(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String originResult, String msg,int borbodyStatus) {
                // userMsg is read from the raw response first so that every failure branch,
                // including a parse exception, can show the server's message.
                JSONObject jsonObject = JSON.parseObject(originResult);
                String errorMsg = jsonObject.getString("userMsg");
                try {
                    BargainResultBean bean = new Gson().fromJson(((String) result), BargainResultBean.class);

                    // If status is true, the server dialog is passed to the view only when it has
                    // a title; otherwise null is passed. If status is false, a non-empty link from
                    // the result counts as success with that link in place of oldLink, and only
                    // with no link does the check fail.
                    if (bean.isStatus()) {
                        DialogBean dialogBean = new Gson().fromJson(jsonObject.getString("dialog"), DialogBean.class);

                        if (dialogBean == null || Tools.isEmpty(dialogBean.getTitle())) {
                            iView.checkBargainSucc(null,oldLink);
                        } else {
                            iView.checkBargainSucc(dialogBean, oldLink);
                        }

                    } else {
                        if (!Tools.isEmpty(bean.getLink())) {
                            iView.checkBargainSucc(null,bean.getLink());
                        } else {
                            iView.checkBargainFail(errorMsg);
                        }
                    }


                } catch (Exception e) {
                    iView.checkBargainFail(errorMsg);
                }
            }
        });
    }

    public void getUserInfo() {
        // Errors are ignored here, so the view gets no failure call for this request.
        jiujiBaseControl.getUserInfo(context, new ResultCallback<BaseUserInfoData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onSucc(Object result, String originResult, String msg, int code) {
                iView.onSucc(GET_USER_INFO, false, result);
                // The cached "userlevel" is what HomeStyleBean.getBean compares against a floor's
                // level list, so floors parsed after this point are filtered by the new level.
                ACache.get(context).put("userlevel", String.valueOf(((BaseUserInfoData) result).getLevel()));
                ACache.get(context).put("servicephone", ((BaseUserInfoData) result).getFreePhone());
                BaseUserInfoData des = (BaseUserInfoData) result;
                if (des != null && !Tools.isEmpty(des.getMobile())) {
                    BaseInfo.getInstance(context).update("mobile", des.getMobile());
                }


                BaseInfo.getInstance(context).update("user_level", String.valueOf(des.getLevel()));
                BaseInfo.getInstance(context).update("username", des.getUserName());
                BaseInfo.getInstance(context).update("userface", des.getAvatar());
                PreferencesProcess.putInt("msgCount", des.getUnreadCount());
                // The welcome info is shown only when the user is not currently consulting
                // customer service.
                SharePreferenceManager.setShowWelcomeInfo(!des.isConsultingCustomerService());
            }
        });
    }

    public void postIMEI(Activity activity) {
        mControl.postIMEI(activity, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                iView.onFail(POST_IMEI, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String originResult, String msg,int borbodyStatus) {
                // The view gets the raw response text rather than the parsed result.
                iView.onSucc(POST_IMEI, false, originResult);
            }
        });
    }    public void modelMachineRecord(String oid, String phone, String address, String productName) {
        // Success and failure are only logged; the view is not told about either.
        mControl.modelMachineRecord(oid, phone, address, productName, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logs.Debug("演示机统计：" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String originResult, String msg, int code) {
                Logs.Debug("演示机统计：" + originResult);
                // Removes the locally stored record matching oid and productName once the server
                // accepts it. On error the record remains.
                ModelMachineRecordHelper.getInstance().deleteRecord(oid, productName);
            }
        });
    }

    public void getAreaId(double lat,double lng,boolean isAutoGetData) {
        // Coordinates are sent in their default string form, for example 22.5 becomes "22.5".
        jiujiBaseControl.getLoctionCity(context, lat + "", lng + "", new ResultCallback<LocationCity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure triggers both the generic onFail and the city-specific callback.
                iView.onFail(GET_AREAID, e.getLocalizedMessage());
                iView.onFailedGetCityInfo();
            }

            @Override
            public void onSucc(Object result, String originResult, String msg, int code) {
                //替换原有经纬度
                LocationCity locationCity = (LocationCity) result;
                // The server's area coordinates are replaced with the ones sent, so the view gets
                // the device position. With no area, the result is passed on unchanged.
                if (locationCity.getArea()!=null){
                    locationCity.getArea().setLat(lat+"");
                    locationCity.getArea().setLng(lng+"");
                }
                iView.onSuccGetCityInfo(locationCity, isAutoGetData);

            }
        });
    }
}
