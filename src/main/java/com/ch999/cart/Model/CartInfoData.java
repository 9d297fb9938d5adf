/*
 * Serves only as the holder of TuijianBean, which CartListData's product lines reach through
 * getTuijian. TuijianBean is a named group whose PJList holds items, each with a ppid, name,
 * color, image and price string. The outer class has no fields of its own, so an instance of it
 * carries nothing.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CartInfoData implements Serializable {

    public static class TuijianBean implements Serializable {
        private String name;
        /**
         * PJList is null until set, and setPJList stores the given list itself rather than a copy.
         */
        private List<PJListBean> PJList;
    
        public String getName() {
            return name;
        }
    
        public void setName(String name) {
            this.name = name;
        }
    
        public List<PJListBean> getPJList() {
            return PJList;
        }
    
        public void setPJList(List<PJListBean> PJList) {
            this.PJList = PJList;
        }

        /**
         * Each item keeps price as a string, like the other amounts in the cart beans, so it needs
         * parsing before any arithmetic.
         */
        public static class PJListBean implements Serializable {
            private int ppid;
            private String name;
            private String color;
            private String img;
            private String price;
        
            public int getPpid() {
                return ppid;
            }
        
            public void setPpid(int ppid) {
                this.ppid = ppid;
            }
        
            public String getName() {
                return name;
            }
        
            public void setName(String name) {
                this.name = name;
            }
        
            public String getColor() {
                return color;
            }
        
            public void setColor(String color) {
                this.color = color;
            }
        
            public String getImg() {
                return img;
            }
        
            public void setImg(String img) {
                this.img = img;
            }
        
            public String getPrice() {
                return price;
            }
        
            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
