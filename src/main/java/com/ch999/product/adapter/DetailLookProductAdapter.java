/*
 * Shows recommended products as rows of name, price and image, all taken from each product's first
 * SKU. A tap on the cart icon passes that first SKU's ppid to the LookProductClickListener, while
 * a tap elsewhere on the row opens the product detail page through RoutersUtil. A private bottom
 * dialog for choosing a SKU and quantity is also kept here; it records the chosen SKU in
 * selectPosition and reports its ppid through the same listener.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailLookProductAdapter extends RecyclerView.Adapter<DetailLookProductAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this empty default, so it may end up null; getItemCount then
     * returns 0.
     */
    private List<ProCityDetailEntity.ListBean> mLists = new ArrayList<>();
    public DetailLookProductAdapter(Context context,List<ProCityDetailEntity.ListBean> mlList){
        this.mContext = context;
        this.mLists = mlList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.product_detail_recommend_product_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.tv_title.setText(mLists.get(position).getName());
        // Every product needs at least one SKU, since both price and image read index 0; the
        // formatPrice output gets a ¥ prefix.
        itemViewHolder.tv_price.setText("¥"+ JiujiTools.formatPrice(mLists.get(position).getSku().get(0).getPrice()));
        AsynImageUtil.display(mLists.get(position).getSku().get(0).getImagePath(),itemViewHolder.iv_cover);
    }

    @Override
    public int getItemCount() {
        return mLists == null?0:mLists.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        TextView tv_price;
        ImageView iv_cover;
        ImageView iv_addcart;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_price=itemView.findViewById(R.id.tv_price);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_addcart =  itemView.findViewById(R.id.iv_addcart);
            // The holder handles both click targets itself and tells them apart by view id in
            // onClick.
            iv_addcart.setOnClickListener(this);
            itemView.findViewById(R.id.llItemRecommend).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing, and the click
            // is then ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The item is looked up at click time rather than bind time, so it follows the row's
            // current adapter position after inserts or moves.
            ProCityDetailEntity.ListBean item = mLists.get(getAdapterPosition());
            if (id == R.id.iv_addcart) {
                if (mOnClickListener != null) {
                    // Without a registered listener the cart tap does nothing.
                    mOnClickListener.addProductToCart(item.getSku().get(0).getPpid());
                }
            }else if (id==R.id.llItemRecommend){
                // Route arguments are the first SKU's ppid, its image path, the product name, that
                // SKU's price as a string and an empty string.
                RoutersUtil.showProductDetail(mContext
                        , item.getSku().get(0).getPpid() + "", item.getSku().get(0).getImagePath(), item.getName(), item.getSku().get(0).getPrice() + "", "");
            }
        }
    }
    /**
     * Shared by the cart icon in rows and the confirm button in the SKU dialog.
     */
    LookProductClickListener mOnClickListener;
    public void setOnPayAdapterClickListener(LookProductClickListener listener) {
        mOnClickListener = listener;
    }

    public interface LookProductClickListener {
        void addProductToCart(int ppid);
    }
    /**
     * Index into the current item's SKU list chosen in the dialog; reset to 0 on each opening,
     * matching the tag preselected below.
     */
    int selectPosition;
    private void showChoseAddCartDialog(ProCityDetailEntity.ListBean item){
        selectPosition=0;
        final View addCartDialog= LayoutInflater.from(mContext).inflate(R.layout.dialog_chose_productparam,null);
        ImageView img=addCartDialog.findViewById(R.id.img);   //选择型号颜色规格
        TextView name=addCartDialog.findViewById(R.id.name);
        TextView price=addCartDialog.findViewById(R.id.price);
        TextView ppid=addCartDialog.findViewById(R.id.ppid);
        TextView countReduce=addCartDialog.findViewById(R.id.count_reduce);
        TextView count=addCartDialog.findViewById(R.id.count);
        TextView countAdd=addCartDialog.findViewById(R.id.count_add);
        TextView tv_color=addCartDialog.findViewById(R.id.tv_color);
        ImageView close=addCartDialog.findViewById(R.id.close);
        TextView deal=addCartDialog.findViewById(R.id.deal);
        // Stepper state lives only in the count TextView's text, parsed on each tap; decrementing
        // stops at 1 and shows a toast instead.
        countReduce.setOnClickListener(v -> {
            int countNum=Integer.parseInt(count.getText().toString());
            if (countNum==1){
                CustomMsgDialog.showToastDilaog(mContext,"最小为1件");
                return;
            }
            countNum--;
            count.setText(countNum+"");
        });
        countAdd.setOnClickListener(v -> {
            int countNum=Integer.parseInt(count.getText().toString());
            countNum++;
            count.setText(countNum+"");
        });
        AsynImageUtil.display(item.getSku().get(0).getImagePath(),img);
        name.setText(item.getName());
        price.setText("¥"+ JiujiTools.formatPrice(item.getSku().get(0).getPrice()));
        ppid.setText("商品编号："+item.getSku().get(0).getPpid());
        TagFlowLayout tf = addCartDialog.findViewById(R.id.tflColor);
        if(item.getSku()!=null&&item.getSku().size()>0){
            tv_color.setVisibility(View.VISIBLE);
            tf.setVisibility(View.VISIBLE);
            // Each tag's label is the SKU name, in the order of getSku(), so a tag's position is
            // also its SKU index.
            TagAdapter tagAdapter=new TagAdapter<ProCityDetailEntity.ListBean.SkuBean>(item.getSku()){
                @Override
                public View getView(FlowLayout parent, int position, ProCityDetailEntity.ListBean.SkuBean skuBean) {
                    TextView tvAttr= (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_servicesetail,tf,false);
                    tvAttr.setText(skuBean.getName());
                    return tvAttr;
                }
            };
            tf.setAdapter(tagAdapter);
            tagAdapter.setSelectedList(0);
            // Picking a tag refreshes price, product number and image to that SKU and stores its
            // index for the confirm button.
            tf.setOnTagClickListener((view, position, parent) -> {
                price.setText("¥"+ JiujiTools.formatPrice(item.getSku().get(position).getPrice()));
                ppid.setText("商品编号："+item.getSku().get(position).getPpid());
                AsynImageUtil.display(item.getSku().get(position).getImagePath(),img);
                selectPosition=position;
                return false;
            });
        }else{
            tv_color.setVisibility(View.GONE);
            tf.setVisibility(View.GONE);
        }
        // Sized to three quarters of screen height and full width, e.g. 1800px on a 2400px-tall
        // screen; createMDDialog already shows it.
        final MDCoustomDialog dialog = createMDDialog(mContext.getResources().getDisplayMetrics().heightPixels * 3 / 4,
                mContext.getResources().getDisplayMetrics().widthPixels, addCartDialog);
        close.setOnClickListener(v -> SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog()));

        deal.setOnClickListener(v -> {
            if (mOnClickListener != null){
                // Passes the ppid of the SKU at selectPosition, then closes the dialog whether or
                // not a listener is set.
                mOnClickListener.addProductToCart(item.getSku().get(selectPosition).getPpid());
            }
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog());
        });
    }
    /**
     * Builds a transparent, bottom-anchored dialog around the given view with the product-detail
     * animation, creates it and shows it before returning, so callers get an already visible
     * dialog.
     */
    private MDCoustomDialog createMDDialog(int height, int width, View view) {
        MDCoustomDialog dialog = new MDCoustomDialog(mContext);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setCustomView(view);
        dialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        dialog.setDialog_height(height);
        dialog.setDialog_width(width);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.create();
        dialog.getDialog().setOnDismissListener(dialogInterface -> {

        });
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog.getDialog());
        return dialog;
    }
}
