/*
 * Binds rush-sale product beans into item_qianggou rows through BaseQuickAdapter, using a custom
 * holder that caches the row's views. convert fills in the text, the sold percentage and the
 * progress bar, and picks the status button background by status code. Taps on the status button
 * go to this adapter's onClick, which routes them to a QiangGouButtonClickListener the same way
 * ProductListAdapter does. refresh either appends to the backing list or replaces it through
 * setNewData.
 */
package com.ch999.home.Adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ch999.home.Model.bean.QiangGouProductBean;
import com.ch999.home.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class ProductRecyclerAdapter extends BaseQuickAdapter<QiangGouProductBean, ProductRecyclerAdapter.ViewHolder>
        implements View.OnClickListener {
    private QiangGouButtonClickListener mListener;

    public ProductRecyclerAdapter(List<QiangGouProductBean> data, QiangGouButtonClickListener listener) {
        super(R.layout.item_qianggou, data);
        mListener = listener;
    }

    @Override
    protected void convert(ViewHolder helper, QiangGouProductBean item) {
        helper.tvTitle.setText(item.getName());
        helper.tvDesc.setText(item.getDescription());
        // Progress serves as both the sold percentage text and the bar value. For example, 40
        // gives "已售40%" and a bar at 40. For codes of 3 and above, the text is replaced and the
        // bar hidden further down.
        helper.tvSoldPercent.setText("已售"+item.getProgress()+"%");
        helper.tvPriceNow.setText("¥"+item.getPrice());
        helper.tvPriceBefore.setText("¥"+item.getOriginalPrice());
        helper.progressBar.setProgress(item.getProgress());
        AsynImageUtil.display(item.getImagePath(), helper.ivCover);
        // The bar is made visible on every bind before the status check, so a holder recycled from
        // a code-3-or-higher row shows the bar again.
        helper.progressBar.setVisibility(View.VISIBLE);
        helper.tvStatus.setText(item.getStatusName());
        if (item.getStatusCode() <= 0 ){
            //未开抢
            helper.tvStatus.setBackgroundResource(R.drawable.shape_qianggou_green);
        }else if (item.getStatusCode() < 3) {
            //可抢
            helper.tvStatus.setBackgroundResource(R.drawable.shape_qianggou_red);
        } else {
            // Any code of 3 or more, not just 3, takes the gray style.
            helper.tvStatus.setBackgroundResource(R.drawable.shape_qianggou_gray);
            helper.progressBar.setVisibility(View.GONE);
            helper.tvSoldPercent.setText("已抢光");
        }
        helper.tvStatus.setTag(item);
        helper.tvStatus.setOnClickListener(this);
    }

    public void refresh(boolean isLoadMore, List<QiangGouProductBean> list) {
        if (isLoadMore) {
            // Appends straight to BaseQuickAdapter's backing list and then redraws. Replacing the
            // list goes through setNewData instead.
            mData.addAll(list);
            notifyDataSetChanged();
        } else {
            setNewData(list);
        }
    }

    class ViewHolder extends BaseViewHolder {

        private TextView tvTitle, tvDesc, tvSoldPercent, tvStatus, tvPriceBefore, tvPriceNow;
        private ImageView ivCover;
        private ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvSoldPercent = itemView.findViewById(R.id.tv_sold_percent);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvPriceBefore = itemView.findViewById(R.id.tv_price_before);
            tvPriceNow = itemView.findViewById(R.id.tv_price_now);
            tvStatus = itemView.findViewById(R.id.tv_status);
            progressBar = itemView.findViewById(R.id.pb);
            itemView.setTag(this);
            // The strike-through is set once per holder, because every row's original-price view
            // uses it.
            tvPriceBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public interface QiangGouButtonClickListener{
        void showNotify(QiangGouProductBean bean);
        void showDetail(QiangGouProductBean bean);
        void disappointReservation(QiangGouProductBean bean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_status) {
            QiangGouProductBean bean = (QiangGouProductBean) v.getTag();
            // Only code exactly 0 chooses between the two reminder actions based on appointRemind.
            // Any other code, including negatives styled green in convert, calls showDetail.
            if (bean.getStatusCode() == 0) {
                if (bean.isAppointRemind()) {
                    mListener.disappointReservation(bean);
                } else {
                    mListener.showNotify(bean);
                }

            } else {
                mListener.showDetail(bean);
            }
        }
    }
}
