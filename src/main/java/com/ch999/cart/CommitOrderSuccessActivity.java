/*
 * Shows the screen that follows a submitted order. onCreate reads the serialized order entity from
 * the intent, bindViews finds the views and wires the buttons, setUp creates the presenter and
 * registers this activity as its view, and refreshView fills the order summary, the
 * recommended-products grid and an optional countdown. The view, pay and title-bar buttons open
 * other screens through MDRouters, choosing the target from the order type mType and the order id
 * mId. Adding a recommended product shows the base-class dialog and calls the presenter, and the
 * presenter answers through onLoadFail or onUpdataCartDate, which both dismiss that dialog.
 */
package com.ch999.cart;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.FullyGridLayoutManager;
import com.ch999.cart.Adapter.OrderPayStateAdapter;
import com.ch999.cart.Model.CommitOrderRequestEntity;
import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.Presenter.CartConfimOrderPresenter;
import com.ch999.cart.Presenter.CratConfirmOrderContract;
import com.ch999.cart.View.CartInfoFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

/**
 * 订单成功页面
 */
public class CommitOrderSuccessActivity extends JiujiBaseActivity implements CratConfirmOrderContract.OrderStateView {
    //订单总时间
    private Long mTotalTime;
    /**
     * Kept in a field so refreshView can cancel an earlier countdown before starting a new one,
     * and onDestroy can stop it with the activity.
     */
    private CountDownTimer mTimer;
    //type
    private int mType;
    //id
    private String mId;
    //实体类
    private CommitOrderRequestEntity commitOrderRequestEntity;
    private LoadingLayout mLoadingLayout;
    private TextView mTime;
    private TextView mComplete_order_num;
    private TextView mComplete_order_Price;
    private TextView mComplete_order_delivery;
    private TextView mComplete_order_pay;
    private TextView mComplete_order_btn_ok;
    private TextView mBtn_check_order;
    private CartConfimOrderPresenter mCratConfimPresenter;
    private RecyclerView mRecommendList;
    private OrderPayStateAdapter mAdapter;
    /**
     * Adapter position of the first recommendation item that SpacesItemDecoration measures. It
     * stays -1 until then and is fixed afterwards, so the column parity is counted from that item.
     */
    private int recommendIndex = -1;
    private ImageView mRecommendBgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order_success);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), false);
        // Extras are read only when present, but refreshView uses commitOrderRequestEntity without
        // a check, so callers must pass the entity under the key data.
        if (getIntent().getExtras() != null) {
            commitOrderRequestEntity = (CommitOrderRequestEntity) getIntent().getExtras().getSerializable("data");
            mType = commitOrderRequestEntity.getOrder().getType();
            mId = commitOrderRequestEntity.getOrder().getId();
        }
        // The order matters: bindViews must find mLoadingLayout before setUp prepares it, and
        // refreshView needs the presenter from setUp to build the recommendation adapter.
        bindViews();
        setUp();
        refreshView();
    }

    //初始化VIew
    private void bindViews() {
        mTime = (TextView) findViewById(R.id.tv_time);
        mComplete_order_num = (TextView) findViewById(R.id.complete_order_num);
        mComplete_order_Price = (TextView) findViewById(R.id.complete_order_Price);
        mComplete_order_delivery = (TextView) findViewById(R.id.complete_order_delivery);
        mComplete_order_pay = (TextView) findViewById(R.id.complete_order_pay);
        mComplete_order_btn_ok = (TextView) findViewById(R.id.complete_order_btn_ok);
        mBtn_check_order = (TextView) findViewById(R.id.btn_check_order);
        mRecommendList = (RecyclerView) findViewById(R.id.commit_order_recommended);
        mRecommendBgImg = (ImageView) findViewById(R.id.commit_order_img);
        //查看订单
        mBtn_check_order.setOnClickListener((view) -> {
                    Bundle bundle = new Bundle();
                    // Type 1 opens the order route with orderid, and types 2 and 3 open web detail
                    // pages with mId as the query value. Any other type opens getOrderDetailUrl2
                    // when it is non-empty, otherwise the main route with index 4.
                    switch (mType) {
                        case 1:
                            bundle.putString("orderid", mId);
                            new MDRouters.Builder().bind(bundle).build(RoutersAction.ORDER).create(context).go();
                            break;
                        case 2:
                            String url = "https://m.shop.example/user/mySevrdetail.aspx?id=" + mId;
                            new MDRouters.Builder().build(url).create(context).go();
                            break;
                        case 3:
                            String url3 = "https://m.shop.example/huiShou/orderDetail?subid=" + mId;
                            new MDRouters.Builder().build(url3).create(context).go();
                            break;
                        default:
                            if (!Tools.isEmpty(commitOrderRequestEntity.getOrderDetailUrl2())) {
                                new MDRouters.Builder().build(commitOrderRequestEntity.getOrderDetailUrl2()).create(context).go();
                            } else {
                                bundle.putInt("index", 4);
                                new MDRouters.Builder().bind(bundle).build(RoutersAction.MAIN).create(context).go();
                            }
                            break;
                    }
                }
        );
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        //去支付
        mComplete_order_btn_ok.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", mType);
            bundle.putString("orderNo", mId);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYMENT).create(context).go();
            finish();
        });
        //处理标题栏
        handleTittleBar();
    }

    @Override
    public void setUp() {
        // The presenter is built with a null first argument and the context, then given this
        // activity as its view so its results arrive in the callbacks below.
        mLoadingLayout.prepare();
        mCratConfimPresenter = new CartConfimOrderPresenter(null, context);
        mCratConfimPresenter.setCratConfirmView(this);
    }

    @Override
    public void refreshView() {
        //UI刷新
        mLoadingLayout.setDisplayViewLayer(4);
        mLoadingLayout.setClickable(false);
        CommitOrderRequestEntity.OrderBean order = commitOrderRequestEntity.getOrder();
        //是否显示去支付
        if (Double.valueOf(order.getTotalPrice()) > 0 && commitOrderRequestEntity.isOnlinePay()) {
            mComplete_order_btn_ok.setVisibility(View.VISIBLE);
        } else {
            mComplete_order_btn_ok.setVisibility(View.GONE);
        }
        //是否显示查看订单
        if (Tools.isEmpty(commitOrderRequestEntity.getOrderDetailUrl2())) {
            mBtn_check_order.setVisibility(View.GONE);
        } else {
            mBtn_check_order.setVisibility(View.VISIBLE);
        }
        // str is the label whose length bounds the bold and red spans. It is replaced when payInfo
        // carries text, so both ranges follow whichever label is shown. With the default
        // five-character label, bold covers 0 to 5 and red covers the "¥" and the price.
        String str = "订单金额：";
        SpannableString mStr_order = new SpannableString("订单编号：" + order.getId());
        // 5 is the length of the five-character label "订单编号：", so only the label is bold and the
        // id stays plain.
        mStr_order.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString mStr_order_price = new SpannableString(str + "¥" + commitOrderRequestEntity.getOrder().getTotalPrice());
        if (order.getPayInfo() != null) {
            if (!Tools.isEmpty(order.getPayInfo().getText())) {
                str = order.getPayInfo().getText();
                // Here str has no trailing "：". For pay text "定金" and price 100 the line is
                // "定金：100": bold covers 0 to 2 and red covers the colon plus the price.
                mStr_order_price = new SpannableString(str + "：" + order.getPayInfo().getPrice());
            }
        }
        //加粗
        mStr_order_price.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mStr_order_price.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), str.length(), mStr_order_price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString mStr_order_delivery = new SpannableString("配送方式：" + order.getDistribution());
        mStr_order_delivery.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString mStr_order_pay = new SpannableString("支付方式：" + order.getPay());
        mStr_order_pay.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mComplete_order_num.setText(mStr_order);
        mComplete_order_Price.setText(mStr_order_price);
        mComplete_order_delivery.setText(mStr_order_delivery);
        mComplete_order_pay.setText(mStr_order_pay);
        // The grid is set up only when a recommendation exists and its list is non-empty.
        // Otherwise mAdapter stays null and the list keeps no layout manager.
        if (commitOrderRequestEntity.getRecommend() != null) {
            if (commitOrderRequestEntity.getRecommend().getList().size() > 0) {
                OrderPayStateEntity.RecommendBean recommend = commitOrderRequestEntity.getRecommend();
                AsynImageUtil.display(recommend.getTitleImage(), mRecommendBgImg);
                // Two columns in a vertical grid; nested scrolling is turned off below so the list
                // scrolls with the enclosing page.
                mRecommendList.setLayoutManager(new FullyGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                mAdapter = new OrderPayStateAdapter(context, mCratConfimPresenter);
                mRecommendList.setAdapter(mAdapter);
                mAdapter.setOnPayAdapterClickListener(new OrderPayStateAdapter.OnPayAdapterClickListener() {
                    @Override
                    public void addProductToCart(int productId, int number) {
                        // The dialog comes from the base class. It is dismissed when the presenter
                        // calls onLoadFail or onUpdataCartDate.
                        dialog.show();
                        mCratConfimPresenter.addProductToCart(context, productId, number);
                    }
                });
                int space = getResources().getDimensionPixelSize(R.dimen.es_pitch4);
                mRecommendList.addItemDecoration(new SpacesItemDecoration(space));
                mRecommendList.setNestedScrollingEnabled(false);
                mAdapter.setData(recommend.getList());
            }
        }
        // The countdown runs only when the tips ask for it. getTotalSecond is turned into
        // milliseconds for CountDownTimer.
        if (commitOrderRequestEntity.getTips().isNeedTimePlay()) {
            mTime.setVisibility(View.VISIBLE);
            mTotalTime = Long.valueOf(commitOrderRequestEntity.getTips().getTotalSecond()) * 1000;
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Ticks every 1000 ms. onTick subtracts 1000 from mTotalTime rather than using the
            // millisecond value it receives, so a 90-second total first shows 89000 ms,
            // "0天0时1分29秒".
            mTimer = new CountDownTimer(mTotalTime, 1000) {
                @Override
                public void onTick(long l) {
                    mTotalTime = mTotalTime - 1000;
                    Log.d("onTick", "onTick: " + String.valueOf(mTotalTime) + "==" + setDateInfo(mTotalTime));
                    String text = commitOrderRequestEntity.getTips().getText();
                    String replace = text.replace("{time}", setDateInfo(mTotalTime));
                    SpannableString mSpanCho = new SpannableString(replace);
                    // The bold, red and size spans start at index 2 and run for the length of the
                    // formatted time. They therefore assume the {time} placeholder begins at index
                    // 2 of the tips text. AbsoluteSizeSpan with true means 15 dip.
                    mSpanCho.setSpan(new StyleSpan(Typeface.BOLD), 2, setDateInfo(mTotalTime).length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpanCho.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), 2, setDateInfo(mTotalTime).length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpanCho.setSpan(new AbsoluteSizeSpan(15, true), 2, setDateInfo(mTotalTime).length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTime.setText(mSpanCho);
                }

                // Nothing happens at the end, so the text keeps the last ticked value.
                @Override
                public void onFinish() {

                }
            };
            mTimer.start();
        } else {
            mTime.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further onTick calls that would write into this activity's
        // views after it is gone.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 将毫秒数转换为“X天X时X分X秒”格式
     *
     * @param timeMillis
     * @return
     */
    private String setDateInfo(long timeMillis) {
        // Integer division peels off whole days, then hours, minutes and seconds from what
        // remains, and leftover milliseconds are dropped. For example, 90061000 ms gives 1天1时1分1秒.
        // The factor constants are int products, and the largest, 86400000, fits in an int.
        long days = timeMillis / (1000 * 60 * 60 * 24);
        long hours = (timeMillis - (1000 * 60 * 60 * 24) * days) / (1000 * 60 * 60);
        long minutes = (timeMillis - (1000 * 60 * 60 * 24) * days - (1000 * 60 * 60) * hours) / (1000 * 60);
        long second = (timeMillis - (1000 * 60 * 60 * 24) * days - (1000 * 60 * 60) * hours - (1000 * 60) * minutes) / 1000;
        return days + "天" + hours + "时" + minutes + "分" + second + "秒";
    }


    //处理标题栏
    private void handleTittleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.commit_order_toolbar);
        ImageView imgLeft = (ImageView) findViewById(R.id.commit_order_back);
        TextView title = (TextView) findViewById(R.id.commit_order_title);
        TextView complete_order_finish = (TextView) findViewById(R.id.tv_right_string);
        // The back arrow only closes this screen and opens no other route.
        imgLeft.setOnClickListener((view) -> finish()
        );
        complete_order_finish.setOnClickListener((view) -> {
            //跳转到订单列表
            Bundle bundle = new Bundle();
            // Picks the order-list tab: type 2 gives repair, 3 gives secondhand, 7 gives rent, and
            // any other type gives mine.
            String business = mType == 2 ? "repair" : mType == 3 ? "secondhand" : mType == 7 ? "rent" : "mine";
            bundle.putString("business", business);
            new MDRouters.Builder().bind(bundle).build(RoutersAction.ORDERLIST).create(context).go();
            finish();
        });
    }

    /**
     * Empty override required by the base class; views are looked up in bindViews instead.
     */
    @Override
    public void findViewById() {

    }

    //支付状态
    @Override
    public void ShowPayState(OrderPayStateEntity data) {

    }

    /**
     * Dismisses the add-to-cart dialog and shows the message as a toast only when it is non-empty.
     */
    @Override
    public void onLoadFail(String data) {
        dialog.dismiss();
        if (data instanceof String) {
            String msg = (String) data;
            if (!Tools.isEmpty(msg)) {
                CustomMsgDialog.showToastDilaog(context, msg);
            }
        }
    }

    /**
     * Called after add-to-cart. It dismisses the dialog and shows a string message if one is
     * given. It then posts a BusEvent with CartInfoFragment.EventRequestInfo so subscribers reload
     * the cart list, whatever data or isUpdata hold.
     */
    @Override
    public void onUpdataCartDate(Object data, boolean isUpdata) {
        dialog.dismiss();
        if (data instanceof String) {
            String msg = (String) data;
            if (!Tools.isEmpty(msg)) {
                CustomMsgDialog.showToastDilaog(context, msg);
            }
        }
        //刷新获取购物车列表
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(CartInfoFragment.EventRequestInfo);
        BusProvider.getInstance().post(busEvent);
    }

    /**
     * 商品间距
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offsets apply only to recommendation view holders. Each gets left and bottom spacing,
         * and the left spacing is cleared for even distances from recommendIndex, so the first
         * column sits flush. With recommendIndex 0, positions 0 and 2 get left 0, and positions 1
         * and 3 get space.
         */
        private int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildViewHolder(view) instanceof OrderPayStateAdapter.CartsRecommendViewHolder) {
                // Writes the outer activity's field, so the first recommendation measured fixes
                // the reference index for all later items.
                if (recommendIndex == -1) {
                    recommendIndex = parent.getChildAdapterPosition(view);
                }
                outRect.left = space;
                outRect.bottom = space;
                if ((parent.getChildLayoutPosition(view) - recommendIndex) % 2 == 0) {
                    outRect.left = 0;
                }
            }
        }
    }
}
