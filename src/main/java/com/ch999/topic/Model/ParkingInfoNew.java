/*
 * Holds a store address and its nearby car parks; the outer class and its nested bean are both
 * Serializable, so they can go into intents or bundles. StoreMapBean.getBean turns each
 * ParkingInfoBean into a map point and marks it as a park.
 */
package com.ch999.topic.Model;

import java.io.Serializable;
import java.util.List;

/**
 * A store's address and the car parks near it.
 */
public class ParkingInfoNew implements Serializable {
    private String shopAddress;
    private List<ParkingInfoBean> parkingInfo;

    public String getShopAddress() {
        return shopAddress;
    }

    public List<ParkingInfoBean> getParkingInfo() {
        return parkingInfo;
    }

    public static class ParkingInfoBean implements Serializable {
        /**
         * A per-car-park flag as delivered; nothing here sorts the list by it, so the order stays
         * as given.
         */
        private boolean recommend;
        private String parkingName;
        private String parkingPrice;
        private String feature;
        private String detail;
        /**
         * Kept as text; StoreMapBean parses latitude and longitude into doubles and uses detail as
         * the point's address.
         */
        private String latitude;
        private String longitude;
        private List<String> parkingImg;

        public boolean isRecommend() {
            return recommend;
        }

        public String getParkingName() {
            return parkingName;
        }

        public String getParkingPrice() {
            return parkingPrice;
        }

        public String getFeature() {
            return feature;
        }

        public String getDetail() {
            return detail;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<String> getParkingImg() {
            return parkingImg;
        }
    }
}
