/*
 * Drives a RecyclerView in which header, section title, comment rows and footer all live in one
 * list, mData, told apart by each bean's item type: 0 header, 1 title, 3 footer, anything else a
 * comment. The constructor and refreshData build that list in the order header (only when a header
 * view is set), title, comments, footer. getItemViewType reads the type straight from the bean, so
 * an mData index is also the adapter position. onBindViewHolder fills each holder and forwards
 * taps to a CommentCallback, with praise and reply taps first passing a login check.
 * setItemPraised updates a bean after a praise and redraws that row.
 */
package com.ch999.news.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.R;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class NewsCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = NewsCommentsAdapter.class.getSimpleName();
    //评论数据
    private List<CommentsData.ReviewsBean.ListBean> mData = new ArrayList<>();

    //显示的头布局
    private View mHeaderView;
    //标题
    private String mTitle;
    //title的购物车条件是否要显示
    private int mCartVisibility;
    private Context mContext;
    private CommentCallback mCallback;
    /**
     * Starts false, so the footer text stays hidden until setShowFooter(true).
     */
    private boolean bShowFooter;
    /**
     * This constructor leaves mData empty and the callback null; rows appear only after
     * setHeaderView or refreshData.
     */
    public NewsCommentsAdapter(Context context) {
        mContext = context;
    }

    /**
     * mHeaderView is still null at this point, so addHeaderItem adds nothing; a header row only
     * appears through setHeaderView or a later refreshData. An empty or null list gets no title or
     * footer either.
     */
    public NewsCommentsAdapter(List<CommentsData.ReviewsBean.ListBean> data, CommentCallback callback, Context context) {
        addHeaderItem();
        if(data != null && !data.isEmpty()){
            addTitleItem();
            mData.addAll(data);
            addFooterItem();
        }
        mCallback = callback;
        mContext =  context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 reuses the one shared mHeaderView, detaching it from any earlier parent first,
        // because a View can belong to only one parent. Types 1 and 3 get the title and footer
        // holders, and every other type becomes a comment row.
        if(viewType == 0){
            //头布局
            if (mHeaderView.getParent() != null){
                ((ViewGroup)mHeaderView.getParent()).removeView(mHeaderView);
            }
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around the
            // header view.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }else if(viewType == 1){
            //title
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_comments_title, parent, false));
        }else if(viewType == 3){
            //尾布局
            return  new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_comments_footer, parent, false));
        }
        //评论item
        return new CommentsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_style_for_review,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Binding branches on the holder class rather than on the view type; the header's
        // anonymous holder matches none of the classes and lands in the final else.
        if(viewHolder instanceof TitleHolder){
            final TitleHolder holder = (TitleHolder)viewHolder;
            holder.mTvTitle.setText(mTitle);
            holder.mTvCart.setVisibility(mCartVisibility);
            // Listeners are set again on every bind, so a recycled holder always points at the
            // current callback.
            holder.mTvCart.setOnClickListener(v -> {
                if(mCallback != null){
                    mCallback.onClickCart();
                }
            });
            holder.mRlTitle.setOnClickListener(view -> {
                if(mCallback != null){
                    mCallback.onClickTitle();
                }
            });
        }else if(viewHolder instanceof FooterHolder){
            FooterHolder footerHolder = (FooterHolder) viewHolder;
            footerHolder.tvFooter.setVisibility(bShowFooter ? View.VISIBLE : View.GONE);
        }else if(viewHolder instanceof CommentsViewHolder){
            final CommentsViewHolder holder = (CommentsViewHolder) viewHolder;

            // i indexes mData directly; header and title rows come first, so the first comment
            // sits at index 1 or 2.
            CommentsData.ReviewsBean.ListBean data = mData.get(i);
            holder.tv_name.setText(data.getUserName());
            holder.tv_time.setText(data.getPastTime());
            holder.tv_content.setText(data.getContent());
            // Falls back to a fixed default avatar address when the comment has no avatar.
            final String imageUrl = !Tools.isEmpty(data.getAvatar()) ? data.getAvatar() : "https://img2.cdn.example//images/usericon.png";
            AsynImageUtil.display(imageUrl, holder.iv_head);
            // Opens the gallery with a one-item list holding the same address that was displayed.
            holder.iv_head.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<>();
                list.add(imageUrl);
                ImageGalleryActivity.startActivity(mContext,list,0,0,"");
            });
            holder.mReplay.setOnClickListener(view -> {
                // Replies go through the login check, observed on the main thread, and reach the
                // callback only when the user is logged in; the position passed is the one this
                // row was bound at.
                BaseInfo.getInstance(mContext).checkLogin().observeOn(AndroidSchedulers.mainThread()).subscribe(isLogin -> {
                    if(isLogin){
                        mCallback.onItemReplied(i);
                    }
                });
            });
            // A zero count shows empty text instead of "0".
            if (data.getPraiseCount() > 0)
                holder.zanNum.setText(data.getPraiseCount()+"");
            else
                holder.zanNum.setText("");

            // An already praised comment disables the praise button so it cannot be praised again
            // from this row.
            if (data.isIsPraised()){//已点赞
                holder.iv_pirse.setImageResource(R.mipmap.make_zan_news);
                holder.zanNum.setTextColor(ContextCompat.getColor(mContext, R.color.es_red1));
                holder.mEnterZan.setEnabled(false);
            }else{//未点赞
                holder.iv_pirse.setImageResource(R.mipmap.iv_not_zan );
                holder.zanNum.setTextColor(ContextCompat.getColor(mContext, R.color.es_gr));
                holder.mEnterZan.setEnabled(true);
            }

            if(Tools.isEmpty(data.getDevice())){
                holder.mPhoneModel.setVisibility(View.GONE);
            }else{
                // Example: device "X1" gives "来自 X1"; indexes 0 to 2 colour the two-character
                // prefix grey, and 2 to the end colour the space and the model blue. The fixed 2
                // depends on the prefix being exactly two characters.
                final String prefix = "来自";
                final String mode = " " + data.getDevice();
                final String tempModel = prefix + mode;
                holder.mPhoneModel.setVisibility(View.VISIBLE);
                Spannable spannableString = new SpannableString(tempModel);

                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_gr));
                spannableString.setSpan(textColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//分段着色

                ForegroundColorSpan modelColorSpan = new ForegroundColorSpan(Color.parseColor("#37517a"));
                spannableString.setSpan(modelColorSpan, 2, tempModel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.mPhoneModel.setText(spannableString);
            }

            holder.mEnterZan.setOnClickListener(view -> {
                // The button is disabled before the callback so repeated taps do not send a second
                // praise; setItemPraised with replyPosition -1 then updates this bean.
                BaseInfo.getInstance(mContext).checkLogin().subscribe(isLogin -> {
                    if(isLogin){
                        holder.mEnterZan.setEnabled(false);
                        mCallback.onItemPraised(data.getId(), i);
                    }
                });
            });
            // Each bind creates a new layout manager and a ReplyAdapter for the comment's hot
            // replies, passing along the parent row position i.
            holder.mReplyList.setLayoutManager(new LinearLayoutManager(mContext));//管理器
            ReplyAdapter adapter = new ReplyAdapter(mContext, data.getHotReply(),i);
            holder.mReplyList.setAdapter(adapter);

            holder.llParent.setOnClickListener(view -> {
                if(mCallback != null){
                    mCallback.onItemClick(i);
                }
            });
        }else{
            // Only the header holder reaches this branch, making the whole header view clickable.
            viewHolder.itemView.setOnClickListener(view -> {
                if(mCallback != null){
                    mCallback.onClickHeader();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean itself; the synthetic rows are 0, 1 and 3, and a comment
        // bean with any other item type renders as a comment.
        return mData.get(position).getItemType();
    }


    class CommentsViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_time,tv_content;
        ImageView iv_head,iv_pirse;
        LinearLayout mEnterZan;
        TextView zanNum,mReplay;
        RecyclerView mReplyList;
        TextView mPhoneModel;
        LinearLayout llParent;
        public CommentsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            this.iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            this.iv_pirse = (ImageView) itemView.findViewById(R.id.iv_pirse);
            this.mEnterZan = itemView.findViewById(R.id.ll_pirse);
            this.zanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
            this.mReplay = (TextView) itemView.findViewById(R.id.tv_replay);
            this.mReplyList = (RecyclerView) itemView.findViewById(R.id.mlv_reply);
            this.mPhoneModel = (TextView) itemView.findViewById(R.id.tv_phone_model);
            this.llParent = itemView.findViewById(R.id.ll_parent);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder{
        private TextView mTvTitle;
        private TextView mTvCart;
        private RelativeLayout mRlTitle;
        public TitleHolder(View itemView) {
            super(itemView);
            mTvCart = (TextView)itemView.findViewById(R.id.tv_cart);
            mTvTitle = (TextView)itemView.findViewById(R.id.tv_review_title);
            mRlTitle = itemView.findViewById(R.id.rl_hot_comment);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder{
        TextView tvFooter;
        public FooterHolder(View itemView) {
            super(itemView);
            tvFooter = itemView.findViewById(R.id.tv_footer);
        }
    }

    /**
     * Inserts the header bean at index 0 right away but sends no notify, so the new row shows only
     * after the next data-change notification.
     */
    public void setHeaderView(View headerView){
        mHeaderView = headerView;
        addHeaderItem();
    }

    /**
     * Adds nothing while no header view is set, which keeps mData free of a header row that has no
     * view to show.
     */
    private void addHeaderItem(){
        if(mHeaderView != null){
            CommentsData.ReviewsBean.ListBean bean = new CommentsData.ReviewsBean.ListBean();
            bean.setItemType(0);
            mData.add(0, bean);
        }
    }

    private void addTitleItem(){
        CommentsData.ReviewsBean.ListBean bean = new CommentsData.ReviewsBean.ListBean();
        bean.setItemType(1);
        mData.add(bean);
    }

    private void addFooterItem(){
        // A footer is added only when mData holds more than the header; for example, header plus
        // title gives a size of 2, so a footer is added, while the header alone gives no footer.
        if((mHeaderView != null && mData.size() > 1) || (mHeaderView == null && !mData.isEmpty())){
            CommentsData.ReviewsBean.ListBean bean = new CommentsData.ReviewsBean.ListBean();
            bean.setItemType(3);
            mData.add(bean);
        }
    }

    public void setTitleText(String title){
        mTitle = title;
    }

    public void setCartVisibility(int visibility){
        mCartVisibility = visibility;
    }

    /**
     * Only switching the footer on triggers a redraw of the last row; switching it off just stores
     * the flag, which takes effect the next time that row is bound.
     */
    public void setShowFooter(boolean showFooter){
        bShowFooter = showFooter;
        if(showFooter){
            notifyItemChanged(getItemCount()-1);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter the rows without any
     * notify.
     */
    public List<CommentsData.ReviewsBean.ListBean> getData(){
        return mData;
    }

    /**
     * A replyPosition of -1 means the comment at position itself; any other value indexes that
     * comment's hot replies. A bad index throws, the exception is caught and printed, and then no
     * toast or redraw happens.
     */
    public void setItemPraised(int position, int replyPosition){
        try{
            CommentsData.ReviewsBean.ListBean data = mData.get(position);
            if(replyPosition == -1){
                data.setIsPraised(true);
                data.setPraiseCount(data.getPraiseCount()+1);
            }else{
                CommentsData.ReviewsBean.ListBean.HotReplyBean reply = data.getHotReply().get(replyPosition);
                reply.setIsPraised(true);
                reply.setPraiseCount(reply.getPraiseCount()+1);
            }
            CustomMsgDialog.showToastWithDilaog(mContext, "赞+1");
            notifyItemChanged(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A null or empty list clears the rows.
     */
    public void refreshData(List<CommentsData.ReviewsBean.ListBean> commentsList) {
        // Clearing first drops the old header, title and footer beans too; they are rebuilt only
        // when the new list has comments.
        mData.clear();
        if(commentsList != null && !commentsList.isEmpty()){
            addHeaderItem();
            addTitleItem();
            mData.addAll(commentsList);
            addFooterItem();
        }
        notifyDataSetChanged();
    }

    /**
     * Every position passed to these methods is an mData index, counted with the header and title
     * rows included.
     */
    public interface CommentCallback{
        public void onClickCart();
        public void onClickTitle();
        public void onClickHeader();
        public void onItemPraised(String id, int position);
        public void onItemClick(int position);
        public void onItemReplied(int position);
    }

    /**
     * Replaces the callback for listeners set up on later binds; rows already bound pick it up the
     * next time they are bound.
     */
    public void setCallback(CommentCallback callback){
        mCallback = callback;
    }




}
