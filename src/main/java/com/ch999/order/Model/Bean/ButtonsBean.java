/*
 * Describes an order button as parsed: its text, colour, url and action string, plus an
 * ActionParamsBean holding the values that action reads. ButtonsBean and its nested parameter and
 * reason types are Serializable, but OrderExtraData is not. OrderExtraData is built in code from
 * an order's id, trade date and business, and cancel reasons can be added to it afterwards.
 */
package com.ch999.order.Model.Bean;

import java.io.Serializable;
import java.util.List;

/** A button of an order (pay, cancel, confirm …) with what its action needs. */
public class ButtonsBean implements Serializable {
    private String action;
    private ActionParamsBean actionParams;
    private String text;
    private String url;
    /**
     * OrderAllListItemAdapter passes this value to Color.parseColor, so it has to be in a form
     * that method accepts.
     */
    private String fontColor;

    public String getAction() {
        return action;
    }

    public ActionParamsBean getActionParams() {
        return actionParams;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getFontColor() {
        return fontColor;
    }

    /**
     * Fields missing from the parsed data keep Java defaults: null for the strings and the dialog,
     * and false for dialogFlag. Readers must check for these before use.
     */
    public static class ActionParamsBean implements Serializable {
        private String basketId;
        private String repairType;
        private String commentType;
        private String code;
        private String type;
        /**
         * The flag is stored apart from dialog, so the two can disagree; nothing here ties them
         * together.
         */
        private boolean dialogFlag;
        private com.ch999.jiujibase.model.DialogBean dialog;
        private String desc;
        private String title;
        private String path;
        private String link;
        private String imgUrl;
        private String subLabel;
        private String label;
        private String setupParams;

        public String getBasketId() {
            return basketId;
        }

        public String getRepairType() {
            return repairType;
        }

        public String getCommentType() {
            return commentType;
        }

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public boolean isDialogFlag() {
            return dialogFlag;
        }

        public com.ch999.jiujibase.model.DialogBean getDialog() {
            return dialog;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getPath() {
            return path;
        }

        public String getLink() {
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSubLabel() {
            return subLabel;
        }

        public String getLabel() {
            return label;
        }

        public String getSetupParams() {
            return setupParams;
        }
    }

    /**
     * The same label/value type backs NewOrderData's cancel reasons list, so that list can be
     * passed straight into setOrderCancerReasons.
     */
    public static class OrderCancerReasonsBean implements Serializable {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    /** The order a button acts on, as the list or the detail hands it over. */
    public static class OrderExtraData {
        private String orderId;
        private String tradeDate;
        private String business;
        /**
         * The only mutable field; the constructor fixes the other three.
         */
        private List<OrderCancerReasonsBean> orderCancerReasons;

        /**
         * The constructor does not take reasons; they stay null until setOrderCancerReasons is
         * called.
         */
        public OrderExtraData(String orderId, String tradeDate, String business) {
            this.orderId = orderId;
            this.tradeDate = tradeDate;
            this.business = business;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public String getBusiness() {
            return business;
        }

        public List<OrderCancerReasonsBean> getOrderCancerReasons() {
            return orderCancerReasons;
        }

        public void setOrderCancerReasons(List<OrderCancerReasonsBean> orderCancerReasons) {
            this.orderCancerReasons = orderCancerReasons;
        }
    }
}
