/*
 * Builds HTTP requests for order screens and passes each parsed result to a caller-supplied
 * DataResponse. Each method fills a fresh RequestParams, mostly with an "act" name and session
 * fields from BaseInfo, and sends it through MyHttp. Text handlers parse the body as JSON and use
 * "stats" == 1 to choose between onSucc and onFail. ObjectHandler subclasses get typed beans, and
 * their onCaceh overrides forward a cached copy through the same callback. The WeChat helpers
 * chain: weiChatToken calls weiChatInfo, and both store the profile text in ACache under
 * "loginWX".
 */
package com.ch999.order.Model.Request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapView;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.order.Model.Bean.AttentData;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.PSPicData;
import com.ch999.order.Model.Bean.PhysicalData;
import com.ch999.order.Model.Bean.RewardData;
import com.ch999.order.Model.Bean.StaffData;
import com.ch999.order.Model.Bean.StaffListData;
import com.ch999.order.Model.Interface.OrderDetailModelAble;
import com.ch999.order.Model.Interface.OrderLocationAble;
import com.ch999.order.Model.Interface.OrderModelAble;
import com.ch999.order.Model.Interface.OrdereStatusModelAble;
import com.ch999.util.AppData;
import com.ch999.util.ImageData;
import com.google.gson.Gson;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.MyHttp;
import com.gardevex.mylib.http.RequestParams;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.http.iface.ObjectHandler;
import com.gardevex.mylib.http.iface.TextHandler;
import com.gardevex.mylib.utils.ACache;
import com.gardevex.mylib.utils.Gps;
import com.gardevex.mylib.utils.PositionUtil;

import config.PreferencesProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields, so instances share no state and any call order works; the instance methods
 * serve the four order interfaces and the static helpers need no instance.
 */
public class OrderModel implements OrderModelAble, OrderDetailModelAble, OrdereStatusModelAble,OrderLocationAble{


    /**
     * Loads one order's detail. The same DataResponse can receive onSucc from both the cache path
     * and the network path, so callers should tolerate repeated results.
     */
    @Override
    public void getOrderDetailData(final Activity activity, String orderId, final DataResponse dr) {

        RequestParams params = new RequestParams();
        // Any exception while gathering session values is printed and swallowed, and the request
        // is still sent with whatever parameters were added before the throw.
        try {
            params.put("act", "OrderDetailNew");
            params.put("IMEI", Tools.getIMEI(activity));
            params.put("userid", BaseInfo.getInstance(activity).getInfo().getUserId());
            params.put("signTicket", BaseInfo.getInstance(activity).getInfo().getSignTicket());
            params.put("orderId", orderId);
            params.put("newLogs", "1");
            params.put("uuid", BaseInfo.getInstance(activity).getInfo().getUUID());
            // "t" is the current epoch milliseconds as a string, so each request carries a
            // different value.
            params.put("t", new Date().getTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handler is built with the key "data", the same field the text handlers below read
        // from successful responses.
        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new ObjectHandler<OrderData>("data") {
            @Override
            public void onFailur(String msg, Exception e) {
                dr.onFail(msg);
            }

            @Override
            public void onSuccess(int i, OrderData orderData) {
                dr.onSucc(orderData);
            }

            // Calling super first keeps the base handler's cache handling, then the cached bean
            // goes to dr exactly like a network result.
            @Override
            public void onCaceh(OrderData orderData) {
                super.onCaceh(orderData);
                dr.onSucc(orderData);
            }
        });
    }

    @Override
    public void getConfirmRecipientData(Context context, String orderId, final DataResponse response) {
    }

    /**
     * Cancels an order with a free-text reason. On stats 1 the raw response text is forwarded;
     * otherwise the server's "msg" goes to onFail, and transport errors forward the throwable's
     * message.
     */
    @Override
    public void getCancelOrderData(Context context, String orderId, String reason, final DataResponse dr) {
        RequestParams params = new RequestParams();
        // The city cookie comes from the "countyid" preference, using 39 when the preference is
        // unset.
        params.setCookie("cityid="+ PreferencesProcess.getInt("countyid",39));
        params.put("act", "CancelOrder");
        params.put("dsc", reason);
        params.put("userid", BaseInfo.getInstance(context).getInfo().getUserId());
        params.put("signTicket", BaseInfo.getInstance(context).getInfo().getSignTicket());
        params.put("orderId", orderId);
        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                JSONObject o = JSON.parseObject(s);
                if (o.getInteger("stats") == 1) {
                    dr.onSucc(s);
                } else {
                    dr.onFail(o.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail(throwable.getMessage());
            }
        });
    }

