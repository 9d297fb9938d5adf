/*
 * Turns two timestamps into a relative age label for reviews.
 */
package com.ch999.topic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * How long ago a review was written, as the store pages show it.
 */
public class TopicUtil {

    /**
     * Both times as "yyyy/MM/dd HH:mm:ss". Under a minute "刚刚", then minutes, hours and days
     * ago up to a month; older reviews show their date. An unreadable time is shown as given.
     */
    public static String getTimeMinuteDiffer(String now, String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date nowDate = format.parse(now);
            Date timeDate = format.parse(time);
            // Counts whole minutes, truncated. A time later than now gives a negative count and
            // falls under 刚刚.
            long minutes = (nowDate.getTime() - timeDate.getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 60 * 24) {
                // Truncates, so 90 minutes gives 1小时前 and 1439 minutes gives 23小时前.
                return minutes / 60 + "小时前";
            } else if (minutes < 60 * 24 * 30) {
                // For example, 1500 minutes gives 1天前. From 43200 minutes (30 days) on, the date
                // is shown instead.
                return minutes / (60 * 24) + "天前";
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
        } catch (ParseException e) {
            return time;
        }
    }
}
