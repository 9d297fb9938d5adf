/*
 * Shows each settings group as a titled row that contains a nested vertical list of its children,
 * and that list is rebuilt with a new UserSettingChildAdapter on every bind. A tap on a child goes
 * to the SettingClickListener given at construction, together with the child's position, title and
 * link. While the SHOWPLAYPPID preference is non-empty, one extra exit-demo-mode child is appended
 * to the system-settings group.
 */
package com.ch999.user.Adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.user.Model.UserSettingListData;
import com.ch999.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import config.PreferencesProcess;

import java.util.List;

public class UserSettingAdapter extends BaseQuickAdapter<UserSettingListData.ItemsBeanX.ItemsBean, BaseViewHolder>
{
    private SettingClickListener mSettingClickListener;

    public UserSettingAdapter(List<UserSettingListData.ItemsBeanX.ItemsBean> data, SettingClickListener settingClickListener)
    {
        super(R.layout.item_user_setting_parent, data);
        mSettingClickListener = settingClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSettingListData.ItemsBeanX.ItemsBean item)
    {
        helper.setText(R.id.tv_user_setting_parent_title, item.getTitle());
        RecyclerView recyclerView = helper.getView(R.id.rlv_user_setting_parent_recycler);
        List<UserSettingListData.ItemsBeanX.ItemsBean.ChildrenBean> children = item.getChildren();
        // The preference is read on every bind, so the extra entry appears on the first bind after
        // the value becomes non-empty.
        String showPlayPpid = PreferencesProcess.getString("SHOWPLAYPPID", "");        
        if (children != null && !children.isEmpty())
        {
            // The check on the last child's title keeps the entry from being appended again when
            // the row is rebound. The entry is added to the bean's own children list, so it stays
            // in the data afterwards.
            if (item.getTitle().equals("系统设置") && !TextUtils.isEmpty(showPlayPpid)
                    && !"退出演示机模式".equals(children.get(children.size() - 1).getTitle())){
                // The new child has only its title set.
                UserSettingListData.ItemsBeanX.ItemsBean.ChildrenBean childrenBean = new UserSettingListData.ItemsBeanX.ItemsBean.ChildrenBean();
                childrenBean.setTitle("退出演示机模式");
                children.add(childrenBean);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            UserSettingChildAdapter userSettingChildAdapter = new UserSettingChildAdapter(children);
            recyclerView.setAdapter(userSettingChildAdapter);
            // The position comes from the child adapter, and it indexes the same children list
            // that adapter was built from.
            userSettingChildAdapter.setOnItemClickListener((adapter, view, position) -> 
                    mSettingClickListener
                            .settingClick(adapter, 
                                    position, 
                                    children.get(position).getTitle(), 
                                    children.get(position).getLink()));
        }
    }

    /**
     * This callback is shared with UserTopSettingAdapter, which passes itself as the adapter
     * argument.
     */
    public interface SettingClickListener
    {
        void settingClick(BaseQuickAdapter adapter, int position, String title, String link);
    }
}
