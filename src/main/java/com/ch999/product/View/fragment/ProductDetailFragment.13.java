package com.ch999.product.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import com.ch999.baseres.BaseFragment;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.utils.MyUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {


    private BottomSheetDialog mDialog;
    private BottomSheetBehavior mBottomSheetBehavior;
    private Context mContext;
    private View mBottomSheetRootView;
    private int mChosenMode;
    private boolean isStage;


    public void createMDDialog(int dialogHeight, int dwith, View mBottomSheetRootView, String tag) {


        mDialog = new BottomSheetDialog(mContext);
        mBottomSheetRootView.setTag(tag);

        // The view may still be attached to the previous dialog's container; a child with a parent
        // cannot be added to the new dialog, so it is detached first.
        if (mBottomSheetRootView != null) {
            if (mBottomSheetRootView.getParent() != null) {
                ((ViewGroup) mBottomSheetRootView.getParent()).removeView(mBottomSheetRootView);
            }
        }

        mDialog.setContentView(mBottomSheetRootView, new ViewGroup.LayoutParams(-1, dialogHeight));
        this.mBottomSheetRootView = mBottomSheetRootView;
        // The behavior comes from the view's parent, which only exists after setContentView, so
        // this step must follow it.
        mBottomSheetBehavior =
                BottomSheetBehavior.from((View) (mBottomSheetRootView.getParent()));

        ViewGroup view = mDialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));


        mBottomSheetRootView.setTag(tag);
        mBottomSheetBehavior.setPeekHeight(dialogHeight);


        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away hides it without dismissing the dialog; dismissing here
                // and resetting to collapsed lets the next show start from a visible state instead
                // of staying hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialog.dismiss();
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        SafeDialogHandler.INSTANCE.safeShowDailog(mDialog);

        // Expanded is set after showing so the sheet opens at full height rather than the peek
        // height.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        // Any dismissal, by swipe or otherwise, undoes the background scaling that
        // showMDDialog(true) applied.
        mDialog.setOnDismissListener(dialogInterface -> {

            interactionListener.scaleBackView(false);

        });

    }

    public void showMDDialog(boolean scale) {
        if (scale)
            interactionListener.scaleBackView(true);

        mDialog.show();



    }

    public void showOnSaleOrStockActivity(int type) {
        // The sale-notify page opens only for a logged-in user; otherwise nothing happens.
        BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
            if (!isLogin) {
                return;
            }
            // The live price from noCacheEntity is preferred, falling back to the static price
            // when it is absent.
            String price = noCacheEntity != null ? noCacheEntity.getPrice() + "" : detailStatic.getPrice()+"";
            Bundle bundle = new Bundle();
            bundle.putString("type", type+"");
            bundle.putString("ppid", ppid);
            bundle.putString("name", detailStatic.getProductName());
            bundle.putString("price", price);
            bundle.putString("sku", detailStatic.getSkuName());
            new MDRouters.Builder()
                    .build("productSaleNotify")
                    .bind(bundle).create(context).go();
        });

    }

    public void showChoseDialog(int mode, String tag) {

        mChosenMode = mode;

        if (null == mDialog)
            mDialog = new BottomSheetDialog(mContext);
        // The root view is reused only when its tag matches the requested tag; any other tag
        // inflates a fresh layout. A null tag on the stored view throws here.
        if (mBottomSheetRootView != null && mBottomSheetRootView.getTag().toString().equals(tag)) {
            createChosenDialog(mBottomSheetRootView, mChosenMode == 1 ? "加入购物车" : "立即购买", mode, true);
            // The reused view is rebuilt with a button label that depends only on mode 1 versus
            // other modes; modes 4 and 5 get their own labels only on the inflate branch.
            createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, mBottomSheetRootView, tag);
        } else {
            View rootView = getActivity().getLayoutInflater().inflate(com.ch999.product.R.layout.dialog_product_detail_chosen, (ViewGroup) mBottomSheetRootView, false);

            if (mode == 4) {
                // The rush-sale label follows its status code: 1 is the reservation stage
                // (reserved or not), 2 is buy now, 3 is sold out, and any other code means the
                // sale has ended. Requires noCacheEntity and its rush sale to be non-null.
                String str = noCacheEntity.getRushSale().getStatusCode() == 1 ? (noCacheEntity.getRushSale().isRemind()) ? "您已预约，开抢前5分钟将提醒您" : "抢购预约" : noCacheEntity.getRushSale().getStatusCode() == 2 ? "立即抢购" : noCacheEntity.getRushSale().getStatusCode() == 3 ? "很抱歉,商品已抢完" : "很抱歉，抢购已结束";
                createChosenDialog(rootView, str, mode, true);
            } else if (mode == 5) {
                createChosenDialog(rootView, "加入购物车", mode, true);
            } else {
                createChosenDialog(rootView, mode == 1 ? "加入购物车" : "立即购买", mode, true);
            }

            createMDDialog(JiujiUITools.getProductChooseDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, rootView, tag);
        }
        showMDDialog(true);

    }


    //获取用户选中的gift
    public SparseArray<String> mSelectedGift = new SparseArray<>();

    /**
     * Builds a comma-separated list of selected gift keys, e.g. keys 3 and 7 give "3,7"; empty
     * selection gives "".
     */
    public String getSelectedGift() {
        StringBuffer idStr = new StringBuffer();
        for (int i = 0; i < mSelectedGift.size(); i++) {
            int key = mSelectedGift.keyAt(i);
            idStr.append(key).append(",");
        }
        if (idStr.length() > 0) idStr.deleteCharAt(idStr.length() - 1);
        return idStr.toString();
    }

    //获取用户选中的package
    private boolean mBuyCombo = false;
    private int mBuyPackageCount = 0;

    /**
     * A combo purchase is one-shot: the flag is cleared on read so the next call falls back to the
     * package chosen for the current ppid. Each call also adds to mBuyPackageCount without
     * resetting it, so repeated calls raise the count returned by getBuyCount(true).
     */
    public String getPpidInGroup() {
        StringBuffer events = new StringBuffer();
        if (mBuyCombo) {
            mBuyCombo = false;
            for (ProCityDetailEntity.RecommendPackageBean.GoodsListBean bean : goodsBean) {
                mBuyPackageCount++;
                events.append(bean.getPpid()).append(",");
            }
        } else {
            if (null != specEntity && null != specEntity.getPackagesList() && specEntity.getPackagesList().size() > 0)
                for (int i = 0; i < specEntity.getPackagesList().size(); i++) {
                    ProCityDetailEntity.PackagesList packagesList = specEntity.getPackagesList().get(i);
                    if (checkedPackage.containsKey(ppid)) {
                        // Compares boxed Integer to int, so the stored value is unboxed; a null
                        // mapping would throw.
                        if (checkedPackage.get(ppid) == packagesList.getId()) {
                            for (ProCityDetailEntity.PackagesList.GoodsListBean goodsListBean : packagesList.getGoodsList()) {
                                mBuyPackageCount++;
                                events.append(goodsListBean.getPpid()).append(",");
                            }
                        }
                    }

                }
        }
        if (events.length() > 0) {
            events.deleteCharAt(events.length() - 1);
        }
        return events.toString();
    }

    //获取用户选中的补充服务
    private HashMap<String, String> mSupplementOptionMap = new HashMap<>();

    //获取用户选中的服务
    private HashMap<String, String> mCh999ServiceMap = new HashMap<>();

    /**
     * Joins service values, not keys, in HashMap iteration order, which is unspecified.
     */
    public String getCh999service() {
        StringBuffer events = new StringBuffer();
        for (String id : mCh999ServiceMap.keySet()) {
            events.append(mCh999ServiceMap.get(id));
            events.append(",");
        }

        if (events.length() > 0) {
            events.deleteCharAt(events.length() - 1);
        }
        return events.toString();
    }

    private int mBuyCount = 1;

    /**
     * With packages, the count adds every package item, e.g. mBuyCount 1 plus a two-item package
     * gives 3.
     */
    public int getBuyCount(boolean withPackage) {

        return withPackage ? mBuyCount + mBuyPackageCount : mBuyCount;
    }

    /**
     * Each entry is written as "key-value", comma-separated, in unspecified map order.
     */
    public String getSupplementOption() {
        StringBuffer events = new StringBuffer();
        for (String id : mSupplementOptionMap.keySet()) {

            events.append(id + "-" + mSupplementOptionMap.get(id));
            events.append(",");
        }
        if (events.length() > 0) {
            events.deleteCharAt(events.length() - 1);
        }
        return events.toString();
    }

    private ImageView mFirstAdvertisement;
    DetailStaticEntity detailStatic;
    IDetailFragmentInteractionListener interactionListener;


    private List<ProCityDetailEntity.RecommendPackageBean.GoodsListBean> goodsBean;

    Map<String, Integer> checkedPackage = new HashMap<>();

    private DetailNoCacheEntity noCacheEntity;

    public String ppid;

    public String qid = "";
    private String from = "";
    private String diy = "";



    public String getDiy() {
        return diy;
    }

    public String getPpid() {
        return ppid;
    }

    public String getQid() {
        return qid;
    }

    public boolean isStage(){
        return isStage;
    }


    private ProCityDetailEntity proCityDetail;
    private ProductSpecEntity specEntity;
    public boolean isShareInSP(){
        if(proCityDetail == null) return false;
        return proCityDetail.isShareInSP();
    }

    private void initSecondAdvertisement() {
        // mFirstAdvertisement is dereferenced even when it is null in this condition, so it must
        // be set before this runs.
        if (proCityDetail.getBanner() == null || Tools.isEmpty(proCityDetail.getBanner().getImagePath()) || mFirstAdvertisement == null) {
            mFirstAdvertisement.setVisibility(View.GONE);
            return;
        }
        mFirstAdvertisement.setVisibility(View.VISIBLE);
        // The banner height is a tenth of the screen width, e.g. 1080 px wide gives 108 px.
        mFirstAdvertisement.getLayoutParams().height = MyUtil.getScreenWidth(getActivity()) / 10;
        AsynImageUtil.display(proCityDetail.getBanner().getImagePath(), mFirstAdvertisement);
        mFirstAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                new MDRouters.Builder().bind(bundle).build(proCityDetail.getBanner().getLink()).create(context).go();
            }
        });

    }

}
