/*
 * Plain getter/setter holder for the bottom-bar icon list, with no parsing of its own; it is
 * filled by whatever reads bus event 10029's data into it. Entry order carries the meaning: tab n
 * uses entries 2n (normal) and 2n+1 (selected), so tab 1 reads indexes 2 and 3.
 */
package com.ch999.home.Model.bean;

import java.util.List;

/**
 * Bottom-bar icons for the app shell (bus event 10029): two entries per tab, the normal image
 * first and the selected image (with the advert id) second.
 */
public class HomeData {
    private List<SidebariconEntity> sidebaricon;

    public List<SidebariconEntity> getSidebaricon() {
        return sidebaricon;
    }

    public void setSidebaricon(List<SidebariconEntity> sidebaricon) {
        this.sidebaricon = sidebaricon;
    }

    /**
     * One icon entry: image address, activity title, target url and advert id. All four stay null
     * until set, since nothing gives them defaults.
     */
    public static class SidebariconEntity {
        private String imgurl;
        private String activitytitle;
        private String url;
        private String advId;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getActivitytitle() {
            return activitytitle;
        }

        public void setActivitytitle(String activitytitle) {
            this.activitytitle = activitytitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAdvId() {
            return advId;
        }

        public void setAdvId(String advId) {
            this.advId = advId;
        }
    }
}
