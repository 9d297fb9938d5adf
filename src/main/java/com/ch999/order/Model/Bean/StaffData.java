/*
 * Read-only holder of one staff member's profile: identity and area, rating and reward figures,
 * ranking positions with matching percentage strings, tags, and a list of entries with face
 * images. No field has a setter, so values come only from reflection or deserialization, and the
 * getters return the stored lists themselves. Unlike OrderData, this class and its nested beans
 * are not Serializable.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** A staff member's profile, as GetCh999UserInfo answers. */
public class StaffData {
    private int ch999_id;
    private String ch999_name;
    private String areaName;
    private String title;
    private String uType;
    private String rewardDescription;
    /**
     * avgPinFen and totalReward are Strings, so they are shown as received rather than computed
     * here from rewardList or any other field.
     */
    private String avgPinFen;
    private String totalReward;
    private List<TotalBean> total;
    private List<Double> rewardList;
    private RewardInfoBean rewardInfo;
    /**
     * Each int rank pairs by prefix with a percentage String below: areaSort with
     * areaScorePrecent, areaCodeSort with areaCodeScorePrecent, and allSort with allSortPrecent;
     * nothing here derives one from the other.
     */
    private int areaSort;
    private int areaCodeSort;
    private int allSort;
    private String areaScorePrecent;
    private String areaCodeScorePrecent;
    private String allSortPrecent;
    private List<TagsBean> tags;
    private List<EPriceListBean> ePriceList;
    /**
     * These primitive doubles default to 0.0 when unset, and nothing checks that the rewardList
     * values lie between minReward and maxReward.
     */
    private double minReward;
    private double maxReward;

    public int getCh999_id() {
        return ch999_id;
    }

    public String getCh999_name() {
        return ch999_name;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTitle() {
        return title;
    }

    public String getUType() {
        return uType;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getAvgPinFen() {
        return avgPinFen;
    }

    public String getTotalReward() {
        return totalReward;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public List<Double> getRewardList() {
        return rewardList;
    }

    public RewardInfoBean getRewardInfo() {
        return rewardInfo;
    }

    public int getAreaSort() {
        return areaSort;
    }

    public int getAreaCodeSort() {
        return areaCodeSort;
    }

    public int getAllSort() {
        return allSort;
    }

    public String getAreaScorePrecent() {
        return areaScorePrecent;
    }

    public String getAreaCodeScorePrecent() {
        return areaCodeScorePrecent;
    }

    public String getAllSortPrecent() {
        return allSortPrecent;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<EPriceListBean> getEPriceList() {
        return ePriceList;
    }

    public double getMinReward() {
        return minReward;
    }

    public double getMaxReward() {
        return maxReward;
    }

    public static class TotalBean {
        /**
         * num is a String kept apart from unit and desc; nothing here parses or formats it.
         */
        private String desc;
        private String num;
        private String unit;

        public String getDesc() {
            return desc;
        }

        public String getNum() {
            return num;
        }

        public String getUnit() {
            return unit;
        }
    }

    public static class RewardInfoBean {
        /**
         * canReward is an int, not a boolean, so callers compare its value; no constants for it
         * are defined here.
         */
        private int canReward;
        private String rewardId;

        public int getCanReward() {
            return canReward;
        }

        public String getRewardId() {
            return rewardId;
        }
    }

    public static class TagsBean {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    public static class EPriceListBean {
        private String userface;

        public String getUserface() {
            return userface;
        }
    }
}
