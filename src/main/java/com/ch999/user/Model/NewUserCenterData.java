/*
 * Describes the user-center page as one object tree: the user's profile with level, WeChat and
 * points blocks, a header background, a row of property counters, the menu rows and the header
 * banner. Every class exposes getters only, apart from MenuBean's expand flag, so values come in
 * through a reflective parser. Only the two branches that leave the page, UserBean and ItemsBean,
 * implement Serializable, together with everything they hold.
 */
package com.ch999.user.Model;

import com.ch999.jiujibase.data.HintTag;

import java.io.Serializable;
import java.util.List;

/**
 * User-center page data from member/index/v3 (also the bundled default JSON).
 */
public class NewUserCenterData {

    /**
     * Each nested object stays null unless it is filled, so a block missing from the answer gives
     * a null getter rather than an empty object.
     */
    private UserBean user;
    private String headBgImgBig;
    private List<PropertyBean> property;
    private List<MenuBean> menu;
    private HeadAdvertisingBean headAdvertising;

    public UserBean getUser() {
        return user;
    }

    public String getHeadBgImgBig() {
        return headBgImgBig;
    }

    public List<PropertyBean> getProperty() {
        return property;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public HeadAdvertisingBean getHeadAdvertising() {
        return headAdvertising;
    }

    /**
     * Travels to the settings screen as an intent extra, so it and its parts are Serializable.
     */
    public static class UserBean implements Serializable {
        private String avatar;
        /**
         * nickName and username are separate fields; this class does not decide which one a screen
         * shows.
         */
        private String nickName;
        private String username;
        private int userId;
        /**
         * LevelBean, WechatBean and IntegralBean must implement Serializable too, because writing
         * a UserBean whose field object is not serializable throws NotSerializableException.
         */
        private LevelBean level;
        private WechatBean wechat;
        private IntegralBean integral;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUsername() {
            return username;
        }

        public int getUserId() {
            return userId;
        }

        public LevelBean getLevel() {
            return level;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public IntegralBean getIntegral() {
            return integral;
        }

        public static class LevelBean implements Serializable {
            private String icon;
            private String levelIcon;
            private String name;
            /**
             * growthValue is text, not a number, so no arithmetic is done on it here.
             */
            private String growthValue;
            /**
             * Both url and link are kept; nothing here chooses between them.
             */
            private String url;
            private String link;

            public String getIcon() {
                return icon;
            }

            public String getLevelIcon() {
                return levelIcon;
            }

            public String getName() {
                return name;
            }

            public String getGrowthValue() {
                return growthValue;
            }

            public String getUrl() {
                return url;
            }

            public String getLink() {
                return link;
            }
        }

        public static class WechatBean implements Serializable {
            private String icon;
            private String text;
            /**
             * bind arrives with its own text and link; nothing here derives one from the other.
             */
            private boolean bind;
            private String link;

            public String getIcon() {
                return icon;
            }

            public String getText() {
                return text;
            }

            public boolean isBind() {
                return bind;
            }

            public String getLink() {
                return link;
            }
        }

        public static class IntegralBean implements Serializable {
            /**
             * total and receive are ints with separate display texts, and the texts are not built
             * from the numbers here.
             */
            private int total;
            private int receive;
            /**
             * img and link belong to this block, so the points area can have its own picture and
             * target.
             */
            private String img;
            private String totalText;
            private String receiveText;
            private String link;

            public int getTotal() {
                return total;
            }

            public int getReceive() {
                return receive;
            }

            public String getImg() {
                return img;
            }

            public String getTotalText() {
                return totalText;
            }

            public String getReceiveText() {
                return receiveText;
            }

            public String getLink() {
                return link;
            }
        }
    }

    /**
     * Not Serializable, unlike UserBean, so it cannot be put into an intent extra as it is.
     */
    public static class PropertyBean {
        private String title;
        /**
         * number is a String, not an int, so whatever text the answer gives is kept unchanged.
         */
        private String number;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * One menu row; type 1 is a function grid, 2 a single ad, 3 two ads side by side.
     */
    public static class MenuBean {
        private int type;
        private String title;
        private String moreText;
        private String moreLink;
        private String subjectMorePic;
        /**
         * The only mutable field in the tree. It defaults to false and is changed locally, so a
         * fresh load starts every row with expand false.
         */
        private boolean expand;
        /**
         * Both lists exist on every row, and either is null when the answer omits it.
         */
        private List<AdvertisementBean> advertisement;
        /**
         * Holds the grid entries; each entry carries its own link, badge and optional hint tag.
         */
        private List<ItemBean> item;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getMoreText() {
            return moreText;
        }

        public String getMoreLink() {
            return moreLink;
        }

        public String getSubjectMorePic() {
            return subjectMorePic;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public List<AdvertisementBean> getAdvertisement() {
            return advertisement;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class AdvertisementBean {
            private String imagePath;
            private String link;

            public String getImagePath() {
                return imagePath;
            }

            public String getLink() {
                return link;
            }
        }

        public static class ItemBean {
            private String imagePath;
            private String title;
            private String link;
            /**
             * count is text while badge is an int, so the two are independent values.
             */
            private String count;
            private String description;
            private int badge;
            private BadgeColorBean badgeColor;
            /**
             * HintTag comes from the shared base data package.
             */
            private HintTag hintTag;

            public String getImagePath() {
                return imagePath;
            }

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public String getCount() {
                return count;
            }

            public String getDescription() {
                return description;
            }

            public int getBadge() {
                return badge;
            }

            public BadgeColorBean getBadgeColor() {
                return badgeColor;
            }

            public HintTag getHintTag() {
                return hintTag;
            }

            /**
             * Colours as "#RRGGBB" strings for the badge text, border and fill.
             */
            public static class BadgeColorBean {
                private String text;
                private String border;
                private String background;

                public String getText() {
                    return text;
                }

                public String getBorder() {
                    return border;
                }

                public String getBackground() {
                    return background;
                }
            }
        }
    }

    public static class HeadAdvertisingBean {
        private String backgroundImg;
        /**
         * Null, not an empty list, when the answer has no items.
         */
        private List<ItemsBean> items;

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One banner page; passed to its fragment through the arguments bundle.
         */
        public static class ItemsBean implements Serializable {
            /**
             * image, desImg and link are plain strings; desImg sits beside the desAttribute text.
             */
            private String image;
            private String desImg;
            private String link;
            /**
             * Title and description share one AttributeBean type, each pairing text with a colour
             * string.
             */
            private AttributeBean titleAttribute;
            private AttributeBean desAttribute;

            public String getImage() {
                return image;
            }

            public String getDesImg() {
                return desImg;
            }

            public String getLink() {
                return link;
            }

            public AttributeBean getTitleAttribute() {
                return titleAttribute;
            }

            public AttributeBean getDesAttribute() {
                return desAttribute;
            }

            /**
             * Must be Serializable too, since ItemsBean holds two of them and is written whole
             * into a bundle.
             */
            public static class AttributeBean implements Serializable {
                private String content;
                private String color;

                public String getContent() {
                    return content;
                }

                public String getColor() {
                    return color;
                }
            }
        }
    }
}
