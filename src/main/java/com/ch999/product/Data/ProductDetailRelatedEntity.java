/*
 * Carries product detail data as fields with getters and setters: description, counts, ad lists,
 * promotions, coupons, installment and gift info, and flags. The class is itself an ObjectHandler
 * typed to its own class. The constructor only forwards a tag to ObjectHandler, and onSuccess and
 * onFailur have empty bodies, so nothing here copies a delivered result into the fields. Fields
 * stay null, 0 or false until set.
 */
package com.ch999.product.Data;

import com.gardevex.mylib.http.iface.ObjectHandler;

import java.util.ArrayList;

/**
 * Typed to itself, so onSuccess is handed an object of this same class, and the empty body leaves
 * that object's values unread.
 */
public class ProductDetailRelatedEntity extends ObjectHandler<ProductDetailRelatedEntity> {
    /**
     * Field names keep their capital letters, while the accessors use the usual camel-case names.
     */
    private String DescriptionWithLink;
    /**
     * FittingCount and FixFittingCount are separate plain ints, both 0 until set.
     */
    private int FittingCount;
    /**
     * AdUp and AdDown share the Advertisement element type. Each getter returns the stored list
     * itself, or null when none was set.
     */
    private ArrayList<ProductDetailEntityWrapper.Advertisement> AdUp;
    private ArrayList<ProductDetailEntityWrapper.Advertisement> AdDown;
    private ArrayList<ProductDetailEntityWrapper.ProductDetailTopListEntity> TopList;
    private ArrayList<ProductDetailEntityWrapper.ProductDetailPromotionEntity> Promotions;
    private int FixFittingCount;
    private ArrayList<ProductDetailEntityWrapper.Cues> Cues;
    private ArrayList<ProductDetailEntityWrapper.ProductDetailLingQuan> LingQuan;
    private ArrayList<ProductDetailEntityWrapper.ProductDetailPJDataEntity> PjData;
    /**
     * Fenqi and GiftList hold single objects rather than lists.
     */
    private ProductDetailEntityWrapper.ProductDetailFenQi Fenqi;
    private ArrayList<ProductDetailEntityWrapper.SupportServiceEntity>SupportServer;
    private ArrayList<ProductDetailEntityWrapper.ProductDetailLikeListEntity>LikeList;
    private ProductDetailEntityWrapper.ProductDetailGiftListEntity GiftList;
    /**
     * An int, unlike the boolean flags below; it is 0 until set.
     */
    private int hasMarkinfo;
    private boolean hasAppPrice;
    private boolean IsZeroDelivery;

    /**
     * The accessor pair is named isZeroDelivery/setZeroDelivery, although the field is
     * IsZeroDelivery.
     */
    public boolean isZeroDelivery() {
        return IsZeroDelivery;
    }

    public void setZeroDelivery(boolean zeroDelivery) {
        IsZeroDelivery = zeroDelivery;
    }

    public boolean isHasAppPrice() {
        return hasAppPrice;
    }

    public void setHasAppPrice(boolean hasAppPrice) {
        this.hasAppPrice = hasAppPrice;
    }

    public String getDescriptionWithLink() {
        return DescriptionWithLink;
    }

    public int getHasMarkinfo() {
        return hasMarkinfo;
    }

    public void setHasMarkinfo(int hasMarkinfo) {
        this.hasMarkinfo = hasMarkinfo;
    }

    public void setDescriptionWithLink(String descriptionWithLink) {
        DescriptionWithLink = descriptionWithLink;
    }

    public int getFittingCount() {
        return FittingCount;
    }

    public void setFittingCount(int fittingCount) {
        FittingCount = fittingCount;
    }

    public ArrayList<ProductDetailEntityWrapper.Advertisement> getAdUp() {
        return AdUp;
    }

    public void setAdUp(ArrayList<ProductDetailEntityWrapper.Advertisement> adUp) {
        AdUp = adUp;
    }

    public ArrayList<ProductDetailEntityWrapper.Advertisement> getAdDown() {
        return AdDown;
    }

    public void setAdDown(ArrayList<ProductDetailEntityWrapper.Advertisement> adDown) {
        AdDown = adDown;
    }

    public ArrayList<ProductDetailEntityWrapper.ProductDetailTopListEntity> getTopList() {
        return TopList;
    }

    public void setTopList(ArrayList<ProductDetailEntityWrapper.ProductDetailTopListEntity> topList) {
        TopList = topList;
    }

    public ArrayList<ProductDetailEntityWrapper.ProductDetailPromotionEntity> getPromotions() {
        return Promotions;
    }

    public void setPromotions(ArrayList<ProductDetailEntityWrapper.ProductDetailPromotionEntity> promotions) {
        Promotions = promotions;
    }

    public int getFixFittingCount() {
        return FixFittingCount;
    }

    public void setFixFittingCount(int fixFittingCount) {
        FixFittingCount = fixFittingCount;
    }

    public ArrayList<ProductDetailEntityWrapper.Cues> getCues() {
        return Cues;
    }

    public void setCues(ArrayList<ProductDetailEntityWrapper.Cues> cues) {
        Cues = cues;
    }

    public ArrayList<ProductDetailEntityWrapper.ProductDetailLingQuan> getLingQuan() {
        return LingQuan;
    }

    public void setLingQuan(ArrayList<ProductDetailEntityWrapper.ProductDetailLingQuan> lingQuan) {
        LingQuan = lingQuan;
    }

    public ArrayList<ProductDetailEntityWrapper.ProductDetailPJDataEntity> getPjData() {
        return PjData;
    }

    public void setPjData(ArrayList<ProductDetailEntityWrapper.ProductDetailPJDataEntity> pjData) {
        PjData = pjData;
    }

    public ProductDetailEntityWrapper.ProductDetailFenQi getFenqi() {
        return Fenqi;
    }

    public void setFenqi(ProductDetailEntityWrapper.ProductDetailFenQi fenqi) {
        Fenqi = fenqi;
    }

    public ArrayList<ProductDetailEntityWrapper.SupportServiceEntity> getSupportServer() {
        return SupportServer;
    }

    public void setSupportServer(ArrayList<ProductDetailEntityWrapper.SupportServiceEntity> supportServer) {
        SupportServer = supportServer;
    }

    public ArrayList<ProductDetailEntityWrapper.ProductDetailLikeListEntity> getLikeList() {
        return LikeList;
    }

    public void setLikeList(ArrayList<ProductDetailEntityWrapper.ProductDetailLikeListEntity> likeList) {
        LikeList = likeList;
    }

    public ProductDetailEntityWrapper.ProductDetailGiftListEntity getGiftList() {
        return GiftList;
    }

    public void setGiftList(ProductDetailEntityWrapper.ProductDetailGiftListEntity giftList) {
        GiftList = giftList;
    }

    /**
     * A tag is required, since the class declares no no-argument constructor.
     */
    public ProductDetailRelatedEntity(String tag) {
        super(tag);
    }

    /**
     * Empty: both the integer argument and the received entity are ignored.
     */
    @Override
    public void onSuccess(int i, ProductDetailRelatedEntity productDetailRelatedEntity) {

    }

    /**
     * Empty: the message and exception are dropped, so a failure leaves this object unchanged.
     */
    @Override
    public void onFailur(String s, Exception e) {

    }
}
