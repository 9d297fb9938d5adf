/*
 * Holds one day's demo-machine viewing totals in a form Gson can write and read back. The day is
 * fixed when the entity is made, and the list of per-product, per-shop records is attached
 * afterwards. Each RecordBean's duration is the only field that changes later, so a running total
 * can be updated in place.
 */
package com.ch999.jiujibase.data;

import java.util.List;

/**
 * Demo-machine viewing times of one day ("yyyy-MM-dd"), stored as Gson JSON by
 * ModelMachineRecordHelper: one record per product and shop, durations in milliseconds.
 */
public class ModelMachineRecordEntity {
    private String date;
    /**
     * Null until setRecordBeans is called, because the constructor doesn't create a list.
     */
    private List<RecordBean> recordBeans;

    public ModelMachineRecordEntity(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<RecordBean> getRecordBeans() {
        return recordBeans;
    }

    public void setRecordBeans(List<RecordBean> recordBeans) {
        this.recordBeans = recordBeans;
    }

    @Override
    public String toString() {
        return "ModelMachineRecordEntity{date='" + date + "', recordBeans=" + recordBeans + '}';
    }

    /**
     * Identified by shopid and ppid together; both are set only in the constructor.
     */
    public static class RecordBean {
        private String shopid;
        private String ppid;
        private long duration;

        public RecordBean(String shopid, String ppid, long duration) {
            this.shopid = shopid;
            this.ppid = ppid;
            this.duration = duration;
        }

        public String getShopid() {
            return shopid;
        }

        public String getPpid() {
            return ppid;
        }

        public long getDuration() {
            return duration;
        }

        /**
         * Replaces the total rather than adding to it, so the caller does the sum: 3000 stored
         * plus 1500 newly viewed gives setDuration(4500).
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public String toString() {
            return "RecordBean{shopid='" + shopid + "', ppid='" + ppid + "', duration=" + duration + '}';
        }
    }
}
