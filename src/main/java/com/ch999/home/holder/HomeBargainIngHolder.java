/*
 * Binds the home floor that lists the user's bargain items: a title image, a "more" label and
 * link, and a vertical product list. The adapter and layout manager are created on the first bind
 * and reused, getting new data on later binds. When the bean carries no model or an empty list,
 * the content area shrinks to 1 px instead. Tapping a row opens the link of its first button
 * through the router.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Adapter.BargainProductListAdapter;
import com.ch999.home.Model.bean.BargainProductBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.MyBargainModelBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class HomeBargainIngHolder extends BaseHolder<HomeStyleBean> implements BargainProductListAdapter.ItemClickListener {

    private RecyclerView mRecyclerView;
    private BargainProductListAdapter mAdapter;
    private ImageView ivImg;
    private TextView tvMore;
    private LinearLayout llBG, llContent, llViewMore;

    private Context mContext;

    public HomeBargainIngHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

    }

    @Override
    public void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.bargaining_list);
        llBG = view.findViewById(R.id.v_root);
        llContent = view.findViewById(R.id.ll_content);
        llViewMore = view.findViewById(R.id.llViewMore);
        ivImg = view.findViewById(R.id.iv_bargaining);
        tvMore = view.findViewById(R.id.tvBargainingMore);
    }

    @Override
    public void fillData(HomeStyleBean bean) {

        // Reset to 0 on every bind, so a reused holder does not keep padding from an earlier
        // floor.
        int paddingTop = 0;
        if (bean.hasInterval) {
            paddingTop = UITools.dip2px(mContext, 10);
        }
        llBG.setPadding(0, paddingTop, 0, 0);
        setHomeFloorBg(bean.backgroundPicture,bean.backgroundColor);

        if (mAdapter == null) {
            mAdapter = new BargainProductListAdapter(mContext, 1);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter.setItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        List<BargainProductBean> data = null;
        // Assumes the floor's object is a MyBargainModelBean; when it is null, the title image and
        // label keep whatever an earlier bind set.
        MyBargainModelBean modelBean = (MyBargainModelBean) bean.object;
        if (null != modelBean) {
            AsynImageUtil.display(modelBean.getTitleImage(), ivImg);
            tvMore.setText(modelBean.getMoreTitle());
            data = modelBean.getMyBargainList();
        }

        ViewGroup.LayoutParams llParams = llContent.getLayoutParams();
        if (null == modelBean || null == data || data.size()==0) {
            // The adapter keeps its earlier rows but they are hidden; setData runs only for a
            // non-empty list.
            llParams.height = 1;
        } else {
            llParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mAdapter.setData(data);
        }
        // The listener reads modelBean when tapped; if the bean object was null at bind time the
        // tap does nothing.
        llViewMore.setOnClickListener(v -> {
            if (null != modelBean) {
                new MDRouters.Builder().build(modelBean.getMoreLink()).create(mContext).go();
            }
        });
    }

    @Override
    public void itemClick(BargainProductBean bargainProductBean) {
        // Only the first button's link is used, and an empty link makes the tap do nothing.
        if (!Tools.isEmpty(bargainProductBean.getButtons().get(0).getLink())) {
            new MDRouters.Builder().build(bargainProductBean.getButtons().get(0).getLink()).create(mContext).go();
        }

    }

    @Override
    public void btnClick(BargainProductBean bargainProductBean) {

    }
}
