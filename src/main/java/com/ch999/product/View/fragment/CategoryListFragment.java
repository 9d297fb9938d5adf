/*
 * Shows one product category passed in through the fragment arguments, either as sections of
 * sub-categories or, when the entity's product type is 1, as special-sale data loaded through
 * CategoryListPresenter. Both kinds of content share the single RecyclerView mSubList, and the
 * fragment swaps its adapter between SubListAdapter and CategorySpecialSaleAdapter. Each section
 * row nests its own three-column grid, and an optional ad banner header sits above the sections.
 * onCreateView builds the views before reading the arguments, because initData writes to the
 * loading layout and adapters that initViews creates. When an over-scroll is reverted, the
 * enclosing parent fragment is told whether a pull down or a pull up was cancelled.
 */
package com.ch999.product.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ch999.View.MDProgressDialog;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.ProductCategoryEntity;
import com.ch999.product.Data.SpecialSale;
import com.ch999.product.Presenter.CategoryListPresenter;
import com.ch999.product.R;
import com.ch999.product.View.activity.ProductSearchNewListActivity;
import com.ch999.product.adapter.CategorySpecialSaleAdapter;
import com.ch999.product.widget.OverScrolledVerticalRecyclerParent;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CategoryListFragment extends BaseFragment {

    private Context context;

    private RecyclerView mSubList;
    private LoadingLayout loadingLayout;
    private OverScrolledVerticalRecyclerParent overScrolledLayout;

    private SubListAdapter mSubListAdapter;
    private CategoryListPresenter mPresenter;
    private CategorySpecialSaleAdapter mSpecialSaleAdapter;
    private ProductCategoryEntity entity;
    private MDProgressDialog loadingProgress;

    /**
     * The entity is stored in a Bundle under "entity", the key initData reads back. A fragment
     * created without this factory has no arguments to read.
     */
    public static Fragment newInstance(ProductCategoryEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        Fragment fragment = new CategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_categorylist, container, false);
        initViews(layout);
        initData();
        return layout;
    }

    private void initViews(View layout) {
        context = getActivity();
        mSubList = (RecyclerView) layout.findViewById(R.id.product_category_sub_list);
        loadingLayout = (LoadingLayout) layout.findViewById(R.id.loading_layout);
        loadingLayout.prepare();
        overScrolledLayout = layout.findViewById(R.id.over_scrolled_layout);

        mSubListAdapter = new SubListAdapter();
        mSubList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSubList.setAdapter(mSubListAdapter);
        // The over-scroll threshold is a fifth of the screen height. For example, a 2400 px tall
        // display gives a threshold of 480 px.
        overScrolledLayout.setOverScrollThreshold((float) (0.2 * context.getResources().getDisplayMetrics().heightPixels));
        overScrolledLayout.setListener(new OverScrolledVerticalRecyclerParent.OverScrolledListener() {
            @Override
            public void onOverScrolledRevert(int scrollEvent, float overScrollOffset) {
                // The parent fragment must be a ProductCategoryFragment, or the cast fails. Event
                // 0 reports a cancelled pull down, and any other value reports a cancelled pull
                // up.
                if (scrollEvent == 0) {
                    ((ProductCategoryFragment) getParentFragment()).PullDownCanceled();
                } else {
                    ((ProductCategoryFragment) getParentFragment()).PullUpCanceled();
                }
            }
        });
    }

    private void initData() {
        // A null entity shows layer 1 and loads nothing. Product type 1 fetches special sales, and
        // every other type fills the sub-category list directly from the entity.
        entity = (ProductCategoryEntity) getArguments().getSerializable("entity");
        if (entity == null) {
            loadingLayout.setDisplayViewLayer(1);
        } else if (entity.getProductType() == 1) { // 商品列表
            getSpecialSale();
        } else {
            refreshSubListData(entity);
        }
    }

    /**
     * This is public so the entity's sections can be shown again after special-sale data has taken
     * over the list. It selects layer 4, the same layer a successful special-sale load uses.
     */
    public void refreshSubListData(ProductCategoryEntity entity) {
        loadingLayout.setDisplayViewLayer(4);
        // The category entity must be set before the data, because it decides whether the banner
        // header row exists.
        mSubListAdapter.setCategoryEntity(entity);
        mSubListAdapter.setData(entity.getChildren());
        // The adapter is reset only when the special-sale adapter has replaced it. This avoids
        // resetting the list when it already holds the sub-list adapter.
        if (mSubList.getAdapter() != mSubListAdapter) mSubList.setAdapter(mSubListAdapter);
        mSubList.smoothScrollToPosition(0);
    }

    public void getSpecialSale() {
        // The presenter is created lazily on the first request and reused for every reload after
        // that.
        if (mPresenter == null)
            mPresenter = new CategoryListPresenter();
        // With nothing loaded yet, layer 0 is shown. A reload with existing data keeps layer 4
        // visible and shows a progress dialog over it instead.
        if(mSpecialSaleAdapter == null || mSpecialSaleAdapter.getData().isEmpty()){
            loadingLayout.setDisplayViewLayer(0);
        }else {
            loadingLayout.setDisplayViewLayer(4);
            if(loadingProgress == null){
                loadingProgress = new MDProgressDialog(context);
            }
            loadingProgress.show();
        }
        mPresenter.getSpecialSale(context, new ResultCallback<SpecialSale>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any failure switches to layer 2, even if special-sale data from an earlier load
                // was on screen.
                loadingLayout.setDisplayViewLayer(2);
                if(loadingProgress != null){
                    loadingProgress.dismiss();
                }
            }

            @Override
            public void onSucc(Object _entity, String msg, String errorCode, int id) {
                if(loadingProgress != null){
                    loadingProgress.dismiss();
                }
                loadingLayout.setDisplayViewLayer(4);
                SpecialSale entity = (SpecialSale) _entity;
                // The first success builds the adapter, and later reloads pass the new data to the
                // same adapter.
                if (mSpecialSaleAdapter == null) {
                    mSpecialSaleAdapter = new CategorySpecialSaleAdapter(CategoryListFragment.this.context, entity);
                } else {
                    mSpecialSaleAdapter.setData(entity);
                }
                // The special-sale adapter replaces the sub-list adapter on mSubList, so category
                // rows are not shown again until refreshSubListData puts the sub-list adapter
                // back.
                mSubList.setAdapter(mSpecialSaleAdapter);
            }
        });
    }

    /**
     * 详情列表的展示adapter
     */
    private class SubListAdapter
            extends RecyclerViewAdapterCommon<ProductCategoryEntity.ProductChildEntity> {

        private ProductCategoryEntity categoryEntity;

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_category_sub_normal);
        }

        @Override
        protected void bindHeaderData(RecyclerViewHolderCommon holder, int position) {
            // 5 dp is used as the spacing unit. With the banner hidden it becomes the bottom
            // padding, and with the banner shown the top padding is doubled.
            int divider = UITools.dip2px(context, 5);

            BGABanner banner = (BGABanner) holder.getComponentView(R.id.sub_list_head_banner);
            // The banner spans the list's inner width, and its height is about a third of that.
            // For example, 1080 px of width gives 1080 × 0.3333 = 359.96, which truncates to 359
            // px. Before the list is measured, the width is 0.
            int bannerWidth = mSubList.getMeasuredWidth() - mSubList.getPaddingLeft() - mSubList.getPaddingRight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
            layoutParams.width = bannerWidth;
            layoutParams.height = (int) ((double) bannerWidth * 0.3333);
            banner.setLayoutParams(layoutParams);

            List<ProductCategoryEntity.AdInfoEntity> adInfoList = categoryEntity.getAdInfoList();
            if (adInfoList == null || adInfoList.size() == 0) {
                banner.setVisibility(View.GONE);
                holder.itemView.setPadding(0, 0, 0, divider);
            } else {
                banner.setVisibility(View.VISIBLE);
                holder.itemView.setPadding(0, divider * 2, 0, divider);
                // Each page loads the image at its own position in adInfoList, with a default
                // background drawable while loading.
                banner.setAdapter((BGABanner.Adapter<ImageView, ProductCategoryEntity.AdInfoEntity>) (banner1, itemView, model, position1) -> {
                    itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    AsynImageUtil.display(adInfoList.get(position1).getImage(), itemView, R.drawable.bitmap_defualt_bg);
                });
                // The banner plays automatically only when there is more than one ad.
                banner.setAutoPlayAble(adInfoList.size() > 1);
                // No tip text is shown under the banner, since an empty tip list is passed.
                banner.setData(adInfoList, new ArrayList<>());
            }
        }

        @Override
        protected void bindHeaderEvent(RecyclerViewHolderCommon holder, int position) {
            BGABanner banner = (BGABanner) holder.getComponentView(R.id.sub_list_head_banner);
            banner.setDelegate((BGABanner.Delegate<ImageView, ProductCategoryEntity.AdInfoEntity>) (banner1, itemView, model, position1) -> {
                // Tapping a banner page routes to that ad's link.
                new MDRouters.Builder().build(model.getLink()).create(context).go();
            });
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder,
                                    ProductCategoryEntity.ProductChildEntity element, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Both branches pass the same context, so only the margin changes. The first row of a
            // list without a header gets 10 dp, and every other row gets 5 dp.
            layoutParams.topMargin = UITools.dip2px((!hasHeader() && position == 0) ? context : context, (!hasHeader() && position == 0) ? 10 : 5);

            TextView mCategoryName = (TextView) holder.getComponentView(R.id.title);
            RecyclerView mSubGrid = (RecyclerView) holder.getComponentView(R.id.sub_grid);
            // Every bind creates a new three-column grid manager and adapter for the row's
            // children.
            mSubGrid.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            SubListGridAdapter subListGridAdapter = new SubListGridAdapter();
            mSubGrid.setAdapter(subListGridAdapter);
            // The "more" entry is shown only when both its label and its link are non-empty.
            // Tapping it routes to link2.
            if (!Tools.isEmpty(element.getName2()) && !Tools.isEmpty(element.getLink2())) {
                holder.getComponentView(R.id.more).setVisibility(View.VISIBLE);

                ((TextView) holder.getComponentView(R.id.more_text)).setText(element.getName2());
                holder.getComponentView(R.id.more).setOnClickListener(v -> new MDRouters.Builder().build(element.getLink2()).create(context).go());
            } else {
                holder.getComponentView(R.id.more).setVisibility(View.GONE);
            }

            mCategoryName.setText(element.getTitle());
            subListGridAdapter.setData(element.getChildren());
        }

        /**
         * The header counts only when the category has both a picture and a link. bindHeaderData
         * itself fills the banner from getAdInfoList.
         */
        private boolean hasHeader() {
            return !TextUtils.isEmpty(categoryEntity.getPicture()) && !TextUtils.isEmpty(categoryEntity.getLink());
        }

        /**
         * On null the field is cleared, and the existing headers are left unchanged. Otherwise the
         * headers are rebuilt so that at most one banner header is present.
         */
        void setCategoryEntity(ProductCategoryEntity categoryEntity) {
            this.categoryEntity = categoryEntity;
            if (categoryEntity == null) return;

            removeAllHeader();
            if (hasHeader()) {
                addHeader(LayoutInflater.from(getContext()).inflate(R.layout.item_product_category_sub_head, null, false));
            }
        }
    }

    /**
     * 每行内3个item的类
     */
    private class SubListGridAdapter
            extends RecyclerViewAdapterCommon<ProductCategoryEntity.ProductChildEntity.ProductChildValueEntity> {

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_category_sub_grid);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon holder,
                                    ProductCategoryEntity.ProductChildEntity.ProductChildValueEntity element, int position) {
            ImageView mImage = (ImageView) holder.getComponentView(R.id.pic);
            TextView mName = (TextView) holder.getComponentView(R.id.category_name);

            //根据measure来计算list的实际宽度
            int listWidth = mSubList.getMeasuredWidth();
            // 72 dp is taken from the list width before dividing it among the three columns. For
            // example, with a 1080 px list at density 3, 72 dp is 216 px, so (1080 − 216) / 3
            // gives a square image of 288 px per side.
            int validWidth = listWidth - UITools.dip2px(context, 72);
            int itemEdge = validWidth / 3;

            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemEdge, itemEdge);
            // The square image is centred horizontally within its cell.
            itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mImage.setLayoutParams(itemLayoutParams);
            AsynImageUtil.display(element.getPicture(), mImage, R.mipmap.default_log);
            mName.setText(element.getTitle());
        }

        @Override
        protected void bindItemEvent(RecyclerViewHolderCommon holder,
                                     ProductCategoryEntity.ProductChildEntity.ProductChildValueEntity element, int position) {
            holder.setOnItemClickListener(v -> {
                Bundle bundle = new Bundle();
                // The item's style goes to the target screen under
                // ProductSearchNewListActivity.KEY_STYLE, and the route opens the item's link with
                // that bundle.
                bundle.putString(ProductSearchNewListActivity.KEY_STYLE, element.getStyle());
                new MDRouters.Builder().build(element.getLink()).bind(bundle).create(context).go();
            });
        }
    }
}
