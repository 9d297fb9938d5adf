/*
 * Binds one installment option row, showing the option's name as the title and, beneath it, a
 * fixed description chosen by which keyword the name contains.
 */
package com.ch999.product.adapter;

import android.widget.TextView;

import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;

public class StageDialogList2Adapter extends RecyclerViewAdapterCommon<ProCityDetailEntity.InstalmentBean.DetailBean>{
    @Override
    protected void preSetUp() {
        setLayoutResId(R.layout.item_product_detail_stage_dialog_list2);
    }

    @Override
    protected void bindItemData(RecyclerViewHolderCommon recyclerViewHolderCommon, ProCityDetailEntity.InstalmentBean.DetailBean mDatas, int pos) {
        TextView tvStageTitle = (TextView) recyclerViewHolderCommon.getComponentView(R.id.stage_title);
        TextView tvStageDes = (TextView) recyclerViewHolderCommon.getComponentView(R.id.stage_des);
        String title = mDatas.getName();
        tvStageTitle.setText(title);
        // Keywords are tested in order and the first match wins, so a name containing both the
        // first and the second keyword gets the first description. A name matching none gets an
        // empty description.
        String des = title.contains("建行")?"支持建行信用卡分期"
                :title.contains("信用卡")?"多银行可选支持"
                :title.contains("花呗")?"蚂蚁花呗，想买就买"
                :title.contains("捷信")?"到店办理，即买即走"
                :"";
        tvStageDes.setText(des);
    }
}
