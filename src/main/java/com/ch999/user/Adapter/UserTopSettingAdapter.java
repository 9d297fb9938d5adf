/*
 * Binds the top settings entries as a flat list that reuses the child-row layout, with a bottom
 * divider on every row except the last. Rows with device "m" or type "ios" get zero height, and
 * every other row is set back to wrap-content, so reuse cannot leave a visible row collapsed. A
 * row tap goes to the shared SettingClickListener with this adapter as the source.
 */
package com.ch999.user.Adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ch999.commonUI.UITools;
import com.ch999.user.Model.UserSettingListData;
import com.ch999.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserTopSettingAdapter extends BaseQuickAdapter<UserSettingListData.ItemsBeanX.ItemsBean, BaseViewHolder> {

    private UserSettingAdapter.SettingClickListener mSettingClickListener;

    public UserTopSettingAdapter(List<UserSettingListData.ItemsBeanX.ItemsBean> data, UserSettingAdapter.SettingClickListener settingClickListener) {
        super(R.layout.item_user_setting_child, data);
        this.mSettingClickListener = settingClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSettingListData.ItemsBeanX.ItemsBean item) {
        helper.setText(R.id.tv_user_setting_child_name, item.getTitle());
        View vLine = helper.getView(R.id.v_user_setting_child_bottom_line);
        // Compares the holder's adapter position with the last index, so only the final row hides
        // its divider.
        vLine.setVisibility(helper.getAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        //隐藏Setting体系中m端和ios端的字段
        if ("m".equals(item.getDevice()) || "ios".equals(item.getType())){
            // The zero height is reset for visible items, so a recycled row shows again.
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            layoutParams.height = UITools.dip2px(mContext, 0);
        } else {
            ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The position is read when the click happens, not when the row is bound. While the
        // listener is null, taps are ignored.
        helper.itemView.setOnClickListener(view -> {
            if (mSettingClickListener != null) {
                mSettingClickListener.settingClick(this, helper.getAdapterPosition(), item.getTitle(), item.getLink());
            }
        });
    }
}
