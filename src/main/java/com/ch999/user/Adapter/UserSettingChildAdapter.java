/*
 * Binds one settings child row, which shows a title and then either a description remark or a
 * right-hand arrow icon. Only the row with the hotline title shows the remark. Rows whose device
 * is "m" or whose type is "ios" are collapsed to zero height. The height the row had before is
 * stored as a view tag keyed by the title's id, so a later bind of a visible item into the same
 * recycled view can restore it.
 */
package com.ch999.user.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.commonUI.UITools;
import com.ch999.user.Model.UserSettingListData;
import com.ch999.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevex.mylib.Tools.Tools;

import java.util.List;

public class UserSettingChildAdapter extends BaseQuickAdapter<UserSettingListData.ItemsBeanX.ItemsBean.ChildrenBean, BaseViewHolder>
{
    public UserSettingChildAdapter(List<UserSettingListData.ItemsBeanX.ItemsBean.ChildrenBean> data)
    {
        super(R.layout.item_user_setting_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSettingListData.ItemsBeanX.ItemsBean.ChildrenBean item)
    {
        helper.setText(R.id.tv_user_setting_child_name, item.getTitle());
        TextView tvRemark = helper.getView(R.id.tv_user_setting_child_remark);
        ImageView ivRightIcon = helper.getView(R.id.iv_user_setting_child_right_icon);
        // An exact title match chooses the remark over the arrow, and every other row shows the
        // arrow.
        if (!Tools.isEmpty(item.getTitle()) && item.getTitle().equals("全国服务热线"))
        {
            tvRemark.setText(item.getDescription());
            tvRemark.setVisibility(View.VISIBLE);
            ivRightIcon.setVisibility(View.GONE);
        } else
        {
            tvRemark.setVisibility(View.GONE);
            ivRightIcon.setVisibility(View.VISIBLE);
        }

        //隐藏Setting体系中m端和ios端的字段
        if ("m".equals(item.getDevice()) || "ios".equals(item.getType())){
            // Rows marked for the "m" device or "ios" type are hidden by setting their height to
            // zero. The original height is kept on the view so a recycled holder can restore it.
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            // The height is saved only on the first hide, so hiding a view that is already
            // collapsed does not overwrite the saved value with zero.
            if (helper.itemView.getTag(R.id.tv_user_setting_child_name) == null) {
                helper.itemView.setTag(R.id.tv_user_setting_child_name, layoutParams.height);
            }
            layoutParams.height = UITools.dip2px(mContext, 0);
        } else if (helper.itemView.getTag(R.id.tv_user_setting_child_name) != null) {
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            // The tag holds the int boxed when it was saved above, so the cast back to Integer
            // matches.
            layoutParams.height = (Integer) helper.itemView.getTag(R.id.tv_user_setting_child_name);
            helper.itemView.setLayoutParams(layoutParams);
        }


    }
}
