package com.ch999.product.View.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.baseres.BaseFragment;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.activity.ProductPriceTrendActivity;
import com.ch999.product.View.activity.ThreeDActivity;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.ProductImagePagerAdapter;
import com.ch999.product.utils.MyUtil;
import com.ch999.product.widget.CustomTabText;
import com.ch999.product.widget.video.CustomGSYVideoHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    private List<ScrollAbleFragment> mDetailIntroductFragments;
    IDetailFragmentInteractionListener interactionListener;
    ProductDetailProductPresenter mPresenter;
    DetailStaticEntity detailStatic;
    private CustomGSYVideoHelper smallVideoHelper;
    private DetailNoCacheEntity noCacheEntity;
    /**
     * correntPosition and mPositionOffset keep the latest scroll values so that
     * onPageScrollStateChanged, which does not receive them, can still read them.
     */
    private int correntPosition = 0;
    private float mPositionOffset = 0.0f;
    private CustomGSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private LinearLayout ll_3dView;
    private ProCityDetailEntity proCityDetail;
    private CustomTabText customTab;
    private ViewPager mProductImagePager;
    private ScrollableLayout scrollableLayout;
    private ProductSpecEntity specEntity;
    private TabLayout tabLayout;
    private ArrayList<String> titleList;
    private TextView tvIndicator;
    private ViewPager viewPager;

    /**
     * This holds the chosen package id for each ppid.
     */
    Map<String, Integer> checkedPackage = new HashMap<>();

    /**
     * Pages come from the activity's fragment manager, and titles are read from titleList by the
     * same index.
     */
    private class MainViewPageAdapter extends FragmentPagerAdapter {

        private List<ScrollAbleFragment> fragmentList;

        MainViewPageAdapter() {
            super(getActivity().getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        void setFragments(List<ScrollAbleFragment> fragments) {
            this.fragmentList = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    /**
     * Builds the top gallery from the main pictures followed by the detail images. The indicator
     * counts both lists together. The page listener, which handles the end-of-gallery handover, is
     * only attached when proCityDetail has a picture list.
     */
    private void setProductImageAdapter(final ArrayList<String> imageUrlList, DetailStaticEntity.VideoBean videoBean, List<String> detailImageUrlList) {
        ArrayList<String> imageUrls = new ArrayList<>();
        // The URLs are copied so that appending detail images does not change the caller's list.
        // The page listener still uses the original list to tell main pictures from detail images.
        imageUrls.addAll(imageUrlList);
        if (hasDetail(detailImageUrlList))
            imageUrls.addAll(detailImageUrlList);
        final int totalCount = imageUrls.size();
        tvIndicator.setText("1/" + totalCount);
        // The pager height is set to the screen width, which makes the gallery square.
        if (mProductImagePager.getLayoutParams().height != MyUtil.getScreenWidth(getActivity())) {
            mProductImagePager.getLayoutParams().height = MyUtil.getScreenWidth(getActivity());
        }
        productImagePagerAdapter = new ProductImagePagerAdapter(context, getActivity());
        if (detailStatic != null)
            productImagePagerAdapter.setPromotionImage2(
                    detailStatic.getPromotionImage2());
        else
            productImagePagerAdapter.setPromotionImage2(null);
        productImagePagerAdapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        productImagePagerAdapter.setImageUrls(imageUrls, videoBean);
        productImagePagerAdapter.setListener(productImageView -> {
            this.productImageView = productImageView;
        });
        mProductImagePager.setAdapter(productImagePagerAdapter);
        if (proCityDetail != null && proCityDetail.getPictures() != null) {
            mProductImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    correntPosition = position;
                    mPositionOffset = positionOffset;
                    if (correntPosition == totalCount - 1) {
                        if (productImageView != null) {
                            if (positionOffset > 0.15 && positionOffset < 0.25) {
                                // Between offsets 0.15 and 0.25 the rotation moves linearly from
                                // 180 to 360 degrees. For example, an offset of 0.2 gives 180 +
                                // (0.05 / 0.1) × 180 = 270.
                                productImageView.setRotation(180f + ((positionOffset - 0.15f) / 0.1f * 180));
                            } else {
                                if (positionOffset < 0.15)
                                    productImageView.setRotation(180f);
                                else
                                    productImageView.setRotation(360f);
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(final int position) {
                    // A page index equal to totalCount lies past the last image. Selecting it
                    // hands control to the content area and then snaps back to the last image, so
                    // the indicator never shows a count above totalCount.
                    if (position != totalCount) {
                        tvIndicator.setText((position + 1) + "/" + totalCount);
                    } else {
                        interactionListener.slideContent(2);
                        // The snap-back is posted so that it runs after the current selection
                        // callback has finished, not from inside it.
                        mProductImagePager.post(() -> {
                            mProductImagePager.setCurrentItem(totalCount - 1, true);
                            scrollToOldForNewView();
                        });
                    }
                    // Without a video and without detail images the tab strip has nothing to
                    // switch between, so it stays hidden.
                    if (!productImagePagerAdapter.hasVideo() && !hasDetail(detailImageUrlList)) {
                        customTab.setVisibility(View.GONE);
                    } else {
                        if (position == 0) {
                            if (productImagePagerAdapter.hasVideo()) {
                                GSYVideoManager.onResume();
                                customTab.setSelect(0);
                            } else {
                                customTab.setSelect(1);
                            }
                        } else {
                            // Indices below imageUrlList.size() are the main pictures, including
                            // the video page at 0 when there is one. Higher indices are the
                            // appended detail images.
                            if (position < imageUrlList.size()) {
                                customTab.setSelect(1);
                            } else {
                                customTab.setSelect(2);
                            }
                            if (productImagePagerAdapter.hasVideo()) {
                                GSYVideoManager.onPause();
                            }
                            if (detailStatic != null && detailStatic.getThreeDimensionalPicture().size() > 0)
                                ll_3dView.setVisibility(View.VISIBLE);
                            else
                                ll_3dView.setVisibility(View.GONE);
                            tvIndicator.setVisibility(View.VISIBLE);

                            customTab.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    // This only applies when the drag started on the last image. State 2 is the
                    // settling phase after the finger lifts. Pulling more than 0.35 of a page past
                    // the end triggers the same handover as selecting the extra page.
                    if (correntPosition == totalCount - 1) {
                        if (state == 2) {
                            if (mPositionOffset > 0.35) {
                                // The handover is posted so the pager is not re-targeted while it
                                // is still dispatching the state change.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        interactionListener.slideContent(2);
                                        mProductImagePager.setCurrentItem(totalCount - 1);
                                        tvIndicator.setText(totalCount + "/" + totalCount);
                                        scrollToOldForNewView();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        // This sets the initial tab state. The page listener only updates the tabs on later page
        // changes.
        if (!productImagePagerAdapter.hasVideo() && !hasDetail(detailImageUrlList)) {
            customTab.setVisibility(View.GONE);
        } else {
            customTab.setVisibility(View.VISIBLE);
            if (productImagePagerAdapter.hasVideo()) {
                customTab.setSelect(0);
                customTab.setHasVideo(true);
            } else {
                customTab.setHasVideo(false);
                customTab.setSelect(1);
            }
            if (hasDetail(detailImageUrlList))
                customTab.setHasDetail(true);
            else
                customTab.setHasDetail(false);
        }
        customTab.setCallBack(new CustomTabText.OnTabCallBack() {
            @Override
            public void callVideo() {
                mProductImagePager.setCurrentItem(0, true);
            }

            @Override
            public void callPicture() {
                if (productImagePagerAdapter.hasVideo()) {
                    // With a video, page 0 is the video, so the pictures start at index 1.
                    mProductImagePager.setCurrentItem(1, true);
                } else {
                    mProductImagePager.setCurrentItem(0, true);
                }
            }

            @Override
            public void callDetail() {
                // The first detail image sits right after the main pictures, at index
                // imageUrlList.size().
                mProductImagePager.setCurrentItem(imageUrlList.size(), true);
            }
        });
    }

    ImageView productImageView = null;

    /**
     * A null list and an empty list both count as having no detail images.
     */
    private boolean hasDetail(List<String> detailImageUrlList) {
        return detailImageUrlList != null && detailImageUrlList.size() > 0;
    }

    private void initTabLayout() {
        titleList = new ArrayList<>();
        titleList.add("图文详情");
        titleList.add("详细参数");
        titleList.add("售后保障");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));


        // The first tab is made bold here because the selection listener is added afterwards and
        // is not called for the initial tab.
        updateTabTextView(tabLayout.getTabAt(0), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mDetailIntroductFragments = new ArrayList<>();
        mDetailIntroductFragments.add(new ProductDetailImageTextFragment());
        mDetailIntroductFragments.add(new ProductDetailParamFragment());
        mDetailIntroductFragments.add(new ProductDetailServiceFragment());
        MainViewPageAdapter mainViewPageAdapter = new MainViewPageAdapter();
        mainViewPageAdapter.setFragments(mDetailIntroductFragments);
        viewPager.setAdapter(mainViewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setDetailIntroduceData();
                //这行是动态切换内部scrolllative控件
                scrollableLayout.getHelper().setCurrentScrollableContainer(mDetailIntroductFragments.get(position));
                ScrollView scrollView = (ScrollView) mDetailIntroductFragments.get(position).getScrollableView();
                if (scrollView != null) {
                    // The newly shown page is reset to its top so that it lines up with the outer
                    // scroll position.
                    scrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registers the first page's scrollable area before any page change happens, so the outer
        // layout scrolls correctly from the start.
        scrollableLayout.getHelper().setCurrentScrollableContainer(mDetailIntroductFragments.get(0));
        // This uses the adapter's page titles as the tab text. Because of that, titleList must
        // stay in the same order as mDetailIntroductFragments.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // This relies on the TabLayout view tree: child 0 is the tab strip, and in each tab view
        // child 1 is the text view. If that layout changes, these casts fail.
        LinearLayout ll_tab = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition());
        TextView textView = (TextView) ll_tab.getChildAt(1);
        textView.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
        textView.setText(tab.getText());
    }

    private ProductImagePagerAdapter productImagePagerAdapter;

    public String ppid;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_3dView) {
            Intent intent = new Intent(getContext(), ThreeDActivity.class);
            intent.putExtra("title", "3D视图");
            // The 3D view only opens when there is at least one picture. Otherwise the click does
            // nothing.
            if (detailStatic != null && detailStatic.getThreeDimensionalPicture() != null && detailStatic.getThreeDimensionalPicture().size() > 0) {
                intent.putStringArrayListExtra("pics", (ArrayList<String>) detailStatic.getThreeDimensionalPicture());
                startActivity(intent);
            }
        } else if (id == R.id.ll_open) {
            Intent intent = new Intent(getContext(), ThreeDActivity.class);
            intent.putExtra("title", "开箱演示");
            intent.putExtra("has_lanscape_mode", true);
            // The unboxing demo opens in a viewer that allows landscape mode. It also requires at
            // least one picture.
            if (detailStatic != null && detailStatic.getOpenPictures() != null && detailStatic.getOpenPictures().size() > 0) {
                intent.putStringArrayListExtra("pics", detailStatic.getOpenPictures());
                startActivity(intent);
            }
        } else if (id == R.id.ll_contrast) {
            // The comparison page is addressed by appending the current ppid to the URL.
            String contrastUrl = "https://m.store.example/product/contrast/" + ppid;
            Bundle bundle=new Bundle();
            bundle.putString(RoutersAction.WEBVIEWTITLE,"");
            bundle.putString("webview_key",RoutersAction.WEBVIEW_CA);
            MDRouters.Builder builder=new MDRouters.Builder().bind(bundle);
            builder.build(contrastUrl).create(context).go();
        } else if (id == R.id.ll_trend) {
            Intent intent = new Intent(getContext(), ProductPriceTrendActivity.class);
            intent.putExtra("ppid", ppid);
            startActivity(intent);
        } else if (id == R.id.ll_priceNotic) {
            showOnSaleOrStockActivity(2);
        } else if (id == R.id.iv_close) {
            mDialog.dismiss();
        } else if (id == R.id.btn_up) {
            scrollableLayout.scrollTo(0, 0);
        } else if (id == R.id.ll_old_for_new) {
            new MDRouters.Builder().build(noCacheEntity.getTradeIn().getLink()).create(context).go();
        }
    }

    @Override
    public void setPresenter(ProductDetailProductPresenter productDetailProductPresneter) {
        this.mPresenter = productDetailProductPresneter;
    }


    private BottomSheetDialog mDialog;

    //修改弹窗内 商品图片
    public void setDialogImg(ImageView imageView) {
        ArrayList<String> imageUrls = new ArrayList<>();
        if (proCityDetail != null) {
            for (String url : proCityDetail.getPictures()) {
                imageUrls.add(url);
            }
        }
        if (specEntity != null && specEntity.getPackagesList() != null &&
                specEntity.getPackagesList().size() > 0) {
            for (ProCityDetailEntity.PackagesList pack : specEntity.getPackagesList()) {
                // checkedPackage maps a ppid to the chosen package id. When a package matches,
                // only that package's pictures are used, and the loop stops at the first match.
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == pack.getId()) {
                    imageUrls.clear();
                    List<String> pictures = pack.getPackagePicList();
                    if (pictures != null && !pictures.isEmpty()) {
                        AsynImageUtil.display(pictures.get(0), imageView);
                        imageUrls.addAll(pictures);
                    } else {
                        AsynImageUtil.display(detailStatic.getImagePath(), imageView);
                    }
                    break;
                } else if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == -1) {
                    AsynImageUtil.display(detailStatic.getImagePath(), imageView);
                }
            }
        } else {
            AsynImageUtil.display(detailStatic.getImagePath(), imageView);
        }
        // The click opens the collected URLs at index 0. The list may be empty when no pictures
        // were found.
        imageView.setOnClickListener(view -> {
            ImageGalleryActivity.startActivity(context, imageUrls, 0, 0, "");
        });
    }

    //修改弹窗内 商品价格
    public void setDialogPrice(LinearLayout linearLayout) {
        String current_price = "";
        if (specEntity != null && specEntity.getPackagesList() != null && specEntity.getPackagesList().size() > 0) {
            for (ProCityDetailEntity.PackagesList pack : specEntity.getPackagesList()) {
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == pack.getId()) {
                    current_price = JiujiTools.formatPrice(pack.getPrice());
                    break;
                }
            }
        }
        // An empty price here means no chosen package matched, so the price falls back to the
        // product's own price.
        if (noCacheEntity != null && "".equals(current_price)) {
            // A parsed price equal to exactly this value is shown as the text "待发布" instead of a
            // number.
            if (JiujiTools.parsePriceToDouble(noCacheEntity.getPrice()) == 1.234567E6) {
                current_price = "待发布";
            } else {
                // A rush sale with a non-zero id takes priority over the normal price.
                current_price = noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0 ? noCacheEntity.getRushSale().getPrice() : noCacheEntity.getPrice();
            }
        }
        TextView tvPriceTag = linearLayout.findViewById(R.id.tv_price_tag);
        TextView tvPriceBefore = linearLayout.findViewById(R.id.tv_price_before);
        if (tvPriceTag != null) {
            if (specEntity != null && !Tools.isEmpty(specEntity.getPriceTagTitle())) {
                tvPriceTag.setVisibility(View.VISIBLE);
                tvPriceTag.setText(specEntity.getPriceTagTitle());
            } else {
                tvPriceTag.setVisibility(View.GONE);
            }
        }
        if (tvPriceBefore != null) {
            if (noCacheEntity != null && noCacheEntity.getRushSale() != null
                    && !Tools.isEmpty(noCacheEntity.getRushSale().getOriginalPrice())) {
                tvPriceBefore.setVisibility(View.VISIBLE);
                String originalPrice = "¥" + noCacheEntity.getRushSale().getOriginalPrice();
                // The original price is shown with a strike-through line.
                tvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPriceBefore.setText(originalPrice);
            } else {
                tvPriceBefore.setVisibility(View.GONE);
            }
        }
        if ("待发布".equals(current_price)) {
            ((TextView) linearLayout.findViewById(R.id.current_price_01)).setText("待发布");
            // The placeholder text has no fractional part, so the second view is hidden.
            linearLayout.findViewById(R.id.current_price_02).setVisibility(View.GONE);
        } else {
            // The price is split at the first decimal point so that the integer part and the
            // fraction can be styled separately. For example, "1299.00" becomes "1299" and ".00".
            // A price with no point leaves the second view empty.
            int pointIndex = current_price.indexOf(".");
            if (pointIndex != -1) {
                ((TextView) linearLayout.findViewById(R.id.current_price_01)).setText(current_price.substring(0, pointIndex));
                ((TextView) linearLayout.findViewById(R.id.current_price_02)).setText(current_price.substring(pointIndex));
            } else {
                ((TextView) linearLayout.findViewById(R.id.current_price_01)).setText(current_price);
                ((TextView) linearLayout.findViewById(R.id.current_price_02)).setText("");
            }
        }
    }

    @Override
    public void showWaitDialog() {
        // The dialog is only shown if it is not already showing, which avoids showing it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideWaitDialog() {
        // The dialog is only dismissed while it is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
