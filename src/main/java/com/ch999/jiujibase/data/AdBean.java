/*
 * A plain data holder: a list of InfoBean entries, each an image address and the link it opens,
 * all set and read through getters and setters.
 */
package com.ch999.jiujibase.data;

import java.util.List;

/**
 * An ad position and the ads placed in it.
 */
public class AdBean {
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * One ad: its picture and the link it opens.
     */
    public static class InfoBean {
        private String image;
        /**
         * Nothing here checks its value.
         */
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
