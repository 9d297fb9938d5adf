/*
 * Groups a product's detail-tab data: a URL for the introduction, a list of titled parameter
 * sections whose ArgumentsBean rows are key/value pairs with an optional link, and a list of
 * after-sale blocks. An AfterServiceBean carries a numeric type, a title, text, an optional
 * InfoBean describing a station (name, distance, phone, id and a link to more stations) and its
 * own key/value rows. All fields stay null, 0 or false unless filled in another way, so any list
 * or the info object may be absent.
 */
package com.ch999.product.Data;

import java.util.List;

/** A product's introduction page, parameter table and after-sale blocks. */
public class ProductDetailDetailEntity {
    private String introductionUrl;
    private List<ParamsBean> params;
    private List<AfterServiceBean> afterService;

    public String getIntroductionUrl() {
        return introductionUrl;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public List<AfterServiceBean> getAfterService() {
        return afterService;
    }

    public static class ParamsBean {
        private String title;
        private List<ArgumentsBean> arguments;

        public String getTitle() {
            return title;
        }

        public List<ArgumentsBean> getArguments() {
            return arguments;
        }

        public static class ArgumentsBean {
            private String key;
            private String value;
            private String link;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public String getLink() {
                return link;
            }
        }
    }

    public static class AfterServiceBean {
        private int type;
        private String title;
        private String text;
        private InfoBean info;
        private List<ArgumentsBeanX> arguments;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<ArgumentsBeanX> getArguments() {
            return arguments;
        }

        public static class InfoBean {
            private String name;
            /**
             * Kept as text, not a number, so it can be shown as given but cannot be compared or
             * sorted without parsing it first.
             */
            private String distance;
            private String phone;
            private int id;
            private String moreStationLink;

            public String getName() {
                return name;
            }

            public String getDistance() {
                return distance;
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
        }

        /**
         * Has the same key, value and link fields as ArgumentsBean but is a separate type, so a
         * list of one cannot be passed where a list of the other is expected.
         */
        public static class ArgumentsBeanX {
            private String key;
            private String value;
            private String link;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
