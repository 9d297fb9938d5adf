/*
 * Draws a horizontal bar of flash-sale session tabs, each a quarter of the screen wide, and keeps
 * one index as the chosen tab. A new list keeps that index if it still fits and otherwise falls
 * back to 0. It then reports the chosen session to the callback on a later main-loop turn. A tap
 * or setChosePosition changes the index, repaints every tab and reports at once. scrollToPosition
 * works only after the adapter is attached, since it uses the RecyclerView captured in
 * onAttachedToRecyclerView.
 */
package com.ch999.home.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.home.Model.bean.QiangGouBean;
import com.ch999.home.R;

import java.util.List;

/**
 * Flash-sale session bar: one tab per session, four to a screen width. Choosing a tab, by a tap
 * or by setChosePosition, tells the callback; so does a new list, for the tab kept chosen.
 */
public class QiangGouDateAdapter extends RecyclerView.Adapter<QiangGouDateAdapter.DateHolder> {
    private final Context mContext;
    // The bar floating over the list has its own white background; the floor's bar shows the
    // floor background through.
    private final boolean mIsFloat;
    private final int mItemWidth;
    private List<QiangGouBean> mList;
    private int mChosePosition;
    private DateAdapterCallBack mCallBack;
    private RecyclerView mRecyclerView;

    public QiangGouDateAdapter(Context context, boolean isFloat) {
        mContext = context;
        mIsFloat = isFloat;
        // Integer division of the screen width: 1080 px gives 270 px per tab, and any remainder
        // pixels stay empty at the right edge of four tabs.
        mItemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public void setCallBack(DateAdapterCallBack callBack) {
        mCallBack = callBack;
    }

    public void setQiangGouBeanList(List<QiangGouBean> list) {
        mList = list;
        // A null or shorter list sends the choice back to the first tab; for example, chosen index
        // 5 with a new 3-item list becomes 0, while index 1 is kept.
        if (mList == null || mChosePosition >= mList.size()) {
            mChosePosition = 0;
        }
        notifyDataSetChanged();
        // After the work already queued (the page's floating date bar is made from the same answer).
        new Handler(Looper.getMainLooper()).post(this::notifyChosen);
    }

    /**
     * Does nothing for the tab already chosen, so two bars that follow each other stop there.
     */
    public void setChosePosition(int position) {
        // Besides an unchanged index, a null list or an index outside 0..size-1 returns without
        // repainting or reporting. A tap on a holder that is being removed gives
        // getAdapterPosition() of -1 (RecyclerView.NO_POSITION), and the position < 0 test drops
        // it.
        if (position == mChosePosition || mList == null || position < 0 || position >= mList.size()) {
            return;
        }
        mChosePosition = position;
        // The whole list is refreshed so that both the old and the new chosen tab repaint their
        // colours and backgrounds.
        notifyDataSetChanged();
        notifyChosen();
    }

    /**
     * Brings the tab to the middle of the bar.
     */
    public void scrollToPosition(int position) {
        // The offset (bar width − tab width) / 2 puts the tab's left edge where the tab ends up
        // centred; a 1080 px bar with 270 px tabs gives 405 px. Before attachment, or with a
        // non-linear layout manager, nothing happens.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, (mRecyclerView.getWidth() - mItemWidth) / 2);
        }
    }

    private void notifyChosen() {
        // A null or empty list gives no callback. The index is valid here because the two setters
        // keep it below the list size.
        if (mCallBack != null && mList != null && !mList.isEmpty()) {
            mCallBack.callBack(mList.get(mChosePosition), mChosePosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Installs a horizontal LinearLayoutManager only when the caller set none, so a manager
        // set beforehand is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_qianggou_date, parent, false);
        // Forces each tab to the quarter width measured in the constructor, whatever width the
        // layout file gives, so four tabs fill the bar.
        view.getLayoutParams().width = mItemWidth;
        return new DateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        QiangGouBean.Tab tab = mList.get(position).tab;
        boolean chosen = position == mChosePosition;
        holder.tvTime.setText(tab.title);
        holder.tvStatus.setText(tab.description);
        // The chosen tab draws both lines in es_w on an es_red1 background. Other tabs draw the
        // title in font_dark and the status in es_gr.
        int textColor = mContext.getResources().getColor(chosen ? R.color.es_w : R.color.font_dark);
        holder.tvTime.setTextColor(textColor);
        holder.tvStatus.setTextColor(chosen ? textColor : mContext.getResources().getColor(R.color.es_gr));
        // Every branch sets a background because holders are recycled; without the else branches,
        // a reused holder that was once chosen would keep its red.
        if (chosen) {
            holder.itemView.setBackgroundResource(R.color.es_red1);
        } else if (mIsFloat) {
            holder.itemView.setBackgroundResource(R.color.es_w);
        } else {
            holder.itemView.setBackground(null);
        }
        // Reads the position at tap time instead of capturing the bound position, so the tap still
        // points at the right session after items move.
        holder.itemView.setOnClickListener(v -> setChosePosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvStatus;

        DateHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_date_time);
            tvStatus = itemView.findViewById(R.id.tv_date_status);
        }
    }

    /**
     * Receives the chosen bean and its index. setQiangGouBeanList calls it through a main-thread
     * post, and setChosePosition calls it directly.
     */
    public interface DateAdapterCallBack {
        void callBack(QiangGouBean qiangGouBean, int position);
    }
}
