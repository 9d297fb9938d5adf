/*
 * Holds one product's spec-selection data as a tree of beans that only store and return values.
 * The top level carries a ppid, an image path, price text and a config, and then five lists. Sku
 * groups hold options that each name their own ppid and carry selected and enable flags. Service
 * entries hold priced items of a separate SkuBean type, packages hold pictures and goods, and
 * relation options are shaped like sku options but have no diy. Every nested class is static and
 * Serializable, so the whole tree can go through Java serialization together, provided each list
 * stored in a field is serializable too.
 */
package com.ch999.cart.Model;

import java.io.Serializable;
import java.util.List;

/** Bean of the cart part's server data, as the code reads it. */
public class CartProductSpecData implements Serializable {
    /**
     * Starts at 0 until set. It is a separate value from the ppid that each sku option, relation
     * option, service item or package good carries.
     */
    private int ppid;
    private String imagePath;
    /**
     * Kept as text, unlike the double price of a service item, so code that compares or sums the
     * two must convert one of them.
     */
    private String price;
    private String config;
    private String selectedSpec;
    private List<String> showKeys;
    private List<String> pictures;
    /**
     * Null until set. The getter hands back this very list rather than a copy, so a caller that
     * edits the returned list or its options changes this bean's state.
     */
    private List<SkuBean> sku;
    private List<JiujiServiceBean> jiujiService;
    private List<PackagesListBean> packagesList;
    private List<RelationBean> relation;

    public int getPpid() {
        return ppid;
    }

    public void setPpid(int ppid) {
        this.ppid = ppid;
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

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getSelectedSpec() {
        return selectedSpec;
    }

    public void setSelectedSpec(String selectedSpec) {
        this.selectedSpec = selectedSpec;
    }

    public List<String> getShowKeys() {
        return showKeys;
    }

    public void setShowKeys(List<String> showKeys) {
        this.showKeys = showKeys;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    public void setSku(List<SkuBean> sku) {
        this.sku = sku;
    }

    public List<JiujiServiceBean> getJiujiService() {
        return jiujiService;
    }

    public void setJiujiService(List<JiujiServiceBean> jiujiService) {
        this.jiujiService = jiujiService;
    }

    public List<PackagesListBean> getPackagesList() {
        return packagesList;
    }

    public void setPackagesList(List<PackagesListBean> packagesList) {
        this.packagesList = packagesList;
    }

    public List<RelationBean> getRelation() {
        return relation;
    }

    public void setRelation(List<RelationBean> relation) {
        this.relation = relation;
    }

    /**
     * One titled group of options. Here and at the top level, SkuBean means this type, but inside
     * JiujiServiceBean the name refers to that class's own nested SkuBean.
     */
    public static class SkuBean implements Serializable {
        private String title;
        private List<ListBean> list;
    
        public String getTitle() {
            return title;
        }
    
        public void setTitle(String title) {
            this.title = title;
        }
    
        public List<ListBean> getList() {
            return list;
        }
    
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One option: value text, the ppid it points to, a diy string and two independent flags.
         * Nothing here keeps a single option selected per group, and nothing stops an option with
         * enable false from also being marked selected.
         */
        public static class ListBean implements Serializable {
            private String value;
            private int ppid;
            private String diy;
            private boolean selected;
            private boolean enable;
        
            public String getValue() {
                return value;
            }
        
            public void setValue(String value) {
                this.value = value;
            }
        
            public int getPpid() {
                return ppid;
            }
        
            public void setPpid(int ppid) {
                this.ppid = ppid;
            }
        
            public String getDiy() {
                return diy;
            }
        
            public void setDiy(String diy) {
                this.diy = diy;
            }
        
            public boolean isSelected() {
                return selected;
            }
        
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        
            public boolean isEnable() {
                return enable;
            }
        
            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }
    }

    /**
     * A service entry with name, icon, title and link, plus its own items. Its sku field resolves
     * to the nested SkuBean below, because a member class shadows an outer class of the same name.
     */
    public static class JiujiServiceBean implements Serializable {
        private String name;
        private String icon;
        private String serviceTitle;
        private String serviceLink;
        private List<SkuBean> sku;
    
        public String getName() {
            return name;
        }
    
        public void setName(String name) {
            this.name = name;
        }
    
        public String getIcon() {
            return icon;
        }
    
        public void setIcon(String icon) {
            this.icon = icon;
        }
    
        public String getServiceTitle() {
            return serviceTitle;
        }
    
        public void setServiceTitle(String serviceTitle) {
            this.serviceTitle = serviceTitle;
        }
    
        public String getServiceLink() {
            return serviceLink;
        }
    
        public void setServiceLink(String serviceLink) {
            this.serviceLink = serviceLink;
        }
    
        public List<SkuBean> getSku() {
            return sku;
        }
    
        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }

        /**
         * A priced service item whose price is a double that defaults to 0.0 when unset, so a zero
         * here cannot by itself tell a free item from one that was never filled in.
         */
        public static class SkuBean implements Serializable {
            private int ppid;
            private String name;
            private double price;
            private String config;
            /**
             * The accessors are isIsBought and setIsBought, so by JavaBeans naming the property is
             * isBought. Renaming the field alone leaves those names unchanged.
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
        
            public double getPrice() {
                return price;
            }
        
            public void setPrice(double price) {
                this.price = price;
            }
        
            public String getConfig() {
                return config;
            }
        
            public void setConfig(String config) {
                this.config = config;
            }
        
            public boolean isIsBought() {
                return isBought;
            }
        
            public void setIsBought(boolean isBought) {
                this.isBought = isBought;
            }
        }
    }

    /**
     * A package entry: an id, a name, price text, a list of picture paths and the goods it
     * bundles, each good reduced to a ppid and a name.
     */
    public static class PackagesListBean implements Serializable {
        private int id;
        private String name;
        private String price;
        private List<String> packagePicList;
        private List<GoodsListBean> goodsList;
    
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
    
        public String getPrice() {
            return price;
        }
    
        public void setPrice(String price) {
            this.price = price;
        }
    
        public List<String> getPackagePicList() {
            return packagePicList;
        }
    
        public void setPackagePicList(List<String> packagePicList) {
            this.packagePicList = packagePicList;
        }
    
        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }
    
        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public static class GoodsListBean implements Serializable {
            private int ppid;
            private String name;
        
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
        }
    }

    /**
     * Has the same fields as a sku option except diy, yet is a distinct class. A relation entry
     * therefore cannot be passed where a SkuBean.ListBean is expected unless its values are copied
     * across.
     */
    public static class RelationBean implements Serializable {
        private String value;
        private int ppid;
        private boolean selected;
        private boolean enable;
    
        public String getValue() {
            return value;
        }
    
        public void setValue(String value) {
            this.value = value;
        }
    
        public int getPpid() {
            return ppid;
        }
    
        public void setPpid(int ppid) {
            this.ppid = ppid;
        }
    
        public boolean isSelected() {
            return selected;
        }
    
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    
        public boolean isEnable() {
            return enable;
        }
    
        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
