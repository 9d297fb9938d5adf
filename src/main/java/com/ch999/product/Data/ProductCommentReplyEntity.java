/*
 * Nests the replies to a comment two levels deep: the entity holds a ReviewReplyBean, which holds
 * the list of ListBean rows, each with an avatar, user name, content and time, all kept as text.
 * Either level may be null, so readers must check both reviewReply and list before iterating.
 */
package com.ch999.product.Data;

import java.util.List;

/** The replies to a review. */
public class ProductCommentReplyEntity {
    private ReviewReplyBean reviewReply;

    public ReviewReplyBean getReviewReply() {
        return reviewReply;
    }

    public static class ReviewReplyBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String avatar;
            private String userName;
            private String content;
            private String addTime;

            public String getAvatar() {
                return avatar;
            }

            public String getUserName() {
                return userName;
            }

            public String getContent() {
                return content;
            }

            public String getAddTime() {
                return addTime;
            }
        }
    }
}
