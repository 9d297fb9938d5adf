/*
 * Static view helpers for the cart: one marks a single check icon in a list as selected, the other
 * enables or locks packing text fields based on the PackingBean tagged on a view.
 */
package com.ch999.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.cart.Model.CartListData;

import java.util.ArrayList;

public class UIHelper {

    //通知选中
    public static void notifyImageSelect(ArrayList<ImageView> list, int selectPos, boolean noSelect) {
        // Every icon is reset first, so at most the one at selectPos ends up checked; with
        // noSelect true none is checked, and selectPos must be a valid index or get throws.
        for (ImageView imageView : list) {
            imageView.setImageResource(R.mipmap.icon_check_false_cart);
        }
        if (noSelect) {
            list.get(selectPos).setImageResource(R.mipmap.icon_check_false_cart);
        } else {
            list.get(selectPos).setImageResource(R.mipmap.icon_check_true_cart);
        }
    }

    //根据包装信息切换输入状态
    public static void changePackingStats(View v, TextView cg_content, EditText cg_to_text, EditText cg_content_text, EditText cg_from_text) {
        // A view tagged with a PackingBean unlocks the three fields and fills them from its
        // content when present; an untagged view shows cg_content and locks the fields without
        // clearing their text.
        CartListData.CartBean.ProductBean.PackingBean packingBean = (CartListData.CartBean.ProductBean.PackingBean) v.getTag();
        if (packingBean != null) {
            cg_content.setVisibility(View.GONE);
            cg_to_text.setEnabled(true);
            cg_content_text.setEnabled(true);
            cg_from_text.setEnabled(true);
            if (packingBean.getContent() != null) {
                cg_to_text.setText(packingBean.getContent().getTo());
                cg_from_text.setText(packingBean.getContent().getFrom());
                cg_content_text.setText(packingBean.getContent().getContent());
            }
        } else {
            cg_content.setVisibility(View.VISIBLE);
            cg_to_text.setEnabled(false);
            cg_content_text.setEnabled(false);
            cg_from_text.setEnabled(false);
        }
    }

}
