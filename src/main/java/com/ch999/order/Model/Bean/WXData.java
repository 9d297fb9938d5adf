/*
 * Read-only holder of a WeChat user's union id, avatar URL, nickname and sex; sex is an int with
 * no constants defined here.
 */
package com.ch999.order.Model.Bean;

/** The WeChat user info. */
public class WXData {
    private String unionid;
    private String headimgurl;
    private String nickname;
    private int sex;

    public String getUnionid() {
        return unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }
}
