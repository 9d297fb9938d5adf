/*
 * A plain data holder for the cashier. The top level carries the two sums and the wallet's coin
 * and balance as two AmountBean values, and payment lists the methods, each of which may carry an
 * OptionBean with its ItemBean periods. Every member is a private field with a matching getter and
 * setter and no logic, so the object is filled and read only through these accessors. All amounts
 * are Strings, so any arithmetic on them needs parsing first. An unset object or list reads as
 * null, an unset boolean as false and an unset int as 0.
 */
package com.ch999.payment.Model.bean;

import java.util.List;

/**
 * The cashier's page for one order: the amount left to pay after coin and balance, the wallet's coin
 * and balance (total and the part used), and the pay methods with their instalment options.
 */
public class PaymentDetailData {
    /**
     * The class only stores this flag and no other field depends on it, so what it changes rests
     * with whoever reads isException.
     */
    private boolean exception;
    private String totalPrice;
    /**
     * Kept beside totalPrice as its own String; nothing here relates the two, so neither is
     * derived from the other.
     */
    private String originTotalPrice;
    /**
     * coin and balance share the AmountBean type, so total and used mean the same for both.
     */
    private AmountBean coin;
    private AmountBean balance;
    /**
     * getPayment and setPayment pass the list reference itself, not a copy, so a change made
     * through one holder is seen by every other.
     */
    private List<PaymentBean> payment;

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOriginTotalPrice() {
        return originTotalPrice;
    }

    public void setOriginTotalPrice(String originTotalPrice) {
        this.originTotalPrice = originTotalPrice;
    }

    public AmountBean getCoin() {
        return coin;
    }

    public void setCoin(AmountBean coin) {
        this.coin = coin;
    }

    public AmountBean getBalance() {
        return balance;
    }

    public void setBalance(AmountBean balance) {
        this.balance = balance;
    }

    public List<PaymentBean> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentBean> payment) {
        this.payment = payment;
    }

    /** What the wallet holds and how much of it this payment uses. */
    public static class AmountBean {
        private String total;
        /**
         * Both are Strings and nothing compares them, so a used value above total is stored as
         * given.
         */
        private String used;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getUsed() {
            return used;
        }

        public void setUsed(String used) {
            this.used = used;
        }
    }

    public static class PaymentBean {
        private int id;
        private String name;
        private boolean support;
        /**
         * Each method's selected flag is independent; nothing here keeps only one method in the
         * list selected, so choosing one means clearing the others.
         */
        private boolean selected;
        private String payUrl;
        /**
         * Left null when the method carries no options data, so it needs a null check before its
         * periods are read.
         */
        private OptionBean option;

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

        public boolean isSupport() {
            return support;
        }

        public void setSupport(boolean support) {
            this.support = support;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public OptionBean getOption() {
            return option;
        }

        public void setOption(OptionBean option) {
            this.option = option;
        }

        /** The instalment choices of a method (Huabei, credit card): a title, hints and the periods. */
        public static class OptionBean {
            private String title;
            private String tips;
            private String tips2;
            private List<ItemBean> item;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getTips2() {
                return tips2;
            }

            public void setTips2(String tips2) {
                this.tips2 = tips2;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public void setItem(List<ItemBean> item) {
                this.item = item;
            }

            /** One period: its id is the number of months. */
            public static class ItemBean {
                private int id;
                private String title;
                private String description;
                private String tips;
                /**
                 * As with methods, a period's selected flag stands alone; nothing enforces a
                 * single selected period within item.
                 */
                private boolean selected;
                private boolean freeRate;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getTips() {
                    return tips;
                }

                public void setTips(String tips) {
                    this.tips = tips;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public boolean isFreeRate() {
                    return freeRate;
                }

                public void setFreeRate(boolean freeRate) {
                    this.freeRate = freeRate;
                }
            }
        }
    }
}
