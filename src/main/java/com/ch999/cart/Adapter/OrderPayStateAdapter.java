/*
 * Shows recommended products as RecyclerView rows and turns taps into cart or detail actions. Each
 * row shows the product name plus the price and image of its first SKU. Tapping the row opens the
 * product detail page for that first SKU. The add-to-cart icon either sends the single SKU with
 * count 1 to the registered listener, or opens a bottom dialog when the product has more than one
 * SKU. In that dialog the user picks a SKU tag and a count, kept in selectPosition and the count
 * view, and the confirm button sends the chosen ppid and count through the same listener. Rows
 * come from setData.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.Model.OrderPayStateEntity;
import com.ch999.cart.Presenter.CartConfimOrderPresenter;
import com.ch999.cart.R;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 推荐商品配件
 */
public class OrderPayStateAdapter extends RecyclerView.Adapter<OrderPayStateAdapter.CartsRecommendViewHolder> {
    private final CartConfimOrderPresenter mCratConfimPresenter;
    private final Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Rows are read straight from this list; it stays null until setData, which getItemCount turns
     * into zero rows. Binding reads getSku().get(0), so each item needs at least one SKU.
     */
    private ArrayList<OrderPayStateEntity.RecommendBean.ListBean> mData;
    /**
     * Receives add-to-cart requests from both the row icon and the dialog's confirm button; while
     * it is null those clicks have no effect.
     */
    OnPayAdapterClickListener mOnPayAdapterClickListener;
    /**
     * Index into the SKU list of the product whose dialog was opened last. It is reset to 0 when a
     * dialog opens, changed by tag taps and read by the confirm button.
     */
    int selectPosition;
    public void setOnPayAdapterClickListener(OnPayAdapterClickListener onPayAdapterClickListener) {
        this.mOnPayAdapterClickListener = onPayAdapterClickListener;
    }

    /**
     * Called with the chosen SKU's ppid and a count of at least 1.
     */
    public interface OnPayAdapterClickListener {
        //加入购物车
        void addProductToCart(int ppid, int count);
    }

