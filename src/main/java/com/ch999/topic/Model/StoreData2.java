/*
 * Holds a store as the store lists send it; the class and its nested beans are Serializable, so a
 * whole record can be handed to another screen. AlwaysStoreData extends it with a product count,
 * and StoreMapBean.getBean turns its position, name and address into a map point.
 */
package com.ch999.topic.Model;

import java.io.Serializable;
import java.util.List;

/**
 * A store as the store lists give it (all stores, nearby stores). The position is the store's
 * latitude and longitude as text, as the parking records give theirs.
 */
public class StoreData2 implements Serializable {
    private int id;
    private String name;
    private String address;
    private String phone;
    private String picture;
    private String shopScore;
    /**
     * Text as delivered; nothing here derives it from latitude and longitude.
     */
    private String distance;
    private String openTime;
    private String latitude;
    private String longitude;
    /**
     * A plain int as delivered; this class gives its values no meaning.
     */
    private int kind1;
    /**
     * The store's banner: an image path and a link, both strings.
     */
    private ShopADBean shopAD;
    private List<String> service;
    /**
     * ShopdetailData reuses ActivitiesBean, so both records share one activity shape of tag, info
     * and link.
     */
    private List<ActivitiesBean> activities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public String getShopScore() {
        return shopScore;
    }

    public String getDistance() {
        return distance;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getKind1() {
        return kind1;
    }

    public ShopADBean getShopAD() {
        return shopAD;
    }

    public List<String> getService() {
        return service;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    public static class ShopADBean implements Serializable {
        private String imagePath;
        private String link;

        public String getImagePath() {
            return imagePath;
        }

        public String getLink() {
            return link;
        }
    }

    public static class ActivitiesBean implements Serializable {
        private String tag;
        private String info;
        private String link;

        public String getTag() {
            return tag;
        }

        public String getInfo() {
            return info;
        }

        public String getLink() {
            return link;
        }
    }
}
