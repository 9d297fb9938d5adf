/*
 * Binds one product review into a list row: reviewer, date, star rating, spec text, praise and
 * reply counts, and a grid of attached pictures or videos. fillData must run before any click,
 * because the click handlers read the review from the view tags and from mItemEntity, which
 * fillData sets. Praising is optimistic: the count and icon change at once, a per-review flag is
 * saved in SharedPreferences, and the presenter's network call either rolls everything back on
 * error or posts a bus event on success. Both the praise and reply buttons act only after a login
 * check reports a logged-in user.
 */
package com.ch999.product.Holder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MyGridView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.SearchPictureActivity;
import com.ch999.product.Contract.ProductDetailContract;
import com.ch999.product.Data.ProductDetailCommentDataEntity;
import com.ch999.product.Model.ProductDetailCommentModel;
import com.ch999.product.Presenter.ProductDetailCommentPresenter;
import com.ch999.product.R;
import com.ch999.product.View.activity.CommentDetailActivity;
import com.gcssloop.widget.RCImageView;
import com.joanzapata.android.BaseAdapterHelper;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public class CommentHolder extends RecyclerView.ViewHolder implements ProductDetailContract.CommentContract.ICommentView, View.OnClickListener {
    private CircleImageView avatar;
    private TextView name;
    private LinearLayout rating;
    private TextView date;
    private TextView content;
    private TextView productInfo;
    private TextView praise;
    private TextView comment;
    private MyGridView horizontalScrollView;
    private View line;
    /**
     * Stores one boolean per review id that marks whether this device has praised it; it is read
     * together with the server's own praised flag.
     */
    private SharedPreferences praiseSP;
    public static final String DIAN_ZAN_SP_NAME = "user_praise_record";
    /**
     * Assigned only through setPresenter; onPraiseClick calls it, so a praise tap before it is set
     * would fail.
     */
    private ProductDetailContract.CommentContract.ICommentPresenter presenter;
    private Context context;
    private ImageView mTagMy;
    private TextView mBuyTypeText;
    /**
     * The review bound most recently; the picture grid's click handler reads this field when it is
     * tapped, not when the row is bound.
     */
    private CommentDataListBean mItemEntity;

    public CommentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        praiseSP = context.getSharedPreferences(DIAN_ZAN_SP_NAME, Context.MODE_PRIVATE);

        // The presenter built here is not kept by this constructor; the field above is filled only
        // when setPresenter is called.
        new ProductDetailCommentPresenter(context, this, new ProductDetailCommentModel(context));
        initViews(itemView);
    }

    private void initViews(View itemView) {
        avatar = itemView.findViewById(R.id.avatar);
        name = itemView.findViewById(R.id.name);
        rating = itemView.findViewById(R.id.rating);
        date = itemView.findViewById(R.id.date);
        content = itemView.findViewById(R.id.content);
        productInfo = itemView.findViewById(R.id.product_info);
        praise = itemView.findViewById(R.id.praise);
        comment = itemView.findViewById(R.id.comment);
        horizontalScrollView = itemView.findViewById(R.id.hsv);
        line = itemView.findViewById(R.id.line);
        mTagMy = itemView.findViewById(R.id.img_my_evaluate);
        mBuyTypeText = itemView.findViewById(R.id.tv_buy_type);
    }

    /**
     * Fully rebinds a recycled row, so every view is reset here, including the divider, which is
     * hidden when isLastItem is true.
     */
    public void fillData(CommentDataListBean itemEntity, boolean isLastItem) {
        this.mItemEntity = itemEntity;
        productInfo.setText(getProductInfo(itemEntity));
        mBuyTypeText.setText("购买方式：" + itemEntity.getBuyType());
        name.setText(itemEntity.getUserName());
        content.setText(itemEntity.getContent());
        // Fallback avatar used when the review has no avatar URL.
        String picPath = "https://img2.cdn.example//images/usericon.png";

        if (!Tools.isEmpty(itemEntity.getAvatar())) {
            picPath = itemEntity.getAvatar();
        }

        AsynImageUtil.display(picPath, avatar);
        final String finalPicPath = picPath;
        // Tapping the avatar opens the gallery with a one-item list holding the URL that was
        // displayed, whether it is the fallback or the reviewer's own.
        avatar.setOnClickListener(view -> {
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(finalPicPath);
            ImageGalleryActivity.startActivity(context, imgs, 1, 0, "");
        });

        // Prefers the comment time and falls back to the other time field only when the comment
        // time is null or empty.
        if (TextUtils.isEmpty(itemEntity.getCommentTime())) {
            date.setText(itemEntity.getTime());
        } else {
            date.setText(itemEntity.getCommentTime());
        }
        // Shows the number when at least one praise exists, otherwise the text label; the tag
        // carries the bean into onClick.
        praise.setText(itemEntity.getPraiseCount() > 0 ? String.valueOf(itemEntity.getPraiseCount()) : "点赞");
        praise.setTag(itemEntity);
        praise.setOnClickListener(this);
        setPraise(isPraise(itemEntity));

        comment.setTag(itemEntity);
        // Same rule as praise: the reply count if above zero, else the label.
        comment.setText(itemEntity.getReplyCount() > 0 ? itemEntity.getReplyCount() + "" : "评论");
        comment.setOnClickListener(this);
        setCommentDrawable();

        // convert the star count to a zero-based index of the last red star
        int stars = itemEntity.getStars();
        if (stars >= 1) {
            stars = stars - 1;
        }
        // Walks the five child views of the rating layout, which must hold at least five
        // ImageViews; for 4 stars the index becomes 3, so children 0 to 3 turn red and child 4
        // gray.
        for (int i = 0; i < 5; i++) {
            ImageView imageView = (ImageView) rating.getChildAt(i);
            if (i <= stars) {
                AsynImageUtil.display(R.mipmap.ic_star_red, imageView);
            } else {
                if (i - stars < 1) {
                    AsynImageUtil.display(R.mipmap.ic_star_half, imageView);
                } else {
                    AsynImageUtil.display(R.mipmap.ic_star_gray, imageView);
                }
            }

        }

        // The picture grid is shown only when the files list is non-null and non-empty; a fresh
        // adapter is built on each bind so it matches the current review.
        if (itemEntity.getFiles() != null && itemEntity.getFiles().size() > 0) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            PicAdapter adapter = new PicAdapter(itemEntity.getFiles());
            horizontalScrollView.setAdapter(adapter);

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            int size = wm.getDefaultDisplay().getWidth()
                    - UITools.dip2px(context, 56)
                    - UITools.dip2px(context, 4)
                    * 3;
            if (itemEntity.getFiles().size() < 9) {
                int length = itemEntity.getPictures().size();
            }
            int dimension = size / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    dimension, dimension);
            params.rightMargin = UITools.dip2px(context, 5);

        } else {
            horizontalScrollView.setVisibility(View.GONE);
        }
        line.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns an empty string when there is no product spec, which clears any text left from a
     * recycled row.
     */
    private String getProductInfo(CommentDataListBean bean) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(bean.getProduct())) {
            stringBuffer.append("商品规格：" + bean.getProduct());
        }
        return stringBuffer.toString();
    }

    /**
     * Does nothing if either the local record or the server flag already marks this review as
     * praised, so repeated taps send no duplicate requests.
     */
    private void onPraiseClick(CommentDataListBean itemEntity) {
        boolean isPraised = praiseSP.getBoolean(itemEntity.getId(), false) || itemEntity.isIsPrise();
        if (isPraised) return;
        // The record is saved and the count raised before the request is sent, so the row updates
        // at once; onError below undoes exactly these three changes.
        praiseSP.edit().putBoolean(itemEntity.getId(), true).commit();
        itemEntity.setPraiseCount(itemEntity.getPraiseCount() + 1);
        setPraise(true);
        praise.setText(String.valueOf(itemEntity.getPraiseCount()));
        presenter.doPraise(String.valueOf(itemEntity.getId()), new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                praiseSP.edit().putBoolean(itemEntity.getId(), false).commit();
                itemEntity.setPraiseCount(itemEntity.getPraiseCount() - 1);
                setPraise(false);
                praise.setText(String.valueOf(itemEntity.getPraiseCount()));
                // Shows the exception's message to the user after the rollback.
                CustomMsgDialog.showToastDilaog(CommentHolder.this.context, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object result, String code, String msg, int id) {
                // On success, broadcasts the updated bean on the shared bus so other subscribers
                // can refresh; the action code is passed as it stands.
                BusEvent event=new BusEvent();
                event.setAction(100001);
                event.setObject(itemEntity);
                BusProvider.getInstance().post(event);
            }
        });
    }

    /**
     * A review counts as praised if the server says so or this device has a saved record for its
     * id.
     */
    private boolean isPraise(CommentDataListBean itemEntity) {
        if (itemEntity.isIsPrise())return true;

        return praiseSP.getBoolean(itemEntity.getId(), false);
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so each icon is sized to 16dp
     * square first.
     */
    private void setPraise(boolean isPraise) {
        int resId = isPraise ? R.mipmap.ic_like : R.mipmap.ic_not_like;
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        praise.setCompoundDrawables(drawable, null, null, null);
    }

    private void setCommentDrawable() {
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_comment);
        drawable.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        comment.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Required by the view contract; this holder takes no action on either callback.
     */
    @Override
    public void getProductEvaluate(ProductDetailCommentDataEntity result) {

    }

    @Override
    public void onFail(String msg) {

    }

    /**
     * Both branches read the bean from the tapped view's tag set in fillData and act only when
     * checkLogin emits true.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.praise) {
            BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isLogin) {
                    if (isLogin) {
                        CommentDataListBean itemEntity = (CommentDataListBean) view.getTag();
                        onPraiseClick(itemEntity);
                    }
                }
            });

        } else if (view.getId() == R.id.comment) {
            BaseInfo.getInstance(context).checkLogin().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isLogin) {
                    if (isLogin) {
                        CommentDataListBean itemEntity = (CommentDataListBean) view.getTag();
                        // Opens the reply detail screen for this review id, with an empty ppid
                        // extra.
                        Intent intent = new Intent(context, CommentDetailActivity.class);
                        intent.putExtra("id", itemEntity.getId());
                        intent.putExtra("ppid", "");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(ProductDetailContract.CommentContract.ICommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Supplies the cells of the picture grid from the review's files list, one cell per file.
     */
    private class PicAdapter extends BaseAdapter {

        private List<FilesBean> mList = new ArrayList<>();

        PicAdapter(List<FilesBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            mList.size();
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // BaseAdapterHelper reuses convertView when one is given, so every cell state below is
            // set on each call to clear old values.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView,
                    parent, R.layout.item_buyer_imageview);
            String url = mList.get(position).getImage();
            RCImageView imageView = helper.getView(R.id.img);
            ImageView ivPlay = helper.getView(R.id.iv_play);
            TextView playTime = helper.getView(R.id.tv_play_time);
            imageView.setRadius(UITools.dip2px(context, 2));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // An empty image URL shows the default placeholder instead of loading a URL.
            if (Tools.isEmpty(mList.get(position).getImage())) {
                AsynImageUtil.display(R.mipmap.default_log, imageView);
            } else {
                AsynImageUtil.display(url, imageView);
            }
            // Type 2 files get a play icon and a duration badge; other types hide both.
            if (mList.get(position).getType() == 2) {
                ivPlay.setVisibility(View.VISIBLE);
                // Durations above 1 are floored, so 3.7 is shown as "3.0秒" because Math.floor
                // returns a double; values between 0 and 1 keep one decimal, so 0.46 becomes
                // "0.5秒"; exactly 0, exactly 1 or negative values hide the badge.
                if (mList.get(position).getDuration() > 1) {
                    playTime.setText(Math.floor(mList.get(position).getDuration()) + "秒");
                    playTime.setVisibility(View.VISIBLE);
                } else if (mList.get(position).getDuration() > 0 && mList.get(position).getDuration() < 1) {
                    playTime.setText(String.format("%.1f", mList.get(position).getDuration()) + "秒");
                    playTime.setVisibility(View.VISIBLE);
                } else {
                    playTime.setVisibility(View.GONE);
                }
                // Gives the badge a rounded, half-transparent black background.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(UITools.dip2px(context, 8));
                gradientDrawable.setColor(Color.parseColor("#80000000"));
                playTime.setBackgroundDrawable(gradientDrawable);
            } else {
                ivPlay.setVisibility(View.GONE);
                playTime.setVisibility(View.GONE);
            }

            // Opens the picture viewer with a one-item list holding the whole review plus the
            // tapped index, so the viewer finds the file itself from that review.
            helper.getView().setOnClickListener(view -> {
                ArrayList<CommentDataListBean> images = new ArrayList<>();
                images.add(mItemEntity);

                Intent intent = new Intent(context, SearchPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_COMMENT_LIST", images);
                bundle.putInt("COMMENT_POSITION", position);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            });

            return helper.getView();
        }

    }
}
