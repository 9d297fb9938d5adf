/*
 * Plain holder of both account bindings: a bound flag, nickname and openid for each, plus a nested
 * object carrying the WeChat unionid.
 */
package com.ch999.user.Model;

/** The user's QQ and WeChat bindings. */
public class BindUserInfo {
    /**
     * Each bound flag is its own field, so nothing here keeps it consistent with the nickname and
     * openid beside it.
     */
    private boolean wxBind;
    private String wxnickname;
    private String wxopenid;
    /**
     * Stays null until setUserWxInfo is called or a parser fills it, so reaching getUnionid needs
     * a null check first.
     */
    private UserWxInfoBean userWxInfo;
    private boolean qqBind;
    private String qqnickname;
    private String qqopenid;

    public boolean isWxBind() {
        return wxBind;
    }

    public void setWxBind(boolean wxBind) {
        this.wxBind = wxBind;
    }

    public String getWxnickname() {
        return wxnickname;
    }

    public void setWxnickname(String wxnickname) {
        this.wxnickname = wxnickname;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public UserWxInfoBean getUserWxInfo() {
        return userWxInfo;
    }

    public void setUserWxInfo(UserWxInfoBean userWxInfo) {
        this.userWxInfo = userWxInfo;
    }

    public boolean isQqBind() {
        return qqBind;
    }

    public void setQqBind(boolean qqBind) {
        this.qqBind = qqBind;
    }

    public String getQqnickname() {
        return qqnickname;
    }

    public void setQqnickname(String qqnickname) {
        this.qqnickname = qqnickname;
    }

    public String getQqopenid() {
        return qqopenid;
    }

    public void setQqopenid(String qqopenid) {
        this.qqopenid = qqopenid;
    }

    /**
     * A static nested class, so it can be built without an outer BindUserInfo.
     */
    public static class UserWxInfoBean {
        private String unionid;

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
