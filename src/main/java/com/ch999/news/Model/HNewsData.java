/*
 * A data object read through getters. tabs lists the categories, toplist holds the pinned items
 * that NewsRecyclerAdapter shows as its first row, and pagelist wraps the page of ListEntity rows
 * shown after it. Fields left unset stay null; the adapter treats a null toplist as having no
 * pinned row.
 */
package com.ch999.news.Model;

import java.util.List;

/**
 * The news home of one category (act=GetNewsList): category tabs, the pinned top items and one
 * page of the news list.
 */
public class HNewsData {

    private List<TabsEntity> tabs;
    private List<ToplistEntity> toplist;
    private PagelistEntity pagelist;

    public List<TabsEntity> getTabs() {
        return tabs;
    }

    public List<ToplistEntity> getToplist() {
        return toplist;
    }

    public PagelistEntity getPagelist() {
        return pagelist;
    }

    /**
     * A category tab, with its id and display name.
     */
    public static class TabsEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A pinned item shown above the list: its title, and how it opens (type as in ListEntity; an
     * article opens its url).
     */
    public static class ToplistEntity {
        private int id;
        /**
         * NewsRecyclerAdapter.openTop maps 2 to the "NewsPic" route and 3 to "NewsVideo"; any
         * other value opens url. id and author go into the route's Bundle.
         */
        private int type;
        private String title;
        private String author;
        private String url;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One page of news, held only in list.
     */
    public static class PagelistEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One news row: NewsRecyclerAdapter uses big as the view type when type is 1 and type
         * otherwise, then binds title and pic, and in the narrow layout also author and date.
         */
        public static class ListEntity {
            private int id;
            /**
             * 1 article, 2 picture news, 3 video news.
             */
            private int type;
            /**
             * Row style of an article; NewsAdapter uses it as the view type.
             */
            private int big;
            private int review;
            private int zan;
            private String title;
            private String author;
            private String date;
            /**
             * An image URL that the adapter loads with AsynImageUtil.
             */
            private String pic;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getBig() {
                return big;
            }

            public int getReview() {
                return review;
            }

            public int getZan() {
                return zan;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getDate() {
                return date;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
