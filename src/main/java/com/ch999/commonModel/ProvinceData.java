/*
 * Holds a three-level area tree as plain mutable beans: a province carries a list of ChildrenBeanX
 * cities, and each city carries a list of ChildrenBean districts. Every level repeats the same id,
 * name and hasShop fields, so code that walks the tree reads the same fields at each depth and
 * only the child-list getter differs. No level checks its children or links them back to the
 * parent. The lists are stored and returned exactly as given.
 */
package com.ch999.commonModel;

import java.util.List;

/**
 * One province of the area tree, with its cities and their districts.
 */
public class ProvinceData {
    private int id;
    private String name;
    private boolean hasShop;
    /**
     * Stays null until setChildren is called, so code that iterates the tree must check it for
     * null first.
     */
    private List<ChildrenBeanX> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasShop() {
        return hasShop;
    }

    public void setHasShop(boolean hasShop) {
        this.hasShop = hasShop;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBeanX> children) {
        this.children = children;
    }

    /**
     * A city.
     */
    public static class ChildrenBeanX {
        private int id;
        private String name;
        private boolean hasShop;
        /**
         * Follows the same null-until-set rule as the province's list. The district level has no
         * children list, so the tree always stops at depth three.
         */
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHasShop() {
            return hasShop;
        }

        public void setHasShop(boolean hasShop) {
            this.hasShop = hasShop;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * A district.
         */
        public static class ChildrenBean {
            private int id;
            private String name;
            private boolean hasShop;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isHasShop() {
                return hasShop;
            }

            public void setHasShop(boolean hasShop) {
                this.hasShop = hasShop;
            }
        }
    }
}
