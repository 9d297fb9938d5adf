/*
 * Parses the settings page into three levels: groups with an id, the rows of each group, and each
 * row's optional child rows. Apart from ChildrenBean.setTitle there are getters only. Any list
 * missing from the reply stays null, so callers walking the tree must check each level.
 */
package com.ch999.user.Model;

import java.util.List;

/**
 * Settings page from the copywrite service: groups (ItemsBeanX) of rows (ItemsBean), each row
 * possibly holding child rows.
 */
public class UserSettingListData {

    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    /**
     * One group of rows under an id; getItems returns the held list itself, so changes made to it
     * show in this object.
     */
    public static class ItemsBeanX {
        private String id;
        private List<ItemsBean> items;

        public String getId() {
            return id;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * device "m" and type "ios" mark rows meant for other clients.
         */
        public static class ItemsBean {
            private String title;
            private String link;
            private String device;
            private String type;
            private List<ChildrenBean> children;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public String getDevice() {
                return device;
            }

            public String getType() {
                return type;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * A child row keeps a title and link plus a description, and carries its own device
             * and type, so each child can be checked the same way as its parent row. setTitle is
             * the one setter in the whole tree, so a child's title is the only value code can
             * replace after parsing.
             */
            public static class ChildrenBean {
                private String title;
                private String link;
                private String description;
                private String device;
                private String type;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getLink() {
                    return link;
                }

                public String getDescription() {
                    return description;
                }

                public String getDevice() {
                    return device;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}
