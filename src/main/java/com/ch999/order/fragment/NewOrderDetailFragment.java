/*
 * Shows the details of one order. onCreateView reads the order id from the host activity's intent,
 * and NewOrderPresenter fetches the order on every onResume, pull-to-refresh or tap on the loading
 * layout. The answer comes back through onSuccOrderInfo, which fills in the status header (with an
 * optional countdown and service-staff avatars), address, order record, invoice, products, price
 * breakdown, attachments and action buttons. The fragment is the view for both presenters, so
 * action-button results, loading-dialog requests, toasts and WeChat invoice replies all come back
 * here as callbacks. The latest response is kept in mOrderData and read later by click handlers.
 * One CountDownTimer may be running at a time, and when it finishes it triggers another fetch.
 */
package com.ch999.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.MyGridView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.MyRecyclerView;
import com.ch999.order.Adapter.DetailPageProductAdapter;
import com.ch999.order.Adapter.ImageGradleAdapter;
import com.ch999.order.Adapter.OrderAttachmentAdapter;
import com.ch999.order.Model.Bean.ButtonsBean;
import com.ch999.order.Model.Bean.NewOrderData;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.OrderActivity;
import com.ch999.order.Presenter.NewOrderPresenter;
import com.ch999.order.Presenter.OrderBtnClickPresenter;
import com.ch999.order.R;
import com.ch999.order.View.IOrderView;
import com.ch999.order.View.StaffHomeFragment;
import com.ch999.util.CenterAlignImageSpan;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.StatusBarUtil;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.gcssloop.widget.RCImageView;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXInvoiceAuthInsert;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the toolbar listener, click listener, loading-retry listener and view for both
 * presenters, so each of them calls back into this one object.
 */
public class NewOrderDetailFragment extends BaseFragment implements MDToolbar.OnMenuClickListener, View.OnClickListener,IOrderView,LoadingLayoutConfig.IOnLoadingRepeat, OrderBtnClickPresenter.OrderBtnClickView {

    /**
     * Header background image; findView sets its height to 158dp plus the status bar height so it
     * also sits behind the status bar.
     */
    private RCImageView mBgTop;

    private MDToolbar mdToolbar;
    private LoadingLayout mLoadingLayout;
    private SmartRefreshLayout mSwipeLoadLayout;
    private TextView mOrderStateTxt;
    private TextView mTips1Txt,mTips2Txt;
    private LinearLayout mTopRightContent,mHintlayout;
    private LinearLayout mLogisticsStatusContent;
    private ImageView mLogisticsStatusImg;
    private TextView mLogisticsStatusTxt;
    private LinearLayout mReceivingMessageLayout;
    private TextView mReceiver;
    private TextView mPhone;
    private RelativeLayout mPositionMessageLayout;
    private TextView mAddrTxt;
    private TextView mOrderIdTxt;
    private TextView mSubmitTimeTxt;
    private RelativeLayout mDeliveryTimeLayout;
    private TextView mDeliveryTimeTxt;
    private LinearLayout mIntegralLayout;
    private TextView mIntegralTxt;
    private LinearLayout mRemarkLayout;
    private TextView mRemarkTxt;
    private TextView mPayTypeTxt;
    private TextView mDistributionType,mWarehouseTxt;
    private LinearLayout mReceiveCredentialsLayout,mWarehouseLayout;
    private TextView mReceiveCredentialsTxt;
    private ImageView mTagImg;

    private LinearLayout mReceiptMsgLayout,mReceiptNameLayout,mReceiptContentLayout;

    private TextView mReceiptStatusTxt,mReceiptShowBtn;
    private LinearLayout mAddWechatCard;
    private TextView mReceiptNameTxt,mReceiptContentTxt;
    private MyRecyclerView mProductLayout;
    private TextView mTotalMoneyTxt;
    private RelativeLayout mDiscountMoneyLayout;
    private TextView mDiscountMoneyTxt;
    private RelativeLayout mDiscountIntegralLayout,mDiscountJiujiCoinLayout;
    private TextView mDiscountIntegralTxt,mDiscountJiujiCoinTxt,mDiscountJiujiCoinHint;
    private RelativeLayout mDiscountOldLayout;
    private TextView mDiscountOldTxt;
    private TextView mPaidMoneyTxt;
    private TextView mNeedPayMoneyTxt;
    private TextView mPromptCopywriterTxt;
    private RelativeLayout mLayoutExpress;
    private TextView mTvExpressMoney;
    private LinearLayout mAttachmentLayout;
    private RecyclerView mAttachmentList;
    private MyGridView mAttachmentImgsView;
    private LinearLayout mButtonsLayout;
    private LinearLayout mButtonItem;
    private LinearLayout llAfterSale;
    private TextView tvAfterSale;

    private NewOrderPresenter mOrderPresenter;
    private OrderBtnClickPresenter mBtnPresener;

    private String priceStr;

    /**
     * Latest successful response, set in onSuccOrderInfo; the click handlers, button listeners and
     * the countdown all read it, so it is null until the first load arrives.
     */
    private NewOrderData mOrderData;
    /**
     * The one countdown allowed at a time; it is cancelled before each reload renders, before a
     * new countdown starts, and in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Id read from the intent in onCreateView; it is used for every fetch and for applying a
     * coupon.
     */
    private String mOrderId;


    /**
     * Captured in onCreateView; several methods use the inherited context field instead, and both
     * refer to the host.
     */
    private Context mContext;

