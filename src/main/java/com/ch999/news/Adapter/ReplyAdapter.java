/*
 * Binds the replies under one review into RecyclerView rows, each showing avatar, user name, a
 * coloured "回复 @target content" line, time, an optional device line and a like count with its
 * state. The adapter does no network work itself: tapping the avatar opens an image gallery, while
 * taps on reply, like and the row post BusEvents carrying the parent review position and the row
 * position, so a bus subscriber does the real work. A like event is posted only after BaseInfo's
 * login check emits true.
 */
package com.ch999.news.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.R;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {
    /**
     * Read on every bind and in getItemCount; the constructor keeps the caller's list reference
     * rather than building its own list.
     */
    private List<CommentsData.ReviewsBean.ListBean.HotReplyBean> mDataList;
    private Context mContext;
    /**
     * Sent with every posted event so a subscriber can locate the parent review as well as the
     * reply row.
     */
    private int mReviewPosition;//评论位置
    public ReplyAdapter(Context mContext, List<CommentsData.ReviewsBean.ListBean.HotReplyBean> mDataList, int position) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mReviewPosition = position;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_reply_comment,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String up;
        // When Tools.isEmpty reports no avatar, a fixed default image address is used, so the
        // image view and the gallery both receive an address.
        if (!Tools.isEmpty(mDataList.get(position).getAvatar())) {
            up = mDataList.get(position).getAvatar();
        } else {
            up = "https://img2.images.example//images/usericon.png";
        }
        AsynImageUtil.display(up,holder.mFaceImg);
        String finalUp = up;
        // Opens the gallery with a one-item list holding the same address that was displayed.
        holder.mFaceImg.setOnClickListener(v -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(finalUp);
            ImageGalleryActivity.startActivity(mContext, list, 1, 0,"");
        });
        holder.mUserName.setText(mDataList.get(position).getUserName());
        //设置内容字体颜色
        String tUName = "  @"+mDataList.get(position).getToUserName() +"  ";
        String replay = "回复"+tUName+
                mDataList.get(position).getContent();
        Spannable replyName = new SpannableString(replay);
        replyName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_gr)), 0,
                2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        replyName.setSpan(new ForegroundColorSpan(Color.parseColor("#37517a")), 2
                , +2+tUName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Begins where the name span ends, so the three spans cover the whole string without
        // overlapping.
        replyName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_dark)), 2+tUName.length()
                , replay.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.mToUserName.setText(replyName);
        holder.mReplyTime.setText(mDataList.get(position).getPastTime());
        // Visibility is set in both branches because a recycled holder may still carry the
        // previous row's state.
        if (!Tools.isEmpty(mDataList.get(position).getDevice())) {
            holder.mPhoneModel.setVisibility(View.VISIBLE);
            // The leading space separates "来自" from the device name; the second span colours the
            // space and the name, from index 2 to the end.
            String deStr = " "+mDataList.get(position).getDevice();
            String str = "来自"+deStr;
            Spannable spDe = new SpannableString(str);
            spDe.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.es_gr)), 0,
                    2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spDe.setSpan(new ForegroundColorSpan(Color.parseColor("#37517a")), 2
                    , str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.mPhoneModel.setText(spDe);
        } else {
            holder.mPhoneModel.setVisibility(View.GONE);
        }
        // A count of zero or less shows empty text instead of "0".
        if(mDataList.get(position).getPraiseCount() > 0){
            holder.zanNum.setText(""+mDataList.get(position).getPraiseCount());
        }else{
            holder.zanNum.setText("");//点赞数设置文字
        }

        // A reply that is already liked gets the liked icon, the es_red1 colour and a disabled
        // button, so its like listener cannot fire; the else branch restores all three on recycled
        // rows.
        if(mDataList.get(position).isIsPraised()){
            holder.iv_pirse.setImageResource(R.mipmap.make_zan_news);
            holder.zanNum.setTextColor(ContextCompat.getColor(mContext,R.color.es_red1));
            holder.mEnterZan.setEnabled(false);
        }else{
            holder.iv_pirse.setImageResource(R.mipmap.iv_not_zan);
            holder.zanNum.setTextColor(ContextCompat.getColor(mContext,R.color.es_gr));
            holder.mEnterZan.setEnabled(true);
        }

        // Posts action 10042 with "reviewPosition,position", e.g. "3,0" for the first reply under
        // review 3.
        holder.mReply.setOnClickListener(v -> {
            BusEvent busEvent = new BusEvent();
            busEvent.setAction(10042);
            busEvent.setContent(mReviewPosition+","+position);
            BusProvider.getInstance().post(busEvent);
        });

        holder.mEnterZan.setOnClickListener(v -> {
            BaseInfo.getInstance(mContext).checkLogin()
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // Disabling before posting blocks repeat taps; the button is enabled
                            // again only when the row is rebound with isIsPraised false.
                            holder.mEnterZan.setEnabled(false);
                            BusEvent busEvent = new BusEvent();
                            busEvent.setAction(10043);
                            // Three comma-separated parts: reply id, review position and row
                            // position, e.g. "88,3,0".
                            busEvent.setContent(mDataList.get(position).getReplyId()+","+mReviewPosition+","+position);
                            BusProvider.getInstance().post(busEvent);
                        }
                    });
        });

        holder.llParent.setOnClickListener(v->{
            BusEvent busEvent = new BusEvent();
            // Row taps use their own action code but the same "reviewPosition,position" content as
            // the reply button.
            busEvent.setAction(100433);
            busEvent.setContent(mReviewPosition+","+position);
            BusProvider.getInstance().post(busEvent);
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Looks up the row's child views once per inflated row so that binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mFaceImg;
        private TextView mUserName,mToUserName,mReplyTime,mReply,zanNum,mPhoneModel;
        private LinearLayout mEnterZan;
        private ImageView iv_pirse;
        private LinearLayout llParent;
        public ViewHolder(View itemView) {
            super(itemView);
            mFaceImg = (CircleImageView) itemView.findViewById(R.id.iv_head);
            mUserName = (TextView) itemView.findViewById(R.id.tv_name);
            mToUserName = (TextView) itemView.findViewById(R.id.tv_toUser);
            mReplyTime = (TextView) itemView.findViewById(R.id.tv_time);
            mReply = (TextView) itemView.findViewById(R.id.tv_reply);
            iv_pirse = (ImageView) itemView.findViewById(R.id.iv_pirse);
            mEnterZan = (LinearLayout) itemView.findViewById(R.id.ll_pirse);
            zanNum = (TextView)itemView.findViewById(R.id.tv_zan_num);
            mPhoneModel = (TextView) itemView.findViewById(R.id.tv_phone_model);
            llParent = itemView.findViewById(R.id.ll_parent);
        }
    }
}