    /**
     * The inflater is made once from the given context and reused for rows, the dialog body and
     * the SKU tags.
     */
    public OrderPayStateAdapter(Context context, CartConfimOrderPresenter cartConfimOrderPresenter) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        mCratConfimPresenter = cartConfimOrderPresenter;
    }

    @NonNull
    @Override
    public CartsRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CartsRecommendViewHolder(layoutInflater.inflate(R.layout.cart_recommend_product_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartsRecommendViewHolder cartsRecommendViewHolder, int position) {
        // Only the first SKU feeds the price and image; a product with SKUs priced 99 and 129
        // shows the formatted 99.
        OrderPayStateEntity.RecommendBean.ListBean productListBean = mData.get(position);
        cartsRecommendViewHolder.tv_title.setText(productListBean.getName());
        cartsRecommendViewHolder.tv_price.setText("¥" + JiujiTools.formatPrice(productListBean.getSku().get(0).getPrice()));
        AsynImageUtil.display(productListBean.getSku().get(0).getImagePath(), cartsRecommendViewHolder.iv_cover);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    /**
     * Keeps the caller's list object itself and redraws all rows, so later edits to that list show
     * only after another notify call.
     */
    public void setData(ArrayList<OrderPayStateEntity.RecommendBean.ListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * The holder is the click listener for both the add icon and the whole row container, and
     * onClick tells them apart by view id.
     */
    public class CartsRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        TextView tv_price;
        ImageView iv_cover;
        ImageView iv_addcart;

        public CartsRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_price = itemView.findViewById(R.id.tv_price);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            iv_addcart = itemView.findViewById(R.id.iv_addcart);
            iv_addcart.setOnClickListener(this);
            itemView.findViewById(R.id.llItemRecommend).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The position is read when the click happens, not when the row is bound, so it
            // follows the row after data changes; while it is NO_POSITION the click is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Object tag = mData.get(getAdapterPosition());
            // More than one SKU sends the user to the picker dialog; exactly one is added at once
            // with count 1.
            if (id == R.id.iv_addcart) {
                OrderPayStateEntity.RecommendBean.ListBean productListBean = (OrderPayStateEntity.RecommendBean.ListBean) tag;
                if (productListBean.getSku().size() > 1) {
                    showChoseAddCartDialog(productListBean);
                    return;
                }
                if (mOnPayAdapterClickListener != null)
                    mOnPayAdapterClickListener.addProductToCart(productListBean.getSku().get(0).getPpid(), 1);
                return;
            }
            if (id == R.id.llItemRecommend) {
                // Passes the first SKU's ppid, image, name and price as strings, with an empty
                // last argument.
                RoutersUtil.showProductDetail(mContext, ((OrderPayStateEntity.RecommendBean.ListBean) tag).getSku().get(0).getPpid() + "",
                        ((OrderPayStateEntity.RecommendBean.ListBean) tag).getSku().get(0).getImagePath(),
                        ((OrderPayStateEntity.RecommendBean.ListBean) tag).getSku().get(0).getName(),
                        ((OrderPayStateEntity.RecommendBean.ListBean) tag).getSku().get(0).getPrice() + "",
                        "");
            }
        }
    }

    /**
     * Builds and shows the SKU and count picker. The header starts on the first SKU, matching
     * selectPosition 0. The count starts from the layout's text and is edited only through the
     * minus and plus buttons.
     */
    private void showChoseAddCartDialog(OrderPayStateEntity.RecommendBean.ListBean product) {
        selectPosition = 0;
        final View view = layoutInflater.inflate(R.layout.dialog_chose_productparam, null);
        ImageView img = view.findViewById(R.id.img);
        TextView name = view.findViewById(R.id.name);
        TextView pirce = view.findViewById(R.id.price);
        TextView pid = view.findViewById(R.id.ppid);
        TextView count_reduce = view.findViewById(R.id.count_reduce);
        TextView count = view.findViewById(R.id.count);
        TextView count_add = view.findViewById(R.id.count_add);
        TextView tv_color = view.findViewById(R.id.tv_color);
        ImageView close = view.findViewById(R.id.close);
        TextView deal = view.findViewById(R.id.deal);

        count_reduce.setOnClickListener(v -> {
            // The count view's text is the only store of the count. With text "3", two minus taps
            // give 2 and then 1, and a third tap shows the toast and leaves 1.
            int counts = Integer.parseInt(count.getText().toString());
            if (counts == 1) {
                CustomMsgDialog.showToastDilaog(mContext, "最小为1件");
                return;
            }
            counts--;
            count.setText(counts + "");
        });
        count_add.setOnClickListener(v -> {
            int counts = Integer.parseInt(count.getText().toString());
            counts++;
            count.setText(counts + "");
        });
        AsynImageUtil.display(product.getSku().get(0).getImagePath(), img);
        name.setText(product.getName());
        //将价格设置为商品价格
        pirce.setText("¥" + JiujiTools.formatPrice(product.getSku().get(0).getPrice()));
        pid.setText("商品编号：" + product.getSku().get(0).getPpid());
        TagFlowLayout tf = view.findViewById(R.id.tflColor);
        if (product.getSku() != null && product.getSku().size() > 0) {
            tv_color.setVisibility(View.VISIBLE);
            tf.setVisibility(View.VISIBLE);
            //颜色
            TagAdapter<OrderPayStateEntity.RecommendBean.ListBean.SkuBean> tagAdapter = new TagAdapter<OrderPayStateEntity.RecommendBean.ListBean.SkuBean>(product.getSku()) {
                @Override
                public View getView(FlowLayout parent, int position, OrderPayStateEntity.RecommendBean.ListBean.SkuBean service) {
                    TextView tv = (TextView) layoutInflater.inflate(R.layout.item_servicesetail, tf, false);
                    tv.setText(service.getName());
                    return tv;
                }
            };
            tf.setAdapter(tagAdapter);
            // Preselecting tag 0 keeps the highlighted tag in step with selectPosition after its
            // reset above.
            tagAdapter.setSelectedList(0);
            tf.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A tag tap moves the header price, product number and image to that SKU and
                    // records its index. Tapping the second tag makes selectPosition 1, so confirm
                    // then sends the second SKU's ppid.
                    pirce.setText("¥" + JiujiTools.formatPrice(product.getSku().get(position).getPrice()));
                    pid.setText("商品编号：" + product.getSku().get(position).getPpid());
                    AsynImageUtil.display(product.getSku().get(position).getImagePath(), img);
                    selectPosition = position;
                    return false;
                }
            });
        } else {
            tv_color.setVisibility(View.GONE);
            tf.setVisibility(View.GONE);
        }
        //将对话框高度设置为屏幕高度的3/4-居于底部
        final MDCoustomDialog b2e = createMDDialog((mContext.getResources().getDisplayMetrics().heightPixels * 3) / 4, mContext.getResources().getDisplayMetrics().widthPixels, view);
        close.setOnClickListener(v -> SafeDialogHandler.INSTANCE.safeDismissDialog(b2e.getDialog()));
        deal.setOnClickListener(v -> {
            //将对应的数据发出去
            int count1 = Integer.parseInt(count.getText().toString());
            if (mOnPayAdapterClickListener != null)
                mOnPayAdapterClickListener.addProductToCart(product.getSku().get(selectPosition).getPpid(), count1);
        });
    }

    /**
     * 根据传入的参数创建自定义对话框的样式
     *
     * @param height 对话框的高度
     * @param width  对话框的宽度
     */
    private MDCoustomDialog createMDDialog(int height, int width, View view) {
        // All style setters run before create(), and the dismiss listener is attached to the
        // dialog that create() produced.
        MDCoustomDialog alertDialog = new MDCoustomDialog(mContext);
        //将透明色放入，去掉白色的边
        alertDialog.setBackgroundColor(0);
        alertDialog.setCustomView(view);
        alertDialog.setWindowAnimations(R.style.ProductDetailDialogAnimation);
        alertDialog.setDialog_height(height);
        alertDialog.setDialog_width(width);
        alertDialog.setGravity(Gravity.BOTTOM);
        alertDialog.create();
        alertDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On every dismissal a BusEvent with action 111111 and content "false" is posted,
                // the pair of the "true" event posted before show.
                BusEvent busEvent = new BusEvent();
                busEvent.setAction(111111);
                busEvent.setContent("false");
                BusProvider.getInstance().post(busEvent);
            }
        });
        // The "true" event goes out before show(), so BusProvider subscribers hear of the dialog
        // before it appears.
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(111111);
        busEvent.setContent("true");
        BusProvider.getInstance().post(busEvent);
        alertDialog.show();
        return alertDialog;
    }
}
