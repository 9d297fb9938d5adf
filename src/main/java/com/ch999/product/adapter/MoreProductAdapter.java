/*
 * Outer pager with one page per recommendation group. Each page holds an inner two-page ViewPager
 * from MorePruductItemAdapter: page 0 lists products and page 1 is a "see more" panel. While the
 * inner pager is dragged off page 0, the arrow and the drag offset go to MoreProductListener.
 * Reaching page 1, or releasing with more than 0.35 of it revealed, opens the group's link through
 * MDRouters and snaps back to page 0. The scroll fields and flags are adapter fields, so the
 * listeners of every inner pager share them.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.gardevex.mylib.Routers.MDRouters;

import java.util.ArrayList;
import java.util.List;

public class MoreProductAdapter extends PagerAdapter {
    private Context context;
    private List<ProCityDetailEntity.RecommendBean> recommendBeans;
    private MoreProductListener listener;
    final SparseArray<ViewPager> viewPagerList = new SparseArray<>();
    /**
     * Position and offset from the last onPageScrolled of whichever inner pager moved.
     * onPageScrollStateChanged reads them when the drag is released.
     */
    private int mScrollPosition = 0;
    private float mPositionOffset = 0.0f;
    boolean continueRun = false;
    private List<ImageView> views = new ArrayList<>();
    /**
     * True while a navigation is under way. It stops onPageSelected from opening the link a second
     * time.
     */
    private boolean isPageSelected = false;

    public MoreProductAdapter(Context context, List<ProCityDetailEntity.RecommendBean> recommendBeans) {
        this.context = context;
        this.recommendBeans = recommendBeans;
    }

    public void setListener(MoreProductListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return recommendBeans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pagePosition) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_product_detail_more, container, false);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.content_pager);
        viewPager.setTag(pagePosition);
        MorePruductItemAdapter adapter = new MorePruductItemAdapter(context, pagePosition, recommendBeans);
        // A one-element array lets the anonymous listener store the arrow for later callbacks. It
        // stays null until the inner adapter builds its page 1.
        final ImageView[] arrow = new ImageView[1];
        adapter.setListener(new MorePruductItemAdapter.ProductListener() {
            @Override
            public void bindView(ImageView imageView) {
                // Arrow views collect in creation order; this page keeps its own arrow as well.
                views.add(imageView);
                arrow[0] = imageView;
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position;
                mPositionOffset = positionOffset;
                // Position 0 means the drag is between the list and the more panel, with
                // positionOffset going from 0 to 1. The listener is called without a null check,
                // so setListener must come first.
                if (position == 0) {
                    continueRun = true;
                    listener.bindView(arrow[0], positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // This swallows the return to page 0 and any selection that comes while a
                // navigation is flagged, and clears the flag so the next real selection navigates.
                if (isPageSelected || position == 0) {
                    isPageSelected = false;
                    return;
                }
                isPageSelected = true;
                mScrollPosition = position;
                // The link comes from the outer pagePosition, not from the inner position, so each
                // inner pager opens its own group.
                new MDRouters.Builder().build(recommendBeans.get(pagePosition).getLink()).create(context).go();
                viewPager.setCurrentItem(0, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // For example, releasing with positionOffset 0.4 on page 0 navigates, while 0.3
                // just settles. Posting the work runs navigation and snap-back after the current
                // scroll callback returns.
                if (state == ViewPager.SCROLL_STATE_SETTLING
                        && mScrollPosition == 0
                        && mPositionOffset > 0.35) {
                    isPageSelected = true;
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new MDRouters.Builder().build(recommendBeans.get(pagePosition).getLink()).create(context).go();
                            viewPager.setCurrentItem(0, true);
                            isPageSelected = false;
                        }
                    });
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return recommendBeans.get(position).getName();
    }

    /**
     * Acts only when viewPagerList has entries. It then moves the inner pager stored under
     * pagePosition back to its list page.
     */
    public void resetChildViewPagerFirstPage(int pagePosition) {
        if (viewPagerList.size() > 0) {
            viewPagerList.get(pagePosition).setCurrentItem(0);
        }
    }

    public interface MoreProductListener {
        void bindView(ImageView imageView, float positionOffset);
    }

}
