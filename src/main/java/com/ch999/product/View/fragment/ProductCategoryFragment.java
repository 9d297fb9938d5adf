/*
 * Shows a two-pane product category screen: a vertical RecyclerView of top-level categories and a
 * vertical pager holding one CategoryListFragment per category. A presenter fetches the categories
 * and calls back refreshMainListData, which rebuilds the list adapter, the toolbar search box and
 * the pager. mCurrentSelection is shared by both panes: it picks the highlighted row and the shown
 * page. Event bus messages refresh the rotating search hints or flag a reload, and visibleForUser
 * reloads when flagged or when the last request is older than ten minutes. PullDownCanceled and
 * PullUpCanceled move the selection by one row with an animated page change.
 */
package com.ch999.product.View.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.product.Common.RecyclerViewAdapterCommon;
import com.ch999.product.Common.RecyclerViewHolderCommon;
import com.ch999.product.Contract.ProductCategoryContract;
import com.ch999.product.Data.ProductCategoryEntity;
import com.ch999.product.Model.ProductCategoryModel;
import com.ch999.product.Presenter.ProductCategoryPresenter;
import com.ch999.product.R;
import com.ch999.product.View.activity.ProductSearchActivity;
import com.ch999.product.View.baseview.FixedSpeedScroller;
import com.ch999.product.adapter.CategoryListPageAdapter;
import com.ch999.product.widget.NoScrollVerticalViewPager;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.StatusBarUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import config.PreferencesProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import rx.functions.Action1;

public class ProductCategoryFragment extends BaseFragment implements ProductCategoryContract.IProductCategoryView, View.OnClickListener {

    private View mRootView;
    private NoScrollVerticalViewPager vpSubList;
    private RecyclerView mMainList;
    private Toolbar mToolbar;
    private ProductCategoryContract.IProductCategoryPresenter mPresenter;

    private ArrayList<ProductCategoryEntity> mProductCategory;

    private MainListAdapter mMainListAdapter;

    private String[] mTagColors = {"#fc6721", "#e02e2e", "#a82af0", "#00a8ff", "#1ac672"};
    /**
     * Index of the highlighted category row and the current pager page. It is public, and
     * bindItemData, updateSelectStatus, the click handler and both pull methods read or change it.
     */
    public int mCurrentSelection = 0;
    private boolean isMove = false;

    private static final int SKIP_TYPE_LIST = 1;
    private static final int SKIP_TYPE_SEARCH = 2;
    private static final int SKIP_TYPE_WEB = 3;

    /**
     * Rotating hint views inside the search box. They are null until setUp has inflated the
     * toolbar, so bus events that arrive before the first data load are ignored.
     */
    ViewFlipper mVfSearch;

