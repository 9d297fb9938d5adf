/*
 * Turns a tap on an order button into the matching action: handleButtonClick reads the button's
 * action string and sends it to a route, a confirmation dialog, a cancel-reason dialog, a share
 * screen or a network call through OrderBtnControl. Each network call sets showLoading(true) first
 * and showLoading(false) in both its error and success callbacks. Most then report back through
 * the OrderBtnClickView as a toast, a list refresh or finishing the screen. The only state kept
 * between calls is the cancel reason picked in the cancel dialog, held in two fields from the
 * dialog's commit callback to its submit callback.
 */
package com.ch999.order.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ch999.commonUI.CancelOrderDialog;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.OrderRebuyData;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.page.CouponsActivity;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.order.Model.Bean.ButtonsBean;
import com.ch999.order.Model.Request.OrderBtnControl;
import com.ch999.statistics.Statistics;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderBtnClickPresenter {
    private Activity mContext;
    private OrderBtnControl mControl;
    private OrderBtnClickView mView;
    /**
     * Label of the cancel reason last picked in the cancel dialog; set on commit, cleared on
     * cancel, and checked on submit so that a reason must be chosen.
     */
    private String mOrderCancelInfo;
    /**
     * Server value of that same reason, taken from the same list position as the label and sent as
     * the reason id when the cancellation is submitted.
     */
    private String mOrderCancelId;

    public OrderBtnClickPresenter(Activity context, OrderBtnClickView view) {
        mContext = context;
        mView = view;
        mControl = new OrderBtnControl();
    }

    /**
     * A button with no action opens its url; otherwise the action is matched branch by branch in
     * order, and an action that matches no branch also opens the url.
     */
    public void handleButtonClick(ButtonsBean.OrderExtraData orderExtraData, ButtonsBean buttonsBean) {
        if (buttonsBean == null)
            return;
        String action = buttonsBean.getAction();
        if (Tools.isEmpty(action))
            openUrl(orderExtraData.getOrderId(), buttonsBean.getUrl());
        else {

            if (action.equals("pay")) { // 支付
                getPayConfirmDialog(orderExtraData.getOrderId(),buttonsBean.getActionParams());
            } else if (action.equals("go_evaluate")) {// 评价
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                // If the trade date cannot be parsed, mini stays 0 and the tap is treated as too
                // early to evaluate.
                int mini = 0;
                try {
                    // Minutes between now and the trade date, made absolute so that a date in the
                    // future counts the same as one in the past.
                    mini = (int) ((date.getTime() - simpleDateFormat.parse(orderExtraData.getTradeDate()).getTime()) / (1000 * 60));
                    mini = Math.abs(mini);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //分 时 天
                int day = mini / (60 * 24);
                int hour = (mini % (60 * 24)) / 60;
                int minute = (mini % (60 * 24)) % 60;
                // The split into days, hours and minutes reduces to mini > 25: a trade at 10:00
                // tapped at 10:20 gives 0 days, 0 hours and 20 minutes and shows the wait message,
                // while 10:26 gives 26 minutes and opens the evaluation page.
                if (!(day == 0 && hour == 0 && minute <= 25))
                    goToEvaluate(buttonsBean.getActionParams(), orderExtraData.getOrderId());
                else UITools.showMsg(mContext, "订单完成25分钟后可评价");
            }else if(action.equals("view_evaluate")){ //查看评价
                goToEvaluate(buttonsBean.getActionParams(), orderExtraData.getOrderId());
            }
            else if (action.equals("confirm")) { // 确认收货
                // dialogType 0 makes the positive button confirm receipt.
                getConfirmDialog(orderExtraData.getOrderId(), orderExtraData.getBusiness(), "", "是否确认收货？", "温馨提示", "确定", "取消", 0);

            } else if (buttonsBean.getText().contains("客服")) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("isEnter", "true");
                new MDRouters.Builder().bind(bundle).build(RoutersAction.CHAT).create(mContext).go();

            } else if (action.equals("repair_del")) {
                // The repair type travels in the dialog's repairType slot so that deleteOrder can
                // send it.
                String jsonString = buttonsBean.getActionParams().getRepairType();
                getConfirmDialog(orderExtraData.getOrderId(), orderExtraData.getBusiness(), jsonString, "是否确认删除订单？", "温馨提示", "确定", "取消", 1);
            } else if (action.equals("delete")) {
                getConfirmDialog(orderExtraData.getOrderId(), orderExtraData.getBusiness(), "", "确定需要删除此订单么", "温馨提示", "确定", "取消", 1);
            } else if (action.equals("cancel")) { // 取消订单
                cancelOrder(orderExtraData);
            } else if (action.equals("repurchase")) { // 再次购买
                reBuy(orderExtraData.getOrderId());
            } else if (action.equals("use_coupon")) {
                selectCoupons(orderExtraData.getOrderId());
            } else if (action.equals("shareActionOpen")) { //表示分享需求
                shareActionOpen(buttonsBean);
            }else if (action.equals("notLimitationArrive")) {
                // dialogType 2 sends a late-delivery refund request with no business value. The
                // basket id rides in the repairType parameter, which getConfirmDialog passes on as
                // the basketId of notLimitationArriveCancer.
                getConfirmDialog(orderExtraData.getOrderId(), "",buttonsBean.getActionParams().getBasketId(), "确定您的订单没有在30分钟内送达么，提交后我们的工作人员会第一时间审核，如果情" +
                                "况属实，我们会全额退还“30分钟极限达”服务费", "退款确认", "未按时送达", "取消",2);
            } else {
                openUrl(orderExtraData.getOrderId(), buttonsBean.getUrl());
            }
        }


    }

    /**
     * 打开指定界面
     */
    private void openUrl(String orderId, String buttonsBean) {
        // A button without a route does nothing; otherwise the url is the router target and the
        // order id goes along in the bundle.
        if (Tools.isEmpty(buttonsBean)) return;
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        new MDRouters.Builder().bind(bundle).build(buttonsBean).create(mContext).go();
    }


    /**
     * 支付跳转
     */
    private void goPay(String orderId, int tradeStatus) {
        // The payment route gets the order under orderNo and, under type, the trade status that
        // the pay branch parsed from the action params.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderId + "");
        bundle.putInt("type", tradeStatus);
        new MDRouters.Builder().bind(bundle).build(RoutersAction.PAYMENT).create(mContext).go();
    }

    //删除订单/收货对话框
    private void getConfirmDialog(String orderId, String business, String repairType, String title, String positionTitle, String positionText, String negativeTitle, int dialogType) {
        // Only the positive button has a handler, and it picks the request by dialogType: 0
        // confirms receipt, 1 deletes, 2 asks for the late-delivery refund, and any other value
        // sends nothing.
        UITools.showMsgAndClick(mContext, positionTitle, title, positionText, negativeTitle, false, (dialog, which) -> {
            if (dialogType == 0)
                conformRecipient(orderId, business);
            else if (dialogType == 1)
                deleteOrder(orderId, business, repairType);
            else if(dialogType == 2)
                notLimitationArriveCancer(orderId,repairType);
        }, null);
    }

    private void deleteOrder(String orderId, String business, String repairType) {
        // On success the server message is shown and the list refreshed; on error only the
        // exception message is shown.
        mView.showLoading(true);
        mControl.deleteOrder(mContext, orderId, business,repairType, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.showLoading(false);
                mView.showToastMsg(e.getMessage());

            }

            @Override
            public void onSucc(Object Tag, String data, String message, int ret) {
                mView.showLoading(false);
                mView.showToastMsg(message);
                mView.autoRefresh();
            }
        });
    }

    // 取消订单
    private void cancelOrder(ButtonsBean.OrderExtraData orderExtraData) {
        if (orderExtraData.getOrderCancerReasons() == null || orderExtraData.getOrderCancerReasons().size() <= 0) {
            // 没有可选的取消原因时不执行取消订单流程
            return;
        }
        // Labels are copied in list order, so a position picked in the dialog maps to the same
        // index in getOrderCancerReasons for its value.
        List<String> myOrderCancelItems = new ArrayList<>();
        for (int i = 0; i < orderExtraData.getOrderCancerReasons().size(); i++) {
            myOrderCancelItems.add(orderExtraData.getOrderCancerReasons().get(i).getLabel());
        }
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(mContext, "", myOrderCancelItems);
        cancelOrderDialog.setOnClickListener(new CancelOrderDialog.OnClickListener() {
            @Override
            public void onClickCommit(int pos) {
                // Commit only records the choice; no request is sent until submit.
                mOrderCancelInfo = myOrderCancelItems.get(pos);
                mOrderCancelId = orderExtraData.getOrderCancerReasons().get(pos).getValue();
            }

            @Override
            public void onClickCancle() {
                // Clearing both fields stops a later submit from reusing the abandoned choice.
                mOrderCancelInfo = "";
                mOrderCancelId = "";
                SafeDialogHandler.INSTANCE.safeDismissDialog(cancelOrderDialog);
            }

            @Override
            public void onClickSubmit(String orderCancelInfo) {
                // Submit needs a picked reason and, when that label contains 其他原因, some typed text
                // as well; the dialog stays open while either is missing.
                if (Tools.isEmpty(mOrderCancelInfo)) {
                    CustomMsgDialog.showToastDilaog(mContext, "请选择取消原因");
                    return;
                }
                if (mOrderCancelInfo.contains("其他原因") && Tools.isEmpty(orderCancelInfo)) {
                    CustomMsgDialog.showToastDilaog(mContext, "请填写原因");
                    return;
                }
                SafeDialogHandler.INSTANCE.safeDismissDialog(cancelOrderDialog);
                mView.showLoading(true);
                // The request carries the reason id, the fixed value 1 and the typed text.
                mControl.getCancelOrderData(mContext, orderExtraData.getOrderId(), mOrderCancelId, "1", orderCancelInfo, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mView.showLoading(false);
                        mView.showToastMsg(e.getMessage());
                        // The list is refreshed even when the cancel request fails.
                        mView.autoRefresh();
                    }

                    @Override
                    public void onSucc(Object Tag, String data, String message, int ret) {
                        mView.showLoading(false);
                        CustomMsgDialog.showToastWithDilaog(mContext, "已取消");
                        // A Tag whose text contains true closes the screen. Any other Tag
                        // refreshes instead, and that includes null, which String.valueOf turns
                        // into the text null.
                        if (String.valueOf(Tag).contains("true"))
                            mView.finishActivity();
                        else
                            mView.autoRefresh();
                    }
                });
            }
        });
        // The dialog is shown only after its listener is attached.
        SafeDialogHandler.INSTANCE.safeShowDailog(cancelOrderDialog);
    }

    //确认收货
    private void conformRecipient(String orderId, String business) {
        mView.showLoading(true);
        // Unlike the other requests this uses a static OrderBtnControl method, and business comes
        // before orderId.
        OrderBtnControl.ConfirmRecipient(mContext,business, orderId, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.showLoading(false);
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSucc(Object Tag, String data, String message, int ret) {
                mView.showLoading(false);
                mView.showToastMsg(message);
                mView.autoRefresh();
            }
        });
    }

    private void reBuy(String orderId) {
        mView.showLoading(true);
        mControl.reBuy(mContext,orderId, new ResultCallback<OrderRebuyData>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.showLoading(false);
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSucc(Object response, String extra, String message, int ret) {
                mView.showLoading(false);
                OrderRebuyData data = (OrderRebuyData) response;
                // Basket ids are joined with commas and no trailing comma, so 12, 34, 56 becomes
                // 12,34,56, and an empty list gives an empty string.
                String basktIds = "";
                for (int i = 0; i < data.getBasketId().size(); i++) {
                    basktIds += data.getBasketId().get(i);
                    if (i < data.getBasketId().size() - 1)
                        basktIds += ",";
                }
                // The lambda needs an effectively final copy because basktIds is reassigned in the
                // loop.
                String finalBasktIds = basktIds;
                // When the server asks for a dialog, checkout opens only after its confirm button
                // is pressed; otherwise it opens at once.
                if (data.isDialogFlag())
                    JiujiUITools.showDialogBeanMsg(mContext,
                            data.getDialog(),// style样式
                            (dialog, which) -> conformOrder(finalBasktIds), null);
                else
                    conformOrder(basktIds);

            }
        });
    }

    /**
     * 结算
     */
    private void conformOrder(String basktIds) {
        // The confirm-order route gets the joined basket ids together with type cart.
        Bundle bundle = new Bundle();
        bundle.putString("id", basktIds);
        bundle.putString("type", "cart");
        new MDRouters.Builder().bind(bundle).build(RoutersAction.CONFIRMORDER).create(mContext).go();
    }
    //支付（弹窗）
    private void getPayConfirmDialog(String orderId,ButtonsBean.ActionParamsBean paramsBean){
        // A dialog is shown only when it exists and its flag is set, and its confirm button routes
        // to the dialog's own confirm link instead of the payment page. Otherwise the type from
        // the action params is parsed as the trade status for goPay.
        DialogBean dialog= paramsBean.getDialog();
        if(dialog != null && paramsBean.isDialogFlag()){
            JiujiUITools.showDialogBeanMsg(mContext,
                            dialog,// style样式
                            (dialog1, which) -> {new MDRouters.Builder().build(dialog.getConfirmLink())
                                    .create(mContext).go();}, null);
        }else
            goPay(orderId, Integer.parseInt(paramsBean.getType()));
    }
    //未按时送达退款申请
    private void notLimitationArriveCancer(String orderId,String basketId){
        // On success the server message is shown and the list refreshed.
        mView.showLoading(true);
        mControl.notLimitationArriveCancer(mContext, orderId,basketId, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.showLoading(false);
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSucc(Object Tag, String data, String message, int ret) {
                mView.showLoading(false);
                mView.showToastMsg(message);
                mView.autoRefresh();
            }
        });
    }


    //跳转到评价页面
    private void goToEvaluate(ButtonsBean.ActionParamsBean actionParams, String orderId) {
        // An empty comment type defaults to V; the type, code and order id are then added to the
        // evaluation page address as query parameters.
        String type = actionParams.getCommentType();
        if (Tools.isEmpty(type)) type = "V";
        new MDRouters.Builder().build("https://m.shop.example/member/comment?type=" + type + "&code=" + actionParams.getCode() + "&orderId=" + orderId)
                .create(mContext).go();
    }

    //选择优惠券
    private void selectCoupons(String orderId) {
        // The coupon page is started from the view itself when it is an Activity or a Fragment, so
        // the result with request code 0x1001 comes back to that view. A view of any other type
        // starts nothing.
        Intent intent = new Intent(mContext, CouponsActivity.class);
        intent.putExtra("orderId", orderId);
        if (mView instanceof Activity)
            ((Activity) mView).startActivityForResult(intent, 0x1001);
        else if (mView instanceof Fragment)
            ((Fragment) mView).startActivityForResult(intent, 0x1001);
    }

    //直接分享逻辑
    private void shareActionOpen(ButtonsBean buttonsBean) {
        // Returns without sharing when the button or its action params are missing.
        if (buttonsBean == null)
            return;
        ButtonsBean.ActionParamsBean paramsBean = buttonsBean.getActionParams();
        if (paramsBean == null)
            return;
        ShareData shareData = new ShareData(paramsBean.getDesc(), 3);
        shareData.setTitle(paramsBean.getTitle());
        shareData.setPath(paramsBean.getPath());
        shareData.setUrl(paramsBean.getLink());
        shareData.setImagerUrl(paramsBean.getImgUrl());
        shareData.setDialogType(1);
        // The SMS text is the title, description and link joined by single spaces.
        shareData.setSmscontent(paramsBean.getTitle() + " " + paramsBean.getDesc() + " " + paramsBean.getLink());
        shareData.setSubLabel(paramsBean.getSubLabel());
        shareData.setLabel(paramsBean.getLabel());
        shareData.setSetupParams(paramsBean.getSetupParams());
        actionShare(shareData);
    }

    private void actionShare(ShareData shareData) {
        if (shareData != null) {
            // Each share records a click statistic keyed by the share url, then opens the share
            // screen with the ShareData serialized under data.
            Map<String, String> params = new HashMap<>();
            params.put("tag", "shareActionOpen");
            params.put("name", "分享弹窗弹出次数");
            params.put("value", "listBtn");
            Statistics.getInstance().recordClickView(mContext, shareData.getUrl(), params);
            Intent intent = new Intent(mContext, MyShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", shareData);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    //使用订单优惠券
    public void useOrderCoupon(String orderId,String couponId){
        // Unlike the other requests, success here only hides the loading state, with no message
        // and no refresh.
        mView.showLoading(true);
        mControl.useOrderCoupon(mContext, orderId,couponId, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mView.showLoading(false);
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSucc(Object Tag, String data, String message, int ret) {
                mView.showLoading(false);
            }
        });
    }

    /**
     * Callbacks that the presenter drives; selectCoupons also needs the implementation to be an
     * Activity or a Fragment.
     */
    public interface OrderBtnClickView {

        void showLoading(boolean isShow);

        void showToastMsg(String msg);

        void autoRefresh();

        void finishActivity();
    }

}
