/*
 * Plain holder for a login reply: top-level strings and a popup flag, a user profile in
 * UserinfoBean, and a second, shorter user record under extra. Nothing here validates, defaults or
 * converts values. Every object field starts null, both booleans start false, and each field keeps
 * whatever its setter receives.
 */
package com.ch999.util;

import java.util.List;

/**
 * The login reply: user info, ids and the staff popup shown after login (popupHint).
 */
public class UserData {
    /**
     * A plain string here, unlike the register reply, whose data is a nested object.
     */
    private String data;
    private String signTicket;
    private String marked;
    /**
     * The accessors keep the field's is-prefix, giving isIsPopup and setIsPopup.
     */
    private boolean isPopup;
    /**
     * Elements are untyped Objects, so readers must check each element's type before use; the list
     * itself may also be null.
     */
    private List<Object> popupHint;
    /**
     * There are two separate user records: this one holds profile and account fields, extra holds
     * ids and a class, and nothing keeps them in step.
     */
    private UserinfoBean userinfo;
    private ExtraBean extra;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSignTicket() {
        return signTicket;
    }

    public void setSignTicket(String signTicket) {
        this.signTicket = signTicket;
    }

    public String getMarked() {
        return marked;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

    public boolean isIsPopup() {
        return isPopup;
    }

    public void setIsPopup(boolean isPopup) {
        this.isPopup = isPopup;
    }

    public List<Object> getPopupHint() {
        return popupHint;
    }

    public void setPopupHint(List<Object> popupHint) {
        this.popupHint = popupHint;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Every value except safety is kept as a string, so the caller must parse amounts and levels
     * before any arithmetic or comparison.
     */
    public static class UserinfoBean {
        private String username;
        private String userrealname;
        private String nikename;
        private String usermobile;
        private String usertel;
        private String userlevel;
        private String accountbalance;
        private String usableintegral;
        private String face;
        /**
         * A primitive boolean, so a reply without it reads as false.
         */
        private boolean safety;
        private String authorization;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserrealname() {
            return userrealname;
        }

        public void setUserrealname(String userrealname) {
            this.userrealname = userrealname;
        }

        public String getNikename() {
            return nikename;
        }

        public void setNikename(String nikename) {
            this.nikename = nikename;
        }

        public String getUsermobile() {
            return usermobile;
        }

        public void setUsermobile(String usermobile) {
            this.usermobile = usermobile;
        }

        public String getUsertel() {
            return usertel;
        }

        public void setUsertel(String usertel) {
            this.usertel = usertel;
        }

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }

        public String getAccountbalance() {
            return accountbalance;
        }

        public void setAccountbalance(String accountbalance) {
            this.accountbalance = accountbalance;
        }

        public String getUsableintegral() {
            return usableintegral;
        }

        public void setUsableintegral(String usableintegral) {
            this.usableintegral = usableintegral;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public boolean isSafety() {
            return safety;
        }

        public void setSafety(boolean safety) {
            this.safety = safety;
        }

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }
    }

    /**
     * Wraps one nested record; getUserInfo returns null when it was never set.
     */
    public static class ExtraBean {
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * A separate class from the outer UserinfoBean, differing only in the capital I; code that
         * imports either must pick the right one.
         */
        public static class UserInfoBean {
            /**
             * Held as a string here, while the register reply's user id is an int, so comparing
             * the two needs a conversion.
             */
            private String userId;
            private String userName;
            private String userClass;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserClass() {
                return userClass;
            }

            public void setUserClass(String userClass) {
                this.userClass = userClass;
            }
        }
    }
}
