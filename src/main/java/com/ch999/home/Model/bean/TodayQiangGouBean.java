/*
 * Reads today's flash-sale products from JSON: getList runs getBean on each array element. Besides
 * copying the display texts, getBean turns the relative start and end seconds into device clock
 * times once. Only the derived times are exposed, so callers count down against the current clock
 * rather than the raw values.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product of today's flash sale. startTime and endTime come as seconds from now; the "my"
 * times are the matching device clock times in milliseconds, fixed when parsed.
 */
public class TodayQiangGouBean {
    private long startTime;
    private long endTime;
    private long myStartTime;
    private long myEndTime;
    private String imagePath;
    private String name;
    private String description;
    private String originalPrice;
    private String url;

    public static TodayQiangGouBean getBean(JSONObject json) {
        TodayQiangGouBean bean = new TodayQiangGouBean();
        // One clock reading serves both times, so they differ by exactly (endTime - startTime) *
        // 1000 ms.
        long now = System.currentTimeMillis();
        bean.startTime = json.optLong("startTime");
        bean.endTime = json.optLong("endTime");
        // E.g. startTime 3600 parsed at clock t gives myStartTime t + 3600000; missing values read
        // as 0, placing the time at the parse moment.
        bean.myStartTime = now + bean.startTime * 1000;
        bean.myEndTime = now + bean.endTime * 1000;
        bean.imagePath = json.optString("imagePath");
        bean.name = json.optString("name");
        bean.description = json.optString("description");
        bean.originalPrice = json.optString("originalPrice");
        bean.url = json.optString("url");
        return bean;
    }

    public static List<TodayQiangGouBean> getList(JSONArray array) {
        List<TodayQiangGouBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public long getMyStartTime() {
        return myStartTime;
    }

    public long getMyEndTime() {
        return myEndTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getUrl() {
        return url;
    }
}
