/*
 * Final string constants: route names passed to MDRouters, and a bundle key with its page-kind
 * values for the WebView. Routes are plain names or, as with acount/login, two-level paths joined
 * by a slash.
 */
package com.ch999.jiujibase.config;

/**
 * Route names opened through MDRouters (the default scheme is put before them), plus the WebView
 * bundle key and its page kinds. Names without a mapped route fall to the WebView.
 */
public class RoutersAction {
    public static final String MAIN = "main";
    public static final String ACOUNT_LOGIN = "acount/login";
    public static final String CHAT = "chat";
    public static final String PAYPASSWORD = "payPassword";
    public static final String PAYMENT = "payment";
    public static final String PRODUCT = "productDetail";
    /**
     * Holds the same string as ORDERDETAIL, so both open the same route.
     */
    public static final String ORDER = "orderDes";
    public static final String CONFIRMORDER = "ConfirmOrder";
    public static final String CITYSELECT = "citySelect";
    /**
     * The slash makes this a two-level path; it is kept as written.
     */
    public static final String STORESHOPDETAIL = "store/shopdetail";
    public static final String ORDERLIST = "orderlist";
    public static final String WEXXSCAN = "wexx_scan";
    public static final String PWD = "updatepwd";
    public static final String PRODUCT_SEARCH = "productSearch";
    public static final String MSGCENTER = "MessageCenter";
    public static final String GUIDE_MAP = "mapShow";
    public static final String WHITEBILLPAY = "whiteBillPay";
    public static final String UPIMAGE = "upimage";
    public static final String STAGEHOME = "stageHome";
    public static final String CART = "cart";
    public static final String ACCOUNTMANAGER = "accountManager";
    /**
     * Same value as ORDER; either name can be used.
     */
    public static final String ORDERDETAIL = "orderDes";

    // No mapping registers these yet.
    public static final String GoodsDetail = "goodsDetail";
    public static final String EVALUATION = "evaluation";
    public static final String REFUND = "refund";
    public static final String CHECKREPORT = "checkReport";
    public static final String GOOSSIP = "gossip";

    /** Bundle key of the WebView page title. */
    public static final String WEBVIEWTITLE = "webViewTitle";
    /** Values for the WebView bundle key "webview_key". */
    public static final String WEBVIEW_CA = "webview_ca";
    /**
     * The two page kinds are told apart by value, so they must stay distinct strings.
     */
    public static final String WEBVIEW_CF = "webview_cf";
}
