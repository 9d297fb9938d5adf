/*
 * Backs a ViewPager with exactly two pages: a horizontal strip of product comments, and a trailing
 * "release to see more comments" hint page whose arrow the host receives through CommentListener.
 * Tapping any comment asks the host fragment's listener to switch to the comment fragment.
 * refreshData swaps the list, and because getItemPosition reports every page as gone, the pager
 * destroys and re-instantiates both pages, rebuilding the strip from the new list.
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
import androidx.viewpager.widget.ViewPager;

import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.product.R;
import com.ch999.product.View.fragment.ProductDetailFragment;

import java.util.List;

public class CommentPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<CommentDataListBean> commentList;
    private ProductDetailFragment.IDetailFragmentInteractionListener interactionListener;
    private ViewPager mViewPager;
    private String mProductId;
    private CommentListener listener;


    /**
     * Must be set before the hint page is instantiated; the arrow is handed over only inside
     * instantiateItem, so a listener set later receives it only on the next rebuild.
     */
    public void setListener(CommentListener listener){
        this.listener=listener;
    }
    public CommentPageAdapter(Context mContext,String mProductId, List<CommentDataListBean> mCommentList, ProductDetailFragment.IDetailFragmentInteractionListener interactionListener,ViewPager vp){
        this.mContext=mContext;
        this.commentList=mCommentList;
        this.interactionListener =interactionListener;
        this.mViewPager=vp;
        this.mProductId=mProductId;
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position==0){
            RecyclerView view = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.stub_product_detail_list, container, false);
            // One span turned horizontal lays the comments out as a single row scrolling sideways.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
            view.setLayoutManager(layoutManager);
            ProductCommentAdapter productCommentAdapter = new ProductCommentAdapter(mContext, commentList);
            view.setAdapter(productCommentAdapter);
            productCommentAdapter.setOnItemClickListener(new ProductCommentAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The tapped position is ignored; every tap asks for the comment fragment with
                    // argument 0.
                    interactionListener.swithToCommentFragment(0);
                }
            });
            container.addView(view);
            return view;
        }else {
            // Inflated with no parent; addView below attaches it to the pager.
            View view=LayoutInflater.from(mContext).inflate(R.layout.layout_slide_loading,null);
            TextView tv_content=view.findViewById(R.id.tv_hint_content);
            tv_content.setText("释放查看更多评论");
            img=view.findViewById(R.id.img);
            // Turns the arrow half a turn about its centre over 300ms; fillAfter keeps it at 180
            // degrees once done, and it runs a single time.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDetachWallpaper(true);
            rotateAnimation.setDuration(300);
            img.startAnimation(rotateAnimation);
            if (listener!=null){
                listener.bindView(img);
            }
            container.addView(view);
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
    /**
     * Arrow of the most recently created hint page.
     */
    private ImageView img;
    public interface CommentListener{
        void bindView(ImageView img);
    }

    /**
     * The data argument replaces the current list, and the pages are recreated so they use it.
     */
    public void refreshData(List<CommentDataListBean> data){
        this.commentList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged recreate both pages, so page 0 never
        // keeps an adapter bound to an old list.
        return POSITION_NONE;
    }

}
