/*
 * Builds cards inside the holder's LinearLayout and rebuilds every card from scratch on each bind.
 * fillData hides the holder when the list is null or empty. Otherwise it removes the old children
 * and inflates one card for each item whose type, as a string, equals the floor's floorStyleId. A
 * card shows a label icon and text, the product image, the product label followed by the bold
 * product name, and a price with enlarged digits. It can also show an optional button and a
 * description whose segments each have their own color. Both the button and the whole card route
 * to the item's button link.
 */
package com.ch999.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.home.Model.bean.HomeMyModeNewBean;
import com.ch999.home.Model.bean.HomeStyleBean;
import com.ch999.home.R;
import com.ch999.home.holder.base.BaseHolder;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class HomeMyModelNewHolder extends BaseHolder<HomeStyleBean> {

    private Context mContext;

    public HomeMyModelNewHolder(View view) {
        super(view);
        mContext = view.getContext();
    }

    /**
     * Nothing is prepared here, because fillData inflates all views on every bind.
     */
    @Override
    public void initViews(View view) {

    }

    @Override
    public void fillData(HomeStyleBean data) {
        setHomeFloorBg(data.backgroundPicture, data.backgroundColor, 0);
        List<HomeMyModeNewBean> mList = (List<HomeMyModeNewBean>) data.object;

        LinearLayout mainLayout = (LinearLayout) itemView;
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null or empty list hides the whole holder.
        if (mList == null || mList.size() < 1) {
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);

            // Old cards are removed first, so a rebind does not stack duplicates.
            mainLayout.removeAllViews();
            for (HomeMyModeNewBean item : mList) {
                // Items whose type differs from floorStyleId are skipped; for example, type 3
                // matches floorStyleId "3". If no item matches, the layout stays visible but holds
                // no cards.
                if (String.valueOf(item.getType()).equals(data.floorStyleId)) {
                    View mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_homestyle_model_new, null);

                    ImageView hintIcon = mItemView.findViewById(R.id.iv_model_hint);
                    TextView hintText = mItemView.findViewById(R.id.tv_model_bint);

                    ImageView productImage = mItemView.findViewById(R.id.img_my_model);
                    TextView productDesc = mItemView.findViewById(R.id.tv_model_label);
                    TextView priceDesc = mItemView.findViewById(R.id.tv_priceLabel);
                    TextView price = mItemView.findViewById(R.id.tv_model_money);
                    TextView btn = mItemView.findViewById(R.id.tv_model_button);
                    LinearLayout describeLayout = mItemView.findViewById(R.id.ll_describe);
                    TextView describeText = mItemView.findViewById(R.id.tv_describe);

                    AsynImageUtil.display(item.getLabelImg(), hintIcon);
                    hintText.setText(item.getLabelText());

                    AsynImageUtil.display(item.getProductImg(), productImage);

                    SpannableString productDescString = new SpannableString(item.getProductLabel() + item.getProductName());
                    // The bold span runs from the end of the label to the end of the text. With
                    // label "New " and name "X1", "X1" at indices 4 to 6 is bolded.
                    productDescString.setSpan(new StyleSpan(Typeface.BOLD), item.getProductLabel().length(), productDescString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    productDesc.setText(productDescString);

                    priceDesc.setText(item.getPriceLabel());
                    // A missing, empty or exactly "0" price shows blank text.
                    if (!Tools.isEmpty(item.getPrice()) && !item.getPrice().equals("0")) {
                        String priceStr = item.getPrice();
                        final SpannableString priceString = new SpannableString("¥" + priceStr);
                        final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
                        // For "2999" the text is "¥2999" of length 5. The span from 1 to 5 covers
                        // only the digits at 16dp, where true means dip units, and leaves ¥ at the
                        // view's own size.
                        priceString.setSpan(sizeSpan, 1, priceStr.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        price.setText(priceString);
                    } else {
                        price.setText("");
                    }
                    // The button is shown only when it has text, and its click does nothing when
                    // the link is empty.
                    if (!Tools.isEmpty(item.getBtnText())) {
                        btn.setVisibility(View.VISIBLE);
                        btn.setText(item.getBtnText());
                        btn.setOnClickListener(v -> {
                            if (!Tools.isEmpty(item.getBtnLink())) {
                                new MDRouters.Builder().build(item.getBtnLink()).create(mContext).go();
                            }
                        });
                    } else {
                        btn.setVisibility(View.GONE);
                    }
                    if (item.getDescripAttributes() == null || item.getDescripAttributes().isEmpty()) {
                        describeLayout.setVisibility(View.GONE);
                    } else {
                        // 描述
                        SpannableStringBuilder descSb = new SpannableStringBuilder();
                        for (HomeMyModeNewBean.DescripAttrBean attr : item.getDescripAttributes()) {
                            // The start is recorded before each append, so each color span covers
                            // only its own segment. The color must be a string that
                            // Color.parseColor accepts, such as #RRGGBB, or it throws.
                            int s = descSb.length();
                            descSb.append(attr.getContent());
                            descSb.setSpan(new ForegroundColorSpan(Color.parseColor(attr.getColor())), s, descSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        describeText.setText(descSb);
                        describeLayout.setVisibility(View.VISIBLE);
                    }
                    // The whole card routes to the same link as the button, so tapping either one
                    // has the same effect.
                    mItemView.setOnClickListener(v -> {
                        if (!Tools.isEmpty(item.getBtnLink())) {
                            new MDRouters.Builder().build(item.getBtnLink()).create(mContext).go();
                        }
                    });

                    mainLayout.addView(mItemView);
                }
            }

        }
    }

}
