/*
 * Reuses MyOrderActivity's screen but fills it from the evaluation centre request instead of the
 * order list. Overriding loadData swaps both the request and the title, and the title sticks
 * because setUp calls loadData after setting its default title. isEvaluate returning true is
 * copied into every page's arguments by newPage.
 */
package com.ch999.order.page;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.Model.Request.MyOrderControl;
import com.ch999.order.R;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.ch999.commonUI.CustomMsgDialog;

import okhttp3.Call;

/** The evaluation centre: the orders to review, by tab, in the pages of {@link MyOrderActivity}. */
public class EvaluateCenterActivity extends MyOrderActivity {

    @Override
    public void loadData() {
        mToolbar.setMainTitle(getString(R.string.order_evaluate_center));
        // The business read in setUp is not sent with this request, although newPage still puts it
        // into each page.
        new MyOrderControl().getEvaluateCenter(this, 0, 1, 1, new ResultCallback<NewMyOrderData>(this, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object bean, String error, String msg, int id) {
                showTabs((NewMyOrderData) bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomMsgDialog.showToastDilaog(EvaluateCenterActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected boolean isEvaluate() {
        return true;
    }
}
