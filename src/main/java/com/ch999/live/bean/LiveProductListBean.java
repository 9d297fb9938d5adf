/*
 * Plain holder of the room's product list and a second-hand link. Each product carries its
 * picture, gleavel, name, spec, tag, last price, link, sold flag and an optional save-money tag
 * made of a prefix and a text.
 */
package com.ch999.live.bean;

import java.util.List;

/**
 * The room's products (the first is the one being presented) and the link to more.
 */
public class LiveProductListBean {
    /**
     * No default list: it stays null until set, so readers must handle null as well as empty.
     */
    private List<ProductListBean> productList;
    /**
     * A single link kept beside the list, not inside any product.
     */
    private String secondHandUrl;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public String getSecondHandUrl() {
        return secondHandUrl;
    }

    public void setSecondHandUrl(String secondHandUrl) {
        this.secondHandUrl = secondHandUrl;
    }

    /**
     * One product entry; every text field is a string kept as received.
     */
    public static class ProductListBean {
        private String pic;
        private String gleavel;
        private String name;
        private String spec;
        private String tag;
        /**
         * A string, so the price keeps the text received rather than being a number.
         */
        private String lastPrice;
        private String link;
        /**
         * False unless the data sets it.
         */
        private boolean alreadySold;
        /**
         * Nested object that may be absent, in which case the getter returns null.
         */
        private SaveMoneyTagBean saveMoneyTag;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGleavel() {
            return gleavel;
        }

        public void setGleavel(String gleavel) {
            this.gleavel = gleavel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public boolean isAlreadySold() {
            return alreadySold;
        }

        public void setAlreadySold(boolean alreadySold) {
            this.alreadySold = alreadySold;
        }

        public SaveMoneyTagBean getSaveMoneyTag() {
            return saveMoneyTag;
        }

        public void setSaveMoneyTag(SaveMoneyTagBean saveMoneyTag) {
            this.saveMoneyTag = saveMoneyTag;
        }

        /**
         * Two separate strings, prefix and text; nothing here joins them.
         */
        public static class SaveMoneyTagBean {
            private String prefix;
            private String text;

            public String getPrefix() {
                return prefix;
            }

            public void setPrefix(String prefix) {
                this.prefix = prefix;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
