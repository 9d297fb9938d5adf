/*
 * Models one order in full as a tree of nested types. The tree covers status with labels and
 * service staff, the address in a shop or express form, the order record, an electronic invoice
 * block, a payment summary, products, attachments and tips, plus the order's buttons and cancel
 * reasons. Every class in the tree implements Serializable, so the whole object can be written
 * with Java serialization. Any field type added must also be Serializable, or writing fails with
 * NotSerializableException. Fields are read-only here and have getters only.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;
import java.util.List;

/** One order in full, as order/detail/v1 answers. */
public class NewOrderData implements Serializable {
    /**
     * An int here, while NewMyOrderData.OrderDataBean.id is a long and OrderRecordBean.orderId is
     * a String, so moving an id between them needs a conversion.
     */
    private int orderId;
    private TipsBean tips;
    private String trend;
    private String afterSaleText;
    private String afterSaleUrl;
    /**
     * The same ButtonsBean the order list uses, so a button and its ActionParamsBean have the same
     * shape in both places.
     */
    private List<ButtonsBean> buttons;
    /**
     * This is the list type that ButtonsBean.OrderExtraData.setOrderCancerReasons takes, so it can
     * be handed over unchanged; it may be null.
     */
    private List<ButtonsBean.OrderCancerReasonsBean> orderCancerReasons;
    /**
     * OrderAttachmentAdapter binds this list and shows only each url.
     */
    private List<AttachmentBean> attachment;
    private StatusBean status;
    private AddressBean address;
    private OrderRecordBean orderRecord;
    private EinvoiceBean einvoice;
    private PayInfoBean payInfo;
    private List<ProductListBean> productList;

    public int getOrderId() {
        return orderId;
    }

    public TipsBean getTips() {
        return tips;
    }

    public String getTrend() {
        return trend;
    }

    public String getAfterSaleText() {
        return afterSaleText;
    }

