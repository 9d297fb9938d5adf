/*
 * Shows a list of appointment entries in a RecyclerView, one row per MyAppointmentEntity, with the
 * booking time, an arrival status, an image, a name and a description. onBindViewHolder reads the
 * entity at the row's position and sets the status text, its colour and whether the two purchase
 * buttons show from isHaveStock. Clicks on the row and on its delete, join-cart and buy buttons go
 * to one ClickListener with the row position. That listener has to be set before rows are bound,
 * or those rows get no click handlers. refreshData swaps in a whole new list and redraws every
 * row.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.MyAppointmentEntity;
import com.ch999.product.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class MyAppointmentAdapter extends RecyclerView.Adapter<MyAppointmentAdapter.AppointmentItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private List<MyAppointmentEntity> mAppointmentList;
    /**
     * Stays null until setOnClickListener is called. While it is null, onBindViewHolder attaches
     * no click handlers.
     */
    private ClickListener mOnClickListener;
    public MyAppointmentAdapter(Context context, List<MyAppointmentEntity> appointmentEntityList){
        this.mContext = context;
        this.mAppointmentList = appointmentEntityList;
    }

    @Override
    public AppointmentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppointmentItemViewHolder viewHolder = new AppointmentItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_appointment_layout, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AppointmentItemViewHolder holder, final int position) {
        holder.mSubscribeTimeTxt.setText(mAppointmentList.get(position).getBookTime());
        // Both branches set the colour, the text and both button visibilities. A recycled holder
        // still shows the state of the row it held before, so every field has to be set again.
        if (mAppointmentList.get(position).isHaveStock()){
            holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.dark));
            holder.mStatusTxt.setText("商品已到货");
            holder.mJoinCart.setVisibility(View.VISIBLE);
            holder.mGoBuy.setVisibility(View.VISIBLE);
        }else{
            holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.es_red1));
            holder.mStatusTxt.setText("商品未到货");
            holder.mJoinCart.setVisibility(View.GONE);
            holder.mGoBuy.setVisibility(View.GONE);
        }
        AsynImageUtil.display(mAppointmentList.get(position).getImg(), holder.mProductIcon);
        holder.mProductNameTxt.setText(mAppointmentList.get(position).getName());
        holder.mProductMessageTxt.setText(mAppointmentList.get(position).getDescription());
        if (mOnClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The row is disabled, then enabled again by postDelayed after 500 ms. A second
                // tap inside that window is ignored, so a quick double tap calls itemViewClick
                // only once.
                v.setEnabled(false);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 500);
                mOnClickListener.itemViewClick(position);
            });
            // Each callback gets the position captured when the row was bound. The host maps that
            // position back to its own data.
            holder.mDelete.setOnClickListener(v -> mOnClickListener.deleteItem(position));
            holder.mJoinCart.setOnClickListener(v -> mOnClickListener.joinCart(position));
            holder.mGoBuy.setOnClickListener(v -> mOnClickListener.goBuy(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows instead of a NullPointerException, and an empty list also gives
        // 0.
        if (mAppointmentList != null && mAppointmentList.size() > 0) {
            return mAppointmentList.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * with no diffing.
     */
    public void refreshData(List<MyAppointmentEntity> newData){
        this.mAppointmentList = newData;
        notifyDataSetChanged();
    }

    public void setOnClickListener(ClickListener clickListener){
        mOnClickListener = clickListener;
    }

    /**
     * Looks up each child view once per inflated row, so binding needs no findViewById calls.
     */
    class AppointmentItemViewHolder extends RecyclerView.ViewHolder{
        TextView mSubscribeTimeTxt;
        TextView mStatusTxt;
        ImageView mProductIcon;
        TextView mProductNameTxt;
        TextView mProductMessageTxt;
        LinearLayout mButtonLayout;
        TextView mDelete;
        TextView mJoinCart;
        TextView mGoBuy;
        public AppointmentItemViewHolder(View itemView) {
            super(itemView);
            mSubscribeTimeTxt = itemView.findViewById(R.id.tv_subscribe_time);
            mStatusTxt = itemView.findViewById(R.id.tv_product_status);
            mProductIcon = itemView.findViewById(R.id.iv_product);
            mProductNameTxt = itemView.findViewById(R.id.tv_product_name);
            mProductMessageTxt = itemView.findViewById(R.id.tv_product_message);
            mButtonLayout = itemView.findViewById(R.id.ll_handle_button);
            mDelete = itemView.findViewById(R.id.tv_delete_booking);
            mJoinCart = itemView.findViewById(R.id.tv_join_cart);
            mGoBuy = itemView.findViewById(R.id.tv_go_buy);
        }
    }
    /**
     * The host implements this and passes it to setOnClickListener. Each method receives the
     * adapter position of the tapped row.
     */
    public interface ClickListener{
        void itemViewClick(int position);
        void deleteItem(int position);
        void joinCart(int position);
        void goBuy(int position);
    }
}
