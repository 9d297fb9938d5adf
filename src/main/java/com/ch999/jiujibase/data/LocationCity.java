/*
 * A mutable lookup result: area for the position and defaultArea as a fallback. Both are AreaBean
 * records holding province, city and county ids and names, a lat and lng pair, and a shop flag.
 */
package com.ch999.jiujibase.data;

/**
 * The area a position lies in, and the default area to use when the position has no shop area.
 */
public class LocationCity {
    /**
     * Either field is null when never set, so both need a check before use.
     */
    private AreaBean area;
    private AreaBean defaultArea;

    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public AreaBean getDefaultArea() {
        return defaultArea;
    }

    public void setDefaultArea(AreaBean defaultArea) {
        this.defaultArea = defaultArea;
    }

    /**
     * Province, city and county of an area, its position and whether it has a shop.
     */
    public static class AreaBean {
        /**
         * The int ids default to 0 when unset, so 0 can't be told apart from a missing id.
         */
        private int provinceId;
        private String provinceName;
        private int cityId;
        private String cityName;
        private int countyId;
        private String countyName;
        /**
         * Coordinates are kept as strings; Double.parseDouble throws on an empty one and on null,
         * so check them before any arithmetic.
         */
        private String lat;
        private String lng;
        /**
         * False by default, so an unset flag reads as no shop.
         */
        private boolean hasShop;

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCountyId() {
            return countyId;
        }

        public void setCountyId(int countyId) {
            this.countyId = countyId;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public boolean isHasShop() {
            return hasShop;
        }

        public void setHasShop(boolean hasShop) {
            this.hasShop = hasShop;
        }
    }
}
