/*
 * Holds the fixed part of a product detail as a tree of plain beans: the outer class keeps the
 * scalar fields and one nested bean per section, such as video, purchase records, parameter rows,
 * comments, rank, rent and questions. ProTagBean is the only class here with a no-argument
 * constructor and setters. Every other field has only a getter, so it keeps the value it was
 * filled with. Getters return the stored references without copying, so a change to a returned
 * list shows up in this entity.
 */
package com.ch999.product.Data;

import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import java.util.ArrayList;
import java.util.List;

/** The cached part of a product's detail: name, price, pictures, parameters, review preview and the other fixed sections. */
public class DetailStaticEntity {
    private int ppid;
    private String productId;
    private String productName;
    private String skuName;
    private List<String> tags;
    /**
     * Kept as text, not a number, so any sum or comparison has to parse it first.
     */
    private String price;
    private String imagePath;
    private String sharePic;
    private String profile;
    private String promotionImage2;
    private ArrayList<String> threeDimensionalPicture;
    private ArrayList<String> openPictures;
    private ArrayList<String> closeUpPic;
    private VideoBean video;
    private List<PurchaseRecord> purchaseRecord;
    /**
     * Read through isIsMobile(), whose doubled prefix follows the field name. It reads false when
     * never set.
     */
    private boolean isMobile;
    private List<ParamsBean> params;
    private CommentBean comment;
    /**
     * Reads 0 when never set, which looks the same as a real count of zero.
     */
    private int consultCount;
    /**
     * Like consultCount, 0 is both the default and a storable value, and nothing here marks "no
     * limit" apart from it.
     */
    private int buyLimit;
    private String config;
    private RankBean rank;
    private RentBean rent;
    private AskEveryOneBean askEveryOne;
    private String categoryId;
    private String brandId;

    public int getPpid() {
        return ppid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSkuName() {
        return skuName;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPrice() {
        return price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getProfile() {
        return profile;
    }

    public String getPromotionImage2() {
        return promotionImage2;
    }

    public ArrayList<String> getThreeDimensionalPicture() {
        return threeDimensionalPicture;
    }

    public ArrayList<String> getOpenPictures() {
        return openPictures;
    }

    public ArrayList<String> getCloseUpPic() {
        return closeUpPic;
    }

    public VideoBean getVideo() {
        return video;
    }

    public List<PurchaseRecord> getPurchaseRecord() {
        return purchaseRecord;
    }

    public boolean isIsMobile() {
        return isMobile;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public CommentBean getComment() {
        return comment;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public int getBuyLimit() {
        return buyLimit;
    }

    public String getConfig() {
        return config;
    }

    public RankBean getRank() {
        return rank;
    }

    public RentBean getRent() {
        return rent;
    }

    public AskEveryOneBean getAskEveryOne() {
        return askEveryOne;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getBrandId() {
        return brandId;
    }

    /**
     * The poster picture and the video source are independent strings, and nothing ties them, so
     * one can be set without the other.
     */
    public static class VideoBean {
        private String poster;
        private String src;

        public String getPoster() {
            return poster;
        }

        public String getSrc() {
            return src;
        }
    }

    public static class PurchaseRecord {
        private String headPortrait;
        private String description;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * One row of the parameter table. detailShow is a per-row flag that reads false unless it was
     * filled as true.
     */
    public static class ParamsBean {
        private String key;
        private String value;
        private String link;
        private String imgPath;
        private boolean detailShow;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getLink() {
            return link;
        }

        public String getImgPath() {
            return imgPath;
        }

        public boolean isDetailShow() {
            return detailShow;
        }
    }

    /**
     * Same three fields as the ProTagBean nested in ProducListSearchEntity's list entity, but it
     * is a separate type, and the two cannot be assigned to each other.
     */
    public static class ProTagBean {
        private String price;
        private String url;
        private String tag;

        public ProTagBean() {
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * total is stored on its own and is not taken from list.size(), so a list of 3 entries can sit
     * beside a total of 120. goodCommentPercent is text, not a number.
     */
    public static class CommentBean {
        private List<CommentDataListBean> list;
        private int total;
        private String goodCommentPercent;
        private PicInfoBean picInfo;

        public List<CommentDataListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public String getGoodCommentPercent() {
            return goodCommentPercent;
        }

        public PicInfoBean getPicInfo() {
            return picInfo;
        }

        /**
         * Same split as its parent: total counts pictures apart from how many entries files holds.
         */
        public static class PicInfoBean {
            private List<FilesBean> files;
            private int total;

            public List<FilesBean> getFiles() {
                return files;
            }

            public int getTotal() {
                return total;
            }
        }
    }

    /**
     * has is the flag for whether a rank exists. Nothing here clears text or link when has is
     * false.
     */
    public static class RankBean {
        private boolean has;
        private String text;
        private String link;

        public boolean isHas() {
            return has;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }

    public static class RentBean {
        private String price;
        private String url;

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * total and questions.size() are independent values, and each question's answerCount reads 0
     * when never set.
     */
    public static class AskEveryOneBean {
        private int total;
        private List<QuestionsBean> questions;

        public int getTotal() {
            return total;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public static class QuestionsBean {
            private String question;
            private int answerCount;

            public String getQuestion() {
                return question;
            }

            public int getAnswerCount() {
                return answerCount;
            }
        }
    }
}
