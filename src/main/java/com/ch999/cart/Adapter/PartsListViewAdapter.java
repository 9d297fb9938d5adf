/*
 * Fills a ListView with accessory items. Each row shows the name, a partly colored price, a
 * description, the selected color's image, name and stock, round color swatches and an add-to-cart
 * toggle. Selection and cart state live on each ColorListBean through its chosen and confirm-buy
 * flags, not on views, so a recycled row is redrawn from the model. A swatch tap moves the chosen
 * flag and updates that row's views in place without notifying the list. The cart button toggles
 * the confirm flag so that at most one color per item is marked.
 */
package com.ch999.cart.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ch999.cart.Model.PartsSelectData.PartsItem;
import com.ch999.cart.Model.PartsSelectData.PartsItem.ColorListBean;
import com.ch999.cart.R;
import com.ch999.commonUI.UITools;
import com.joanzapata.android.BaseAdapterHelper;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * Listview适配器
 */

public class PartsListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and must not be null, since getCount reads its size.
     */
    private List<PartsItem> mPartsList;

    //用于title所属的配色
    private final String ColorTittlePre = "颜色 - ";
    //用于库存状况
    private final String ShopStatePre = "库存状态：";

    public PartsListViewAdapter(Context context, List<PartsItem> partsItemList) {
        mContext = context;
        mPartsList = partsItemList;
    }


    @Override
    public int getCount() {
        return mPartsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPartsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the ListView shows it only after the
     * caller notifies.
     */
    public void setPartsList(List<PartsItem> mPartsList) {
        this.mPartsList = mPartsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //设置基本参数，配件名字、配色及颜色相关联颜色、库存、添加购物按钮、图片
        final PartsItem partsItem = mPartsList.get(position);
        //拿到基本参数
        final int productId = partsItem.getProductId();
        //拿到该配件所拥有的颜色列表
        final List<ColorListBean> colorItemList = partsItem.getColorList();

        //拿到该配置项目中的颜色list选择器中被选中的颜色
        final int choosedColorIndex = getChoosedColorIndexInPartsItem(
                mPartsList.get(position).getColorList());
        //拿到该配件中被选择的颜色Item对象（拿到之后就没必要再getview中频繁生成和摧毁了）
        ColorListBean colorListBean = colorItemList.get(choosedColorIndex);
        // The helper may hand back a recycled row, so every view state below is set on each call:
        // visibility both ways, swatches rebuilt and button text reset.
        final BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, R.layout.parts_item_info);
        //配置该partsItem基本参数
        helper.setText(R.id.parts_name, partsItem.getProductName());

        //配置该配件价钱
        String priceStr = "RMB " + Tools.int2string(partsItem.getPrice());
        TextView tvPrice = helper.getView(R.id.parts_price);
        // The span starts at index 3, the space after "RMB", so for "RMB 99" only " 99" gets the
        // es_r color.
        SpannableString spanStr = changeTextColor(priceStr, mContext.getResources().getColor(R.color.es_r), 3, priceStr.length());
        tvPrice.setText(spanStr);

        //配置该配件的配置说明
        helper.setText(R.id.parts_info, partsItem.getDescription());
        //配置购物车按钮
        final Button buyBtn = helper.getView(R.id.parts_add);
        //配置该配件的图片-显示该配件基础图片
        ImageView imageView = helper.getView(R.id.parts_img);
        // The marked picture is preferred; the base picture is used only when the marked one is an
        // empty string.
        AsynImageUtil.display(colorListBean.getMarkpic().isEmpty() ? colorListBean.getBpic() : colorListBean.getMarkpic(), imageView);

        //配置该配件当前被选择配色
        helper.setText(R.id.parts_color_tittle, ColorTittlePre + colorListBean.getColorName());
        //配置该配色当前的库存状态
        helper.setText(R.id.store_state, ShopStatePre + colorListBean.getStock());
        //配置颜色的按钮列表信息--标记当前颜色
        final LinearLayout colorBtnGroup = helper.getView(R.id.color_btn_group);

        //没有颜色的话就不填充颜色信息
        if (TextUtils.isEmpty(colorListBean.getColorName())) {
            helper.getView(R.id.parts_color_tittle).setVisibility(View.GONE);
            colorBtnGroup.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.parts_color_tittle).setVisibility(View.VISIBLE);
            colorBtnGroup.setVisibility(View.VISIBLE);
        }
        // A recycled row still holds the previous item's swatches, which would pile up without
        // this.
        colorBtnGroup.removeAllViews();
        for (int i = 0; i < colorItemList.size(); ++i) {
            Button colorBtn = new Button(mContext);
            //需要对颜色的按钮进行重设
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(UITools.dip2px(mContext, 40), UITools.dip2px(mContext, 40));
            btnLp.setMargins(UITools.dip2px(mContext, 7), UITools.dip2px(mContext, 7), UITools.dip2px(mContext, 7), UITools.dip2px(mContext, 7));
            colorBtn.setLayoutParams(btnLp);
            // mutate() stops the stroke and fill changes below from reaching other drawables
            // loaded from the same resource.
            LayerDrawable ld = (LayerDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_cycle_with_stoke).mutate();
            //配置是否为当前选中按钮-没有选中时，将边框隐藏,选中时将边框颜色变为橙色
            GradientDrawable gd1 = (GradientDrawable) ld.getDrawable(0);
            if (i != choosedColorIndex) {
                gd1.setStroke(0, Color.parseColor("#000000"));
            } else {
                gd1.setStroke(UITools.dip2px(mContext, 0.5f), Color.parseColor("#ff6801"));
            }
            GradientDrawable gd = (GradientDrawable) ld.getDrawable(1);
            // The fill uses rgbColor only when it is exactly 7 characters, such as "#ff6801"; any
            // other value gives white.
            if (!partsItem.getColorList().get(i).getRgbColor().isEmpty() && partsItem.getColorList().get(i).getRgbColor().length() == 7) {
                //获取对应颜色的rgb
                String rgbColor = partsItem.getColorList().get(i).getRgbColor();
                gd.setColor(Color.parseColor(rgbColor));
            } else {
                gd.setColor(Color.parseColor("#ffffff"));
            }
            colorBtn.setBackground(ld);
            colorBtnGroup.addView(colorBtn);
            // The tag carries the swatch index so the shared click code knows which color was
            // tapped.
            colorBtn.setTag(i);
            colorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //标记当前选中颜色Btn
                    int index = (int) v.getTag();
                    setChoosedColorIndexInPartsItem(colorItemList, index);
                    //配色响应刷新
                    for (int i = 0; i < colorBtnGroup.getChildCount(); ++i) {
                        Button colorBtn = (Button) colorBtnGroup.getChildAt(i);
                        setColorBtnIsChoosed(colorBtn, false);
                    }
                    Button colorBtn = (Button) colorBtnGroup.getChildAt(index);
                    setColorBtnIsChoosed(colorBtn, true);
                    ColorListBean choosedColorItem = colorItemList.get(index);
                    AsynImageUtil.display(choosedColorItem.getMarkpic().isEmpty() ? choosedColorItem.getBpic() : choosedColorItem.getMarkpic(), (imageView));
                    helper.setText(R.id.parts_color_tittle, ColorTittlePre + choosedColorItem.getColorName());
                    helper.setText(R.id.store_state, ShopStatePre + choosedColorItem.getStock());

                    if (colorItemList.get(index).isConfirmBuy()) {
                        buyBtn.setText("已加入购物车");
                        buyBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_green_normal));
                    } else {
                        buyBtn.setText("添加到购物车");
                        buyBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_orange_normal));
                    }
                }
            });
        }
        // The button shows the confirm state of the selected color only, not of the item as a
        // whole.
        if (colorListBean.isConfirmBuy()) {
            buyBtn.setText("已加入购物车");
            buyBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_green_normal));
        } else {
            buyBtn.setText("添加到购物车");
            buyBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_orange_normal));
        }
        //监听配件加入购物车
        buyBtn.setOnClickListener(v -> {
            Button btn1 = (Button) v;
            // The index is read again at click time because swatch taps may have changed it since
            // binding.
            int choosedColorIndex1 = getChoosedColorIndexInPartsItem(colorItemList);
            //如果当前选中的颜色是已经加入购物车的，那就点击后就是 设置为取消购买
            if (colorItemList.get(choosedColorIndex1).isConfirmBuy()) {
                btn1.setText("添加到购物车");
                setChoosedColorToConfirmBuy(colorItemList, -1);
                btn1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_orange_normal));
            } else {
                btn1.setText("已加入购物车");
                setChoosedColorToConfirmBuy(colorItemList, choosedColorIndex1);
                btn1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_green_normal));
            }
        });
        return helper.getView();
    }


    /**
     * 设置标记对应颜色背景是已经选中的
     */
    void setColorBtnIsChoosed(Button colorBtn, boolean isChoosed) {

        // Expects the layered background set in getView; with fewer than two layers it changes
        // nothing.
        LayerDrawable ld = (LayerDrawable) colorBtn.getBackground();
        if (ld.getNumberOfLayers() < 2)
            return;
        GradientDrawable gd = (GradientDrawable) ld.getDrawable(0);
        if (isChoosed) {
            gd.setStroke(UITools.dip2px(mContext, 0.5f), Color.parseColor("#ff6801"));
        } else {
            gd.setStroke(0, Color.parseColor("#000000"));
        }
    }

    /**
     * 设置颜色的被选择项 colorIndex
     */
    void setChoosedColorIndexInPartsItem(List<ColorListBean> colors, int colorIndex) {
        // Clears every flag before setting one, so exactly one color is chosen afterwards;
        // colorIndex must be a valid index.
        for (int i = 0; i < colors.size(); ++i)
            colors.get(i).setmIsChoosed(false);
        colors.get(colorIndex).setmIsChoosed(true);
    }

    /**
     * 返回内部被选中的颜色索引号
     */
    int getChoosedColorIndexInPartsItem(List<ColorListBean> colors) {
        // The last flagged index wins and 0 is the fallback. With no color flagged, index 0 is
        // returned and flagged so later reads agree; colors must not be empty.
        int index = 0;
        for (int i = 0; i < colors.size(); ++i) {
            if (colors.get(i).isChoosed())
                index = i;
        }
        colors.get(index).setmIsChoosed(true);
        return index;
    }


    /**
     * 在点击加入购物车时，要把partsItem颜色列表中的其他颜色购买状态取消
     * 防止 一个配置多种颜色都购买的情况 而导致 很多颜色都显示为 已经加入购物车的情况
     */
    void setChoosedColorToConfirmBuy(List<ColorListBean> colors, int index) {
        for (int i = 0; i < colors.size(); ++i)
            colors.get(i).setmIsConfirmBuy(false);
        // An index of -1 leaves every color unmarked.
        if (index >= 0)
            colors.get(index).setmIsConfirmBuy(true);

    }

    private SpannableString changeTextColor(String all, int textColor, int start, int end) {
        SpannableString spannableString = new SpannableString(all);
        ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(textColor);
        // Colors the characters from start up to but not including end.
        spannableString.setSpan(hintColorSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