    public String getAfterSaleUrl() {
        return afterSaleUrl;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public List<ButtonsBean.OrderCancerReasonsBean> getOrderCancerReasons() {
        return orderCancerReasons;
    }

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    public StatusBean getStatus() {
        return status;
    }

    public AddressBean getAddress() {
        return address;
    }

    public OrderRecordBean getOrderRecord() {
        return orderRecord;
    }

    public EinvoiceBean getEinvoice() {
        return einvoice;
    }

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    /**
     * Tips held as a list of plain strings; null when the data leaves them out.
     */
    public static class TipsBean implements Serializable {
        private List<String> redPacketTip;

        public List<String> getRedPacketTip() {
            return redPacketTip;
        }
    }

    /**
     * type is an int code with no named values here; OrderAttachmentAdapter reads only url.
     */
    public static class AttachmentBean implements Serializable {
        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * status is an int code kept beside a list of labels and a now string; this class gives the
     * code's values no names.
     */
    public static class StatusBean implements Serializable {
        private List<LabelBean> labels;
        private String now;
        private int status;
        private List<ServiceStaffsBean> serviceStaffs;

        public List<LabelBean> getLabels() {
            return labels;
        }

        public String getNow() {
            return now;
        }

        public int getStatus() {
            return status;
        }

        public List<ServiceStaffsBean> getServiceStaffs() {
            return serviceStaffs;
        }

        /**
         * type and timeOutType are int codes, and timeOut is a string, so any time arithmetic has
         * to parse it first.
         */
        public static class LabelBean implements Serializable {
            private int type;
            private String content;
            private int timeOutType;
            private String timeOut;

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public int getTimeOutType() {
                return timeOutType;
            }

            public String getTimeOut() {
                return timeOut;
            }
        }

        /**
         * jobNumber is an int, so it cannot keep leading zeros; avatar, duty and name are text.
         */
        public static class ServiceStaffsBean implements Serializable {
            private String avatar;
            private String duty;
            private int job;
            private int jobNumber;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getDuty() {
                return duty;
            }

            public int getJob() {
                return job;
            }

            public int getJobNumber() {
                return jobNumber;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * delivery is an int code that sits next to both a shop form and an express form; this class
     * does not decide which one applies, so either may be null.
     */
    public static class AddressBean implements Serializable {
        private int delivery;
        private ShopBean shop;
        private ExpressBean express;

        public int getDelivery() {
            return delivery;
        }

        public ShopBean getShop() {
            return shop;
        }

        public ExpressBean getExpress() {
            return express;
        }

        /**
         * Despite the simple name, this is not the same type as
         * NewMyOrderData.OrderDataBean.ShopBean; this one carries consignee, phone and an
         * AreaBean.
         */
        public static class ShopBean implements Serializable {
            private String consignee;
            private String phone;
            private AreaBean area;

            public String getConsignee() {
                return consignee;
            }

            public String getPhone() {
                return phone;
            }

            public AreaBean getArea() {
                return area;
            }

            /**
             * workTime is plain text, not a parsed time, and areaId is an int.
             */
            public static class AreaBean implements Serializable {
                private String areaName;
                private String areaAddress;
                private String workTime;
                private int areaId;

                public String getAreaName() {
                    return areaName;
                }

                public String getAreaAddress() {
                    return areaAddress;
                }

                public String getWorkTime() {
                    return workTime;
                }

                public int getAreaId() {
                    return areaId;
                }
            }
        }

        /**
         * The express form keeps the whole address in one string, while the shop form splits it
         * across AreaBean.
         */
        public static class ExpressBean implements Serializable {
            private String consignee;
            private String phone;
            private String address;

            public String getConsignee() {
                return consignee;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }
        }
    }

    /**
     * orderId here is a String, while NewOrderData.orderId is an int. The dates and the delivery
     * time are strings too, and only integral is a number.
     */
    public static class OrderRecordBean implements Serializable {
        private String orderId;
        private String orderDate;
        private String deliveryTime;
        private int integral;
        private String remark;
        private String pay;
        private String delivery;
        /**
         * paymentVoucher, paymentVoucherQr and qrCode are three separate strings; none is derived
         * from another here.
         */
        private String paymentVoucher;
        private String paymentVoucherQr;
        private String qrCode;
        private String repertory;
        private String hour3Icon;
        private String tradeDate;
        private String orderType;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public int getIntegral() {
            return integral;
        }

        public String getRemark() {
            return remark;
        }

        public String getPay() {
            return pay;
        }

        public String getDelivery() {
            return delivery;
        }

        public String getPaymentVoucher() {
            return paymentVoucher;
        }

        public String getPaymentVoucherQr() {
            return paymentVoucherQr;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getRepertory() {
            return repertory;
        }

        public String getHour3Icon() {
            return hour3Icon;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public String getOrderType() {
            return orderType;
        }

        public static class RedPacketBean implements Serializable {
            private String basketid;
            private String amount;
            private String giftId;

            public String getBasketid() {
                return basketid;
            }

            public String getAmount() {
                return amount;
            }

            public String getGiftId() {
                return giftId;
            }
        }
    }

    /**
     * openFlag is a primitive boolean, so it reads false when the data leaves it out; openLink and
     * the text fields are null in that case.
     */
    public static class EinvoiceBean implements Serializable {
        private String openLink;
        private boolean openFlag;
        private String invoiceTitle;
        private String content;
        private String buttonText;
        private String typeDes;
        private String description;

        public String getOpenLink() {
            return openLink;
        }

        public boolean isOpenFlag() {
            return openFlag;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getContent() {
            return content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getTypeDes() {
            return typeDes;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Each amount comes as a string paired with its own text field, such as discountPrice with
     * discountPriceText. totalPriceText, paidText, payDescription, subscription and expressFee
     * have no partner. Nothing here sums or parses them, so any total must be worked out from the
     * strings as given.
     */
    public static class PayInfoBean implements Serializable {
        private String totalPriceText;
        private String discountPrice;
        private String discountPriceText;
        private String integralDiscount;
        private String integralDiscountText;
        private String jiujiCoinDiscount;
        private String jiujiCoinDiscountText;
        private String recoverDiscount;
        private String recoverDiscountText;
        private String paidText;
        private String payDescription;
        private String subscription;
        private String expressFee;

        public String getTotalPriceText() {
            return totalPriceText;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getDiscountPriceText() {
            return discountPriceText;
        }

        public String getIntegralDiscount() {
            return integralDiscount;
        }

        public String getIntegralDiscountText() {
            return integralDiscountText;
        }

        public String getJiujiCoinDiscount() {
            return jiujiCoinDiscount;
        }

        public String getJiujiCoinDiscountText() {
            return jiujiCoinDiscountText;
        }

        public String getRecoverDiscount() {
            return recoverDiscount;
        }

        public String getRecoverDiscountText() {
            return recoverDiscountText;
        }

        public String getPaidText() {
            return paidText;
        }

        public String getPayDescription() {
            return payDescription;
        }

        public String getSubscription() {
            return subscription;
        }

        public String getExpressFee() {
            return expressFee;
        }
    }

    /**
     * Has the same five fields as NewMyOrderData.OrderDataBean.ProductsBean but is a separate
     * Serializable type, so MyOrderListAdapter cannot bind it directly.
     */
    public static class ProductListBean implements Serializable {
        private String image;
        private String name;
        private String spec;
        private String price;
        /**
         * count is an int while price is text, so multiplying them needs price parsed first.
         */
        private int count;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }
    }
}
