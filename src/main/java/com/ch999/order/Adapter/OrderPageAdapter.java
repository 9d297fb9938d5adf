/*
 * Pages a fixed list of order fragments in a ViewPager and titles the tabs from the tab entries of
 * an order data object. It does not use the base pager's own fragment handling for adding pages.
 * Instead, instantiateItem collects attach or add operations into one pending transaction held in
 * a field, and finishUpdate commits that transaction synchronously and clears the field. Tab
 * titles and custom tab views read the same position from both the fragment list and the data's
 * tab list, so the two lists are expected to line up index for index.
 */
package com.ch999.order.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.ch999.baseres.BaseFragment;
import com.ch999.order.Model.Bean.NewMyOrderData;
import com.ch999.order.R;
import com.ch999.order.fragment.MyOrderFragment;

import java.util.List;

public class OrderPageAdapter extends FragmentPagerAdapter {
    private NewMyOrderData mData;
    private FragmentTransaction mCurTransaction = null;
    private Context mContext;
    private List<MyOrderFragment> mFragments = null;
    private FragmentManager fm;

    public OrderPageAdapter(Context context, FragmentManager fm, NewMyOrderData data, List<MyOrderFragment> fs) {
        super(fm);
        this.mContext = context;
        this.mData = data;
        this.mFragments = fs;
        this.fm = fm;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every instantiateItem call between two finishUpdate calls shares one transaction. It is
        // created lazily here and committed in finishUpdate.
        if (mCurTransaction == null) {
            mCurTransaction = fm.beginTransaction();
        }
        // A fragment that has been detached is reattached rather than added again. Any other
        // fragment is added into the pager container, identified by its view id.
        if (mFragments.get(position).isDetached()) {
            mCurTransaction.attach(mFragments.get(position));
        } else {
            mCurTransaction.add(container.getId(),mFragments.get(position));
        }
        return mFragments.get(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now applies the adds and attaches before the pager continues, and
            // allowing state loss avoids an exception if the host has already saved its state.
            // Nulling the field makes the next round start a fresh transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a single page the title is empty, so one lone tab shows no label. Otherwise the
        // title is the tab text at the same index.
        if(mFragments.size()==1)
            return "";
        else
            return mData.getTabs().get(position).getTabText();
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tablelayout, null);
        TextView textView = view.findViewById(R.id.tv_item);
        // Unlike getPageTitle, this always uses the tab text, even when there is only one
        // fragment.
        textView.setText(mData.getTabs().get(position).getTabText());
        return view;
    }

    /**
     * Only the tab data is replaced and the fragment list stays the same, so titles can change but
     * the pages themselves do not.
     */
    public void refreshLayout(NewMyOrderData data) {
        this.mData = data;
        notifyDataSetChanged();
    }


}
