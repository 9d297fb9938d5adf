package com.ch999.product.Common;

/**
 * 产品/域名api
 */
public class ProductApi {



    /**
     * 操作SubmitDisplay
     */
    public static final String SUBMIT_DISPLAY = "https://m.shop.example/webView/webApi.aspx";


    /**
     * 用户操作
     */
    public static final String	USERHANDLER = "https://m.shop.example/app/3_0/UserHandler.ashx";
    /**
     * 基础域名
     */
    public static final String PRODUCT_BASE_API = "https://m.shop.example";
    /**
     * API新搜索地址
     */
    public static final String PRODUCT_SEARCH_NEW = PRODUCT_BASE_API+"/web/api/products/search/v1";

    /**
     * API全部分类
     */
    public static final String PRODUCT_CATEGORY = PRODUCT_BASE_API+"/web/api/products/category/v1";

    /**
     * API特卖分类
     */
    public static final String PRODUCT_CATEGORY_SPECIAL_SALE = PRODUCT_BASE_API+"/web/api/bargain/getSpecialSale/v1";


    /**
     * 产品详细界面参数url
     */
    public static final String GOODSIFNOAPP = "https://m.shop.example/web/api/products/goodsInfoApp/v1";

    /**
     * 产品统计相关
     */
    public static final String STATISTICEIFNO  = "https://m.shop.example/app/3_0/ProductHandler.ashx";
    /**
     * 产品参数对比地址
     */
    public static final String   LINK_PRODUCT_DETAIL_CONTRAST = "https://m.shop.example/product/contrast/";

    /**
     * 获取当前特卖信息和普通产品价格
     */
    public static final String PRODUCT_GETSPECIALPRICE = PRODUCT_BASE_API+"/web/api/nc/products/getSpecialPrice/v1";

    /**
     * 历史搜索与热搜词汇
     */
    public static final String PRODUCT_HOTANDHISTORYSEARCHT = PRODUCT_BASE_API+"/web/api/search/hotAndHistorySearch/v1";

    /**
     * 热推商品
     */
    public static final String PRODUCT_RECOMMENDSEARCH = PRODUCT_BASE_API+"/web/api/search/recommendSearch/v1";
    /**
     * 删除历史搜索记录
     */
    public static final String PRODUCT_DELETEHISTORY = PRODUCT_BASE_API+"/web/api/search/deleteHistory/v2";


}
