/*
 * Parses flash-sale session products from JSON: getBeans maps each array element through getBean
 * in order and returns an empty list for a null array. Besides copying the fields, getBean turns
 * the relative second counts into absolute device times once, at parse time. A countdown can then
 * compare them with the current clock without asking the server again.
 */
package com.ch999.home.Model.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product of a flash-sale session. startTime/endTime are seconds from now until the session
 * starts/ends (0 once passed); the "my" times are the device clock times in ms, fixed when parsed.
 * statusCode: 0 or less not started, 1-2 on sale, 3 sold out, above 3 finished.
 */
public class QiangGouProductBean {
    private int id;
    private long startTime;
    private long endTime;
    private long myStartTime;
    private long myEndTime;
    private String url;
    private String name;
    private String description;
    private String price;
    private String originalPrice;
    private String imagePath;
    private String statusName;
    private int statusCode;
    private int progress;
    private int surplusCount;
    private boolean appointRemind;

    public static QiangGouProductBean getBean(JSONObject json) {
        QiangGouProductBean bean = new QiangGouProductBean();
        // The clock is read once so that both derived times share one base; their difference is
        // then exactly (endTime - startTime) * 1000.
        long now = System.currentTimeMillis();
        bean.id = json.optInt("id");
        bean.startTime = json.optLong("startTime");
        bean.endTime = json.optLong("endTime");
        // Seconds become milliseconds and are added to now, e.g. startTime 90 parsed at clock t
        // gives t + 90000; a missing value is 0, which makes the time equal to the parse moment.
        bean.myStartTime = now + bean.startTime * 1000;
        // endTime is derived the same way, so a bean parsed long before display still counts from
        // its parse moment, not from when it is shown.
        bean.myEndTime = now + bean.endTime * 1000;
        bean.url = json.optString("url");
        bean.name = json.optString("name");
        bean.description = json.optString("description");
        bean.price = json.optString("price");
        bean.originalPrice = json.optString("originalPrice");
        bean.imagePath = json.optString("imagePath");
        bean.statusName = json.optString("statusName");
        // Missing status, progress and count fields read as 0, and a missing appointRemind reads
        // as false.
        bean.statusCode = json.optInt("statusCode");
        bean.progress = json.optInt("progress");
        bean.surplusCount = json.optInt("surplusCount");
        bean.appointRemind = json.optBoolean("appointRemind");
        return bean;
    }

    public static List<QiangGouProductBean> getBeans(JSONArray array) {
        List<QiangGouProductBean> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public int getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getMyStartTime() {
        return myStartTime;
    }

    public long getMyEndTime() {
        return myEndTime;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Share sold, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public boolean isAppointRemind() {
        return appointRemind;
    }
}
