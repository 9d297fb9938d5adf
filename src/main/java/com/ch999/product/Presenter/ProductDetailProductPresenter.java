/*
 * Presenter for the product detail screen: each public method asks ProductDetailModel (or, for the
 * area tree, a fresh JiujiBaseControl) for one piece of data and routes the asynchronous result to
 * the IProductView held in mView. The constructor registers the presenter with the view through
 * setPresenter, so the view can call back into it. Several requests override both onCache and
 * onSucc, so the same view handler can run twice for one request, first with a stored copy and
 * then with the network copy. Depending on the request, failures become a view callback, only a
 * log line, or nothing at all.
 */
package com.ch999.product.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.commonModel.ProvinceData;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Data.ProductLiveAddress;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Model.ProductDetailModel;
import com.ch999.product.View.baseview.IProductView;
import com.gardevex.baselib.http.callback.GenericsCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * presenter 层 负责获取内容数据
 */
public class ProductDetailProductPresenter {


    /**
     * Handed to each ResultCallback built here, except in getWhiteBillPermission, whose parameter
     * of the same name shadows this field.
     */
    private Context                context;
    private IProductView           mView;
    private ProductDetailModel     mModel;

    public ProductDetailProductPresenter(Context context, ProductDetailModel model, IProductView mView) {
        this.context = context;
        this.mModel = model;
        this.mView = mView;
        // Because the presenter registers itself here, the view is bound to its presenter as soon
        // as the presenter is built, with no separate wiring step.
        mView.setPresenter(this);
    }


    /**
     * 获取商詳情產品的顯示数据 , 需要缓存
     *
     * @param skuId
     * @param cityId
     */

