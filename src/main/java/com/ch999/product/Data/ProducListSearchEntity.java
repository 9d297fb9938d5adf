/*
 * Models one page of the product result list: a ProductBean with paging numbers and item entries,
 * plus the beans the list screen shows around it for sort items, search types, filter values, the
 * category-brand-product model tree, ads, analyzer words and category trees. Most fields are
 * read-only. Selection state lives in settable flags (checked, selected, first) and in setters on
 * filters and category nodes, so choices are marked by changing these objects in place. isEmpty
 * tests whether the page has any item, and ValueBean.getBean makes detached copies of filter
 * values.
 */
package com.ch999.product.Data;

import com.ch999.jiujibase.data.HintTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the product result list, with what the list's sort bar, filters, model picker, ads and
 * category drawers show.
 */
public class ProducListSearchEntity {
    private boolean hasGift;
    private ProductBean product;
    private ArrayList<SortBean> sort;
    private ArrayList<SearchTypes> searchTypes;
    private ArrayList<ScreeningBean> screening;
    private ArrayList<ModelListBean> modelList;
    private List<AdvertisementsBean> advertisements;
    /**
     * A plain list of strings with no structure imposed here.
     */
    private List<String> analyzer;
    private List<CateBean> cate;
    private List<RecommendCateBean> recommendCate;

    public boolean isHasGift() {
        return hasGift;
    }

    public ProductBean getProduct() {
        return product;
    }

    public ArrayList<SortBean> getSort() {
        return sort;
    }

    public ArrayList<SearchTypes> getSearchTypes() {
        return searchTypes;
    }

    public ArrayList<ScreeningBean> getScreening() {
        return screening;
    }

    public ArrayList<ModelListBean> getModelList() {
        return modelList;
    }

    public List<AdvertisementsBean> getAdvertisements() {
        return advertisements;
    }

    public List<String> getAnalyzer() {
        return analyzer;
    }

    public List<CateBean> getCate() {
        return cate;
    }

    public List<RecommendCateBean> getRecommendCate() {
        return recommendCate;
    }

    /** No product page at all: the list has nothing to show. */
    public boolean isEmpty() {
        // Short-circuits from left to right: a null product returns true without touching the
        // list, and a null list returns true before isEmpty() is called on it. Paging is ignored,
        // so currentPage 3 of totalPage 3 with one item returns false, and currentPage 1 of 5 with
        // an empty list returns true.
        return product == null || product.getPorductList() == null || product.getPorductList().isEmpty();
    }

    /**
     * currentPage and totalPage are stored as given. Nothing here checks that currentPage does not
     * exceed totalPage or derives either from the list.
     */
    public static class ProductBean {
        private int currentPage;
        private int totalPage;
        private ArrayList<PorductListEntity> porductList;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public ArrayList<PorductListEntity> getPorductList() {
            return porductList;
        }

        /**
         * checked and spaciaPriceEntity are the only fields with setters, so they are the item's
         * state that can change after it is built. Everything else is read-only.
         */
        public static class PorductListEntity {
            private String id;
            private String ppid;
            private String name;
            private String nameTag;
            private String promotionImage;
            private String promotionImage2;
            private String imagePath;
            private ProductStatusBean productStatus;
            private List<HintTag> discountTags;
            private List<HintTag> hintTags;
            private List<String> tag;
            private boolean hasAppPrice;
            private String installment;
            /**
             * Typed by PorductListEntity.RankBean below, which has the same has, text and link
             * shape as DetailStaticEntity.RankBean but is a separate class.
             */
            private RankBean rankBean;
            private String stockName;
            /**
             * These three tags resolve to PorductListEntity.ProTagBean, not
             * DetailStaticEntity.ProTagBean, and each reads null when never set.
             */
            private ProTagBean newProduct;
            private ProTagBean bargain;
            private ProTagBean secondHand;
            private boolean checked;
            private boolean soldFlag;
            /**
             * Both are kept as text, so sorting by them needs parsing: as strings, "9" sorts after
             * "10".
             */
            private String commentCount;
            private String praiseRate;
            private String url;
            /**
             * price and priceText are separate strings, and nothing here builds one from the
             * other.
             */
            private String price;
            private String priceText;
            private String profile;
            private SpaciaPriceEntity spaciaPriceEntity;

            public String getId() {
                return id;
            }

            public String getPpid() {
                return ppid;
            }

            public String getName() {
                return name;
            }

            public String getNameTag() {
                return nameTag;
            }

            public String getPromotionImage() {
                return promotionImage;
            }

            public String getPromotionImage2() {
                return promotionImage2;
            }

            public String getImagePath() {
                return imagePath;
            }

            public ProductStatusBean getProductStatus() {
                return productStatus;
            }

            public List<HintTag> getDiscountTags() {
                return discountTags;
            }

            public List<HintTag> getHintTags() {
                return hintTags;
            }

            public List<String> getTag() {
                return tag;
            }

            public boolean isHasAppPrice() {
                return hasAppPrice;
            }

            public String getInstallment() {
                return installment;
            }

            public RankBean getRankBean() {
                return rankBean;
            }

