/*
 * Shows sale products in a two-column vertical grid. Each cell has a square picture, a name, a
 * cost line and a sold-out overlay. The picture side is computed once in the constructor from the
 * screen width and applied to every ViewHolder as it is created. setProductBeanList supplies the
 * list and getProductBeanList returns the same reference. A tap opens the product link through the
 * router when the link is not empty.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.user.Model.VipClubBean;
import com.ch999.user.R;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class VipSaleAdapter extends RecyclerView.Adapter<VipSaleAdapter.ViewHolder> {
    private Context mContext;
    private List<VipClubBean.ProductBean> productBeanList;
    /**
     * Pixel side of the square product picture, equal to (screen width minus 33dp) / 2. On a 1080
     * px wide screen where 33dp converts to 99 px, this gives 981 / 2 = 490 with integer division.
     */
    private int imageWith;

    public VipSaleAdapter(Context context) {
        this.mContext = context;

        // The width is read only here, so the picture size stays fixed for the adapter's lifetime
        // even if the display width later changes.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        imageWith = (wm.getDefaultDisplay().getWidth() - UITools.dip2px(context, 33))/2;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Two columns, matching the even/odd margin logic in onBindViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,2,LinearLayoutManager.VERTICAL,false));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_salelist_sale, parent, false);
        return new ViewHolder(view);
    }

    public void setProductBeanList(List<VipClubBean.ProductBean> productBeanList) {
        this.productBeanList = productBeanList;
        notifyDataSetChanged();
    }

    public List<VipClubBean.ProductBean> getProductBeanList(){
        // Returns the list held by the adapter itself, so edits through it change what is shown,
        // without a refresh.
        return productBeanList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VipClubBean.ProductBean productBean = productBeanList.get(position);

        AsynImageUtil.display(productBean.getPic(),holder.ivSaleProductPic);
        holder.tvSaleProductName.setText(productBean.getName());

        // Same scheme as the redemption row, but points and price are joined on one line. For
        // example, 200 points plus a price gives "200积分+ ¥" and the formatted price.
        StringBuilder sb = new StringBuilder();
        if (productBean.getPoint()>0) {
            sb.append(productBean.getPoint() + "积分");
        }
        if(JiujiTools.parsePriceToDouble(productBean.getPrice())>0){
            sb.append(sb.length()>0? "+ " :"");
            sb.append("¥"+ JiujiTools.formatPrice(productBean.getPrice()));
        }
        holder.tvSaleProductPrice.setText(sb.toString());

        // A negative 2.5dp margin pulls each cell toward its neighbour: items at even positions
        // (left column of the 2-column grid) take it on the right, items at odd positions on the
        // left. Because holders are recycled, the other side is reset to 0.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int offset = UITools.dip2px(mContext,-2.5f);
        if(position % 2 == 0) {
            layoutParams.rightMargin = offset;
            layoutParams.leftMargin = 0;
        }else {
            layoutParams.leftMargin = offset;
            layoutParams.rightMargin = 0;
        }
        // Twice the negative offset, about -5dp, pulls the next row up.
        layoutParams.bottomMargin = offset *2;

        // A surplus count of zero or less counts as sold out. The whole root is dimmed to 30% and
        // the status image is shown. Both are set on every bind so recycled holders do not keep
        // the old state.
        final boolean productFlag = productBean.getSurplusCount()<=0;
        holder.llRootView.setAlpha(productFlag ? 0.3f : 1.0f);
        holder.ivSaleProductStatus.setVisibility(productFlag ? View.VISIBLE : View.GONE);

        // Sold-out products still route on tap when a link is present.
        holder.itemView.setOnClickListener((View view) -> {
            if (!Tools.isEmpty(productBean.getLink())) {
                new MDRouters.Builder().build(productBean.getLink()).create(mContext).go();
            }
        });
    }

    @Override
    public int getItemCount() {
        return productBeanList != null ? productBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRootView;
        ImageView ivSaleProductPic;
        ImageView ivSaleProductStatus;
        TextView tvSaleProductName;
        TextView tvSaleProductPrice;
        View viewMask;

        public ViewHolder(View itemView) {
            super(itemView);
            llRootView = itemView.findViewById(R.id.ll_root);
            ivSaleProductPic = itemView.findViewById(R.id.iv_sale_product_pic);
            ivSaleProductStatus = itemView.findViewById(R.id.iv_sale_product_status);
            tvSaleProductName = itemView.findViewById(R.id.tv_sale_product_name);
            tvSaleProductPrice = itemView.findViewById(R.id.tv_sale_product_price);

            // Sizes are written into the layout params before the first layout, so the picture is
            // a square of side imageWith.
            ivSaleProductPic.getLayoutParams().height = imageWith;
            ivSaleProductPic.getLayoutParams().width = imageWith;

            // The status overlay is 56% of the picture side; with a side of 490 px it becomes
            // (int) 274.4 = 274 px.
            ivSaleProductStatus.getLayoutParams().height = (int)(imageWith * 0.56);
            ivSaleProductStatus.getLayoutParams().width = (int)(imageWith * 0.56);
        }
    }
}
