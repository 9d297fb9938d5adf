/*
 * Binds rush-sale product beans into rows whose look is chosen by status code: up to 0, 1 to 2
 * with a remaining-count progress bar, 3 with a cover over the image, and above 3 with a finish
 * tag. Each holder sizes its views once from the screen width. Taps on the status button reach the
 * adapter's own onClick, which reads the bean from the view tag and calls a
 * QiangGouButtonClickListener method. Row taps pass the item at the holder's adapter position to
 * ItemClickListener. refresh either appends to the list or replaces it, then redraws every row.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.home.Model.bean.QiangGouProductBean;
import com.ch999.home.R;
import com.ch999.home.View.widget.ChameleonProgressBar;
import com.gcssloop.widget.RCRelativeLayout;
import com.gardevex.mylib.Utils;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyHolder> implements View.OnClickListener {
    /**
     * Held by reference, from the constructor or from refresh. When it is null, getItemCount
     * reports 0.
     */
    private List<QiangGouProductBean> list;
    private Context context;
    private QiangGouButtonClickListener listener;
    /**
     * May be null, in which case row taps are ignored.
     */
    private ItemClickListener itemClickListener;

    public ProductListAdapter(Context context, List<QiangGouProductBean> list,
                              QiangGouButtonClickListener listener, ItemClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.itemClickListener = clickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_new_qianggou, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        QiangGouProductBean bean = list.get(position);

        holder.tvTitle.setText(bean.getName());

        holder.tvDesc.setText(bean.getDescription());

        // The current price is shown as given, with no "¥" prefix, while the original price below
        // gets one.
        holder.tvPriceNow.setText(bean.getPrice());

        holder.tvPriceBefore.setText("¥" + bean.getOriginalPrice());

        AsynImageUtil.display(bean.getImagePath(), holder.ivCover);

        holder.tvStatus.setText(bean.getStatusName());

        // Codes up to 0 give a green button and no progress. Codes 1 and 2 give a red button and a
        // progress bar. Code 3 gives a black button and shows the cover. Higher codes hide the
        // button and show the finish tag and text. Each branch sets all eight toggled views, so a
        // recycled holder never keeps another status's layout.
        if (bean.getStatusCode() <= 0) {
            holder.rl_cover.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setBackgroundResource(R.drawable.shape_qianggou_corner_green);
            holder.tvPriceTag.setTextColor(context.getResources().getColor(R.color.es_b));
            holder.tvPriceNow.setTextColor(context.getResources().getColor(R.color.es_b));
            holder.tvSoldPercent.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.ivFinish.setVisibility(View.GONE);
            holder.tvFinish.setVisibility(View.GONE);
        } else if (bean.getStatusCode() < 3) {
            holder.rl_cover.setVisibility(View.GONE);
            holder.tvStatus.setBackgroundResource(R.drawable.shape_qianggou_corner_red);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvPriceTag.setTextColor(context.getResources().getColor(R.color.es_r));
            holder.tvPriceNow.setTextColor(context.getResources().getColor(R.color.es_r));
            holder.tvSoldPercent.setVisibility(View.INVISIBLE);
            holder.ivFinish.setVisibility(View.GONE);
            holder.tvFinish.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // reset() is called only when the recycled bar already holds progress from an earlier
            // item, before this item's value is applied.
            if (holder.progressBar.getProgress() > 0) {
                holder.progressBar.reset();
            }
            holder.progressBar.setProgress(bean.getProgress());
            holder.progressBar.setText("剩余" + bean.getSurplusCount() + "件");
        } else if (bean.getStatusCode() == 3) {
            holder.rl_cover.setVisibility(View.VISIBLE);
            holder.tvStatus.setBackgroundResource(R.drawable.shape_qianggou_corner_black);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvPriceTag.setTextColor(Color.parseColor("#000000"));
            holder.tvPriceNow.setTextColor(Color.parseColor("#000000"));
            holder.tvSoldPercent.setVisibility(View.GONE);
            holder.ivFinish.setVisibility(View.GONE);
            holder.tvFinish.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.rl_cover.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.ivFinish.setVisibility(View.VISIBLE);
            holder.tvFinish.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.tvPriceTag.setTextColor(Color.parseColor("#000000"));
            holder.tvPriceNow.setTextColor(Color.parseColor("#000000"));
            holder.tvSoldPercent.setVisibility(View.GONE);
        }

        // The bean is stored in the tag so that the single shared listener (this adapter) can tell
        // which item's button was tapped.
        holder.tvStatus.setTag(bean);
        holder.tvStatus.setOnClickListener(this);
        if (holder.itemView.findViewById(R.id.ll_contenttext) != null) {
            // rl_cover.getHeight() is 0 until the cover has been laid out, so on a first bind this
            // minimum height is 0.
            holder.itemView.findViewById(R.id.ll_contenttext).setMinimumHeight(holder.rl_cover.getHeight());
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDesc, tvSoldPercent, tvStatus, tvPriceBefore, tvPriceNow, tvPriceTag;
        private ImageView ivCover, ivFinish, ivCoverState;
        private RCRelativeLayout rl_cover;
        private TextView tvFinish;
        private ChameleonProgressBar progressBar;

        public MyHolder(View itemView) {
            super(itemView);

            // For a 1080px screen at density 3: width = 1008, row height = 362, cover = 302, state
            // image = 257 and finish tag = 203 (362 × 0.562). The button is 192 × 84, the bar
            // height is 47 (362 × 0.1322) with a right margin of 99 + 192 = 291, and the corner
            // radius is 181.
            int width = Utils.getWidth(context) - UITools.dip2px(context, 24);
            View rlQiangGouProduct = itemView.findViewById(R.id.rl_qianggou_product);
            ViewGroup.LayoutParams params = rlQiangGouProduct.getLayoutParams();
            params.height = (int) (0.36 * width);
            rl_cover = itemView.findViewById(R.id.rl_cover);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl_cover.getLayoutParams();
            rlParams.width = (int) (params.height * 0.8347);
            rlParams.height = rlParams.width;
            ivCoverState = itemView.findViewById(R.id.iv_cover_state);
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivCoverState.getLayoutParams();
            ivParams.width = (int) (rlParams.width * 0.8515);
            ivParams.height = ivParams.width;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvSoldPercent = itemView.findViewById(R.id.tv_sold_percent);
            ivCover = itemView.findViewById(R.id.iv_cover);
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            imgParams.width = rlParams.width;
            imgParams.height = rlParams.width;
            tvFinish = (TextView) itemView.findViewById(R.id.tv_finish_tag);
            ivFinish = (ImageView) itemView.findViewById(R.id.iv_finish_tag);
            RelativeLayout.LayoutParams ivFinishParams = (RelativeLayout.LayoutParams) ivFinish.getLayoutParams();
            ivFinishParams.width = (int) (params.height * 0.562);
            ivFinishParams.height = ivFinishParams.width;
            tvPriceBefore = itemView.findViewById(R.id.tv_price_before);
            tvPriceNow = itemView.findViewById(R.id.tv_price_now);
            tvPriceTag = itemView.findViewById(R.id.tv_price_tag);
            tvStatus = itemView.findViewById(R.id.tv_status);
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) tvStatus.getLayoutParams();
            buttonParams.width = (int) (width * 0.1905);
            buttonParams.height = (int) (buttonParams.width * 0.4375);
            progressBar = itemView.findViewById(R.id.pb);
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            llParams.height = (int) (params.height * 0.1322);
            // The right margin includes the status button width, so the bar ends before the button
            // instead of running under it.
            llParams.rightMargin = UITools.dip2px(context, 33) + buttonParams.width;
            progressBar.setRadius(params.height / 2);
            tvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // getAdapterPosition can be NO_POSITION while the layout is changing, and the click
            // is then ignored.
            itemView.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.itemClick(list.get(position));
                }
            });
        }
    }

    /**
     * In load-more mode, both the held list and the argument must be non-null, and the held list
     * must accept addAll. Otherwise the argument replaces the reference. Both paths redraw all
     * rows.
     */
    public void refresh(boolean isLoadMore, List<QiangGouProductBean> list) {
        if (isLoadMore) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Which method is called is decided in onClick from the tapped bean's status code and
     * appointRemind flag.
     */
    public interface QiangGouButtonClickListener {
        void showNotify(QiangGouProductBean bean);
        void showDetail(QiangGouProductBean bean);
        void disappointReservation(QiangGouProductBean bean);
    }

    public interface ItemClickListener {
        void itemClick(QiangGouProductBean bean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_status) {
            QiangGouProductBean bean = (QiangGouProductBean) v.getTag();
            if (bean.getStatusCode() == 0) {
                if (bean.isAppointRemind()) {
                    listener.disappointReservation(bean);
                } else {
                    listener.showNotify(bean);
                }

            } else {
                listener.showDetail(bean);
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
