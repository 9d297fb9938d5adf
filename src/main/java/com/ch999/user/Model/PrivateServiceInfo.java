/*
 * Holds the reply as two nested lists: items are sections, and each section has an id and its own
 * items of title and link pairs. There are no setters or constructors, so the fields stay null
 * until outside code fills them, and the getters return the held lists themselves.
 */
package com.ch999.user.Model;

import java.util.List;

/**
 * Privacy-policy page from the copywrite service: sections by id, each with titled links.
 */
public class PrivateServiceInfo {

    private List<PrivateServiceBean> items;

    public List<PrivateServiceBean> getItems() {
        return items;
    }

    public static class PrivateServiceBean {
        private String id;
        private List<ItemsBean> items;

        public String getId() {
            return id;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String title;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
