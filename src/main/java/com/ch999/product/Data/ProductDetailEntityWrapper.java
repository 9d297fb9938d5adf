/*
 * Only nests ten empty static classes, each implementing Serializable with no fields and the
 * implicit no-argument constructor. An instance therefore carries no data; a list of them conveys
 * only its number of elements. Such a list can still go through Java serialization without error.
 */
package com.ch999.product.Data;

import java.io.Serializable;

/**
 * The element types of ProductDetailRelatedEntity's lists; nothing reads their fields.
 */
public class ProductDetailEntityWrapper {
    public static class Advertisement implements Serializable {
    }

    public static class Cues implements Serializable {
    }

    public static class ProductDetailFenQi implements Serializable {
    }

    public static class ProductDetailGiftListEntity implements Serializable {
    }

    public static class ProductDetailLikeListEntity implements Serializable {
    }

    public static class ProductDetailLingQuan implements Serializable {
    }

    public static class ProductDetailPJDataEntity implements Serializable {
    }

    public static class ProductDetailPromotionEntity implements Serializable {
    }

    public static class ProductDetailTopListEntity implements Serializable {
    }

    public static class SupportServiceEntity implements Serializable {
    }
}
