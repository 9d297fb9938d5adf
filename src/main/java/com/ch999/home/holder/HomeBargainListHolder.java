/*
 * Shows a floor of bargain products as a vertical RecyclerView that the holder creates itself. On
 * the first fillData it creates the adapter, layout manager and click listener; later binds only
 * pass new data to that adapter. The adapter reports clicks back through
 * BargainProductListAdapter.ItemClickListener, which this class implements. A row tap routes to
 * the product's detail link. A button tap goes to the BargainCallback, but only after a login
 * check succeeds.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.BargainProductListAdapter;
import com.ch999.home.Model.bean.BargainProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.ch999.jiujibase.data.BaseInfo;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

public class HomeBargainListHolder extends BaseHolder<HomeStyleBean> implements BargainProductListAdapter.ItemClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private BargainProductListAdapter mAdapter;
    private BargainCallback bargainCallback;

    public HomeBargainListHolder(Context context, BargainCallback bargainCallback) {
        super(new RecyclerView(context));
        mContext = context;
        this.bargainCallback = bargainCallback;
        // mRecyclerView is assigned only in initViews, so this line works only if initViews has
        // already run by the time the super constructor returns.
        mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.es_gr3));
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = (RecyclerView) view;
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // When hasInterval is true, the top gap is 10dp converted to pixels; when false it is 0.
        // The padding is written only when it differs from the current value.
        int topPadding = data.hasInterval ? UITools.dip2px(mContext,10) : 0;
        if (mRecyclerView.getPaddingTop() !=topPadding) {
            mRecyclerView.setPadding(0,topPadding, 0, 0);
        }
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor);
        // The adapter, layout manager and listener are created once per holder, and every later
        // bind reuses them.
        if (mAdapter == null) {
            mAdapter = new BargainProductListAdapter(mContext, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setItemClickListener(this);
        }
        // The cast of data.object is unchecked. A list with other element types passes here and
        // fails only when an element is read as a BargainProductBean.
        List<BargainProductBean> list = (List<BargainProductBean>) data.object;
        mAdapter.setData(list);
    }

    @Override
    public void itemClick(BargainProductBean item) {
        // A missing or empty detail link does nothing.
        if (!Tools.isEmpty(item.getDetailLink()))
            new MDRouters.Builder().build(item.getDetailLink()).create(mContext).go();
    }

    @Override
    public void btnClick(BargainProductBean item) {
        if (bargainCallback != null) {
            // checkLogin emits whether the user is logged in, and the callback runs only on true.
            // The link comes from the first button, so the item must have at least one button.
            BaseInfo.getInstance(mContext).checkLogin().subscribe(suc -> {
                if (suc) {
                    bargainCallback.checkBargain(item.getId(), item.getButtons().get(0).getLink());
                }
            });
        }
    }

    /**
     * Receives the product id and its first button's link when a logged-in user taps the bargain
     * button.
     */
    public interface BargainCallback {
        /**
         * 点击砍价
         */
        void checkBargain(int id, String link);
    }
}
