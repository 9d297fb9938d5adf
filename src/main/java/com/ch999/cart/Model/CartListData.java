/*
 * Models the cart list as a tree of Serializable beans: a cart list of CartBean groups and one
 * RecommendBean. Each CartBean has an id, an int checked value, an isGroup flag, a GroupTypeBean
 * header and two lists of the same ProductBean type, product and availableProduct. Each
 * ProductBean is one line keyed by basketId, with count limits, availability, check flags,
 * attached services with SKUs, packing choices and a CartInfoData.TuijianBean. The basketId and
 * the checked and defaultSelected flags match the fields CartCheckedStateData keeps in Realm, so
 * stored state can be joined to these lines by basketId.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CartListData implements Serializable {
    /**
     * Both fields are null until set. setCart keeps the given list itself, so later edits to that
     * list show through getCart.
     */
    private List<CartBean> cart;
    private RecommendBean recommend;

    public List<CartBean> getCart() {
        return cart;
    }

    public void setCart(List<CartBean> cart) {
        this.cart = cart;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    /**
     * One group of cart lines; id identifies the group, while each line inside has its own
     * basketId.
     */
    public static class CartBean implements Serializable {
        private String id;
        private boolean isGroup;
        /**
         * checked is an int here, while ProductBean.checked is a boolean. No value of it is given
         * a meaning in this code, so it can't be read as true or false without knowing what the
         * data sends.
         */
        private int checked;
        private GroupTypeBean groupType;
        /**
         * product and availableProduct are separate lists of the same ProductBean type. Nothing
         * here keeps them in step, and either may be null, so code walking both must check each.
         */
        private List<ProductBean> product;
        private List<ProductBean> availableProduct;
    
        public String getId() {
            return id;
        }
    
        public void setId(String id) {
            this.id = id;
        }
    
        /**
         * The field isGroup yields accessors named isIsGroup and setIsGroup, the same pattern
         * ProductBean and SkuBean use.
         */
        public boolean isIsGroup() {
            return isGroup;
        }
    
        public void setIsGroup(boolean isGroup) {
            this.isGroup = isGroup;
        }
    
        public int getChecked() {
            return checked;
        }
    
        public void setChecked(int checked) {
            this.checked = checked;
        }
    
        public GroupTypeBean getGroupType() {
            return groupType;
        }
    
        public void setGroupType(GroupTypeBean groupType) {
            this.groupType = groupType;
        }
    
        public List<ProductBean> getProduct() {
            return product;
        }
    
        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }
    
        public List<ProductBean> getAvailableProduct() {
            return availableProduct;
        }
    
        public void setAvailableProduct(List<ProductBean> availableProduct) {
            this.availableProduct = availableProduct;
        }

        /**
         * Header data for a group: a name, a text, a link string and clearFlag, whose getter uses
         * a get prefix instead of is.
         */
        public static class GroupTypeBean implements Serializable {
            private String name;
            private String text;
            private String link;
            private boolean clearFlag;
        
            public String getName() {
                return name;
            }
        
            public void setName(String name) {
                this.name = name;
            }
        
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
        
            public boolean getClearFlag() {
                return clearFlag;
            }
        
            public void setClearFlag(boolean clearFlag) {
                this.clearFlag = clearFlag;
            }
        }

        /**
         * One cart line. Besides its own fields, it can carry a list of services, one chosen
         * packing plus the packing choices, and a TuijianBean from CartInfoData.
         */
        public static class ProductBean implements Serializable {
            /**
             * basketId is the line's string key and the same key that CartCheckedStateData uses as
             * its Realm primary key.
             */
            private String basketId;
            /**
             * ppid and productId are separate ints, both 0 until set; ServiceBean carries a
             * productId and SkuBean a ppid of their own.
             */
            private int ppid;
            private int productId;
            private String name;
            private String spec;
            private String imagePath;
            /**
             * price is a string as received, so totals need it parsed, along with count, before
             * any arithmetic.
             */
            private String price;
            /**
             * setCount stores any int, including 0, negatives or a value above maxCount, so any
             * limit from maxCount must be applied by the code that changes count. maxCount is 0
             * until set.
             */
            private int count;
            private int maxCount;
            /**
             * sourceType is an int whose values carry no meaning in this code.
             */
            private int sourceType;
            /**
             * available is false until set. unavailableText is a separate string and may be null
             * even when available is false.
             */
            private boolean available;
            private String unavailableText;
            /**
             * checked and defaultSelected are the per-line flags also stored by basketId in
             * CartCheckedStateData. Setting them here changes only this bean, not the stored row.
             */
            private boolean checked;
            private boolean defaultSelected;
            private boolean showline;
            /**
             * Each line has its own groupId and isGroup, apart from the enclosing CartBean's id
             * and isGroup; nothing here checks that they agree.
             */
            private String groupId;
            private boolean isGroup;
            /**
             * service, like the other lists here, is stored and returned as the same object, and
             * is null until set.
             */
            private List<ServiceBean> service;
            /**
             * packing is one PackingBean and packingList a list of them. Nothing here ties packing
             * to an entry of packingList, and PackingBean does not override equals, so two of them
             * compare only by identity.
             */
            private PackingBean packing;
            private List<PackingBean> packingList;
            /**
             * tuijian has a getter but no setter, so no method shown here can set it, and it stays
             * null unless the field is filled some other way.
             */
            private CartInfoData.TuijianBean tuijian;

            public CartInfoData.TuijianBean getTuijian() {
                return tuijian;
            }

        
            public String getBasketId() {
                return basketId;
            }
        
            public void setBasketId(String basketId) {
                this.basketId = basketId;
            }
        
            public int getPpid() {
                return ppid;
            }
        
            public void setPpid(int ppid) {
                this.ppid = ppid;
            }
        
            public int getProductId() {
                return productId;
            }
        
            public void setProductId(int productId) {
                this.productId = productId;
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
        
            public int getMaxCount() {
                return maxCount;
            }
        
            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }
        
            public int getSourceType() {
                return sourceType;
            }
        
            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }
        
            public boolean isAvailable() {
                return available;
            }
        
            public void setAvailable(boolean available) {
                this.available = available;
            }
        
            public String getUnavailableText() {
                return unavailableText;
            }
        
            public void setUnavailableText(String unavailableText) {
                this.unavailableText = unavailableText;
            }
        
            public boolean isChecked() {
                return checked;
            }
        
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        
            public boolean isDefaultSelected() {
                return defaultSelected;
            }
        
            public void setDefaultSelected(boolean defaultSelected) {
                this.defaultSelected = defaultSelected;
            }
        
            public boolean isShowline() {
                return showline;
            }
        
            public void setShowline(boolean showline) {
                this.showline = showline;
            }
        
            public String getGroupId() {
                return groupId;
            }
        
            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }
        
            public boolean isIsGroup() {
                return isGroup;
            }
        
            public void setIsGroup(boolean isGroup) {
                this.isGroup = isGroup;
            }
        
            public List<ServiceBean> getService() {
                return service;
            }
        
            public void setService(List<ServiceBean> service) {
                this.service = service;
            }
        
            public PackingBean getPacking() {
                return packing;
            }
        
            public void setPacking(PackingBean packing) {
                this.packing = packing;
            }
        
            public List<PackingBean> getPackingList() {
                return packingList;
            }
        
            public void setPackingList(List<PackingBean> packingList) {
                this.packingList = packingList;
            }

            /**
             * A packing choice: a string id, a name, a price string, a bought flag and an optional
             * ContentBean with from, to and content texts.
             */
            public static class PackingBean implements Serializable {
                private String id;
                private String name;
                private String price;
                /**
                 * bought is false until set and is kept per PackingBean, independently of the
                 * line's checked flag.
                 */
                private boolean bought;
                private ContentBean content;
            
                public String getId() {
                    return id;
                }
            
                public void setId(String id) {
                    this.id = id;
                }
            
                public String getName() {
                    return name;
                }
            
                public void setName(String name) {
                    this.name = name;
                }
            
                public String getPrice() {
                    return price;
                }
            
                public void setPrice(String price) {
                    this.price = price;
                }
            
                public boolean isBought() {
                    return bought;
                }
            
                public void setBought(boolean bought) {
                    this.bought = bought;
                }
            
                public ContentBean getContent() {
                    return content;
                }
            
                public void setContent(ContentBean content) {
                    this.content = content;
                }

                /**
                 * Three plain strings, each null until set; nothing here checks their length or
                 * content.
                 */
                public static class ContentBean implements Serializable {
                    private String from;
                    private String to;
                    private String content;
                
                    public String getFrom() {
                        return from;
                    }
                
                    public void setFrom(String from) {
                        this.from = from;
                    }
                
                    public String getTo() {
                        return to;
                    }
                
                    public void setTo(String to) {
                        this.to = to;
                    }
                
                    public String getContent() {
                        return content;
                    }
                
                    public void setContent(String content) {
                        this.content = content;
                    }
                }
            }

            /**
             * A service attached to a line: a name, a productId and a list of SkuBean choices,
             * with the list null until set.
             */
            public static class ServiceBean implements Serializable {
                private String name;
                private int productId;
                private List<SkuBean> sku;
            
                public String getName() {
                    return name;
                }
            
                public void setName(String name) {
                    this.name = name;
                }
            
                public int getProductId() {
                    return productId;
                }
            
                public void setProductId(int productId) {
                    this.productId = productId;
                }
            
                public List<SkuBean> getSku() {
                    return sku;
                }
            
                public void setSku(List<SkuBean> sku) {
                    this.sku = sku;
                }

                /**
                 * One choice within a service: a ppid, a name, a price string and an isBought
                 * flag.
                 */
                public static class SkuBean implements Serializable {
                    private int ppid;
                    private String name;
                    private String price;
                    /**
                     * The field isBought yields accessors isIsBought and setIsBought; it is false
                     * until set.
                     */
                    private boolean isBought;
                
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
                
                    public String getPrice() {
                        return price;
                    }
                
                    public void setPrice(String price) {
                        this.price = price;
                    }
                
                    public boolean isIsBought() {
                        return isBought;
                    }
                
                    public void setIsBought(boolean isBought) {
                        this.isBought = isBought;
                    }
                }
            }
        }
    }

    /**
     * Recommendation data held beside the cart groups: a titleImage string and a list of ListBean
     * items.
     */
    public static class RecommendBean implements Serializable {
        private String titleImage;
        /**
         * list is null until set, and setList keeps the given list rather than a copy.
         */
        private List<ListBean> list;
    
        public String getTitleImage() {
            return titleImage;
        }
    
        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }
    
        public List<ListBean> getList() {
            return list;
        }
    
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One recommended item, with a ppid, name, imagePath and a price string; unlike a cart
         * line, it has no count or check state.
         */
        public static class ListBean implements Serializable {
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
