/*
 * Read-only page of a ranking: a list of ranked items plus a current-user entry kept outside that
 * list. The two beans store points differently, a double in CurUserBean and a String in ItemsBean,
 * so code that compares them must convert one side.
 */
package com.ch999.order.Model.Bean;

import java.util.List;

/** A page of the staff ranking, with the asking staff member pinned. */
public class StaffListData {
    private CurUserBean curUser;
    private List<ItemsBean> items;

    public CurUserBean getCurUser() {
        return curUser;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class CurUserBean {
        private int ranks;
        private String ch999_name;
        private String areaName;
        private double points;
        private String headImg;

        public int getRanks() {
            return ranks;
        }

        public String getCh999_name() {
            return ch999_name;
        }

        public String getAreaName() {
            return areaName;
        }

        public double getPoints() {
            return points;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    /**
     * Only list items carry ch999_id; CurUserBean has none, so this data alone cannot match the
     * current user's row to a list item by id.
     */
    public static class ItemsBean {
        private int ranks;
        private int ch999_id;
        private String ch999_name;
        private String areaName;
        private String points;
        private String headImg;

        public int getRanks() {
            return ranks;
        }

        public int getCh999_id() {
            return ch999_id;
        }

        public String getCh999_name() {
            return ch999_name;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getPoints() {
            return points;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
