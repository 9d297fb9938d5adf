/*
 * Binds specification rows, each a key and a value, into an item layout handed to the base adapter
 * in preSetUp along with a showing count of 6. When a row has a non-empty link, its value is
 * recoloured and made clickable, and a tap passes the whole item to the UrlClickListener; rows
 * without a link get plain text. The isShowAll flag limits binding: while it is false, only
 * positions below 8 are filled.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.R;
import com.ch999.product.utils.MyUtil;
import com.gardevex.mylib.Tools.Tools;

public class BaseParamsAdapter extends RecyclerViewAdapterCommon<DetailStaticEntity.ParamsBean> {

    private final String SEARCH_KEY_BRAND = "品牌";
    private final String SEARCH_KEY_CATEGORY = "分类";
    private Context context;
    /**
     * While false, bindItemData skips every position from 8 up. setShowAll only stores the flag,
     * so callers must refresh the list themselves to see the change.
     */
    private boolean isShowAll;

    public BaseParamsAdapter(Context context) {
        this.context = context;
    }

    public interface UrlClickListener{
        void urlClick(DetailStaticEntity.ParamsBean item);
    }

    private UrlClickListener urlClickListener;

    public void setUrlClickListener(UrlClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    @Override
    protected void preSetUp() {
        setShowingItemCount(6);
        setLayoutResId(R.layout.stub_product_detail_config);
    }

    @Override
    protected void bindItemData(RecyclerViewHolderCommon holder, final DetailStaticEntity.ParamsBean itemEntity, int position) {
        // Views at skipped positions are left exactly as they are, so a recycled view keeps
        // whatever it showed last.
        if (isShowAll || position < 8) {
            TextView tvTitle = (TextView) holder.getComponentView(R.id.tvTitle);
            final TextView tvContent = (TextView) holder.getComponentView(R.id.tvContent);

            tvTitle.setText(itemEntity.getKey());
            if (Tools.isEmpty(itemEntity.getLink())) {
                tvContent.setText(itemEntity.getValue());
            } else {
                // The colour span runs from index 0 to the value's full length, so the whole value
                // takes the hint colour to mark it as a link.
                tvContent.setText(MyUtil.changeTextColor(itemEntity.getValue(), context.getResources().getColor(R.color.texthint), 0, itemEntity.getValue().length()));
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called with the item captured at bind time, so the listener must be set
                        // before any linked row can be tapped.
                        urlClickListener.urlClick(itemEntity);
                    }
                });
            }

        }
    }
}
