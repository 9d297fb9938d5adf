/*
 * Holds a list of parts, each with its id, name, integer price, description and colour variants,
 * as plain fields with getters and setters. Every level implements Serializable, so a whole
 * PartsSelectData tree can be written by Java serialization as long as the lists it holds are
 * serializable. Nothing here checks or copies its input: getters hand back the very lists that
 * were set, and unset fields stay null, 0 or false.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class PartsSelectData implements Serializable {
    /**
     * Null until setList is called; callers get this same list back, so changes made to it show
     * through the bean.
     */
    private List<PartsItem> list;

    public List<PartsItem> getList() {
        return list;
    }

    public void setList(List<PartsItem> list) {
        this.list = list;
    }

    /**
     * One part in the list; it is a static nested class, so it can be built and serialized without
     * a PartsSelectData around it.
     */
    public static class PartsItem implements Serializable {
        private int productId;
        private String productName;
        /**
         * Held as an int, so a price with a fractional part cannot be stored here.
         */
        private int price;
        private String description;
        private List<ColorListBean> colorList;
    
        public int getProductId() {
            return productId;
        }
    
        public void setProductId(int productId) {
            this.productId = productId;
        }
    
        public String getProductName() {
            return productName;
        }
    
        public void setProductName(String productName) {
            this.productName = productName;
        }
    
        public int getPrice() {
            return price;
        }
    
        public void setPrice(int price) {
            this.price = price;
        }
    
        public String getDescription() {
            return description;
        }
    
        public void setDescription(String description) {
            this.description = description;
        }
    
        public List<ColorListBean> getColorList() {
            return colorList;
        }
    
        public void setColorList(List<ColorListBean> colorList) {
            this.colorList = colorList;
        }

        public static class ColorListBean implements Serializable {
            private int ppid;
            private String colorName;
            private String rgbColor;
            private String bpic;
            private String markpic;
            /**
             * Stock is held as text, so callers that need a number must parse it themselves.
             */
            private String stock;
            /**
             * Both flags start false and are set only through setmIsChoosed and setmIsConfirmBuy;
             * they are read through isChoosed and isConfirmBuy.
             */
            private boolean mIsChoosed;
            private boolean mIsConfirmBuy;
        
            public int getPpid() {
                return ppid;
            }
        
            public void setPpid(int ppid) {
                this.ppid = ppid;
            }
        
            public String getColorName() {
                return colorName;
            }
        
            public void setColorName(String colorName) {
                this.colorName = colorName;
            }
        
            public String getRgbColor() {
                return rgbColor;
            }
        
            public void setRgbColor(String rgbColor) {
                this.rgbColor = rgbColor;
            }
        
            public String getBpic() {
                return bpic;
            }
        
            public void setBpic(String bpic) {
                this.bpic = bpic;
            }
        
            public String getMarkpic() {
                return markpic;
            }
        
            public void setMarkpic(String markpic) {
                this.markpic = markpic;
            }
        
            public String getStock() {
                return stock;
            }
        
            public void setStock(String stock) {
                this.stock = stock;
            }
        
            public boolean isChoosed() {
                return mIsChoosed;
            }
        
            public void setmIsChoosed(boolean mIsChoosed) {
                this.mIsChoosed = mIsChoosed;
            }
        
            public boolean isConfirmBuy() {
                return mIsConfirmBuy;
            }
        
            public void setmIsConfirmBuy(boolean mIsConfirmBuy) {
                this.mIsConfirmBuy = mIsConfirmBuy;
            }
        }
    }
}
