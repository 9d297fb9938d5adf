/*
 * Holds the tags offered for one level along with its description. select is the only mutable
 * field, so a tag's chosen state is kept on the parsed object itself.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;
import java.util.List;

/** Tags for one star level of a review. */
public class EvaluateTagsBean implements Serializable {
    private int level;
    private String desc;
    private List<TagsBean> tags;

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class TagsBean implements Serializable {
        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Changes the shared instance, so every list that holds this tag sees the new state.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
