/*
 * Holds the pay-state reply for an order: an int payState, a hint, lines of order info, a detail
 * link, recommendations, regimental info, and share settings with a shareActionOpen flag. The
 * RecommendBean defined here is also the type of CommitOrderRequestEntity's recommend field, so
 * both replies share one shape for recommendations. Every nested class is static and Serializable,
 * so the whole tree can pass through Java serialization as long as the lists stored in it are
 * serializable too.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class OrderPayStateEntity implements Serializable {
    /**
     * An int that defaults to 0 when never set. Nothing in this class maps its values to states,
     * so the meaning of each number lives with the code that reads it.
     */
    private int payState;
    private String hint;
    /**
     * Each string is one line of order info. The getter returns the stored list itself, so changes
     * made through it change this bean.
     */
    private List<String> orderInfo;
    private String orderDetailUrl;
    private RecommendBean recommend;
    private RegimentalInfo regimentalInfo;
    /**
     * shareActionOpen and shareActionParams are independent. The params may be null even when the
     * flag is true, and they may be filled in while the flag is false.
     */
    private boolean shareActionOpen;
    private ShareActionParams shareActionParams;

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<String> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(List<String> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    public RegimentalInfo getRegimentalInfo() {
        return regimentalInfo;
    }

    public void setRegimentalInfo(RegimentalInfo regimentalInfo) {
        this.regimentalInfo = regimentalInfo;
    }

    public boolean isShareActionOpen() {
        return shareActionOpen;
    }

    public void setShareActionOpen(boolean shareActionOpen) {
        this.shareActionOpen = shareActionOpen;
    }

    public ShareActionParams getShareActionParams() {
        return shareActionParams;
    }

    public void setShareActionParams(ShareActionParams shareActionParams) {
        this.shareActionParams = shareActionParams;
    }

    /**
     * A title image plus named groups of products, each product carrying a ppid, name, image path
     * and price text.
     */
    public static class RecommendBean implements Serializable {
        private String titleImage;
        /**
         * Declared as java.util.ArrayList rather than List. A caller of the setter must pass an
         * ArrayList, and a plain List from elsewhere has to be copied into one first.
         */
        private java.util.ArrayList<ListBean> list;
    
        public String getTitleImage() {
            return titleImage;
        }
    
        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }
    
        public java.util.ArrayList<ListBean> getList() {
            return list;
        }
    
        public void setList(java.util.ArrayList<ListBean> list) {
            this.list = list;
        }

        /**
         * A named group of recommended products. Its sku list stays null when it was never set.
         */
        public static class ListBean implements Serializable {
            private String name;
            private List<SkuBean> sku;
        
            public String getName() {
                return name;
            }
        
            public void setName(String name) {
                this.name = name;
            }
        
            public List<SkuBean> getSku() {
                return sku;
            }
        
            public void setSku(List<SkuBean> sku) {
                this.sku = sku;
            }

            /**
             * A recommended product. This SkuBean is a separate type from both SkuBean classes in
             * CartProductSpecData, so instances cannot be passed between them without copying
             * fields.
             */
            public static class SkuBean implements Serializable {
                private int ppid;
                private String name;
                private String imagePath;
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
            }
        }
    }

    /**
     * Regimental data: a flag, one button and a hot list of products. The accessors are
     * isIsRegimental and setIsRegimental, so by JavaBeans naming the property is isRegimental.
     */
    public static class RegimentalInfo implements Serializable {
        private boolean isRegimental;
        private ButtonBean button;
        /**
         * Null until set. Each entry keeps both price and raPrice as strings, so any difference
         * between them must be computed after parsing.
         */
        private List<HotListBean> hotList;
    
        public boolean isIsRegimental() {
            return isRegimental;
        }
    
        public void setIsRegimental(boolean isRegimental) {
            this.isRegimental = isRegimental;
        }
    
        public ButtonBean getButton() {
            return button;
        }
    
        public void setButton(ButtonBean button) {
            this.button = button;
        }
    
        public List<HotListBean> getHotList() {
            return hotList;
        }
    
        public void setHotList(List<HotListBean> hotList) {
            this.hotList = hotList;
        }

        /**
         * A single button's text and link, both null until set, so a reader must handle a button
         * object that is present but empty.
         */
        public static class ButtonBean implements Serializable {
            private String text;
            private String link;
        
            public String getText() {
                return text;
            }
        
            public void setText(String text) {
                this.text = text;
            }
        
            public String getLink() {
                return link;
            }
        
            public void setLink(String link) {
                this.link = link;
            }
        }

        public static class HotListBean implements Serializable {
            private String productName;
            private String imagePath;
            private String price;
            private String raPrice;
            private String link;
        
            public String getProductName() {
                return productName;
            }
        
            public void setProductName(String productName) {
                this.productName = productName;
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
        
            public String getRaPrice() {
                return raPrice;
            }
        
            public void setRaPrice(String raPrice) {
                this.raPrice = raPrice;
            }
        
            public String getLink() {
                return link;
            }
        
            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Share settings held as eight strings, with setupParams kept as a single string. Nothing here
     * splits, parses or checks any of them, so an unset field simply reads as null.
     */
    public static class ShareActionParams implements Serializable {
        private String title;
        private String desc;
        private String path;
        private String link;
        private String imgUrl;
        private String subLabel;
        private String label;
        private String setupParams;
    
        public String getTitle() {
            return title;
        }
    
        public void setTitle(String title) {
            this.title = title;
        }
    
        public String getDesc() {
            return desc;
        }
    
        public void setDesc(String desc) {
            this.desc = desc;
        }
    
        public String getPath() {
            return path;
        }
    
        public void setPath(String path) {
            this.path = path;
        }
    
        public String getLink() {
            return link;
        }
    
        public void setLink(String link) {
            this.link = link;
        }
    
        public String getImgUrl() {
            return imgUrl;
        }
    
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    
        public String getSubLabel() {
            return subLabel;
        }
    
        public void setSubLabel(String subLabel) {
            this.subLabel = subLabel;
        }
    
        public String getLabel() {
            return label;
        }
    
        public void setLabel(String label) {
            this.label = label;
        }
    
        public String getSetupParams() {
            return setupParams;
        }
    
        public void setSetupParams(String setupParams) {
            this.setupParams = setupParams;
        }
    }
}
