/*
 * A read-only tree: the top level holds the price and the favourite flag plus one nested bean per
 * section, and each nested bean holds only its own fields and getters. Nothing computes or checks
 * anything. A section the data lacks reads as null and an absent flag or count as false or 0, so
 * readers null-check each getter before going a level down. LimitBuyEntity.setStatusCode is the
 * only setter, which makes the limit-buy status the one value that can change after filling.
 * ExpressBean is shared by CityStockBean and AddressStockBean, so both describe delivery in one
 * shape.
 */
package com.ch999.product.Data;

import com.ch999.jiujibase.data.HintTag;
import com.ch999.jiujibase.model.DialogBean;
import java.util.List;

/** The uncached part of a product's detail: price, stock by city, address and store, rush and limit buy, deposit and the offers. */
public class DetailNoCacheEntity {
    /**
     * A String, so it keeps whatever text the source sent and needs parsing before any arithmetic.
     */
    private String price;
    private boolean favorite;
    /**
     * getHintTags returns this list itself, not a copy, so a reader that edits it changes it for
     * every other reader; the same holds for every list getter in this file.
     */
    private List<HintTag> hintTags;
    private ProfileBean profile;
    private SpaciaPriceEntity specialPrice;
    /**
     * rushSale and limitbuy are separate beans, so both may be set at once; nothing here chooses
     * between them.
     */
    private RushSaleBean rushSale;
    private LimitBuyEntity limitbuy;
    /**
     * A single bean, while addressStock is a list; each keeps its own statusText or stockText, and
     * nothing here derives one from another.
     */
    private CityStockBean cityStock;
    private List<AddressStockBean> addressStock;
    private ShopStockBean shopStock;
    private SeleModel saleModel;
    private DiscountAfterPriceBean discountAfterPrice;
    private TradeInBean tradeIn;
    private MaintainStationBean maintainStation;

