/*
 * Shows a vertical product list through PintuanProductListAdapter in a RecyclerView that the
 * holder creates itself. The adapter and layout manager are created on the first fillData and
 * reused afterwards. Each bind passes data.object to the adapter's setData.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.home.Adapter.PintuanProductListAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;

import java.util.List;

public class HomePintuanHolder extends BaseHolder<HomeStyleBean> implements AdapterView.OnItemClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private PintuanProductListAdapter mAdapter;

    public HomePintuanHolder(Context context) {
        super(new RecyclerView(context));
        mContext = context;
        // mRecyclerView is set only in initViews, so this line needs initViews to have run by the
        // time the super constructor returns.
        mRecyclerView.setBackgroundColor(context.getResources().getColor(R.color.es_gr3));
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = (RecyclerView) view;
    }

    @Override
    public void fillData(HomeStyleBean data) {
        // The adapter is created lazily on the first bind and kept for every later bind.
        if (mAdapter == null) {
            mAdapter = new PintuanProductListAdapter(mContext);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
        }
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor);
        // The raw, unchecked list goes straight to the adapter, which decides how to read its
        // elements.
        List list = (List) data.object;
        mAdapter.setData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
