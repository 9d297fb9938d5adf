/*
 * Runs the collections and browsing-history screen's requests and passes their results to the
 * activity through LiveData. Each public method issues one request through UserControl or
 * JiujiBaseControl. Its callback wraps the outcome as BaseObserverData: success data, or failure
 * with the exception message. observeLiveData binds each of the five LiveData fields to one
 * handler on the activity. Several requests share a LiveData, so a posted value does not say which
 * request produced it, and the activity must know which mode it is in.
 */
package com.ch999.user.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.ch999.commonModel.BaseUserInfoData;
import com.ch999.jiujibase.aacBase.BaseViewModel;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.CollectionsOrHistoriesData;
import com.ch999.user.Request.UserControl;
import com.ch999.user.View.CollectionOrHistoryActivity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import okhttp3.Call;

/**
 * The type parameter binds this view model to CollectionOrHistoryActivity, whose handlers
 * observeLiveData calls directly.
 */
public class CollectionsOrHistoriesViewModel extends BaseViewModel<CollectionOrHistoryActivity> {
    private UserControl mUserControl = new UserControl();
    private JiujiBaseControl mBaseControl = new JiujiBaseControl();
    /**
     * Shared by getBrowsingHistory and getCollections; both post the same data type.
     */
    private MutableLiveData<BaseObserverData<CollectionsOrHistoriesData>> recordsData = new MutableLiveData<>();
    /**
     * Shared by all three delete methods; on success they post true and ignore the server's
     * payload.
     */
    private MutableLiveData<BaseObserverData<Boolean>>  deleteItemData = new MutableLiveData<>();
    /**
     * Shared by clearCollection and clearBrowsingHistory.
     */
    private MutableLiveData<BaseObserverData<Boolean>>  clearResultData = new MutableLiveData<>();
    private MutableLiveData<BaseObserverData<Boolean>>  addCartResultData = new MutableLiveData<>();
    /**
     * Carries only the cart count taken from the user info response.
     */
    private MutableLiveData<BaseObserverData<Integer>>  cartCountResultData = new MutableLiveData<>();

    @Override
    protected void observeLiveData() {
        // Observing with the activity as lifecycle owner delivers values only while it is active
        // and drops the observers when it is destroyed; mViewInstance must be set before this
        // runs.
        recordsData.observe(mViewInstance, recordsResult -> mViewInstance.onGetRecordsResult(recordsResult));
        cartCountResultData.observe(mViewInstance, result -> mViewInstance.onGetCartCountResult(result));
        addCartResultData.observe(mViewInstance, result -> mViewInstance.onAddCartResult(result));
        deleteItemData.observe(mViewInstance, result -> mViewInstance.onDeleteItemResult(result));
        clearResultData.observe(mViewInstance, result -> mViewInstance.onClearResult(result));
    }

    /**
     * page and pageSize go to UserControl unchanged; paging rules live there.
     */
    public void getBrowsingHistory(Context context, int page, int pageSize) {
        mUserControl.getBrowsingHistory(context, page, pageSize, new ResultCallback<CollectionsOrHistoriesData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int type) {
                recordsData.setValue(BaseObserverData.obtainSuccData((CollectionsOrHistoriesData) obj)) ;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The failure text is e.getMessage(), which can be null for exceptions created
                // without a message.
                recordsData.setValue(BaseObserverData.obtainFailData(e.getMessage()));

            }
        });
    }

    public void getCollections(Context context, int page, int pageSize) {
        mUserControl.getCollections(context, page, pageSize, new ResultCallback<CollectionsOrHistoriesData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int type) {
                recordsData.setValue(BaseObserverData.obtainSuccData((CollectionsOrHistoriesData) obj));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                recordsData.setValue(BaseObserverData.obtainFailData(e.getMessage()));

            }
        });
    }

    /**
     * Removes one history entry by id; the result goes to deleteItemData, as in the other deletes.
     */
    public void deleteBrowsingHistory(Context context, String id) {
        mUserControl.deleteBrowsingHistory(context, id, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                deleteItemData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }

            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                deleteItemData.setValue(BaseObserverData.obtainSuccData(true));
            }
        });
    }

    /**
     * ids is passed as a single string; its format is set by UserControl.deleteBrowsingHistories.
     */
    public void deleteBrowsingHistories(Context context, String ids) {
        mUserControl.deleteBrowsingHistories(context, ids, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                deleteItemData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }

            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                deleteItemData.setValue(BaseObserverData.obtainSuccData(true));
            }
        });
    }

    /**
     * Calls deleteCollectionList with a single id and reports through deleteItemData, like the
     * history deletes.
     */
    public void deleteCollection(Context context, String id) {
        mUserControl.deleteCollectionList(context, id, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                deleteItemData.setValue(BaseObserverData.obtainSuccData(true));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                deleteItemData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }
        });
    }

    public void clearCollection(Context context) {
        mUserControl.clearCollectionList(context, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                clearResultData.setValue(BaseObserverData.obtainSuccData(true));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                clearResultData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }
        });
    }

    public void clearBrowsingHistory(Context context) {
        mUserControl.clearBrowsingHistory(context, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                clearResultData.setValue(BaseObserverData.obtainSuccData(true));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                clearResultData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }
        });
    }

    /**
     * The String response is discarded; success always posts true.
     */
    public void addCart(Context context, int goodId, int count) {
        mUserControl.addCart(context, goodId, count, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object obj, String msg, String subMsg, int type) {
                addCartResultData.setValue(BaseObserverData.obtainSuccData(true));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                addCartResultData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }
        });
    }

    public void getCartCount(Context context) {
        // The cart count comes from a full user info request, from which only getCartCount is
        // kept.
        mBaseControl.getUserInfo(context, new ResultCallback<BaseUserInfoData>(context, new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                cartCountResultData.setValue(BaseObserverData.obtainFailData(e.getMessage()));
            }

            @Override
            public void onSucc(Object obj, String msg, String subMsg, int succStatus) {
                // The cast relies on the callback being typed for BaseUserInfoData.
                cartCountResultData.setValue(BaseObserverData.obtainSuccData(((BaseUserInfoData) obj).getCartCount()));
            }
        });
    }
}
