/*
 * Declares the callbacks that a collection or browsing-history view receives. Each result arrives
 * wrapped in BaseObserverData: add to cart, record loading, item deletion, cart count and clearing
 * the whole list.
 */
package com.ch999.user.AACViewCallback;

import com.ch999.jiujibase.aacBase.BaseAACView;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.user.Model.CollectionsOrHistoriesData;

public interface ICollectionOrHistoryCallback extends BaseAACView {
    void onAddCartResult(BaseObserverData<Boolean> data);
    void onGetRecordsResult(BaseObserverData<CollectionsOrHistoriesData> data);
    void onDeleteItemResult(BaseObserverData<Boolean> data);
    void onGetCartCountResult(BaseObserverData<Integer> data);
    void onClearResult(BaseObserverData<Boolean> data);
}
