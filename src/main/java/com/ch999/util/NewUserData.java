/*
 * Plain holder whose only content is a nested DataBean carrying the user id, sign ticket and user
 * name; nothing here checks or fills them.
 */
package com.ch999.util;

/**
 * The register/bind reply.
 */
public class NewUserData {
    /**
     * Null until set, so readers must check getData() before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so a missing id reads as 0.
         */
        private int userId;
        private String signTicket;
        private String username;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getSignTicket() {
            return signTicket;
        }

        public void setSignTicket(String signTicket) {
            this.signTicket = signTicket;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
