/*
 * Wraps one page of product records for the favourites and history lists. Apart from setChosen
 * there are no setters, so only a reflective parser can fill the fields.
 */
package com.ch999.user.Model;

import java.util.List;

/**
 * One page of favourites or browsing history.
 */
public class CollectionsOrHistoriesData {

    /**
     * A page whose answer lacks this field leaves it null rather than empty.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One product row; chosen is local edit-mode state, not server data.
     */
    public static class RecordsBean {
        private int id;
        private int ppid;
        private int productType;
        private String visitStr;
        private String imagePath;
        private String image;
        private String gleavelName;
        private String productName;
        private String productColor;
        private String status;
        private String color;
        private float alpha;
        /**
         * effective arrives as a boolean and effectiveStatus as text; nothing here keeps the two
         * consistent.
         */
        private boolean effective;
        private String effectiveStatus;
        /**
         * price is kept as text, not a number, so no rounding or arithmetic happens here.
         */
        private String price;
        private String link;
        /**
         * Defaults to false on every new record, so a freshly loaded page starts with nothing
         * selected.
         */
        private boolean chosen;

        public int getId() {
            return id;
        }

        public int getPpid() {
            return ppid;
        }

        public int getProductType() {
            return productType;
        }

        public String getVisitStr() {
            return visitStr;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getImage() {
            return image;
        }

        public String getGleavelName() {
            return gleavelName;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductColor() {
            return productColor;
        }

        public String getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }

        public float getAlpha() {
            return alpha;
        }

        public boolean isEffective() {
            return effective;
        }

        public String getEffectiveStatus() {
            return effectiveStatus;
        }

        public String getPrice() {
            return price;
        }

        public String getLink() {
            return link;
        }

        public boolean isChosen() {
            return chosen;
        }

        /**
         * The only setter, so edit-mode selection is the one state a screen can change on a
         * record.
         */
        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }
    }
}
