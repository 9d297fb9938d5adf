/*
 * Holds one order's record as read-only data: a tip section with a list of red-packet tip strings,
 * a list of log entries and a list of staff entries. No top-level field has a setter and nothing
 * in the class assigns them, so they stay null unless filled by reflection or deserialization. The
 * getters hand back the stored lists, not copies. Every nested bean implements Serializable as the
 * outer class does, which Java serialization needs before the whole record can be written out.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;
import java.util.List;

/** The legacy order record: its tips, its logistics logs and its service staff. */
public class OrderData implements Serializable {
    private TipBean tip;
    private List<LogsBean> logs;
    private List<SubCh999UserListBean> subCh999UserList;

    public TipBean getTip() {
        return tip;
    }

    public List<LogsBean> getLogs() {
        return logs;
    }

    public List<SubCh999UserListBean> getSubCh999UserList() {
        return subCh999UserList;
    }

    public static class TipBean implements Serializable {
        private List<String> redPacketTip;

        public List<String> getRedPacketTip() {
            return redPacketTip;
        }
    }

    /**
     * Only comment, dtime and inUser have setters, so those are the log fields code can rewrite
     * after loading; dtime stays a String and is never parsed here.
     */
    public static class LogsBean implements Serializable {
        private String comment;
        private String dtime;
        private int ID;
        private String inUser;
        private String phone;
        private int type;
        /**
         * _id is a separate field from ID; getID and get_id read different values, and nothing
         * here keeps them in step.
         */
        private int _id;
        private boolean showType;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDtime() {
            return dtime;
        }

        public void setDtime(String dtime) {
            this.dtime = dtime;
        }

        public int getID() {
            return ID;
        }

        public String getInUser() {
            return inUser;
        }

        public void setInUser(String inUser) {
            this.inUser = inUser;
        }

        public String getPhone() {
            return phone;
        }

        public int getType() {
            return type;
        }

        public int get_id() {
            return _id;
        }

        public boolean isShowType() {
            return showType;
        }
    }

    /**
     * Every field has both a getter and a setter, so unlike the other beans in this record an
     * entry can also be built in code.
     */
    public static class SubCh999UserListBean implements Serializable {
        private int ch999_id;
        private String ch999_name;
        private int job;
        private String jobName;
        private String headImg;

        public int getCh999_id() {
            return ch999_id;
        }

        public void setCh999_id(int ch999_id) {
            this.ch999_id = ch999_id;
        }

        public String getCh999_name() {
            return ch999_name;
        }

        public void setCh999_name(String ch999_name) {
            this.ch999_name = ch999_name;
        }

        public int getJob() {
            return job;
        }

        public void setJob(int job) {
            this.job = job;
        }

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
