package com.ch999.product.Data;

import java.util.List;

/** The tabs of a product's reviews (name and count) and the page. */
public class ProductDetailCommentDataEntity {
    private int currentPage;
    private List<LabelBean> label;

    public int getCurrentPage() {
        return currentPage;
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
