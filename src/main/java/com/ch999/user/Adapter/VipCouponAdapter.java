/*
 * Lists redeemable coupons vertically, showing each coupon's price, its condition text and the
 * points it costs. When the adapter is attached it installs its own LinearLayoutManager and
 * DefaultItemAnimator, so the host only needs to set it on a RecyclerView. Data arrives through
 * setCouponBeanList, which redraws every row. Tapping a coupon's right-hand panel passes that
 * coupon to the CouponCallBack, if one has been set.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.user.Model.VipClubBean;
import com.ch999.user.R;

import java.util.List;

public class VipCouponAdapter extends RecyclerView.Adapter<VipCouponAdapter.ViewHolder> {

    private Context mContext;
    private List<VipClubBean.CouponBean> mCouponBeanList;
    /**
     * The callback is optional, and taps are ignored while it is null.
     */
    private CouponCallBack callBack;

    public VipCouponAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This replaces any layout manager the host set before attaching the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setCallBack(CouponCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The list is kept by reference, and a null list shows no rows.
     */
    public void setCouponBeanList(List<VipClubBean.CouponBean> couponBeanList) {
        mCouponBeanList = couponBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipClubBean.CouponBean couponBean = mCouponBeanList.get(position);
        holder.tvCouponMoney.setText(couponBean.getPrice());
        // Each occurrence of the order-amount prefix gets a newline after it, so the threshold
        // that follows wraps onto its own line.
        String description = couponBean.getDescription().replace("订单金额满", "订单金额满\n");
        holder.tvCouponCondition.setText(description);
        // The point count is an int. It is turned into a string so that setText takes the text
        // overload rather than the resource-id overload.
        holder.tvCouponExchangePoint.setText(Integer.toString(couponBean.getNeedPoint()));
        // Only the right-hand panel has a click listener in this bind.
        holder.flCouponRight.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.callBackCoupon(couponBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCouponBeanList != null ? mCouponBeanList.size() : 0;
    }

    /**
     * Holds the coupon row's panels and text views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flCouponLeft, flCouponRight;
        TextView tvCouponSigned, tvCouponMoney, tvCouponCondition, tvCouponExchangePoint, tvExchangeBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            flCouponLeft = itemView.findViewById(R.id.fl_coupon_left);
            flCouponRight = itemView.findViewById(R.id.fl_coupon_right);
            tvCouponSigned = itemView.findViewById(R.id.tv_coupon_signed);
            tvCouponMoney = itemView.findViewById(R.id.tv_coupon_money);
            tvCouponCondition = itemView.findViewById(R.id.tv_coupon_condition);
            tvCouponExchangePoint = itemView.findViewById(R.id.tv_coupon_exchange_point);
            tvExchangeBtn = itemView.findViewById(R.id.tv_exchange_btn);
        }
    }

    /**
     * The host implements this to handle a tap on one coupon.
     */
    public interface CouponCallBack {
        void callBackCoupon(VipClubBean.CouponBean couponBean);
    }

}
