/*
 * Read-only holder of the message centre's response: counts and paging as ints, and the header
 * kinds and one page of messages as lists of the nested types below. There are only getters.
 */
package com.ch999.msgcenter.Model.Bean;

import java.util.List;

/**
 * The message centre (msgCenter/v1, clearMsg/v1): the user's unread count, the header icons of the
 * message kinds with their unread counts, and one page of the messages of all kinds, newest first.
 */
public class NewEditionMsgCenterData {
    private int unreadCount;
    /**
     * Paging for list: MsgCenterFragment allows loading more while currentPage is below totalPage,
     * e.g. page 2 of 3 allows one more page and 3 of 3 none.
     */
    private int currentPage;
    private int totalPage;
    private List<MsgTopIconData> iconList;
    /**
     * Either list may be null; the fragment treats a null or empty list as no messages and a null
     * iconList as no header icons.
     */
    private List<MsgItemData> list;

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<MsgTopIconData> getIconList() {
        return iconList;
    }

    public List<MsgItemData> getList() {
        return list;
    }

    /**
     * A message kind in the header: its name and icon, and its unread messages.
     */
    public static class MsgTopIconData {
        private String kind;
        private String title;
        private String icon;
        /**
         * Unread messages of this kind; the header shows the count only when it is above 0.
         */
        private int count;

        public String getKind() {
            return kind;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * One message: its kind, title, text, time and the link it opens.
     */
    public static class MsgItemData {
        private int id;
        private String kindName;
        private String title;
        private String content;
        private String link;
        private String time;
        /**
         * Drives the unread dot in MixtureMessageAdapter, which shows while this is false.
         */
        private boolean isRead;

        public int getId() {
            return id;
        }

        public String getKindName() {
            return kindName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public String getTime() {
            return time;
        }

        public boolean isRead() {
            return isRead;
        }
    }
}
