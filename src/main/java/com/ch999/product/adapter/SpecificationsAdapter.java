/*
 * Binds a list of parameter entries, each shown as an icon loaded from its image path plus a key
 * text and a value text. The list comes from the constructor and can be swapped with refreshData,
 * which redraws every row. An optional listener receives the position of a clicked row.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SpecificationsAdapter extends  RecyclerView.Adapter<SpecificationsAdapter.ViewHolder> {
    Context mContext;
    private   List<DetailStaticEntity.ParamsBean>mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    interface onClickListener{

    }

    public interface OnItemClickListener {
        void onClick(int position);

    }
    /**
     * The given list is kept by reference, and getItemCount reads its size, so it must not be
     * null.
     */
    public SpecificationsAdapter(Context context, List<DetailStaticEntity.ParamsBean>mDatas) {
        this.mContext=context;
        this.mDataList=mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_specification_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // A click handler is attached only if a listener was set before this bind. Rows bound
        // before setOnItemClickListener stay without one until they are rebound.
        if (mOnItemClickListener!=null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time; refreshData rebinds every row, so
                    // it stays current after a data swap.
                    mOnItemClickListener.onClick(i);
                }
            });
        }
         AsynImageUtil.display(  mDataList.get(i).getImgPath(),viewHolder.mImg);
         viewHolder.mContentTxt.setText(mDataList.get(i).getKey());
         viewHolder.mDetailTxt.setText(mDataList.get(i).getValue());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

   public void  refreshData(List<DetailStaticEntity.ParamsBean>mDatas){
         this.mDataList=mDatas;
         notifyDataSetChanged();
   }

    class ViewHolder  extends RecyclerView.ViewHolder{
         ImageView mImg;
         TextView mContentTxt;
         TextView mDetailTxt;
        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mContentTxt = itemView.findViewById(R.id.tv_content);
            mDetailTxt = itemView.findViewById(R.id.tv_detail);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