    public void getDetailStatic(String skuId, String cityId) {
        // The boolean passed to getDetailStaticSucess tells the view where the data came from:
        // false for the network result in onSucc, true for the stored copy in onCache.
        mModel.requestDetailStatic(skuId, cityId, new ResultCallback<DetailStaticEntity>(context, new JsonGenericsSerializator()) {

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.getDetailStaticSucess((DetailStaticEntity) tt, false);
            }

            @Override
            public void onCache(Object tt, String tag, int code) {
                // Runs the base cache handling before forwarding, as each onCache override in this
                // class does.
                super.onCache(tt, tag, code);
                mView.getDetailStaticSucess((DetailStaticEntity) tt, true);
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                Logs.Error("订单详情请求DetailStatic报错：" + e.getMessage());
                mView.getDetailStaticFailed();
            }
        });
    }

    /**
     * 根据用户选择的省市获取商品信息
     *
     * @param skuId
     * @param transfTypes
     * @param shopId
     * @param areaId
     * @param specId
     */
    public void getProCityDetail(String skuId, String transfTypes, String shopId, int areaId, String specId) {

        // The cached copy and the fresh copy reach the view through the same
        // getProCityDetailSucess call, with no flag, so the view cannot tell them apart.
        mModel.requestProCityDetail(skuId, transfTypes, shopId, areaId, specId, new ResultCallback<ProCityDetailEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.getProCityDetailSucess((ProCityDetailEntity) tt);
            }

            @Override
            public void onCache(Object tt, String tag, int code) {
                super.onCache(tt, tag, code);
                mView.getProCityDetailSucess((ProCityDetailEntity) tt);
            }


            // Failures send nothing to the view, so it keeps whatever province and city data it
            // last received.
            public void onError(Call call, Exception e, int code) {

            }
        });
    }

    /**
     * 设备点开始类的加载非缓存，先走缓存
     *
     * @param cano
     * @param addressId
     * @param property
     * @param isGroup
     * @param groupby
     */
    public void getDetailNotCache(String cano, int addressId, String property, String isGroup, String groupby) {
        mModel.requestDetailNotCache(cano, addressId, property, isGroup, groupby, new ResultCallback<DetailNoCacheEntity>(context, new JsonGenericsSerializator()) {

            @Override
            public void onCache(Object tt, String tag, int code) {
                super.onCache(tt, tag, code);
                DetailNoCacheEntity detailNoCacheEntity = (DetailNoCacheEntity) tt;
                // A limit-buy entry that is set gets statusCode 1 when a reserve is needed and
                // toStartTime parses to a positive number, and 2 otherwise. For example,
                // needReserve true with "3600" gives 1, while needReserve false, or "0", gives 2.
                // Because && short-circuits, toStartTime is parsed only when needReserve is true;
                // a non-numeric value then throws NumberFormatException.
                if (detailNoCacheEntity != null && detailNoCacheEntity.getLimitbuy() != null && detailNoCacheEntity.getLimitbuy().isSetLimit()) {
                    detailNoCacheEntity.getLimitbuy().setStatusCode(detailNoCacheEntity.getLimitbuy().isNeedReserve() && (Integer.parseInt(detailNoCacheEntity.getLimitbuy().getToStartTime()) > 0) ? 1 : 2);
                }
                mView.getDetailNotCacheSuccess(detailNoCacheEntity, true);
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                DetailNoCacheEntity detailNoCacheEntity = (DetailNoCacheEntity) tt;
                // The same status rule runs on the network copy, so the cached and fresh entities
                // reach the view with statusCode worked out the same way; the two blocks must be
                // kept in step.
                if (detailNoCacheEntity != null && detailNoCacheEntity.getLimitbuy() != null && detailNoCacheEntity.getLimitbuy().isSetLimit()) {
                    detailNoCacheEntity.getLimitbuy().setStatusCode(detailNoCacheEntity.getLimitbuy().isNeedReserve() && (Integer.parseInt(detailNoCacheEntity.getLimitbuy().getToStartTime()) > 0) ? 1 : 2);
                }
                mView.getDetailNotCacheSuccess(detailNoCacheEntity, false);
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }

        });
    }


    /**
     * 选择商品的规格类型
     *
     * @param cano
     * @param property
     * @param attr
     */

    public void changeSpec(String cano, String property, String attr) {
        // Only a successful spec switch reaches the view; errors are written to the debug log and
        // the view is not told.
        mModel.requestChangeSpec(cano, property, attr, new ResultCallback<ProductSpecEntity>(context, new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int code) {
                Logs.Debug(e.getMessage());
            }

            @Override
            public void onSucc(Object tt, String parseJSonObject, String arg1, int arg2) {
                mView.changeSpecSuccess((ProductSpecEntity) tt);
            }
        });

    }

    /**
     * 获取产品的介绍
     *
     * @param cano
     * @param is_group
     * @param cache
     */

    public void getDetailIntroduce(String cano, String is_group, String cache) {
        // Both the stored and the fresh introduction go to getDetailIntroduceSuccess without a
        // flag, and failures send nothing to the view.
        mModel.requestDetailIntroduce(cano, is_group, cache, new ResultCallback<ProductDetailDetailEntity>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.getDetailIntroduceSuccess((ProductDetailDetailEntity) tt);
            }

            @Override
            public void onCache(Object tt, String tag, int code) {
                super.onCache(tt, tag, code);
                mView.getDetailIntroduceSuccess((ProductDetailDetailEntity) tt);
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }
        });
    }

    /**
     * 获取白条流转
     */
    public void getWhiteBillProcess() {
        // 显示等待对话框
        mView.showWaitDialog();
        // The wait dialog is shown before the request; the error path hides it, while the success
        // path only passes the tag string to reactForWhiteBillProccess and does not hide it here.
        mModel.requestWhiteBillProccess(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                mView.hideWaitDialog();
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.reactForWhiteBillProccess(tag);
            }
        });
    }

    public void requestSendCouponCode(String cano) {
        mView.showWaitDialog();
        // Both outcomes report first and then hide the wait dialog shown above. Failure shows the
        // exception's localized message, and success reports a fixed message through
        // onStockNotifyResponse with true.
        mModel.sendCouponCode(cano, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                mView.showFailMsg(e.getLocalizedMessage());
                mView.hideWaitDialog();
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.onStockNotifyResponse(true, "优惠码领取成功，现在购买提交订单就可以使用此优惠码啦！");
                mView.hideWaitDialog();
            }
        });

    }

    public void getWhiteBillPermission(Context context) {
        // With no logged-in user id, the view gets "0" at once and no request is sent. The error
        // path also sends "0", so the view receives "0" for both cases and receives the server's
        // tag only on success.
        if (TextUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            mView.initWhiteBill("0");
            return;
        }
        // This callback is built with the context parameter rather than the presenter's own
        // context field.
        mModel.requestWhiteBillPermission(new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                mView.initWhiteBill("0");
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.initWhiteBill(tag);
            }
        });
    }

    public void clickstatistics(String accountId, String cano, String type) {
        // Click statistics are fire-and-forget: both outcomes only write a debug log, and the view
        // is not involved.
        mModel.Clickstatistics(accountId, cano, type, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                Logs.Debug("点击统计：" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                Logs.Debug("点击统计：" + tag);
            }
        });
    }

    public void getviews(String accountId, String cano) {
        // Browse records are reported in the same fire-and-forget way, with results only logged.
        mModel.getviews(accountId, cano, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                Logs.Debug("浏览记录：" + e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                Logs.Debug("浏览记录：" + tag);
            }
        });
    }


    public void getShopAreaList(TextView textView) {
        JiujiBaseControl baseControl = new JiujiBaseControl();
        // The TextView is passed through untouched, so the view knows which field to fill. The
        // error path hands the view an empty ArrayList, so setAllCityData always receives a list,
        // never null.
        baseControl.getAllAreaTree(context, 1, new ResultCallback<List<ProvinceData>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                mView.setAllCityData(textView, new ArrayList<ProvinceData>());
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.setAllCityData(textView, (List<ProvinceData>) tt);
            }
        });
    }

    public void getRushBuyRecordId(String cano, int qty) {

        // Uses GenericsCallback directly instead of ResultCallback, so this request supplies its
        // own response validation below.
        mModel.getRushBuyRecordId(cano, qty, new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public String validateReponse(String response, int i) throws Exception {
                // A recordId that is present and non-empty is stored with setValidateData, and ""
                // is returned. A missing or empty recordId stores the server's msg with
                // setExtraMsg and returns the raw response. For example, {"recordId":"r1"} stores
                // "r1", while {"msg":"x"} stores "x" as the extra message.
                JSONObject json = null;
                try {
                    json = JSON.parseObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (json.containsKey("recordId")) {
                    String recordId = json.getString("recordId");
                    if (TextUtils.isEmpty(recordId)) {
                        setExtraMsg(json.getString("msg"));
                        return response;
                    }
                    setValidateData(recordId);
                    return "";
                } else {
                    setExtraMsg(json.getString("msg"));
                    return response;
                }
            }


            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure the view receives the message stored by setExtraMsg during
                // validation, not the exception text.
                mView.getRushBuyRecordId(false, getExtraMsg());
            }

            @Override
            public void onSucc(Object o, String s, String s1, int i) {
                // The delivered object is cast to String and handed to the view as the record id.
                mView.getRushBuyRecordId(true, (String) o);
            }

        });


    }

    public void notifyMe(String cano, String phone) {
        // The view gets true with the server msg on success, or false with the exception message
        // on failure.
        mModel.notifyMe(cano, phone, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                mView.addNotifyMe(false, e.getMessage());
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                mView.addNotifyMe(true, msg);
            }
        });
    }

    public void getLiveAddress(String cano) {
        // Both outcomes are logged at debug level before the view is told; failure passes the
        // exception's localized message.
        mModel.getLiveAddress(cano, new ResultCallback<ProductLiveAddress>(context, new JsonGenericsSerializator()) {


            @Override
            public void onError(Call call, Exception e, int code) {
                Logs.Debug("getLiveAddressFail:" + e.getLocalizedMessage());
                mView.getLiveAddressFail(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object tt, String tag, String msg, int code) {
                Logs.Debug("getLiveAddressSucc:" + tag);
                mView.getLiveAddressSucc((ProductLiveAddress) tt);
            }
        });
    }
}
