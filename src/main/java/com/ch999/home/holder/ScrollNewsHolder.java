/*
 * Renders the scrolling headline floor: each news entry becomes one page of a ViewFlipper with an
 * optional tag, a title and a dimmed picture. Clicks are not handled here but posted on the bus
 * with action 110038. The header posts it without an object, while a page adds that entry's id.
 * Flipping is driven from outside through onPostEvent, which starts or stops the flipper on the
 * home fragment's flipper action. The constructor's bus registration is what lets that event
 * arrive.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.Model.bean.ScrollNewsBean;
import com.ch999.home.R;
import com.ch999.home.View.HomeFragment;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import imageloader.libin.com.images.loader.ImageLoader;

import java.util.List;

public class ScrollNewsHolder extends BaseHolder<HomeStyleBean> implements View.OnClickListener {
    LinearLayout ll_scrolltopline;
    ViewFlipper viewFlipper;
    Context mContext;

    public ScrollNewsHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        // Registration is needed for onPostEvent to receive the ticker start and stop events. It
        // lasts while the home list holding this floor is in a window.
        registerOnBusWhileListShown();
    }

    @Override
    public void initViews(View itemView) {
        ll_scrolltopline = (LinearLayout) itemView.findViewById(R.id.ll_scrolltopline);
        viewFlipper = (ViewFlipper) itemView.findViewById(R.id.viewflipper_news);
    }

    @Override
    public void fillData(HomeStyleBean styleBean) {
        List<ScrollNewsBean> newsBeanList = (List<ScrollNewsBean>) styleBean.object;
        // The top padding is 10dp when the floor asks for a gap before it, otherwise 0, and it is
        // reset only when it differs, so a rebind with the same value makes no padding call.
        int top = styleBean.hasInterval ? UITools.dip2px(mContext, 10) : 0;
        if (ll_scrolltopline.getPaddingTop() != top)
            ll_scrolltopline.setPadding(0, top, 0, 0);
        setHomeFloorBg(styleBean.backgroundPicture, styleBean.backgroundColor, -1);
        ll_scrolltopline.setOnClickListener(v -> {
            BusEvent busEvent = new BusEvent();
            busEvent.setAction(110038);
            BusProvider.getInstance().post(busEvent);
        });
        // Clearing first keeps a rebind from appending a second copy of the pages to the flipper.
        viewFlipper.removeAllViews();
        for (final ScrollNewsBean bean : newsBeanList) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_topline, null);
            TextView tvTag = (TextView) view.findViewById(R.id.tvTag);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            ImageView ivPic = (ImageView) view.findViewById(R.id.ivPic);
            // A page whose tag is empty shows no tag view.
            if (Tools.isEmpty(bean.getTag())) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(bean.getTag());
            }
            tvName.setText(bean.getTitle());
            ImageLoader.with(mContext).url(bean.getPicture()).rectRoundCorner(UITools.dip2px(mContext, 100)).into(ivPic);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusEvent event = new BusEvent();
                    event.setAction(110038);
                    // Each page's listener captures its own entry through the final loop variable,
                    // so the id sent matches the clicked page.
                    event.setObject(bean.getId());
                    BusProvider.getInstance().post(event);
                }
            });
            ivPic.setAlpha((float) 0.7);
            viewFlipper.addView(view);
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        if (event.getAction() == HomeFragment.BUSACTION_VIEWFLIPPER) {
            // Returns early while the flipper field has not been set.
            if (viewFlipper == null) return;
            // Content "true", in any letter case, stops flipping; any other text, including null,
            // parses as false and starts it.
            boolean stop = Boolean.parseBoolean(event.getContent());
            if (stop) {
                viewFlipper.stopFlipping();
            } else {
                viewFlipper.startFlipping();
            }
        }
    }
}