    LinearLayout llSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_product_category, container, false);
        return mRootView;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page view under a fixed name each time the fragment starts.
        Statistics.getInstance().recordCustomView(getActivity(),"ProductCategoryFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for bus events before any data is loaded. onDestroyView unregisters, so the
        // subscription lasts exactly as long as the view.
        BusProvider.getInstance().register(this);
        findView();
        // The progress dialog is shown before the first request. The presenter can hide it through
        // dismissProcessDialog.
        dialog.show();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.Debug("testshow-->onresume---productcategoryfragment---isvisible:"+isVisible());
        // onHiddenChanged does not fire when the host activity resumes. This check covers that
        // path, so a fragment that is shown and resumed still gets the visibility work.
        if (isVisible()) {
            visibleForUser();
        }
        // Reapplies the full-screen setup with the fake status bar view on every resume, because
        // another screen may have changed the window flags.
        FullScreenUtils.setFullScreenDefault(getActivity(),mRootView.findViewById(R.id.fake_status_bar),true);
    }

    @Override
    public void findView() {
        mMainList = mRootView.findViewById(R.id.product_category_main_list);
        mToolbar = mRootView.findViewById(R.id.product_category_head);
        vpSubList = mRootView.findViewById(R.id.vp_sub_list);
        View mFakeBar = mRootView.findViewById(R.id.fake_status_bar);
        // Copying the existing params into RelativeLayout.LayoutParams assumes the fake bar's
        // parent is a RelativeLayout. The height is then set to the real status bar height so the
        // content below starts under the system bar.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(mFakeBar.getLayoutParams());
        localLayoutParams.height = StatusBarUtil.getStatusBarHeight(context);
        mFakeBar.setLayoutParams(localLayoutParams);
    }

    @Override
    public void loadData() {
        // Creates the presenter lazily, so the first call builds it and later reloads reuse it,
        // unless setPresenter has already supplied one.
        if(mPresenter==null) {
            mPresenter = new ProductCategoryPresenter(this,new ProductCategoryModel());
        }
        mPresenter.requestProductCategory(getActivity());
        // Clears the reload flag and stores the time the request was sent, not the time a response
        // arrived. visibleForUser measures its ten-minute age from this timestamp.
        needReloadData = false;
        PreferencesProcess.putLong("category_last_request_time",System.currentTimeMillis());
    }

    private boolean needReloadData = false;
    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Rebuilds the rotating search hints from the stored key list, the same way
        // showSearchFlipper does. A stored value of "a,b" gives two hint views that flip. A value
        // with no comma gives one static hint. An empty value falls back to the default hint.
        if (event.getAction() == 10030) {
            if(mVfSearch==null) return;
            List<String> data = new ArrayList<>();
            String s = PreferencesProcess.getString("search_key_list","搜索"+getString(R.string.comp_jiuji_short_name)+"商品");
            if(s.contains(",")){
                // String.split drops trailing empty entries, so "a,b," yields two hints. Empty
                // entries in the middle, as in "a,,b", are kept as blank hints.
                String[] split = s.split(",");
                for(String n:split){
                    data.add(n);
                }
            }else{
                data.add(Tools.isEmpty(s)?"搜索"+getString(R.string.comp_jiuji_short_name)+"商品":s);
            }

            mVfSearch.removeAllViews();

            for(String name:data){
                View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, null);
                TextView tv_search_text = view.findViewById(R.id.tv_search_text);
                tv_search_text.setHint(name);
                view.setTag(name);
                mVfSearch.addView(view);
            }
            Animation in = AnimationUtils.loadAnimation(context,R.anim.search_in);
            Animation out = AnimationUtils.loadAnimation(context,R.anim.search_out);
            mVfSearch.setInAnimation(in);
            mVfSearch.setOutAnimation(out);
            if(data.size()>1){
                // Resumes at the stored hint index so the flipper stays in step with other search
                // boxes that save the same preference.
                mVfSearch.setDisplayedChild(PreferencesProcess.getInt("search_key_index",0));
                mVfSearch.startFlipping();
            }else {
                mVfSearch.stopFlipping();
            }
        }else if(event.getAction() == 10049){
            if(mVfSearch==null) return;
            // Only moves the flipper to the stored hint index; the hint views themselves are not
            // rebuilt.
            mVfSearch.setDisplayedChild(PreferencesProcess.getInt("search_key_index",0));
        }else if(event.getAction() == 10013){
            // Only sets a flag; the reload happens the next time visibleForUser runs.
            needReloadData = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logs.Debug("testshow-->hidden---productcategoryfragment:"+hidden);
        // Runs only when the fragment becomes shown, not when it is hidden.
        if (!hidden) {
            visibleForUser();
        }

    }

    /**
     * Time of the last order-process record, used to skip repeat records within one second.
     */
    private long lastRecordOPTime;

    private void visibleForUser() {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttles the statistics record. If onResume and onHiddenChanged both fire within 1000
        // ms, only the first one records.
        if (currentTimeMillis - lastRecordOPTime > 1000) {
            Statistics.getInstance().recordOrderProcess(this.getClass(), new HashMap<>());
            lastRecordOPTime = currentTimeMillis;
        }
        // The stored time defaults to 0, so the age is huge on the first call and a reload
        // follows. 10*60*1000 is 600000 ms, so data older than ten minutes is fetched again.
        long categoryRequestTime = System.currentTimeMillis() - PreferencesProcess.getLong("category_last_request_time",0L);
        if(needReloadData || categoryRequestTime>10*60*1000) loadData();
    }

    /**
     * Runs on every refreshMainListData call; the toolbar view is added to mToolbar only once.
     */
    @Override
    public void setUp() {
        // A fresh adapter is created on every refresh, so the list always rebinds from position 0
        // with the current mCurrentSelection.
        mMainListAdapter = new MainListAdapter();
        mMainList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(mMainList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        mMainList.setAdapter(mMainListAdapter);
        if (mToolbar.findViewById(R.id.llSearch) == null) {
            View mTopView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_product_category, mToolbar, false);
            mToolbar.addView(mTopView);
        }

        // These lookups run after the toolbar view is present, whether it was just inflated or
        // already added by an earlier call.
        llSearch = mToolbar.findViewById(R.id.llSearch);

        mVfSearch = mToolbar.findViewById(R.id.vf_search);
        showSearchFlipper();
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ProductSearchActivity.class));
            }
        });


        LinearLayout mScanButton = mToolbar.findViewById(R.id.imb_scan);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] perArra = {Manifest.permission.CAMERA};
                // If the camera permission is already granted, the scanner route opens at once;
                // otherwise the permission is requested first.
                if(Tools.checkoutPermissions(context,perArra)){
                    new MDRouters.Builder().build(RoutersAction.WEXXSCAN).create(context).go();
                }else {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {

                        @Override
                        public void call(Boolean granted) {
                            // Opens the scanner only if the user grants access; a denial shows the
                            // camera permission dialog instead.
                            if (granted) {
                                new MDRouters.Builder().build(RoutersAction.WEXXSCAN).create(context).go();
                            } else {
                                UITools.showServiceDialog(getContext(), R.string.cameralPermission);
                            }
                        }
                    });
                }
            }

        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated. Without it, a destroyed view would keep
        // receiving events.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Fills the search flipper from the stored comma-separated key list. It needs mVfSearch to be
     * set, so it is only called from setUp after the lookup.
     */
    private void showSearchFlipper(){
        List<String> data = new ArrayList<>();
        String s = PreferencesProcess.getString("search_key_list","搜索"+getString(R.string.comp_jiuji_short_name)+"商品");
        if(s.contains(",")){
            String[] split = s.split(",");
            for(String n:split){
                data.add(n);
            }
        }else{
            data.add(Tools.isEmpty(s)?"搜索"+getString(R.string.comp_jiuji_short_name)+"商品":s);
        }

        mVfSearch.removeAllViews();

        for(String name:data){
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, null);
            TextView tv_search_text = view.findViewById(R.id.tv_search_text);
            tv_search_text.setHint(name);
            view.setTag(name);
            mVfSearch.addView(view);
        }

        Animation in = AnimationUtils.loadAnimation(context,R.anim.search_in);
        Animation out = AnimationUtils.loadAnimation(context,R.anim.search_out);
        mVfSearch.setInAnimation(in);
        mVfSearch.setOutAnimation(out);
        if(data.size()>1){
            mVfSearch.setDisplayedChild(PreferencesProcess.getInt("search_key_index",0));
            mVfSearch.startFlipping();
        }else {
            mVfSearch.stopFlipping();
        }
    }


    @Override
    public void setPresenter(ProductCategoryContract.IProductCategoryPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshMainListData(ArrayList<ProductCategoryEntity> data) {
        isLoadOnce = true;
        // Keeps the selected index only when the new list has the same size as the old one. For
        // example, 8 categories replaced by 8 keeps the selection at 5, while 8 replaced by 9, or
        // the first load, resets it to 0.
        if (data == null || mProductCategory == null || mProductCategory.size() != data.size()) {
            mCurrentSelection = 0;
        }
        mProductCategory = data;

        // setUp runs before setData because it replaces mMainListAdapter; data given to the old
        // adapter would not be shown.
        setUp();

        mMainListAdapter.setData(data);

        initViewpager();
    }
    /**
     * Builds one CategoryListFragment per category in list order, so pager page i matches list row
     * i. The pager then opens on mCurrentSelection.
     */
    private void initViewpager(){
        List<Fragment> fragments = new ArrayList<>();
        for (ProductCategoryEntity productCategoryEntity : mProductCategory) {
            fragments.add(CategoryListFragment.newInstance(productCategoryEntity));
        }
        // Uses the child fragment manager so the page fragments follow this fragment's lifecycle.
        CategoryListPageAdapter categoryListPageAdapter = new CategoryListPageAdapter.Builder(getChildFragmentManager()).addAll(fragments).create();
        vpSubList.setAdapter(categoryListPageAdapter);
        vpSubList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vpSubList.setCurrentItem(mCurrentSelection);

    }

    /**
     * Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller of the
     * given duration in milliseconds. Any failure, such as a renamed field, is printed and
     * ignored, and the pager keeps its previous scroller. Callers pass 0 for an instant jump on
     * click and 300 for animated steps.
     */
    private void setVierpagerScroller(ViewPager viewPager,int duration){
        //通过class文件 获取mScroller属性对应的Field
        Field mScroller = null;
        try {
            mScroller = Class.forName("androidx.viewpager.widget.ViewPager").getDeclaredField("mScroller");
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(context, new LinearOutSlowInInterpolator());
            fixedSpeedScroller.setmDuration(duration);
            mScroller.setAccessible(true);
            mScroller.set(viewPager, fixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MainListAdapter extends RecyclerViewAdapterCommon<ProductCategoryEntity>{
        @Override
        protected void preSetUp() {
            setLayoutResId(R.layout.item_product_category_main);
        }

        @Override
        protected void bindItemData(final RecyclerViewHolderCommon holder, final ProductCategoryEntity item, int position) {
            // Sets the selection flag first so that updateSelectStatus can style the row from
            // holder.isSelected().
            if (position == mCurrentSelection) {
                holder.setSelected(true);
            } else {
                holder.setSelected(false);
            }

            // The neighbour corner styling depends on mCurrentSelection, so every row must rebind
            // whenever the selection changes.
            updateSelectStatus(holder,item,position);

        }

        @Override
        protected void bindItemEvent(final RecyclerViewHolderCommon holder, final ProductCategoryEntity item, final int position) {
            holder.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理点击
                    if(mCurrentSelection != position) {
                        holder.setSelected(true);
                        setVierpagerScroller(vpSubList,0);
                        vpSubList.setCurrentItem(position);
                    }
                    mCurrentSelection = position;
                    // Rebinds every row, not only the two whose selection changed, because the
                    // rows above and below the new selection also change their corners.
                    MainListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        protected void partialRefresh(RecyclerViewHolderCommon holder, ProductCategoryEntity item, int position, List<Object> payloads) {
            // A payload rebind always draws the row as unselected, whatever its position.
            holder.setSelected(false);
            updateSelectStatus(holder,item,position);
        }


        private void updateSelectStatus(RecyclerViewHolderCommon holder, ProductCategoryEntity item, int position){

            View mItemLayout = holder.getComponentView(R.id.layout);
            TextView txtCategoryName = (TextView) holder.getComponentView(R.id.category_name);
            txtCategoryName.setText(item.getTitle());
            View txtTag = holder.getComponentView(R.id.tag);
            TextPaint tp = txtCategoryName.getPaint();
            // The selected row gets a visible tag, a larger red fake-bold title and the grey
            // background. Other rows hide the tag and use a smaller dark title.
            if (holder.isSelected()) {
                txtTag.setVisibility(View.VISIBLE);
                txtCategoryName.setTextSize(UITools.getXmlDef(getContext(),R.dimen.es_font14));
                txtCategoryName.setTextColor(getResources().getColor(R.color.es_red1));
                tp.setFakeBoldText(true);
                mItemLayout.setBackgroundColor(context.getResources().getColor(R.color.es_gr3));

                txtCategoryName.setBackgroundColor(context.getResources().getColor(R.color.es_gr3));
            } else {
                txtTag.setVisibility(View.INVISIBLE);
                txtCategoryName.setTextSize(UITools.getXmlDef(getContext(),R.dimen.es_font11));
                txtCategoryName.setTextColor(getResources().getColor(R.color.dark));
                tp.setFakeBoldText(false);
                mItemLayout.setBackgroundColor(context.getResources().getColor(R.color.es_gr3));

                // 与选中项相邻的条目在靠近选中项的一侧加圆角
                GradientDrawable gd = new GradientDrawable();
                int j = UITools.dip2px(context,7);

                // GradientDrawable radii come as x/y pairs for top-left, top-right, bottom-right
                // and bottom-left. With selection 3, row 2 gives 3-2=1 and gets a rounded
                // bottom-right corner. Row 4 gives -1 and gets a rounded top-right corner. Every
                // other row stays square.
                if(mCurrentSelection - position == 1){
                    gd.setCornerRadii(new float[]{ 0, 0, 0, 0, j, j, 0, 0});
                }else if(mCurrentSelection - position == -1){
                    gd.setCornerRadii(new float[]{ 0, 0, j, j, 0, 0, 0, 0});
                }else {
                    gd.setCornerRadii(new float[]{ 0, 0, 0, 0, 0, 0, 0, 0});

                }
                // The white rounded drawable on the title sits over the grey item background, so
                // the rounded corner shows grey next to the selected row.
                gd.setColor(context.getResources().getColor(R.color.es_w));
                txtCategoryName.setBackgroundDrawable(gd);

            }
        }

    }



    public void PullDownCanceled(){
        // Does nothing on the first row. Otherwise it moves the selection up one row, rebinds the
        // list and slides the pager to the previous page over 300 ms.
        if(mCurrentSelection>0){
            mCurrentSelection -= 1;
            mMainListAdapter.setData(mProductCategory);
            setVierpagerScroller(vpSubList,300);
            vpSubList.setCurrentItem(mCurrentSelection,true);
        }
    }



    public void PullUpCanceled(){
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMainList.getLayoutManager();
        // The list's item count is the upper bound, so on the last row nothing happens. Otherwise
        // the selection moves down one row, as in PullDownCanceled.
        if(mCurrentSelection<linearLayoutManager.getItemCount()-1){
            mCurrentSelection += 1;
            mMainListAdapter.setData(mProductCategory);
            setVierpagerScroller(vpSubList,300);
            vpSubList.setCurrentItem(mCurrentSelection,true);
        }
    }

    @Override
    public void showProcessDialog() {
        // Shows the dialog that the presenter controls; dismissProcessDialog below hides it.
        dialog.show();
    }

    @Override
    public void dismissProcessDialog() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
