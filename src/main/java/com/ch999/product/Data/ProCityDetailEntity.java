/*
 * Models a city-specific product detail as one outer bean whose getters lead to section beans:
 * banner, trade-in, accessories, guess-you-like, promotions, coupon, recommended package,
 * instalments, support services and recommendations. Several nested classes share a simple name
 * (ListBean three times, GoodsListBean twice), and each field's type resolves to the nearest
 * enclosing declaration, so the same name means a different shape in each section. Fields are
 * read-only except through DetailBean's constructor and PackagesList's setters. Getters return
 * stored references without copying.
 */
package com.ch999.product.Data;

import java.util.ArrayList;
import java.util.List;

/** A product's details for a city: pictures, promotions, coupon, instalments, packages, accessories and recommendations. */
public class ProCityDetailEntity {
    private String reminder;
    /**
     * Both flags read false when never set, so an absent value and an explicit false look the
     * same.
     */
    private boolean appIsFavorPrice;
    private boolean shareInSP;
    /**
     * Wraps a single string, ad2, and is null when never set, so check it before reading ad2.
     */
    private PromotionImageBean promotionImageBean;
    private ArrayList<String> pictures;
    private BannerBean banner;
    private TradeInBean tradeIn;
    private AccessoriesBean accessories;
    private GuessYouLike guessYouLike;
    private List<PromotionsBean> promotions;
    private CouponBean coupon;
    private RecommendPackageBean recommendPackage;
    private InstalmentBean instalment;
    private List<SupportServicesBean> supportServices;
    private List<RecommendBean> recommend;

    public String getReminder() {
        return reminder;
    }

    public boolean isAppIsFavorPrice() {
        return appIsFavorPrice;
    }

    public boolean isShareInSP() {
        return shareInSP;
    }

