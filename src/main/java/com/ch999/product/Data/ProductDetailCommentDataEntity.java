/*
 * Carries one page of comment rows (CommentDataListBean from the base library) along with the
 * label tabs, where each LabelBean pairs a tab name with a count. currentPage and totalPage are
 * plain ints, and nothing here keeps currentPage within 1..totalPage; both read 0 when unset.
 */
package com.ch999.product.Data;

import com.ch999.jiujibase.data.CommentDataListBean;

import java.util.List;

/** The tabs of a product's reviews (name and count), the page and its reviews. */
public class ProductDetailCommentDataEntity {
    private int currentPage;
    private int totalPage;
    private List<LabelBean> label;
    private List<CommentDataListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<CommentDataListBean> getList() {
        return list;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public static class LabelBean {
        private String name;
        private int total;

        public String getName() {
            return name;
        }

        public int getTotal() {
            return total;
        }
    }
}
