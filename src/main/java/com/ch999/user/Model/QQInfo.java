/*
 * Keeps just the nickname, which LoginPresenter's QQ flow hands to its binding check.
 */
package com.ch999.user.Model;

/**
 * QQ profile from get_simple_userinfo.
 */
public class QQInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
