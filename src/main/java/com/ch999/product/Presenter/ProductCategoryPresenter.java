/*
 * Loads product categories for a fragment, shows a progress dialog while the request runs, and
 * pushes the returned list into the fragment's main list. The constructor registers itself on the
 * fragment through setPresenter, so the fragment must exist before the presenter. Cached data and
 * the network reply both refresh the list, so the view can be filled twice for one request.
 */
package com.ch999.product.Presenter;

import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductCategoryContract;
import com.ch999.product.Data.ProductCategoryEntity;
import com.ch999.product.Model.ProductCategoryModel;
import com.ch999.product.View.fragment.ProductCategoryFragment;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ProductCategoryPresenter implements ProductCategoryContract.IProductCategoryPresenter {
    private final ProductCategoryContract.IProductCategoryModel mModel;
    private final ProductCategoryContract.IProductCategoryView mFragment;

    public ProductCategoryPresenter(ProductCategoryFragment fragment, ProductCategoryModel categoryModel){
        this.mModel = categoryModel;
        this.mFragment = fragment;
        fragment.setPresenter(this);
    }

    @Override
    public void requestProductCategory(Context context) {
        // The dialog is shown before the request starts, and each of the three callback paths
        // below dismisses it, errors included.
        mFragment.showProcessDialog();
        mModel.getProductCategory(context, new ResultCallback<List<ProductCategoryEntity>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mFragment.dismissProcessDialog();
            }

            @Override
            public void onSucc(Object data, String code, String msg, int id) {
                // The raw ArrayList cast requires the deserialized list to be an ArrayList.
                mFragment.refreshMainListData((ArrayList) data);
                mFragment.dismissProcessDialog();
            }

            @Override
            public void onCache(Object data, int id) {
                // A cached copy can fill the list and close the dialog before the network reply
                // arrives; onSucc then refreshes the list again with live data.
                super.onCache(data, id);
                mFragment.refreshMainListData((ArrayList) data);
                mFragment.dismissProcessDialog();
            }
        });
    }
}
