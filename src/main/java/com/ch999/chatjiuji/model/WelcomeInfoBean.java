/*
 * Plain data holder for the customer-service greeting: a tip string and a list of nested menu
 * entries, each a title and a link. Values are filled through setters and read through getters
 * with no checks, so the list or any string may be null.
 */
package com.ch999.chatjiuji.model;

import java.util.List;

/**
 * Customer service's welcome: the tip and the menu of common questions.
 */
public class WelcomeInfoBean {
    private String welcomeTip;
    private List<MenuBean> mainMenus;

    public String getWelcomeTip() {
        return welcomeTip;
    }

    public void setWelcomeTip(String welcomeTip) {
        this.welcomeTip = welcomeTip;
    }

    public List<MenuBean> getMainMenus() {
        // Returns the stored list itself, so changes made through it show in this bean.
        return mainMenus;
    }

    public void setMainMenus(List<MenuBean> mainMenus) {
        this.mainMenus = mainMenus;
    }

    /** A menu entry: tapping it sends its question (or opens its link). */
    public static class MenuBean {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
