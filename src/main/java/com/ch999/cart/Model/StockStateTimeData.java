/*
 * Holds a stock text and a two-level list of label and value pairs: each AppointToShopTimeBean has
 * its own label and value plus a list of ItemBeanX children with their own label and value. All
 * levels are Serializable plain beans with no checks, so unset lists are null rather than empty,
 * and callers must guard for that before iterating.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class StockStateTimeData implements Serializable {
    private String stockText;
    private List<AppointToShopTimeBean> appointToShopTime;

    public String getStockText() {
        return stockText;
    }

    public void setStockText(String stockText) {
        this.stockText = stockText;
    }

    public List<AppointToShopTimeBean> getAppointToShopTime() {
        return appointToShopTime;
    }

    public void setAppointToShopTime(List<AppointToShopTimeBean> appointToShopTime) {
        this.appointToShopTime = appointToShopTime;
    }

    /**
     * The outer level; item holds the inner pairs that sit under this one's label and value.
     */
    public static class AppointToShopTimeBean implements Serializable {
        private String label;
        private String value;
        private List<ItemBeanX> item;
    
        public String getLabel() {
            return label;
        }
    
        public void setLabel(String label) {
            this.label = label;
        }
    
        public String getValue() {
            return value;
        }
    
        public void setValue(String value) {
            this.value = value;
        }
    
        public List<ItemBeanX> getItem() {
            return item;
        }
    
        public void setItem(List<ItemBeanX> item) {
            this.item = item;
        }

        /**
         * The inner level, with only a label and a value and no further children.
         */
        public static class ItemBeanX implements Serializable {
            private String label;
            private String value;
        
            public String getLabel() {
                return label;
            }
        
            public void setLabel(String label) {
                this.label = label;
            }
        
            public String getValue() {
                return value;
            }
        
            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
