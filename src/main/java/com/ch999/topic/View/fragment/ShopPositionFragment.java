/*
 * Shows one shop's detail screen: its photo, name, rating, distance, address, hours and services,
 * coupons, reviews, buyer photos, history and promotions. After the views are bound, setUp reads
 * the shop id from the host activity's intent, shows a progress dialog and starts a location
 * request. A location fix or the last retry asks ShopPositionPresenter for the details with
 * "lng,lat" coordinates. The presenter answers through onSucc or onFail, and onSucc fills every
 * section from the response. Clicks, sharing and the photo-strip pull all read mShopDetailData,
 * which stays null until the first onSucc, so most of them do nothing before then.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.LocationSubscriber;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.MyRecyclerView;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.topic.Adapter.PhotoAlbumAdapter;
import com.ch999.topic.Adapter.ShopDetailHistoryAdapter;
import com.ch999.topic.Adapter.ShopEvaluateAdapter;
import com.ch999.topic.Adapter.TopicCouponsAdapter;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.Model.StoreData2;
import com.ch999.topic.ParkingGuidanceActivity;
import com.ch999.topic.Persenter.ShopPositionPresenter;
import com.ch999.topic.R;
import com.ch999.topic.Request.ShopPositionConnector;
import com.ch999.topic.View.page.MapStoresActivity;
import com.ch999.topic.View.page.ShopPicCommensActivity;
import com.ch999.topic.View.page.ShowShopDetailPicActivity;
import com.ch999.topic.View.widget.SlideToLoadMoreFooter;
import com.gcssloop.widget.RCImageView;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.Gps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Acts as the click listener for the section headers, as the toolbar's back and share handler, and
 * as the callback target (ShopPositionConnector) the presenter reports results to.
 */
public class ShopPositionFragment extends BaseFragment implements View.OnClickListener, MDToolbar.OnMenuClickListener, ShopPositionConnector {
    private MDToolbar mdToolbar;
    private ShopPositionPresenter mPresenter;
    private Context mContext;
    /**
     * Stays 0 until setUp reads the intent. It is later sent to the presenter, passed as a string
     * to the album and parking screens, and appended to the share URL.
     */
    private int mShopId=0;
    /**
     * 加载进度
     */
    private MDProgressDialog mProgressDialog;
    /**
     * data
     */
    private ShopdetailData mShopDetailData;
    /**
     * Set only when the host intent carries a serializable "storeData"; only its id is read here.
     */
    private StoreData2 mStoreData;
    private LinearLayout mLayoutContent,advertisingLayout;
    private TextView mTvWorkTimeHint;
    private RCImageView mShopImg;
    private TextView mTvImgCount;
    private TextView mShopNameTxt;
    private RatingBar mRatingLayout;
    private TextView mDistanceTxt;
    private TextView mShopAddressTxt;
    private LinearLayout mShopAddressLayout;
    private TextView mShoppingRecord;
    private TextView mTvWorkTime;
    private TextView mTvWorkContent;
    private ImageView mBtnCallStore;
    private LinearLayout mLayoutParkGuide;
    private LinearLayout mCouponLayout;
    private LinearLayout mCouponTitle;
    private TextView mCouponRightText;
    private MyRecyclerView mCouponsView;
    private TopicCouponsAdapter mTopicCouponsAdapter;
    private LinearLayout mEvaluateLayout;
    private TextView mEvaluateRightText;
    private LinearLayout mEvaluateTitleLayout;
    private MyRecyclerView mEvaluatesView;
    private LinearLayout mAlbumLayout;
    private LinearLayout mAlbumTitleLayout;
    private TextView mAlbumRightText;
    private HorizontalSmoothRefreshLayout mAlbumRefreshLayout;
    private RecyclerView mAlbumsView;
    private LinearLayout mShopHistoryLayout;
    private MyRecyclerView mShopHistoryView;

