/*
 * Shows a shop's comments, one row each with avatar, the getMobile text, a level icon, the time
 * elapsed since posting, the comment text and a five-star rating. Tapping an avatar opens the
 * image gallery with that single picture. The elapsed time is computed by TopicUtil from two
 * strings in the same slash format, the current time and the comment time. The star row is filled
 * from the numeric score, with half stars for fractions.
 */
package com.ch999.topic.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.R;
import com.ch999.topic.utils.TopicUtil;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopEvaluateAdapter extends RecyclerView.Adapter<ShopEvaluateAdapter.ItemViewHolder> {

    private Context mContext;
    private List<ShopdetailData.CommentBean> mCommentBeans=new ArrayList<>();

    public ShopEvaluateAdapter(Context mContext, List<ShopdetailData.CommentBean> mCommentBeans) {
        this.mContext = mContext;
        this.mCommentBeans = mCommentBeans;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_evaluate_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The divider under a row is hidden only for the last row.
        holder.mLineView.setVisibility(position==getItemCount()-1?View.GONE:View.VISIBLE);
        String avatarUrl;
        // A comment with an empty avatar falls back to a fixed default image, and the click
        // handler below opens whichever address was chosen here.
        if(!Tools.isEmpty(mCommentBeans.get(position).getAvator())){
            avatarUrl=mCommentBeans.get(position).getAvator();
        }else{
            avatarUrl="https://img2.images.example//images/usericon.png";
        }
        AsynImageUtil.display(avatarUrl, holder.mAvatar);
        holder.mAvatar.setOnClickListener(v -> {
           ArrayList<String>pics=new ArrayList<>();
           pics.add(avatarUrl);
           // Opens the gallery with a one-item list that holds the displayed avatar address.
           ImageGalleryActivity.startActivity(mContext,pics,1,0,"");
        });
        holder.mName.setText(mCommentBeans.get(position).getMobile());
        AsynImageUtil.display(mCommentBeans.get(position).getIcon(), holder.mLevalIcon);
        Date date = new Date(System.currentTimeMillis());
        // The current time is formatted with slashes, and the comment time has its dashes replaced
        // by slashes, so both strings reach TopicUtil in the same pattern.
        String keyTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
        holder.mDate.setText(TopicUtil.getTimeMinuteDiffer(keyTime,mCommentBeans.get(position).getTime().replace("-","/")));
        holder.mContent.setText(mCommentBeans.get(position).getDes());
        BaseInfo.getInstance(mContext).getInfo().getUserId();
        // The score is parsed as a double, so a score that is not numeric throws
        // NumberFormatException here.
        double rating=Double.parseDouble(mCommentBeans.get(position).getScore());
        // The score is lowered by one so it can be compared with a zero-based star index. For
        // example, a score of 3.5 becomes 2.5: indices 0 to 2 are full stars, index 3 (3 - 2.5 =
        // 0.5) is a half star, and index 4 is gray. Scores below 1 are not lowered.
        if(rating>=1){
            rating=rating-1;
        }
        for (int i=0;i<5;i++){
            // The rating layout must hold at least five ImageView children in order.
            ImageView imageView = (ImageView) holder.mRating.getChildAt(i);
            if(i<=rating){
                AsynImageUtil.display(R.mipmap.ic_star_red_topic, imageView);
            }else if((i-rating)<1){
                AsynImageUtil.display(R.mipmap.ic_star_half, imageView);
            }else{
                AsynImageUtil.display(R.mipmap.ic_star_gray_topic, imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of 0.
        return mCommentBeans!=null&&mCommentBeans.size()>0?mCommentBeans.size():0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        CircleImageView mAvatar;
        TextView mName,mDate,mContent;
        ImageView mLevalIcon,myEvaluateImg;
        LinearLayout mLineView,mRating;
        public ItemViewHolder(View view) {
            super(view);
            mAvatar=(CircleImageView)view.findViewById(R.id.avatar);
            mName=(TextView)view.findViewById(R.id.name);
            mLevalIcon=(ImageView)view.findViewById(R.id.iv_level);
            mDate=(TextView)view.findViewById(R.id.date);
            mRating=(LinearLayout)view.findViewById(R.id.rating);
            mContent=(TextView)view.findViewById(R.id.content);
            myEvaluateImg=(ImageView)view.findViewById(R.id.img_my_evaluate);
            mLineView=(LinearLayout)view.findViewById(R.id.line_view);
        }
    }
}