    @Override
    public void orderLocation(Activity activity, final MapView mapView) {

    }

    /**
     * Turns a delivery's picture list into a synthetic order log entry so it can be shown
     * alongside ordinary log rows; "PIC" in inUser marks it as a picture entry.
     */
    @Override
    public void GetOrderPaisongPicData(Context context, String sub_id, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("act", "GetOrderPaisongPic");
        params.put("sub_id", sub_id);
        MyHttp.get("", params, new ObjectHandler<PSPicData>("data") {
            @Override
            public void onFailur(String msg, Exception e) {
                dr.onFail(msg);
            }


            @Override
            public void onSuccess(int stats, PSPicData data) {
                // Wraps each picture string in an object under "pic": a list ["a.jpg","b.jpg"]
                // becomes the comment text [{"pic":"a.jpg"},{"pic":"b.jpg"}].
                JSONArray pic = new JSONArray();
                for (int i = 0; i < data.getData().size(); i++) {
                    JSONObject picObj = new JSONObject();
                    picObj.put("pic", data.getData().get(i));
                    pic.add(picObj);
                }
                OrderData.LogsBean log = new OrderData.LogsBean();
                log.setComment(pic.toString());
                log.setDtime(data.getCtime());
                log.setInUser("PIC");
                // With zero pictures onSucc receives a plain String rather than a LogsBean, so
                // receivers must check the type before casting.
                if (pic.size() > 0) {
                    dr.onSucc(log);
                } else {
                    dr.onSucc("获得图片失败");
                }
            }

            // Same conversion as onSuccess, applied to the cached response.
            @Override
            public void onCaceh(PSPicData data) {
                super.onCaceh(data);
                JSONArray pic = new JSONArray();
                for (int i = 0; i < data.getData().size(); i++) {
                    JSONObject picObj = new JSONObject();
                    picObj.put("pic", data.getData().get(i));
                    pic.add(picObj);
                }
                OrderData.LogsBean log = new OrderData.LogsBean();
                log.setComment(pic.toString());
                log.setDtime(data.getCtime());
                log.setInUser("PIC");
                if (pic.size() > 0) {
                    dr.onSucc(log);
                } else {
                    dr.onSucc("获得图片失败");
                }
            }
        });
    }

    /**
     * 获取第三方地图支持列表
     *
     * @param context
     * @param response
     */
    public static void getMapAppInfo(Context context, DataResponse response) {

        // Lists installed map apps. It queries all launcher activities, sorts them by display
        // label, and keeps those whose label matches one of three map app names. The result runs
        // synchronously and may be an empty list.
        final PackageManager pm = context.getPackageManager();
        // 得到手机所有应用程序信息
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        List<AppData> ml = new ArrayList<>();
        ResolveInfo info;
        // The sort happens before filtering, so the returned list keeps alphabetical label order.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        // 遍历赋值
        for (int i = 0; i < apps.size(); i++) {
            info = apps.get(i);
            AppData app = new AppData();
            app.setApppkg(info.activityInfo.packageName);
            app.setAppcls(info.activityInfo.name);
            // Spaces are stripped before matching, so a label shown with spaces still matches. The
            // second name is matched with contains, so labels with extra text around it also pass,
            // while the other two need exact equality.
            String name = info.activityInfo.loadLabel(pm).toString().replace(" ", "");
            if (name.equals("百度地图") || name.contains("高德地图") || name.equals("腾讯地图")) {
                app.setAppname(name.replaceAll(" ", ""));
                ml.add(app);
            }
        }
        response.onSucc(ml);
    }

