/*
 * Holds the search page's lists and extras, and isEmpty tells whether anything besides the plain
 * hot-search strings is present. SearchExtraBean holds two HotSearchBean sections, each with
 * titled items that have images and links. AdvertiseBean rows are text ads with links, and
 * UrlSearchesBean rows map keywords to app URLs.
 */
package com.ch999.product.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's data: discovery and hot-search lists, ads, keyword redirects and the user's
 * search history.
 */
public class SearchHostoryEntity {
    /**
     * Plain strings, separate from the hot-search section inside searchExtr, which carries full
     * items with images and links.
     */
    private ArrayList<String> hotSearch;
    private ArrayList<String> history;
    private SearchExtraBean searchExtr;
    private ArrayList<AdvertiseBean> advertise;
    private ArrayList<UrlSearchesBean> urlSearches;

    /**
     * Treats a null list and an empty list alike, and ignores hotSearch entirely. An entity with
     * hotSearch ["a","b"] but null searchExtr, history, advertise and urlSearches still reports
     * true. Any non-null searchExtr makes it false, even when both of its sections are null.
     */
    public boolean isEmpty() {
        return searchExtr == null && (history == null || history.isEmpty())
                && (advertise == null || advertise.isEmpty()) && (urlSearches == null || urlSearches.isEmpty());
    }

    public ArrayList<String> getHotSearch() {
        return hotSearch;
    }

    public ArrayList<String> getHistory() {
        return history;
    }

    public SearchExtraBean getSearchExtr() {
        return searchExtr;
    }

    public ArrayList<AdvertiseBean> getAdvertise() {
        return advertise;
    }

    public ArrayList<UrlSearchesBean> getUrlSearches() {
        return urlSearches;
    }

    public static class SearchExtraBean {
        private HotSearchBean discovery;
        private HotSearchBean hotSearch;

        public HotSearchBean getDiscovery() {
            return discovery;
        }

        public HotSearchBean getHotSearch() {
            return hotSearch;
        }

        public static class HotSearchBean {
            private String title;
            private String icon;
            private List<ItemsBean> items;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public List<ItemsBean> getItems() {
                return items;
            }
        }

        public static class ItemsBean {
            private String title;
            private String description;
            private String image;
            private String image2;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImage() {
                return image;
            }

            public String getImage2() {
                return image2;
            }

            public String getLink() {
                return link;
            }
        }
    }

    public static class AdvertiseBean {
        private String title;
        private String content;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }

    /** A keyword (or comma-separated keywords) that opens appUrl instead of the result list. */
    public static class UrlSearchesBean {
        /**
         * Kept as one raw string; this class does not split it, so matching against several
         * comma-separated keywords has to be done by the reader.
         */
        private String keyword;
        private String appUrl;

        public String getKeyword() {
            return keyword;
        }

        public String getAppUrl() {
            return appUrl;
        }
    }
}
