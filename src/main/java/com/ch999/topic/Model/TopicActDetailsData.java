/*
 * Holds one activity page in two parts: index entries, each a themed list of ProductListBean, and
 * a moreproduct list of plain ProductEntity items. Only IndexEntity and ProductListBean are
 * Serializable, so an index entry can go whole into a Bundle or intent, while Moreproduct cannot.
 * ProductListBean's natural order lets a caller sort an entry's products by price with
 * Collections.sort.
 */
package com.ch999.topic.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an activity category: its index entries (each a themed product list) and the
 * products of the page.
 */
public class TopicActDetailsData {
    private List<IndexEntity> index;
    private Moreproduct moreproduct;

    public List<IndexEntity> getIndex() {
        return index;
    }

    public Moreproduct getMoreproduct() {
        return moreproduct;
    }

    public static class IndexEntity implements Serializable {
        private String id;
        private String name;
        private String detailpic;
        private List<ProductListBean> productList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDetailpic() {
            return detailpic;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        /**
         * Ordered by price, lowest first.
         */
        public static class ProductListBean implements Serializable, Comparable<ProductListBean> {
            /**
             * A long id held alongside the int ppid; both are carried as given.
             */
            private long id;
            private int ppid;
            private String productPic;
            private String shortname;
            private String description;
            /**
             * A double, so compareTo can order by value directly without parsing text.
             */
            private double productprice;
            private int producttype;

            public long getId() {
                return id;
            }

            public int getPpid() {
                return ppid;
            }

            public String getProductPic() {
                return productPic;
            }

            public String getShortname() {
                return shortname;
            }

            public String getDescription() {
                return description;
            }

            public double getProductprice() {
                return productprice;
            }

            public int getProducttype() {
                return producttype;
            }

            @Override
            public int compareTo(ProductListBean other) {
                // Double.compare is negative when this price is lower, so 1999.0 sorts before
                // 2999.0; equal prices return 0 and keep their order under a stable sort such as
                // Collections.sort, and NaN sorts after every number.
                return Double.compare(productprice, other.productprice);
            }
        }
    }

    /**
     * Not Serializable, unlike the index beans, and its ProductEntity carries neither the id nor
     * the description that ProductListBean has.
     */
    public static class Moreproduct {
        private List<ProductEntity> product;

        public List<ProductEntity> getProduct() {
            return product;
        }

        public static class ProductEntity {
            private int ppid;
            private String productPic;
            private String shortname;
            private double productprice;
            private int producttype;

            public int getPpid() {
                return ppid;
            }

            public String getProductPic() {
                return productPic;
            }

            public String getShortname() {
                return shortname;
            }

            public double getProductprice() {
                return productprice;
            }

            public int getProducttype() {
                return producttype;
            }
        }
    }
}
