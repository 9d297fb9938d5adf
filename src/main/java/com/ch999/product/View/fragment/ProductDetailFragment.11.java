package com.ch999.product.View.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.NotifyDialog;
import com.ch999.jiujibase.view.SwipeCaptchaDialog;
import com.ch999.product.Customize.FlowRadioGroup;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.utils.MyUtil;
import com.ch999.util.SoftKeyboardHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import java.util.HashMap;
import java.util.Random;
import rx.functions.Action1;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    private BottomSheetDialog mDialog;//规格选择dialog
    // 流程中的数据
    private ProductSpecEntity specEntity; // 规格数据
    private DetailNoCacheEntity noCacheEntity;
    DetailStaticEntity detailStatic;
    // 1加入购物车 2立即购买 3联系客服 4立即抢购 5去抢购
    private int mChosenMode;
    private HashMap<String, String> mSupplementOptionMap = new HashMap<>();

    // 流程中产生的辅助数据
    private int mBuyCount = 1;
    private boolean isNeedRefreshChosenDialog = false; // choosebtn 点击后显示"选择配件".添加入口,价格等需要重新赋值flag

    TextView deal;
    RelativeLayout dealWait;

    NotifyDialog mNotifyDialog;
    IDetailFragmentInteractionListener interactionListener;
    ProductDetailProductPresenter mPresenter;

    public TextView getDeal() {
        return deal;
    }

    // 展示变选页面
    public void createChosenDialog(View default_layout, String chosenStatus, int chosenMode, boolean isShowSpec) {
        // Nothing is built when the fragment is no longer alive or the no-cache data has not
        // arrived yet, so the dialog keeps whatever it last showed.
        if (isAlive()) {
            if (noCacheEntity == null) {
                return;
            }
        } else {
            return;
        }
        // Tapping the outer layout closes the dialog and clears the refresh flag, the same as
        // every buy button below does.
        default_layout.setOnClickListener((view) -> {
            mDialog.cancel();
            isNeedRefreshChosenDialog = false;
        });
        deal = default_layout.findViewById(R.id.deal);
        dealWait = default_layout.findViewById(R.id.dealWait);
        int selectButtonType = 0;
        final DetailNoCacheEntity.RushSaleBean rushSale = noCacheEntity.getRushSale();
        final DetailNoCacheEntity.CityStockBean cityStockBean = noCacheEntity.getCityStock();
        final DetailNoCacheEntity.LimitBuyEntity limitBuyEntity = noCacheEntity.getLimitbuy();

        // The button state comes from the city stock status only when there is no active rush sale
        // (a rush id of 0 counts as none). Otherwise it stays 0 and falls through to the
        // limit-buy, rush-sale or default branch below.
        if (cityStockBean != null && (rushSale == null || rushSale.getId() == 0)) {
            selectButtonType = cityStockBean.getStatus();
        }

        // Status 5 is the arrival-notice state. If the reminder is already set, a tap only shows
        // an info dialog; otherwise it opens the notice flow.
        if (selectButtonType == 5) {
            deal.setBackgroundResource(R.drawable.bg_button_buy_now);
            deal.setText(getString(cityStockBean.isRemind() ? R.string.product_detail_stockin_notify2 : R.string.product_detail_stockin_notify));
            deal.setOnClickListener(v -> {
                mDialog.dismiss();
                isNeedRefreshChosenDialog = false;
                //到货通知
                if (!cityStockBean.isRemind()) {
                    showOnSaleOrStockActivity(1);
                } else {
                    interactionListener.showDialog("温馨提示", "您已经设置过到货通知，货到后将短信通知您", "", "", "知道了");
                }
            });
        } else {
            //判断定金
            if (selectButtonType == 3 || cityStockBean.isIsDeposit()) {
                if (cityStockBean.isIsDeposit()) {
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);//定金
                    if(cityStockBean.isInAppointTime()){
                        deal.setText(cityStockBean.isRemind()?"您已预约，开售前5分钟将提醒您":"开抢提醒" );
                    }else{
                        deal.setText(cityStockBean.isLootAll() ? "数量已抢完" : "支付" + cityStockBean.getDepositInfo().getMoney() + "元订金");

                    }
                    deal.setOnClickListener(v -> {
                        mDialog.dismiss();
                        isNeedRefreshChosenDialog = false;
                        //判断是否在支付定金之前需要预约
                        if(cityStockBean.isInAppointTime()){
                            //未预约时
                            if (!cityStockBean.isRemind()){
                                BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isLogin) {
                                        if (isLogin) {
                                            interactionListener.showDialog("预约后，购买失败时退定金\n商品将在10月13日 开售", "预约成功后，开售前5分钟将提醒您", "", "确定预约", "取消");
                                        }
                                    }
                                });

                            }else {
                                BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean isLogin) {
                                        if (isLogin) {
                                            mPresenter.getAppointment(1);
                                        }
                                    }
                                });

                            }
                        }else if(!cityStockBean.isLootAll()){
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        interactionListener.getCounselor("checkDeposit");
                                    }
                                }
                            });
                        }
                    });
                } else {
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                    deal.setText(getString(cityStockBean.isRemind() ? R.string.product_detail_appointment_buy2 : R.string.product_detail_appointment_buy));
                    deal.setOnClickListener(v -> {
                        mDialog.dismiss();
                        isNeedRefreshChosenDialog = false;
                        //取消预约
                        if (cityStockBean.isRemind()) {
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        interactionListener.showDialog("预约商品", "商品将在10月13 10点半起售，是否取消预约？", "", "取消预约", "知道了");
                                    }
                                }
                            });
                        } else {
                            //提交预约
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        mPresenter.getAppointment(0);
                                    }
                                }
                            });
                        }
                    });
                }
            } else if (selectButtonType == 4) {
                deal.setText(getString(R.string.product_detail_delisting));
                // This branch keeps whatever click listener the button already had, because it
                // only changes text and background.
                deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
            } else if (selectButtonType == 8) {
                deal.setText(getString(R.string.product_detail_undercarriage));
                deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
            } else if (selectButtonType == 9) {
                deal.setText(cityStockBean.getBuyButtonText());
                deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                deal.setOnClickListener(v -> {
                    mDialog.dismiss();
                    isNeedRefreshChosenDialog = false;
                    // Status 9 routes to the repair URL carried by the stock data instead of a
                    // purchase.
                    new MDRouters.Builder().build(cityStockBean.getRepairUrl()).create(context).go();
                });
            } else {
                //补充预约
                if (limitBuyEntity != null && limitBuyEntity.isSetLimit()) {
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                    if (limitBuyEntity.getStatusCode() == 1) {
                        if (limitBuyEntity.isRemind()) {
                            deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                            deal.setText("开抢前5分钟将提醒您");
                            // The empty listener replaces any listener left on this reused button
                            // by an earlier build, so tapping the reminder-set state does nothing.
                            deal.setOnClickListener((View v) -> {
                            });
                        } else {
                            deal.setText("抢购预约");
                            deal.setOnClickListener((View v) -> {
                                // A new NotifyDialog is created on every tap, and the field is
                                // reassigned so the callback dismisses the current instance.
                                mNotifyDialog = null;
                                mNotifyDialog = new NotifyDialog(getContext(), new NotifyDialog.OnEmaileChanged() {
                                    @Override
                                    public void onEmailChanged(String email) {
                                        // The email dialog is dismissed before the reminder
                                        // request is sent with the limit-buy id converted to a
                                        // string.
                                        SafeDialogHandler.INSTANCE.safeDismissDialog(mNotifyDialog);
                                        mPresenter.notifyMe(limitBuyEntity.getLimitbuyId()+"", email);
                                    }
                                });
                                // The email dialog is shown first and the spec dialog is dismissed
                                // afterwards. The email dialog is created with the fragment's
                                // context, not as a child of the spec dialog.
                                SafeDialogHandler.INSTANCE.safeShowDailog(mNotifyDialog);
                                SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            });
                        }
                    } else {
                        deal.setText("立即抢购");
                        deal.setOnClickListener(v -> {
                            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            // Login is checked before the rush request. The wait dialog appears
                            // only once the user is logged in.
                            BaseInfo.getInstance(getContext()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        showWaitDialog();
                                        // Each attempt passes a fresh random int along with the
                                        // limit-buy id.
                                        mPresenter.getRushBuyRecordId(Integer.toString(limitBuyEntity.getLimitbuyId()), new Random().nextInt());
                                    }
                                }
                            });
                        });
                    }
                } else if (rushSale != null && rushSale.getId() != 0) {
                    if (rushSale.getStatusCode() == 1) {
                        if (rushSale.isRemind()) {
                            deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                            deal.setText("您已预约，开抢前5分钟将提醒您");
                            // The empty listener overwrites a previous click action on the reused
                            // button, so the already-reserved state is inert.
                            deal.setOnClickListener((View v) -> {
                            });
                        } else {
                            deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                            deal.setText("抢购预约");
                            deal.setOnClickListener((View v) -> {
                                mNotifyDialog = null;
                                mNotifyDialog = new NotifyDialog(getContext(), new NotifyDialog.OnEmaileChanged() {
                                    @Override
                                    public void onEmailChanged(String email) {
                                        SafeDialogHandler.INSTANCE.safeDismissDialog(mNotifyDialog);
                                        mPresenter.notifyMe(rushSale.getRushId(), email);
                                    }
                                });
                                SafeDialogHandler.INSTANCE.safeShowDailog(mNotifyDialog);
                                SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            });
                        }
                    } else if (rushSale.getStatusCode() == 2) {
                        deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                        // Mode 4 labels the button as an immediate rush purchase. Other modes
                        // label it as add to cart, but both call addToCartOrBuynow with the same
                        // mode.
                        deal.setText(chosenMode == 4 ? "立即抢购" : "加入购物车");
                        deal.setOnClickListener((View v) -> {
                            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
                            BaseInfo.getInstance(getActivity()).checkLogin().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isLogin) {
                                    if (isLogin) {
                                        // When the rush sale requires picture verification, the
                                        // cart or buy action runs only after the swipe captcha
                                        // reports a result.
                                        if (rushSale.isNeedPicVerify()) { //需要验证码
                                            SwipeCaptchaDialog dialog = SwipeCaptchaDialog.newInstance();
                                            dialog.setResultListener(new SwipeCaptchaDialog.ResultListener() {
                                                @Override
                                                public void result() {
                                                    interactionListener.addToCartOrBuynow(chosenMode);
                                                }
                                            });
                                            dialog.show(getFragmentManager(), SwipeCaptchaDialog.class.getName());
                                        } else {
                                            interactionListener.addToCartOrBuynow(chosenMode);
                                        }
                                    }
                                }
                            });
                        });
                    } else if (rushSale.getStatusCode() == 3) {
                        deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                        deal.setText("很抱歉,商品已抢完");
                        // The listener is cleared so a sold-out rush sale cannot trigger a
                        // purchase through an earlier handler.
                        deal.setOnClickListener((View v) -> {
                        });
                    } else {
                        deal.setBackgroundResource(R.drawable.bg_btn_sale_out);
                        deal.setText("很抱歉，抢购已结束");
                        // The listener is cleared so a finished rush sale button does nothing.
                        deal.setOnClickListener((View v) -> {
                        });
                    }
                } else {
                    // The button is looked up again before use in this default branch, in case the
                    // earlier lookup returned null.
                    if (deal == null) {
                        deal = default_layout.findViewById(R.id.deal);
                    }
                    deal.setText(chosenStatus);
                    deal.setBackgroundResource(R.drawable.bg_button_buy_it);
                    deal.setOnClickListener((View v) -> {
                        interactionListener.checkValidateBeforeAddcart(chosenMode);
                        isNeedRefreshChosenDialog = false;
                        if (chosenMode == 1) {
                            // In add-to-cart mode the button is disabled after one tap, so
                            // repeated taps cannot send the request twice.
                            deal.setEnabled(false);
                        }
                    });
                }
            }
        }

        ImageView img = default_layout.findViewById(R.id.img);
        if (detailStatic != null && !TextUtils.isEmpty(detailStatic.getImagePath())) {
            String imageURL = detailStatic.getImagePath();
            AsynImageUtil.display(imageURL, img);
            setDialogImg(img);
        }
        LinearLayout price = default_layout.findViewById(R.id.price);
        TextView ppid = default_layout.findViewById(R.id.PPriceId);
        TextView tvChoiceDsc = default_layout.findViewById(R.id.tv_choice_dsc);
        // 设置价格
        setDialogPrice(price);
        // The product number shown comes from the rush sale while one is active, and from the
        // static detail data otherwise.
        if (rushSale != null && rushSale.getId() != 0) {
            ppid.setText("商品编号：" + rushSale.getPpid());
        } else {
            ppid.setText("商品编号：" + detailStatic.getPpid());
        }

        if (isShowSpec) {
            // 生成规格选择view,点击后改价格
            LinearLayout sku_layout = default_layout.findViewById(R.id.sku_layout);
            addSku((LinearLayout) sku_layout, price, tvChoiceDsc, img);
        }

        LinearLayout supplement_layout = default_layout.findViewById(R.id.supplement_layout);
        addSupplemention(supplement_layout);

        TextView count_reduce = default_layout.findViewById(R.id.count_reduce);
        TextView tv_buy_limit = default_layout.findViewById(R.id.tv_buy_limit);
        TextView count = default_layout.findViewById(R.id.count);
        TextView count_add = default_layout.findViewById(R.id.count_add);
        // Limits of 9999 or more are treated as unlimited and show no text.
        tv_buy_limit.setText(detailStatic.getBuyLimit() >= 9999 ? "" : "限购" + detailStatic.getBuyLimit() + "件");
        setBuyCount(count_reduce, count, count_add);

        TextView config_tips = default_layout.findViewById(R.id.config);
        TextView config_text = default_layout.findViewById(R.id.config_info);
        LinearLayout config_layout = default_layout.findViewById(R.id.ll_config);
        if (MyUtil.checkNotNull(detailStatic.getConfig())) {
            config_text.setText(detailStatic.getConfig());
        } else {
            config_tips.setVisibility(View.GONE);
            config_text.setVisibility(View.GONE);
            config_layout.setVisibility(View.GONE);
        }
        // 门店库存
        LinearLayout repertory_layout = default_layout.findViewById(R.id.repertory_layout);
        // The container is cleared before refilling, so repeated opens do not duplicate store
        // rows.
        repertory_layout.removeAllViews();
        setShopData(repertory_layout);// 设置门店及库存

        // 服务
        LinearLayout service_layout = default_layout.findViewById(R.id.service_layout);
        View ll_service = default_layout.findViewById(R.id.ll_service);
        // The service rows are cleared for the same reason before being rebuilt.
        service_layout.removeAllViews();
        addJiujiServices(ll_service, service_layout);
    }

    // 加载补充选项
    private void addSupplemention(LinearLayout convertView) {
        // Old rows are removed first, so rebuilding the dialog does not stack duplicate option
        // groups.
        convertView.removeAllViews();
        if (specEntity != null && specEntity.getSupplementOption() != null) {
            for (final ProductSpecEntity.SupplementOptionBean map : specEntity.getSupplementOption()) {
                View layout = LayoutInflater.from(context).inflate(R.layout.item_product_detail_spec_layout, null);

                TextView title = layout.findViewById(R.id.tv_title);
                title.setText(map.getTitle());

                FlowRadioGroup flowRadioGroup = layout.findViewById(R.id.rg);
                RadioButton radioButton;
                for (final ProductSpecEntity.SupplementOptionBean.ListBeanXX bean : map.getList()) {
                    // 加载单个radioButton
                    radioButton = (RadioButton) View.inflate(context, R.layout.radiobutton_product_spec, null);
                    radioButton.setText(bean.getValue());
                    // The option id is stored as the tag and read back as an int when the check
                    // changes.
                    radioButton.setTag(bean.getId());
                    FlowRadioGroup.LayoutParams layoutParams = getTagLayoutParams(FlowRadioGroup.LayoutParams.WRAP_CONTENT);
                    flowRadioGroup.addView(radioButton, layoutParams);// 添加view
                }
                // 添加监听
                flowRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    View radioButton1 = group.findViewById(checkedId);
                    int id = (int) radioButton1.getTag();
                    // Choices are keyed by option type, so a later pick within the same group
                    // replaces the earlier one.
                    mSupplementOptionMap.put(map.getType(), String.valueOf(id));
                });
                convertView.addView(layout);
            }
        }
    }


    private void setBuyCount(TextView bntReduce, TextView buyCount, TextView bntPlus) {
        String s1 = getString(R.string.product_detail_chosen);
        buyCount.setText(String.valueOf(mBuyCount));
        // Plus is enabled only for modes 1, 2, 4 and 5, matching the modes that have a limit rule
        // in setBuyCountLimit.
        bntPlus.setEnabled(mChosenMode == 1 || mChosenMode == 2 || mChosenMode == 4 || mChosenMode == 5);
        bntPlus.setOnClickListener(v -> {
            setBuyCountLimit(buyCount, mBuyCount + 1);
        });

        bntReduce.setOnClickListener(v -> {
            // The count never goes below 1. Lowering it skips the limit check, because a smaller
            // count cannot exceed the limit.
            if (mBuyCount == 1) {
                CustomMsgDialog.showToastDilaog(getContext(), "最少购买1件哦");
                return;
            }
            mBuyCount = mBuyCount - 1;
            buyCount.setText(String.valueOf(mBuyCount));
            setChosenText();
        });

        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper();
        softKeyboardHelper.observeSoftKeyboard(getActivity(), new SoftKeyboardHelper.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeybardVisible(int height, boolean visible) {
                // 键盘收起时按输入的数量校验限购
                if (!visible) {
                    // When the keyboard closes, an empty field resets the count to 1. Text that
                    // cannot be parsed keeps the previous count, and that count is then run
                    // through the limit check again.
                    if (buyCount.getText().length() == 0) {
                        mBuyCount = 1;
                    } else {
                        try {
                            mBuyCount = Integer.parseInt(buyCount.getText().toString());
                        } catch (Exception e) {

                        }
                    }
                    setBuyCountLimit(buyCount, mBuyCount);
                }
            }
        });
    }

    private void setBuyCountLimit(TextView buyCount, int i) {
        // 数量限制
        int purchaseLimit = 0;
        // 限购逻辑
        String text = "";
        // Modes 1 and 2 use the per-user buy limit. Modes 4 and 5 use the remaining rush-sale
        // stock and its text. Any other mode leaves the limit at 0, so no clamp is applied.
        if (mChosenMode == 1 || mChosenMode == 2) {
            purchaseLimit = detailStatic.getBuyLimit();
            text = "该商品每个用户限购" + purchaseLimit + "件";
        } else if (mChosenMode == 4 || mChosenMode == 5) {
            purchaseLimit = noCacheEntity.getRushSale().getSurplusCount();
            text = noCacheEntity.getRushSale().getOverSurplusText();
        }
        // A limit of 0 means no limit applies. The check uses the current count, not the requested
        // one. With limit 3 and count 2, pressing plus accepts 3. With count 3, pressing plus
        // keeps 3 and shows the limit text. A typed 10 is stored first, so it is clamped back to
        // 3.
        if (purchaseLimit != 0 && mBuyCount >= purchaseLimit) {
            buyCount.setText("" + purchaseLimit);
            mBuyCount = purchaseLimit;
            CustomMsgDialog.showToastWithoutWordCount(context, text);
        } else {
            mBuyCount = i;
            buyCount.setText(String.valueOf(i));
            setChosenText();
        }
    }

    private void setShopData(LinearLayout repertory_layout) {
        // 门店等信息赋值
        if (noCacheEntity == null || noCacheEntity.getShopStock() == null) {
            return;
        }
        // Each store cell takes half of the screen width left after 28dp of padding. For example,
        // on a 1080px screen at density 3 the padding is 84px, which gives 498px per cell.
        int viewWidth = (width - UITools.dip2px(context, 28.0f)) / 2;// 一个view平均算出来宽度
        final DetailNoCacheEntity.ShopStockBean shopData = noCacheEntity.getShopStock(); // 门店信息
        int color = context.getResources().getColor(R.color.es_r);
        TextView repertory_view;
        // The county stock cell appears only when the store list is non-empty, and tapping it
        // opens the stock dialog.
        if (shopData.getShopList().size() > 0) {
            LinearLayout imgLayout = (LinearLayout) View.inflate(context, R.layout.textview_product_spec_warp, null);
            TextView tvStock = imgLayout.findViewById(R.id.tv);
            Drawable drawable = JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14);
            tvStock.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            String str = shopData.getStatusText();// 有货无货等信息
            if (Tools.isEmpty(str)) {
                tvStock.setText(noCacheEntity.getCityStock().getCountyName());
            } else {
                str = noCacheEntity.getCityStock().getCountyName() + " " + str;
                // Color runs from the first space to the end, so only the status part after the
                // county name is highlighted.
                tvStock.setText(MyUtil.changeTextColor(str, color, str.indexOf(" "), str.length()));
            }
            imgLayout.setOnClickListener(v -> {
                showStockDialog();
            });
            repertory_layout.addView(imgLayout, getTagLayoutParams(viewWidth));
        }

        // 最近门店信息
        repertory_view = (TextView) View.inflate(context, R.layout.textview_product_spec, null);
        // The nearest-store cell is added only when a nearest store with a non-empty name exists.
        if (shopData.getNearShop() != null && !Tools.isEmpty(shopData.getNearShop().getName())) {
            String shopText = "最近：" + shopData.getNearShop().getName() + "  " + shopData.getNearShop().getStatusText();
            // Highlighting starts at the first space after the label. A store name containing a
            // space would begin the colored part earlier.
            repertory_view.setText(MyUtil.changeTextColor(shopText, color, shopText.indexOf(" "), shopText.length()));
            // 门店查看地址
            repertory_view.setOnClickListener((View v) -> {
                seeNearStop(shopData.getNearShop());
            });
            LinearLayout.LayoutParams layoutParams = getTagLayoutParams(viewWidth);
            // The nearest-store cell sits in the second column, so its right margin is removed.
            layoutParams.rightMargin = 0;
            repertory_layout.addView(repertory_view, layoutParams);
        }
    }

}
