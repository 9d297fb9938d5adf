/*
 * Holds the special-sale page as one sample block and a list of category blocks. The sample has a
 * title and a list of entries, each with a picture, two prices and a detail link. Each category
 * has a title, a "more" link and its text, and its product entries add a name and an optional
 * save-money tag made of a prefix and text. All prices are strings and are not parsed here.
 */
package com.ch999.product.Data;

import java.util.List;

/** The special-sale page: a real-time sample of products and the product cards per category. */
public class SpecialSale {
    private SampleBean sample;
    private List<CateListBean> cateList;

    public SampleBean getSample() {
        return sample;
    }

    public List<CateListBean> getCateList() {
        return cateList;
    }

    public static class SampleBean {
        private String title;
        private List<SampleListBean> sampleList;

        public String getTitle() {
            return title;
        }

        public List<SampleListBean> getSampleList() {
            return sampleList;
        }

        /**
         * Has the same picture, price and link fields as SpecialSaleProductVOSBean but no name or
         * tag. The two are unrelated types, so one adapter cannot take both without conversion.
         */
        public static class SampleListBean {
            private String pic;
            private String lastPrice;
            private String memberPrice;
            private String detailLink;

            public String getPic() {
                return pic;
            }

            public String getLastPrice() {
                return lastPrice;
            }

            public String getMemberPrice() {
                return memberPrice;
            }

            public String getDetailLink() {
                return detailLink;
            }
        }
    }

    public static class CateListBean {
        private String title;
        private String moreLink;
        private String moreText;
        private List<SpecialSaleProductVOSBean> specialSaleProductVOS;

        public String getTitle() {
            return title;
        }

        public String getMoreLink() {
            return moreLink;
        }

        public String getMoreText() {
            return moreText;
        }

        public List<SpecialSaleProductVOSBean> getSpecialSaleProductVOS() {
            return specialSaleProductVOS;
        }

        public static class SpecialSaleProductVOSBean {
            private String pic;
            private String lastPrice;
            private String memberPrice;
            private String productName;
            private String detailLink;
            /**
             * Stays null whenever the data has no tag, since nothing here sets it. A reader must
             * check it before calling getText or getPrefix.
             */
            private SaveMoneyTagBean saveMoneyTag;

            public String getPic() {
                return pic;
            }

            public String getLastPrice() {
                return lastPrice;
            }

            public String getMemberPrice() {
                return memberPrice;
            }

            public String getProductName() {
                return productName;
            }

            public String getDetailLink() {
                return detailLink;
            }

            public SaveMoneyTagBean getSaveMoneyTag() {
                return saveMoneyTag;
            }

            public static class SaveMoneyTagBean {
                /**
                 * The tag is stored in two parts, and joining prefix and text into one label is
                 * left to the reader.
                 */
                private String text;
                private String prefix;

                public String getText() {
                    return text;
                }

                public String getPrefix() {
                    return prefix;
                }
            }
        }
    }
}