            public String getStockName() {
                return stockName;
            }

            public ProTagBean getNewProduct() {
                return newProduct;
            }

            public ProTagBean getBargain() {
                return bargain;
            }

            public ProTagBean getSecondHand() {
                return secondHand;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public boolean isSoldFlag() {
                return soldFlag;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public String getPraiseRate() {
                return praiseRate;
            }

            public String getUrl() {
                return url;
            }

            public String getPrice() {
                return price;
            }

            public String getPriceText() {
                return priceText;
            }

            public String getProfile() {
                return profile;
            }

            public SpaciaPriceEntity getSpaciaPriceEntity() {
                return spaciaPriceEntity;
            }

            public void setSpaciaPriceEntity(SpaciaPriceEntity spaciaPriceEntity) {
                this.spaciaPriceEntity = spaciaPriceEntity;
            }

            public static class ProTagBean {
                private String price;
                private String url;
                private String tag;

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

            }

            /**
             * alpha is a double and color a string. This bean checks neither alpha's range nor the
             * color's format.
             */
            public static class ProductStatusBean {
                private String text;
                private double alpha;
                private String color;

                public String getText() {
                    return text;
                }

                public double getAlpha() {
                    return alpha;
                }

                public String getColor() {
                    return color;
                }

            }

            public static class RankBean {
                private boolean has;
                private String text;
                private String link;

                public boolean isHas() {
                    return has;
                }

                public String getText() {
                    return text;
                }

                public String getLink() {
                    return link;
                }

            }
        }
    }

    public static class SortBean {
        private List<ItemBean> item;

        public List<ItemBean> getItem() {
            return item;
        }

        /**
         * order is a list of integers stored as given. selected is the only mutable field, and
         * nothing here keeps a single item selected, so code that wants one choice has to clear
         * the others itself.
         */
        public static class ItemBean {
            private int id;
            private String name;
            private String fullName;
            private List<Integer> order;
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFullName() {
                return fullName;
            }

            public List<Integer> getOrder() {
                return order;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

        }
    }

    public static class SearchTypes {
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

    }

    /**
     * Both the name and the whole value list can be replaced. setValue swaps the list reference
     * and does not copy the entries.
     */
    public static class ScreeningBean {
        private String name;
        private ArrayList<ValueBean> value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<ValueBean> getValue() {
            return value;
        }

        public void setValue(ArrayList<ValueBean> value) {
            this.value = value;
        }

        public static class ValueBean {
            private String id;
            private String name;
            /**
             * An int kept with the value that reads 0 when never set.
             */
            private int posationToList;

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

            public int getPosationToList() {
                return posationToList;
            }

            public void setPosationToList(int posationToList) {
                this.posationToList = posationToList;
            }

        /** A copy of the bean, so an edited selection leaves the original as it was. */
        public static ValueBean getBean(ValueBean bean) {
            // Builds the copy field by field through the setters. The strings are shared, which
            // cannot leak changes because a String cannot be modified. A null argument throws
            // NullPointerException at bean.getId(). For example, copying {id "7", name "Red",
            // position 2} and then calling setName("Blue") on the copy leaves the original named
            // "Red".
            ValueBean copy = new ValueBean();
            copy.setId(bean.getId());
            copy.setName(bean.getName());
            copy.setPosationToList(bean.getPosationToList());
            return copy;
        }

        }
    }

    /**
     * Three nested levels (category, brands, products) each keep their own selected flag. Each
     * setter changes only its own object, so selecting a product does not mark its brand or
     * category, and clearing a category leaves its brands' flags as they were.
     */
    public static class ModelListBean {
        private String categoryId;
        private String categoryName;
        private String pic;
        private boolean selected;
        private List<BrandsBean> brands;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getPic() {
            return pic;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<BrandsBean> getBrands() {
            return brands;
        }

        public static class BrandsBean {
            private int brandId;
            private String brandName;
            private boolean selected;
            private List<ProductsBean> products;

            public int getBrandId() {
                return brandId;
            }

            public String getBrandName() {
                return brandName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public static class ProductsBean {
                /**
                 * An int id, unlike the String ids of the result items above.
                 */
                private int hsproductid;
                private String pname;
                private boolean selected;

                public int getHsproductid() {
                    return hsproductid;
                }

                public String getPname() {
                    return pname;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

            }
        }
    }

    /**
     * An ad is only a title, a picture path and a link, all read-only.
     */
    public static class AdvertisementsBean {
        private String title;
        private String imagePath;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getLink() {
            return link;
        }

    }

    /**
     * first is the one settable flag on a top category. Its children are ChildrenBean nodes that
     * nest through their own children lists.
     */
    public static class CateBean {
        private int id;
        private String name;
        private boolean first;
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private int id;
            private String name;
            private List<ChildrenBean> children;
            /**
             * Nothing here fills it from the enclosing node, so it reads 0 until setParentId is
             * called. A walker that needs it has to set it while descending, for example setting
             * parentId 12 on each child of category 12.
             */
            private int parentId;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

        }
    }

    /**
     * Only an id and a name, with no children, so unlike CateBean it forms a flat list.
     */
    public static class RecommendCateBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
