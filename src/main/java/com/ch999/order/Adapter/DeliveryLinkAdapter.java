/*
 * Lists the action links for a delivery; each row shows an icon and a label and reacts to a tap
 * according to its type. Type "1" offers a call dialog for its phone number. Type "2" opens its
 * link, first copying the order number when there is one. Type "3" copies the order number to the
 * clipboard. A null type, or any other value, does nothing on tap. Data comes in through
 * setLinkList, which can be called before the adapter is attached because it does not use the
 * stored RecyclerView.
 */
package com.ch999.order.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.order.Model.Bean.DeliveryDetailData;
import com.ch999.order.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class DeliveryLinkAdapter extends RecyclerView.Adapter<DeliveryLinkAdapter.ViewHolder> {

    private Activity activity;
    private List<DeliveryDetailData.Link> linkList;
    private RecyclerView recyclerView;

    /**
     * Type codes that the click switch compares against Link.getType() as strings.
     */
    private static final String TYPE_SERVICE_PHONE = "1";
    private static final String TYPE_HOME_PAGE = "2";
    private static final String TYPE_COPY_ID = "3";

    public DeliveryLinkAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
        this.recyclerView = recyclerView;
    }

    /**
     * Returns this so that calls can be chained. A null list yields zero rows through
     * getItemCount.
     */
    public DeliveryLinkAdapter setLinkList(List<DeliveryDetailData.Link> list){
        this.linkList = list;
        notifyDataSetChanged();
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.list_order_detail_link,parent,false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeliveryDetailData.Link link = linkList.get(position);

        // A divider is drawn under every row except the last. With three links, rows 0 and 1 get
        // one and row 2 does not. A single link gets none.
        if(getItemCount() > 1){
            if(position != getItemCount() -1){
                holder.divider.setVisibility(View.VISIBLE);
            }else{
                holder.divider.setVisibility(View.GONE);
            }
        }else{
            holder.divider.setVisibility(View.GONE);
        }

        /** 显示图标 */
        AsynImageUtil.display(link.getIcon(),holder.icon);

        /** 显示文字标签 */
        holder.label.setText(link.getLabel());

        /** 添加点击响应 */
        holder.content.setOnClickListener(v -> {
            // A null getType() is skipped, since switching on a null String throws.
            if (link.getType() == null) return;
            switch (link.getType()){
                case TYPE_SERVICE_PHONE:
                    if(!Tools.isEmpty(link.getPhone()))
                        UITools.showCallDialog(activity, "温馨提示",link.getPhone(),"确定","取消");
                    break;
                case TYPE_HOME_PAGE:
                    // When an order number exists, it is copied and the jump waits 2000 ms, so the
                    // copy toast appears before the page changes. Without an order number, the
                    // jump is posted with no delay.
                    if(!Tools.isEmpty(link.getOrderNo())) {
                        copyID(link.getOrderNo());
                        jump(link.getLink(),2000);
                    } else {
                        jump(link.getLink(),0);
                    }
                    break;
                case TYPE_COPY_ID:
                    copyID(link.getOrderNo());
                    break;
            }
        });
    }

    /** 复制快递单号*/
    private void copyID(String orderNo){
        // Puts the number on the system clipboard as plain text, then confirms with a toast
        // dialog.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("", orderNo));
        CustomMsgDialog.showToastDilaog(activity, "快递单号复制成功");
    }

    /** 跳转页面*/
    private void jump(String link, int delayed){
        // A Handler built without a Looper binds to the calling thread's looper. That thread is
        // the UI thread running the click listener, so the Runnable runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this one exact URL gets a bundle with index 0 bound to the route. Every
                // other link is routed with no extras.
                if (link.equals("https://m.shop.example")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    new MDRouters.Builder().build(link).bind(bundle).create(activity).go();
                } else {
                    new MDRouters.Builder().build(link).create(activity).go();
                }
            }
        }, delayed);
    }

    @Override
    public int getItemCount() {
        return linkList != null?linkList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView label;
        LinearLayout content;
        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
