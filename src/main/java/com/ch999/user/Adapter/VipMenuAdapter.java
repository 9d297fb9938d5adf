/*
 * Shows VIP menu entries in a four-column grid, each entry with an icon, a title and an optional
 * count badge. The adapter sets its own GridLayoutManager when attached. Data comes from
 * setMenuBeanList, which redraws every row. A tap opens the entry's link through MDRouters, or
 * shows the entry's description as a message when the link is empty.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.user.Model.VipClubBean;
import com.ch999.user.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class VipMenuAdapter extends RecyclerView.Adapter<VipMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<VipClubBean.MenuBean> mMenuBeanList;

    public VipMenuAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This fixes four vertical columns and replaces any layout manager set before.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_menulist_menu, parent, false);
        return new ViewHolder(view);
    }


    /**
     * The list is kept by reference, and a null list gives zero rows.
     */
    public void setMenuBeanList(List<VipClubBean.MenuBean> menuBeans) {
        this.mMenuBeanList = menuBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VipClubBean.MenuBean bean = mMenuBeanList.get(position);
        AsynImageUtil.display(bean.getIcon(), holder.ivMenu);
        holder.tvTitle.setText(bean.getTitle());

        // The listener is replaced on every bind, so a recycled holder always acts on the bean it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (!Tools.isEmpty(bean.getLink())) {
                new MDRouters.Builder().build(bean.getLink()).create(mContext).go();
            } else {
                UITools.showMsg(mContext, bean.getDescription());
            }
        });

        // The badge needs both a positive count and non-empty text, so a count of 0 or an empty
        // numInfo hides it. Setting GONE here also clears a badge left over from the row this
        // holder showed before.
        if (bean.getNum() > 0 && !Tools.isEmpty(bean.getNumInfo())) {
            holder.tvHint.setVisibility(View.VISIBLE);
            holder.tvHint.setText(bean.getNumInfo());
        } else {
            holder.tvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mMenuBeanList != null ? mMenuBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMenu;
        TextView tvTitle, tvHint;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMenu = itemView.findViewById(R.id.iv_menu);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvHint = itemView.findViewById(R.id.tv_hint);
        }
    }

}
