/*
 * Declares the contract for the product list and search results screen. A single
 * getProductListOrSerarchNew request serves both listing and keyword search. It takes a filter
 * update id, key, sort, page and a ProSearchFilterBean; the presenter version adds a showLoading
 * flag and the model version takes the callback instead. Special-price lookup by an id string and
 * gift lookup by product id are separate requests, with refreshCurrentPrice, checkGift and
 * bindGift as their view hooks. IBaseViewActivity collects the hosting screen's sort,
 * advertisement, category, screening and product-binding hooks.
 */
package com.ch999.product.Contract;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Data.GiftEntity;
import com.ch999.product.Data.ProSearchFilterBean;
import com.ch999.product.Data.ProducListSearchEntity;
import com.ch999.product.Data.SpaciaPriceEntity;

import java.util.ArrayList;
import java.util.List;

public interface ProductSearchListContract {


    /**
     * Failures from the list request are reported as a message through getProductListOnFail.
     */
    interface IProductSearchListView extends ViewCommon<IProductListSearchPresenter> {


        /**
         * Takes the whole ProducListSearchEntity, the same type the model's list callback yields.
         */
        void initProductListDataView(ProducListSearchEntity mData);


        /**
         * Also takes the full entity, so screening data can be refreshed without rebuilding the
         * product list.
         */
        void refreshScreening(ProducListSearchEntity pData);



        //获取商品信息失败
        void getProductListOnFail(String msg);

        //查询差价活动是否存在
        void checkPrice(ArrayList<ProducListSearchEntity.ProductBean.PorductListEntity> list);

        //查询是否可以领取赠品
        void checkGift(boolean canTake);
        //赠品信息
        void bindGift(GiftEntity body);

        //获取当前商品价格
        void refreshCurrentPrice(ArrayList<SpaciaPriceEntity> datas);
    }

    /**
     * The presenter exposes no failure path itself; outcomes go through the view's methods.
     */
    interface IProductListSearchPresenter {


        /**
         * Argument order matches the model method, with showLoading in place of the callback.
         */
        void getProductListOrSerarchNew(String filterUpdateId, String key, String sort, int page, ProSearchFilterBean PSFB, boolean showLoading);

        //查询差价活动是否存在
        void refreshProductPrice(String ids);

        //查询是否可以领取赠品
        void getGiftInfo(String productId);


    }

    /**
     * getSpecialPrice answers with a list of SpaciaPriceEntity, the type refreshCurrentPrice
     * takes.
     */
    interface IProductListSearchModel {


        void getProductListOrSerarchNew(String filterUpdateId, String key, String sort, int page, ProSearchFilterBean PSFB, ResultCallback<ProducListSearchEntity> mCallback);

        //查询差价活动是否存在
        void getSpecialPrice(String ids, ResultCallback<ArrayList<SpaciaPriceEntity>> mCallback);

        //查询是否可以领取赠品
        void requestGiftInfo(String productId, ResultCallback<GiftEntity> mCallback);

    }

    /**
     * Sort position, direction and mode are passed as plain ints, and this contract defines no
     * named values for them.
     */
    interface IBaseViewActivity {
        void changeSortView(int postion, int upOrDown);

        void changeSortList(int sortType, int upMode);

        /**
         * The only method here that returns a value to its caller.
         */
        String getCollString();

        void changeSortMode(int mode);

        void refreshAdvertimentsData(List<ProducListSearchEntity.AdvertisementsBean> ads);

        void refreshCateDate(ProducListSearchEntity mData);

        void searchFailed();

        /**
         * Screening is refreshed from three parallel lists taken from ProducListSearchEntity:
         * search types, screenings and models.
         */
        void refreshScreeningDate(ArrayList<ProducListSearchEntity.SearchTypes> searchTypes, ArrayList<ProducListSearchEntity.ScreeningBean> screenings, ArrayList<ProducListSearchEntity.ModelListBean> models);

        void bindSearchProductDate(ArrayList<ProducListSearchEntity.ProductBean.PorductListEntity> porductList);
    }
}
