/*
 * Describes everything the store detail screen shows as one Serializable object, with nested beans
 * for coupons, reviews, photo reviews, history and guide pages. Activities reuse
 * StoreData2.ActivitiesBean, so both store shapes share one activity type. StoreMapBean.getBean
 * turns the position strings into a map point and takes areaName and areaAddress as its name and
 * address. Only dpid and shopComment have setters; every other field is read-only here.
 */
package com.ch999.topic.Model;

import com.ch999.jiujibase.data.CommentDataListBean;

import java.io.Serializable;
import java.util.List;

/**
 * A store's detail page: the store, its coupons, reviews, buyer photos, history, activities and
 * in-store guide pages. The position is the store's latitude and longitude as text.
 */
public class ShopdetailData implements Serializable {
    private int dpid;
    private String areaCode;
    private String areaName;
    private String areaAddress;
    private String phone;
    private String shopScore;
    /**
     * Text as delivered; nothing in this class computes it from the position.
     */
    private String distance;
    private String consumeInfo;
    private String specialMsg;
    private String workingTime;
    /**
     * A separate number from the size of comment; nothing here ties the two together.
     */
    private int totalComment;
    private String shareWechatImg;
    private String latitude;
    private String longitude;
    private List<String> mainImg;
    private List<String> service;
    private List<CouponsBean> coupons;
    private List<CommentBean> comment;
    /**
     * The same bean type as StoreData2's activities, so code that handles activities works on both
     * records.
     */
    private List<StoreData2.ActivitiesBean> activities;
    /**
     * A photo-review summary: total is the count from the response, and picComments holds the
     * entries delivered with it.
     */
    private PicComment1Bean picComment1;
    private List<HistoryBean> history;
    private List<InGuideBean> inGuide;
    /**
     * The only nested field with a setter, so a caller can replace this review list after the
     * object has been built.
     */
    private ShopCommentBean shopComment;

    public void setDpid(int dpid) {
        this.dpid = dpid;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopScore() {
        return shopScore;
    }

    public String getDistance() {
        return distance;
    }

    public String getConsumeInfo() {
        return consumeInfo;
    }

    public String getSpecialMsg() {
        return specialMsg;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public String getShareWechatImg() {
        return shareWechatImg;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<String> getMainImg() {
        return mainImg;
    }

    public List<String> getService() {
        return service;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public List<StoreData2.ActivitiesBean> getActivities() {
        return activities;
    }

    public PicComment1Bean getPicComment1() {
        return picComment1;
    }

    public List<HistoryBean> getHistory() {
        return history;
    }

    public List<InGuideBean> getInGuide() {
        return inGuide;
    }

    public ShopCommentBean getShopComment() {
        return shopComment;
    }

    public void setShopComment(ShopCommentBean shopComment) {
        this.shopComment = shopComment;
    }

    /**
     * A coupon entry whose code, title and limit are all kept as strings.
     */
    public static class CouponsBean implements Serializable {
        private String code;
        private String title;
        private String limit;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getLimit() {
            return limit;
        }
    }

    /**
     * One review: mobile, description, time, avatar, icon and score, all as text; the score is not
     * parsed to a number here.
     */
    public static class CommentBean implements Serializable {
        private String mobile;
        private String des;
        private String time;
        private String avator;
        private String icon;
        private String score;

        public String getMobile() {
            return mobile;
        }

        public String getDes() {
            return des;
        }

        public String getTime() {
            return time;
        }

        public String getAvator() {
            return avator;
        }

        public String getIcon() {
            return icon;
        }

        public String getScore() {
            return score;
        }
    }

    public static class PicComment1Bean implements Serializable {
        private int total;
        private List<CommentDataListBean> picComments;

        public int getTotal() {
            return total;
        }

        public List<CommentDataListBean> getPicComments() {
            return picComments;
        }
    }

    /**
     * Serializable like every nested bean, because serializing ShopdetailData writes each
     * non-transient field and a field of a non-serializable class would throw
     * NotSerializableException.
     */
    public static class HistoryBean implements Serializable {
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * One in-store guide page: an image and its guide text.
     */
    public static class InGuideBean implements Serializable {
        private String img;
        private String guide;

        public String getImg() {
            return img;
        }

        public String getGuide() {
            return guide;
        }
    }

    /**
     * Wraps a second CommentBean list; setShopComment replaces it as a unit.
     */
    public static class ShopCommentBean implements Serializable {
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }
    }
}
