/*
 * Binds comment records into list rows that show the author, text, avatar, date, star icons, up to
 * nine picture thumbnails, and like and reply counters. A row counts as liked if the record's own
 * flag is set or if a local SharedPreferences entry keyed by the comment id is true. A like tap
 * first passes a login check, then raises the count and switches the icon at once, stores the
 * local record and sends the request; on error every one of those changes is undone. The reply
 * button opens the comment detail screen, and a thumbnail tap opens the gallery at that picture.
 * refreshData swaps in a new list and redraws every row.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Model.ProductDetailCommentModel;
import com.ch999.product.R;
import com.ch999.product.View.activity.CommentDetailActivity;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public class ProductCommentAdapter extends RecyclerView.Adapter<ProductCommentAdapter.ViewHolder> {
    /**
     * The constructor and refreshData store the given list reference without copying it, so
     * getItemCount and every bind read whatever that list holds at the time.
     */
    private List<CommentDataListBean> mListBeans = new ArrayList<>();
    private Context mContext;
    /**
     * Local like record: each key is a comment id and the value becomes true once this device
     * likes it. Mode 0 is Context.MODE_PRIVATE.
     */
    private SharedPreferences praiseSP;

    public ProductCommentAdapter(Context mContext, List<CommentDataListBean> lists) {
        this.mContext = mContext;
        mListBeans = lists;
        praiseSP = mContext.getSharedPreferences("user_praise_record", 0);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_comment, null, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row click listener is attached only while binding, so a listener set after rows are
        // bound reaches only rows bound later.
        if (mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
        }

        // The "my evaluation" tag is shown only when a user is logged in and the comment's numeric
        // user id, turned into a string, equals the stored id (123 matches "123"). Every other
        // case hides it, so a recycled row never keeps a stale tag.
        if (!Tools.isEmpty(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
            if (String.valueOf(mListBeans.get(position).getUserId()).equals(BaseInfo.getInstance(mContext).getInfo().getUserId())) {
                holder.mTagMyEvaluate.setVisibility(View.VISIBLE);
            } else {
                holder.mTagMyEvaluate.setVisibility(View.GONE);
            }
        } else {
            holder.mTagMyEvaluate.setVisibility(View.GONE);
        }
        //名字
        holder.name.setText(mListBeans.get(position).getUserName());
        //内容
        holder.content.setText(mListBeans.get(position).getContent());
        //头像
        AsynImageUtil.display(mListBeans.get(position).getAvatar(), holder.avatar);
        //时间
        if (TextUtils.isEmpty(mListBeans.get(position).getCommentTime())) {
            holder.date.setText(mListBeans.get(position).getTime());
        } else {
            holder.date.setText(mListBeans.get(position).getCommentTime());
        }
        //点赞
        holder.praise.setText(mListBeans.get(position).getPraiseCount() > 0 ? String.valueOf(mListBeans.get(position).getPraiseCount()) : "点赞");
        holder.praise.setTag(mListBeans.get(position));
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like action runs only when checkLogin emits true. position is the value
                // captured at bind time, so the handler acts on the record that was bound to this
                // row.
                BaseInfo.getInstance(mContext).checkLogin()
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    onPraiseClick(mListBeans.get(position), holder.praise);
                                }
                            }
                        });

            }
        });

        // The like state is applied on every bind, so a recycled row does not keep the icon or
        // colour of the record it showed before.
        setPraise(isPraise(mListBeans.get(position)), holder.praise);

        //评论
        if (mListBeans.get(position).getReplyCount() > 0) {
            holder.comment.setText("" + mListBeans.get(position).getReplyCount());
        } else {
            holder.comment.setText("评论");
        }
        holder.comment.setTag(mListBeans.get(position));
        holder.comment.setText(mListBeans.get(position).getReplyCount() > 0 ? mListBeans.get(position).getReplyCount() + "" : "评论");
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseInfo.getInstance(mContext).checkLogin()
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent intent = new Intent(mContext, CommentDetailActivity.class);
                                    intent.putExtra("id", mListBeans.get(position).getId());
                                    intent.putExtra("ppid", "");
                                    mContext.startActivity(intent);
                                }
                            }
                        });

            }
        });
        setCommentDrawable(holder.comment);
        //星级
        int star = mListBeans.get(position).getStars();
        // Exactly five children of rating are assumed. Index i is shown while i < star, so a star
        // value of 3 shows three icons, and 0 shows none.
        for (int i = 0; i < 5; i++) {
            holder.rating.getChildAt(i).setVisibility(i < star ? View.VISIBLE : View.INVISIBLE);
        }
        //图片列表
        if (mListBeans.get(position).getPictures().size() != 0) {
            holder.horizontalScrollView.setVisibility(View.VISIBLE);
            holder.imageList.removeAllViews();
            holder.imageList.setTag(mListBeans.get(position).getPictures());
            // Width left for thumbnails is 281dp minus 20dp minus two 4dp gaps, which is 253dp,
            // and each thumbnail is a square a third of that. At density 2.0 this gives 562 − 40 −
            // 16 = 506 px, so each image is 168 px.
            int max = UITools.dip2px(mContext, 281) - UITools.dip2px(mContext, 20) - UITools.dip2px(mContext, 4) * 2;
            int image = (int) max / 3;
            // At most nine thumbnails are added; a record with 12 pictures shows 9.
            int max_image = mListBeans.get(position).getPictures().size() < 9 ? mListBeans.get(position).getPictures().size() : 9;
            // One LayoutParams instance, with a 4dp right margin, is shared by every thumbnail in
            // the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image, image);
            lp.rightMargin = UITools.dip2px(mContext, 4);
            for (int i = 0; i < max_image; i++) {
                String ImageUrl = mListBeans.get(position).getPictures().get(i);
                ImageView image_item = new ImageView(mContext);
                image_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AsynImageUtil.display(ImageUrl, image_item);
                holder.imageList.addView(image_item, lp);
                // The loop index is copied into a local because the lambda can only capture an
                // effectively final value.
                int index = i;
                image_item.setOnClickListener(v -> {
                    // The gallery gets the whole picture list, not only the nine shown, and opens
                    // at the tapped index. The cast needs the list to be an ArrayList at runtime.
                    ImageGalleryActivity.startActivity(mContext, (ArrayList<String>) mListBeans.get(position).getPictures(), 0, index, "");
                });
            }
        } else {
            holder.horizontalScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The server flag and the local record are both checked, so a comment liked on either side
     * gets only the toast. Otherwise the change is applied before the request. For example, a
     * count of 4 becomes 5 and the icon turns red. If the request fails, the record is reset to
     * false, the count goes back to 4, the icon reverts, and the error message is shown. onSucc is
     * empty because the UI already shows the new state.
     */
    private void onPraiseClick(final CommentDataListBean item, final TextView praise) {
        boolean isPraise = praiseSP.getBoolean(item.getId(), false) || item.isIsPrise();
        if (isPraise) {
            CustomMsgDialog.showToastDilaog(mContext, "您已经点过赞了哦~");
        } else {
            // commit() writes synchronously, so the record is on disk before the request starts.
            praiseSP.edit().putBoolean(item.getId(), true).commit();
            item.setPraiseCount(item.getPraiseCount() + 1);
            setPraise(true, praise);
            praise.setText(String.valueOf(item.getPraiseCount()));
            ProductDetailCommentModel commentModel = new ProductDetailCommentModel(mContext);
            commentModel.requestPraise(String.valueOf(item.getId()), new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    praiseSP.edit().putBoolean(item.getId(), false).commit();
                    item.setPraiseCount(item.getPraiseCount() - 1);
                    setPraise(false, praise);
                    praise.setText(String.valueOf(item.getPraiseCount()));
                    CustomMsgDialog.showToastDilaog(mContext, e.getLocalizedMessage());
                }

                @Override
                public void onSucc(Object data, String errorMsg, String ext, int id) {

                }
            });
        }
    }

    /**
     * The record's own flag takes priority, and the local entry is consulted only when that flag
     * is false. An id with no stored entry counts as not liked.
     */
    private boolean isPraise(CommentDataListBean item) {
        if (item.isIsPrise()) {
            return true;
        } else {
            return praiseSP.getBoolean(item.getId(), false);
        }
    }


    /**
     * setCompoundDrawables draws with the drawable's current bounds, so the 16dp square bounds
     * must be set first or the icon would not size correctly. The icon and the text colour both
     * switch together between the liked and not-liked resources.
     */
    private void setPraise(boolean isPraise, TextView tv) {
        int drawId = isPraise ? R.mipmap.ic_like : R.mipmap.ic_not_like;
        Drawable drawable = mContext.getResources().getDrawable(drawId);
        drawable.setBounds(0, 0, UITools.dip2px(mContext, 16), UITools.dip2px(mContext, 16));
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setTextColor(mContext.getResources().getColor(isPraise ? R.color.es_red1 : R.color.es_gr));
    }

    /**
     * Bounds are set for the same reason as in setPraise, because setCompoundDrawables does not
     * size the drawable itself.
     */
    private void setCommentDrawable(TextView commentTv) {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_comment);
        drawable.setBounds(0, 0, UITools.dip2px(mContext, 16), UITools.dip2px(mContext, 16));
        commentTv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getItemCount() {
        return mListBeans.size();
    }

    /**
     * Holds the views looked up once per inflated row. The picture strip starts hidden, and
     * onBindViewHolder shows it only for records that have pictures.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView name;
        private TextView date;
        private TextView content;
        private TextView comment;
        private TextView praise;
        private LinearLayout rating;
        private LinearLayout imageList;
        private HorizontalScrollView horizontalScrollView;
        private ImageView mTagMyEvaluate;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            rating = view.findViewById(R.id.rating);
            date = view.findViewById(R.id.date);
            content = view.findViewById(R.id.content);
            praise = view.findViewById(R.id.praise);
            comment = view.findViewById(R.id.comment);
            imageList = view.findViewById(R.id.content_list);
            horizontalScrollView = view.findViewById(R.id.hsv);
            mTagMyEvaluate = view.findViewById(R.id.img_my_evaluate);
            horizontalScrollView.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the list reference and redraws every row. There is no item-level diffing.
     */
    public void refreshData(List<CommentDataListBean> listBeans) {
        mListBeans = listBeans;
        notifyDataSetChanged();
    }

    /**
     * Optional row-click callback. When it is null, rows get no click listener at bind time.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }
    public interface OnItemClickListener{
        void onClick(int position);
    }
}