    public PromotionImageBean getPromotionImageBean() {
        return promotionImageBean;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public TradeInBean getTradeIn() {
        return tradeIn;
    }

    public AccessoriesBean getAccessories() {
        return accessories;
    }

    public GuessYouLike getGuessYouLike() {
        return guessYouLike;
    }

    public List<PromotionsBean> getPromotions() {
        return promotions;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public RecommendPackageBean getRecommendPackage() {
        return recommendPackage;
    }

    public InstalmentBean getInstalment() {
        return instalment;
    }

    public List<SupportServicesBean> getSupportServices() {
        return supportServices;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public static class PromotionImageBean {
        private String ad2;

        public String getAd2() {
            return ad2;
        }
    }

    public static class BannerBean {
        private String imagePath;
        private String link;

        public String getImagePath() {
            return imagePath;
        }

        public String getLink() {
            return link;
        }
    }

    public static class TradeInBean {
        private String subsidyAppUrl;

        public String getSubsidyAppUrl() {
            return subsidyAppUrl;
        }
    }

    /**
     * Reuses RecommendBean.ListBeanX for its entries, so an accessory item has the same five
     * string fields as a recommended item, and code written for one list works on the other.
     */
    public static class AccessoriesBean {
        private List<RecommendBean.ListBeanX> list;
        private String link;

        public List<RecommendBean.ListBeanX> getList() {
            return list;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Its list holds the top-level ListBean below, not the ListBean types nested in
     * PromotionsBean.Option or InstalmentBean.DetailBean. Each entry groups a named set of SKUs.
     */
    public static class GuessYouLike {
        private List<ListBean> list;
        private String titleImage;

        public GuessYouLike() {
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getTitleImage() {
            return titleImage;
        }
    }

    public static class ListBean {
        private String name;
        private List<SkuBean> sku;

        public String getName() {
            return name;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public static class SkuBean {
            /**
             * An int here, while RecommendBean.ListBeanX and both GoodsListBean types keep ppid as
             * a String, so matching ids across sections needs a conversion, for example 123
             * against "123".
             */
            private int ppid;
            private String name;
            private String price;
            private String imagePath;

            public int getPpid() {
                return ppid;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getImagePath() {
                return imagePath;
            }
        }
    }

    /**
     * type is a plain int with no constants declared here. options holds the choices of a
     * promotion, each with its own id, name and list of links.
     */
    public static class PromotionsBean {
        private String title;
        private String description;
        private String link;
        private int type;
        private List<Option> options;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }

        public int getType() {
            return type;
        }

        public List<Option> getOptions() {
            return options;
        }

        public static class Option {
            private int id;
            private String name;
            /**
             * Resolves to Option.ListBean just below (name and link), which hides the outer
             * ProCityDetailEntity.ListBean inside Option.
             */
            private List<ListBean> list;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String name;
                private String link;

                public String getName() {
                    return name;
                }

                public String getLink() {
                    return link;
                }
            }
        }
    }

    /**
     * Read through isIsCoupon(). Nothing here clears description and code when the flag is false.
     */
    public static class CouponBean {
        private boolean isCoupon;
        private String description;
        private String code;

        public boolean isIsCoupon() {
            return isCoupon;
        }

        public String getDescription() {
            return description;
        }

        public String getCode() {
            return code;
        }
    }

    public static class RecommendPackageBean {
        private List<GoodsListBean> goodsList;
        /**
         * Uses the same GoodsListBean type as the goodsList entries, so the main item and its
         * companions share ppid, name, picUrl, price and reducedPrice.
         */
        private GoodsListBean mainProduct;
        /**
         * Stored as given and not computed from goodsList.size(), so the two can disagree.
         */
        private int recommendPackageNum;
        private String checkOutMorePackage;
        private String recommendPackageUrl;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public GoodsListBean getMainProduct() {
            return mainProduct;
        }

        public int getRecommendPackageNum() {
            return recommendPackageNum;
        }

        public String getCheckOutMorePackage() {
            return checkOutMorePackage;
        }

        public String getRecommendPackageUrl() {
            return recommendPackageUrl;
        }

        public static class GoodsListBean {
            private String ppid;
            private String name;
            private String picUrl;
            /**
             * Both prices are text, so a difference such as 5999 minus 5799 = 200 can only be
             * worked out after parsing.
             */
            private String price;
            private String reducedPrice;

            public String getPpid() {
                return ppid;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }

            public String getReducedPrice() {
                return reducedPrice;
            }
        }
    }

    /**
     * name, description and tag describe the instalment section as a whole. detail holds its
     * options.
     */
    public static class InstalmentBean {
        private String name;
        private String description;
        private String tag;
        private List<DetailBean> detail;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTag() {
            return tag;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /**
         * One instalment option. childen holds ChildenBean nodes, which hold further ChildenBean
         * lists, so the tree can be any depth, and a walker has to recurse until a childen list is
         * null or empty.
         */
        public static class DetailBean {
            private String name;
            private String tips;
            private String tip2;
            private int type;
            private boolean isBaitiao;
            private String imagePath;
            /**
             * Resolves to DetailBean.ListBean below (description, tips, monthPays), not the outer
             * ProCityDetailEntity.ListBean.
             */
            private List<ListBean> list;
            private List<ChildenBean> childen;
            private List<LinkItem> linkItems;

            public DetailBean() {
            }

            /**
             * Sets every field except linkItems, so an instance built this way returns null from
             * getLinkItems(). The no-argument constructor above leaves all fields at their
             * defaults.
             */
            public DetailBean(String name, String tips, String tip2, int type, boolean isBaitiao, String imagePath, List<ListBean> list, List<ChildenBean> childen) {
                this.name = name;
                this.tips = tips;
                this.tip2 = tip2;
                this.type = type;
                this.isBaitiao = isBaitiao;
                this.imagePath = imagePath;
                this.list = list;
                this.childen = childen;
            }

            public String getName() {
                return name;
            }

            public String getTips() {
                return tips;
            }

            public String getTip2() {
                return tip2;
            }

            public int getType() {
                return type;
            }

            public boolean isIsBaitiao() {
                return isBaitiao;
            }

            public String getImagePath() {
                return imagePath;
            }

            public List<ListBean> getList() {
                return list;
            }

            public List<ChildenBean> getChilden() {
                return childen;
            }

            public List<LinkItem> getLinkItems() {
                return linkItems;
            }

            public static class ListBean {
                private String description;
                private String tips;
                /**
                 * The monthly payment is kept as text, and this class does no calculation with it.
                 */
                private String monthPays;

                public String getDescription() {
                    return description;
                }

                public String getTips() {
                    return tips;
                }

                public String getMonthPays() {
                    return monthPays;
                }
            }

            /**
             * Has the same fields as DetailBean without linkItems and has no constructor of its
             * own, so nested options never carry link items. Its list field also resolves to
             * DetailBean.ListBean.
             */
            public static class ChildenBean {
                private String name;
                private String tips;
                private String tip2;
                private int type;
                private boolean isBaitiao;
                private String imagePath;
                private List<ListBean> list;
                private List<ChildenBean> childen;

                public String getName() {
                    return name;
                }

                public String getTips() {
                    return tips;
                }

                public String getTip2() {
                    return tip2;
                }

                public int getType() {
                    return type;
                }

                public boolean isIsBaitiao() {
                    return isBaitiao;
                }

                public String getImagePath() {
                    return imagePath;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public List<ChildenBean> getChilden() {
                    return childen;
                }
            }

            /**
             * A text and url pair, reachable only from the DetailBean level through
             * getLinkItems().
             */
            public static class LinkItem {
                private String text;
                private String url;

                public String getText() {
                    return text;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }

    /**
     * A title, a description and a link per service, all read-only.
     */
    public static class SupportServicesBean {
        private String title;
        private String description;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * name, link and label belong to the whole group, while each ListBeanX entry has its own url.
     * AccessoriesBean reuses this entry type.
     */
    public static class RecommendBean {
        private String name;
        private String link;
        private String label;
        private List<ListBeanX> list;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getLabel() {
            return label;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            private String ppid;
            private String name;
            private String imagePath;
            private String price;
            private String url;

            public String getPpid() {
                return ppid;
            }

            public String getName() {
                return name;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getPrice() {
                return price;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * id and name can be set after construction, while price, reducedPrice, packagePicList and
     * goodsList have only getters.
     */
    public static class PackagesList {
        private int id;
        private String name;
        private String price;
        private String reducedPrice;
        private List<String> packagePicList;
        private List<GoodsListBean> goodsList;

        public PackagesList() {
        }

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

        public String getPrice() {
            return price;
        }

        public String getReducedPrice() {
            return reducedPrice;
        }

        public List<String> getPackagePicList() {
            return packagePicList;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * A separate type from RecommendPackageBean.GoodsListBean, with just ppid, name and
         * picUrl, so package items carry no price of their own.
         */
        public static class GoodsListBean {
            private String ppid;
            private String name;
            private String picUrl;

            public String getPpid() {
                return ppid;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
