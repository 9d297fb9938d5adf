package com.ch999.product.View.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonModel.ProvinceData;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.RxTools.location.RxLocation;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Data.SpaciaPriceEntity;
import com.ch999.product.Model.ProductDetailModel;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.utils.MyUtil;
import com.ch999.product.widget.video.CustomGSYVideoHelper;
import com.ch999.util.BaseData;
import com.ch999.util.CenterAlignImageSpan;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductDetailFragment extends BaseFragment implements IProductView , View.OnClickListener {

    private ArrayList<ProvinceData> mProvince ;  // 所有的城市数据

    public String ppid , qPpid = "" ;
    String adv2Str ,pName;
    private String from = "" , sid = "" ;
    ProductDetailProductPresenter mPresenter;
    public String qid = "" ;

    TextView deal;
    RelativeLayout dealWait;

    private LinearLayout mExclusive ;
    private TextView mProductInfo ;
    private TextView mRushBuyPrice ;
    private TextView mTvUiit ;
    private LinearLayout rl_current_price;
    private View priceLine;
    private ConstraintLayout priceArea;
    DetailStaticEntity detailStatic ;
    private BaseData mBaseInfo;
    private CustomGSYVideoHelper smallVideoHelper;
    private ViewFlipper mFlipperBuyRecord;
    private ImageView mUpBtn;
    private TextView mProductName;
    /**
     * 是否开启过一次浮动条
     */
    private boolean isFlipDataSet = false;
    private BottomSheetDialog mDialog ;
    //规格选择的实体类
    private ProductSpecEntity specEntity;

    private Context mContext;
    private TextView mCurrentPrice_01;
    private TextView mCurrentPrice_02;

    /**
     * 1. 是否需要刷新选择窗口列表
     */
    private boolean isNeedRefreshChosenDialog = false;

    private boolean mIsLogin;
    private List<ProCityDetailEntity.PackagesList> mPackageList = new ArrayList<>();
    Map<String, Integer> checkedPackage = new HashMap<>();  //  保存 套餐是否有选中的
    public  SparseArray<String> mSelectedGift = new SparseArray<>();  //  是否 保存正在选择 赠品页的东西，随时刷新
    //地址选择
    private int cityId = 0;
    private String mAddressId = "";
    public void isShwoMoveUpOrDown(boolean show) // true 显示，false:隐藏
    {
        if (show == false)
        {
            // When hiding, the button slides down by 16dp plus its width. Visibility changes
            // immediately, so the animation may not be visible.
            ViewCompat.animate(mUpBtn).translationY(UITools.dip2px(context, 16) + mUpBtn.getWidth()).setDuration(200).setInterpolator(new DecelerateInterpolator(1)).start();
            mUpBtn.setVisibility(View.GONE);
        }
        else
        {
            ViewCompat.animate(mUpBtn).translationY(-UITools.dip2px(context, 16)).setDuration(200).setInterpolator(new DecelerateInterpolator(1)).start();
            mUpBtn.setVisibility(View.VISIBLE);
        }
    }
    private DetailNoCacheEntity noCacheEntity;

    /**
     * 5. 设置 购买记录
     */
    private void setFlippData(boolean isNotShowNull) {
        // This runs at most once per fragment, because isFlipDataSet latches true. isNotShowNull
        // suppresses it without setting the latch, so a later call can still fill the flipper.
        if (isFlipDataSet||isNotShowNull) {
            return;
        }
        isFlipDataSet = true;

        List<DetailStaticEntity.PurchaseRecord> purchaseRecord = null;
        if(detailStatic != null && detailStatic .getPurchaseRecord() !=null){
            purchaseRecord = detailStatic.getPurchaseRecord();
        }

        mFlipperBuyRecord.removeAllViews();
        if (purchaseRecord != null && purchaseRecord .size() > 0 ) {
            for (int i = 0; i < purchaseRecord.size(); i++) {
                final DetailStaticEntity.PurchaseRecord record = purchaseRecord.get(i);
                LinearLayout buyRecord = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_product_buyer_record_banner,
                        mFlipperBuyRecord, false);
                ImageView headIcon = (ImageView) buyRecord.findViewById(R.id.iv_buyer_avatar);
                TextView buyInfo = (TextView) buyRecord.findViewById(R.id.tv_buy_info);
                AsynImageUtil.display(record.getHeadPortrait(), headIcon);
                buyInfo.setText(record.getDescription());
                // Each record view is tagged with whether it is the last one. showNextFlip reads
                // this tag to stop the automatic rotation after the final record.
                buyRecord.setTag(i == purchaseRecord.size()-1?true:false);
                mFlipperBuyRecord.addView(buyRecord);
            }

            mFlipperBuyRecord.setVisibility(View.VISIBLE);
            // The first record is hidden and then re-shown with the in-animation, because
            // ViewFlipper does not animate the view it shows first.
            mFlipperBuyRecord.getCurrentView().setVisibility(View.GONE);
            mFlipperBuyRecord.getCurrentView().startAnimation(mFlipperBuyRecord.getInAnimation());
            mFlipperBuyRecord.getCurrentView().setVisibility(View.VISIBLE);
            // The first record stays for 5 s before it is animated out.
            mFlipperBuyRecord.postDelayed(() -> showNextFlip(false), 5 * 1000);
        } else {
            mFlipperBuyRecord.setVisibility(View.GONE);
        }
    }

    /**
     * This animates the current record out. The flipper stops on the last record unless
     * lastRefresh is true; otherwise it waits 5 s, advances, and schedules the next step after
     * another 5 s.
     */
    private void showNextFlip(boolean lastRefresh) {
        mFlipperBuyRecord.getCurrentView().startAnimation(mFlipperBuyRecord.getOutAnimation());
        mFlipperBuyRecord.getCurrentView().setVisibility(View.GONE);
        if (!lastRefresh && (boolean) mFlipperBuyRecord.getCurrentView().getTag()) {
            return;
        }
        mFlipperBuyRecord.postDelayed(() -> {
            mFlipperBuyRecord.showNext();
            mFlipperBuyRecord.postDelayed(() -> showNextFlip(false), 5 * 1000);
        }, 5 * 1000);
    }

    @Override
    public void setUp() {
        mDialog = new BottomSheetDialog(mContext);
        // The gift selection is reset on every setUp, replacing the instance created at field
        // initialisation.
        mSelectedGift = new SparseArray<>();
        // The presenter is created here but not assigned to mPresenter. requestDetail relies on
        // mPresenter being set from inside this constructor, presumably through a setter on this
        // view.
        new ProductDetailProductPresenter(context, new ProductDetailModel(getActivity()), this);

        initTabLayout();  //  设置picTab
        requestDetail(true);
        
    }

    @Override
    public void setAllCityData(TextView addressTv, List<ProvinceData> privinceData) {
        // This cast assumes the presenter passes an ArrayList. Any other List type throws
        // ClassCastException.
        mProvince = (ArrayList<ProvinceData>) privinceData;
        hideWaitDialog();
        showSelectCityDialog(addressTv);
    }

    @Override
    public void getRushBuyRecordId(boolean success, String msg) {
        hideWaitDialog();
        if (success) {
            new MDRouters.Builder().build("https://m.store.example/trade/confirm/rush/" +msg).create(context).go();
        } else if (!Tools.isEmpty(msg)) {
            CustomMsgDialog.showToastDilaog(context, msg);
        }
    }

    @Override
    public void addNotifyMe(boolean success, Object msg) {
        if (success) {
            UITools.showMsg(context, msg.toString());
            isNeedRefreshChosenDialog = true;
            requestDetail(true);
        } else {
            CustomMsgDialog.showToastDilaog(context, msg.toString());
        }
    }

    private void requestDetail (boolean isNeedShowDialog) {
        // Any playing video is stopped first, because the reload rebuilds the image and video
        // area.
        stopVideo();
        // deal may be null if the bottom bar views are not bound yet. In that case only the wait
        // dialog reflects loading.
        if(deal != null){
            deal.setVisibility(View.GONE);
            dealWait.setVisibility(View.VISIBLE);
        }
        
        if(isNeedShowDialog) showWaitDialog();
        String adviceId;
        // The advice id qid is only sent while the shown ppid still matches the one qid was issued
        // for. After switching to another spec (qPpid set and different), an empty id is sent.
        if(!Tools.isEmpty(qPpid) && !qPpid .equals(ppid)){
            adviceId = "";
        }else{
            adviceId = qid ;
        }
        mPresenter.getDetailNotCache(ppid, cityId, mAddressId,adviceId ,getPosition());

        // The uncached request is always sent. The static, introduction and live-address requests
        // are skipped only when both ppid and qid are empty.
        if(!(Tools.isEmpty(ppid) && Tools.isEmpty(qid))){
            mPresenter.getDetailStatic(ppid , adviceId);
            mPresenter.getDetailIntroduce(ppid,adviceId,getPosition());
            mPresenter.getLiveAddress(ppid);
        }
    }

    /**
     * 3.1 设置 客户定位，返回客户的定位
     */
    public String getPosition() {
        // A one-element array lets the lambdas below write the result. The permission and location
        // callbacks may complete after this method has returned, so the first call can return the
        // cached coordinates from BaseInfo while the fresh fix only updates lat/lng for later
        // calls.
        String[] position = new String[] {""};
        if (RxLocation.checkPermission(context)) {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)//如果需使用多个权限只需在后添加即可
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            //允许定位
                            RxLocation.get().locate(getActivity()).subscribe(geoPointResult -> {
                                if (geoPointResult.getState()!=-1&&!Tools.isEmpty(geoPointResult.toString())) {
                                    // The position is formatted as "longitude,latitude", e.g.
                                    // "113.9,22.5".
                                    position[0] = geoPointResult.getWgLon() + "," + geoPointResult.getWgLat();
                                    BaseInfo.getInstance(context).update("lat", geoPointResult.getWgLat() + "");
                                    BaseInfo.getInstance(context).update("lng", geoPointResult.getWgLon() + "");
                                }
                            }, throwable -> {

                            });
                        }
                    });
        }
        if (Tools.isEmpty(position[0])) {
            return BaseInfo.getInstance(context).getInfo().getLngLatStr();
        } else {
            return position[0];
        }
    }

    private void stopVideo() {
        // -1 means nothing is playing, so there is nothing to release.
        if (smallVideoHelper.getPlayPosition() == -1) {
            return;
        }
        if (smallVideoHelper.isSmall()) {
            smallVideoHelper.getGsyVideoPlayer().hideSmallVideo();
        }
        GSYVideoManager.releaseAllVideos();
        smallVideoHelper.playEnd();
    }

    /**
     * 2. 预加载的时候设置的参数
     */
    public void preSetUp() {
        // getArguments() must be non-null; preSetUp dereferences it directly.
        Bundle arg = getArguments();

        mBaseInfo = BaseInfo.getInstance(getContext()).getInfo();

        ppid = arg.getString("ppid");
        from = arg.getString("from");
        sid  = arg.getString("sid");
        qid = arg.getString("qid");
        // If no ppid is passed, the last path segment of product_schema is used, e.g.
        // ".../product/12345" gives "12345".
        if (Tools.isEmpty(ppid)&&TextUtils.isEmpty(ppid)) {
            String product_schema = getArguments().getString("product_schema");
            if (!Tools.isEmpty(product_schema)) ppid = product_schema.split("/")[product_schema.split("/").length-1];
        }

        String str = arg.getString("product_image");

        if (MyUtil.checkNotNull(str)) {
            ArrayList<String> images = new ArrayList<String>();
            // The size segment of the image URL is replaced with 440x440, e.g. "a/b/200x200/x.jpg"
            // gives "a/b/440x440/x.jpg". This requires at least two slashes, otherwise substring
            // throws.
            images.add(str.substring(0,str.lastIndexOf("/"))
                    .substring(0,str.substring(0,str.lastIndexOf("/")).lastIndexOf("/"))
                    + "/440x440"
                    + str.substring(str.lastIndexOf("/"),str.length()));
            setProductImageAdapter(images,null,new ArrayList<String>());
        }

        // 名称
        String str2 = arg.getString("product_name", "");
        if (MyUtil.checkNotNull(str2)) setProductName(str2);
        // 价格
        String str3 = arg.getString("product_price");
        if (MyUtil.checkNotNull(str3))
            setPrice(JiujiTools.formatPrice(str3));

        // 商品信息
        String str4 = arg.getString("product_info");
        if (MyUtil.checkNotNull(str4)) {
            mProductInfo.setVisibility(View.VISIBLE);
            mProductInfo.setText(Html.fromHtml(str4));
        } else {
            mProductInfo.setVisibility(View.GONE);                                                                                                                                          
        }
    }


    private void setPrice(String str3) {
        if (specEntity != null && specEntity.getPackagesList() != null) {
            if (specEntity.getPackagesList().size() > 0) {
                for (ProCityDetailEntity.PackagesList item : specEntity.getPackagesList()) {
                    // A package price replaces the passed price only when checkedPackage holds an
                    // entry for the current ppid whose id matches the item and that id is not -1.
                    // The loop stops at the first matching id even when it is -1.
                    if (checkedPackage.containsKey(ppid)) {
                        // This compares a boxed Integer from the map with item.getId(). If getId()
                        // returns a primitive int the Integer is unboxed; if it returns an Integer
                        // this is a reference comparison.
                        if (checkedPackage.get(ppid) == item.getId()) {
                            if(item.getId() != -1){
                                str3 = JiujiTools.formatPrice(item.getPrice());
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Fallback order when no package price applies: rush-sale price if a rush sale with a
        // non-zero id exists, else the uncached price, else the static price. With both entities
        // null this dereferences detailStatic and throws.
        if(Tools.isEmpty(str3)) {
            if (noCacheEntity != null) {
                if (noCacheEntity.getRushSale() != null && noCacheEntity.getRushSale().getId() != 0) {
                    str3 = noCacheEntity.getRushSale().getPrice();
                } else {
                    str3 = noCacheEntity.getPrice();
                }
            } else {
                str3 = detailStatic.getPrice();
            }
        }
        // A price of exactly 1234567.00 is shown as an unreleased placeholder and the decimal
        // split below is skipped. Double.parseDouble throws on a non-numeric string and, through
        // the earlier fallbacks, on null.
        if (Double.parseDouble(str3)==1234567.00) {
            mCurrentPrice_01.setText("¥待发布");
            mCurrentPrice_02.setVisibility(View.GONE);
            return;
        }
        mCurrentPrice_02.setVisibility(View.VISIBLE);
        // The price string is split at the first dot so the integer and fraction parts can be
        // styled separately, e.g. "2999.00" gives "2999" and ".00". Without a dot the fraction
        // view is cleared.
        int pos = str3.indexOf(".");
        if (pos != -1) {
            mCurrentPrice_01.setText(str3.substring(0, pos));
            mCurrentPrice_02.setText(str3.substring(pos));
        } else {
            mCurrentPrice_01.setText(str3);
            mCurrentPrice_02.setText("");
        }

        // The VIP price and the price tags read fields of noCacheEntity, so they are only applied
        // once the uncached detail has arrived.
        if (noCacheEntity != null) {
            setBack_VIP_Price();
            setPriceHintTag();
        }
        if(!Tools.isEmpty(str3)){
            // contains() takes a literal, not a regex, so this checks for a backslash followed by
            // a dot, not a plain dot. Normally formatted prices fall through to the plain "¥"
            // branch.
            if(str3.contains( "\\.")){
                SpannableString sp = new SpannableString(str3);   //要使用的字符串
                sp.setSpan(new AbsoluteSizeSpan(28, true), 1, str3.indexOf("\\."), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mRushBuyPrice.setText(sp);
            }else{
                mRushBuyPrice.setText("¥"+str3);
            }
        }
    }

    /**
     * 设置价格标签
     */
    private void setPriceHintTag() {
        // The tags are added after priceArea is laid out, so its measured height can size them.
        // The container is cleared and priceArea re-added first, which stops repeated calls from
        // stacking tags.
        if (noCacheEntity.getHintTags() != null && noCacheEntity.getHintTags().size() > 0) {
            priceArea.post(() -> {
                rl_current_price.removeAllViews();
                rl_current_price.addView(priceArea);
                JiujiUITools.addPriceTag(context, noCacheEntity.getHintTags(), rl_current_price, priceArea.getMeasuredHeight(), 12, 12, 13,
                        UITools.dip2px(context,3f), UITools.dip2px(context,6f));
            });
        }
    }

    private void setBack_VIP_Price() {
        LinearLayout mVipBackPrice = (LinearLayout) inflateView.findViewById(R.id.ll_vip_black);
        TextView mTvSpecialLeft = (TextView) inflateView.findViewById(R.id.tv_left);
        TextView mTvSpecialPrice = (TextView) inflateView.findViewById(R.id.tv_price);
        ImageView imgBlack = (ImageView) inflateView.findViewById(R.id.img_image_black);
        TextView tv_login = (TextView) inflateView.findViewById(R.id.tv_login);
        TextView tv_black_pric = (TextView) inflateView.findViewById(R.id.tv_black_pric);
        if(noCacheEntity!=null&&noCacheEntity.getSpecialPrice() != null){
            mVipBackPrice.setVisibility(View.VISIBLE);
            final SpaciaPriceEntity specialPriceEntity = noCacheEntity.getSpecialPrice();
            tv_black_pric.setOnClickListener(null);
            AsynImageUtil.display(specialPriceEntity.getImg(), imgBlack);
            priceLine.setVisibility(View.GONE);
            // The special price is shown only for a logged-in user with a special price above
            // zero. In that case the normal price is greyed and shrunk to 12sp and struck through
            // by priceLine.
            if(!Tools.isEmpty(mBaseInfo.getUserId()) && Double.parseDouble(noCacheEntity.getSpecialPrice() .getSpecialPrice()) > 0){//设置了专享价,且登陆了
                mTvSpecialLeft.setVisibility(View.VISIBLE);
                mTvSpecialPrice.setVisibility(View.VISIBLE);

                mTvSpecialPrice .setText(specialPriceEntity .getSpecialPrice());

                mExclusive.setVisibility(View.GONE);
                tv_login.setVisibility(View.GONE);
                tv_black_pric.setVisibility(View.GONE);
                mCurrentPrice_01.setTextColor(getActivity().getResources().getColor(R.color.es_gr));
                mCurrentPrice_02.setTextColor(getActivity().getResources().getColor(R.color.es_gr));
                mTvUiit.setTextColor(getActivity().getResources().getColor(R.color.es_gr));
                mCurrentPrice_01.setTextSize(12);
                mCurrentPrice_02.setTextSize(12);
                mCurrentPrice_01.setTypeface(Typeface.DEFAULT);
                mTvUiit.setTextSize(12);
                priceLine.setVisibility(View.VISIBLE);
            }else if(Tools.isEmpty(mBaseInfo .getUserId()) && noCacheEntity.getSpecialPrice().isIsSetSpecial()){//未登录且为专属产品
                mCurrentPrice_01.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mCurrentPrice_02.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mTvUiit.setTextColor(getActivity().getResources().getColor(R.color.es_r));
                mVipBackPrice.setVisibility(View.VISIBLE);
                mTvSpecialLeft.setVisibility(View.GONE);
                mTvSpecialPrice.setVisibility(View.GONE);
                tv_black_pric.setText(specialPriceEntity .getDescription());
                tv_black_pric.setVisibility(View.VISIBLE);
                tv_login.setOnClickListener(v->{
                    // mIsLogin marks that login was started from here, presumably so the fragment
                    // can refresh on return.
                    mIsLogin = true;
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                });
                tv_black_pric.setOnClickListener(v->{
                    mIsLogin = true;
                    new MDRouters.Builder().build(RoutersAction.ACOUNT_LOGIN).create(context).go();
                });
            }else{
                mVipBackPrice.setVisibility(View.GONE);
                mCurrentPrice_01.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mCurrentPrice_02.setTextColor(getActivity().getResources().getColor(R.color.es_red1));
                mTvUiit.setTextColor(getActivity().getResources().getColor(R.color.es_r));
            }
        }else{
            mVipBackPrice.setVisibility(View.GONE);
        }
    }

    private void setProductName (String str2) {
        // An empty name falls back to the last stored name. A selected package prefixes its name
        // in 【】.
        str2 = Tools.isEmpty(str2)?pName :str2;
        pName  =  str2;
        if (mPackageList != null) {
            for (ProCityDetailEntity.PackagesList item : mPackageList) {
                if (checkedPackage.containsKey(ppid)) {
                    if (checkedPackage.get(ppid) == item.getId()) {
                        if (item.getId() != -1) str2 = "【" + item.getName() + "】" + pName;
                        break;
                    }
                }
            }
        }
        if(Tools.isEmpty(adv2Str)){
            mProductName.setText(str2);
        }else{

            final String finalStr = str2;
            Glide.with(context)
                    .load(adv2Str)
                    .into(new AsynImageUtil.SimpleTarget<Drawable>(){
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // "image " reserves the first five characters for the image span. The
                            // icon is sized twice as wide as the text height.
                            SpannableString spannable = new SpannableString("image "+ finalStr);
                            int textSize = (int) mProductName.getTextSize();
                            resource.setBounds(0,0,2*textSize,textSize);
                            // The trailing 1 equals Spannable.SPAN_INCLUSIVE_EXCLUSIVE.
                            spannable.setSpan(new CenterAlignImageSpan(resource), 0 , 5 ,1);
                            mProductName.setText(spannable);
                        }
                    });
        }

    }

}
