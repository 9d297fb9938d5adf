/*
 * Declares a model-view-presenter contract for loading category products. The presenter's request
 * takes only a Context. The model reports a List of ProductCategoryEntity through a
 * ResultCallback. The view exposes a show/dismiss pair for a progress dialog and a refresh method
 * that takes an ArrayList, so whatever connects model and view must supply an ArrayList.
 */
package com.ch999.product.Contract;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.ViewCommon;
import com.ch999.product.Data.ProductCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public interface ProductCategoryContract {

    interface IProductCategoryModel {
        // 获取分类商品信息
        void getProductCategory(Context context, ResultCallback<List<ProductCategoryEntity>> callback);
    }

    /**
     * The view's presenter type is fixed by ViewCommon's type argument, tying it to
     * IProductCategoryPresenter.
     */
    interface IProductCategoryView extends ViewCommon<IProductCategoryPresenter> {

        // 显示处理框
        void showProcessDialog();

        // 隐藏处理框
        void dismissProcessDialog();

        // 刷新分类商品信息
        void refreshMainListData(ArrayList<ProductCategoryEntity> pceList);
    }

    /**
     * Takes no callback, so results can only reach the caller through the view.
     */
    interface IProductCategoryPresenter {
        // 请求分类商品信息
        void requestProductCategory(Context context);
    }
}
