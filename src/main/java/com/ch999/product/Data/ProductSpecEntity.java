/*
 * Describes a product's spec picker. selectedSpec and priceTagTitle are display text, and sku
 * holds titled rows of option values. relation is a flat list of similar values, jiujiService
 * lists add-on services each with its own priced entries, and supplementOption lists extra groups
 * of choices. Package entries reuse ProCityDetailEntity.PackagesList instead of a type of their
 * own. Every list may be null when unset.
 */
package com.ch999.product.Data;

import java.util.List;

/** The choices of a product: sku rows, versions, packages, services and supplement options. */
public class ProductSpecEntity {
    private String selectedSpec;
    private String priceTagTitle;
    private List<ProCityDetailEntity.PackagesList> packagesList;
    private List<SkuBean> sku;
    private List<RelationBean> relation;
    private List<JiujiServiceBean> jiujiService;
    private List<SupplementOptionBean> supplementOption;

    public String getSelectedSpec() {
        return selectedSpec;
    }

    public String getPriceTagTitle() {
        return priceTagTitle;
    }

    public List<ProCityDetailEntity.PackagesList> getPackagesList() {
        return packagesList;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    public List<RelationBean> getRelation() {
        return relation;
    }

    public List<JiujiServiceBean> getJiujiService() {
        return jiujiService;
    }

    public List<SupplementOptionBean> getSupplementOption() {
        return supplementOption;
    }

    public static class SkuBean {
        private String title;
        private List<ListBeanX> list;

        public String getTitle() {
            return title;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        /**
         * selected and enable are independent booleans on each value. No code here keeps exactly
         * one value selected per row, or stops a value from being both selected and disabled.
         */
        public static class ListBeanX {
            private String value;
            /**
             * rank is carried as given, and nothing here sorts by it.
             */
            private int rank;
            private boolean selected;
            private boolean enable;
            private String diy;
            /**
             * ppid is text here but an int in SkuBeanX, so matching the two needs a conversion,
             * for example "123" against 123.
             */
            private String ppid;

            public String getValue() {
                return value;
            }

            public int getRank() {
                return rank;
            }

            public boolean isSelected() {
                return selected;
            }

            public boolean isEnable() {
                return enable;
            }

            public String getDiy() {
                return diy;
            }

            public String getPpid() {
                return ppid;
            }
        }
    }

    /**
     * Has the fields of ListBeanX minus diy but is a separate type, so the two lists cannot share
     * one handler typed to either.
     */
    public static class RelationBean {
        private String value;
        private int rank;
        private boolean selected;
        private boolean enable;
        private String ppid;

        public String getValue() {
            return value;
        }

        public int getRank() {
            return rank;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getPpid() {
            return ppid;
        }
    }

    public static class JiujiServiceBean {
        private String name;
        private String icon;
        private String serviceTitle;
        private String serviceLink;
        private List<SkuBeanX> sku;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getServiceTitle() {
            return serviceTitle;
        }

        public String getServiceLink() {
            return serviceLink;
        }

        public List<SkuBeanX> getSku() {
            return sku;
        }

        public static class SkuBeanX {
            private String name;
            /**
             * price is text, so it can be shown as sent but cannot be added up without parsing.
             */
            private String price;
            private int ppid;
            private String config;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public int getPpid() {
                return ppid;
            }

            public String getConfig() {
                return config;
            }
        }
    }

    public static class SupplementOptionBean {
        private String title;
        private String type;
        private List<ListBeanXX> list;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public List<ListBeanXX> getList() {
            return list;
        }

        /**
         * Pairs an int id with display text, unlike the sku values, which are keyed by a string
         * ppid.
         */
        public static class ListBeanXX {
            private int id;
            private String value;

            public int getId() {
                return id;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
