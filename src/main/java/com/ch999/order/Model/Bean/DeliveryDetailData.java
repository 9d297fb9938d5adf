/*
 * Models delivery tracking as two parsed lists: logistics, where each labelled stage holds its Log
 * entries, and links, each with an icon, a label, a type and a phone, an order number or a link. A
 * Log may carry a LogisticsDetailLink with a company and a tracking number. Any list or nested
 * object is null when the data leaves it out.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** The logistics of an order: its stations with their logs, and the links to call or copy. */
public class DeliveryDetailData {
    private List<OrderLogistics> logistics;
    private List<Link> links;

    public List<OrderLogistics> getLogistics() {
        return logistics;
    }

    public List<Link> getLinks() {
        return links;
    }

    public static class OrderLogistics {
        private String label;
        private List<Log> logs;

        public String getLabel() {
            return label;
        }

        public List<Log> getLogs() {
            return logs;
        }
    }

    /**
     * Each Link carries a phone, an order number and a link side by side; type is a plain string,
     * and nothing here chooses among the three.
     */
    public static class Link {
        private String icon;
        private String label;
        private String type;
        private String phone;
        private String orderNo;
        private String link;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public String getPhone() {
            return phone;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getLink() {
            return link;
        }
    }

    public static class Log {
        private String label;
        private String time;
        private LogisticsDetailLink logisticsDetailLink;

        public String getLabel() {
            return label;
        }

        public String getTime() {
            return time;
        }

        public LogisticsDetailLink getLogisticsDetailLink() {
            return logisticsDetailLink;
        }

        /**
         * Nested inside Log, so code elsewhere refers to it as Log.LogisticsDetailLink.
         */
        public static class LogisticsDetailLink {
            private String company;
            private String logisticsNo;

            public String getCompany() {
                return company;
            }

            public String getLogisticsNo() {
                return logisticsNo;
            }
        }
    }
}