    private String mPayType;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.fragmen_new_order_detail,null);
        // Sets up full-screen drawing, with the layout's fake_status_bar view standing in for the
        // status bar area.
        FullScreenUtils.setFullScreenDefault(getActivity(),inflateView.findViewById(R.id.fake_status_bar),false);
        mContext = getContext();
        // Must run before setUp, because setUp configures the views that findView looks up.
        findView();
        // Takes the id from the "orderId" extra or, failing that, "orderid"; Bundle.getString
        // returns null for a missing key, so with neither key every fetch uses a null id.
        if (getActivity().getIntent().hasExtra("orderId")){
            mOrderId = getActivity().getIntent().getExtras().getString("orderId");
        }else{
            mOrderId = getActivity().getIntent().getExtras().getString("orderid");
        }
        // Only builds presenters and listeners here; the first fetch happens in onResume.
        setUp();
        return inflateView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void findView() {
        mBgTop = (RCImageView) inflateView.findViewById(R.id.bg_img_top);
        mdToolbar = (MDToolbar) inflateView.findViewById(R.id.toolbar);
        mLoadingLayout = (LoadingLayout) inflateView.findViewById(R.id.loading_layout);
        mSwipeLoadLayout = (SmartRefreshLayout) inflateView.findViewById(R.id.swipe_load_layout);
        mOrderStateTxt = (TextView) inflateView.findViewById(R.id.tv_order_state);
        mTips1Txt = (TextView) inflateView.findViewById(R.id.tv_tips1);
        mTopRightContent=inflateView.findViewById(R.id.mTopRightContent);
        mHintlayout=inflateView.findViewById(R.id.layout_hint);
        mTips2Txt = (TextView) inflateView.findViewById(R.id.tv_tips2);
        mLogisticsStatusContent = (LinearLayout) inflateView.findViewById(R.id.mLogisticsStatusContent);
        mLogisticsStatusImg = (ImageView) inflateView.findViewById(R.id.iv_LogisticsStatus);
        mLogisticsStatusTxt = (TextView) inflateView.findViewById(R.id.tv_LogisticsStatus);
        mReceivingMessageLayout = (LinearLayout) inflateView.findViewById(R.id.ll_receiving_message);
        mReceiver = (TextView) inflateView.findViewById(R.id.tv_name);
        mPhone = (TextView) inflateView.findViewById(R.id.mPhone);
        mPositionMessageLayout = (RelativeLayout) inflateView.findViewById(R.id.layout_position_message);
        mAddrTxt = (TextView) inflateView.findViewById(R.id.tv_addr);
        mOrderIdTxt = (TextView) inflateView.findViewById(R.id.tv_subid);
        mSubmitTimeTxt = (TextView) inflateView.findViewById(R.id.tv_time_submit);
        mDeliveryTimeLayout = (RelativeLayout) inflateView.findViewById(R.id.ll_time_delivery);
        mDeliveryTimeTxt = (TextView) inflateView.findViewById(R.id.tv_time_delivery);
        mIntegralLayout = (LinearLayout) inflateView.findViewById(R.id.ll_integral);
        mIntegralTxt = (TextView) inflateView.findViewById(R.id.tv_integral);
        mRemarkLayout = (LinearLayout) inflateView.findViewById(R.id.ll_remark);
        mRemarkTxt = (TextView) inflateView.findViewById(R.id.tv_remark);
        mPayTypeTxt = (TextView) inflateView.findViewById(R.id.tv_pay_type);
        mDistributionType = (TextView) inflateView.findViewById(R.id.tv_distribution_type);
        mReceiveCredentialsLayout = (LinearLayout) inflateView.findViewById(R.id.ll_receive_credentials);
        mReceiveCredentialsTxt = (TextView) inflateView.findViewById(R.id.tv_receive_credentials);
        mWarehouseLayout = inflateView.findViewById(R.id.ll_warehouse);
        mWarehouseTxt = inflateView.findViewById(R.id.tv_warehouse);
        mTagImg = inflateView.findViewById(R.id.img_tag);
        mReceiptMsgLayout = (LinearLayout) inflateView.findViewById(R.id.ll_receipt_status);
        mReceiptNameLayout = (LinearLayout) inflateView.findViewById(R.id.ll_receipt_name);
        mReceiptContentLayout = (LinearLayout) inflateView.findViewById(R.id.ll_receipt_content);
        mReceiptStatusTxt = (TextView) inflateView.findViewById(R.id.tv_receipt_status);
        mReceiptShowBtn = (TextView) inflateView.findViewById(R.id.tv_receipt_show);
        mAddWechatCard = (LinearLayout) inflateView.findViewById(R.id.ll_add_wechat_card);
        mReceiptNameTxt = (TextView) inflateView.findViewById(R.id.tv_receipt_name);
        mReceiptContentTxt = (TextView) inflateView.findViewById(R.id.tv_receipt_content);
        mProductLayout = (MyRecyclerView) inflateView.findViewById(R.id.rv_product_list);
        mTotalMoneyTxt = (TextView) inflateView.findViewById(R.id.tv_total_money);
        mDiscountMoneyLayout = (RelativeLayout) inflateView.findViewById(R.id.rl_discount_money);
        mDiscountMoneyTxt = (TextView) inflateView.findViewById(R.id.tv_discount_money);
        mDiscountIntegralLayout = (RelativeLayout) inflateView.findViewById(R.id.rl_integral_discount);
        mDiscountIntegralTxt = (TextView) inflateView.findViewById(R.id.tv_integral_discount);
        mDiscountJiujiCoinLayout = (RelativeLayout) inflateView.findViewById(R.id.rl_jiujiCoin_discount);
        mDiscountJiujiCoinTxt = (TextView) inflateView.findViewById(R.id.tv_jiujiCoin_discount);
        mDiscountJiujiCoinHint = (TextView) inflateView.findViewById(R.id.tv_jiujiCoin_discount_hint);
        mDiscountOldLayout = (RelativeLayout) inflateView.findViewById(R.id.rl_old_discount);
        mDiscountOldTxt = (TextView) inflateView.findViewById(R.id.tv_old_discount);
        mPaidMoneyTxt = (TextView) inflateView.findViewById(R.id.tv_paid_money);
        mNeedPayMoneyTxt = (TextView) inflateView.findViewById(R.id.tv_money);
        mPromptCopywriterTxt = (TextView) inflateView.findViewById(R.id.tv_prompt_copywriter);
        mLayoutExpress = (RelativeLayout) inflateView.findViewById(R.id.rl_express_money);
        mTvExpressMoney = (TextView) inflateView.findViewById(R.id.tv_express_money);
        mAttachmentLayout = (LinearLayout) inflateView.findViewById(R.id.ll_attachment);
        mAttachmentList = (RecyclerView) inflateView.findViewById(R.id.rlv_attachment_list);
        // With nested scrolling off, the attachment list scrolls along with the outer refresh
        // layout instead of taking the gesture itself.
        mAttachmentList.setNestedScrollingEnabled(false);
        mAttachmentImgsView = (MyGridView) inflateView.findViewById(R.id.gv_attachment_img);
        mButtonsLayout = (LinearLayout) inflateView.findViewById(R.id.layout_buttons);
        mButtonItem = (LinearLayout) inflateView.findViewById(R.id.layout_button_item);
        llAfterSale = inflateView.findViewById(R.id.ll_afterSale);
        tvAfterSale = inflateView.findViewById(R.id.tv_afterSale);
        // Pull-down refresh is used; load-more is turned off.
        mSwipeLoadLayout.setEnableLoadMore(false);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBgTop.getLayoutParams();
        // Changes the existing params object in place: 158dp of header plus the status bar height,
        // e.g. 474px + 72px = 546px on a 3x screen with a 72px bar.
        lp.height = UITools.dip2px(context,158) + StatusBarUtil.getStatusBarHeight(context);
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.es_w));
        mdToolbar.setMainTitle("订单详情");
        mdToolbar.setRightTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_white);
        // Makes the toolbar background transparent so the header image shows behind the white
        // title and back icon.
        mdToolbar.findViewById(R.id.base_toolbar).setBackgroundColor(0);
        mdToolbar.setOnMenuClickListener(this);
        Drawable drawable = getResources().getDrawable(R.mipmap.invalid_name_e);
        // The same 12dp icon instance is placed at the right end of both the order-id text and the
        // pickup-voucher text; tapping either opens the QR dialog.
        drawable.setBounds(0, 0, UITools.dip2px(context,12), UITools.dip2px(context,12));
        mOrderIdTxt.setCompoundDrawables(null,null,drawable,null);
        mReceiveCredentialsTxt.setCompoundDrawables(null,null,drawable,null);

        // These three views send their taps to onClick, which tells them apart by id.
        mLogisticsStatusContent.setOnClickListener(this);
        mOrderIdTxt.setOnClickListener(this);
        mReceiveCredentialsTxt.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        // A tap on the loading layout runs setUp again, which replaces both presenters, and then
        // fetches the order.
        mLoadingLayout.setOnClickListener(v -> { setUp(); mOrderPresenter.getOrderInfo(mOrderId); });//点击空白处也能刷新
        mProductLayout.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mProductLayout.setNestedScrollingEnabled(false);
        mOrderPresenter = new NewOrderPresenter(getActivity(),this);
        mBtnPresener = new OrderBtnClickPresenter(getActivity(),this);
        // Each pull starts a fetch; onSuccOrderInfo ends the refresh animation when the response
        // arrives.
        mSwipeLoadLayout.setOnRefreshListener(refreshLayout -> {
            mOrderPresenter.getOrderInfo(mOrderId);
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        mOrderPresenter.getOrderInfo(mOrderId);
    }

    @Override
    public void onBackClick() {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }


    @Override
    public void onRigthClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_subid) {//放大订单号
            // The dialog title shows the order id and the image is the record's QR code;
            // showQRCode shows nothing if that QR URL is empty.
            showQRCode("订单编号：" + mOrderData.getOrderId(), mOrderData.getOrderRecord().getQrCode());
        } else if (id == R.id.mLogisticsStatusContent) {
            Bundle bundle = new Bundle();
            // Routes to the order-state page, passing the fragment class name under "cls" and the
            // numeric order id converted to a string.
            bundle.putString("cls","com.ch999.order.View.OrderStateFragment");
            bundle.putString("orderId", Integer.toString(mOrderData.getOrderId()));
            new MDRouters.Builder().bind(bundle).build(RoutersAction.ORDER).create(mContext).go();
        } else if (id == R.id.tv_receive_credentials) {//放大取机凭证
            // The title carries the payment voucher text and the image is its QR URL.
            showQRCode("取机凭证：" + mOrderData.getOrderRecord().getPaymentVoucher(), mOrderData.getOrderRecord().getPaymentVoucherQr());
        }
    }

    @Override
    public void getDeliveryData(Object obj) {

    }



    @Override
    public void onSuccOrderInfo(Object obj) {
        // Returns at once if isAlive() reports the fragment as no longer alive, so a late response
        // does not touch views.
        if (!isAlive()) return;
        // Ends the pull-to-refresh animation whether or not data arrived.
        mSwipeLoadLayout.finishRefresh();
        mOrderData = (NewOrderData) obj;
        if (mOrderData != null) {
            // Switches the loading layout to display layer 4 (the null branch uses 1, onFail uses
            // 2) and makes its background fully transparent.
            mLoadingLayout.setDisplayViewLayer(4);
            mLoadingLayout.setBackgroundColor(Color.parseColor("#00000000"));
            // Stops any countdown from an earlier load before the tips are rebuilt, so an old
            // timer cannot keep overwriting the new text.
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
            // Splits the labels: the content of a type-3 label goes to the state line (the last
            // one wins), every other label is joined by newlines into tips, and a type-1 label
            // also supplies the timeout text and its type. For example, [type1 "A", type3 "B"]
            // gives tips "A\n" and state "B", because the newline depends on index, not on whether
            // a tip follows.
            List<NewOrderData.StatusBean.LabelBean> lables = mOrderData.getStatus().getLabels();
            StringBuilder labelSb = new StringBuilder();
            String dateStatus = "";
            String timeOut = "";
            int timeOutType = 0;
            for (int i = 0; i < lables.size(); i++) {
                NewOrderData.StatusBean.LabelBean lable = lables.get(i);
                if (lable.getType() == 3) {
                    dateStatus = lable.getContent();
                } else {
                    labelSb.append(lable.getContent());
                    if (i != lables.size() - 1)
                        labelSb.append("\n");
                    if (lable.getType() == 1) {
                        timeOutType = lable.getTimeOutType();
                        timeOut = lable.getTimeOut();
                    }
                }
            }
            String tips = labelSb.toString();

            // The state line is hidden when no type-3 label was found.
            if (Tools.isEmpty(dateStatus)) {
                mOrderStateTxt.setVisibility(View.GONE);
            } else {
                mOrderStateTxt.setVisibility(View.VISIBLE);
                mOrderStateTxt.setText(dateStatus);
            }
            //服务人员信息 服务人员信息不为null时 头像与倒计时同时显示
            if(null != mOrderData.getStatus().getServiceStaffs()&& mOrderData.getStatus().getServiceStaffs().size()>0){
                mTopRightContent.setVisibility(View.VISIBLE);
                mHintlayout.setVisibility(View.GONE);
                // Clearing first keeps a refresh from adding another row of avatars.
                mTopRightContent.removeAllViews();
                if (!Tools.isEmpty(tips)) {
                    mTips1Txt.setVisibility(View.VISIBLE);
                    // Without timeout text the tips are shown exactly as sent.
                    if (!Tools.isEmpty(timeOut)) {
                        String str1 = "";
                        String str2 = "";
                        // The text around the placeholder is split on "timeout". For "Pay in
                        // {timeout} or lose", part 0 is "Pay in {" and part 1 is "} or lose", so
                        // str1 becomes "Pay in " plus a space and str2 becomes a space plus " or
                        // lose", dropping the braces. Without the placeholder both stay empty and
                        // only the time is shown.
                        if (tips.contains("{timeout}")) {
                            String[] strArrays = tips.split("timeout");
                            if (strArrays != null && strArrays.length > 0) {
                                str1 = strArrays[0].substring(0, strArrays[0].length() - 1) + " ";
                                str2 = " " + strArrays[1].substring(1);
                            }
                        }

                        // Types 3 and 0 show the timeout as fixed text; any other type starts a
                        // live countdown to that time.
                        if (timeOutType == 3 || timeOutType == 0) {
                            String mmyyyy=str1+timeOut+str2;
                            SpannableString timeFormatString = new SpannableString(mmyyyy);
                            AbsoluteSizeSpan timeFormatSpan = new AbsoluteSizeSpan(13, true);
                            // Marks only the inserted time as 13sp: it starts after str1 and ends
                            // before str2, e.g. indexes 8 to 27 for an 8-char str1, a 19-char time
                            // and a 9-char str2.
                            timeFormatString.setSpan(timeFormatSpan, str1.length(), mmyyyy.length() - str2.length(), Spannable
                                    .SPAN_INCLUSIVE_INCLUSIVE);
                            mTips1Txt.setText(timeFormatString);
                        } else {
                            setCountDownTimer(mTips1Txt, timeOut, str1, str2);
                        }
                    } else {
                        mTips1Txt.setText(tips);
                    }
                } else {
                    mTips1Txt.setVisibility(View.GONE);
                }
                //头像渲染
                int num=0 ;
                // No more than three staff avatars are shown; any beyond that are not drawn.
                if(mOrderData.getStatus().getServiceStaffs().size()>3 ){
                    num=3;
                }else{
                    num=mOrderData.getStatus().getServiceStaffs().size();
                }
                // Rows are inflated with the activity's inflater, so nothing is drawn if the
                // fragment is already detached.
                if (getActivity() != null) {
                    for (int i=0;i<num;i++) {
                        View itemView = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_detail_top_right_item, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        // Only the last avatar gets a 10dp right margin, keeping the row away from
                        // the screen edge.
                        layoutParams.setMargins(0,0,num-1==i?UITools.dip2px(mContext,10):0,0);
                        itemView.setLayoutParams(layoutParams);
                        CircleImageView top_right_head = (CircleImageView) itemView.findViewById(R.id.mIconHeader);
                        TextView tvtwo = (TextView) itemView.findViewById(R.id.mItemTextTwo);
                        ImageView img = (ImageView) itemView.findViewById(R.id.mItemTextArrow);
                        top_right_head.setBackgroundResource(R.drawable.bg_oval);
                        top_right_head.setVisibility(View.VISIBLE);
                        AsynImageUtil.display(mOrderData.getStatus().getServiceStaffs().get(i).getAvatar(),top_right_head);
                        tvtwo.setVisibility(View.VISIBLE);
                        tvtwo.setText(mOrderData.getStatus().getServiceStaffs().get(i).getDuty());
                        img.setVisibility(View.VISIBLE);
                        // A copy of i is taken because the lambda can only capture an effectively
                        // final value.
                        int finalI = i;
                        // Copies the tapped staff member's job number, name, avatar, job and duty
                        // into the bean that the staff page expects.
                        itemView.setOnClickListener(v -> {
                            OrderData.SubCh999UserListBean bean= new OrderData.SubCh999UserListBean();
                            bean.setCh999_id(mOrderData.getStatus().getServiceStaffs().get(finalI).getJobNumber());
                            bean.setCh999_name(mOrderData.getStatus().getServiceStaffs().get(finalI).getName());
                            bean.setHeadImg(mOrderData.getStatus().getServiceStaffs().get(finalI).getAvatar());
                            bean.setJob(mOrderData.getStatus().getServiceStaffs().get(finalI).getJob());
                            bean.setJobName(mOrderData.getStatus().getServiceStaffs().get(finalI).getDuty());
                            // Opens OrderActivity hosting StaffHomeFragment, passing the order id
                            // as the "subid" string and the bean as "data".
                            Intent intent = new Intent(getActivity(), OrderActivity.class);
                            intent.putExtra("cls", StaffHomeFragment.class.getName());
                            intent.putExtra("subid", mOrderData.getOrderId() + "");
                            intent.putExtra("data",bean);
                            startActivity(intent);
                        });
                        mTopRightContent.addView(itemView);
                        }
                }

            }else{
                mTopRightContent.setVisibility(View.GONE);
                mHintlayout.setVisibility(View.VISIBLE);
                // mTips1Txt belongs to the staff layout, so it is hidden and this branch writes
                // the same tip logic into mTips2Txt.
                mTips1Txt.setVisibility(View.GONE);
                if (!Tools.isEmpty(tips)) {
                    if (!Tools.isEmpty(timeOut)) {
                        String str1 = "";
                        String str2 = "";
                        if (tips.contains("{timeout}")) {
                            String[] strArrays = tips.split("timeout");
                            if (strArrays != null && strArrays.length > 0) {
                                str1 = strArrays[0].substring(0, strArrays[0].length() - 1) + " ";
                                str2 = " " + strArrays[1].substring(1);
                            }
                        }

                        if (timeOutType == 3 || timeOutType == 0) {
                            String mmyyyy=str1+timeOut+str2;
                            SpannableString timeFormatString = new SpannableString(mmyyyy);
                            AbsoluteSizeSpan timeFormatSpan = new AbsoluteSizeSpan(13, true);
                            timeFormatString.setSpan(timeFormatSpan, str1.length(), mmyyyy.length() - str2.length(), Spannable
                                    .SPAN_INCLUSIVE_INCLUSIVE);
                            mTips2Txt.setText(timeFormatString);
                        } else {
                            setCountDownTimer(mTips2Txt, timeOut, str1, str2);
                        }
                    } else {
                        mTips2Txt.setText(tips);
                    }
                } else {
                    mTips2Txt.setVisibility(View.GONE);
                }
            }

            // The trend text goes into the logistics row, which opens the order-state page when
            // tapped.
            mLogisticsStatusTxt.setText(mOrderData.getTrend());
            // Delivery 1 means the shop block of the address is used; any other value uses the
            // express block.
            if (mOrderData.getAddress().getDelivery() == 1) {
                mReceiver.setText(mOrderData.getAddress().getShop().getConsignee());
                mPhone.setText(mOrderData.getAddress().getShop().getPhone());
                // The shop address is built as "area name：address", then the working hours on a
                // second line, and prefixed with the location icon.
                mAddrTxt.setText(getAdrressSpanStr(mOrderData.getAddress().getShop().getArea().getAreaName()
                        + "：" + mOrderData.getAddress().getShop().getArea().getAreaAddress()
                        + "\n" + mOrderData.getAddress().getShop().getArea().getWorkTime()));
                // Tapping the address opens the store's detail page with its area id, name and an
                // empty parking title.
                mPositionMessageLayout.setOnClickListener(v -> {
                    Bundle bd = new Bundle();
                    bd.putString("shopId", mOrderData.getAddress().getShop().getArea().getAreaId() + "");
                    bd.putString("parkingTitle", "");
                    bd.putString("shopName", mOrderData.getAddress().getShop().getArea().getAreaName());
                    new MDRouters.Builder().bind(bd).build(RoutersAction.STORESHOPDETAIL).create(context).go();
                });
            } else {
                mReceiver.setText(mOrderData.getAddress().getExpress().getConsignee());
                mPhone.setText(mOrderData.getAddress().getExpress().getPhone());
                mAddrTxt.setText(getAdrressSpanStr(mOrderData.getAddress().getExpress().getAddress()));
            }

            // The record's order id is shown, with the QR icon from findView after it.
            mOrderIdTxt.setText(mOrderData.getOrderRecord().getOrderId() + "");
            mSubmitTimeTxt.setText(mOrderData.getOrderRecord().getOrderDate());
            // The delivery-time row is shown only for non-shop orders that have a delivery time.
            if (Tools.isEmpty(mOrderData.getOrderRecord().getDeliveryTime()) || mOrderData.getAddress().getDelivery() == 1) {
                mDeliveryTimeLayout.setVisibility(View.GONE);
            }else{
                mDeliveryTimeLayout.setVisibility(View.VISIBLE);
                mDeliveryTimeTxt.setText(mOrderData.getOrderRecord().getDeliveryTime());
            }
            // Points are shown only when the status value is 3 and the record's integral is above
            // zero.
            if (mOrderData.getStatus().getStatus() == 3 && mOrderData.getOrderRecord().getIntegral() > 0) {
                mIntegralLayout.setVisibility(View.VISIBLE);
                mIntegralTxt.setText(String.valueOf(mOrderData.getOrderRecord().getIntegral()));
            } else {
                mIntegralLayout.setVisibility(View.GONE);
            }

            if (!Tools.isEmpty(mOrderData.getOrderRecord().getRemark())) {
                mRemarkLayout.setVisibility(View.VISIBLE);
                mRemarkTxt.setText(mOrderData.getOrderRecord().getRemark());
            } else {
                mRemarkLayout.setVisibility(View.GONE);
            }
            mPayTypeTxt.setText(mOrderData.getOrderRecord().getPay());
            mDistributionType.setText(mOrderData.getOrderRecord().getDelivery());
            // The pickup-voucher row appears only when a voucher QR URL exists, since tapping it
            // shows that QR.
            if (!Tools.isEmpty(mOrderData.getOrderRecord().getPaymentVoucherQr())) {
                mReceiveCredentialsLayout.setVisibility(View.VISIBLE);
            } else {
                mReceiveCredentialsLayout.setVisibility(View.GONE);
            }

            if (mOrderData.getAddress().getDelivery() == 1) {//除去到店自提的订单外其他都显示仓库名称
                mWarehouseLayout.setVisibility(View.GONE);
            }else{
                mWarehouseLayout.setVisibility(View.VISIBLE);
                // The warehouse line is the app name followed by the record's repertory text.
                mWarehouseTxt.setText(mContext.getString(R.string.app_name) + mOrderData.getOrderRecord().getRepertory());
                if (!Tools.isEmpty(mOrderData.getOrderRecord().getHour3Icon())) {//3小时到达标志
                    mTagImg.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(mOrderData.getOrderRecord().getHour3Icon(),mTagImg);
                } else {
                    mTagImg.setVisibility(View.GONE);
                }
            }

            // The invoice section depends on an einvoice object with a non-empty open link; the
            // title and content rows are shown only when its open flag is set.
            if(mOrderData.getEinvoice()!=null && !Tools.isEmpty(mOrderData.getEinvoice().getOpenLink())){
                if(mOrderData.getEinvoice().isOpenFlag()){
                    mReceiptMsgLayout.setVisibility(View.VISIBLE);
                    mReceiptNameLayout.setVisibility(View.VISIBLE);
                    mReceiptContentLayout.setVisibility(View.VISIBLE);
                    mReceiptNameTxt.setText(mOrderData.getEinvoice().getInvoiceTitle());
                    mReceiptContentTxt.setText(mOrderData.getEinvoice().getContent());
                }else{
                    mReceiptNameLayout.setVisibility(View.GONE);
                    mReceiptContentLayout.setVisibility(View.GONE);
                }

                mReceiptShowBtn.setText(mOrderData.getEinvoice().getButtonText());
                // With the flag set the status shows the type description, otherwise the general
                // description; the WeChat card row stays hidden either way.
                if(mOrderData.getEinvoice().isOpenFlag()){
                    mAddWechatCard.setVisibility(View.GONE);
                    mReceiptStatusTxt.setText(mOrderData.getEinvoice().getTypeDes());
                }else{
                    mAddWechatCard.setVisibility(View.GONE);
                    mReceiptStatusTxt.setText(mOrderData.getEinvoice().getDescription());
                }
                // The invoice button routes to the open link read at tap time, so it follows the
                // latest response.
                mReceiptShowBtn.setOnClickListener(v->{
                    new MDRouters.Builder().build(mOrderData.getEinvoice().getOpenLink()).create(mContext).go();
                });

            }else{
                mReceiptMsgLayout.setVisibility(View.GONE);
            }

            // A new product adapter is made for each response and is given the whole order, not
            // just a product list.
            mProductLayout.setAdapter(new DetailPageProductAdapter(mContext, mOrderData));

            // Prices are prefixed with ¥ and passed to changePriceTextSize with 10.
            mTotalMoneyTxt.setText(JiujiUITools.changePriceTextSize("¥" + mOrderData.getPayInfo().getTotalPriceText(), 10));
            // The discount row appears only when the parsed discount is above zero.
            if (JiujiTools.parsePriceToDouble(mOrderData.getPayInfo().getDiscountPrice()) > 0) {
                mDiscountMoneyLayout.setVisibility(View.VISIBLE);

                mDiscountMoneyTxt.setText(JiujiUITools.changePriceTextSize("-¥" + mOrderData.getPayInfo().getDiscountPriceText(), 10));
            } else {
                mDiscountMoneyLayout.setVisibility(View.GONE);
            }
            // Double.parseDouble needs a numeric string: null throws NullPointerException and
            // other text throws NumberFormatException; the same holds for the coin, trade-in and
            // express-fee checks below.
            if (Double.parseDouble(mOrderData.getPayInfo().getIntegralDiscount()) > 0) {
                mDiscountIntegralLayout.setVisibility(View.VISIBLE);

                mDiscountIntegralTxt.setText(JiujiUITools.changePriceTextSize("-¥" + mOrderData.getPayInfo().getIntegralDiscountText(), 10));
            } else {
                mDiscountIntegralLayout.setVisibility(View.GONE);
            }
            if (Double.parseDouble(mOrderData.getPayInfo().getJiujiCoinDiscount()) > 0) {
                mDiscountJiujiCoinLayout.setVisibility(View.VISIBLE);
                mDiscountJiujiCoinTxt.setText(JiujiUITools.changePriceTextSize("-¥" + mOrderData.getPayInfo().getJiujiCoinDiscountText(), 10));
            } else {
                mDiscountJiujiCoinLayout.setVisibility(View.GONE);
            }
            if (Double.parseDouble(mOrderData.getPayInfo().getRecoverDiscount()) > 0) {
                mDiscountOldLayout.setVisibility(View.VISIBLE);
                mDiscountOldTxt.setText(JiujiUITools.changePriceTextSize("-¥" + mOrderData.getPayInfo().getRecoverDiscountText(), 10));
            } else {
                mDiscountOldLayout.setVisibility(View.GONE);
            }
            mPaidMoneyTxt.setText(JiujiUITools.changePriceTextSize("¥" + mOrderData.getPayInfo().getPaidText(), 10));

            // Rebuilds the pay description so the amount after the currency sign is red, 18sp and
            // bold.
            if (!Tools.isEmpty(mOrderData.getPayInfo().getPayDescription())){

                String strOne = "";
                String strTwo = mOrderData.getPayInfo().getPayDescription();
                // Splits on the half-width ¥; for "Due¥99" strOne is "Due" and strTwo is "99". If
                // neither sign appears, strOne stays empty and strTwo is the whole text.
                if (mOrderData.getPayInfo().getPayDescription().contains("¥") && mOrderData.getPayInfo().getPayDescription().split("¥").length > 0) {
                    strOne = mOrderData.getPayInfo().getPayDescription().split("¥")[0];
                    if (mOrderData.getPayInfo().getPayDescription().split("¥").length > 1) {
                        strTwo = mOrderData.getPayInfo().getPayDescription().split("¥")[1];
                    }
                }
                // The full-width ￥ is checked second, so if both signs appear its split replaces
                // the one above.
                if (mOrderData.getPayInfo().getPayDescription().contains("￥") && mOrderData.getPayInfo().getPayDescription().split("￥").length > 0) {
                    strOne = mOrderData.getPayInfo().getPayDescription().split("￥")[0];
                    if (mOrderData.getPayInfo().getPayDescription().split("￥").length > 1) {
                        strTwo = mOrderData.getPayInfo().getPayDescription().split("￥")[1];
                    }
                }
                mNeedPayMoneyTxt.setVisibility(View.VISIBLE);
                priceStr=strTwo;
                // The text is rebuilt with a half-width ¥. For "Due¥99" (length 6) red covers 3–6
                // ("¥99"), while 18sp and bold cover 4–6 ("99").
                String str = strOne+"¥"+strTwo;
                SpannableString span = new SpannableString(str);
                span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.es_red1))
                        , strOne.length(), strOne.length()+strTwo.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                //替换后文本大小
                span.setSpan(new AbsoluteSizeSpan(18, true), strOne.length()+1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), strOne.length()+1, strOne.length()+strTwo.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mNeedPayMoneyTxt.setText(span);

            } else{
                mNeedPayMoneyTxt.setVisibility(View.GONE);
            }

            // The subscription text shows as a prompt line only when present.
            if (!Tools.isEmpty(mOrderData.getPayInfo().getSubscription())) {
                mPromptCopywriterTxt.setVisibility(View.VISIBLE);
                mPromptCopywriterTxt.setText(mOrderData.getPayInfo().getSubscription());
            } else {
                mPromptCopywriterTxt.setVisibility(View.GONE);
            }
            // The express fee is shown only when above zero, formatted by JiujiTools.formatPrice.
            if (Double.parseDouble(mOrderData.getPayInfo().getExpressFee()) > 0) {
                mLayoutExpress.setVisibility(View.VISIBLE);
                mTvExpressMoney.setText("¥" + JiujiTools.formatPrice(mOrderData.getPayInfo().getExpressFee()));
            } else {
                mLayoutExpress.setVisibility(View.GONE);
            }
            // Attachments are split into images and other entries by setAttachmentData.
            if (mOrderData.getAttachment() != null && mOrderData.getAttachment().size() > 0) {
                mAttachmentLayout.setVisibility(View.VISIBLE);
                setAttachmentData();
            } else {
                mAttachmentLayout.setVisibility(View.GONE);
            }

            if (mOrderData.getButtons() != null) {
                mButtonsLayout.setVisibility(View.VISIBLE);
                // The button row is cleared before setButtons adds one view per button, so a
                // reload does not duplicate them.
                mButtonItem.removeAllViews();
                setButtons();
            } else {
                mButtonsLayout.setVisibility(View.GONE);
            }

            // The after-sale row appears whenever text exists; it becomes tappable only when a URL
            // is present too.
            if(!Tools.isEmpty(mOrderData.getAfterSaleText())){
                llAfterSale.setVisibility(View.VISIBLE);
                tvAfterSale.setText(mOrderData.getAfterSaleText());
                if (!Tools.isEmpty(mOrderData.getAfterSaleUrl())){
                    llAfterSale.setOnClickListener(v -> {
                        new MDRouters.Builder().build(mOrderData.getAfterSaleUrl()).create(context).go();
                    });
                }
            }else{
                llAfterSale.setVisibility(View.GONE);
            }
        } else {
            // With no data the button bar is hidden and the loading layout goes to display layer
            // 1.
            mButtonsLayout.setVisibility(View.GONE);
            mLoadingLayout.setDisplayViewLayer(1);
        }
    }

    /**
     * Returns the address with the red location icon in front: the first five characters of "image
     * " are covered by a 14dp centered image span, and the space keeps the icon apart from the
     * text.
     */
    private SpannableStringBuilder getAdrressSpanStr(String location) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("image " + location);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_location_red);
        drawable.setBounds(0, 0, UITools.dip2px(context,14), UITools.dip2px(context,14));
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
        ssb.setSpan(span, 0, 5, 1);
        return ssb;
    }

    /**
     * Starts a one-second countdown from the server's "now" to the timeout, writing str1, the
     * remaining time, then str2 into the given text view, and fetches again when it ends.
     */
    private void setCountDownTimer(TextView mTipTxt, String timeOut, final String finalStr1, final String finalStr2) {

        // Both times are parsed with the same pattern and default time zone, so the zone cancels
        // out of the difference.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        try {
            l = format.parse(timeOut).getTime() - format.parse(mOrderData.getStatus().getNow()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cancelled again here so that only the countdown started below is ever active.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        // A timeout at or before "now" starts no countdown.
        if (l > 0) {
            mCountDownTimer = new CountDownTimer(l, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For 90,061,000 ms left, minutes = 1501, day = 1501/60/24 = 1, hour = 25 % 24
                    // = 1 and minute = 1501 % 60 = 1.
                    long l = millisUntilFinished / 60000;//换算成分钟
                    int day = (int) (l / 60 / 24);
                    int hon = (int) ((l / 60) % 24);
                    int min = (int) (l % 60);
                    // The chain of remainders leaves ms % 60000, so 90,061,000 gives 1000 ms,
                    // which is 1 second; the result reads "01天01时01分01秒".
                    int sec = (int) (((millisUntilFinished % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000) / 1000);
                    String tips = finalStr1 + String.format("%02d", day) + "天" + String.format("%02d", hon) + "时" + String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒" + finalStr2;
                    // When under one day is left, the day part is dropped and the text starts at
                    // hours.
                    if (day == 0) {
                        tips = finalStr1 + String.format("%02d", hon) + "时" + String.format("%02d", min) + "分" + String.format("%02d", sec) + "秒" + finalStr2;
                    }

                    SpannableString timeFormatString = new SpannableString(tips);
                    AbsoluteSizeSpan timeFormatSpan = new AbsoluteSizeSpan(13, true);
                    // The 13sp span covers only the countdown between the fixed prefix and suffix.
                    timeFormatString.setSpan(timeFormatSpan, finalStr1.length(), tips.length() - finalStr2.length(), Spannable
                            .SPAN_INCLUSIVE_INCLUSIVE);
                    mTipTxt.setText(timeFormatString);

                }

                @Override
                public void onFinish() {
                    Logs.Debug("orderDetail->" + "onfinish");
                    mOrderPresenter.getOrderInfo(mOrderId);
                }
            };
            mCountDownTimer.start();
        }
    }

    @Override
    public void getLocation(Object obj) {

    }

    @Override
    public void getWeChatInvoiceData(boolean res,String content) {

        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);

        if(res){
            WXInvoiceAuthInsert.Req req = new WXInvoiceAuthInsert.Req();
            //封装 url
            req.url=content;
            IWXAPI api = WXAPIFactory.createWXAPI(context,null);
            //先将应用注册到微信
            api.registerApp(AppKey.WX_APP_ID);
            if(api.isWXAppInstalled()){
                api.sendReq(req);
            }else{
                // If WeChat is not installed, a toast says so and no request is sent.
                CustomMsgDialog.showToastDilaog(context,"该手机未安装微信");
            }

        }else{
            CustomMsgDialog.showToastDilaog(context, content);
        }
    }

    @Override
    public void onSucc(Object obj) {
        CustomMsgDialog.showToastDilaog(mContext, obj.toString());
        getActivity().finish();
    }

    @Override
    public void onFail(String msg) {
        CustomMsgDialog.showToastDilaog(mContext, msg);
        mLoadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void refreshView() {

    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

    @Override
    public void onErrorRepeat() {

    }

    /**
     * Splits the attachments: type 1 entries give their URL to the image grid, and every other
     * entry goes whole to the list adapter.
     */
    public void setAttachmentData() {
        List<String> imgList = new ArrayList<>();
        List<NewOrderData.AttachmentBean> wordList = new ArrayList<>();
        for (NewOrderData.AttachmentBean bean : mOrderData.getAttachment()) {
            if (bean.getType() == 1) {
                imgList.add(bean.getUrl());
            } else {
                wordList.add(bean);
            }
        }
        // A new layout manager and new adapters are set on each call, replacing what the previous
        // load showed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAttachmentList.setLayoutManager(layoutManager);
        mAttachmentList.setAdapter(new OrderAttachmentAdapter(mContext, wordList));
        mAttachmentImgsView.setAdapter(new ImageGradleAdapter(mContext, imgList));
        mAttachmentImgsView.setOnItemClickListener((parent, view, position, res) -> {
            // Opens the gallery with all attachment image URLs, starting at the tapped position.
            ImageGalleryActivity.startActivity(mContext, (ArrayList<String>) imgList, 0, position, "");
        });
    }

    /**
     * Shows a centered dialog holding a QR image and a caption; it is built before the URL check,
     * so an empty URL returns without showing anything.
     */
    private void showQRCode(String title, String url) {
        final MDCoustomDialog dialog = new MDCoustomDialog(context);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_qrcode, null);
        ImageView mQRcodeImg = (ImageView) contentView.findViewById(R.id.iv_code_dialog);
        if(TextUtils.isEmpty(url)) return;
        AsynImageUtil.display(url, mQRcodeImg);
        // Sizes come from screen width in pixels: at 1080px, height = 810, so the image is 710px
        // tall and the dialog is 810 wide by 860 tall.
        int height = this.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        mQRcodeImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height - 100));
        ((TextView) contentView.findViewById(R.id.tv_desc)).setText(title);
        dialog.setCustomView(contentView);
        dialog.setDialog_height(height + 50);
        dialog.setDialog_width(height);
        dialog.setGravity(Gravity.CENTER);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.create();

        // The dialog is shown through SafeDialogHandler rather than directly.
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog.getDialog());

    }

    /**
     * Adds one 64×24dp pill per server button, with a 10dp left margin, 10sp text, 12dp corners, a
     * white fill, and a 0.5dp stroke and text in the button's font color; the caller must clear
     * mButtonItem first.
     */
    private void setButtons() {
        for (int i = 0; i < mOrderData.getButtons().size(); i++) {
            TextView mButtonTxt = (TextView) LayoutInflater.from(context).inflate(R.layout.item_detail_button, null);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(UITools.dip2px(mContext,64), UITools.dip2px(mContext,24));
            ll.setMargins(UITools.dip2px(mContext,10), 0, 0, 0);
            mButtonTxt.setLayoutParams(ll);
            mButtonTxt.setGravity(Gravity.CENTER);
            mButtonTxt.setTextSize(10);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(UITools.dip2px(mContext,12));
            // Color.parseColor throws IllegalArgumentException if the font color is not a valid
            // color string.
            drawable.setStroke(UITools.dip2px(mContext,0.5f), Color.parseColor(mOrderData.getButtons().get(i).getFontColor()));
            drawable.setColor(mContext.getResources().getColor(R.color.es_w));
            mButtonTxt.setBackgroundDrawable(drawable);
            mButtonTxt.setTextColor(Color.parseColor(mOrderData.getButtons().get(i).getFontColor()));
            mButtonTxt.setText(mOrderData.getButtons().get(i).getText());
            final int finalI = i;
            // The click reads mOrderData at tap time, so it uses the latest response together with
            // the button captured by index.
            mButtonTxt.setOnClickListener(v -> {
                if (mOrderData != null) {
                    // The presenter receives the order id as a string, the trade date, the order
                    // type and the cancel reasons together with the tapped button.
                    ButtonsBean.OrderExtraData data = new ButtonsBean.OrderExtraData(
                            mOrderData.getOrderId() + "", mOrderData.getOrderRecord().getTradeDate(),
                            mOrderData.getOrderRecord().getOrderType());

                    data.setOrderCancerReasons(mOrderData.getOrderCancerReasons());
                    mBtnPresener.handleButtonClick(data, mOrderData.getButtons().get(finalI));
                }
            });
            mButtonItem.addView(mButtonTxt);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4097:
                if (data != null) {
                    String couponCode = data.getStringExtra("code");
                    // A non-empty code is applied as a coupon to the current order through the
                    // button presenter.
                    if (!Tools.isEmpty(couponCode)) {
                        mBtnPresener.useOrderCoupon(mOrderId, couponCode);
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the HTTP helper to cancel requests tagged with the host activity.
        new OkHttpUtils().cancelTag(getActivity());
        // Stopping the countdown keeps onFinish from starting another fetch after destruction.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public void showLoading(boolean show) {
        if (!isAlive() ) return;
        if (dialog == null) {
            return;
        }
        if (show) {

            SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
        } else {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        if(!isAlive()){
            return;
        }
        CustomMsgDialog.showToastDilaog(context, msg);
    }

    @Override
    public void autoRefresh() {
        if(!isAlive()){
            return;
        }
        mSwipeLoadLayout.autoRefresh();
    }

    @Override
    public void finishActivity() {
        if(!isAlive()){
            return;
        }
        getActivity().finish();
    }
}
