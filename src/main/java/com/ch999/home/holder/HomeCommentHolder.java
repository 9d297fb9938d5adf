/*
 * Renders user comments in a vertical RecyclerView that is the holder's own view. Each comment
 * shows an avatar, a name, a date, the text and up to five stars. initViews configures the
 * RecyclerView once. fillData takes the list from the floor data and hides the view when the list
 * is null or empty. Otherwise it creates the inner adapter on first use, or tells the existing one
 * to redraw. The inner adapter reads the outer mCommentList field directly, so assigning that
 * field and then notifying is how new data reaches the rows.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.ErShouCommentBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeCommentHolder extends BaseHolder<HomeStyleBean> {
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * ErShouCommentAdapter reads this list on every bind and count. fillData replaces it with
     * data.object, which can be null; in that case the view is hidden.
     */
    private List<ErShouCommentBean> mCommentList = new ArrayList<>();

    private ErShouCommentAdapter mAdapter;

    public HomeCommentHolder(View view) {
        super(view);
        mContext = view.getContext();
    }

    @Override
    public void initViews(View view) {
        mRecyclerView = (RecyclerView) view;
        view.setBackgroundColor(view.getContext().getResources().getColor(R.color.es_gr3));
        mRecyclerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A fixed 10dp top padding, converted to pixels, is applied once here and is not
        // recomputed per bind.
        mRecyclerView.setPadding(0, UITools.dip2px(view.getContext(), 10), 0, 0);
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void fillData(HomeStyleBean data) {
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor);
        mCommentList = (List<ErShouCommentBean>) data.object;
        // Only a non-null list with at least one comment makes the view visible.
        if (null != mCommentList && mCommentList.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new ErShouCommentAdapter();
                mRecyclerView.setAdapter(mAdapter);
            } else {
                // On later binds the same adapter is kept and redraws against the newly assigned
                // mCommentList.
                mAdapter.refreshData();
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    class ErShouCommentAdapter extends RecyclerView.Adapter<ErShouCommentAdapter.CommentViewHolder> {

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mItemView;
            // The view is inflated with a null parent, so layout attributes on the root of
            // item_homestyle_comment are not applied from a parent.
            mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_comment, null);
            return new CommentViewHolder(mItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
            AsynImageUtil.display(mCommentList.get(position).getAvatar(), holder.mIcon);
            holder.mNameText.setText(mCommentList.get(position).getUserName());
            holder.mDateText.setText(mCommentList.get(position).getDate());
            holder.mContentText.setText(mCommentList.get(position).getContent());

            // A star of 0 or less hides all five icons, and a star above 5 shows all five.
            int star = mCommentList.get(position).getStar();
            // Five star views are expected in ll_rating; because the test is i < star, a star
            // value of 2 shows two icons (indices 0 and 1).
            for (int i = 0; i < 5; i++) {
                // INVISIBLE rather than GONE keeps the space of hidden stars, so rows with
                // different ratings stay aligned.
                holder.mRatingLayout.getChildAt(i).setVisibility(i < star ? View.VISIBLE : View.INVISIBLE);
            }

            // Tapping the avatar opens ImageGalleryActivity with a one-item list holding that
            // comment's avatar URL. The item is looked up by the position captured at bind time.
            holder.mIcon.setOnClickListener(v -> {
                ArrayList<String> list = new ArrayList<>();
                list.add(mCommentList.get(position).getAvatar());
                ImageGalleryActivity.startActivity(mContext, list, 1, 0, "");
            });
        }

        @Override
        public int getItemCount() {
            return mCommentList.size();
        }

        /**
         * Asks RecyclerView to rebind every row from the current mCommentList.
         */
        public void refreshData() {
            notifyDataSetChanged();
        }

        /**
         * Looks up the five views of one comment row by id once, so binds do not search the layout
         * again.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView mIcon;
            private TextView mNameText;
            private TextView mDateText;
            private LinearLayout mRatingLayout;
            private TextView mContentText;

            public CommentViewHolder(@NonNull View itemView) {
                super(itemView);

                mIcon = itemView.findViewById(R.id.iv_avatar);
                mNameText = itemView.findViewById(R.id.tv_people_name);
                mDateText = itemView.findViewById(R.id.tv_comment_date);
                mRatingLayout = itemView.findViewById(R.id.ll_rating);
                mContentText = itemView.findViewById(R.id.tv_comment_content);
            }
        }

    }

}
