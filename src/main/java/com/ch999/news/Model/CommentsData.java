/*
 * Plain data holders for one news item with its comment page, filled by a JSON parser from fields
 * whose names match the keys. The outer class carries the item and its recommended links.
 * ReviewsBean holds one page of comments with the page count. Each ListBean comment may hold hot
 * replies as HotReplyBean. Setters exist only for the values the client changes itself: the stored
 * raw result, the page count, a comment's row type, and the praise count and praised flag of
 * comments and replies.
 */
package com.ch999.news.Model;

import java.util.List;

/**
 * One news item with its comment page, as returned by NewsComment/getComments. The raw "result"
 * (a URL or a JSON array depending on type) is not mapped; the presenter stores it in result_str.
 */
public class CommentsData {

    /**
     * 1 article, 2 picture news, 3 video news.
     */
    private int type;
    private int review;
    private int ppid;
    /**
     * Whether the current user has praised the item; read only, there is no setter for it.
     */
    private boolean praised;
    private int countZan;
    private String linktitle;
    private String linkcontent;
    private String linkurl;
    /**
     * Null when the JSON carries no linklist key, because the field has no initializer.
     */
    private List<LinklistBean> linklist;
    /**
     * The comment page that goes with the item; null when the response has no reviews object.
     */
    private ReviewsBean reviews;
    /**
     * Filled through setResult_str; it stays null until that call, unless the JSON itself has a
     * key of this name.
     */
    private String result_str;

    public int getType() {
        return type;
    }

    public int getReview() {
        return review;
    }

    public int getPpid() {
        return ppid;
    }

    public boolean isPraised() {
        return praised;
    }

    public int getCountZan() {
        return countZan;
    }

    public String getLinktitle() {
        return linktitle;
    }

    public String getLinkcontent() {
        return linkcontent;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public List<LinklistBean> getLinklist() {
        return linklist;
    }

    public ReviewsBean getReviews() {
        return reviews;
    }

    public String getResult_str() {
        return result_str;
    }

    public void setResult_str(String result_str) {
        this.result_str = result_str;
    }

    /**
     * A recommended article under the news content.
     */
    public static class LinklistBean {
        /**
         * Title shown for the link and the address it opens.
         */
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One page of comments together with the total page count, so a caller can compare its current
     * page with totalPage to decide whether more pages remain.
     */
    public static class ReviewsBean {
        /**
         * Settable so a caller can correct or reset the paging without parsing again.
         */
        private int totalPage;
        private List<ListBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One comment row. The same class is also used for the non-comment rows of the list by
         * changing itemType.
         */
        public static class ListBean {
            /**
             * Row type in NewsCommentsAdapter: 0 header, 1 title, 3 footer, 2 a comment. Not sent
             * by the server, so parsed comments keep the default 2.
             */
            private int itemType = 2;
            /**
             * The comment id is a string while newsId is an int, so the two must not be compared
             * directly.
             */
            private String id;
            private int newsId;
            private String userName;
            private String avatar;
            private String content;
            private String pastTime;
            private String device;
            private int praiseCount;
            /**
             * The accessors keep the is prefix in their names, so they are isIsPraised and
             * setIsPraised.
             */
            private boolean isPraised;
            /**
             * Null rather than empty when a comment has no hotReply key, so a caller must check it
             * before iterating.
             */
            private List<HotReplyBean> hotReply;

            public int getItemType() {
                return itemType;
            }

            /**
             * Lets a caller build header, title and footer rows from this bean; without this call
             * a bean stays a comment row with type 2.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getId() {
                return id;
            }

            public int getNewsId() {
                return newsId;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getPastTime() {
                return pastTime;
            }

            public String getDevice() {
                return device;
            }

            public int getPraiseCount() {
                return praiseCount;
            }

            /**
             * Lets a caller update the count in place after a praise, together with setIsPraised,
             * without fetching the page again.
             */
            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }

            public boolean isIsPraised() {
                return isPraised;
            }

            public void setIsPraised(boolean isPraised) {
                this.isPraised = isPraised;
            }

            public List<HotReplyBean> getHotReply() {
                return hotReply;
            }

            /**
             * A reply shown under a comment. It has the comment's display fields plus replyId and
             * toUserName, and it has no newsId or nested replies.
             */
            public static class HotReplyBean {
                private String replyId;
                private String userName;
                private String toUserName;
                private String avatar;
                private String content;
                private String pastTime;
                private String device;
                private int praiseCount;
                private boolean isPraised;

                public String getReplyId() {
                    return replyId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getToUserName() {
                    return toUserName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getContent() {
                    return content;
                }

                public String getPastTime() {
                    return pastTime;
                }

                public String getDevice() {
                    return device;
                }

                public int getPraiseCount() {
                    return praiseCount;
                }

                /**
                 * Settable for the same local praise update as on a comment.
                 */
                public void setPraiseCount(int praiseCount) {
                    this.praiseCount = praiseCount;
                }

                public boolean isIsPraised() {
                    return isPraised;
                }

                public void setIsPraised(boolean isPraised) {
                    this.isPraised = isPraised;
                }
            }
        }
    }
}
