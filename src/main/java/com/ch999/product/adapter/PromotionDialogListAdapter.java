/*
 * Fills a promotion dialog list whose rows are chosen by each entry's style code: a gift promotion
 * gets a nested list of selectable gift options, a package gets its reduced price and tappable
 * goods images, and any other entry becomes a title-and-description row with an optional arrow.
 * preSetUp registers one layout per style code and determineViewType returns the code unchanged,
 * so the two must agree. The nested PromotionGiftAdapter records chosen gifts in the fragment's
 * mSelectedGift map, keyed by option id. The promotion type decides the rule: every option fixed
 * on, one option at a time, or at most as many entries as the type value.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.RoutersUtil;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.PromotionStyleBean;
import com.ch999.product.R;
import com.ch999.product.View.fragment.ProductDetailFragment;
import com.ch999.product.utils.MyUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;

public class PromotionDialogListAdapter extends RecyclerViewAdapterCommon<PromotionStyleBean> {
    private Context context;
    private ProductDetailFragment fragment;

    public PromotionDialogListAdapter(Context context, ProductDetailFragment fragment, ArrayList<PromotionStyleBean> data) {
        super(data);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected void preSetUp() {
        // 2236962: padding, 2236963: gift promotion, 2236964: package
        int containsGiftSize = 0;
        // Counts the gift-style entries; the value passed to setShowingItemCount is the data size
        // minus that count plus one, so 5 entries of which 2 are gifts give 4.
        for (PromotionStyleBean promotionStyleBean : getData()) {
            if (promotionStyleBean.getStyle() == 2236963) {
                containsGiftSize++;
            }
        }
        setShowingItemCount(getData().size() - containsGiftSize + 1);
        putLayoutResIntoMap(2236962, R.layout.item_product_detail_promotion_padding);
        putLayoutResIntoMap(2236963, R.layout.item_product_detail_promotion_dialog_gift);
        putLayoutResIntoMap(2236964, R.layout.item_product_detail_promotion_dialog_package);
    }

    @Override
    protected void bindItemData(RecyclerViewHolderCommon viewHolder, PromotionStyleBean itemEntity, int position) {
        // The entry's object is cast according to its style: gift and plain rows carry a
        // PromotionsBean and package rows a PackagesList, so a style code that does not match its
        // object fails here with a ClassCastException.
        if (itemEntity.getStyle() == 2236963) {
            ProCityDetailEntity.PromotionsBean promotionsBean = (ProCityDetailEntity.PromotionsBean) itemEntity.getObject();
            TextView tag = (TextView) viewHolder.getComponentView(R.id.tag);
            TextView description = (TextView) viewHolder.getComponentView(R.id.description);
            tag.setText(promotionsBean.getTitle());
            description.setText(promotionsBean.getDescription());
            // A fresh PromotionGiftAdapter is built on every bind, so its checkbox map and
            // preSelection start empty each time; the lasting choice lives in the fragment's map.
            RecyclerView giftList = (RecyclerView) viewHolder.getComponentView(R.id.gift_list);
            giftList.setFocusableInTouchMode(false);
            giftList.requestFocus();
            MyUtil.enableRecyclerViewNestedScrolling(giftList);
            giftList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            PromotionGiftAdapter giftAdapter = new PromotionGiftAdapter(context, promotionsBean);
            giftList.setAdapter(giftAdapter);
            giftAdapter.setData((ArrayList<ProCityDetailEntity.PromotionsBean.Option>) promotionsBean.getOptions());
        } else if (itemEntity.getStyle() == 2236964) {
            ProCityDetailEntity.PackagesList promotionsBean = (ProCityDetailEntity.PackagesList) itemEntity.getObject();
            TextView tag = (TextView) viewHolder.getComponentView(R.id.tag);
            TextView description = (TextView) viewHolder.getComponentView(R.id.description);
            tag.setText("附件");
            // The prefix 本套餐最高省 is six characters and the suffix 元，包含 is four, so the range 6 to
            // length minus 4 covers just the price; with a price of 50 the string has 12
            // characters and the range is 6 to 8.
            String destStr = "本套餐最高省" + promotionsBean.getReducedPrice() + "元，包含";
            description.setText(MyUtil.changeTextColor(destStr, context.getResources().getColor(R.color.es_red1), 6, destStr.length() - 4));
            LinearLayout packageList = (LinearLayout) viewHolder.getComponentView(R.id.package_list);
            // The container belongs to a recycled holder, so goods views from an earlier bind are
            // cleared before rebuilding.
            packageList.removeAllViews();
            for (int i = 0; i < promotionsBean.getGoodsList().size(); i++) {
                ProCityDetailEntity.PackagesList.GoodsListBean goodsListBean = (ProCityDetailEntity.PackagesList.GoodsListBean) promotionsBean.getGoodsList().get(i);
                ImageView goodsImage = new ImageView(context);
                goodsImage.setBackgroundResource(R.drawable.cornerbg_gray1);
                goodsImage.setLayoutParams(new LinearLayout.LayoutParams(UITools.dip2px(context, 60), UITools.dip2px(context, 60)));
                AsynImageUtil.display(goodsListBean.getPicUrl(), goodsImage);
                // Each image opens that product's detail page, passing its ppid as a string and
                // its name.
                goodsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    RoutersUtil.showProductDetail(context, goodsListBean.getPpid()+"","",goodsListBean.getName(),"","");
                    }
                });
                packageList.addView(goodsImage);
                // A separator goes between images but not after the last, so 3 goods give image,
                // separator, image, separator, image.
                if (i != promotionsBean.getGoodsList().size() - 1) {
                    packageList.addView(LayoutInflater.from(context).inflate(R.layout.tv_and, null));
                }
            }
        } else {
            // Padding and any other style land here and are read as PromotionsBean; the arrow view
            // is null-checked, so a layout without it is tolerated, and it is hidden with
            // INVISIBLE when the link is empty.
            viewHolder.getComponentView(R.id.root_view).setPadding(0, 0, 0, UITools.dip2px(context, 2));
            TextView tag = (TextView) viewHolder.getComponentView(R.id.tag);
            TextView description = (TextView) viewHolder.getComponentView(R.id.description);
            tag.setText(((ProCityDetailEntity.PromotionsBean) itemEntity.getObject()).getTitle());
            description.setText(((ProCityDetailEntity.PromotionsBean) itemEntity.getObject()).getDescription());
            ImageView imgArrowRight = (ImageView) viewHolder.getComponentView(R.id.iv_arrow_right);
            if (MyUtil.checkNotNull(((ProCityDetailEntity.PromotionsBean) itemEntity.getObject()).getLink()) && imgArrowRight != null) {
                imgArrowRight.setVisibility(View.VISIBLE);
            } else if (imgArrowRight != null) {
                imgArrowRight.setVisibility(View.INVISIBLE);
            }
        }
        // The divider is hidden only under the last entry of the data list.
        viewHolder.getComponentView(R.id.line).setVisibility(position == getData().size() - 1 ? View.GONE : View.VISIBLE );


    }

    private Drawable arrow;

    @Override
    protected void bindItemEvent(RecyclerViewHolderCommon viewHolder, final PromotionStyleBean itemEntity, int itemPosition) {
        // Only non-package entries whose link is non-empty and starts with http get a row click,
        // which routes to that link through MDRouters.
        if (itemEntity.getStyle() != 2236964 && MyUtil.checkNotNull(((ProCityDetailEntity.PromotionsBean) itemEntity.getObject()).getLink()) && ((ProCityDetailEntity.PromotionsBean) itemEntity.getObject()).getLink().startsWith("http")) {
            viewHolder.getRootView().setOnClickListener(view -> new MDRouters.Builder().build(((ProCityDetailEntity.PromotionsBean) itemEntity.getObject()).getLink()).create(context).go());
        }
    }



    private boolean isGift(ProCityDetailEntity.PromotionsBean object) {
        return object.getOptions() != null && object.getOptions().size() > 0;
    }

    @Override
    protected int determineViewType(final int position) {
        // Returns the style code itself as the view type, which must be one of the keys registered
        // in preSetUp.
        return getData().get(position).getStyle();
    }

    /**
     * Inner, non-static class, so it reads and writes the enclosing adapter's fragment and its
     * mSelectedGift map; every gift adapter created by the enclosing adapter writes to that same
     * map.
     */
    public class PromotionGiftAdapter extends RecyclerViewAdapterCommon<ProCityDetailEntity.PromotionsBean.Option> {

        private static final int GIFT_CLASS_ALL = 0;
        private static final int GIFT_CLASS_SINGLE = 1;

        /**
         * Checkbox last bound at each adapter position, used to uncheck the previous single choice
         * or to revert a rejected one.
         */
        private final SparseArray<CheckBox> checkBoxList = new SparseArray<>();
        /**
         * Position of the chosen option for single-choice promotions; -1 before any choice, a key
         * checkBoxList never holds.
         */
        private int preSelection = -1;
        ProCityDetailEntity.PromotionsBean promotionsBean;
        private Context context;

        public PromotionGiftAdapter(Context context, ProCityDetailEntity.PromotionsBean promotionsBean) {
            this.context = context;
            this.promotionsBean = promotionsBean;
        }

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_detail_promotion_dialog_gift_item_layout);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon viewHolder, final ProCityDetailEntity.PromotionsBean.Option itemEntity, final int position) {
            TextView name = (TextView) viewHolder.getComponentView(R.id.name);
            name.setText(itemEntity.getName());
            LinearLayout root = (LinearLayout) viewHolder.getRootView();
            // Child rows from an earlier bind are removed before the current option's rows are
            // appended to the item root.
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                if ("gift_sub_row".equals(root.getChildAt(i).getTag())) {
                    root.removeViewAt(i);
                }
            }
            // Each sub-item of the option is inflated against the root without attaching, then
            // tagged so the next bind can find and remove it.
            int size = itemEntity.getList().size();
            for (int i = 0; i < size; i++) {
                ProCityDetailEntity.PromotionsBean.Option.ListBean listBean = (ProCityDetailEntity.PromotionsBean.Option.ListBean) itemEntity.getList().get(i);
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).
                        inflate(R.layout.item_product_detail_promotion_dialog_gift_item, root, false);
                TextView name1 = (TextView) rootView.findViewById(R.id.name);
                name1.setText(listBean.getName());
                // Tapping a sub-item name routes to that sub-item's own link.
                name1.setOnClickListener(v -> {
                    new MDRouters
                            .Builder()
                            .build(listBean.getLink())
                            .create(context)
                            .go();
                });
                rootView.setTag("gift_sub_row");
                root.addView(rootView);
            }
            LinearLayout layoutStageHeader = (LinearLayout) viewHolder.getComponentView(R.id.layout_stage_header);
            CheckBox checkBox = (CheckBox) viewHolder.getComponentView(R.id.stage_checkbox);
            // For the all-gifts type every bound option is written into the map, so all count as
            // chosen, and the header holding the checkbox is hidden.
            if (promotionsBean.getType() == GIFT_CLASS_ALL) {
                fragment.mSelectedGift.put(itemEntity.getId(), String.valueOf(itemEntity.getId()));
                layoutStageHeader.setVisibility(View.GONE);
            } else {
                layoutStageHeader.setVisibility(View.VISIBLE);
            }
            // Only an entry in the fragment's map marks a box as checked; an unselected entry
            // is set unchecked.
            checkBox.setOnCheckedChangeListener(null);
            if (MyUtil.checkNotNull(fragment.mSelectedGift.get(itemEntity.getId()))) {
                checkBox.setChecked(true);
                // Rebinding a chosen single option restores preSelection, so a later choice can
                // still uncheck it.
                if (promotionsBean.getType() == GIFT_CLASS_SINGLE) {
                    preSelection = position;
                }
            } else {
                checkBox.setChecked(false);
            }
            // Tapping anywhere on the row toggles the checkbox, which then runs the listener
            // below.
            root.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (promotionsBean.getType() == GIFT_CLASS_ALL) {
                            fragment.mSelectedGift.put(itemEntity.getId(), String.valueOf(itemEntity.getId()));

                        } else if (promotionsBean.getType() == GIFT_CLASS_SINGLE) {
                            // Checking one option unchecks the previous one, and that unchecking
                            // re-enters this listener's else branch and deletes the previous id;
                            // with position 0 chosen, tapping position 2 stores 2's id, removes
                            // 0's id and sets preSelection to 2.
                            fragment.mSelectedGift.put(itemEntity.getId(), String.valueOf(itemEntity.getId()));
                            checkBox.setSelected(true);
                            if (MyUtil.checkNotNull(checkBoxList.get(preSelection)) && checkBoxList.get(preSelection) != checkBox) {
                                checkBoxList.get(preSelection).setChecked(false);
                            }
                            preSelection = position;
                        } else {
                            // For any other type, a new selection is accepted only while the map
                            // size is less than the type value; otherwise the box is reverted.
                            if (fragment.mSelectedGift.size() < promotionsBean.getType()) {
                                fragment.mSelectedGift.put(itemEntity.getId(), String.valueOf(itemEntity.getId()));
                            } else {
                                // On rejection the same box is unchecked, which re-enters the
                                // listener and deletes this option's id; that id was never added,
                                // so the map is unchanged.
                                UITools.showMsg(context, "\u5df2\u8fbe\u5230\u56ce\u54c1\u9009\u62e9\u4e0a\u9650");
                                checkBoxList.get(position).setChecked(false);

                            }
                        }

                    } else {
                        // Unchecking is refused for the all-gifts type: the id is written back, a
                        // dialog says buy-to-get gifts cannot be cancelled, and the box is
                        // rechecked, which re-enters the checked branch and writes the same id
                        // again.
                        if (promotionsBean.getType() == GIFT_CLASS_ALL) {
                            fragment.mSelectedGift.put(itemEntity.getId(), String.valueOf(itemEntity.getId()));
                            CustomMsgDialog.showToastDilaog(context, "买即赠赠品不能取消");
                            checkBox.setChecked(true);
                        } else {
                            // Every other type simply drops the option's id from the map.
                            fragment.mSelectedGift.delete(itemEntity.getId());

                        }

                    }
                }
            });
            // Recorded after the listener is attached so other positions can reach this box by its
            // position.
            checkBoxList.put(position, checkBox);
        }
    }
}
