package com.ch999.product.View.fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.adapter.NearbyStoreAdapter;
import com.ch999.product.utils.MyUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends BaseFragment implements IProductView,View.OnClickListener {

    IDetailFragmentInteractionListener interactionListener;
    public String ppid;
    public String qid = "";
    public String qPpid = "";

    private ProductSpecEntity specEntity;

    private DetailNoCacheEntity noCacheEntity;
    RelativeLayout dealWait;
    TextView deal;

    private boolean isNeedRefreshChosenDialog = false;
    private LinearLayout nearShopLayout;
    private LinearLayout mStockLayout;

    private BottomSheetDialog mDialog;
    private View mBottomSheetRootView;

    private String mPhoneCallNumber;

    private TextView mOldForNewTitle;
    private TextView mOldForNewLocal;
    private TextView mOldForNewName;
    private TextView mOldForNewDesc;
    private LinearLayout mOldForNewLayout;
    private LinearLayout ll_offer_hint;
    private TextView tv_offer_hint;

    private List<ProCityDetailEntity.PackagesList> mPackageList = new ArrayList<>();

    Map<String, Integer> checkedPackage = new HashMap<>();


    @Override
    public void getDetailNotCacheSuccess(DetailNoCacheEntity entity, Boolean needShowWait) {

        if (!isAlive()) return;
        this.noCacheEntity = entity;
        interactionListener.onGetDeliverInfo(noCacheEntity);

        setUsedProduct();
        DetailNoCacheEntity.RushSaleBean rushal = noCacheEntity != null ? noCacheEntity.getRushSale() : null;
        // When only qid is known, the ppid comes from the rush-sale data and is reported back
        // through backQPpid. This happens before the later steps, which read ppid.
        if (!Tools.isEmpty(qid) && Tools.isEmpty(ppid) && rushal != null) {
            qPpid = String.valueOf(rushal.getPpid());
            ppid = String.valueOf(rushal.getPpid());
            interactionListener.backQPpid(qPpid);
        }
        initAppointmentNum();

        // The rush-sale display is used only when a qid is present and the rush sale has an
        // original price. Otherwise the limit-buy display is used.
        if (!Tools.isEmpty(qid) && rushal != null && !Tools.isEmpty(rushal.getOriginalPrice())) {
            setRushSale();
        } else {
            initLimitBuy();
        }
        setDeliverData();
        initStock();
        initNearShop();
        setPromotionData();
        setPrice(null);
        setProfileData();
        setTradeInData();
        setOfferHintData();

        // The deal view swaps in for its waiting placeholder once data has arrived. dealWait is
        // assumed to be bound whenever deal is.
        if (deal != null) {
            deal.setVisibility(View.VISIBLE);
            dealWait.setVisibility(View.GONE);
        }


        if (isNeedRefreshChosenDialog) {
            // Mode 1 (add to cart) is kept as it is. Otherwise mode 4 is used for a rush sale with
            // a known qPpid and a nonzero id, and mode 2 (buy now) is used in every other case.
            if (mChosenMode != 1) {
                if (!Tools.isEmpty(qPpid) && rushal != null && rushal.getId() != 0)
                    mChosenMode = 4;
                else
                    mChosenMode = 2;
            }
            createChosenDialog(mBottomSheetRootView, mChosenMode == 1 ? "加入购物车" : "立即购买", mChosenMode, false);
            hideWaitDialog();
        }
    }

    private void setOfferHintData() {
        // The hint is shown only while this stays true. It turns false when the package chosen for
        // the current ppid is listed in mPackageList and is not the "-1" standard package.
        boolean testing = true;
        if (mPackageList != null && mPackageList.size() > 0) {
            for (ProCityDetailEntity.PackagesList packageInfo : mPackageList) {
                if (checkedPackage.containsKey(ppid)) {
                    // checkedPackage.get returns an Integer, and getId is compared with ==. If
                    // getId returns an int, the Integer is unboxed; if both are Integer, this
                    // compares object identity.
                    if (checkedPackage.get(ppid) == packageInfo.getId() && packageInfo.getId() != -1) {
                        testing = false;
                        break;
                    }
                }
            }
        }
        if (noCacheEntity != null)
            noCacheEntity.getDiscountAfterPrice();
        if (noCacheEntity != null && noCacheEntity.getDiscountAfterPrice() != null && testing) {
            if (noCacheEntity.getDiscountAfterPrice().getLabelTextList() != null && noCacheEntity.getDiscountAfterPrice().getLabelTextList().size() > 0) {
                ll_offer_hint.setVisibility(View.VISIBLE);
                StringBuilder sp = new StringBuilder();
                ArrayList<String> stringArr = new ArrayList<>();
                for (DetailNoCacheEntity.DiscountAfterPriceBean.LabelTextListBean labelTextListBean : noCacheEntity.getDiscountAfterPrice().getLabelTextList()) {
                    // Each entry packs a color and the label's start and end offsets in the joined
                    // text, separated by "&&&". The offsets are taken before the append, so for
                    // labels "AB" then "CDE" the entries hold 0..2 and 2..5, which matches the
                    // span ranges in the final string.
                    stringArr.add(labelTextListBean.getColor() + "&&&" + sp.length() + "&&&" + (sp.length() + labelTextListBean.getText().length()));
                    sp.append(labelTextListBean.getText());
                }
                Spannable spanString = new SpannableString(sp.toString());
                for (String sxx : stringArr) {
                    // The color string is handed to Color.parseColor, so it must be in a form that
                    // method accepts, or it throws IllegalArgumentException. A color or label text
                    // that itself contains "&&&" would shift the split fields.
                    spanString.setSpan(
                            new ForegroundColorSpan(Color.parseColor(sxx.split("&&&")[0])),
                            JiujiTools.parseToInt(sxx.split("&&&")[1]), JiujiTools.parseToInt(sxx.split("&&&")[2]), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                }
                tv_offer_hint.setText(spanString);
                ll_offer_hint.setOnClickListener(v -> {
                    if (!Tools.isEmpty(noCacheEntity.getDiscountAfterPrice().getLabelLink())) {
                        new MDRouters.Builder().build(noCacheEntity.getDiscountAfterPrice().getLabelLink()).create(context).go();

                    } else {
                        JiujiUITools.showDialogBeanMsgDefault(context, noCacheEntity.getDiscountAfterPrice().getDialog());
                    }
                });
            } else {
                ll_offer_hint.setVisibility(View.GONE);
            }
            if (!Tools.isEmpty(noCacheEntity.getDiscountAfterPrice().getTextAfterBuyNow())) {
                interactionListener.buyNowBtnAddText(noCacheEntity.getDiscountAfterPrice().getTextAfterBuyNow());
            } else {
                interactionListener.buyNowBtnRemoveText();
            }
        } else {
            ll_offer_hint.setVisibility(View.GONE);
            interactionListener.buyNowBtnRemoveText();
        }


    }

    private void setTradeInData() {
        if (noCacheEntity.getTradeIn() != null && (!Tools.isEmpty(noCacheEntity.getTradeIn().getName()) || !Tools.isEmpty(noCacheEntity.getTradeIn().getDesc()))) {
            DetailNoCacheEntity.TradeInBean entity = noCacheEntity.getTradeIn();
            mOldForNewLayout.setVisibility(View.VISIBLE);

            mOldForNewName.setText(entity.getName());
            // Only getName of the local part is checked. getTitle and getText are read for their
            // lengths, so they must also be non-null here.
            if ((entity.getLocal() != null && !Tools.isEmpty(entity.getLocal().getName()))) {
                mOldForNewLocal.setVisibility(View.VISIBLE);
                mOldForNewDesc.setVisibility(View.VISIBLE);

                mOldForNewTitle.setText(entity.getTitle());
                // The string is title + name + text. The size span covers just the name, from
                // title.length() to local.length() - text.length(). For example, title "ab", name
                // "cde" and text "f" give the span 2..5 in "abcdef".
                String local = entity.getLocal().getTitle() + entity.getLocal().getName() + entity.getLocal().getText();
                SpannableString sp = new SpannableString(local);
                // AbsoluteSizeSpan with dip=true sets the name's size to 12 dp rather than 12 px.
                sp.setSpan(new AbsoluteSizeSpan(12, true),
                        entity.getLocal().getTitle().length(),
                        local.length() - entity.getLocal().getText().length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mOldForNewLocal.setText(sp);
                mOldForNewDesc.setText(entity.getDesc());
            } else {
                mOldForNewTitle.setText(entity.getTitle());
                mOldForNewLocal.setVisibility(View.GONE);
                mOldForNewDesc.setVisibility(View.GONE);
            }
        } else {
            mOldForNewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSpecSuccess(ProductSpecEntity newEntity) {
        if (!isAlive()) return;
        specEntity = newEntity;
        mPackageList.clear();
        if (newEntity != null && newEntity.getPackagesList() != null && newEntity.getPackagesList().size() > 0) {
            // The "官方标配" entry with id -1 always comes first in the list, and the server's
            // packages follow it. The list stays empty when the spec has no packages.
            ProCityDetailEntity.PackagesList packageInfo = new ProCityDetailEntity.PackagesList();
            packageInfo.setName("官方标配");
            packageInfo.setId(-1);
            mPackageList.add(packageInfo);
            // The package choice for a ppid is set to -1 (the standard package) only when none is
            // stored yet. Any other choice made earlier for that ppid is kept across spec changes.
            if (!checkedPackage.containsKey(ppid) || (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == -1)) {
                checkedPackage.put(ppid, -1);
            }
            mPackageList.addAll(newEntity.getPackagesList());
            setProductName("");
        }
        interactionListener.onGetSpecInfo(newEntity);
        if (isNeedRefreshChosenDialog) {
            if (mChosenMode != 1) {
                // Unlike the check in getDetailNotCacheSuccess, this reads noCacheEntity directly,
                // so a spec result that comes back before the no-cache data is set would hit a
                // null here.
                if (!Tools.isEmpty(qPpid) && noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0)
                    mChosenMode = 4;
                else
                    mChosenMode = 2;
            }
            createChosenDialog(mBottomSheetRootView, mChosenMode == 1 ? "加入购物车" : "立即购买", mChosenMode, true);
            hideWaitDialog();
        }
        initChosen();
    }

    // 模式，1加入购物车，2立即购买
    private int mChosenMode;

    @Override
    public void onStockNotifyResponse(boolean isSuccess, String msg) {
        dialog.dismiss();
        UITools.showMsg(context, msg);
    }

    /**
     * 初始化库存数据
     */
    private void initStock() {
        // The stock row is hidden only when checkNotNull fails and the list is also empty. In the
        // other cases the code goes on to call size() on the list.
        if (!MyUtil.checkNotNull(noCacheEntity.getShopStock().getShopList()) && noCacheEntity.getShopStock().getShopList().size() < 1) {
            mStockLayout.setVisibility(View.GONE);
            return;
        } else {
            mStockLayout.setVisibility(View.VISIBLE);
        }
        TextView tag = (TextView) mStockLayout.findViewById(R.id.tag);
        LinearLayout detail = (LinearLayout) mStockLayout.findViewById(R.id.detail);
        // getString needs the fragment attached to an activity, and isAdded guards that. The
        // getActivity calls below have no such guard.
        if (isAdded()) {
            tag.setText(getString(R.string.product_detail_stock));
        }
        int color = context.getResources().getColor(R.color.es_red1);

        TextView detailView = (TextView) this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin, detail, false);


        Drawable right = JiujiUITools.getDrawablebySize(context, R.mipmap.more, 14);
        detailView.setCompoundDrawables(null, null, right, null);

        if (noCacheEntity.getShopStock().getShopList().size() > 0) {
            String body = noCacheEntity.getCityStock().getCountyName() + " " + noCacheEntity.getShopStock().getStatusText() + " ";
            // The red color starts at the first space, so the county name keeps the default color,
            // while the space, the status text and the trailing space are tinted.
            int indexOf = body.indexOf(" ");
            detailView.setText(MyUtil.changeTextColor(body, color, indexOf, body.length()));
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
        detailView.setOnClickListener(v -> showStockDialog());

        detail.removeAllViews();
        detail.addView(detailView);

    }

    /**
     * 显示门店库存
     */
    private void showStockDialog() {
        // This only checks the shop stock for null. The shop list inside it is dereferenced
        // without a check.
        if (noCacheEntity.getShopStock() == null || noCacheEntity.getShopStock().getShopList().size() < 1) {
            CustomMsgDialog.showToastDilaog(getContext(), "定位失败");
            return;
        }
        // Only one bottom sheet is open at a time, so an earlier one is dismissed before the new
        // one is built.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_nearby_store, (ViewGroup) mBottomSheetRootView, false);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("门店库存");
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.list);
        // The nearby stores are laid out as a grid two columns wide.
        list.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        NearbyStoreAdapter adapter = new NearbyStoreAdapter(context);
        list.setAdapter(adapter);
        adapter.setData((ArrayList) noCacheEntity.getShopStock().getShopList());
        createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, view, "nearby");
        showMDDialog(true);
    }

    /**
     * 初始化门店数据
     */
    private void initNearShop() {
        DetailNoCacheEntity.ShopStockBean.NearShopBean nearShop = noCacheEntity.getShopStock().getNearShop();
        if (!MyUtil.checkNotNull(nearShop)) {
            nearShopLayout.setVisibility(View.GONE);
            return;
        } else {
            nearShopLayout.setVisibility(View.VISIBLE);
        }

        TextView tag = (TextView) nearShopLayout.findViewById(R.id.tag);
        LinearLayout detail = (LinearLayout) nearShopLayout.findViewById(R.id.detail);

        tag.setText(getString(R.string.product_detail_nearshop));
        TextView detailView = (TextView) this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin_wrap, detail, false);

        detail.removeAllViews();
        detail.setOrientation(LinearLayout.VERTICAL);
        LinearLayout nameDistanceLinearLayout = new LinearLayout(context);
        nameDistanceLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpNews = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpNews.weight = 1;
        // A weight of 1 lets the name take the remaining width, and the distance view added later
        // sits at the right end.
        nameDistanceLinearLayout.addView(detailView, lpNews);
        detail.addView(nameDistanceLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // With a null name the whole row is hidden. The placeholder text set after that is
        // therefore not visible.
        if (nearShop.getName() == null) {
            nearShopLayout.setVisibility(View.GONE);
            detailView.setEnabled(false);
            detailView.setCompoundDrawables(null, null, null, null);
            detailView.setText("请检查定位服务是否开启");
        } else {
            detailView.setEnabled(true);
            String body = nearShop.getName() + " " + nearShop.getStatusText() + "    ";
            detailView.setTextColor(context.getResources().getColor(R.color.es_b));
            // The tint starts one character after the first space, so the name and the separating
            // space keep the default color. If the name itself contains a space, the tint starts
            // inside the name.
            int start = body.indexOf(" ") + 1;
            detailView.setText(MyUtil.changeTextColor(body, context.getResources().getColor(R.color.es_r), start, body.length()));

            TextView distanceTitleView = (TextView) this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin_wrap, detail, false);
            nameDistanceLinearLayout.addView(distanceTitleView);
            distanceTitleView.setTextSize(UITools.getXmlDef(context, R.dimen.es_font13));
            String distanceStr = "距离 " + nearShop.getDistance();
            // Only the distance value after "距离 " is tinted, so the label keeps the gray color.
            start = distanceStr.indexOf(" ") + 1;
            distanceTitleView.setTextColor(context.getResources().getColor(R.color.es_gr));
            distanceTitleView.setText(MyUtil.changeTextColor(distanceStr, context.getResources().getColor(R.color.es_b), start, distanceStr.length()));
            Drawable left = JiujiUITools.getDrawablebySize(context, R.mipmap.icon_location_red, 14);
            Drawable right = JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14);
            distanceTitleView.setCompoundDrawables(left, null, right, null);

            // 真机展示
            if (!Tools.isEmpty(nearShop.getRealMachineDes()) || !Tools.isEmpty(nearShop.getRealMachineImg())) {
                View realMachineView = this.getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_nearshop_realmachine, detail, false);
                ImageView realMachineTag = realMachineView.findViewById(R.id.real_machine_tag);
                TextView realMachineDesc = realMachineView.findViewById(R.id.real_machine_desc);
                AsynImageUtil.display(nearShop.getRealMachineImg(), realMachineTag);
                realMachineDesc.setText(nearShop.getRealMachineDes());
                // 将视图添加到布局中
                detail.addView(realMachineView);
            }

            // The click handler is on the whole detail container, which includes the real-machine
            // row when it is present.
            detail.setOnClickListener(v -> seeNearStop(nearShop));
        }
    }

    private void showNearshopDialog() {

        // This reads the near shop without a null check, so callers must already know it exists,
        // as initNearShop ensures before it sets up the click.
        String name = noCacheEntity.getShopStock().getNearShop().getName();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        DetailNoCacheEntity.ShopStockBean shopStock = noCacheEntity.getShopStock();
        View view = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_nearest_store_info, (ViewGroup) mBottomSheetRootView, false);
        TextView shopName = view.findViewById(R.id.name);
        TextView tvDistance = view.findViewById(R.id.tv_distance);
        TextView tvDuty = view.findViewById(R.id.tvDuty);
        StringBuilder sb = new StringBuilder();
        // Each service name is followed by one space, and an empty list gives just the label.
        // getService must not return null.
        for (String s : shopStock.getNearShop().getService()) {
            sb.append(s).append(" ");
        }
        tvDuty.setText("提供服务：" + sb.toString());
        shopName.setText(name);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        tvDistance.setText("距离" + shopStock.getNearShop().getDistance());
        TextView shopInfo = view.findViewById(R.id.info);
        shopInfo.setText(shopStock.getNearShop().getAddress());
        TextView shopTime = view.findViewById(R.id.time);
        shopTime.setText("营业时间：" + shopStock.getNearShop().getOpenTime());
        RelativeLayout park = (RelativeLayout) view.findViewById(R.id.park);
        park.setOnClickListener(v ->  {
            Bundle bundle = new Bundle();
            bundle.putString("shopId", String.valueOf(shopStock.getNearShop().getId()));
            bundle.putString("parkingTitle", shopStock.getNearShop().getAddress());
            bundle.putString("shopName", shopStock.getNearShop().getName());
            new MDRouters.Builder().bind(bundle).build("parkGuidance").create(getContext()).go();
        });
        RelativeLayout map = (RelativeLayout) view.findViewById(R.id.map);
        map.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("id", shopStock.getNearShop().getId());
            new MDRouters.Builder().bind(bundle).build(RoutersAction.GUIDE_MAP).create(context).go();
        });
        RelativeLayout call = view.findViewById(R.id.call);
        call.setOnClickListener(v -> {
            mPhoneCallNumber = shopStock.getNearShop().getPhone();
            UITools.showCallDialog(this.getContext(), "温馨提示", mPhoneCallNumber, "确定", "取消");
            // This dismisses the fragment's dialog field, not mDialog, after opening the call
            // prompt.
            SafeDialogHandler.INSTANCE.safeDismissDialog(this.dialog);
        });

        // 获取activityList数据
        List<DetailNoCacheEntity.ShopStockBean.NearShopBean.ShopActivityBean> activityList = shopStock.getNearShop().getActivities();

        // 获取包含动态添加View的容器
        LinearLayout containerLayout = view.findViewById(R.id.ll_nearest_store_activities);
        // The container is cleared before the activity views are added, so rebuilding the view
        // never stacks duplicates.
        containerLayout.removeAllViews();

        // 判断activityList是否为null或其大小是否为零
        if (activityList == null || activityList.size() == 0) {
            containerLayout.setVisibility(View.GONE);
        } else {
            containerLayout.setVisibility(View.VISIBLE);

            // 遍历activityList中的每一项
            for (DetailNoCacheEntity.ShopStockBean.NearShopBean.ShopActivityBean activity : activityList) {
                // 动态加载XML布局文件，获取对应的View
                View itemView = this.getActivity().getLayoutInflater().inflate(R.layout.item_store_activity, (ViewGroup) mBottomSheetRootView, false);

                // 获取ImageView并加载图标
                ImageView ivActivityIcon = itemView.findViewById(R.id.iv_activity_icon);
                TextView tvActivityText = itemView.findViewById(R.id.tv_activity_content);
                AsynImageUtil.display(activity.getTag(),ivActivityIcon);
                tvActivityText.setText(activity.getInfo());
                // 将加载好的View添加到容器中
                containerLayout.addView(itemView);
            }
        }
        // The sheet is half the screen height; for example, 2400 px gives 1200 px, using integer
        // division. Its width is the full screen width.
        createMDDialog(context.getResources().getDisplayMetrics().heightPixels * 1 / 2, context.getResources().getDisplayMetrics().widthPixels, view, "nearest");
        showMDDialog(true);
    }

}
