/*
 * Mirrors the club page reply as a tree of plain holders: each block of the page has a field here,
 * and each repeated block is a list of a nested class. Every field has a getter and a setter, and
 * nothing is computed or checked, so unset fields read null, 0 or false. Setters keep the objects
 * they are given and getters return them as held, so a list changed through a getter changes the
 * bean. The blocks line up with the row types listed for VipShowBean, and a row holds one of them
 * as its object.
 */
package com.ch999.user.Model;

import java.util.List;

/** The VIP club page (vipClub/index/v3): the member, points, menus, adverts, exchange goods, sales and privileges. */
public class VipClubBean {
    private UserInfoBean userInfo;
    private String growUp;
    private String backGroundPic;
    /**
     * integralLink, privilegeLink and saleLink are page-wide links for the points, privilege and
     * sale blocks. They are kept apart from the per-item targets inside those blocks, such as
     * PointInfoBean.link, PrivilegeBean.url and ProductBean.link.
     */
    private String integralLink;
    private String privilegeLink;
    private String saleLink;
    /**
     * This field is a PointInfoBean, but PointInfoBean has its own String field also named
     * pointInfo. So getPointInfo returns an object at this level and text one level down.
     */
    private PointInfoBean pointInfo;
    /**
     * A block missing from the reply leaves its list null rather than empty, so callers check for
     * null before looping over menu, ad, sales or privilege.
     */
    private List<MenuBean> menu;
    private List<AdvertisementBean> ad;
    /**
     * A single object rather than a list: it wraps the goods list together with its own time
     * window and link.
     */
    private ExchangeGoods exchangeGoods;
    /**
     * Each SaleBean in this list names one kind of sale and carries its own product list, giving
     * two levels to walk.
     */
    private List<SaleBean> sales;
    private List<PrivilegeBean> privilege;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getGrowUp() {
        return growUp;
    }

    public void setGrowUp(String growUp) {
        this.growUp = growUp;
    }

    public String getBackGroundPic() {
        return backGroundPic;
    }

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public String getIntegralLink() {
        return integralLink;
    }

    public void setIntegralLink(String integralLink) {
        this.integralLink = integralLink;
    }

    public String getPrivilegeLink() {
        return privilegeLink;
    }

    public void setPrivilegeLink(String privilegeLink) {
        this.privilegeLink = privilegeLink;
    }

    public String getSaleLink() {
        return saleLink;
    }

    public void setSaleLink(String saleLink) {
        this.saleLink = saleLink;
    }

