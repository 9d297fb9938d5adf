package com.ch999.product.View.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonModel.ProvinceData;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.view.SelectCityView;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.utils.MyUtil;
import com.ch999.util.BaseData;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    ProductDetailProductPresenter mPresenter;

    private BaseData mBaseInfo;
    private DetailNoCacheEntity noCacheEntity;

    private View mBottomSheetRootView;
    private BottomSheetDialog mDialog;
    private boolean isAddrUpdating;
    private boolean isStockByAddr = true;
    private int selectedAddrIndex = 0;

    private ConstraintLayout priceArea;
    private TextView mOriginalPrice;
    private LinearLayout mRushSaleLayout;
    private RelativeLayout mRushBuyArea;
    private TextView mRushTagText;
    private TextView mRushTagOriginalPrice;
    private TextView mRushDescriptionText;
    private TextView mRushCountDownDay;
    private TextView mRushCountDownHour;
    private TextView mRushCountDownMinute;
    private TextView mRushCountDownSecond;
    private CountDownTimer mCountDownTimer;

    private LinearLayout mRushTagInfoArea;

    private String mAddressId = "";
    private ArrayList<ProvinceData> mProvince;
    private int cityId = 0;
    private boolean isOtherAddrClick = false;

    private String state = "";

    /**
     * Builds the rush-sale panel from the status code: 1 is booking, 3 is sold out, 4 is ended,
     * and anything else counts as selling. It also draws a progress strip: booking, dashed line,
     * rush, dashed line, shipping. Calling it again clears and rebuilds the strip.
     */
    private void setRushSale() {
        DetailNoCacheEntity.RushSaleBean rushSale = noCacheEntity.getRushSale();

        if (rushSale.isShowProgress()) {
            mRushSaleLayout.setVisibility(View.VISIBLE);
        } else {
            mRushSaleLayout.setVisibility(View.GONE);
        }

        mRushTagInfoArea.setVisibility(View.VISIBLE);

        mRushBuyArea.setVisibility(View.VISIBLE);
        priceArea.setVisibility(View.GONE);
        // The old timer is cancelled before the new one is set up, so an earlier countdown cannot
        // keep writing to the shared labels or request the detail again.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        String strOriginalPrice = "¥" + rushSale.getOriginalPrice();
        mOriginalPrice.setText(strOriginalPrice);
        mRushTagOriginalPrice.setText("");
        long time;
        if (rushSale.getStatusCode() == 1) {
            mRushTagText.setText("预约中");
            mRushDescriptionText.setText("预约后请关注提醒，及时抢购哟~");
            state = "距开始 ";
            // The dash is stripped before parsing, so a negative remaining time becomes its
            // absolute value. A value that is not numeric throws NumberFormatException.
            time = Long.parseLong(rushSale.getToStartTime().replace("-", ""));
        } else if (rushSale.getStatusCode() == 4) {
            mRushTagText.setText("已结束");
            mRushDescriptionText.setText("该商品抢购已结束，下次早点吧~");
            state = "已结束";
            time = 0;

            mRushCountDownDay.setText("已结束");
            mRushCountDownHour.setText("00");
            mRushCountDownMinute.setText("00");
            mRushCountDownSecond.setText("00");
        } else if (rushSale.getStatusCode() == 3) {
            mRushTagText.setText("已抢光");
            mRushDescriptionText.setText("商品被抢光了，下次继续吧~");
            state = "距结束 ";
            time = Long.parseLong(rushSale.getToEndTime().replace("-", ""));
        } else {
            mRushTagText.setText("抢购中");
            mRushDescriptionText.setText("付款后第一时间发货，数量有限");
            state = "距结束 ";
            time = Long.parseLong(rushSale.getToEndTime().replace("-", ""));
        }
        // Status 4 (ended) gets no timer. Its countdown labels were already set to fixed values
        // above.
        if (rushSale.getStatusCode() != 4){
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            // The remaining time is taken as seconds and converted to millis, ticking once per
            // second. A time of 0 makes the timer finish almost at once, which triggers another
            // detail request.
            mCountDownTimer = new CountDownTimer((time * 1000), 1000) {
                @SuppressLint("DefaultLocale")
                @Override
                public void onTick(long millisUntilFinished) {
                    // Split whole minutes into days, hours and minutes. 90,061,000 ms gives 1501
                    // minutes, which is 1 day, 1 hour and 1 minute. Seconds are taken from the raw
                    // millis.
                    long totalMin = millisUntilFinished / (1000 * 60);
                    int day = (int) (totalMin / 1440);
                    totalMin = totalMin % 1440;
                    int hour = (int) (totalMin / 60);
                    totalMin = totalMin % 60;
                    int minute = (int) totalMin;
                    // Only the remainder within the current minute matters here. The day modulo
                    // changes nothing, because a day is a whole number of minutes. 90,061,000 ms
                    // leaves 1 second.
                    int second = (int) ((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60) / 1000);
                    // The day count and its " 天" suffix are shown only when at least one whole day
                    // remains. Otherwise only the state prefix ("距开始 " or "距结束 ") is shown.
                    mRushCountDownDay.setText(state + (day > 0 ? Integer.toString(day) : "") + (day > 0 ? " 天" : ""));
                    mRushCountDownHour.setText(String.format("%02d", hour));
                    mRushCountDownMinute.setText(String.format("%02d", minute));
                    mRushCountDownSecond.setText(String.format("%02d", second));
                }

                @Override
                public void onFinish() {
                    mRushCountDownHour.setText("00");
                    mRushCountDownMinute.setText("00");
                    mRushCountDownSecond.setText("00");
                    // When the timer ends, the detail is fetched again so the rush status moves to
                    // its next stage. The flag is false here, while a city change passes true.
                    requestDetail(false);
                }
            }.start();
        }

        int radius = UITools.dip2px(context, 12);
        // Clears earlier children so that repeated calls do not stack duplicate progress strips.
        mRushSaleLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UITools.dip2px(context, 22));
        LinearLayout.LayoutParams stroke_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        //预约
        TextView bookingButton = new TextView(context);
        bookingButton.setText("预约");
        bookingButton.setTextColor(Color.WHITE);
        bookingButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bookingButton.setGravity(Gravity.CENTER);
        bookingButton.setMinWidth(UITools.dip2px(context, 56));

        int firstColor;
        if (rushSale.getStatusCode() == 4) {
            firstColor = getContext().getResources().getColor(R.color.es_gr1);
        } else {
            firstColor = getContext().getResources().getColor(R.color.es_red1);
        }
        bookingButton.setBackground(getColorRectangleDrawable(firstColor, radius));
        mRushSaleLayout.addView(bookingButton, params);

        //预约进抢购
        TextView bookingStrokeLine = new TextView(context);
        // Software layer rendering, presumably so the dashed background drawable shows its dashes.
        bookingStrokeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int secondColor;
        // The first connector is red once the user has set a reminder during booking, or when the
        // status is 2 or 3.
        if ((rushSale.getStatusCode() == 1 && rushSale.isRemind()) || (rushSale.getStatusCode() > 1 && rushSale.getStatusCode() < 4)) {
            secondColor = getContext().getResources().getColor(R.color.es_red1);
        } else {
            secondColor = getContext().getResources().getColor(R.color.es_gr1);
        }
        bookingStrokeLine.setBackground(getDashDrawable(secondColor, UITools.dip2px(context, 1.5f), UITools.dip2px(context, 1.5f), UITools.dip2px(context, 3)));
        mRushSaleLayout.addView(bookingStrokeLine, stroke_params);

        //抢购
        TextView rushButton = new TextView(context);
        rushButton.setText("抢购");
        rushButton.setTextColor(Color.WHITE);
        rushButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rushButton.setGravity(Gravity.CENTER);
        rushButton.setMinWidth(UITools.dip2px(context, 56));

        int thirdColor;
        // The rush step is red only for status 2 or 3. During booking and after the end it stays
        // grey.
        if ((rushSale.getStatusCode() > 1 && rushSale.getStatusCode() < 4)) {
            thirdColor = getContext().getResources().getColor(R.color.es_red1);
        } else {
            thirdColor = getContext().getResources().getColor(R.color.es_gr1);
        }
        rushButton.setBackground(getColorRectangleDrawable(thirdColor, radius));
        mRushSaleLayout.addView(rushButton, params);

        //抢购进发货
        TextView rushStrokeLine = new TextView(context);
        rushStrokeLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        int forthColor;
        // The second connector is red only when sold out (status 3). The shipping step after it is
        // always grey.
        if (rushSale.getStatusCode() == 3) {
            forthColor = getContext().getResources().getColor(R.color.es_red1);
        } else {
            forthColor = getContext().getResources().getColor(R.color.es_gr1);
        }
        rushStrokeLine.setBackground(getDashDrawable(forthColor, UITools.dip2px(context, 1.5f), UITools.dip2px(context, 1.5f), UITools.dip2px(context, 3)));
        mRushSaleLayout.addView(rushStrokeLine, stroke_params);

        //发货
        TextView consignmentButton = new TextView(context);
        consignmentButton.setText("发货");
        consignmentButton.setTextColor(Color.WHITE);
        consignmentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        consignmentButton.setGravity(Gravity.CENTER);
        consignmentButton.setMinWidth(UITools.dip2px(context, 56));
        consignmentButton.setBackground(getColorRectangleDrawable(getContext().getResources().getColor(R.color.es_gr1), radius));
        mRushSaleLayout.addView(consignmentButton, params);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void selectAddrDialog(final LinearLayout deliverLayout) {
        final List<DetailNoCacheEntity.AddressStockBean> addressStockList = noCacheEntity.getAddressStock();
        // With no saved addresses, nothing is built or changed.
        if (addressStockList.size() == 0) return;

        TextView deliverCityText;
        TextView deliverText;
        if (isAddrUpdating) {
            isAddrUpdating = false;
            // Relies on the child order set up in the else branch: the address text comes first,
            // then the stock text.
            deliverText = (TextView) deliverLayout.getChildAt(0);
            deliverCityText = (TextView) deliverLayout.getChildAt(1);
        } else {
            deliverLayout.removeAllViews();

            deliverCityText = (TextView) getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.item_product_detail_deliver_text, deliverLayout, false);
            deliverCityText.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font11));
            deliverCityText.setTextColor(getContext().getResources().getColor(R.color.es_sb1));
            deliverCityText.setGravity(Gravity.START);
            int padding = UITools.getXmlDef(getContext(), R.dimen.es_pitch4);
            deliverCityText.setPadding(padding, padding, padding, 0);

            deliverText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin, deliverLayout, false);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.more);
            int size = UITools.dip2px(context, 14);
            drawable.setBounds(0, 0, size, size);
            deliverText.setLines(1);
            deliverText.setCompoundDrawables(null, null, drawable, null);
            deliverText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.es_pitch6));
            deliverText.setGravity(Gravity.LEFT);

            deliverLayout.addView(deliverText);
            deliverLayout.addView(deliverCityText);

            // The sheet content is inflated against the bottom-sheet root only for its layout
            // params. It is attached later, when the dialog is created on click.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_useraddr, (ViewGroup) mBottomSheetRootView, false);
            view.findViewById(R.id.iv_close).setOnClickListener(this);

            TextView title = view.findViewById(R.id.tv_dialog_title);
            title.setText("配送至");
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            UserAddrAdapter adapter = new UserAddrAdapter(deliverText, deliverCityText);

            recyclerView.setAdapter(adapter);
            adapter.setData((ArrayList<DetailNoCacheEntity.AddressStockBean>) noCacheEntity.getAddressStock());

            Button setAddrBtn = view.findViewById(R.id.btn_set_addr);
            // The address view is passed through the button tag, so the city picker can write the
            // chosen region into this row.
            setAddrBtn.setTag(deliverText);
            setAddrBtn.setOnClickListener(v -> {
                mDialog.dismiss();
                isOtherAddrClick = true;
                selectCityDialog(deliverLayout, (TextView) setAddrBtn.getTag());
            });


            deliverLayout.setOnClickListener(v -> {
                createMDDialog(JiujiUITools.getCommonDialogHeight(context),
                        context.getResources().getDisplayMetrics().widthPixels,
                        view,
                        "user_addr"
                );
                showMDDialog(true);
            });
        }

        if (deliverCityText != null && deliverText != null) {
            // An index of -1 means a region was chosen from the city picker rather than a saved
            // address. The city-stock branch below handles that case.
            if (selectedAddrIndex != -1) {
                // Without stock text, only the part after the first full-width space is
                // recoloured. If there is none, indexOf gives -1 and colouring starts at 0.
                if (Tools.isEmpty(addressStockList.get(selectedAddrIndex).getStockText())) {
                    String str = addressStockList.get(selectedAddrIndex).getStockPosition()
                            + " " + addressStockList.get(selectedAddrIndex).getStockPositionTips();
                    if (!Tools.isEmpty(str)) {
                        deliverCityText.setVisibility(View.VISIBLE);
                    } else {
                        deliverCityText.setVisibility(View.GONE);
                    }
                    // The string always contains a space, so it is never empty and this branch
                    // always shows the text.
                    deliverCityText.setText(MyUtil.changeTextColor(str, getContext().getResources().getColor(R.color.es_sb1), str.indexOf("　") + 1, str.length()));
                } else {
                    deliverCityText.setVisibility(View.VISIBLE);
                    deliverCityText.setText(MyUtil.changeTextColor(addressStockList.get(selectedAddrIndex).getStockText()
                                    + " " + addressStockList.get(selectedAddrIndex).getStockPosition()
                                    + " " + addressStockList.get(selectedAddrIndex).getStockPositionTips(),
                            context.getResources().getColor(R.color.es_red1),
                            0, addressStockList.get(selectedAddrIndex).getStockText().length() + 1));
                }
                deliverText.setText(Html.fromHtml(addressStockList.get(selectedAddrIndex).getCityName() + noCacheEntity.getAddressStock().get(selectedAddrIndex).getAddress()));
            }
        }

        if (deliverCityText != null && deliverText != null){
            if (selectedAddrIndex == -1) {
                DetailNoCacheEntity.CityStockBean cityStock = noCacheEntity.getCityStock();
                if (Tools.isEmpty(cityStock.getStatusText())) {
                    String str = cityStock.getStockPosition() + " "
                            + cityStock.getStockPositionTips();
                    if (!Tools.isEmpty(str)) {
                        deliverCityText.setVisibility(View.VISIBLE);
                    } else {
                        deliverCityText.setVisibility(View.GONE);
                    }
                    deliverCityText.setText(MyUtil.changeTextColor(str, getContext().getResources().getColor(R.color.es_sb1), str.indexOf("　") + 1, str.length()));
                } else {
                    deliverCityText.setVisibility(View.VISIBLE);
                    deliverCityText.setText(MyUtil.changeTextColor(cityStock.getStatusText()
                                    + " " + cityStock.getStockPosition()
                                    + " " + cityStock.getStockPositionTips(),
                            context.getResources().getColor(R.color.es_red1),
                            0, cityStock.getStatusText().length() + 1));
                }

                deliverText.setText(cityStock.getProvinceName() + " " + cityStock.getCityName() + " " + cityStock.getCountyName());
            }
        }

    }

    /**
     * With an existing address view, only the picker is opened. Otherwise the row is rebuilt from
     * city stock, with a clickable address line and a status line.
     */
    private void selectCityDialog(final LinearLayout deliverLayout, TextView addressTextView) {
        if (addressTextView != null) {
            requestSelectCityDialog(addressTextView);
            return;
        }
        TextView deliverText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_product_detail_deliver_text_no_margin, deliverLayout, false);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.more);
        int size = UITools.dip2px(context, 14);
        drawable.setBounds(0, 0, size, size);
        deliverText.setCompoundDrawables(null, null, drawable, null);
        deliverText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.es_pitch6));
        Logs.Debug("data=======" + mBaseInfo.getPname() + mBaseInfo.getZname() + mBaseInfo.getDname());
        deliverText.setGravity(Gravity.LEFT);
        DetailNoCacheEntity.CityStockBean cityStock = noCacheEntity.getCityStock();
        deliverText.setText(cityStock.getProvinceName() + " " + cityStock.getCityName() + " " + cityStock.getCountyName());
        deliverLayout.removeAllViews();
        deliverLayout.addView(deliverText);
        deliverText.setOnClickListener(v -> {
            requestSelectCityDialog((TextView) v);
        });

        TextView status = (TextView) getActivity()
                .getLayoutInflater()
                .inflate(R.layout.item_product_detail_deliver_text, deliverLayout, false);
        status.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font10));
        status.setTextColor(context.getResources().getColor(R.color.es_r));
        // The full-width space separates the status from the position text, so only the part after
        // it gets the secondary colour.
        String str = cityStock.getStatusText() + "　" + Html.fromHtml(cityStock.getStockPosition()
                + " " + cityStock.getStockPositionTips());
        status.setText(MyUtil.changeTextColor(str, context.getResources().getColor(R.color.es_sb1), str.indexOf("　") + 1, str.length()));
        status.setGravity(Gravity.START);
        int padding = UITools.getXmlDef(getContext(), R.dimen.es_pitch4);
        status.setPadding(padding, padding, padding, 0);
        deliverLayout.addView(status);
    }

    private void showSelectCityDialog(final TextView address) {
        // Expects the province list to be loaded already. Callers check it for null first through
        // requestSelectCityDialog.
        if (mProvince.size() == 0) {
            CustomMsgDialog.showToastDilaog(getContext(), "获取地区信息失败");
            return;
        }
        SelectCityView selectCityView = new SelectCityView(context, mProvince, null, cityId, false, false);
        selectCityView.setSucessListener(new SelectCityView.EventListener() {
            @Override
            public void selectSuccess(String s, String code) {
                mDialog.dismiss();
                if (address != null) {
                    address.setText(s.replaceAll(":", " "));
                }
                // Picking a region drops the saved-address selection, switching the display to
                // city stock.
                selectedAddrIndex = -1;
                // Takes the third colon-separated field of the code as the city id. A code with
                // fewer than three parts throws.
                cityId = Integer.parseInt(code.split(":")[2]);
                mAddressId = "";
                // Flagged as a city change, unlike the refresh after the countdown ends.
                requestDetail(true);
                isStockByAddr = false;
            }

            @Override
            public void closeCick() {
                mDialog.dismiss();
            }
        });

        createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, selectCityView, "user_city");
        showMDDialog(true);
    }

    public void closeChoseDialog() {
        // Dismisses only a dialog that is currently showing, through the safe handler.
        if (mDialog != null && mDialog.isShowing()) {
            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
        }
    }

    private void requestSelectCityDialog(TextView address) {
        // The province list is loaded lazily. While it is null, a wait dialog is shown and the
        // presenter fetches the area list for this address view. Otherwise the picker opens
        // straight away.
        if (mProvince == null) {
            showWaitDialog();
            mPresenter.getShopAreaList(address);
        } else {
            showSelectCityDialog(address);
        }
    }


}
