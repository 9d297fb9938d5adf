/*
 * Renders a list of ToutiaoBean items in a MyListView that is itself the holder's item view, and
 * navigates when a row is tapped. fillData applies padding and the background and records each
 * item's id-to-position in a static map. It then either creates the ToutiaoListAdapter on the
 * first bind or refreshes the existing one. onItemClick builds a bundle from the tapped item,
 * routes by its type and logs a homeAD click.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ch999.commonUI.MyListView;
import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.ToutiaoListAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.ToutiaoBean;
import com.ch999.home.holder.base.BaseHolder;
import com.ch999.statistics.Statistics;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeToutiaoHolder extends BaseHolder<HomeStyleBean> implements AdapterView.OnItemClickListener {
    private MyListView myListView;
    private Context mContext;
    /**
     * Shared by all instances. Each constructor replaces it with an empty map, and fillData adds
     * id-to-index entries without clearing. A later list therefore overwrites matching ids but
     * keeps the others.
     */
    public static HashMap<Integer, Integer> toutiaoIndexMap;

    public HomeToutiaoHolder(Context itemView) {
        super(new MyListView(itemView));
        mContext = itemView;
        // Creating any holder resets the shared map. The holder is also registered on the bus,
        // which then keeps a reference to it.
        toutiaoIndexMap = new HashMap<>();
        // 订阅BusProvider
        BusProvider.getInstance().register(this);
    }

    @Override
    public void initViews(View view) {
        myListView = (MyListView) view;
        // An empty ColorDrawable divider, whose height fillData sets to 1 dp, leaves a 1 dp gap
        // between rows. Cache color hint 0 keeps the background transparent while scrolling.
        myListView.setDivider(new ColorDrawable());
        myListView.setCacheColorHint(0);
        myListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void fillData(HomeStyleBean data) {
        int paddingTop = data.hasInterval ? UITools.dip2px(mContext, 10) : 0;
        myListView.setPadding(0, paddingTop, 0, 0);
        //动态绑定背景
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor);

        myListView.setDividerHeight(UITools.dip2px(mContext, 1));
        List<ToutiaoBean> mToutiaoBeans = (List<ToutiaoBean>) data.object;
        for (int i = 0; i < mToutiaoBeans.size(); i++) {
            toutiaoIndexMap.put(mToutiaoBeans.get(i).getId(), i);
        }
        // The adapter and click listener are attached only on the first bind; later binds just
        // pass the new list to refresh.
        if (myListView.getAdapter() == null) {
            myListView.setAdapter(new ToutiaoListAdapter(mContext, mToutiaoBeans));
            myListView.setOnItemClickListener(this);
        } else {
            ((ToutiaoListAdapter) myListView.getAdapter()).refresh(mToutiaoBeans);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is read from the list's adapter by position. Type 1 opens its url and
        // returns without logging when the url is empty, 2 opens NewsPic, 3 opens NewsVideo, and
        // other types only log.
        ToutiaoBean mModel = ((ToutiaoListAdapter) parent.getAdapter()).getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("author", mModel.getAuthor());
        bundle.putString("readNum", String.valueOf(mModel.getPageView()));
        bundle.putInt("id", mModel.getId());
        if (mModel.getType() == 1) {
            if (Tools.isEmpty(mModel.getUrl()))
                return;
            MDRouters.Builder builder = new MDRouters.Builder()
                    .build(mModel.getUrl())
                    .bind(bundle);
            builder.create(mContext).go();
        } else if (mModel.getType() == 2) {
            MDRouters.Builder builder = new MDRouters.Builder()
                    .build("NewsPic")
                    .bind(bundle);
            builder.create(mContext).go();
        } else if (mModel.getType() == 3) {
            MDRouters.Builder builder = new MDRouters.Builder()
                    .build("NewsVideo")
                    .bind(bundle);
            builder.create(mContext).go();
        }
        Map<String, String> par = new HashMap<>();
        par.put("tag", "homeAD");
        par.put("name", "首页广告");
        par.put("value", String.valueOf(mModel.getId()));
        Statistics.getInstance().recordClickView(mContext, mModel.getUrl(), par);
    }
}
