/*
 * Shows the result page after an order payment. It reads the order id, business type and an
 * optional pay state from the launching Intent, draws a provisional success or failure header,
 * then asks CartConfimOrderPresenter for the real state. The presenter answers through
 * ShowPayState, which stores the entity, updates the header, styles up to four order-info lines
 * and fills a two-column recommendation grid with either the group-buy adapter or the normal
 * recommend adapter. Button clicks route by mType to order lists, detail pages, the main screen or
 * payment again. Adding a recommended product to the cart goes through the presenter and returns
 * in onUpdataCartDate, which posts a bus event for the cart.
 */
package com.ch999.cart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.FullyGridLayoutManager;
import com.ch999.cart.Adapter.OrderPayStateAdapter;
import com.ch999.cart.Adapter.PintuanOrderPayStateAdapter;
import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.Presenter.CartConfimOrderPresenter;
import com.ch999.cart.Presenter.CratConfirmOrderContract;
import com.ch999.cart.View.CartInfoFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付状态
 */
public class CommitPaySuccessActivity extends JiujiBaseActivity implements CratConfirmOrderContract.OrderStateView, LoadingLayoutConfig.IOnLoadingRepeat,View.OnClickListener {

    private Context mContext;
    private ImageView mTopBack;
    private TextView mTopTitle;
    private TextView mRightTxt;
    private ImageView imgOrderState;
    private TextView mTv_order_pay_state;
    private TextView mResultHintTxt;
    private TextView mOrderNum;
    private TextView mOrderDelivery;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private TextView mPayTypeTxt;
    private TextView mOrderPriceTxt;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    //一些初始参数
    private int mType;
    /**
     * Starts at 0, which setUp treats like success, since only values other than 0 and 1 show
     * failure; ShowPayState overwrites it with the server's value.
     */
    private int mPayState = 0;
    private String mOrderId;
    private CartConfimOrderPresenter mCratConfimPresenter;
    private OrderPayStateAdapter mOrderPayStateAdapter;
    private PintuanOrderPayStateAdapter mPintuanOrderPayStateAdapter;
    private ImageView mTvRecommandTitle; //推荐标题
    /**
     * Adapter position of the first recommend item seen by SpacesItemDecoration; -1 means not
     * found yet, and once set nothing here resets it.
     */
    private int recommendIndex = -1;
    private int invalidIndex = -1;
    private Toolbar mToolbar;
    /**
     * Null until ShowPayState receives a non-null entity, so the left-button handler checks it
     * before reading group-buy info or the detail URL.
     */
    private OrderPayStateEntity mOrderPayStateEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_order_pay_success);
        mContext=this;
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), false);
        // findViewById must run before setUp, because setUp reads the Intent into views and
        // listeners that findViewById binds.
        findViewById();
        setUp();

    }

    void handleTittleBar() {
        mTopTitle.setText("订单支付");
    }

    /**
     * Binds every view and registers this activity as click listener for the back icon, the
     * all-orders text and both bottom buttons; onClick tells them apart by view id.
     */
    @Override
    public void findViewById() {
        mToolbar=(Toolbar)findViewById(R.id.toolbar);
        mTopBack=(ImageView)findViewById(R.id.back);
        mTopTitle=(TextView)findViewById(R.id.tv_top_title);
        mRightTxt=(TextView)findViewById(R.id.tv_right_string);
        imgOrderState=(ImageView)findViewById(R.id.img_order_state);
        mTv_order_pay_state=(TextView)findViewById(R.id.tv_order_pay_state);
        mOrderNum=(TextView)findViewById(R.id.tv_order_num);
        mOrderDelivery=(TextView)findViewById(R.id.tv_pay_delivery);
        mOrderPriceTxt=(TextView)findViewById(R.id.tv_order_Price);
        mPayTypeTxt=(TextView)findViewById(R.id.tv_pay_type);
        mResultHintTxt=(TextView)findViewById(R.id.tv_result_hint);
        mLeftBtn=(TextView)findViewById(R.id.tv_left_button);
        mRightBtn=(TextView)findViewById(R.id.tv_right_button);
        mTvRecommandTitle=(ImageView)findViewById(R.id.iv_recommand_title);
        mLoadingLayout=(LoadingLayout)findViewById(R.id.loading_layout);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        mTopBack.setOnClickListener(this);
        mRightTxt.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * Reads the launch extras, draws the provisional header, styles the buttons, builds the
     * presenter and adapters, and starts the first pay-state load; the real result arrives later
     * in ShowPayState or onLoadFail.
     */
    @Override
    public void setUp() {
        Intent intentThis = getIntent();
        mOrderId = intentThis.getStringExtra("id");
        mType = intentThis.getIntExtra("type",1); // 2-维修,3-二手,7-租机
        if (intentThis.hasExtra("payState")){
            // The payState extra must be a numeric string, since Integer.parseInt throws
            // NumberFormatException otherwise; when the extra is absent mPayState stays 0.
            mPayState = Integer.parseInt(intentThis.getStringExtra("payState"));
        }
        handleTittleBar();
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        // Tapping the loading layout switches it to layer 0 and asks the presenter again with the
        // same type and id; mCratConfimPresenter is assigned further down, before any tap can
        // arrive.
        mLoadingLayout.setOnClickListener(v->{
            mLoadingLayout.setDisplayViewLayer(0);
            mCratConfimPresenter.loadPayState(mType+"",mOrderId);
        });

        // Both buttons get pill shapes with a 24dp corner radius: the left one a white fill with a
        // 1dp dark outline, the right one a solid red fill.
        GradientDrawable grayDrawable = new GradientDrawable();//创建drawable
        grayDrawable.setCornerRadius(UITools.dip2px(mContext, 24));
        grayDrawable.setStroke(UITools.dip2px(mContext, 1), mContext.getResources().getColor(R.color.dark));
        grayDrawable.setColor(mContext.getResources().getColor(R.color.es_w));
        GradientDrawable redDrawable = new GradientDrawable();//创建drawable
        redDrawable.setCornerRadius(UITools.dip2px(mContext, 24));
        redDrawable.setColor(mContext.getResources().getColor(R.color.es_red1));

        mLeftBtn.setBackgroundDrawable(grayDrawable);
        mRightBtn.setBackgroundDrawable(redDrawable);

        // Provisional header from the Intent alone: a payState of "2" shows failure with the retry
        // button, while a missing extra (0) or "1" shows success; ShowPayState replaces this once
        // the server answers with state 1 or 2.
        if (mPayState != 0 && mPayState != 1) {
            //支付失败
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("重新支付");
            mTv_order_pay_state.setText("支付失败");
            AsynImageUtil.display(R.mipmap.icon_check_false_red,imgOrderState);
        } else {
            mRightBtn.setVisibility(View.GONE);
            mTv_order_pay_state.setText("支付成功");
            AsynImageUtil.display(R.mipmap.icon_check_true_cart,imgOrderState);
        }


        //推荐列表UI
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this.context, 2, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The presenter is wired to this view before loadPayState is called so its callbacks have
        // a target.
        mCratConfimPresenter = new CartConfimOrderPresenter(null,context);
        mCratConfimPresenter.setCratConfirmView(this);

        // The recommend adapter receives the presenter, while the group-buy adapter created below
        // receives only the context.
        mOrderPayStateAdapter = new OrderPayStateAdapter(context,mCratConfimPresenter);
        mCratConfimPresenter.loadPayState(mType+"",mOrderId);


        // Shows the inherited progress dialog while the product is added; onUpdataCartDate or
        // onLoadFail dismisses it.
        mOrderPayStateAdapter.setOnPayAdapterClickListener(new OrderPayStateAdapter.OnPayAdapterClickListener() {
            @Override
            public void addProductToCart(int storeAreaId, int skuId) {
                dialog.show();
                mCratConfimPresenter.addProductToCart(context,storeAreaId,skuId);
            }
        });

        mPintuanOrderPayStateAdapter = new PintuanOrderPayStateAdapter(context);
    }

    /**
     * One Bundle is shared by all branches; only the branches that route with bind(bd) actually
     * pass it on.
     */
    @Override
    public void onClick(View v) {

        Bundle bd = new Bundle();
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tv_right_string) {
            //全部订单
            bd.putString("business", mType == 2 ? "repair" : mType == 3 ? "secondhand" : mType == 7 ? "rent" : "mine");
            new MDRouters.Builder().bind(bd).build(RoutersAction.ORDERLIST).create(mContext).go();
        } else if (v.getId() == R.id.tv_left_button) {
            // Target depends on mType: 5 just closes this page; 1 opens the group-buy button link
            // when the entity marks the order as a group buy, otherwise the order route with the
            // id; 3 and 2 open web detail pages with the order id appended; 7 opens the entity's
            // own detail URL and does nothing while it is missing; any other type opens the main
            // screen with index 4.
            switch (mType){
                case 5:
                    finish();
                    break;
                case 1:
                    if(mOrderPayStateEntity != null && mOrderPayStateEntity.getRegimentalInfo() != null
                            && mOrderPayStateEntity.getRegimentalInfo().isIsRegimental()){
                        new MDRouters.Builder().build(mOrderPayStateEntity.getRegimentalInfo().getButton().getLink()).create(context).go();
                    }else {
                        bd.putString("orderid", mOrderId);
                        new MDRouters.Builder().bind(bd).build(RoutersAction.ORDER).create(context).go();
                    }
                    break;
                case 3:
                    new MDRouters.Builder().build("https://m.shop.example/secondHand/orderDetail?orderId=" + mOrderId).create(context).go();
                    break;
                case 7:
                    if(mOrderPayStateEntity != null && !Tools.isEmpty(mOrderPayStateEntity.getOrderDetailUrl())){
                        new MDRouters.Builder().build(mOrderPayStateEntity.getOrderDetailUrl()).create(context).go();
                    }
                    break;
                case 2:
                    new MDRouters.Builder().build("https://m.shop.example/user/WXDetail.aspx?id=" + mOrderId).create(context).go();
                    break;
                default:
                    bd.putInt("index", 4);
                    new MDRouters.Builder().bind(bd).build(RoutersAction.MAIN).create(context).go();
                    break;
            }
        } else if (v.getId() == R.id.tv_right_button) {
            //重新支付
            bd.putInt("type", mType);
            bd.putString("orderNo", mOrderId);
            new MDRouters.Builder().bind(bd).build(RoutersAction.PAYMENT).create(context).go();
        }
        
        
    }

    /**
     * Dismisses the progress dialog that addProductToCart may have shown, blanks the title and
     * switches the loading layout to layer 2; a tap on the layout then reloads through the
     * listener set in setUp.
     */
    @Override
    public void onLoadFail(String errorMsg) {
        dialog.dismiss();
        mTopTitle.setText("");
        mLoadingLayout.setDisplayViewLayer(2);
    }

    /**
     * Receives the server's pay state; a null entity only blanks the title and leaves the
     * provisional header from setUp in place.
     */
    @Override
    public void ShowPayState(OrderPayStateEntity entiy) {

        mLoadingLayout.setDisplayViewLayer(4);

        if (entiy != null){
            mOrderPayStateEntity = entiy;
            // Only states 1 and 2 change the header; any other value keeps whatever setUp drew but
            // still replaces mPayState.
            mPayState = entiy.getPayState();
            if (entiy.getPayState() == 1){
                mRightBtn.setVisibility(View.GONE);
                mTv_order_pay_state.setText("支付成功");
                AsynImageUtil.display(R.mipmap.icon_check_true_cart,imgOrderState);
                // On success, a service dialog is shown when the app's notifications are disabled,
                // and then the share page may open.
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                if(!manager.areNotificationsEnabled()) {
                    UITools.showServiceDialog(context, 16789506);
                }
                sharePayResutlt(entiy);
            }else if(entiy.getPayState() == 2){
                mRightBtn.setVisibility(View.VISIBLE);
                mTv_order_pay_state.setText("支付失败");
                mRightBtn.setText("重新支付");
                AsynImageUtil.display(R.mipmap.icon_check_false_red,imgOrderState);
            }

            mResultHintTxt.setText(entiy.getHint());

            // Keeps the non-empty lines and replaces the full-width yen sign with "¥", so the "¥"
            // test in isOrderPrice also catches prices written with the full-width sign.
            List<String> orderInfo = new ArrayList<>();
            if (entiy.getOrderInfo() != null && entiy.getOrderInfo().size() > 0){
                for (String info : entiy.getOrderInfo()){
                    if (!Tools.isEmpty(info)){
                        orderInfo.add(info.replace("￥","¥"));
                    }
                }
            }
            if (orderInfo.size()>0 && !Tools.isEmpty(orderInfo.get(0))){
                SpannableString ss = new SpannableString(orderInfo.get(0));
                if (orderInfo.get(0).contains(": ")){
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,orderInfo.get(0).split(": ")[0].length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if(isOrderPrice(orderInfo.get(0))){
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), orderInfo.get(0).split(": ")[0].length()+1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                mOrderNum.setText(ss);
            }
            if (orderInfo.size()>1 && !Tools.isEmpty(orderInfo.get(1))){
                SpannableString ss = new SpannableString(orderInfo.get(1));
                if (orderInfo.get(1).contains(": ")){
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,orderInfo.get(1).split(": ")[0].length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if(isOrderPrice(orderInfo.get(1))){
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), orderInfo.get(1).split(": ")[0].length()+1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                mOrderDelivery.setText(ss);
            }
            if (orderInfo.size()>2 && !Tools.isEmpty(orderInfo.get(2))){
                SpannableString ss = new SpannableString(orderInfo.get(2).replace("￥","¥"));
                if (orderInfo.get(2).contains(": ")){
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,orderInfo.get(2).split(": ")[0].length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if(isOrderPrice(orderInfo.get(2))){
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), orderInfo.get(2).split(": ")[0].length()+1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                mOrderPriceTxt.setText(ss);
            }
            if (orderInfo.size()>3 && !Tools.isEmpty(orderInfo.get(3))){
                SpannableString ss = new SpannableString(orderInfo.get(3));
                if (orderInfo.get(3).contains(": ")){
                    ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,orderInfo.get(3).split(": ")[0].length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if(isOrderPrice(orderInfo.get(3))){
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), orderInfo.get(3).split(": ")[0].length()+1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                mPayTypeTxt.setText(ss);
            }

            //推荐或者拼团推荐
            if (entiy.getRegimentalInfo() != null && entiy.getRegimentalInfo().isIsRegimental()){
                mRightTxt.setVisibility(View.GONE);//拼团商品不显示右侧全部订单
                if (entiy.getPayState() == 1){
                    mLeftBtn.setVisibility(View.VISIBLE);
                    mLeftBtn.setText(entiy.getRegimentalInfo().getButton().getText());
                }else {
                    mLeftBtn.setVisibility(View.GONE);
                }
                AsynImageUtil.display(R.mipmap.ic_pintuan_pay_recommand_title,mTvRecommandTitle);
                if (entiy.getRegimentalInfo().getHotList() != null && entiy.getRegimentalInfo().getHotList().size() > 0){
                    mRecyclerView.setAdapter(mPintuanOrderPayStateAdapter);
                    int space = getResources().getDimensionPixelSize(R.dimen.es_pitch4);
                    // The decoration only offsets OrderPayStateAdapter.CartsRecommendViewHolder
                    // items, so group-buy items get no spacing from it.
                    mRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
                    mPintuanOrderPayStateAdapter.setData(entiy.getRegimentalInfo().getHotList());
                }
            }else {
                mRightTxt.setVisibility(View.VISIBLE); //全部订单和左侧按钮
                mLeftBtn.setVisibility(View.VISIBLE);
                if(entiy.getRecommend() != null && !Tools.isEmpty(entiy.getRecommend().getTitleImage())){
                    AsynImageUtil.display(entiy.getRecommend().getTitleImage(),mTvRecommandTitle);
                }

                if(entiy.getRecommend() != null && entiy.getRecommend().getList() != null&& entiy.getRecommend().getList().size() > 0){
                    OrderPayStateEntity.RecommendBean data = entiy.getRecommend();
                    mRecyclerView.setAdapter(mOrderPayStateAdapter);
                    int space = getResources().getDimensionPixelSize(R.dimen.es_pitch4);
                    mRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
                    mOrderPayStateAdapter.setData(data.getList());
                }
            }

        }else {
            mTopTitle.setText("");
        }

    }

    /**
     * True for lines naming the order, payable or paid amount, or containing the half-width yen
     * sign; ShowPayState uses it to color the value part red.
     */
    private boolean isOrderPrice(String content){
        return content.contains("订单金额") || content.contains("应付金额") || content.contains("已付金额") || content.contains("¥");
    }

    /**
     * Result of addProductToCart: closes the progress dialog, shows a non-empty String message in
     * a toast dialog, and posts CartInfoFragment.EventRequestInfo on the bus so the cart screen
     * reloads; a non-String msg and isChange are ignored.
     */
    @Override
    public void onUpdataCartDate(Object msg, boolean isChange) {
        dialog.dismiss();
        if (msg instanceof String && !Tools.isEmpty((String) msg)){
            CustomMsgDialog.showToastDilaog(context, (String) msg);
        }
        //通知购物车重新拉取数据
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(CartInfoFragment.EventRequestInfo);
        BusProvider.getInstance().post(busEvent);
    }
    /**
     * Left empty; reloading after a failure is driven by the click listener set on mLoadingLayout
     * in setUp.
     */
    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

    @Override
    public void refreshView() {

    }

    /**
     * Gives recommend items a gap of space pixels on the left and bottom, and drops the left gap
     * for every item at an even distance from the first recommend item. Example: if the first
     * recommend item is at position 3, positions 3 and 5 get a left offset of 0 while 4 and 6 keep
     * the gap. It reads and writes the activity's recommendIndex field.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildViewHolder(view) instanceof OrderPayStateAdapter.CartsRecommendViewHolder) {
                if (recommendIndex == -1) {
                    recommendIndex = parent.getChildAdapterPosition(view);
                }
                outRect.left = space;
                outRect.bottom = space;
                if ((parent.getChildLayoutPosition(view) - recommendIndex) % 2 == 0) {  //此判断依赖recommendIndex
                    outRect.left = 0;
                }
            }
        }
    }

    /**
     * Runs only for a non-null entity whose share action is open. The entity's ShareActionParams
     * fill a ShareData built with kind 3 and dialog type 1, and the SMS text is title, description
     * and link joined by single spaces. The data goes to MyShareActivity under the key data, and
     * that page slides in from the bottom with no exit animation for this one.
     */
    private void  sharePayResutlt(OrderPayStateEntity entity){
        if(entity == null){
            return;
        }
        if(!entity.isShareActionOpen()){
            return;
        }
        OrderPayStateEntity.ShareActionParams params = entity.getShareActionParams();
        ShareData shareData = new ShareData(params.getDesc(), 3);
        shareData.setTitle(params.getTitle());
        shareData.setPath(params.getPath());
        shareData.setUrl(params.getLink());
        shareData.setImagerUrl(params.getImgUrl());
        shareData.setDialogType(1);
        shareData.setSmscontent(params.getTitle()+" "+params.getDesc()+" "+params.getLink());
        shareData.setSubLabel(params.getSubLabel());
        shareData.setLabel(params.getLabel());
        shareData.setSetupParams(params.getSetupParams());

        Intent intent = new Intent(context, MyShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", shareData);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.in_bottom2top, 0);
    }

}
