/*
 * A plain holder with a getter and setter per field. No comparison with the installed version is
 * made here.
 */
package com.ch999.jiujibase.model;

/**
 * The newest app version offered by the server, what changed in it and where to download it.
 */
public class UpdateBean {
    /**
     * An integer, so versions can be compared numerically; versionName is only display text.
     */
    private int versionCode;
    private String versionName;
    private String description;
    private String link;
    /**
     * False unless the data sets it.
     */
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** A forced upgrade: the app can't be used until it is installed. */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
