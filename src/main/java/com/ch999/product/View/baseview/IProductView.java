/*
 * View contract for ProductDetailProductPresenter. It receives static and non-cached detail data,
 * city detail, introduction content, rush-buy record ids, live address results, stock and notify
 * responses, white-bill data and spec changes. It also exposes wait-dialog and message hooks so
 * the presenter can drive progress and feedback UI.
 */
package com.ch999.product.View.baseview;

import android.widget.TextView;

import com.ch999.commonModel.ProvinceData;
import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Data.ProductLiveAddress;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;

import java.util.List;

public interface IProductView extends ViewCommon<ProductDetailProductPresenter> {
    void getDetailStaticSucess(DetailStaticEntity detailStaticEntity,boolean refresh);

    void getDetailNotCacheSuccess(DetailNoCacheEntity detailNoCacheEntity,Boolean isNomoren);
    void getDetailStaticFailed();
    void getProCityDetailSucess(ProCityDetailEntity proCityDetailEntity);
    void getDetailIntroduceSuccess(ProductDetailDetailEntity data);

    void getRushBuyRecordId(boolean success, String recordId);

    void showWaitDialog();
    void hideWaitDialog();
    void showSuccessMsg(String msgK);
    void showFailMsg(String msgK);

    void getLiveAddressSucc(ProductLiveAddress productLiveAddress);
    void getLiveAddressFail(String msg);


    void onStockNotifyResponse(boolean result, String msg);

    void addNotifyMe(boolean result, Object o);

    void initWhiteBill(String s);

    void reactForWhiteBillProccess(Object o);

    void changeSpecSuccess(ProductSpecEntity productSpec);

    /**
     * Takes the TextView to fill together with the province list, so the caller chooses which view
     * receives the city data.
     */
    void setAllCityData(TextView textView, List<ProvinceData> list);
}
