/*
 * Shows a horizontally scrolling row of member privileges, each with an icon and a name, and dims
 * the ones the member does not hold. The owner passes the list through setPrivilegeBeanList and
 * may register a VipPrivilegeCallBack. A tap on an owned item that has a URL opens it through the
 * router. A tap on an unowned item, or on an owned item with only an introduction, goes to the
 * callback. The adapter installs its own horizontal layout manager when it is attached to a
 * RecyclerView.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.user.Model.VipClubBean;
import com.ch999.user.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * 描述：会员特权Adapter
 */
public class VipPrivilegeAdapter extends RecyclerView.Adapter<VipPrivilegeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Stays null until setPrivilegeBeanList is called; getItemCount then reports 0, so
     * onBindViewHolder never reads it while it is null.
     */
    private List<VipClubBean.PrivilegeBean> mPrivilegeBeanList;//会员特权数据

    public VipPrivilegeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces any layout manager already set on the RecyclerView with a horizontal,
        // non-reversed list, so the adapter decides its own orientation.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
    }

    public void setPrivilegeBeanList(List<VipClubBean.PrivilegeBean> privilegeBeanList) {
        mPrivilegeBeanList = privilegeBeanList;
        // The caller's list is stored by reference, so changing it afterwards without a new call
        // leaves the display stale.
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, taps that would reach it are ignored.
     */
    private VipPrivilegeCallBack callBack;

    public void setCallBack(VipPrivilegeCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_privilegelist_privilege2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VipClubBean.PrivilegeBean privilegeBean = mPrivilegeBeanList.get(position);

        AsynImageUtil.display(privilegeBean.getIcon(),holder.ivPrivilegeIcon);
        holder.tvPrivilegeName.setText(privilegeBean.getName());

        // Both branches set alpha and colour because holders are recycled; setting only one state
        // would let a dimmed look carry over to an owned privilege.
        if(privilegeBean.isHaveFlag()) {
            holder.ivPrivilegeIcon.setAlpha((float)1);
            holder.tvPrivilegeName.setTextColor(Color.parseColor("#333333"));
        }else{
            holder.ivPrivilegeIcon.setAlpha((float) 0.4);
            holder.tvPrivilegeName.setTextColor(Color.parseColor("#bfbfbf"));
        }

        // An owned item with a non-empty URL routes there. An owned item with an empty URL but a
        // non-empty introduction goes to the callback. An owned item with both empty does nothing.
        // An unowned item always goes to the callback.
        holder.itemView.setOnClickListener((View view) -> {
            if (privilegeBean.isHaveFlag()) {
                if (!Tools.isEmpty(privilegeBean.getUrl())) {
                    new MDRouters.Builder().build(privilegeBean.getUrl()).create(mContext).go();
                } else if (!Tools.isEmpty(privilegeBean.getIntroduce())) {
                    if (callBack != null)
                        callBack.callBack(privilegeBean);
                }
            } else {
                if (callBack != null)
                    callBack.callBack(privilegeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPrivilegeBeanList != null ? mPrivilegeBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPrivilegeIcon;
        TextView tvPrivilegeName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPrivilegeIcon = itemView.findViewById(R.id.iv_privilege_icon);
            tvPrivilegeName = itemView.findViewById(R.id.tv_privilege_name);
        }
    }

    public interface VipPrivilegeCallBack {
        void callBack(VipClubBean.PrivilegeBean privilegeBean);
    }
}
