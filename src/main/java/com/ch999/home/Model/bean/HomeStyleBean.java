/*
 * Turns one home-page floor JSON object into a list item whose style code picks the row layout,
 * and getBeans does this for a whole array. getBean first filters the floor by its comma-separated
 * "level" field against the "userlevel" string cached in ACache, which HomePresenter.getUserInfo
 * writes. It then switches on "type" to parse "content" with the matching bean parser, and last
 * copies the shared display fields. Unknown types, floor styles out of range and level mismatches
 * all yield null, and getBeans drops those floors.
 */
package com.ch999.home.Model.bean;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeStyleBean implements MultiItemEntity {

    /**
     * Parsed payload for the row. Its concrete type depends on style: for example a list of
     * CommonProductBean, a list of QiangGouBean, a MyBargainModelBean, or null for the countdown
     * marker.
     */
    public Object object;
    /**
     * Item type returned by getItemType. For type 2 this holds the remapped FLOORSTYLE_n value
     * instead of the raw type.
     */
    public int style;
    public boolean hasInterval;
    // 首页专属底片id
    public String floorStyleId;
    public String backgroundPicture;
    public String backgroundColor;

    public static final int STYLE_NOMOREDATA = 99999;

    public static final int DEFAULT_PADDING = 10;

    /**
     * The FLOORSTYLE values come from joining the strings "1001" and the floor id. Ids 1 to 9 give
     * 10011 to 10019, but ids 10 to 17 give 100110 to 100117, not 10020 onward, and all of them
     * must stay distinct from the plain type codes below.
     */
    public static final int FLOORSTYLE_1 = 10011;
    public static final int FLOORSTYLE_2 = 10012;
    public static final int FLOORSTYLE_3 = 10013;
    public static final int FLOORSTYLE_4 = 10014;
    public static final int FLOORSTYLE_5 = 10015;
    public static final int FLOORSTYLE_6 = 10016;
    public static final int FLOORSTYLE_7 = 10017;
    public static final int FLOORSTYLE_8 = 10018;
    public static final int FLOORSTYLE_9 = 10019;
    public static final int FLOORSTYLE_10 = 100110;
    public static final int FLOORSTYLE_11 = 100111;
    public static final int FLOORSTYLE_12 = 100112;
    public static final int FLOORSTYLE_13 = 100113;
    public static final int FLOORSTYLE_14 = 100114;
    public static final int FLOORSTYLE_15 = 100115;
    public static final int FLOORSTYLE_16 = 100116;
    public static final int FLOORSTYLE_17 = 100117;

    public static final int STYLE_SCROLLABLE_ADVS = 1;//可横向滚动的广告
    public static final int STYLE_ACTION = 2;
    public static final int STYLE_PRODUCT_LIST = 3;
    public static final int STYLE_QIANGGOU = 5;

    public static final int STYLE_QIANGGOU_RECOMMEND = 17;
    public static final int STYLE_TOUTIAO_ADV = 6;
    public static final int STYLE_TOUTIAO = 7;
    public static final int STYLE_TITLE = 8;
    public static final int STYLE_TODAY_QIANGGOU = 13;
    public static final int STYLE_ERSHOU_COMMENT = 18;
    public static final int SPRING_MY_MODEL_NEW = 20;
    public static final int SPRING_FESTIVAL_COUNTDOWN = 1119;
    public static final int SCROLL_RENT_PRODUCT = 19;
    public static final int STYLE_BARGAIN_LIST = 23;//砍价
    public static final int STYLE_BARGAIN_ING = 24;//砍价进行中
    public static final int STYLE_PINTUAN = 21;//拼团列表
    public static final int STYLE_GUESS_LIKE = 10;// 猜你喜欢
    public static final int STYLE_GUESS_OPTIMIZE = 11;// 猜你喜欢
    public static final int STYLE_ORDERALERT = 14;//订单提示
    public static final int STYLE_RECYCLER_MOBILE = 16;
    public static final int STYLE_SCROLL_TOPLINE = 12;//滚动顶部新闻栏

    /**
     * Returns null when the floor must not be shown, so callers must handle null.
     */
    public static HomeStyleBean getBean(Context context, JSONObject json) {
        HomeStyleBean bean = new HomeStyleBean();
        JSONArray array;
        int style = json.optInt("type");


        String level = json.optString("level");
        // If the floor lists levels and a user level is cached, the floor is kept only when the
        // cached level appears exactly among them. For example, level "1,2" with a cached "3"
        // drops the floor; with no cached level every floor passes.
        if (!Tools.isEmpty(level)) {
            String[] levels = level.split(",");
            String mLocalLevel;
            if (!Tools.isEmpty(ACache.get(context).getAsString("userlevel"))) {
                mLocalLevel = ACache.get(context).getAsString("userlevel");
                Logs.Debug("mLocalLevel===" + mLocalLevel);
                if (!Arrays.asList(levels).contains(mLocalLevel)) return null;
            }
        }

        // Read once here for the array-based types. STYLE_QIANGGOU and STYLE_QIANGGOU_RECOMMEND
        // instead read "content" as an object.
        array = json.optJSONArray("content");
        switch (style) {
            case STYLE_ACTION:
                int floorStyleId = json.optInt("floorStyleId");
                if (floorStyleId == 11) {
                    Logs.Error(floorStyleId + "----------------------");
                }
                // Only floor ids 1 to 17 have a FLOORSTYLE constant. Any other id, including a
                // missing one read as 0, drops the floor.
                if (floorStyleId < 1 || floorStyleId > 17) {
                    return null;
                }
                // Example: floorStyleId 3 gives "10013", which is FLOORSTYLE_3; 12 gives "100112",
                // which is FLOORSTYLE_12.
                style = Integer.parseInt("1001" + floorStyleId);
                bean.object = CommonProductBean.getList(array);
                break;
            case STYLE_TOUTIAO:
            case STYLE_TOUTIAO_ADV:
                bean.object = ToutiaoBean.getBeans(array);
                break;
            case STYLE_SCROLL_TOPLINE:
                bean.object = ScrollNewsBean.getList(array);
                break;
            case STYLE_SCROLLABLE_ADVS:
            case STYLE_PRODUCT_LIST:
            case SCROLL_RENT_PRODUCT:
                bean.object = CommonProductBean.getList(array);
                break;
            case SPRING_MY_MODEL_NEW:
                bean.object = HomeMyModeNewBean.getList(array);
                break;
            case STYLE_BARGAIN_LIST:
                bean.object = BargainProductBean.getList(array);
                break;
            case STYLE_BARGAIN_ING:
                // The header title, link and image of this block are fixed here; only the bargain
                // list comes from the JSON.
                MyBargainModelBean myBargainModelBean = new MyBargainModelBean();
                myBargainModelBean.setMoreTitle("查看更多");
                myBargainModelBean.setMoreLink("https://m.mall.example/cutprice/mycut");
                myBargainModelBean.setTitleImage("https://img.mall.example/newstatic/1381/012f10e500ad3af5.png");
                myBargainModelBean.setMyBargainList(BargainProductBean.getList(array));
                bean.object = myBargainModelBean;

                break;
            case STYLE_PINTUAN:
                bean.object = PintuanProductBean.getList(array);
                break;
            //只做一个标记，没有数据
            case SPRING_FESTIVAL_COUNTDOWN:
                bean.object = null;
                break;
            case STYLE_GUESS_OPTIMIZE:
            case STYLE_GUESS_LIKE:
                bean.object = CommonProductBean.getList(array);
                break;
            case STYLE_ORDERALERT:
                bean.object = OrderContent.getList(array);
                break;
            case STYLE_QIANGGOU_RECOMMEND:
            case STYLE_QIANGGOU:
                bean.object = QiangGouBean.getBeans(json.optJSONObject("content"));
                break;
            case STYLE_ERSHOU_COMMENT:
                bean.object = ErShouCommentBean.getList(json.optJSONArray(""));
                break;
            case STYLE_TODAY_QIANGGOU:
                bean.object = TodayQiangGouBean.getList(array);
                break;
            case STYLE_RECYCLER_MOBILE:
                bean.object = RecyclerMobileBean.getList(array);
                break;
            // Any type not handled above drops the floor, so a new layout needs a case here as
            // well as a view type.
            default:
                return null;
        }

        // These fields are set only after the switch, for every floor that is kept. floorStyleId
        // keeps the raw string even where style was remapped.
        bean.hasInterval = json.optBoolean("hasInterval");
        bean.style = style;
        bean.floorStyleId = json.optString("floorStyleId");
        bean.backgroundPicture = json.optString("backgroundPicture");
        bean.backgroundColor = json.optString("backgroundColor");


        return bean;
    }

    /**
     * A null array gives an empty list. Null beans are skipped, so list positions need not match
     * array indices.
     */
    public static List<HomeStyleBean> getBeans(Context context, JSONArray array) {
        List<HomeStyleBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                HomeStyleBean bean = getBean(context, array.optJSONObject(i));
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * The adapter picks the row layout from this value, so style must match a registered item
     * type.
     */
    @Override
    public int getItemType() {
        return style;
    }
}
