/*
 * Shows a single detected-device card built from the floor data: image, model name and price, with
 * a click that routes to the entry's link. Only the first list entry is used. When the list is
 * null or empty, the floor is collapsed by setting its item height to 0. A later fill with data
 * restores WRAP_CONTENT, so a recycled view can move between both states.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ch999.home.Adapter.HomeStyleListAdapter;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.RecyclerMobileBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class RecyclerMobileHolder extends BaseHolder<HomeStyleBean> {
    private final Context mContext;

    public RecyclerMobileHolder(Context context, View itemView, HomeStyleListAdapter adapter) {
        super(itemView);
        this.mContext = context;
        setAdapter(adapter);
    }

    @Override
    public void fillData(HomeStyleBean styleBean) {
        List<RecyclerMobileBean> recyclerMobileBeanList = (List<RecyclerMobileBean>) styleBean.object;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        setHomeFloorBg(styleBean.backgroundPicture, styleBean.backgroundColor);
        if (null != recyclerMobileBeanList && recyclerMobileBeanList.size() >= 1) {
            // Needed because an earlier bind of this recycled view may have left the height at 0.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(layoutParams);
            final RecyclerMobileBean recyclerMobileBean = recyclerMobileBeanList.get(0);
            ImageView imageView = (ImageView) getView(R.id.img_content_url);
            AsynImageUtil.display(recyclerMobileBean.getImg(), imageView);
            setText(R.id.recycler_tv_label, "检测到");
            setText(R.id.tv_content_label, "本机型号："+recyclerMobileBean.getProductName());
            setText(R.id.tv_content_money, "¥" + recyclerMobileBean.getPrice());

            // Set on every fill with data, so a click follows the entry now shown rather than one
            // captured by an earlier bind.
            itemView.setOnClickListener(v -> {
                //判断link如果为空,直接return
                if (Tools.isEmpty(recyclerMobileBean.getLink())) return;
                new MDRouters.Builder().build(recyclerMobileBean.getLink()).create(mContext).go();
            });
        } else {
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);

        }

    }

    @Override
    public void initViews(View itemView) {

    }
}
