/*
 * Gathers what the confirm-order step shows into one Serializable tree: amounts as strings, the
 * chosen delivery and pay as int ids, the delivery address, the product lines and the option lists
 * to choose from. OptionBean pairs an int id with a name and serves both distributionList and
 * payList, so a choice such as distribution can be shown by finding the option whose id equals it.
 * Nothing here checks that such an option exists. AddressBean alone is also Parcelable, with a
 * hand-written Parcel layout.
 */
package com.ch999.cart.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** The confirm-order data: products, address, delivery and pay choices, balance and coin. */
public class CartConfirmOrderEntity implements Serializable {
    /**
     * Amounts such as totalPrice, freight and balance, and also jiujiCorn, are kept as received
     * strings. Any sum or comparison must parse them first and handle null or non-numeric text.
     */
    private String totalPrice;
    private String freight;
    private String balance;
    private String jiujiCorn;
    /**
     * pickName and pickPhone are held apart from the address's own name and phone, so the two
     * pairs can differ.
     */
    private String pickName;
    private String pickPhone;
    /**
     * distribution and pay are 0 until set, and 0 looks like any other id, so an unset choice
     * can't be told from an option whose id is 0.
     */
    private int distribution;
    private int pay;
    private AddressBean address;
    /**
     * Setters store the given lists as they are, without copying, and getters return the same
     * objects, so changes made through either show in this entity. Each list is null until set.
     */
    private List<ProductBean> product;
    private List<OptionBean> distributionList;
    private List<OptionBean> payList;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getJiujiCorn() {
        return jiujiCorn;
    }

    public void setJiujiCorn(String jiujiCorn) {
        this.jiujiCorn = jiujiCorn;
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    public String getPickPhone() {
        return pickPhone;
    }

    public void setPickPhone(String pickPhone) {
        this.pickPhone = pickPhone;
    }

    public int getDistribution() {
        return distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<ProductBean> getProduct() {
        return product;
    }

    public void setProduct(List<ProductBean> product) {
        this.product = product;
    }

    public List<OptionBean> getDistributionList() {
        return distributionList;
    }

    public void setDistributionList(List<OptionBean> distributionList) {
        this.distributionList = distributionList;
    }

    public List<OptionBean> getPayList() {
        return payList;
    }

    public void setPayList(List<OptionBean> payList) {
        this.payList = payList;
    }

    /**
     * One line of the order, with a ppid, display texts, a price string and an int count.
     */
    public static class ProductBean implements Serializable {
        private int ppid;
        private String name;
        private String spec;
        private String imagePath;
        private String price;
        private int count;
    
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
    
        public String getSpec() {
            return spec;
        }
    
        public void setSpec(String spec) {
            this.spec = spec;
        }
    
        public String getImagePath() {
            return imagePath;
        }
    
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    
        public String getPrice() {
            return price;
        }
    
        public void setPrice(String price) {
            this.price = price;
        }
    
        public int getCount() {
            return count;
        }
    
        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Shared by distributionList and payList: an int id with a display name, where the id is 0
     * until set.
     */
    public static class OptionBean implements Serializable {
        private int id;
        private String name;
    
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
    }

    /** A delivery address; Parcelable, as the address editor receives it in an intent. */
    public static class AddressBean implements Serializable, Parcelable {
        /**
         * AddressBean has no setters. Among the shown constructors, the no-argument one leaves
         * every field at its default (null, 0, false or 0.0), and only the Parcel one fills them.
         */
        private int id;
        private String name;
        private String phone;
        private int cityId;
        private String cityName;
        private int streetId;
        private String streetName;
        private String address;
        private boolean isDefault;
        private double latitude;
        private double longitude;

        public AddressBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, name, phone, cityId,
         * cityName, streetId, streetName, address, isDefault, latitude, longitude. Adding,
         * removing or reordering a field in one method without the other makes every later read
         * take the wrong value.
         */
        protected AddressBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            phone = in.readString();
            cityId = in.readInt();
            cityName = in.readString();
            streetId = in.readInt();
            streetName = in.readString();
            address = in.readString();
            // isDefault travels as a byte, written as 1 or 0, and any non-zero byte reads back as
            // true.
            isDefault = in.readByte() != 0;
            latitude = in.readDouble();
            longitude = in.readDouble();
        }

        /**
         * Android rebuilds AddressBean from a Parcel through this static CREATOR, which Parcelable
         * requires. newArray only allocates an empty array of the given size.
         */
        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0, since no file descriptors are written to the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(phone);
            dest.writeInt(cityId);
            dest.writeString(cityName);
            dest.writeInt(streetId);
            dest.writeString(streetName);
            dest.writeString(address);
            dest.writeByte((byte) (isDefault ? 1 : 0));
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getCityId() {
            return cityId;
        }

        /**
         * cityName, streetName and address come back as "" instead of null, so callers can join
         * them into one line without checks. name and phone are returned as stored and may be
         * null.
         */
        public String getCityName() {
            return cityName == null ? "" : cityName;
        }

        public int getStreetId() {
            return streetId;
        }

        public String getStreetName() {
            return streetName == null ? "" : streetName;
        }

        public String getAddress() {
            return address == null ? "" : address;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /** "lng,lat", as the editor's map pick gives it. */
        public String getPosition() {
            // Builds the text from the two doubles: longitude 102.7 and latitude 25.0 give
            // "102.7,25.0", and an unset bean gives "0.0,0.0".
            return longitude + "," + latitude;
        }
    }
}
