/*
 * Shows a comment's attached media as a grid of square thumbnails, four across the screen. The
 * constructor and refreshData each copy every FilesBean image URL into mImgs, whose size sets the
 * item count, while binding reads mFailsBeans at the same position, so both lists must stay the
 * same length. Type 2 entries also get a play icon and a duration badge. Tapping any thumbnail
 * opens SearchPictureActivity with the whole comment list and the tapped position.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.view.SearchPictureActivity;
import com.ch999.product.R;
import com.gcssloop.widget.RCImageView;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentBuyerPhotoAdapter extends RecyclerView.Adapter<CommentBuyerPhotoAdapter.ItemHolder>{
    /**
     * Passed unchanged to the picture viewer on click; it is not used to bind thumbnails.
     */
    List<CommentDataListBean> listBeans;
    private Context mContext;
    /**
     * Mirrors the image URLs of mFailsBeans; only its size is read, by getItemCount.
     */
    private List<String> mImgs;
    private List<FilesBean> mFailsBeans;
    public CommentBuyerPhotoAdapter(Context context,List<FilesBean> imgs,List<CommentDataListBean> listBeans){
        this.mContext = context;
        this.listBeans = listBeans;
        this.mFailsBeans = imgs;
        mImgs = new ArrayList<>();
        for (FilesBean fails:imgs) {
            mImgs.add(fails.getImage());
        }
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_buyer_imageview, null));
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        // Splits the screen width, minus 20dp of outer padding and three 4dp gaps, into four equal
        // sides. At 1080px wide and a density of 3 this is (1080 - 60 - 36) / 4 = 246px. The sum
        // is integer arithmetic, so any remainder is dropped before the float is made.
        float widthImg = (mContext.getResources().getDisplayMetrics().widthPixels - UITools.dip2px(mContext, 20)
                - UITools.dip2px(mContext, 4) * 3) / 4;

        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams((int) widthImg, (int) widthImg);
        imgLP.rightMargin = UITools.dip2px(mContext, 4);
        itemHolder.imageView.setLayoutParams(imgLP);
        // CENTER_CROP fills the square and trims the longer side of non-square images.
        itemHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // An empty image URL falls back to the bundled default logo.
        if (Tools.isEmpty(mFailsBeans.get(position).getImage())) {
            AsynImageUtil.display(R.mipmap.default_log, itemHolder.imageView);
        } else {
            AsynImageUtil.display(mFailsBeans.get(position).getImage(), itemHolder.imageView);
        }
        // Label rules: above one second shows the floored value, so 3.7 becomes "3.0秒" because
        // Math.floor returns a double; between zero and one sets one decimal, so 0.46 becomes
        // "0.5秒"; exactly one, or zero and below, hides it.
        if(mFailsBeans.get(position).getType() == 2){
            if(mFailsBeans.get(position).getDuration() > 1f){
                itemHolder.mTimeText.setText(Math.floor(mFailsBeans.get(position).getDuration()) + "秒");
                itemHolder.mTimeText.setVisibility(View.VISIBLE);
            }else if(mFailsBeans.get(position).getDuration() > 0f && mFailsBeans.get(position).getDuration() < 1f){
                itemHolder.mTimeText.setText(String.format("%.1f", mFailsBeans.get(position).getDuration()) + "秒");
            }else{
                itemHolder.mTimeText.setVisibility(View.GONE);
            }
            itemHolder.playImag.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(UITools.dip2px(mContext,8));
            // The colour string is ARGB, so the badge is black at about half opacity behind 8dp
            // rounded corners.
            drawable.setColor(Color.parseColor("#80000000"));
            itemHolder. mTimeText.setBackgroundDrawable(drawable);
        }else{
            // Both views are reset here because a recycled holder may still show them from an
            // earlier type 2 item.
            itemHolder.playImag.setVisibility(View.GONE);
            itemHolder.mTimeText.setVisibility(View.GONE);
        }
        //点击图片查看放大图片
        itemHolder.itemView.setOnClickListener(view -> {
            // position is captured at bind time and indexes listBeans, the comment list, not the
            // file list; the cast needs the list's runtime class to be Serializable or it throws
            // ClassCastException.
            Intent intent = new Intent(mContext, SearchPictureActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_COMMENT_LIST", (Serializable) listBeans);
            bundle.putInt("COMMENT_POSITION",position);
            intent.putExtra("bundle", bundle);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mImgs == null?0:mImgs.size();
    }
    // 更新数据
    public void refreshData(List<FilesBean> data){
       mFailsBeans = data;
        mImgs = new ArrayList<>();
        for (FilesBean fails:data) {
            mImgs.add(fails.getImage());
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        RCImageView imageView;
        ImageView playImag;
        TextView mTimeText;
        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            playImag = itemView.findViewById(R.id.iv_play);
            mTimeText = itemView.findViewById(R.id.tv_play_time);
        }
    }
}
