/*
 * Lists discount codes. Each row shows the code, its range, its condition, its amount, its
 * validity period and a type label. The adapter is itself the click listener of every row.
 * onBindViewHolder stores the row position as the view tag, and onClick reads it back and passes
 * it on to the OnRecyclerViewItemClickListener. The list is empty until setCodeList supplies
 * codes, and each later setCodeList redraws every row.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Model.DiscountCodeData;
import com.ch999.cart.R;

import java.util.List;

public class DiscountCodeListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    OnRecyclerViewItemClickListener mClickedListener = null;
    Context mContext;
    List<DiscountCodeData.DataBean.CodesBean> mCodeList;


    public DiscountCodeListAdapter(Context context) {
        mContext = context;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClicked(View view, int position);
    }


    public void setClickedListener(OnRecyclerViewItemClickListener listener) {
        mClickedListener = listener;

    }

    public void setCodeList(List<DiscountCodeData.DataBean.CodesBean> codeList) {
        mCodeList = codeList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return mCodeList == null ? 0 : mCodeList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.discount_code_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscountCodeData.DataBean.CodesBean codesBean = mCodeList.get(position);
        ViewHolder vHolder = (ViewHolder) holder;
        vHolder.mCodeNo.setText("优惠码\n" + codesBean.getMa());
        vHolder.mUseRange.setText("使用范围：" + codesBean.getRange());
        vHolder.mUseCondition.setText("使用条件:" + codesBean.getTotalRemark());
        vHolder.mCodePrice.setText(codesBean.getTotal());
        vHolder.mCodeUseTime.setText(codesBean.getStartTime() + "~" + codesBean.getEndTime());
        // Both branches set the background, so a recycled row never keeps the shade of another
        // code: es_gr when checked, es_w otherwise.
        if (codesBean.isChecked()) {
            vHolder.mItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.es_gr));
        } else {
            vHolder.mItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.es_w));
        }
        // This icon choice is only a default. A code that fails isIspass replaces it with the hui
        // icon below.
        if (codesBean.isLimit2()) {
            vHolder.mPicType.setImageResource(R.mipmap.lan);
        } else {
            vHolder.mPicType.setImageResource(R.mipmap.hong);
        }
        if (!codesBean.isIspass()) {
            // The passing branch hides this mark, so a recycled row does not keep it visible.
            vHolder.mCodeStatus.setVisibility(View.VISIBLE);
            vHolder.mPicType.setImageResource(R.mipmap.hui);
            vHolder.mResult.setText(codesBean.getResult());
        } else {
            vHolder.mCodeStatus.setVisibility(View.GONE);
            // getLimit1 must be a numeric string, or parseInt throws NumberFormatException. For a
            // value outside 1 to 4, mResult keeps whatever text it already held.
            switch (Integer.parseInt(codesBean.getLimit1())) {
                case 1:
                    vHolder.mResult.setText("大件优惠码");
                    break;
                case 2:
                    vHolder.mResult.setText("小件优惠码");
                    break;
                case 3:
                    vHolder.mResult.setText("无限制优惠码");
                    break;
                case 4:
                    vHolder.mResult.setText("大小件优惠码");
                    break;
                default:
                    break;

            }
        }

        // The tag carries the position from bind time, and onClick casts it back to Integer.
        holder.itemView.setTag(position);

        vHolder.itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (mClickedListener != null) {
            // Each row of this adapter has an Integer tag, so the cast holds for every view that
            // reaches here.
            mClickedListener.onItemClicked(v, (Integer) v.getTag());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mPicType, mCodeStatus;
        RelativeLayout mItemContainer;
        TextView mCodeNo, mUseRange, mUseCondition, mCodePrice, mCodeUseTime, mResult;


        public ViewHolder(View itemView) {
            super(itemView);
            mItemContainer = (RelativeLayout) itemView.findViewById(R.id.cartAddress_lyt_address_shell);
            mPicType = (ImageView) itemView.findViewById(R.id.pic_type);
            mCodeStatus = (ImageView) itemView.findViewById(R.id.img_stats);
            mCodeNo = (TextView) itemView.findViewById(R.id.item_select_code);
            mUseRange = (TextView) itemView.findViewById(R.id.item_select_code_Range);
            mUseCondition = (TextView) itemView.findViewById(R.id.item_select_code_Condition);
            mCodePrice = (TextView) itemView.findViewById(R.id.code_price);
            mCodeUseTime = (TextView) itemView.findViewById(R.id.item_select_code_Time);
            mResult = (TextView) itemView.findViewById(R.id.result);
        }
    }


}
