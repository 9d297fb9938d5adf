/*
 * Collects the addresses the app calls: its own shop pages and app handlers, the QQ and WeChat
 * user APIs, a credit service and payment pages. Most entries are final compile-time constants,
 * which the compiler inlines into the code that reads them. A few are plain static fields, so
 * other code can reassign them at run time, and readers then see the current value.
 */
package com.ch999.jiujibase.config;

public class API {
    public final static String USERHANDLER = "https://m.shop.example/app/3_0/UserHandler.ashx";
    public final static String USER_CENTER = "https://m.shop.example/app/2_0/UserCenter.aspx";
    /**
     * Holds the same address as USER_CENTER.
     */
    public final static String USER_CENTER_UPIMG = "https://m.shop.example/app/2_0/UserCenter.aspx";

    public final static String QUERY_SEVR = "https://m.shop.example/user/sevrlist.aspx";
    /**
     * Holds the same address as REPAIR_ORDER further down.
     */
    public final static String QUERY_MAINTENANCE = "https://m.shop.example/user/wxlist.aspx";

    /**
     * Not final, so it can be reassigned at run time, and every read sees the current value.
     */
    public static  String CHAT = "https://m.shop.example/app/2_0/ChatApi.aspx";

    public final static String ORDERHANDLER = "https://m.shop.example/app/3_0/orderhandler.ashx";
    public final static String COUNSELIN = "https://m.shop.example/user/advisory.aspx";
    /**
     * 搜索接口
     */
    public final static String BASE_URL = "https://m.shop.example/app/2_0/ProductSearch.aspx";

    public final static String CARTS_INFO = "https://m.shop.example/app/2_0/CartInfo.aspx";

    /**
     * Holds the same address as BASE_URL above, but only this field can be reassigned, after which
     * the two would differ.
     */
    public static String PRODUCT_SERCH = "https://m.shop.example/app/2_0/ProductSearch.aspx";
    /**
     * QQ
     */
    public final static String QQ_MESSAGE = "https://graph.qq.com/user/get_simple_userinfo";

    /**
     * WeChat's OAuth2 token exchange; WEICHAT_MESSAGE then reads the user profile with the token
     * it returns.
     */
    public final static String WEICHAT_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";

    public final static String WEICHAT_MESSAGE = "https://api.weixin.qq.com/sns/userinfo";

    public final static String LOCATION_CITY = "https://m.shop.example/web/api/position/v2";


    public final static String BAITIAO_API_URL = "https://baitiao.shop.example/api";
    public final static String BAITIAO_WEB_URL = "https://baitiao.shop.example/m/detail";



    /**
     * A permission name rather than an address, equal to
     * android.Manifest.permission.READ_PHONE_STATE.
     */
    public final static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * 我的地址列表
     */
    public final static String MAC = "https://m.shop.example/user/myaddresslist.aspx";
    /**
     * 改变密码
     */
    public final static String STORAGECHGPASSWORD = "https://m.shop.example/user/editinfo.aspx?m=password";
    /**
     * 用户中心
     */
    public final static String USERCENTER = "https://m.shop.example/user/index.aspx";
    /**
     * 分享
     */
    public final static String SHARE = "https://m.shop.example/themeActivity/detail.aspx?actid=";
    /**
     * vip俱乐部
     */
    public final static String VIP_CULB = "https://m.shop.example/vipclub/";
    /**
     * 收藏
     */
    public final static String COLLECTION = "https://m.shop.example/user/collection.aspx";

    public final static String HOT_CITYS = "https://m.shop.example/web/api/area/hotArea/v1";
    /**
     * 我的抢购
     */
    public final static String PREFERENCE = "https://m.shop.example/member/my-rush";
    /**
     * 我的订单
     */
    public final static String MY_ORDER = "https://m.shop.example/user/orderlist.aspx";
    /**
     * 物流查询
     */
    public final static String LOGISTICS_QUERY = "https://m.shop.example/user/orderlist.aspx?type=3";
    /**
     * 维修订单
     */
    public final static String REPAIR_ORDER = "https://m.shop.example/user/wxlist.aspx";
    /**
     * 我的预约
     */
    public final static String MY_RESERVATION = "https://m.shop.example/user/myReservation.aspx";
    /**
     * 预约维修
     */
    public final static String SUBSCRIBE_ORDER = "https://m.shop.example/user/mybooking.aspx";
    /**
     * 预约贴膜
     */
    public final static String BOOKING_STICKER = "https://m.shop.example/pastingAppoinct.aspx";
    /**
     * 个人信息
     */
    public final static String USER_MSG = "https://m.shop.example/user/myinfo.aspx";
    /**
     * 意见反馈
     */
    public final static String COMPLAINT = "https://m.shop.example/user/myComplaints.aspx";
    /**
     * 评价
     */
    public final static String EVALUATE = "https://m.shop.example/user/assessList.aspx";
    /**
     * 维修提醒
     */
    public final static String ALTERATION = "https://m.shop.example/user/fixreport.aspx";
    /**
     * 众筹
     */
    public final static String CROWD_ORDER = "https://m.shop.example/user/crowdlist.aspx";
    /**
     * 奢易卖
     */
    public final static String UERED_ORDER = "https://huishou.shop.example/MHsOrderList/Index";

    public final static String SERVICE_INFO = "https://m.shop.example/help/Service.aspx";

    /**
     * +权益
     */
    public final static String USERPRIVILEGE = "https://m.shop.example/user/userPrivilege.aspx";



    /**
     * 分类页
     */
    public final static String CATEGORY = "https://m.shop.example/m/app/2_0/Category.aspx";
    /**
     * 私人定制页
     */
    public final static String PRIVATE_SERVICE_URL = "https://m.shop.example/cloudapi_nc/copywrite/api/pages/getPageByPageId/1214355954710523906?xservicename=copywrite-management&type=m";

    public final static String DEFAULT_HEAD_URL = "https://img2.shopimg.example//images/usericon.png";


    /**
     * LOCATION_CITY and HOT_CITYS share this web/api prefix but spell it out in full instead of
     * building on this constant. It has no trailing slash, unlike URL_JIUJI.
     */
    public static final String COMMONURL = "https://m.shop.example/web/api";


    /**
     * A domain suffix with a leading dot, not a full address.
     */
    public final static String URL = ".shop.example";

    /**
     * Another reassignable field, like CHAT.
     */
    public static  String JHEADNEWS_HOME = "https://m.shop.example/app/2_0/appapi.aspx";

    /**
     * Both payment entry points are non-final, so they can be replaced at run time.
     */
    public static String PAYWEIXIN = "https://www.shop.example/admin/weixinapi/weixinpay/testpay1.aspx";
    public static String ALIPAY = "https://www.shop.example/notifypay/android/index.aspx";


    /**
     * Ends with a slash, so appended paths should not start with one.
     */
    public final static String URL_JIUJI = "https://www.shop.example/";
    /**
     * Also non-final, so it can be reassigned at run time.
     */
    public static String SALE_EXP = "https://m.shop.example/app/2_0/ProductComOrExp.aspx";

}
