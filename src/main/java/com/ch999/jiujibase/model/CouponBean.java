/*
 * Holds a coupon query result: a top-level enable flag with its disableInfo text and a list of
 * ListBean entries, each describing one coupon code with its price strings, flags and limit texts.
 * Both classes implement Parcelable so the data can be put into Android Intents or Bundles. Each
 * writeToParcel writes its fields in a fixed order, and the matching Parcel constructor reads them
 * back in exactly that order, with every boolean packed as one byte.
 */
package com.ch999.jiujibase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CouponBean implements Parcelable {

    public static final int USE_IN_ORDER_CONFIRM = 1;
    public static final int USE_IN_ORDER_DETAIL = 2;

    private boolean enable;
    private String disableInfo;
    /**
     * After unparceling this is never null, because the Parcel constructor always allocates a new
     * ArrayList before filling it.
     */
    private List<ListBean> list;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getDisableInfo() {
        return disableInfo;
    }

    public void setDisableInfo(String disableInfo) {
        this.disableInfo = disableInfo;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }



    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor, so no special contents
        // flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.disableInfo);
        // writeList stores each ListBean through its own writeToParcel together with its class
        // name, so reading it back needs a class loader that can find ListBean.
        dest.writeList(this.list);
    }

    /**
     * Empty constructor; fields keep Java defaults (false and null) until the setters run.
     */
    public CouponBean() {
    }

    /**
     * Must read in the same order writeToParcel wrote: the enable byte, disableInfo, then the
     * list. Swapping any two steps would misalign every field after them.
     */
    protected CouponBean(Parcel in) {
        this.enable = in.readByte() != 0;
        this.disableInfo = in.readString();
        this.list = new ArrayList<ListBean>();
        // ListBean's class loader lets the Parcel resolve the nested class named in the data;
        // without a loader that can see it, rebuilding the entries would fail.
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    /**
     * Framework hook that recreates a CouponBean from a Parcel and builds typed arrays of it.
     */
    public static final Parcelable.Creator<CouponBean> CREATOR = new Parcelable.Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel source) {
            return new CouponBean(source);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    /**
     * One coupon entry. Amounts such as price and limitPrice are kept as strings, and nothing here
     * parses them as numbers; limit is a list of text lines.
     */
    public static class ListBean implements Parcelable{

        private String code;
        private boolean overlay;
        private String price;
        private String limitPrice;
        private String limitPriceStr;
        private boolean enable;
        private String disableInfo;
        private boolean use;
        private List<String> limit;

        public String getLimitPriceStr() {
            return limitPriceStr;
        }

        public void setLimitPriceStr(String limitPriceStr) {
            this.limitPriceStr = limitPriceStr;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDisableInfo() {
            return disableInfo;
        }

        public void setDisableInfo(String disableInfo) {
            this.disableInfo = disableInfo;
        }

        public boolean isOverlay() {
            return overlay;
        }

        public void setOverlay(boolean overlay) {
            this.overlay = overlay;
        }

        public String getLimitPrice() {
            return limitPrice;
        }

        public void setLimitPrice(String limitPrice) {
            this.limitPrice = limitPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isUse() {
            return use;
        }

        public void setUse(boolean use) {
            this.use = use;
        }

        public List<String> getLimit() {
            return limit;
        }

        public void setLimit(List<String> limit) {
            this.limit = limit;
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here is the wire format: string code, byte overlay, three strings, byte
            // enable, string disableInfo, byte use, then the string list. The Parcel constructor
            // below mirrors it one to one.
            dest.writeString(this.code);
            dest.writeByte(this.overlay ? (byte) 1 : (byte) 0);
            dest.writeString(this.price);
            dest.writeString(this.limitPrice);
            dest.writeString(this.limitPriceStr);
            dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
            dest.writeString(this.disableInfo);
            dest.writeByte(this.use ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.limit);
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.code = in.readString();
            this.overlay = in.readByte() != 0;
            this.price = in.readString();
            this.limitPrice = in.readString();
            this.limitPriceStr = in.readString();
            this.enable = in.readByte() != 0;
            this.disableInfo = in.readString();
            this.use = in.readByte() != 0;
            // Rebuilds limit as an ArrayList of strings from what writeStringList wrote.
            this.limit = in.createStringArrayList();
        }

        public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
