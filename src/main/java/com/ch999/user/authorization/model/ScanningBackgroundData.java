/*
 * Holds the texts, picture path and buttons that the PC log-in confirmation screen is filled from;
 * it is a plain data holder with no logic.
 */
package com.ch999.user.authorization.model;

import java.util.List;

/** The texts, picture and buttons of the PC log-in confirmation. */
public class ScanningBackgroundData {
    private String headContent;
    private String title;
    private String imagePath;
    private String explain;
    /**
     * The button list stays null until setBtns is called; each BtnsBean carries only its label
     * text.
     */
    private List<BtnsBean> btns;

    public String getHeadContent() {
        return headContent;
    }

    public void setHeadContent(String headContent) {
        this.headContent = headContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<BtnsBean> getBtns() {
        return btns;
    }

    public void setBtns(List<BtnsBean> btns) {
        this.btns = btns;
    }

    public static class BtnsBean {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
