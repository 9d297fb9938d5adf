/*
 * JSON model for the rating screen: the agent's avatar and name, plus a list of tag groups whose
 * items each carry an id and a name. The item ids are the values that addKeFuComment joins and
 * sends.
 */
package com.ch999.chatjiuji.model;

import java.util.List;

/**
 * The agent to rate (name, avatar) and the tags to pick for each star count.
 */
public class EvaluateTagBean {
    private String avatar;
    private String name;
    /**
     * Null when the answer has no tags, so a caller must check it before indexing.
     */
    private List<TagsBean> tags;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * One group of tags the user can pick.
     */
    public static class TagsBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            /**
             * Kept as a string, the form in which picked ids are joined for addKeFuComment.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