    public PointInfoBean getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PointInfoBean pointInfo) {
        this.pointInfo = pointInfo;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public List<AdvertisementBean> getAd() {
        return ad;
    }

    public void setAd(List<AdvertisementBean> ad) {
        this.ad = ad;
    }

    public ExchangeGoods getExchangeGoods() {
        return exchangeGoods;
    }

    public void setExchangeGoods(ExchangeGoods exchangeGoods) {
        this.exchangeGoods = exchangeGoods;
    }

    public List<SaleBean> getSales() {
        return sales;
    }

    public void setSales(List<SaleBean> sales) {
        this.sales = sales;
    }

    public List<PrivilegeBean> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<PrivilegeBean> privilege) {
        this.privilege = privilege;
    }

    /**
     * Holds the member's face, names and level. username is spelled with a lower-case n here,
     * unlike userName in UserMyInfoData, so the two models expect different keys.
     */
    public static class UserInfoBean {
        private String avatar;
        private String nickName;
        private String username;
        /**
         * Points to a VipLevelBean, which holds both the current level and the next one.
         */
        private VipLevelBean level;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public VipLevelBean getLevel() {
            return level;
        }

        public void setLevel(VipLevelBean level) {
            this.level = level;
        }
    }

    /**
     * Keeps the current and the next level side by side. name and levelName are separate fields,
     * and nothing in this class ties one to the other.
     */
    public static class VipLevelBean {
        private String name;
        private String icon;
        private String link;
        /**
         * growthValue and nextLevelGrowthValue are independent ints that both read 0 when unset.
         * Neither is derived from the other here, so a reply without a next value shows 0 for it.
         */
        private int growthValue;
        private int nextLevelGrowthValue;
        private String levelName;
        private String nextLevelName;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getGrowthValue() {
            return growthValue;
        }

        public void setGrowthValue(int growthValue) {
            this.growthValue = growthValue;
        }

        public int getNextLevelGrowthValue() {
            return nextLevelGrowthValue;
        }

        public void setNextLevelGrowthValue(int nextLevelGrowthValue) {
            this.nextLevelGrowthValue = nextLevelGrowthValue;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getNextLevelName() {
            return nextLevelName;
        }

        public void setNextLevelName(String nextLevelName) {
            this.nextLevelName = nextLevelName;
        }
    }

    /**
     * oldPoints and newPoints are separate ints, and no total is kept. pointInfo is descriptive
     * text, and link is this block's own target.
     */
    public static class PointInfoBean {
        private int oldPoints;
        private int newPoints;
        private String pointInfo;
        private String link;

        public int getOldPoints() {
            return oldPoints;
        }

        public void setOldPoints(int oldPoints) {
            this.oldPoints = oldPoints;
        }

        public int getNewPoints() {
            return newPoints;
        }

        public void setNewPoints(int newPoints) {
            this.newPoints = newPoints;
        }

        public String getPointInfo() {
            return pointInfo;
        }

        public void setPointInfo(String pointInfo) {
            this.pointInfo = pointInfo;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * One menu entry. num is an int and numInfo a String, held separately, and nothing here keeps
     * the two in agreement.
     */
    public static class MenuBean {
        private String icon;
        private String title;
        private String link;
        private String description;
        private int num;
        private String numInfo;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getNumInfo() {
            return numInfo;
        }

        public void setNumInfo(String numInfo) {
            this.numInfo = numInfo;
        }
    }

    /**
     * An advert is only an image and the link it leads to.
     */
    public static class AdvertisementBean {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * startTime and endTime are Strings kept in whatever form the reply gives, so they must be
     * parsed before any comparison with a clock. list holds the goods on offer.
     */
    public static class ExchangeGoods {
        private String startTime;
        private String endTime;
        private String link;
        private List<GoodsBean> list;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<GoodsBean> getList() {
            return list;
        }

        public void setList(List<GoodsBean> list) {
            this.list = list;
        }
    }

    /**
     * point is an int but price is a String, so price must be parsed before any arithmetic and may
     * hold text that is not a number.
     */
    public static class GoodsBean {
        private String name;
        private int point;
        private String price;
        private String imagePath;
        private String link;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * typeName labels one sale group, and product holds that group's items.
     */
    public static class SaleBean {
        private String typeName;
        private List<ProductBean> product;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }
    }

    /**
     * Pairs an int point with a String price, as GoodsBean does, and adds surplusCount. That int
     * reads 0 both when none remain and when the value was never set.
     */
    public static class ProductBean {
        private String pic;
        private String name;
        private int point;
        private String price;
        private int surplusCount;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * The target is named url here rather than link as in the other blocks. haveFlag is false
     * until it is set, so an unset flag reads the same as an explicit false.
     */
    public static class PrivilegeBean {
        private String icon;
        private String name;
        private String url;
        private String introduce;
        private boolean haveFlag;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public boolean isHaveFlag() {
            return haveFlag;
        }

        public void setHaveFlag(boolean haveFlag) {
            this.haveFlag = haveFlag;
        }
    }

    /**
     * Growth display data: a background image, a tips text, a name, two colour strings, the user's
     * value and a list of LevelGrowUpBean entries. The colours are kept as Strings in the reply's
     * own form.
     */
    public static class GrowUpBean {
        private String bgImg;
        private String toNextTips;
        private String name;
        private String currentColor;
        private String defaultColor;
        /**
         * A single int for the user; each LevelGrowUpBean entry has its own value, and this class
         * does not compare them.
         */
        private int value;
        private List<LevelGrowUpBean> levelGrowUp;

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getToNextTips() {
            return toNextTips;
        }

        public void setToNextTips(String toNextTips) {
            this.toNextTips = toNextTips;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCurrentColor() {
            return currentColor;
        }

        public void setCurrentColor(String currentColor) {
            this.currentColor = currentColor;
        }

        public String getDefaultColor() {
            return defaultColor;
        }

        public void setDefaultColor(String defaultColor) {
            this.defaultColor = defaultColor;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public List<LevelGrowUpBean> getLevelGrowUp() {
            return levelGrowUp;
        }

        public void setLevelGrowUp(List<LevelGrowUpBean> levelGrowUp) {
            this.levelGrowUp = levelGrowUp;
        }
    }

    /**
     * One entry of levelGrowUp, with a value, an icon and a name; value reads 0 when unset.
     */
    public static class LevelGrowUpBean {
        private int value;
        private String icon;
        private String name;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A number with a name and a link; the number is an int that reads 0 when unset.
     */
    public static class PropertyBean {
        private int number;
        private String name;
        private String link;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * A username and content text pair, with nothing derived from either.
     */
    public static class WishBean {
        private String username;
        private String content;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * couponLink is one link for the whole area, kept separate from the coupons in the list.
     */
    public static class CouponAreaBean {
        private String couponLink;
        private List<CouponBean> coupon;

        public String getCouponLink() {
            return couponLink;
        }

        public void setCouponLink(String couponLink) {
            this.couponLink = couponLink;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }
    }

    /**
     * price is a String and needPoint an int, as in the goods classes. type is a plain int whose
     * values this class does not check.
     */
    public static class CouponBean {
        private String price;
        private String description;
        private int needPoint;
        private int type;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getNeedPoint() {
            return needPoint;
        }

        public void setNeedPoint(int needPoint) {
            this.needPoint = needPoint;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