    /**
     * Counts location retries made by onLocatedFail; three retries are allowed before falling
     * back.
     */
    int tryCount = 0;
    /**
     * Fallback coordinates that a valid location fix overwrites; they are sent longitude first, as
     * "lng,lat".
     */
    private double mLat = 25.067386451277056;
    private double mLng  =  102.67500180639774;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in inflateView, which findView reads every view from.
        inflateView = inflater.inflate(R.layout.fragment_shop_position, null);
        return inflateView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mContext and the progress dialog must exist before setUp shows the dialog, and findView
        // must run first because setUp uses mdToolbar.
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        mProgressDialog = new MDProgressDialog(getContext());
        findView();
        setUp();
    }

    @Override
    public void findView() {
        mdToolbar = inflateView.findViewById(R.id.toolbar);
        mTvWorkTimeHint = inflateView.findViewById(R.id.tv_work_time_hint);
        mLayoutContent = inflateView.findViewById(R.id.layout_content);
        mShopImg = inflateView.findViewById(R.id.img_shop);
        mTvImgCount = inflateView.findViewById(R.id.tv_shop_img_count);
        mShopNameTxt = inflateView.findViewById(R.id.tv_shop_name);
        mRatingLayout = inflateView.findViewById(R.id.rating);
        mDistanceTxt = inflateView.findViewById(R.id.tv_distance);
        mShopAddressTxt = inflateView.findViewById(R.id.tv_shop_address);
        mShopAddressLayout = inflateView.findViewById(R.id.ll_shop_address);
        advertisingLayout = inflateView.findViewById(R.id.layout_advertising);
        mShoppingRecord = inflateView.findViewById(R.id.tv_shopping_record);
        mTvWorkTime = inflateView.findViewById(R.id.tv_work_time);
        mTvWorkContent = inflateView.findViewById(R.id.tv_work_content);
        mBtnCallStore = inflateView.findViewById(R.id.iv_call_store);
        mLayoutParkGuide = inflateView.findViewById(R.id.layout_park_guide);
        mCouponLayout = inflateView.findViewById(R.id.layout_coupon);
        mCouponTitle = inflateView.findViewById(R.id.ll_coupon_title);
        mCouponRightText = inflateView.findViewById(R.id.tv_coupon_hint);
        mCouponsView = inflateView.findViewById(R.id.rv_shop_coupons);
        mEvaluateLayout = inflateView.findViewById(R.id.ll_shop_evaluate);
        mEvaluateTitleLayout = inflateView.findViewById(R.id.ll_evaluate_title);
        mEvaluateRightText = inflateView.findViewById(R.id.second_text_area);
        mEvaluatesView = inflateView.findViewById(R.id.rv_shop_evaluate);
        mAlbumLayout = inflateView.findViewById(R.id.ll_shop_album);
        mAlbumTitleLayout = inflateView.findViewById(R.id.ll_album_title);
        mAlbumRightText = inflateView.findViewById(R.id.tv_album_count);
        mAlbumRefreshLayout = inflateView.findViewById(R.id.horizontal_refresh);
        mAlbumsView = inflateView.findViewById(R.id.swipe_target);
        mShopHistoryLayout = inflateView.findViewById(R.id.ll_shop_history);
        mShopHistoryView = inflateView.findViewById(R.id.rv_shop_history);

        // Content stays hidden while loading; onSucc makes it visible.
        mLayoutContent.setVisibility(View.GONE);

        // One drawable is shared by two text views; setCompoundDrawables needs explicit bounds, so
        // it is sized to 15dp square first.
        Drawable moreArrow = getResources().getDrawable(R.mipmap.ic_new_arrow_right);
        int dp15 = UITools.dip2px(context,15);
        moreArrow.setBounds(0,0,dp15,dp15);
        mEvaluateRightText.setCompoundDrawables(null,null,moreArrow,null);
        mCouponRightText.setCompoundDrawables(null,null,moreArrow,null);
        // Rounded, half-transparent black badge behind the image count.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UITools.dip2px(getContext(),8));
        drawable.setColor(Color.parseColor("#80000000"));
        mTvImgCount.setBackground(drawable);
        initRefresh();

        mShopImg.setOnClickListener(this);
        mShoppingRecord.setOnClickListener(this);
        mShopAddressLayout.setOnClickListener(this);
        mEvaluateTitleLayout.setOnClickListener(this);
        mAlbumTitleLayout.setOnClickListener(this);
        mBtnCallStore.setOnClickListener(this);
        mLayoutParkGuide.setOnClickListener(this);
    }

    /**
     * Turns the horizontal refresh layout around the photo strip into a "slide past the end to see
     * all photos" gesture: pull-to-refresh is off, load-more is on but not automatic, and each
     * load-more opens the full album screen.
     */
    private void initRefresh(){
        SlideToLoadMoreFooter footerView = new SlideToLoadMoreFooter(getActivity());
        footerView.setPadding(0, 0, 0, UITools.dip2px(context,15));
        mAlbumRefreshLayout.setFooterView(footerView);
        mAlbumRefreshLayout.setDisableLoadMore(false);
        mAlbumRefreshLayout.setEnableAutoLoadMore(false);
        mAlbumRefreshLayout.setEnablePinContentView(false);
        mAlbumRefreshLayout.setEnablePullToRefresh(false);
        mAlbumRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefreshing() {
                 // Completes at once so the layout never stays in a refreshing state.
                 mAlbumRefreshLayout.refreshComplete();
            }

            @Override
            public void onLoadingMore() {
                // Does nothing before details have loaded.
                if (mShopDetailData == null)
                    return;
                Intent intent = new Intent(context, ShopPicCommensActivity.class);
                intent.putExtra("shopId","" + mShopId);
                mContext.startActivity(intent);
                // Retracts the footer after launching the album screen, so it can be pulled again.
                mAlbumRefreshLayout.refreshComplete();
            }
        });
        // The footer takes 800 ms to close, and the next pull is allowed immediately.
        mAlbumRefreshLayout.setDurationToClose(800);
        mAlbumRefreshLayout.setEnableNextPtrAtOnce(true);
    }

    @Override
    public void setUp() {
        TextView title = mdToolbar.findViewById(R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);

        // The share icon is 18dp square.
        int size = UITools.dip2px(context,18);
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.dark));
        mdToolbar.setBackTitle(" ");
        mdToolbar.setBackTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setMainTitle("门店详情");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setRightIcon(R.mipmap.icon_share_black, size, size);
        mdToolbar.setOnMenuClickListener(this);
        mdToolbar.setToolbarBackgroud(getResources().getColor(R.color.es_w));

        // The shop id comes from the first extra present: a serializable "storeData" object, then
        // a string "id", then a string "shopId". For example "id" = "12" gives 12. Integer.valueOf
        // throws NumberFormatException for a non-numeric or null string.
        if (this.getActivity().getIntent().hasExtra("storeData")) {
            mStoreData = (StoreData2) this.getActivity().getIntent().getSerializableExtra("storeData");
            mShopId = mStoreData.getId();
        } else if(this.getActivity().getIntent().hasExtra("id")) {
            mShopId = Integer.valueOf(this.getActivity().getIntent().getStringExtra("id"));
        } else {
            mShopId = Integer.valueOf(this.getActivity().getIntent().getStringExtra("shopId"));
        }
        // The presenter gets this fragment as its connector for the onSucc, onFail and
        // sendCouponCodeSucc callbacks.
        mPresenter = new ShopPositionPresenter(this);
        // The dialog stays up until onSucc or onFail dismisses it.
        SafeDialogHandler.INSTANCE.safeShowDailog(mProgressDialog);

        // The detail request is sent only from the location callbacks, so it always waits for
        // locating to finish.
        onLocation();
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; most branches first check mShopDetailData, which is
        // null before the first onSucc.
        int id = v.getId();
        if (id == R.id.img_shop) {
            // Opens the picture viewer only when there is at least one main image; the data and id
            // travel in a nested Bundle under the key "bundle".
            if(mShopDetailData!=null&&mShopDetailData.getMainImg()!=null&&mShopDetailData.getMainImg().size()>0) {
                Intent intent = new Intent(context, ShowShopDetailPicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SHOP_DETAIL_DATA", mShopDetailData);
                bundle.putInt("SHOP_ID", mShopId);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        } else if (id == R.id.iv_call_store) {
            // The call dialog is shown only when a phone number is present.
            if(mShopDetailData!=null&&!Tools.isEmpty(mShopDetailData.getPhone()))
                UITools.showCallDialog(getActivity(), "温馨提示", mShopDetailData.getPhone(), "确定", "取消");
        } else if (id == R.id.ll_shop_address) {
            // Hands the current detail object to MapStoresActivity's static starter.
            MapStoresActivity.startActivity(context, mShopDetailData);
        } else if (id == R.id.ll_evaluate_title) {
            // The review list opens only when the area code is non-empty; it receives the whole
            // detail object.
            if(mShopDetailData!=null&&!Tools.isEmpty(mShopDetailData.getAreaCode())) {
                Intent intent = new Intent(getContext(),ShopEvaluateActivity.class);
                intent.putExtra("shopdetailData",mShopDetailData);
                mContext.startActivity(intent);
            }
        } else if (id == R.id.layout_park_guide) {
            if (mShopDetailData == null)
                return;
            // The parking screen gets the shop id as a string, the address as its title, and the
            // shop name.
            Intent intent = new Intent(context, ParkingGuidanceActivity.class);
            intent.putExtra("shopId","" + mShopId);
            intent.putExtra("parkingTitle",mShopDetailData.getAreaAddress());
            intent.putExtra("shopName",mShopDetailData.getAreaName());
            mContext.startActivity(intent);
        } else if (id == R.id.ll_album_title) {
            if (mShopDetailData == null)
                return;
            Intent intent = new Intent(context, ShopPicCommensActivity.class);
            intent.putExtra("shopId","" + mShopId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {
        // Sharing waits until details have loaded.
        if (mShopDetailData == null)
            return;

        Intent intent = new Intent(context, MyShareActivity.class);
        // NEW_TASK is set on the share activity's intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // Share data takes its title from the shop name, its image from the share image and its
        // description from the address; the link is built from mShopId.
        ShareData sdata = new ShareData(mShopDetailData.getAreaName(), 3);
        sdata.setTitle(mShopDetailData.getAreaName());
        sdata.setUrl("https://m.shop.example/stores/" + mShopId);
        sdata.setImagerUrl(mShopDetailData.getShareWechatImg());
        sdata.setDescription(mShopDetailData.getAreaAddress());
        bundle.putSerializable("data", sdata);
        intent.putExtras(bundle);
        startActivity(intent);
        // The share screen slides in from the bottom, with no exit animation for this screen.
        getActivity().overridePendingTransition(R.anim.in_bottom2top, 0);
    }

    @Override
    public void onFail(String msg) {
        // The dialog is dismissed before the message is shown, so a failed load does not leave the
        // spinner up.
        SafeDialogHandler.INSTANCE.safeDismissDialog(mProgressDialog);
        CustomMsgDialog.showToastWithDilaog(mContext,msg);
    }

    @Override
    public void sendCouponCodeSucc(Object obj) {
        // Shows the presenter's coupon-code result as text through toString.
        UITools.showMsg(context,obj.toString());
    }

    @Override
    public void onSucc(Object data) {
        // Results that arrive when isAlive() reports false are dropped.
        if(!isAlive())
            return;
        mShopDetailData = (ShopdetailData)data;
        // Stamps the shop id onto the response, so every screen that later receives
        // mShopDetailData carries it.
        mShopDetailData.setDpid(mShopId);
        SafeDialogHandler.INSTANCE.safeDismissDialog(mProgressDialog);
        mLayoutContent.setVisibility(View.VISIBLE);

        if (Tools.isEmpty(mShopDetailData.getSpecialMsg())) {
            mTvWorkTimeHint.setVisibility(View.GONE);
        } else {
            mTvWorkTimeHint.setVisibility(View.VISIBLE);
            mTvWorkTimeHint.setText(mShopDetailData.getSpecialMsg());
        }

        // Shows the first main image and the total count as a badge; for example, 4 images show
        // "4".
        if(mShopDetailData.getMainImg() != null && mShopDetailData.getMainImg().size() > 0) {
            AsynImageUtil.display(mShopDetailData.getMainImg().get(0),mShopImg);

            mTvImgCount.setText("" + mShopDetailData.getMainImg().size());
            mTvImgCount.setVisibility(View.VISIBLE);
        }else{
            mTvImgCount.setVisibility(View.GONE);
        }

        // Name and area code are joined by a bullet, for example "Name•Code".
        mShopNameTxt.setText(mShopDetailData.getAreaName() + "•" + mShopDetailData.getAreaCode());
        if (!Tools.isEmpty(mShopDetailData.getShopScore())) {
            // The score string is parsed as a float, so "4.5" gives 4.5 stars; a non-numeric score
            // throws NumberFormatException.
            float ratingValue = Float.parseFloat(mShopDetailData.getShopScore());
            mRatingLayout.setRating(ratingValue);
        }

        // The distance string is shown as given after a fixed prefix, and hidden when empty.
        String meters = mShopDetailData.getDistance();
        if(Tools.isEmpty(meters)){
            mDistanceTxt.setVisibility(View.GONE);
        }else {
            mDistanceTxt.setVisibility(View.VISIBLE);
            mDistanceTxt.setText("距离您当前位置" + meters);
        }

        mShopAddressTxt.setText(mShopDetailData.getAreaAddress());
        // The shopping-record line's visibility, set here, decides the first-child visibility in
        // the coupon and review blocks below.
        if(!Tools.isEmpty(mShopDetailData.getConsumeInfo())){
            mShoppingRecord.setVisibility(View.VISIBLE);
            mShoppingRecord.setText(mShopDetailData.getConsumeInfo());
        }else{
            mShoppingRecord.setVisibility(View.GONE);
        }

        setShopMessage();



        if(mShopDetailData.getCoupons() != null && mShopDetailData.getCoupons().size() > 0){

            mCouponLayout.setVisibility(View.VISIBLE);
            // The coupon block's first child is hidden while the shopping-record line is showing,
            // and shown otherwise.
            mCouponLayout.getChildAt(0).setVisibility(mShoppingRecord.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            // The adapter and layout manager are created once; later onSucc calls only refresh the
            // adapter's data.
            if (mTopicCouponsAdapter == null) {
                mTopicCouponsAdapter = new TopicCouponsAdapter(context, mShopDetailData.getCoupons());
                mCouponsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                mCouponsView.setNestedScrollingEnabled(false);
                mCouponsView.setAdapter(mTopicCouponsAdapter);
            } else {
                mTopicCouponsAdapter.refreshData(mShopDetailData.getCoupons());
            }

            // Set again on every onSucc. A tap checks login asynchronously, and only for a
            // logged-in user requests the code of the coupon at that position, read from
            // mShopDetailData at tap time. The result comes back through sendCouponCodeSucc.
            mTopicCouponsAdapter.setOnItemClickListener(position -> BaseInfo.getInstance(context).checkLogin().subscribe(isLogin -> {
                if(isLogin)
                    mPresenter.getYouHuiMa(context,mShopDetailData.getCoupons().get(position).getCode());
            }));

            // The "more" text opens a fixed event page through the router.
            mCouponRightText.setOnClickListener(v -> new MDRouters.Builder().build("https://m.shop.example/event/636.html").create(mContext).go());
        }else{
            mCouponLayout.setVisibility(View.GONE);
        }

        // The total review count is set even when there are no reviews, in which case the block is
        // hidden below.
        mEvaluateRightText.setText("全部评价(" + mShopDetailData.getTotalComment() + ")");
        if(mShopDetailData.getComment() != null && mShopDetailData.getComment().size() > 0){

            // The first child is hidden only when the shopping record is visible and the coupon
            // block is gone; every other combination shows it.
            mEvaluateLayout.getChildAt(0).setVisibility(mShoppingRecord.getVisibility() == View.VISIBLE && mCouponLayout.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
            mEvaluateLayout.setVisibility(View.VISIBLE);
            // Unlike coupons, reviews get a new layout manager and adapter on every onSucc.
            mEvaluatesView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mEvaluatesView.setNestedScrollingEnabled(false);
            mEvaluatesView.setAdapter(new ShopEvaluateAdapter(getContext(),mShopDetailData.getComment()));
        }else{
            mEvaluateLayout.setVisibility(View.GONE);
        }

        setBuyerAlbum();

        // The history list is shown only when there are entries, again with a fresh adapter each
        // time.
        if (mShopDetailData.getHistory()!=null&&mShopDetailData.getHistory().size()>0){
            mShopHistoryLayout.setVisibility(View.VISIBLE);
            mShopHistoryView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mShopHistoryView.setNestedScrollingEnabled(false);
            mShopHistoryView.setAdapter(new ShopDetailHistoryAdapter(getContext(), mShopDetailData.getHistory()));
        }else{
            mShopHistoryLayout.setVisibility(View.GONE);
        }
       // When the activities list is null the call is skipped, and the advertising layout keeps
       // its previous visibility.
       if (mShopDetailData != null&&mShopDetailData.getActivities()!=null&&mShopDetailData.getActivities().size()>=0)
            setAdvertisingLayout();
    }

    private void setAdvertisingLayout() {
        // Rows are cleared first so repeated onSucc calls do not add duplicates.
        advertisingLayout.removeAllViews();
        if (mShopDetailData.getActivities()!=null&&mShopDetailData.getActivities().size()>0){
            advertisingLayout.setVisibility(View.VISIBLE);
        }else{
            advertisingLayout.setVisibility(View.GONE);
            return;
        }
        for (StoreData2.ActivitiesBean data : mShopDetailData.getActivities()) {
            // Inflated against the parent for layout params but not attached; addView attaches it
            // at the end of the loop body.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_store_advertising, advertisingLayout, false);
            ImageView ivAdvertising = itemView.findViewById(R.id.iv_advertising);
            TextView tvAdvertisingDetail = itemView.findViewById(R.id.tv_advertising_detail);
            // Text style set in code: at most two lines ending in an ellipsis, 12sp
            // (setTextSize(float) uses sp).
            tvAdvertisingDetail.setMaxLines(2);
            tvAdvertisingDetail.setEllipsize(TextUtils.TruncateAt.END);
            tvAdvertisingDetail.setTextColor(getResources().getColor(R.color.es_gr));
            tvAdvertisingDetail.setTextSize(12);
            // The item's tag field is loaded as the row's image.
            AsynImageUtil.display(data.getTag(), ivAdvertising);
            tvAdvertisingDetail.setText(data.getInfo());
            // Each row's listener captures its own item; an empty link makes the tap a no-op,
            // otherwise the link is opened through the router.
            itemView.setOnClickListener(v -> {
                if (Tools.isEmpty(data.getLink())) {
                    return;
                } else {
                    new MDRouters.Builder().build(data.getLink()).create(context).go();
                }
            });
            advertisingLayout.addView(itemView);
        }
    }

    /**
     * Joins the services with two spaces after each one, so ["a","b"] gives "a  b  "; a null or
     * empty list gives "".
     */
    private void setShopMessage(){
        String shopind = "";
        if(mShopDetailData.getService()!=null&&mShopDetailData.getService().size()>0){
            for(String ind:mShopDetailData.getService()){
                shopind+=ind+"  ";
            }
        }

        mTvWorkTime.setText(mShopDetailData.getWorkingTime());
        mTvWorkContent.setText(shopind);
    }

    /**
     * 买家相册数据
     */
    private void setBuyerAlbum(){
        // The album block shows only when picComment1 and its comment list are both non-empty.
        if(mShopDetailData.getPicComment1() != null&&mShopDetailData.getPicComment1().getPicComments()!=null&&mShopDetailData.getPicComment1().getPicComments().size()>0){
            mAlbumLayout.setVisibility(View.VISIBLE);
            // The count in the title is the server's total, not the number of photos loaded here.
            mAlbumRightText.setText("全部实拍(" + mShopDetailData.getPicComment1().getTotal() + ")");

            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAlbumsView.setLayoutManager(manager);

            List<FilesBean> lists = new ArrayList<>();
            // Flattens every comment's files into one photo list; the adapter gets both this list
            // and the comment list.
            for(CommentDataListBean b:mShopDetailData.getPicComment1().getPicComments()){
                lists.addAll(b.getFiles());
            }
            PhotoAlbumAdapter albumsAdapter = new PhotoAlbumAdapter(getContext(),lists,mShopDetailData.getPicComment1().getPicComments());
            int padding = UITools.dip2px(mContext,5);
            // Item width is screen width minus 10dp minus two 5dp paddings, divided by 2.5, so
            // about two and a half items are visible. For example, 1080px at density 3 gives
            // (1080-30-30)/2.5 = 408px.
            float wdith = (mContext.getResources().getDisplayMetrics().widthPixels
                    - UITools.dip2px(mContext, 10) - 2*padding) / 2.5F;

            // Height keeps a 139:91 ratio; 408px wide gives 408*91/139 = 267px tall after
            // truncation.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) wdith,(int)( wdith*91/139));
            // The right margin spaces items apart by the same 5dp padding.
            params.rightMargin = padding;
            albumsAdapter.setItemLayoutParams(params);
            mAlbumsView.setAdapter(albumsAdapter);
        }else{
            mAlbumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a location. Success always leads to the detail request; failure retries after a
     * delay, and once the retries are used up it falls back to the stored coordinates.
     */
    private void onLocation(){
        RxLocation.get().locate(getActivity())
                .subscribe(new LocationSubscriber(){

                    @Override
                    public void onLocatedSucc(Gps gps) {
                        // A fix whose state is -1, or whose string form is empty, is ignored, and
                        // the stored coordinates are kept.
                        if (gps.getState() != -1 && !Tools.isEmpty(gps.toString())) {
                            mLat = gps.getWgLat();
                            mLng = gps.getWgLon();
                        }

                        // Coordinates are sent longitude first; for example mLng 1.5 and mLat 2.5
                        // give "1.5,2.5".
                        mPresenter.getShopDetailData(context,mShopId,mLng + "," + mLat);

                    }

                    @Override
                    public void onLocatedFail(Throwable throwable) {
                        // With tryCount at 0, 1 and 2 a retry is scheduled, so up to four attempts
                        // are made before the fallback branch runs.
                        if(tryCount < 3) {
                            Observer observer = new Observer<Long>() {
                                @Override
                                public void onCompleted() {
                                    // Completion is the only signal used; it starts a fresh
                                    // location attempt.
                                    onLocation();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Long aLong) {

                                }
                            };

                            // interval(0, 1s) emits at 0s and 1s; take(2) completes after the
                            // second tick, so the retry fires about one second after scheduling.
                            // onNext ignores the mapped values.
                            Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .take(2)
                                    .map(new Func1<Long, Long>() {
                                        @Override
                                        public Long call(Long increaseTime) {
                                            return 1 - increaseTime;
                                        }
                                    })
                                    .doOnSubscribe(new Action0() {
                                        @Override
                                        public void call() {

                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(observer);

                            // Incremented right after subscribing, so it is already updated when
                            // the delayed retry runs.
                            tryCount++;
                        } else {
                            // After the retries are used up, calls UITools.turnSets and still
                            // requests details with the stored coordinates, so the page loads
                            // without a location.
                            UITools.turnSets(mContext);
                            mPresenter.getShopDetailData(context,mShopId,mLng + "," + mLat);
                        }
                    }
                });
    }

    @Override
    public void refreshView() {

    }
}
