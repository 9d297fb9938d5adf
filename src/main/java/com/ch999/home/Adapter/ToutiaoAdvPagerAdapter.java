/*
 * Supplies ViewPager pages built in code: one centre-cropped ImageView per headline, added to the
 * container in instantiateItem and removed in destroyItem. The view itself is the page key, which
 * is why isViewFromObject compares identity. The list is given once in the constructor and is not
 * replaced. A tap routes with a bundle of author, view count and id.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ch999.home.Model.bean.ToutiaoBean;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * Pages of headline adverts: the picture of each headline; a tap opens it like the headline
 * floors do (type 1 its url, 2 picture news, 3 video news).
 */
public class ToutiaoAdvPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<ToutiaoBean> mData;

    public ToutiaoAdvPagerAdapter(Context context, List<ToutiaoBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ToutiaoBean bean = mData.get(position);
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AsynImageUtil.display(bean.getPicture(), iv);
        iv.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("author", bean.getAuthor());
            bundle.putString("readNum", String.valueOf(bean.getPageView()));
            bundle.putInt("id", bean.getId());
            // Type 2 routes to "NewsPic" and type 3 to "NewsVideo"; any other type uses the
            // headline's own url. The bundle goes along in every case.
            String link = bean.getType() == 2 ? "NewsPic" : bean.getType() == 3 ? "NewsVideo" : bean.getUrl();
            // Only the url branch can stop here, since the two fixed route names are never empty.
            if (Tools.isEmpty(link)) {
                return;
            }
            new MDRouters.Builder().build(link).bind(bundle).create(mContext).go();
        });
        // The page must be added to the container before it is returned; otherwise the pager would
        // have nothing to show for that key.
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
