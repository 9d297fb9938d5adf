/*
 * Binds a list of orders to RecyclerView rows: each row shows the order number, its status as an
 * image or coloured text, the product count, the payment amount, a nested product list that can be
 * expanded, the shop, and the order's action buttons. Row taps, product taps and action-button
 * taps all go to the single OnItemClickListener, with the row position and, for buttons, the index
 * into that order's button list. When an order has three or more buttons, only the last one
 * appears inline and the rest open in a full-screen bubble popup. The adapter also acts as a
 * MyOrderView and shows result and error messages as one-button dialogs.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ArrowDirection;
import com.ch999.View.BubbleLayout;
import com.ch999.commonUI.MyListView;
import com.ch999.commonUI.UITools;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.Model.Interface.MyOrderConnector;
import com.ch999.order.R;
import com.ch999.util.SoftKeyboardHelper;
import com.ch999.util.StatusBarUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the same layout and ViewHolder type, so there is no view-type branching.
 */
public class NewOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyOrderConnector.MyOrderView{

    /**
     * Used for inflation, resources, dialogs and routing, so it must be able to show dialogs.
     */
    private Context mContext;
    /**
     * Backing data. getOrderData() supplies the rows, and changeData and refreshData replace or
     * extend it.
     */
    private NewMyOrderData mOrderData;
    /**
     * Holds the bubble popup while it is open. It is reset to null when that popup is dismissed.
     */
    private PopupWindow mPopupWindow;
    /**
     * May be null. The row, product and inline-button handlers then do nothing, and popup items
     * only dismiss the popup.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Registers with the shared event bus so this instance can receive posted events.
     */
    public NewOrderListAdapter(Context context, NewMyOrderData orderData){
        this.mContext = context;
        this.mOrderData = orderData;
        BusProvider.getInstance().register(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_myorder_evaluate, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each bind rebuilds every listener and every piece of visible state, because recycled holders
     * keep whatever the previous order set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The lambdas below capture this bean and the bind-time position, so a click reports the
        // position the row had when it was last bound.
        NewMyOrderData.OrderDataBean mBean = mOrderData.getOrderData().get(position);
        final int mPosition = position;
        // If no listener is set, no row click handler is attached at all.
        if(mOnItemClickListener != null){
            baseHolder.itemView.setOnClickListener(v -> {
                // The view is disabled for 500 ms so a double tap fires only one callback.
                v.setEnabled(false);
                v.postDelayed(() -> v.setEnabled(true),500);
                mOnItemClickListener.onClick(position,v,"");
            });
        }
        ViewHolder holder = (ViewHolder) baseHolder;
        MyOrderListAdapter mAdapter = new MyOrderListAdapter(mContext, mBean);

        // Uses the server-supplied label prefix when there is one, otherwise the default "订单号: "
        // text. The id is appended either way.
        holder.mOrderId.setText((Tools.isEmpty(mBean.getTextField()) ? "订单号: " : mBean.getTextField()) + mBean.getId());
        // A non-empty status image URL takes priority and hides the text status.
        if(!Tools.isEmpty(mBean.getStatus().getImage())){
            holder.mState.setVisibility(View.GONE);
            AsynImageUtil.display(mBean.getStatus().getImage(), holder.mFinishImg);
            holder.mFinishImg.setVisibility(View.VISIBLE);
        }else {
            holder.mState.setVisibility(View.VISIBLE);
            holder.mFinishImg.setVisibility(View.GONE);
            // The font colour must be a string Color.parseColor accepts, or binding throws.
            holder.mState.setTextColor(Color.parseColor(mBean.getStatus().getFontColor()));
            holder.mState.setText(mBean.getStatus().getText());
        }
        String payText=mBean.getPayText();
        // Swaps the fullwidth yen sign for the regular one before the amount is wrapped in a red
        // font span.
        String payMoney=mBean.getPay().replace("￥","¥");
        holder.mNum.setText(Html.fromHtml("共<font color=\"#000000\">"+mBean.getProductCount()+"</font>件商品"));
        holder.mMoney.setText(Html.fromHtml(payText+" <font color=\"#f21c1c\">"+payMoney+"</font>"));
        // When the pay string contains this digit run, the whole money line is hidden, even though
        // its text was set just above.
        if (mBean.getPay().contains("1234567")){
            holder.mMoney.setVisibility(View.GONE);
        }else {
            holder.mMoney.setVisibility(View.VISIBLE);
        }
        // A new MyOrderListAdapter is attached on each bind, so expansion state from an earlier
        // bind is not carried over.
        if(mBean.getProducts()!= null){
            holder.mProductList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            myListViewClick(holder.mProductList,position);
        }
        // The expand arrow appears only for more than three products. For example, five products
        // show the arrow and three do not.
        if(mBean.getProducts() != null && mBean.getProducts().size() > 3){
            holder.mUnfold.setVisibility(View.VISIBLE);
            holder.mUnfold.setImageResource(R.mipmap.iv_unfold);
        }else{
            holder.mUnfold.setVisibility(View.GONE);
        }
        // The tap area is the surrounding layout, not the arrow itself. It toggles this row's
        // product list through showAll.
        holder.mLLUnfold.setOnClickListener(v -> showAll(holder.mUnfold, mBean, mPosition, mAdapter));
        NewMyOrderData.OrderDataBean.ShopBean shop = mBean.getShop();
        // A named shop shows its name and an arrow, and opens its link only when the link is
        // non-empty.
        if (shop != null && !Tools.isEmpty(shop.getName())){
            holder.mStoreName.setText(shop.getName());
            holder.mIvStoreArrow.setVisibility(View.VISIBLE);
            holder.mLayoutStore.setOnClickListener(v -> {
                if (!Tools.isEmpty(shop.getLink()))
                    new MDRouters.Builder().build(shop.getLink()).create(mContext).go();
            });
        }else {
            holder.mStoreName.setText(mContext.getString(R.string.app_name));
            holder.mIvStoreArrow.setVisibility(View.GONE);
            // Clears any shop handler left by a recycled row.
            holder.mLayoutStore.setOnClickListener(null);
        }
        if(mBean.getButtons() != null && mBean.getButtons().size() > 0){
            holder.mHandleButtons.setVisibility(View.VISIBLE);
        }else {
            holder.mHandleButtons.setVisibility(View.GONE);
        }
        // Runs even when there are no buttons, so that it clears old button views and hides the
        // more button.
        buttonClick(holder.mHandleButtons, mBean, mPosition, holder.mMoreButton);
        holder.mOrderTime.setText(mBean.getSubDate());
        // Each tap builds a new popup positioned against the more button. The arrow icon is
        // rotated to -180° and stays there (fillAfter) until the popup's dismiss listener rotates
        // it back.
        holder.mMoreButton.setOnClickListener(v -> {
            initPopupWindow(holder.mMoreButton, holder.mShowWindow, mBean, position);
            RotateAnimation mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(200);
            mAnimation.setInterpolator(new AccelerateInterpolator());
            holder.mShowWindow.startAnimation(mAnimation);
        });
        // Only the final row shows the bottom divider line.
        if(position == mOrderData.getOrderData().size() - 1){
            holder.vLastLine.setVisibility(View.VISIBLE);
        }else{
            holder.vLastLine.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the position as the id, which is not stable when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 when no data object has been set.
     */
    @Override
    public int getItemCount() {
        if(mOrderData != null && mOrderData.getOrderData().size() > 0){
            return mOrderData.getOrderData().size();
        }else {
            return 0;
        }
    }

    private void showPopMenu(View templateBtn, ImageView iv_show_window, int mPosition, NewMyOrderData.OrderDataBean mBean){
        PopupMenu popupMenu = new PopupMenu(mContext, templateBtn);
        Menu menu = popupMenu.getMenu();
        List<String> data=new ArrayList<>();
        if (mBean.getButtons()!=null&&mBean.getButtons().size()>2) {
            for (int i = 0; i < mBean.getButtons().size() - 1; i++) {
                data.add(mBean.getButtons().get(i).getText());
            }
        }
        for (int i = 0; i < data.size(); i++) {
            menu.add(0, i + 1, i, data.get(i));
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (mOnItemClickListener!=null){
                    templateBtn.setEnabled(false);
                    templateBtn.postDelayed(()->templateBtn.setEnabled(true),500);
                    mOnItemClickListener.onButtonClick(mPosition,id);
                }
                return true;
            }
        });
        popupMenu.setOnDismissListener(menu1 -> {
            RotateAnimation mAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setFillAfter(true);
            mAnimation.setDuration(200);
            mAnimation.setInterpolator(new AccelerateInterpolator());
            iv_show_window.startAnimation(mAnimation);
        });
        popupMenu.show();
    }

    /**
     * Builds a full-screen transparent popup containing a BubbleLayout menu and places the bubble
     * under the more button, or above it when space below is short. It lists every button except
     * the last, which buttonClick already shows inline. Each menu item reports its index into
     * getButtons(), the same index scheme as the inline buttons.
     */
    public void initPopupWindow(LinearLayout bottom, ImageView iv_show_window, NewMyOrderData.OrderDataBean mBean, int mPosition) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_order_more_action, null, false);
        LinearLayout gv_type = (LinearLayout) contentView.findViewById(R.id.gv_type);
        gv_type.setBackgroundColor(mContext.getResources().getColor(R.color.es_gr1));
        // 创建PopupWindow对象
        mPopupWindow = new PopupWindow(contentView);
        // MATCH_PARENT in both directions lets a tap anywhere outside the bubble reach
        // contentView's dismiss handler.
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景透明
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(true);
        // The popup is shown before measurement so the bubble's margins can be set on a window
        // that is already attached.
        mPopupWindow.showAtLocation(bottom, Gravity.START | Gravity.TOP, 0, 0);
        int margin = UITools.dip2px(mContext,16);
        int arrow = UITools.dip2px(mContext,2);
        int line = UITools.dip2px(mContext, 0.5f);
        int height = UITools.dip2px(mContext,30);
        int[] location = new int[2];
        // The more button's screen x becomes the bubble's left margin. After that the location
        // array is reused for the parent's coordinates.
        bottom.getLocationOnScreen(location);
        BubbleLayout bubbleLayout = contentView.findViewById(R.id.bubble_layout);
        LinearLayout.LayoutParams bubbleParams = (LinearLayout.LayoutParams) bubbleLayout.getLayoutParams();
        bubbleParams.leftMargin = location[0];
        // Items and positioning are added only when there are more than two buttons. Otherwise the
        // popup stays empty and gets no dismiss listener.
        if (mBean.getButtons()!=null&&mBean.getButtons().size()>2) {
            int mTotalHeight = 0;
            // The loop stops before the last button. For example, four buttons give menu items for
            // indexes 0, 1 and 2.
            for (int i = 0; i < mBean.getButtons().size() - 1; i++) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setTextColor(mContext.getResources().getColor(R.color.dark));
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.es_gr3));
                textView.setText(mBean.getButtons().get(i).getText());
                textView.setPadding(margin, 0, margin, 0);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                int index = i;
                // A 0.5 dp top margin between items, shown against the es_gr1 container colour,
                // draws the dividers.
                if (i > 0)
                    layoutParams.topMargin = line;
                gv_type.addView(textView, layoutParams);
                // Dismisses first, then reports, so the dismiss listener has already restored the
                // arrow icon.
                textView.setOnClickListener(v -> {
                    mPopupWindow.dismiss();
                    if (mOnItemClickListener!=null)
                        mOnItemClickListener.onButtonClick(mPosition,index);
                });
                mTotalHeight = mTotalHeight + height;
            }
            // The estimated height is items plus dividers. With four buttons it is 3×30 dp plus
            // 4×0.5 dp, i.e. 92 dp in pixels.
            mTotalHeight = mTotalHeight + (mBean.getButtons().size() * line);
            View parent = (View) bottom.getParent();
            parent.getLocationOnScreen(location);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
            int topPosition = location[1] + parent.getHeight();
            // The space below the row is screen height minus the row's bottom edge minus the
            // navigation bar height.
            int bottomToolbarHeight = mContext.getResources().getDisplayMetrics().heightPixels - topPosition - SoftKeyboardHelper.getNavigationBarHeight(mContext);
            bubbleParams.topMargin = topPosition - statusBarHeight;
            // If the menu does not fit below, it is moved above the row (its top = the row's top −
            // menu height + the 2 dp arrow allowance) and the arrow is flipped to point down. Both
            // placements subtract the status bar height.
            if (bottomToolbarHeight < mTotalHeight){
                bubbleParams.topMargin = location[1] - mTotalHeight + arrow - statusBarHeight;
                bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM);
            }

            bubbleLayout.setLayoutParams(bubbleParams);
            // A tap outside the bubble dismisses the popup, but only if it is still showing.
            contentView.setOnClickListener((View v) -> {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            // Clears the field and rotates the arrow icon from -180° back to 0°.
            mPopupWindow.setOnDismissListener(() -> {
                mPopupWindow = null;
                RotateAnimation mAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(200);
                mAnimation.setInterpolator(new AccelerateInterpolator());
                iv_show_window.startAnimation(mAnimation);
            });
        }
    }

    /**
     * Rebuilds the inline action buttons. With fewer than three buttons all of them are shown and
     * the more button is hidden. Otherwise only the last one is shown and the rest go to
     * initPopupWindow.
     */
    private void buttonClick(LinearLayout handleButtons, NewMyOrderData.OrderDataBean mBean, int position, LinearLayout moreButton) {
        // Removes buttons left by a recycled row before adding new ones.
        handleButtons.removeAllViews();
        if(mBean.getButtons() != null && mBean.getButtons().size() > 0){
            int j = 0;
            // Shows the more button only when there are three or more buttons.
            if (mBean.getButtons().size()<3){
                moreButton.setVisibility(View.GONE);
            }else {
                moreButton.setVisibility(View.VISIBLE);
                // For example, with three buttons j is 2, so only button 2 is inline and buttons 0
                // and 1 go to the popup.
                j = mBean.getButtons().size() - 1;
            }
            for (int i = j; i < mBean.getButtons().size(); i++) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UITools.dip2px(mContext,60),UITools.dip2px(mContext,25));
                lp.setMargins(UITools.dip2px(mContext,10),0,0,0);
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                // The text and stroke colours both come from the button's font colour, which must
                // parse with Color.parseColor.
                textView.setTextColor((Color.parseColor(mBean.getButtons().get(i).getFontColor())));
                textView.setTextSize(11);
                GradientDrawable drawable=new GradientDrawable();
                drawable.setCornerRadius(UITools.dip2px(mContext,12));
                drawable.setStroke(UITools.dip2px(mContext, 0.5f), Color.parseColor(mBean.getButtons().get(i).getFontColor()));
                drawable.setColor(mContext.getResources().getColor(R.color.es_w));
                textView.setBackgroundDrawable(drawable);
                textView.setText(mBean.getButtons().get(i).getText());
                int index = i;
                // Reports the button's real index in getButtons() and applies the same 500 ms
                // double-tap guard as row clicks.
                textView.setOnClickListener(v -> {
                    if(mOnItemClickListener != null){
                        v.setEnabled(false);
                        v.postDelayed(() -> v.setEnabled(true), 500);
                        mOnItemClickListener.onButtonClick(position, index);
                    }
                });
                handleButtons.addView(textView);
            }
        }else{
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between three visible products and all of them. The check is whether the adapter
     * currently reports exactly three rows, and the icon is switched to match.
     */
    private void showAll(ImageView mImageView, NewMyOrderData.OrderDataBean mBean, int position, MyOrderListAdapter mAdapter) {
        if(mAdapter.getCount() == 3){
            mAdapter.addItemNum(mBean.getProducts().size());
            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_up));
        }else{
            mAdapter.addItemNum(3);
            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.iv_unfold));
        }
    }

    /**
     * A tap on any product is reported like a tap on the order row, with the order's position and
     * an empty data string.
     */
    private void myListViewClick(MyListView list, int position) {
        list.setOnItemClickListener((parent, view, pos, id) -> {
            if(mOnItemClickListener != null){
                list.setEnabled(false);
                list.postDelayed(() -> list.setEnabled(true),500);
                mOnItemClickListener.onClick(position, view, "");
            }
        });
    }

    /**
     * Replaces the data set and rebinds every row.
     */
    public void changeData(NewMyOrderData orderData){
        this.mOrderData = orderData;
        notifyDataSetChanged();
    }

    @Override
    public void onLoading(String msg, boolean isShowDialog) {

    }

    /**
     * Shows the result object's toString() in a one-button dialog that closes itself when
     * confirmed.
     */
    @Override
    public void onSucc(Object o, Boolean isRefresh) {
        UITools.showMsgAndClick_one(mContext, "温馨提示", o.toString(), "确认", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the failure message in a one-button dialog that closes itself.
     */
    @Override
    public void onFail(String message) {
        UITools.showMsgAndClick_one(mContext, "温馨提示", message, "知道了", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Caches the row's subviews once per inflated view so binding never calls findViewById.
     */
    static class ViewHolder extends  RecyclerView.ViewHolder {

        private TextView mStoreName;
        private ImageView mIvStoreArrow;
        private TextView mState;
        private TextView mOrderId;
        private MyListView mProductList;
        private TextView mNum;
        private TextView mMoney;
        private ImageView mUnfold;
        private LinearLayout mLLUnfold;
        private ImageView mFinishImg;
        private LinearLayout mHandleButtons;
        private LinearLayout mLayoutStore;
        private TextView mOrderTime;
        private LinearLayout mMoreButton;
        private ImageView mShowWindow;
        private View vLastLine;
        public ViewHolder(View view){
            super(view);
            mStoreName = view.findViewById(R.id.tv_store_name);
            mIvStoreArrow = view.findViewById(R.id.ic_store_arrow);
            mState = view.findViewById(R.id.tv_state);
            mOrderId = view.findViewById(R.id.tv_order_id);
            mProductList = view.findViewById(R.id.mlv_evaluate);
            mNum = view.findViewById(R.id.tv_num);
            mMoney = view.findViewById(R.id.tv_money);
            mUnfold = view.findViewById(R.id.iv_unfold);
            mLLUnfold = view.findViewById(R.id.ll_unfold);
            mFinishImg = view.findViewById(R.id.iv_finish);
            mHandleButtons = view.findViewById(R.id.ll_handle_button);
            mLayoutStore = view.findViewById(R.id.layout_store);
            mOrderTime = view.findViewById(R.id.tv_order_time);
            mMoreButton = view.findViewById(R.id.layout_look_more);
            mShowWindow = view.findViewById(R.id.iv_show_window);
            vLastLine = view.findViewById(R.id.v_last_line);
        }
    }

    /**
     * Set this before rows are bound: onBindViewHolder attaches the row click handler only if a
     * listener exists.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * onClick receives the row position and the tapped view. onButtonClick receives the row
     * position and the button's index in that order's getButtons() list.
     */
    public interface OnItemClickListener{
        void onClick(int position, View view, String data);
        void onButtonClick(int position, int id);
    }

    /**
     * Appends to the existing list, for example a loaded next page, and rebinds every row. The
     * data object must already be set.
     */
    public void refreshData(List<NewMyOrderData.OrderDataBean> orderData){
        mOrderData.getOrderData().addAll(orderData);
        notifyDataSetChanged();
    }
}