    public String getPrice() {
        return price;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public List<HintTag> getHintTags() {
        return hintTags;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public SpaciaPriceEntity getSpecialPrice() {
        return specialPrice;
    }

    public RushSaleBean getRushSale() {
        return rushSale;
    }

    public LimitBuyEntity getLimitbuy() {
        return limitbuy;
    }

    public CityStockBean getCityStock() {
        return cityStock;
    }

    public List<AddressStockBean> getAddressStock() {
        return addressStock;
    }

    public ShopStockBean getShopStock() {
        return shopStock;
    }

    public SeleModel getSaleModel() {
        return saleModel;
    }

    public DiscountAfterPriceBean getDiscountAfterPrice() {
        return discountAfterPrice;
    }

    public TradeInBean getTradeIn() {
        return tradeIn;
    }

    public MaintainStationBean getMaintainStation() {
        return maintainStation;
    }

    /**
     * Title, link text and link are kept apart; nothing pairs the text with the link or checks
     * that the link is set.
     */
    public static class ProfileBean {
        private String title;
        private String linkText;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLinkText() {
            return linkText;
        }

        public String getLink() {
            return link;
        }
    }

    public static class RushSaleBean {
        /**
         * The int id sits beside the String ppid and rushId, and nothing here relates the three.
         */
        private int id;
        private String ppid;
        private String price;
        private String originalPrice;
        /**
         * No code here gives this int a meaning, so it is read exactly as the source sent it.
         */
        private int statusCode;
        private boolean remind;
        private boolean showProgress;
        /**
         * Both times are kept as Strings, so their unit and format are whatever the source sent;
         * nothing here parses them.
         */
        private String toStartTime;
        private String toEndTime;
        private String rushId;
        private boolean needPicVerify;
        /**
         * No bound is checked, so zero or a negative count is stored as given; overSurplusText is
         * a separate String, not built from this count.
         */
        private int surplusCount;
        private String overSurplusText;

        public int getId() {
            return id;
        }

        public String getPpid() {
            return ppid;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public boolean isRemind() {
            return remind;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public String getToStartTime() {
            return toStartTime;
        }

        public String getToEndTime() {
            return toEndTime;
        }

        public String getRushId() {
            return rushId;
        }

        public boolean isNeedPicVerify() {
            return needPicVerify;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public String getOverSurplusText() {
            return overSurplusText;
        }
    }

    /**
     * Shares start and end times, statusCode and remind with RushSaleBean but is its own type, so
     * code handling both reads each one separately.
     */
    public static class LimitBuyEntity {
        private boolean setLimit;
        private boolean needReserve;
        private String toStartTime;
        private String toEndTime;
        private int statusCode;
        private boolean remind;
        private int limitbuyId;
        private String originalPrice;
        /**
         * A plain int that reads 0 when unset; no range is checked here.
         */
        private int buyNum;

        public boolean isSetLimit() {
            return setLimit;
        }

        public boolean isNeedReserve() {
            return needReserve;
        }

        public String getToStartTime() {
            return toStartTime;
        }

        public String getToEndTime() {
            return toEndTime;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * The only setter in this file: it overwrites the code in place, so every holder of this
         * same LimitBuyEntity sees the new value.
         */
        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public boolean isRemind() {
            return remind;
        }

        public int getLimitbuyId() {
            return limitbuyId;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public int getBuyNum() {
            return buyNum;
        }
    }

    public static class CityStockBean {
        /**
         * An int given no meaning here, kept beside statusText and buyButtonText, which are stored
         * as given rather than derived from it.
         */
        private int status;
        private boolean isDeposit;
        private boolean inAppointTime;
        private boolean remind;
        private boolean lootAll;
        /**
         * Null when the data carries no deposit info, independent of the isDeposit flag; nothing
         * here keeps the two consistent.
         */
        private DepositInfoBean depositInfo;
        private String reserveTip;
        private String buyButtonText;
        private String repairUrl;
        private int appointCount;
        private AppointmentTagBean appointmentTag;
        /**
         * Two ...Dis and three ...Time Strings with no order or format checked between them, so a
         * start after an end is stored as given.
         */
        private String depositToStartDis;
        private String depositToEndDis;
        private String depositStartTime;
        private String depositEndTime;
        private String depositSaleTime;
        private List<DepositTagsBean> depositTags;
        private ExpressBean express;
        private String statusText;
        /**
         * The same pair of stock-position Strings appears in AddressStockBean; the two copies are
         * not linked.
         */
        private String stockPosition;
        private String stockPositionTips;
        /**
         * Province, city and county names are separate Strings, not checked against each other.
         */
        private String provinceName;
        private String cityName;
        private String countyName;

        public int getStatus() {
            return status;
        }

        public boolean isIsDeposit() {
            return isDeposit;
        }

        public boolean isInAppointTime() {
            return inAppointTime;
        }

        public boolean isRemind() {
            return remind;
        }

        public boolean isLootAll() {
            return lootAll;
        }

        public DepositInfoBean getDepositInfo() {
            return depositInfo;
        }

        public String getReserveTip() {
            return reserveTip;
        }

        public String getBuyButtonText() {
            return buyButtonText;
        }

        public String getRepairUrl() {
            return repairUrl;
        }

        public int getAppointCount() {
            return appointCount;
        }

        public AppointmentTagBean getAppointmentTag() {
            return appointmentTag;
        }

        public String getDepositToStartDis() {
            return depositToStartDis;
        }

        public String getDepositToEndDis() {
            return depositToEndDis;
        }

        public String getDepositStartTime() {
            return depositStartTime;
        }

        public String getDepositEndTime() {
            return depositEndTime;
        }

        public String getDepositSaleTime() {
            return depositSaleTime;
        }

        public List<DepositTagsBean> getDepositTags() {
            return depositTags;
        }

        public ExpressBean getExpress() {
            return express;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getStockPosition() {
            return stockPosition;
        }

        public String getStockPositionTips() {
            return stockPositionTips;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        /**
         * money, total and finalPayment are separate Strings, and nothing checks that they add up:
         * a total of 100 with money 20 and finalPayment 80 is stored just as one with finalPayment
         * 90 would be.
         */
        public static class DepositInfoBean {
            private String money;
            private String total;
            private String finalPayment;
            /**
             * Its own flag, not tied to LimitBuyEntity.needReserve.
             */
            private boolean needReserve;

            public String getMoney() {
                return money;
            }

            public String getTotal() {
                return total;
            }

            public String getFinalPayment() {
                return finalPayment;
            }

            public boolean isNeedReserve() {
                return needReserve;
            }
        }

        /**
         * A tag and its info text, kept as one pair.
         */
        public static class AppointmentTagBean {
            private String tag;
            private String info;

            public String getTag() {
                return tag;
            }

            public String getInfo() {
                return info;
            }
        }

        /**
         * Pairs a picture link with its tag text; either may be null.
         */
        public static class DepositTagsBean {
            private String picUrl;
            private String tag;

            public String getPicUrl() {
                return picUrl;
            }

            public String getTag() {
                return tag;
            }
        }
    }

    /**
     * Shared by CityStockBean and AddressStockBean, so changing its fields changes both.
     */
    public static class ExpressBean {
        private String info;
        private String icon;
        private String link;

        public String getInfo() {
            return info;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * cityId and cityName are stored apart, so nothing here keeps them matching; the int reads 0
     * when unset.
     */
    public static class AddressStockBean {
        private int id;
        private int cityId;
        private String cityName;
        private String address;
        private String stockText;
        private String stockPosition;
        private String stockPositionTips;
        private ExpressBean express;

        public int getId() {
            return id;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAddress() {
            return address;
        }

        public String getStockText() {
            return stockText;
        }

        public String getStockPosition() {
            return stockPosition;
        }

        public String getStockPositionTips() {
            return stockPositionTips;
        }

        public ExpressBean getExpress() {
            return express;
        }
    }

    /**
     * Holds the store list and one nearShop, each with its own status wording beside this
     * statusText.
     */
    public static class ShopStockBean {
        /** The colour of a store's stock status text, by status (0 none, 1 in stock, 2 few, 3 to order). */
        public static final String[] STATUS_COLOR_ARR = {"#999999", "#13B35C", "#FF8A00", "#F0353A"};
        private List<ShopListBean> shopList;
        private NearShopBean nearShop;
        private String statusText;

        public List<ShopListBean> getShopList() {
            return shopList;
        }

        public NearShopBean getNearShop() {
            return nearShop;
        }

        public String getStatusText() {
            return statusText;
        }

        public static class ShopListBean {
            private int id;
            private String name;
            /**
             * STATUS_COLOR_ARR has four entries, so only a status from 0 to 3 can index it; any
             * other value would throw ArrayIndexOutOfBoundsException.
             */
            private int status;
            private String statusText;
            /**
             * Kept as text, so sorting stores by distance needs parsing first.
             */
            private String distance;
            /**
             * realMachineImg also appears on NearShopBean; the two are separate Strings.
             */
            private String realMachineImg;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public String getStatusText() {
                return statusText;
            }

            public String getDistance() {
                return distance;
            }

            public String getRealMachineImg() {
                return realMachineImg;
            }
        }

        /**
         * Holds far more than a ShopListBean: contact details, opening time, service names and
         * activity tags, all kept as given.
         */
        public static class NearShopBean {
            private int id;
            private String name;
            private String address;
            private String distance;
            private String phone;
            private String openTime;
            private String statusText;
            /**
             * Both lists may be null when unset, and getService and getActivities return them
             * directly.
             */
            private List<String> service;
            private String realMachineDes;
            private String realMachineImg;
            private List<ShopActivityBean> activities;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getDistance() {
                return distance;
            }

            public String getPhone() {
                return phone;
            }

            public String getOpenTime() {
                return openTime;
            }

            public String getStatusText() {
                return statusText;
            }

            public List<String> getService() {
                return service;
            }

            public String getRealMachineDes() {
                return realMachineDes;
            }

            public String getRealMachineImg() {
                return realMachineImg;
            }

            public List<ShopActivityBean> getActivities() {
                return activities;
            }

            public static class ShopActivityBean {
                private String tag;
                private String info;

                public String getTag() {
                    return tag;
                }

                public String getInfo() {
                    return info;
                }
            }
        }
    }

    /**
     * Two beans of the same shape, one for each hand; either may be null on its own, so check
     * getOneHand and getSecondHand separately.
     */
    public static class SeleModel {
        private OneHandBean oneHand;
        private SecondHandBean secondHand;

        public OneHandBean getOneHand() {
            return oneHand;
        }

        public SecondHandBean getSecondHand() {
            return secondHand;
        }

        public static class OneHandBean {
            /**
             * A double, unlike the String prices elsewhere in this class, so an absent price reads
             * as 0.0 rather than null.
             */
            private double price;
            private String url;

            public double getPrice() {
                return price;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class SecondHandBean {
            private double price;
            private String url;

            public double getPrice() {
                return price;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    public static class DiscountAfterPriceBean {
        /**
         * Each label carries its own colour String, kept as given and not parsed here.
         */
        private List<LabelTextListBean> labelTextList;
        private String labelLink;
        /**
         * A DialogBean held as given; nothing in this bean reads it.
         */
        private DialogBean dialog;
        private String textAfterBuyNow;

        public List<LabelTextListBean> getLabelTextList() {
            return labelTextList;
        }

        public String getLabelLink() {
            return labelLink;
        }

        public DialogBean getDialog() {
            return dialog;
        }

        public String getTextAfterBuyNow() {
            return textAfterBuyNow;
        }

        public static class LabelTextListBean {
            private String color;
            private String text;

            public String getColor() {
                return color;
            }

            public String getText() {
                return text;
            }
        }
    }

    public static class TradeInBean {
        private String name;
        private String desc;
        private String title;
        private String link;
        /**
         * The nested LocalBean has its own title and name, separate from the outer ones; nothing
         * here copies one to the other.
         */
        private LocalBean local;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public LocalBean getLocal() {
            return local;
        }

        public static class LocalBean {
            private String title;
            private String name;
            private String text;

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getText() {
                return text;
            }
        }
    }

    public static class MaintainStationBean {
        private String title;
        private String name;
        private String distance;
        private String position;
        private String phone;
        /**
         * id is an int while every other field is a String; nothing here computes any of them.
         */
        private int id;
        private String moreStationLink;
        private String goHere;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getPosition() {
            return position;
        }

        public String getPhone() {
            return phone;
        }

        public int getId() {
            return id;
        }

        public String getMoreStationLink() {
            return moreStationLink;
        }

        public String getGoHere() {
            return goHere;
        }
    }
}
