/*
 * Inner two-page pager for the single recommendation group picked by pagePosition. Page 0 is a
 * horizontal single-row list of that group's products, and page 1 is a "release to see more" panel
 * with a rotating arrow. When page 1 is built, its arrow goes to ProductListener, which
 * MoreProductAdapter uses to animate the arrow while the user drags between the pages.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;

import java.util.ArrayList;
import java.util.List;

public class MorePruductItemAdapter extends PagerAdapter {
    Context mContext;
    List<ProCityDetailEntity.RecommendBean> mList;
    int pagePosition;
    private ProductListener listener;

    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    public MorePruductItemAdapter(Context context, int pagePosition, List<ProCityDetailEntity.RecommendBean> list) {
        this.pagePosition = pagePosition;
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // Always two pages: the product row and the more panel.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.stub_product_detail_list, container, false);
            // A staggered grid with one span, switched to horizontal, gives a single scrolling row
            // of cards.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            staggeredGridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            MoreProductGridAdapter likeAdapter = new MoreProductGridAdapter(mContext);
            recyclerView.setAdapter(likeAdapter);
            List<ProCityDetailEntity.RecommendBean.ListBeanX> datas = new ArrayList<>();
            // setData takes an ArrayList, so the group's list is cast to that type before it is
            // passed in.
            List<ProCityDetailEntity.RecommendBean.ListBeanX> list = (List<ProCityDetailEntity.RecommendBean.ListBeanX>) mList.get(pagePosition).getList();
            likeAdapter.setData((ArrayList<ProCityDetailEntity.RecommendBean.ListBeanX>) list);
            container.addView(recyclerView);
            return recyclerView;
        } else {
            // Inflated with no parent, so the view gets default layout params when addView
            // attaches it.
            View cusView = LayoutInflater.from(mContext).inflate(R.layout.layout_slide_loading, null);
            TextView title = cusView.findViewById(R.id.tv_hint_content);
            // The hint reads "release to see more" followed by the group's name.
            title.setText("释放查看更多" + mList.get(pagePosition).getName());

            ImageView arrow = cusView.findViewById(R.id.img);
            arrow.setTag(mList.get(pagePosition).getLabel());
            // Rotates the arrow 180° about its centre in 300 ms, once, and fillAfter keeps it at
            // the end angle, so the arrow starts flipped.
            RotateAnimation animation = new RotateAnimation(0.0f, 180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setRepeatCount(0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(300);
            arrow.startAnimation(animation);
            // The listener must be set before the pager builds page 1, or the arrow is never
            // passed on; MoreProductAdapter calls setListener before setAdapter.
            if (listener != null) {
                listener.bindView(arrow);
            }
            container.addView(cusView);
            return cusView;
        }

    }

    public interface ProductListener {
        void bindView(ImageView imageView);

    }
}
