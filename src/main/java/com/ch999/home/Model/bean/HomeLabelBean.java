/*
 * Parses home tabs and, as a side effect, records in static fields where each special tab stands.
 * These fields are shared by every reader and rewritten on each getList call, so they describe
 * only the list parsed last. They are reset first, so a tab missing from the new list cannot keep
 * an old index.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One home tab (label). getList also records at which position the special tabs stand; a tab
 * that is absent keeps -1, and the first tab is the home tab.
 */
public class HomeLabelBean {
    public static int homeIndex = 0;
    public static int qianggouIndex = -1;
    public static int pintuanIndex = -1;
    public static int bargainIndex = -1;
    public static int toplineIndex = -1;
    public static int trandInIndex = -1;
    public static int mobileRepairIndex = -1;

    private String id;
    private String title;
    private boolean noCache;

    public static HomeLabelBean getBean(JSONObject json) {
        HomeLabelBean bean = new HomeLabelBean();
        bean.id = json.optString("id");
        bean.title = json.optString("title");
        // A missing noCache key reads as false.
        bean.noCache = json.optBoolean("noCache");
        return bean;
    }

    public static List<HomeLabelBean> getList(JSONArray array) {
        List<HomeLabelBean> list = new ArrayList<>();
        homeIndex = 0;
        // Resets all special indexes before the scan; homeIndex is always 0 after getList.
        qianggouIndex = pintuanIndex = bargainIndex = toplineIndex = trandInIndex = mobileRepairIndex = -1;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                HomeLabelBean bean = getBean(array.optJSONObject(i));
                String title = bean.title;
                // Keywords are tested in a fixed order, and only the first match counts, so a
                // title containing two keywords sets only one index. If two tabs share a keyword,
                // the later one wins; with matching titles at 1 and 2, qianggouIndex ends at 2.
                if (title.contains("抢购")) qianggouIndex = i;
                else if (title.contains("拼团")) pintuanIndex = i;
                else if (title.contains("砍价")) bargainIndex = i;
                else if (title.contains("头条") || title.contains("发现")) toplineIndex = i;
                else if (title.contains("以旧换新") || title.contains("回收")) trandInIndex = i;
                else if (title.contains("维修")) mobileRepairIndex = i;
                // Every tab is kept whether or not it matched a keyword, so the recorded indexes
                // line up with list positions.
                list.add(bean);
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNoCache() {
        return noCache;
    }
}
