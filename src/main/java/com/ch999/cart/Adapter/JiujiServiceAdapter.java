/*
 * Shows each service of a cart product as a row: its name plus a flow layout of its SKU options as
 * tags. Each tag shows the SKU name and its formatted price, and is sized so two fit per line.
 * Tapping a tag sends the tapped tag's position and a "ppid@productId" string to the
 * OnTagClickListener. Only the first row shows the service tip, and tapping the tip opens a fixed
 * help page through the router.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Model.CartListData;
import com.ch999.cart.R;
import com.ch999.commonUI.CheckableTextView;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiTools;
import com.gardevex.mylib.Routers.MDRouters;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class JiujiServiceAdapter extends RecyclerView.Adapter<JiujiServiceAdapter.MyViewHolder> {
    private List<CartListData.CartBean.ProductBean.ServiceBean> serviceBeans;
    private Context context;
    private LayoutInflater mInflater;

    public JiujiServiceAdapter(List<CartListData.CartBean.ProductBean.ServiceBean> serviceBeans, Context context) {
        this.serviceBeans = serviceBeans;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jiujiservice, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CartListData.CartBean.ProductBean.ServiceBean serviceBean = serviceBeans.get(position);
        holder.tvName.setText(serviceBean.getName());
        List<CartListData.CartBean.ProductBean.ServiceBean.SkuBean> sku = serviceBean.getSku();

        // A new TagAdapter is built on every bind, so a recycled row never shows the SKUs of
        // another service.
        TagAdapter<CartListData.CartBean.ProductBean.ServiceBean.SkuBean> tagAdapter = new TagAdapter<CartListData.CartBean.ProductBean.ServiceBean.SkuBean>(sku) {
            @Override
            public View getView(FlowLayout parent, int position, CartListData.CartBean.ProductBean.ServiceBean.SkuBean s) {
                CheckableTextView tv = (CheckableTextView) mInflater.inflate(R.layout.item_cart_servicesetail,
                        holder.tflService, false);
                // Screen width less two 10dp side margins and one 8dp gap, halved. If dip2px gives
                // 30 for 10 and 24 for 8, a 1080px screen yields (1080 - 60 - 24) / 2 = 498px per
                // tag.
                int w = (context.getResources().getDisplayMetrics().widthPixels
                        - UITools.dip2px(context, 10) * 2 - UITools.dip2px(context, 8)) / 2;
                tv.setWidth(w);
                tv.setText(s.getName() + "  ¥" + JiujiTools.formatPrice(s.getPrice()));
                return tv;
            }
        };
        holder.tflService.setAdapter(tagAdapter);

        for (int i = 0; i < sku.size(); i++) {
            if (sku.get(i).isIsBought()) {
                tagAdapter.setSelectedList(i);
            }
        }
        holder.tflService.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                int ppid = serviceBean.getSku().get(position).getPpid();
                // Here position is the tag index within this service's SKUs, not the row. With
                // ppid 123 and productId 456, the listener gets "123@456". setOnTagClickListener
                // must have been called before any tag is tapped.
                mOnTagClickListener.onClickListener(position, String.valueOf(ppid + "@" + serviceBean.getProductId()));

                return true;
            }
        });
        // The tip is hidden explicitly on other rows, so a recycled first-row holder does not keep
        // it visible.
        if (position == 0) {
            holder.ll_serviceTip.setVisibility(View.VISIBLE);
        } else {
            holder.ll_serviceTip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (serviceBeans.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TagFlowLayout tflService;
        LinearLayout ll_serviceTip;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tflService = (TagFlowLayout) itemView.findViewById(R.id.tflService);
            ll_serviceTip = itemView.findViewById(R.id.ll_serviceTip);
            // The listener is set once per holder, using the adapter's context to start the route.
            ll_serviceTip.setOnClickListener(v -> new MDRouters.Builder().build("https://m.shop.example/doc/27").create(context).go());
        }
    }

    public OnTagClickListener mOnTagClickListener;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onClickListener(int position, String ppid);
    }
}
