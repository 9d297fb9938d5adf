/*
 * Builds the pages of an installment dialog, one page per entry in pagerNames, each backed by the
 * installment entry at the same index. A page whose entry has children becomes a nested tab bar
 * and ViewPager, driven by a new instance of this same adapter built from those children. Any
 * other page shows the entry's tips, a row of links and a list of monthly payment plans. The inner
 * list adapter writes the position of a checked plan into the fragment's mSelectedStage, but the
 * pages here create it with its checkboxes hidden.
 */
package com.ch999.product.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.commonUI.UITools;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.ch999.product.View.fragment.ProductDetailFragment;
import com.ch999.product.utils.MyUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class StageDialogPagerAdapter extends PagerAdapter {

    /**
     * Drives getCount, so it must not hold more names than listData has entries, or
     * instantiateItem would index past listData.
     */
    private final ArrayList<String> pagerNames;
    private List<ProCityDetailEntity.InstalmentBean.DetailBean> listData;
    private Context context;
    private ProductDetailFragment fragment;
    private List<ProCityDetailEntity.InstalmentBean.DetailBean.ChildenBean> childData;
    private String mPpid;

    public StageDialogPagerAdapter(Context context, ProductDetailFragment fragment,
                                   List<ProCityDetailEntity.InstalmentBean.DetailBean> listData,
                                   List<ProCityDetailEntity.InstalmentBean.DetailBean.ChildenBean> childData,
                                   ArrayList<String> pagerNames, String mPpid) {
        this.context = context;
        this.fragment = fragment;
        // A null listData marks a nested level, and then childData must be non-null. Each child is
        // copied field by field into a DetailBean, including its own children, so nesting can
        // repeat at every level.
        if (listData == null) {
            this.listData = new ArrayList<>();
            for (ProCityDetailEntity.InstalmentBean.DetailBean.ChildenBean entity :
                    childData) {
                this.listData.add(new ProCityDetailEntity.InstalmentBean.DetailBean(entity.getName(), entity.getTips(), entity.getTip2(), entity.getType(), entity.isIsBaitiao(), entity.getImagePath(), entity.getList(), entity.getChilden()));
            }
        } else {
            this.listData = listData;
        }
        this.pagerNames = pagerNames;
        this.mPpid = mPpid;
    }

    @Override
    public int getCount() {
        return pagerNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_stage_list, container, false);
        ScrollView sv_list = (ScrollView)dialogView.findViewById(R.id.sv_list);
        LinearLayout rlChild = (LinearLayout) dialogView.findViewById(R.id.rl_child);
        // Example: an entry with two children shows a tab bar with two tabs, while an entry whose
        // child list is null or empty shows the plain list page.
        if (listData.get(position).getChilden() != null && listData.get(position).getChilden().size() > 0) {
            sv_list.setVisibility(View.GONE);
            rlChild.setVisibility(View.VISIBLE);
            bindChildItem(dialogView, position);
        } else {
            sv_list.setVisibility(View.VISIBLE);
            rlChild.setVisibility(View.GONE);
            bindListItem(dialogView,position);
        }
        // The page is added to the container and returned as the key object, because
        // isViewFromObject compares the two by identity.
        container.addView(dialogView);
        return dialogView;
    }

    private void bindChildItem(View dialogView,int position){
        SlidingTabLayout tabItem = (SlidingTabLayout) dialogView.findViewById(R.id.title);
        ViewPager viewPager = (ViewPager) dialogView.findViewById(R.id.content_pager);
         viewPager.setCurrentItem(0);
        //创建tab数据
        List<ProCityDetailEntity.InstalmentBean.DetailBean.ChildenBean> tabList = new ArrayList<>();
        ArrayList<String> pagerNames = new ArrayList<>();
        for (ProCityDetailEntity.InstalmentBean.DetailBean.ChildenBean entity:
                listData.get(position).getChilden()) {
            tabList.add(entity);
            pagerNames.add(entity.getName());
        }
        // Passing null for listData makes the nested adapter build its own entries from these
        // children.
        StageDialogPagerAdapter stageDialogPagerAdapter = new StageDialogPagerAdapter(context, fragment, null,
                listData.get(position).getChilden(), pagerNames, mPpid);
        viewPager.setAdapter(stageDialogPagerAdapter);
        // Tabs take their titles from the nested adapter's getPageTitle, which returns the child
        // names collected above.
        tabItem.setViewPager(viewPager);
    }

    private void bindListItem(View dialogView,int position){
        ProCityDetailEntity.InstalmentBean.DetailBean bean = listData.get(position);

        RecyclerView rvStageList = (RecyclerView) dialogView.findViewById(R.id.list);
        LinearLayout llLinks = (LinearLayout) dialogView.findViewById(R.id.layout_installment_links);
        TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_stage_hint);
        View llStageExp = dialogView.findViewById(R.id.ll_stage_explain);
        TextView tvStageExp = (TextView) llStageExp.findViewById(R.id.tv_stage_explain);
        tvStageExp.setText(context.getString(R.string.app_name) + "建设银行信用卡免息分期说明");
        //如果有tips ，设置tips内容
        if (!Tools.isEmpty(bean.getTips())) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(bean.getTips() + (!Tools.isEmpty(bean.getTip2()) ? "\n" : "") + bean.getTip2());
        } else {
            tvTips.setVisibility(View.GONE);
        }
        llStageExp.setVisibility(View.GONE);

        MyUtil.enableRecyclerViewNestedScrolling(rvStageList);

        // A calculator link built from mPpid is always added first. One row per link item of the
        // entry follows it.
        View linkItem1 = LayoutInflater.from(context).inflate(R.layout.item_installment_link, llLinks, false);
        TextView tvLinkName1 = (TextView)linkItem1.findViewById(R.id.tv_link_name);
        tvLinkName1.setText("查看分期计算器");
        linkItem1.setOnClickListener(v -> new com.gardevex.mylib.Routers.MDRouters.Builder().build("https://m.shop.example/goods/fenqi.aspx?pid=" + mPpid + "&tab=1").create(context).go());
        llLinks.addView(linkItem1);

        // getLinkItems must return a non-null list for this loop.
        for(ProCityDetailEntity.InstalmentBean.DetailBean.LinkItem item : bean.getLinkItems()){
            View itemLinks = LayoutInflater.from(context).inflate(R.layout.item_installment_link, llLinks, false);
            TextView tvLinkName = (TextView) itemLinks.findViewById(R.id.tv_link_name);
            tvLinkName.setText(item.getText());
            itemLinks.setOnClickListener(v -> {
                new MDRouters.Builder().build(item.getUrl()).create(context).go();

            });
            llLinks.addView(itemLinks);
        }

        //禁止内部滚动, 充分父的空间使用
        rvStageList.setNestedScrollingEnabled(false);
        rvStageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // false hides every plan checkbox on this page.
        StageDialogListAdapter stageAdapter = new StageDialogListAdapter(false);
        rvStageList.setAdapter(stageAdapter);
        // The cast only succeeds when getList returns an ArrayList instance; any other List type
        // throws ClassCastException.
        stageAdapter.setData((ArrayList<ProCityDetailEntity.InstalmentBean.DetailBean.ListBean>) bean.getList());
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when there are no names; otherwise position must be within
        // pagerNames.
        return pagerNames.size() == 0 ? "" : pagerNames.get(position);
    }

    /**
     * Single-choice list of payment plans. checkBoxList maps each bound position to its checkbox,
     * so a new check can uncheck the box at preSelect.
     */
    private class StageDialogListAdapter extends RecyclerViewAdapterCommon<ProCityDetailEntity.InstalmentBean.DetailBean.ListBean> {
        /**
         * Keyed by adapter position; put overwrites the entry when a position is bound again with
         * a recycled view.
         */
        private final SparseArray<CheckBox> checkBoxList = new SparseArray<>();
        /**
         * -1 means nothing is selected yet. Looking up -1 returns null, so the uncheck step is
         * skipped.
         */
        private int preSelect = -1;
        private boolean isCheckboxNeed = true;

        public StageDialogListAdapter(boolean isCheckboxNeed) {
            this.isCheckboxNeed = isCheckboxNeed;
        }

        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_detail_stage_dialog_list);
        }

        @Override
        protected void bindItemData(RecyclerViewHolderCommon recyclerViewHolderCommon, ProCityDetailEntity.InstalmentBean.DetailBean.ListBean mDatas, int pos) {
            CheckBox checkBox = (CheckBox) recyclerViewHolderCommon.getComponentView(R.id.stage_checkbox);
            checkBox.setVisibility(isCheckboxNeed ? View.VISIBLE : View.GONE);
            TextView tvMonth = (TextView) recyclerViewHolderCommon.getComponentView(R.id.stage_price);
            TextView tvTips = (TextView) recyclerViewHolderCommon.getComponentView(R.id.tvTips);
            TextView tvDes = (TextView) recyclerViewHolderCommon.getComponentView(R.id.stage_info);
            tvDes.setText(mDatas.getDescription());
            if (!Tools.isEmpty(mDatas.getTips())) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(mDatas.getTips());
                // 10 dp of left padding separates the description from the tips label only while
                // that label shows. INVISIBLE rather than GONE keeps the label's space when it is
                // hidden.
                tvDes.setPadding(UITools.dip2px(context, 10.0F), 0, 0, 0);

            } else {
                tvTips.setVisibility(View.INVISIBLE);
                tvDes.setPadding(0, 0, 0, 0);
            }
            // Swaps the fullwidth currency sign for the standard-width one before the monthly
            // price is shown.
            tvMonth.setText(mDatas.getMonthPays().replace("￥", "¥"));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only a check updates state. Unchecking the previous box fires this listener
                    // with false, and that call is ignored.
                    if (b) {
                        if (MyUtil.checkNotNull(checkBoxList.get(preSelect)))
                            checkBoxList.get(preSelect).setChecked(false);
                        preSelect = pos;
                        // The fragment's field is written directly so the fragment can read the
                        // chosen plan position.
                        fragment.mSelectedStage = pos;
                    }
                }
            });
            // Recorded at each bind so a later check can find and uncheck this box by its
            // position.
            checkBoxList.put(pos, checkBox);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;

    }
}
