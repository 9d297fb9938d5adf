/*
 * Models a list of delivery addresses as plain beans: the outer holder wraps a list of DataBean
 * entries, and each entry carries contact, street, city and location fields plus a nested
 * CitydegreeBean. DataBean and CitydegreeBean implement Serializable, so a single address can be
 * serialized on its own; the outer holder does not implement it. Nothing here checks or derives
 * values, and every field holds whatever was last set.
 */
package com.ch999.commonModel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class UserReceiveAddressData {
    /**
     * Null until setData is called, so readers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One address; isdefault is 1 for the default address, gps is "lng,lat".
     */
    public static class DataBean implements Serializable {
        private int id;
        private String reciver;
        private String mobile;
        private String address;
        private String street;
        /**
         * Kept as an int alongside the street text. The two are separate fields, and nothing here
         * keeps them consistent with each other.
         */
        private int streetId;
        private int cityid;
        private String cityname;
        /**
         * Stored as a single string, so a reader who needs the numbers must split it on the comma.
         * For example, "113.1,23.5" gives longitude 113.1 and latitude 23.5.
         */
        private String gps;
        /**
         * An int rather than a boolean, so code looking for the default address should compare it
         * with 1. Nothing here stops two entries from both holding 1.
         */
        private int isdefault;
        /**
         * Null until set. The nested class must be Serializable as well, or serializing a DataBean
         * would throw NotSerializableException on this field.
         */
        private CitydegreeBean citydegree;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReciver() {
            return reciver;
        }

        public void setReciver(String reciver) {
            this.reciver = reciver;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public int getStreetId() {
            return streetId;
        }

        public void setStreetId(int streetId) {
            this.streetId = streetId;
        }

        public int getCityid() {
            return cityid;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(int isdefault) {
            this.isdefault = isdefault;
        }

        public CitydegreeBean getCitydegree() {
            return citydegree;
        }

        public void setCitydegree(CitydegreeBean citydegree) {
            this.citydegree = citydegree;
        }

        /**
         * Province, city and district ids of the address.
         */
        public static class CitydegreeBean implements Serializable {
            private int pid;
            private int zid;
            private int did;

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public int getZid() {
                return zid;
            }

            public void setZid(int zid) {
                this.zid = zid;
            }

            public int getDid() {
                return did;
            }

            public void setDid(int did) {
                this.did = did;
            }
        }
    }
}
