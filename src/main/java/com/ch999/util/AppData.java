/*
 * Plain holder for an installed map app's display name, package name and launch activity class,
 * used to open that app.
 */
package com.ch999.util;

/**
 * An installed map app: label, package and launch activity.
 */
public class AppData {
    private String appname;
    private String apppkg;
    private String appcls;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getApppkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public String getAppcls() {
        return appcls;
    }

    public void setAppcls(String appcls) {
        this.appcls = appcls;
    }
}
