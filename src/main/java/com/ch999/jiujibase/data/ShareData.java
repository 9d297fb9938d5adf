/*
 * Describes one share request. content and type are fixed by the constructor, and every other
 * field starts null, false or 0 until its setter is called. Being Serializable, it can travel in
 * an Intent extra or a Bundle, so every field must stay a serializable type.
 */
package com.ch999.jiujibase.data;

import java.io.Serializable;

/**
 * What MyShareActivity shares: a link with title and text, or a local image when localImg is set
 * (then imagerUrl is its file path). copyURl and smscontent replace the default texts for copying
 * and SMS.
 */
public class ShareData implements Serializable {
    private String content;
    /**
     * Set only by the constructor and never changed afterwards.
     */
    private int type;
    private String title;
    private String url;
    private String description;
    /**
     * Normally a remote image link; when localImg is true it is read as a file path instead.
     */
    private String imagerUrl;
    private boolean localImg;
    /**
     * Left null, it keeps the default copy text in place.
     */
    private String copyURl;
    private String smscontent;
    private String path;
    private int dialogType;
    private String label;
    private String subLabel;
    private String setupParams;

    /**
     * Only content and type are required here; title, url and the rest stay null until set.
     */
    public ShareData(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImagerUrl() {
        return imagerUrl;
    }

    public void setImagerUrl(String imagerUrl) {
        this.imagerUrl = imagerUrl;
    }

    public boolean isLocalImg() {
        return localImg;
    }

    public void setLocalImg(boolean localImg) {
        this.localImg = localImg;
    }

    public String getCopyURl() {
        return copyURl;
    }

    public void setCopyURl(String copyURl) {
        this.copyURl = copyURl;
    }

    public String getSmscontent() {
        return smscontent;
    }

    public void setSmscontent(String smscontent) {
        this.smscontent = smscontent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setSetupParams(String setupParams) {
        this.setupParams = setupParams;
    }
}
