/*
 * Holds one main category as plain fields read through getters. A category owns a list of ads and
 * a list of child groups, and each group owns a list of leaf entries, each with a title, picture,
 * link and style. Nothing in these classes assigns a field, so every getter returns null, 0 or
 * false unless the object was filled in another way, and callers must check each list for null
 * before iterating.
 */
package com.ch999.product.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One main category of the category tab: its title, its ads, and its groups of child categories.
 * productType 1 is the special-sale page.
 */
public class ProductCategoryEntity implements Serializable {
    private String title;
    private int productType;
    private String picture;
    private String link;
    private List<AdInfoEntity> adInfoList;
    /**
     * Typed as ArrayList rather than List. The getter hands back this same list, so changing it
     * changes the entity.
     */
    private ArrayList<ProductChildEntity> children;

    public String getTitle() {
        return title;
    }

    public int getProductType() {
        return productType;
    }

    public String getPicture() {
        return picture;
    }

    public String getLink() {
        return link;
    }

    public List<AdInfoEntity> getAdInfoList() {
        return adInfoList;
    }

    public ArrayList<ProductChildEntity> getChildren() {
        return children;
    }

    /**
     * Every nested type is Serializable as well, because serializing the entity walks its lists
     * and would throw NotSerializableException on any element that is not.
     */
    public static class AdInfoEntity implements Serializable {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }

    /** A group of child categories, with an optional "more" link (name2/link2). */
    public static class ProductChildEntity implements Serializable {
        private String title;
        private String name2;
        private String link2;
        private ArrayList<ProductChildValueEntity> children;

        public String getTitle() {
            return title;
        }

        public String getName2() {
            return name2;
        }

        public String getLink2() {
            return link2;
        }

        public ArrayList<ProductChildValueEntity> getChildren() {
            return children;
        }

        public static class ProductChildValueEntity implements Serializable {
            private String title;
            private String picture;
            private String link;
            private String style;

            public String getTitle() {
                return title;
            }

            public String getPicture() {
                return picture;
            }

            public String getLink() {
                return link;
            }

            public String getStyle() {
                return style;
            }
        }
    }
}
