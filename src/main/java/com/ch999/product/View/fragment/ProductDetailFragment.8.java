package com.ch999.product.View.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Customize.NoScrollViewPager;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.adapter.MoreProductAdapter;
import com.ch999.product.adapter.RecommendFittingsPageAdapter;
import com.ch999.product.adapter.StageDialogList2Adapter;
import com.ch999.product.adapter.StageDialogPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;
import rx.functions.Action1;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    ProductDetailProductPresenter mPresenter;
    private TextView mWhiteBill;
    private TextView mWhiteBillTag;
    ViewPager.OnPageChangeListener listener;
    private CircleIndicator mFittingsIndicator;
    private ViewPager mFittingsList;
    private LinearLayout mRecommendFittings;
    private LinearLayout mRecommendFittingsTitle;
    private ProCityDetailEntity proCityDetail;
    private DetailNoCacheEntity noCacheEntity;
    private NoScrollViewPager mMoreProductViewPager;
    private TabLayout mMoreProductTab;
    private LinearLayout mMoreProduct;
    IDetailFragmentInteractionListener interactionListener;
    TextView deal;
    private boolean isStage;
    private LinearLayout ll_white_bill;
    private TextView white_bill_title;
    private LinearLayout ll_salesList;
    private LinearLayout mLayoutSalesAndWbill;
    private View mBottomSheetRootView;
    private BottomSheetDialog mDialog;
    public String ppid;
    private TextView tvMore;
    private ProductSpecEntity specEntity;
    int permissionType = -2;
    private List<ProCityDetailEntity.PackagesList> mPackageList = new ArrayList<>();
    Map<String, Integer> checkedPackage = new HashMap<>();

    /**
     * Shows the recommended accessories block only when the accessory list is non-empty; otherwise
     * the whole block is hidden.
     */
    private void setRecommendFittings() {
        if (proCityDetail.getAccessories() != null && proCityDetail.getAccessories().getList() != null && proCityDetail.getAccessories().getList().size() > 0) {
            mRecommendFittings.setVisibility(View.VISIBLE);
            // Integer division runs before Math.ceil, so the limit is size / 6 rounded down: 13
            // accessories give 2, and 6 or fewer give 0, which ViewPager raises to its minimum of
            // 1.
            mFittingsList.setOffscreenPageLimit((int) Math.ceil(proCityDetail.getAccessories().getList().size() / 6));
            mFittingsList.setAdapter(new RecommendFittingsPageAdapter(getContext(), proCityDetail.getAccessories().getList()));
            // More than 6 accessories means the pager holds more than one page, so only then is
            // the page indicator shown and bound.
            if (proCityDetail.getAccessories().getList().size() > 6) {
                mFittingsIndicator.setVisibility(View.VISIBLE);
                mFittingsIndicator.setViewPager(mFittingsList);
            } else {
                mFittingsIndicator.setVisibility(View.GONE);
            }
            mFittingsList.requestLayout();
            // The title link is read again at click time rather than captured, so it follows
            // whatever proCityDetail holds when tapped.
            mRecommendFittingsTitle.setOnClickListener(view -> {
                if (!Tools.isEmpty(proCityDetail.getAccessories().getLink())) {
                    new MDRouters.Builder().build(proCityDetail.getAccessories().getLink()).create(context).go();
                }
            });
        } else {
            mRecommendFittings.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tab and one pager page per recommend entry; with a null or empty list the tab,
     * pager and container are all hidden and no listeners are attached.
     */
    private void setMoreProduct() {
        if (proCityDetail.getRecommend() == null || proCityDetail.getRecommend().size() < 1) {
            mMoreProductTab.setVisibility(View.GONE);
            mMoreProductViewPager.setVisibility(View.GONE);
            mMoreProduct.setVisibility(View.GONE);
            return;
        }
        List<String> tabNames = new ArrayList<>();
        for (ProCityDetailEntity.RecommendBean bean : proCityDetail.getRecommend()) {
            tabNames.add(bean.getName());
        }
        // Fixes the pager at full width and 180dp high; -1 is MATCH_PARENT.
        mMoreProductViewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, UITools.dip2px(context, 180)));
        MoreProductAdapter mainAdapter = new MoreProductAdapter(context, proCityDetail.getRecommend());
        // Keeps every tab's page alive, so switching tabs does not rebuild the nested pagers.
        mMoreProductViewPager.setOffscreenPageLimit(tabNames.size());
        // Rotates the arrow from 0 to 180 degrees while the offset goes from 0.15 to 0.25; for
        // example an offset of 0.2 gives (0.05 / 0.1) * 180 = 90 degrees. Exactly 0.15 falls into
        // the last branch and shows 180.
        mainAdapter.setListener((imageView, positionOffset) -> {
            if (positionOffset > 0.15 && positionOffset < 0.25) {
                imageView.setRotation((positionOffset - 0.15f) / 0.1f * 180);
            } else if (positionOffset < 0.15) {
                imageView.setRotation(0);
            } else {
                imageView.setRotation(180);
            }
        });
        mMoreProductViewPager.setAdapter(mainAdapter);
        mMoreProductTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mMoreProductViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Resetting the nested pager to its first page happens on both select and
                // reselect, so a tab always opens at its start.
                mainAdapter.resetChildViewPagerFirstPage(position);
                tvMore.getPaint().setFakeBoldText(true);
                int padding = UITools.getXmlDef(context, R.dimen.es_pitch16);
                tvMore.setPadding(padding + 50, padding, padding + 50, padding);
                tvMore.setText("查看更多" + proCityDetail.getRecommend().get(position).getName());
                // getSelectedTabPosition already holds the new tab here, so the new tab is the one
                // scaled up.
                changeTabSelect(mMoreProductTab, mMoreProductTab.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // The selected position may still point at the outgoing tab at this moment; the
                // posted runnable in changeTabNormal reads the view later, after layout.
                changeTabNormal(mMoreProductTab, mMoreProductTab.getSelectedTabPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mainAdapter.resetChildViewPagerFirstPage(tab.getPosition());
            }
        });
        // The link comes from the page the pager currently shows, which stays in step with the tab
        // through setupWithViewPager.
        mMoreProduct.setOnClickListener(view -> {
            int currentItemPosition = mMoreProductViewPager.getCurrentItem();
            String link = proCityDetail.getRecommend().get(currentItemPosition).getLink();
            new MDRouters.Builder().build(link).create(context).go();
        });
        // The tab margins below must be applied after setupWithViewPager, since that call creates
        // the tab views that child 0 of the TabLayout holds.
        mMoreProductTab.setupWithViewPager(mMoreProductViewPager);
        LinearLayout mTabStrip = (LinearLayout) mMoreProductTab.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            layoutParams.leftMargin = UITools.dip2px(context, 50);
            layoutParams.rightMargin = UITools.dip2px(context, 50);
            tabView.setLayoutParams(layoutParams);
            tabView.invalidate();
        }
    }

    /**
     * Posted so the tab strip has been laid out; any failure in the cast or lookup is only logged,
     * leaving the tab at its current scale.
     */
    private void changeTabSelect(TabLayout tabLayout, int currentItemPosition) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View currentTabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(currentItemPosition);
                    ViewCompat.animate(currentTabView).scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Undoes the 1.1 scale from changeTabSelect using the same 200 ms duration.
     */
    private void changeTabNormal(TabLayout tabLayout, int currentItemPosition) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View currentTabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(currentItemPosition);
                    ViewCompat.animate(currentTabView).scaleX(1).scaleY(1).setDuration(200).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the instalment row only when the detail list is non-empty. Hiding it also hides the
     * shared container, but only when the sales list is already hidden.
     */
    public void setWhiteBillData() {
        if (proCityDetail.getInstalment() != null && proCityDetail.getInstalment().getDetail() != null && proCityDetail.getInstalment().getDetail().size() > 0) {
            white_bill_title.setText(proCityDetail.getInstalment().getName());
            // Converts the fullwidth yen sign to the regular one before display.
            mWhiteBill.setText(proCityDetail.getInstalment().getDescription().replace("￥", "¥"));
            if (Tools.isEmpty(proCityDetail.getInstalment().getTag())) {
                // INVISIBLE, not GONE, keeps the tag's space in the row when there is no tag.
                mWhiteBillTag.setVisibility(View.INVISIBLE);
            } else {
                mWhiteBillTag.setVisibility(View.VISIBLE);
                mWhiteBillTag.setText(proCityDetail.getInstalment().getTag());
            }
            ll_white_bill.setVisibility(View.VISIBLE);
            setLayoutSalesAndWbillVisible();
            ll_white_bill.setOnClickListener(view -> {
                // -2 marks a permission that has not been fetched yet; the first tap requests it
                // and shows a wait dialog instead of opening the sheet.
                if (permissionType == -2) {
                    showWaitDialog();
                    mPresenter.getWhiteBillPermission(context);
                } else {
                    showInstallmentDialog();
                }
            });
        } else {
            ll_white_bill.setVisibility(View.GONE);
            if (ll_salesList.getVisibility() == View.GONE) {
                mLayoutSalesAndWbill.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the bottom sheet while its root view is tagged "stage"; any other tag, including
     * "null" set before login, causes it to be rebuilt. getDetail() is assumed non-empty, which
     * setWhiteBillData checks before wiring this handler.
     */
    private void showInstallmentDialog() {
        if (mBottomSheetRootView == null || !mBottomSheetRootView.getTag().toString().equals("stage")) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_stage, (ViewGroup) mBottomSheetRootView, false);
            LinearLayout ll_stage_normal = view.findViewById(R.id.ll_stage_normal);
            SlidingTabLayout tab = view.findViewById(R.id.title);
            ViewPager pager = view.findViewById(R.id.content_pager);
            TextView deal = view.findViewById(R.id.deal);
            LinearLayout ll_stage_noData = view.findViewById(R.id.ll_stage_noData);
            RecyclerView rv_stage_localList = view.findViewById(R.id.rv_stage_localList);
            // Only the first detail entry's list decides between the tabbed pager and the plain
            // list layout.
            if (proCityDetail.getInstalment().getDetail().get(0).getList() != null && proCityDetail.getInstalment().getDetail().get(0).getList().size() > 0) {
                ll_stage_normal.setVisibility(View.VISIBLE);
                ll_stage_noData.setVisibility(View.GONE);
                List<ProCityDetailEntity.InstalmentBean.DetailBean> fenqiList = new ArrayList<>();
                List<String> mTitlelist = new ArrayList<>();
                for (ProCityDetailEntity.InstalmentBean.DetailBean detailBean : proCityDetail.getInstalment().getDetail()) {
                    fenqiList.add(detailBean);
                    mTitlelist.add(detailBean.getName());
                }

                // The listener is kept in a field so it can be called by hand for page 0 after the
                // dialog is created; a page change event does not fire for the initial page.
                pager.addOnPageChangeListener(listener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (fenqiList.get(position).isIsBaitiao()) {
                            deal.setVisibility(View.VISIBLE);
                            // When no user id is stored, the button asks for login first; the
                            // sheet's tag is cleared so it is rebuilt on the next open.
                            if (Tools.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
                                deal.setText("下一步");
                                deal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                        mBottomSheetRootView.setTag("null");
                                        BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            } else if (permissionType == 2 || permissionType == 1 || permissionType == 3) {
                                if (permissionType == 2) {
                                    deal.setText("下一步");
                                    deal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            interactionListener.addToCartOrBuynow(2);
                                        }
                                    });
                                } else {
                                    deal.setText("下一步");
                                    deal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            interactionListener.addToCartOrBuynow(2);
                                        }
                                    });
                                }
                            } else {
                                deal.setText("下一步");
                                deal.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //判断能否使用白条
                                        mPresenter.getWhiteBillProcess();
                                        mDialog.dismiss();

                                    }
                                });
                            }
                        } else
                            deal.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                StageDialogPagerAdapter stageDialogPagerAdapter;
                pager.setAdapter(stageDialogPagerAdapter = new StageDialogPagerAdapter(context, this, fenqiList, null, mTitlelist, ppid));
                pager.setOffscreenPageLimit(fenqiList.size());
                tab.setViewPager(pager);
                pager.setCurrentItem(0);
                // This click handler is replaced by the ones set in onPageSelected whenever that
                // callback runs for a white bill page; on other pages the button is hidden.
                deal.setOnClickListener(view1 -> {
                    isStage = true;
                    mDialog.cancel();
                    interactionListener.checkValidateBeforeAddcart(1);
                });
            } else {
                ll_stage_normal.setVisibility(View.GONE);
                ll_stage_noData.setVisibility(View.VISIBLE);
                rv_stage_localList.setNestedScrollingEnabled(false);
                rv_stage_localList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                StageDialogList2Adapter stageDialogList2Adapter = new StageDialogList2Adapter();
                rv_stage_localList.setAdapter(stageDialogList2Adapter);
                // The cast requires getDetail() to return an ArrayList at runtime, or it throws
                // ClassCastException.
                stageDialogList2Adapter.setData((ArrayList<ProCityDetailEntity.InstalmentBean.DetailBean>) proCityDetail.getInstalment().getDetail());
            }

            createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, view, "stage");
            if (listener!=null){
                // Posted so the first page's button state is set after the pager has attached its
                // pages. The listener field may still hold an older one when this branch was not
                // taken.
                pager.post(()-> listener.onPageSelected(0));
            }
        }
        showMDDialog(true);
    }

    private void initChosen() {
        setChosenText();

        Drawable drawable = context.getResources().getDrawable(R.mipmap.more);
        int w = UITools.dip2px(context, 14);
        drawable.setBounds(0, 0, w, w);
        mChosen.setCompoundDrawables(null, null, drawable, null);
        mChosen.setCompoundDrawablePadding(UITools.getXmlDef(context, R.dimen.es_pitch8));

        mChosen.setCompoundDrawablePadding(UITools.getXmlDef(getActivity(), R.dimen.es_pitch8));

        mChosen.setOnClickListener(view -> {
            // Rebuilds the chooser sheet unless the cached root is already tagged "chosen_normal".
            if (mBottomSheetRootView == null || !mBottomSheetRootView.getTag().toString().equals("chosen_normal")) {
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_chosen, (ViewGroup) mBottomSheetRootView, false);
                // Mode 4 is used only when qPpid is set and a rush sale with a non-zero id exists;
                // otherwise mode 1 is used.
                if (!Tools.isEmpty(qPpid) && noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0)
                    mChosenMode = 4;
                else
                    mChosenMode = 1;
                createChosenDialog(view1, "加入购物车", mChosenMode, true);
                createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, view1, "chosen_normal");
            }
            showMDDialog(true);
        });
    }

    public String qPpid = "";
    private int mBuyCount = 1;
    private TextView mChosen;
    private int mChosenMode;

    /**
     * Does nothing until specEntity is set. The package name is added only when a package matches
     * the id checked for the current ppid.
     */
    private void setChosenText() {
        if (specEntity == null)
            return;

        String productName = "";
        if (mPackageList != null && mPackageList.size() > 0) {
            for (ProCityDetailEntity.PackagesList previewSku : mPackageList) {
                // This compares a boxed Integer with the id; if getId returns an Integer as well,
                // == compares references and only matches small cached values.
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == previewSku.getId()) {
                    productName = previewSku.getName();
                    break;
                }
            }
        }


        // Example output: "<spec> <package> 1件"; the package part and its space are left out when
        // no package matched.
        mChosen.setText(specEntity.getSelectedSpec() + " " + (Tools.isEmpty(productName) ? "" : productName + " ") + mBuyCount + "件");
    }

    /**
     * 选中的收货地址下标，-1 时按当前城市显示送达信息
     */
    private int selectedAddrIndex = 0;

    /**
     * Local city, or an address index of -1, uses the city stock express info; any other case uses
     * the address at selectedAddrIndex, which must be within the address list.
     */
    private void set3hourData(boolean isLocalCity) {
        LinearLayout ll_3hour = inflateView.findViewById(R.id.ll_3hour);
        ImageView icon_3hour_arrive = inflateView.findViewById(R.id.icon_3hour_arrive);
        TextView tv_3hour_arrive_description = inflateView.findViewById(R.id.tv_3hour_arrive_description);
        // Both paths show the row only when express data exists and hide it otherwise; an empty
        // icon hides just the icon.
        if (isLocalCity || selectedAddrIndex == -1) {
            DetailNoCacheEntity.CityStockBean cityStockBean = noCacheEntity.getCityStock();
            if (cityStockBean != null && cityStockBean.getExpress() != null && !Tools.isEmpty(cityStockBean.getExpress().getInfo())) {
                ll_3hour.setVisibility(View.VISIBLE);
                if (Tools.isEmpty(cityStockBean.getExpress().getIcon())) {
                    icon_3hour_arrive.setVisibility(View.GONE);
                } else {
                    icon_3hour_arrive.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(cityStockBean.getExpress().getIcon(), icon_3hour_arrive);
                }
                tv_3hour_arrive_description.setText(cityStockBean.getExpress().getInfo());
                ll_3hour.setOnClickListener(view -> new MDRouters.Builder().build(cityStockBean.getExpress().getLink()).create(getContext()).go());
            } else {
                ll_3hour.setVisibility(View.GONE);
            }
        } else {
            List<DetailNoCacheEntity.AddressStockBean> mAddrList = noCacheEntity.getAddressStock();
            // Only the list's emptiness is checked, not the index range, so an index at or beyond
            // size throws.
            if (mAddrList != null && mAddrList.size() > 0 && mAddrList.get(selectedAddrIndex).getExpress() != null) {
                ll_3hour.setVisibility(View.VISIBLE);
                if (Tools.isEmpty(mAddrList.get(selectedAddrIndex).getExpress().getIcon())) {
                    icon_3hour_arrive.setVisibility(View.GONE);
                } else {
                    icon_3hour_arrive.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(mAddrList.get(selectedAddrIndex).getExpress().getIcon(), icon_3hour_arrive);
                }
                tv_3hour_arrive_description.setText(mAddrList.get(selectedAddrIndex).getExpress().getInfo());
                // The address is looked up again at click time using the current
                // selectedAddrIndex, not the one in use when the row was drawn.
                ll_3hour.setOnClickListener(view -> new MDRouters.Builder().build(mAddrList.get(selectedAddrIndex).getExpress().getLink()).create(getContext()).go());
            } else {
                ll_3hour.setVisibility(View.GONE);
            }
        }
    }
    private LinearLayout mDeliverLayout;
    private void setDeliverData() {
        // Returns early once the fragment is no longer attached to an activity.
        if (new WeakReference<>(getActivity()).get() == null) return;
        TextView tag = mDeliverLayout.findViewById(R.id.tag);
        LinearLayout detail = mDeliverLayout.findViewById(R.id.detail);
        detail.setOrientation(LinearLayout.VERTICAL);
        tag.setText(getString(R.string.product_detail_deliver));
        // Users with no user id, or with no address stock, get the city picker and local city
        // delivery; all others get the address picker.
        if (Tools.isEmpty(BaseInfo.getInstance(getContext()).getInfo().getUserId())
                || noCacheEntity.getAddressStock() == null || noCacheEntity.getAddressStock().size() <= 0) {
            selectCityDialog(detail, null);
            set3hourData(true);
        } else {
            selectAddrDialog(detail);
            set3hourData(false);
        }
    }

}
