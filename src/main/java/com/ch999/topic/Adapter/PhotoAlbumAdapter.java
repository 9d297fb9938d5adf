/*
 * Shows comment media thumbnails. A ".webp" suffix is added to each image path, an empty path
 * shows a default logo, and type 2 entries get a play icon and a rounded, semi-transparent
 * duration badge. Tapping any thumbnail opens SearchPictureActivity with the comment list and the
 * tapped position in a bundle. Files and comment beans are held as two separate lists: refreshData
 * replaces both and addData appends to both. Thumbnail sizing comes from setItemLayoutParams,
 * which has to be called before the first bind.
 */
package com.ch999.topic.Adapter;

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
import com.ch999.topic.R;
import com.gcssloop.widget.RCImageView;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ItemHolder> {
    private Context mContext;
    /**
     * Files are copied into this list rather than keeping the caller's list.
     */
    private List<FilesBean> mFileList = new ArrayList<>();
    /**
     * The three-argument constructor stores the caller's list itself, so a later refreshData
     * clears that caller's list too.
     */
    private List<CommentDataListBean> listBeans = new ArrayList<>();
    /**
     * View.setLayoutParams rejects null, so this must be set through setItemLayoutParams before
     * any row is bound.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    public PhotoAlbumAdapter(Context context) {
        this.mContext = context;
    }

    public PhotoAlbumAdapter(Context context, List<FilesBean> imageList, List<CommentDataListBean> listBeans) {
        this.mContext = context;
        this.listBeans = listBeans;
        // A null or empty imageList leaves the file list empty, and the adapter shows no items.
        if (imageList != null && imageList.size() > 0) {
            this.mFileList.addAll(imageList);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_buyer_imageview, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.imageView.setLayoutParams(mLayoutParams);

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (Tools.isEmpty(mFileList.get(position).getImage())) {
            AsynImageUtil.display(R.mipmap.default_log, holder.imageView);
        } else {
            // The suffix is added to every non-empty path; an image path "a/b" is requested as
            // "a/b.webp".
            AsynImageUtil.display(mFileList.get(position).getImage() + ".webp", holder.imageView);

        }

        // Only type 2 gets the play icon and duration badge; any other type hides both, which
        // recycled rows need.
        if (mFileList.get(position).getType() == 2) {
            if (mFileList.get(position).getDuration() > 1.0F) {
                // Durations over one second are floored, but Math.floor returns a double, so 12.7
                // is shown as "12.0" followed by the unit text.
                holder.mTimeText.setText(Math.floor(mFileList.get(position).getDuration()) + "秒");
                holder.mTimeText.setVisibility(View.VISIBLE);
            } else if (mFileList.get(position).getDuration() > 0.0F && mFileList.get(position).getDuration() < 1.0F) {
                holder.mTimeText.setText(String.format("%.1f", mFileList.get(position).getDuration()) + "秒");
                holder.mTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.mTimeText.setVisibility(View.GONE);
            }
            holder.playImag.setVisibility(View.VISIBLE);

            // A new drawable is built on each bind, with an 8dp corner radius and ARGB #80000000,
            // which is black at 128 out of 255 alpha.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(UITools.dip2px(mContext, 8));
            drawable.setColor(Color.parseColor("#80000000"));
            holder.mTimeText.setBackgroundDrawable(drawable);


        } else {
            holder.playImag.setVisibility(View.GONE);
            holder.mTimeText.setVisibility(View.GONE);

        }

        // The bound position is sent as COMMENT_POSITION together with the whole listBeans list,
        // so the picture screen gets all the comments and the starting index.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SearchPictureActivity.class);
            Bundle bundle = new Bundle();
            // The cast needs listBeans' runtime class to be Serializable; that holds for the
            // ArrayList the adapter creates by default.
            bundle.putSerializable("IMAGE_COMMENT_LIST", (Serializable) listBeans);
            bundle.putInt("COMMENT_POSITION", position);
            intent.putExtra("bundle", bundle);
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // mFileList is never reassigned after it is created, so in practice the size alone decides
        // the count.
        return mFileList == null ? 0 : mFileList.size();
    }

    public void refreshData(List<FilesBean> imageList, List<CommentDataListBean> listBeans) {
        this.mFileList.clear();
        // Copied first, since clearing the stored list also empties it when the same list is passed back in.
        List<CommentDataListBean> newBeans = new ArrayList<>(listBeans);
        this.listBeans.clear();
        addData(imageList, newBeans);
    }

    public void addData(List<FilesBean> imageList, List<CommentDataListBean> listBeans) {
        // Both lists are appended before a single notifyDataSetChanged. A null argument makes
        // addAll throw.
        this.mFileList.addAll(imageList);
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    public void setItemLayoutParams(RelativeLayout.LayoutParams params) {
        // Every row is given this same params object, so all thumbnails share one size.
        this.mLayoutParams = params;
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
