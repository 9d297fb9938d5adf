/*
 * Wraps a list of titled groups, each holding codes with total, totalRemark, range, startTime and
 * endTime text, plus limit, pass, result and checked values. The classes only store and return
 * values. Times and totals stay strings, so any parsing or comparing is left to the caller.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class DiscountCodeData implements Serializable {
    /**
     * Null until set. The getter returns this very list, so edits made through it reach the bean
     * and anyone else holding the list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One titled group. The grouping is taken as given, and nothing here checks that a code
     * appears in only one group.
     */
    public static class DataBean implements Serializable {
        private String title;
        private List<CodesBean> codes;
    
        public String getTitle() {
            return title;
        }
    
        public void setTitle(String title) {
            this.title = title;
        }
    
        public List<CodesBean> getCodes() {
            return codes;
        }
    
        public void setCodes(List<CodesBean> codes) {
            this.codes = codes;
        }

        public static class CodesBean implements Serializable {
            private String ma;
            private String total;
            private String totalRemark;
            private String range;
            private String startTime;
            private String endTime;
            /**
             * limit1 is a String while limit2 is a boolean, so the two are not interchangeable
             * despite their similar names.
             */
            private String limit1;
            private boolean limit2;
            /**
             * ispass and result are separate fields, and nothing here keeps them consistent with
             * each other.
             */
            private boolean ispass;
            private String result;
            /**
             * Has a setter that callers can use to flip the instance held in the list. Because no
             * copies are made, the change is visible to every holder of that list.
             */
            private boolean checked;
        
            public String getMa() {
                return ma;
            }
        
            public void setMa(String ma) {
                this.ma = ma;
            }
        
            public String getTotal() {
                return total;
            }
        
            public void setTotal(String total) {
                this.total = total;
            }
        
            public String getTotalRemark() {
                return totalRemark;
            }
        
            public void setTotalRemark(String totalRemark) {
                this.totalRemark = totalRemark;
            }
        
            public String getRange() {
                return range;
            }
        
            public void setRange(String range) {
                this.range = range;
            }
        
            public String getStartTime() {
                return startTime;
            }
        
            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }
        
            public String getEndTime() {
                return endTime;
            }
        
            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        
            public String getLimit1() {
                return limit1;
            }
        
            public void setLimit1(String limit1) {
                this.limit1 = limit1;
            }
        
            public boolean isLimit2() {
                return limit2;
            }
        
            public void setLimit2(boolean limit2) {
                this.limit2 = limit2;
            }
        
            public boolean isIspass() {
                return ispass;
            }
        
            public void setIspass(boolean ispass) {
                this.ispass = ispass;
            }
        
            public String getResult() {
                return result;
            }
        
            public void setResult(String result) {
                this.result = result;
            }
        
            public boolean isChecked() {
                return checked;
            }
        
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
