/*
 * Plain data holder with no logic: each field has only a getter and a setter. Object fields stay
 * null, and numbers stay zero or false, until they are set.
 */
package com.ch999.commonModel;

import java.util.List;

/**
 * The signed-in user's summary: profile, counters and search-box hints.
 */
public class BaseUserInfoData {
    private String userName;
    private String avatar;
    private int level;
    private String mobile;
    private String freePhone;
    /**
     * The counters read as 0 when never set.
     */
    private int unreadCount;
    private int cartCount;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so a change made
     * through either is shared.
     */
    private List<String> searchHints;
    private String searchPlaceholder;
    /**
     * False until set.
     */
    private boolean consultingCustomerService;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFreePhone() {
        return freePhone;
    }

    public void setFreePhone(String freePhone) {
        this.freePhone = freePhone;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public List<String> getSearchHints() {
        return searchHints;
    }

    public void setSearchHints(List<String> searchHints) {
        this.searchHints = searchHints;
    }

    public String getSearchPlaceholder() {
        return searchPlaceholder;
    }

    public void setSearchPlaceholder(String searchPlaceholder) {
        this.searchPlaceholder = searchPlaceholder;
    }

    public boolean isConsultingCustomerService() {
        return consultingCustomerService;
    }

    public void setConsultingCustomerService(boolean consultingCustomerService) {
        this.consultingCustomerService = consultingCustomerService;
    }
}