    /**
     * Fetches an order's location. On stats 1 the "data" field is passed on as a raw string for
     * the caller to parse.
     */
    public void getLocation(final Context context,String orderId, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("act", "GetLocation");
        params.put("orderId", orderId);
        params.put("t", new Date().getTime() + "");
        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                JSONObject result = JSON.parseObject(s);
                if (result.getInteger("stats") == 1) {
                    dr.onSucc(result.getString("data"));
                } else {
                    dr.onFail(result.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Asks whether the user follows a given seller. The token argument is sent as "orderId", and
     * the reply is bound to AttentData from "data".
     */
    public static void isAttention(Activity activity, String sellUid,String token, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("act", "IsAttentionNew");
        params.put("userid", BaseInfo.getInstance(activity).getInfo().getUserId());
        params.put("signTicket", BaseInfo.getInstance(activity).getInfo().getSignTicket());
        params.put("uid", sellUid);
        params.put("uid", sellUid);
        params.put("orderId", token);
        params.put("t", new Date().getTime() + "");
        params.put("IMEI", Tools.getIMEI(activity));
        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new ObjectHandler<AttentData>("data") {
            @Override
            public void onFailur(String msg, Exception e) {
                dr.onFail(msg);
            }

            @Override
            public void onSuccess(int stats, AttentData data) {
                dr.onSucc(data);
            }


            @Override
            public void onCaceh(AttentData data) {
                super.onCaceh(data);
                dr.onSucc(data);
            }
        });
    }

    /**
     * 领红包
     *
     * @param activity
     * @param giftBasketId
     * @param nickname
     * @param headimg
     * @param sex
     * @param subscribeDate
     * @param orderId
     * @param basketId
     * @param mobleBasketId
     * @param amount
     * @param openId
     * @param dr
     */
    public static void getRedPacket(final Activity activity, String giftBasketId, final String nickname, final String headimg, final String sex, final String subscribeDate, final String orderId, final String basketId, final String mobleBasketId, final String amount, final String openId, final DataResponse dr) {
        // Claims a red packet using the caller's WeChat profile fields plus device model, IMEI and
        // location. Success passes an empty string, since only the outcome matters to the caller.
        RequestParams params = new RequestParams();
        params.put("act", "GetRedPacketNew");
        params.put("userid", BaseInfo.getInstance(activity).getInfo().getUserId());
        params.put("signTicket", BaseInfo.getInstance(activity).getInfo().getSignTicket());
        params.put("token", giftBasketId);
        params.put("models", Build.MODEL);
        params.put("nickname", nickname);
        params.put("headimg", headimg);
        params.put("openID", openId);
        double lat = BaseInfo.getInstance(activity).getInfo().getLat();
        double lng = BaseInfo.getInstance(activity).getInfo().getLng();
        // The location defaults to (0,0) and is converted only when at least one stored coordinate
        // is non-zero; lat 0 and lng 0 send the untouched Gps(0, 0) text.
        Gps gps = new Gps(0, 0);
        if (lat != 0 || lng != 0) {
            gps = PositionUtil.bd09_To_Gps84(lat, lng);
        }
        params.put("location", gps.toString());
        params.put("Sex", sex);
        params.put("SubscribeDate", subscribeDate);
        params.put("orderID", orderId);
        params.put("giftBasketID", basketId);
        params.put("mobleBasketID", mobleBasketId);
        params.put("t", new Date().getTime() + "");
        params.put("amount", amount);
        params.put("IMEI", Tools.getIMEI(activity));
        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                JSONObject o = JSON.parseObject(s.toString());
                if(o.getInteger("stats")==1){
                    dr.onSucc("");
                }else if(o.containsKey("error")){
                    // When the server also returns an "error" code, it is appended after "@", e.g.
                    // msg "limit" with error 3 gives "limit@3", so the receiver can split out the
                    // code.
                    dr.onFail(o.getString("msg")+"@"+o.getInteger("error"));
                }else{
                    dr.onFail(o.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                dr.onFail(throwable.getMessage());
            }
        });
    }

    /**
     * 生成九机红包兑换码
     *
     * @param context
     * @param orderID
     * @param basketId
     * @param dr
     */
    public static void getRedPacketBy9ji(Context context, String orderID,
                                         String basketId, final DataResponse dr) {
        // Requests a redemption code for a red packet. On stats 1 the server's "msg" field, not
        // "data", is what reaches onSucc.
        RequestParams params = new RequestParams();
        params.put("act", "CreatRedPacketCode");
        params.put("basketid", basketId);
        params.put("orderid", orderID);
        params.put("t", new Date().getTime()+"");
        params.put("userid", BaseInfo.getInstance(context).getInfo().getUserId());

        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                JSONObject o = JSON.parseObject(s.toString());
                if (o.getInteger("stats") == 1) {
                    dr.onSucc(o.getString("msg"));
                } else {
                    dr.onFail(o.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * 申诉上传图片
     *
     * @param activity
     * @param orderId
     * @param giftBasketId
     * @param nickName
     * @param headImage
     * @param sex
     * @param subscribeDate
     * @param openId
     * @param img
     * @param dr
     */
    public static void upLoadImg(Activity activity, String orderId, String giftBasketId, String nickName, String headImage, String sex, String subscribeDate, String openId, ImageData img, final DataResponse dr) {
        // Submits an appeal with an image, using POST because the body carries a file. The
        // profile, device and GPS fields are gathered the same way as in getRedPacket.
        RequestParams params = new RequestParams();
        params.put("act", "RedPacketAppeal");
        params.put("OrderID", orderId);
        params.put("GiftBasketID", giftBasketId);
        params.put("OpenID", openId);
        params.put("IMEI", Tools.getIMEI(activity));
        params.put("models", Build.MODEL);
        params.put("NickName", nickName);
        params.put("HeadImage", headImage);
        double lat = BaseInfo.getInstance(activity).getInfo().getLat();
        double lng = BaseInfo.getInstance(activity).getInfo().getLng();
        Gps gps = new Gps(0, 0);
        // Same zero check as getRedPacket: both coordinates at zero means no conversion and
        // "(0,0)"-style default text.
        if (lat != 0 || lng != 0) {
            gps = PositionUtil.bd09_To_Gps84(lat, lng);
        }
        params.put("GPS", gps.toString());
        params.put("Sex", sex);
        params.put("SubscribeDate", subscribeDate);
        params.put("cityid", BaseInfo.getInstance(activity).getInfo().getCityId());
        try {
            // If the file path does not exist, the exception is printed and the appeal is still
            // posted without the "img" part.
            params.put("img", new File(img.filepath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MyHttp.post("https://m.shop.example/app/2_0/UserCenter.aspx", params
                , new TextHandler() {
                    @Override
                    public void onSuccess(int i, String s) {
                        JSONObject o = JSON.parseObject(s.toString());
                        if (o.getInteger("stats") == 1) {
                            // On success the "data" field is forwarded as a string.
                            dr.onSucc(o.getString("data"));
                        } else {
                            dr.onFail(o.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        dr.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * Runs the WeChat OAuth2 code exchange. The auth code is traded for an access_token, and only
     * when the reply contains one does it fetch the user profile through weiChatInfo.
     */
    public static void weiChatToken(final Context context, String weiChatAppId, String weiChatSecret, String code, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("appid", weiChatAppId);
        params.put("secret", weiChatSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        MyHttp.get("https://api.weixin.qq.com/sns/oauth2/access_token", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                JSONObject object = JSON.parseObject(s.toString());
                if (object.containsKey("access_token")) {
                    // The nested callback forwards the profile only if its text contains "openid":
                    // split giving more than one piece means the substring occurs at least once.
                    weiChatInfo(context, object.getString("access_token"), object.getString("openid"), new DataResponse() {
                        @Override
                        public void onSucc(Object data) {
                            if (data.toString().split("openid").length > 1) {
                                // Stores the profile again under the same key weiChatInfo already
                                // wrote, so the cached value equals what dr receives.
                                ACache.get(context).put("loginWX", data.toString());
                                dr.onSucc(data);
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Fetches the WeChat user profile for a token and openid. The raw JSON text is cached under
     * "loginWX" before the callback runs, so readers of the cache see it as soon as onSucc fires.
     */
    public static void weiChatInfo(final Context context, String token, String openId, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.setCookie("cityid="+PreferencesProcess.getInt("countyid",39));
        params.put("access_token", token);
        params.put("openid", openId);
        MyHttp.get("https://api.weixin.qq.com/sns/userinfo", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                ACache.get(context).put("loginWX", s.toString());
                dr.onSucc(s);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Loads a physical card for a basket. Only the first element of the "data" array is converted,
     * with Gson, into a PhysicalData bean.
     */
    public static void getPhysicalCard(Context context, String basketID, final DataResponse dr) {
        RequestParams params = new RequestParams();
        params.put("act", "GetPhysicalCard");
        params.put("userid", BaseInfo.getInstance(context).getInfo().getUserId());
        params.put("signTicket", BaseInfo.getInstance(context).getInfo().getSignTicket());
        params.put("basketID", basketID);
        params.put("t", new Date().getTime() + "");
        MyHttp.get("https://m.shop.example/app/2_0/UserCenter.aspx", params, new TextHandler() {
            @Override
            public void onSuccess(int i, String s) {
                JSONObject o = JSON.parseObject(s.toString());
                if (o.getInteger("stats") == 1) {
                    PhysicalData card = new Gson().fromJson(o.getJSONArray("data").getJSONObject(0).toString(), PhysicalData.class);
                    dr.onSucc(card);
                } else {
                    dr.onFail(o.getString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Loads a staff member's profile from the 3_0 handler. The logged-in user's id is sent as
     * "ch999MemberID", and job and order id pick which record is used.
     */
    public void getStaffInfo(Context context, int orderId, int staff_id, int type, DataResponse response) {
        RequestParams params = new RequestParams();
        params.put("act", "GetCh999UserInfo");
        params.put("signTicket", BaseInfo.getInstance(context).getInfo().getSignTicket());
        params.put("ch999MemberID", BaseInfo.getInstance(context).getInfo().getUserId());
        params.put("ch999_id", staff_id);
        params.put("job", type);
        params.put("orderId", orderId);
        // Unlike the older endpoints, "t" is put as a long instead of a string.
        params.put("t", new Date().getTime());
        MyHttp.get("https://m.shop.example/app/3_0/UserHandler.ashx", params, new ObjectHandler<StaffData>("data") {
            @Override
            public void onSuccess(int statusCode, StaffData o) {
                // Reads the reward info while logging, so the debug line expects getRewardInfo()
                // to be non-null in the parsed bean.
                Logs.Debug("staffData=====" + o.getRewardInfo().getCanReward());
                response.onSucc(o);
            }

            @Override
            public void onCaceh(StaffData o) {
                super.onCaceh(o);
                response.onSucc(o);
            }

            @Override
            public void onFailur(String msg, Exception e) {

            }
        });
    }

    /**
     * Loads one page of evaluations for a staff member; page size is fixed at 30, and showType is
     * passed through unchanged.
     */
    public void getCh999UserEvaluateRank(Context context, int staff_id, int type, int showType, int page, DataResponse response) {

        RequestParams params = new RequestParams();
        params.put("act", "GetCh999UserEvaluateRank");
        params.put("userid", BaseInfo.getInstance(context).getInfo().getUserId());
        params.put("ch999_id", staff_id);
        params.put("job", type);
        params.put("page", page);
        params.put("pagesize", 30);
        params.put("showType",showType);
        MyHttp.get("https://m.shop.example/app/3_0/UserHandler.ashx", params, new ObjectHandler<StaffListData>("data") {
            @Override
            public void onFailur(String msg, Exception e) {

            }


            @Override
            public void onSuccess(int statusCode, StaffListData o) {
                response.onSucc(o);
            }

            // Only the network result reaches response; the cached copy is handled by super alone
            // and is not forwarded.
            @Override
            public void onCaceh(StaffListData o) {
                super.onCaceh(o);
            }
        });
    }

    /**
     * Loads the reward ranking for a staff member as a list of RewardData. Both cached and network
     * lists reach response, so it may be called twice.
     */
    public void getStaffRewardList(Context context, int staff_id, int type, DataResponse response) {
        RequestParams params = new RequestParams();
        params.put("act", "GetCh999UserRewardRank");
        params.put("userid", BaseInfo.getInstance(context).getInfo().getUserId());
        params.put("ch999_id", staff_id);
        params.put("job", type);
        MyHttp.get("https://m.shop.example/app/3_0/UserHandler.ashx", params, new ObjectHandler<List<RewardData>>("data") {
            @Override
            public void onFailur(String msg, Exception e) {

            }


            @Override
            public void onSuccess(int statusCode, List<RewardData> o) {
                response.onSucc(o);
            }

            @Override
            public void onCaceh(List<RewardData> o) {
                super.onCaceh(o);
                response.onSucc(o);
            }
        });
    }

}
