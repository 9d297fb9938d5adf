/*
 * Shows a product's reviews in one tabbed page with a toolbar and an optional ad banner. Once both
 * the view and the product id exist, loadData asks the presenter for the first page of all reviews
 * and for the ad. The presenter then calls getProductEvaluate, which builds one tab per label.
 * Selecting a tab lazily adds a child list fragment and hides the one shown before. Child
 * fragments report updated counts through onTabUpdate, which rewrites the tab titles.
 */
package com.ch999.product.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.jiujibase.data.AdBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Contract.ProductDetailContract;
import com.ch999.product.Data.ProductDetailCommentDataEntity;
import com.ch999.product.Model.ProductDetailCommentModel;
import com.ch999.product.Presenter.ProductDetailCommentPresenter;
import com.ch999.product.R;
import com.ch999.statistics.Statistics;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Project: 商品详情模块
 * <p>
 * Classname: AllCommentFragment
 */
public class AllCommentFragment extends BaseFragment implements MDToolbar.OnMenuClickListener, ProductDetailContract.CommentContract.ICommentView, CommentNormalFragment.ICommentNormalInteractionListener {
    /**
     * Argument keys written into the shared Bundle that initTag hands to every child fragment.
     */
    public static final String BUNDLE_KEY_PPID = "ppid";

    public static final String BUNDLE_KEY_PROID = "proid";

    /**
     * Holds one of the EVALUATE_TYPE codes so each child knows which review filter it shows.
     */
    public static final String BUNDLE_KEY_TYPE = "type";


    private View mRootView;
    private MDToolbar toolbar;
    private TabLayout mTabArea;
    private RecyclerView mEvaluateRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private LoadingLayout mLoadingLayout;
    private ImageView ivAd;
    /**
     * Passed as the page number of the single request in loadData; nothing shown here advances it.
     */
    private int mCurrentPage = 1;
    private ProductDetailContract.CommentContract.ICommentPresenter mPresenter;
    private String mPROID;
    private String mPPID;
    //用来保存子fragment
    private SparseArray<Fragment> mChildFragments;
    /**
     * Kept from getProductEvaluate so initTag can read its labels when building the tabs.
     */
    private ProductDetailCommentDataEntity mEvaluateDataEntity;
    //当前选中的Tab
    private int mPreSelectdPosition = 0;
    //需要选择的tab，初始进来时看需求为mSelectIndex - 1

    private int mSelectIndex = 0;
    //商品评价
    private static final String EVALUATE_TYPE_ALL = "1";

    /**
     * The type codes also serve as child fragment tags, so manager.findFragmentByTag("2") finds
     * the positive-review fragment that an earlier transaction added.
     */
    private static final String EVALUATE_TYPE_POSITIVE = "2";

    private static final String EVALUATE_TYPE_GENERAL = "3";

    private static final String EVALUATE_TYPE_BAD = "4";

    private static final String EVALUATE_TYPE_IMAGE = "5";

    //好评fragment
    private CommentNormalFragment mPositiveFragment;
    //全部fragment
    private CommentNormalFragment mAllFragment;
    //差评fragment
    private CommentNormalFragment mBadFragment;
    //中评fragment
    private CommentNormalFragment mGeneralFragemnt;
    //有图片fragment
    private CommentImageFragment mImageFragment;

    /**
     * Comes from a child through onTabUpdate and is pushed into each normal child via
     * updateCheckState whenever its tab is selected, so all review tabs share one filter state.
     */
    private boolean onlyHasComment;

    /**
     * A fragment built with this constructor has no interaction listener, so onBackClick does
     * nothing.
     */
    public AllCommentFragment() {

    }

    //首次进来
    private boolean isFirstIn = true;

    @Override
    public void refreshView() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is created again; findView
        // and setUp then run on the same inflated hierarchy.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_all_comment, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        setUp();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //增加埋点统计
        Logs.Debug("testshow-->isVisibleToUser---allcommentfragment:" + isVisibleToUser);
        // The statistics event carries the product id, which is null if the page becomes visible
        // before deliverProductId was called.
        if (isVisibleToUser) {
            Map<String, String> params = new HashMap<>();
            params.put("productId", mPROID);
            Statistics.getInstance().recordOrderProcess(getClass(), params);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logs.Debug("testshow-->onresume---allcommentfragment---isvisible:" + isVisible());
    }

    /**
     * Clears isFirstIn first, so setUp and deliverProductId, which both check it, cannot trigger a
     * second initial request.
     */
    @Override
    public void loadData() {
        isFirstIn = false;
        mPresenter.getEvaluate(mPROID, EVALUATE_TYPE_ALL, false, mCurrentPage);
        getAd();
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void findView() {
        toolbar = mRootView.findViewById(R.id.base_toolbar);
        mTabArea = mRootView.findViewById(R.id.tab);
        mEvaluateRecyclerView = mRootView.findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = mRootView.findViewById(R.id.swipe_load_layout);
        mLoadingLayout = mRootView.findViewById(R.id.loading_layout);
        ivAd = mRootView.findViewById(R.id.iv_ad);
    }

    @Override
    public void setUp() {
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("商品评价");
        toolbar.setRightVisibility(View.GONE);
        toolbar.setMainTitleColor(getResources().getColor(R.color.es_b));
        toolbar.setOnMenuClickListener(this);
        // The loading layout starts on layer 0 and moves to layer 4 only when review data arrives
        // in getProductEvaluate.
        mLoadingLayout.prepare();
        mLoadingLayout.setDisplayViewLayer(0);
        // A new presenter is made every time setUp runs, replacing any presenter given through
        // setPresenter.
        mPresenter = new ProductDetailCommentPresenter(context, this, new ProductDetailCommentModel(context));
        // The map survives view recreation, so fragments recorded for earlier tabs stay available
        // to hide and scroll.
        if (mChildFragments == null) {
            mChildFragments = new SparseArray<>();
        }
        // isFirstIn is cleared in loadData, so a recreated view reuses the existing data instead
        // of requesting the first page again; on the detail page the product id comes later.
        if (isFirstIn && mPROID != null) {
            loadData();
        }
    }

    //初始化Tag
    private void initTag() {

        // Guards against a late presenter callback after the fragment was detached, when
        // getChildFragmentManager and getResources cannot be used.
        if (!isAdded()) {
            return;
        }
        final FragmentManager manager = getChildFragmentManager();

        // Tabs and the listener are set up only on the first data delivery; later calls skip
        // straight to the optional preselection below.
        if (mTabArea.getTabCount() == 0) {
            //把商品id存在bundle中
            final Bundle b = new Bundle();
            // One Bundle is shared by all five branches; each branch sets BUNDLE_KEY_TYPE just
            // before setArguments, so the type is always written before the child receives the
            // bundle.
            b.putString(BUNDLE_KEY_PROID, this.mPROID);
            b.putString(BUNDLE_KEY_PPID, this.mPPID);
            mTabArea.setTabTextColors(getResources().getColor(R.color.font_dark), getResources().getColor(R.color.es_r));
            // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected for
            // position 0 and shows the all-reviews fragment without any explicit select call.
            mTabArea.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    //获得fragment的事物操作类
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Each branch reuses the field, falls back to a fragment the child manager
                    // already holds under the type tag, and only then creates and adds a new one;
                    // the tags match the EVALUATE_TYPE codes so restored fragments are not added
                    // twice.
                    if (tab.getPosition() == 0) {
                        b.putString(BUNDLE_KEY_TYPE, EVALUATE_TYPE_ALL);
                        //第一次添加
                        if (mAllFragment == null && (mAllFragment = (CommentNormalFragment) manager.findFragmentByTag("1")) == null) {
                            mAllFragment = new CommentNormalFragment(AllCommentFragment.this);
                            mAllFragment.setArguments(b);
                            transaction.add(R.id.frame, mAllFragment, EVALUATE_TYPE_ALL);
                        }
                        mChildFragments.put(0, mAllFragment);
                        mAllFragment.updateCheckState(onlyHasComment);
                        //上个item不为空，则隐藏
                        //之后每次都来切换状态
                        if (mChildFragments.get(mPreSelectdPosition) != null) {
                            // On the very first selection mPreSelectdPosition is already 0, so the
                            // fragment just stored is hidden and then shown again in the same
                            // transaction, leaving it visible.
                            transaction.hide(mChildFragments.get(mPreSelectdPosition));
                        }
                        //把当前的position保存起来，以便下次进行隐藏
                        mPreSelectdPosition = 0;
                        //最后显示新的tag
                        transaction.show(mAllFragment);
                    } else if (tab.getPosition() == 1) {
                        b.putString(BUNDLE_KEY_TYPE, EVALUATE_TYPE_POSITIVE);
                        //第一次添加
                        if (mPositiveFragment == null && (mPositiveFragment = (CommentNormalFragment) manager.findFragmentByTag("2")) == null) {
                            mPositiveFragment = new CommentNormalFragment(AllCommentFragment.this);
                            mPositiveFragment.setArguments(b);
                            transaction.add(R.id.frame, mPositiveFragment, EVALUATE_TYPE_POSITIVE);
                        }
                        mChildFragments.put(1, mPositiveFragment);
                        mPositiveFragment.updateCheckState(onlyHasComment);
                        //隐藏上个item
                        //之后每次都来切换状态
                        transaction.hide(mChildFragments.get(mPreSelectdPosition));
                        //把当前的position保存起来，以便下次进行隐藏
                        mPreSelectdPosition = 1;
                        //最后显示新的tag
                        transaction.show(mPositiveFragment);
                    } else if (tab.getPosition() == 2) {

                        b.putString(BUNDLE_KEY_TYPE, EVALUATE_TYPE_GENERAL);
                        //第一次添加
                        if (mGeneralFragemnt == null && (mGeneralFragemnt = (CommentNormalFragment) manager.findFragmentByTag("3")) == null) {
                            mGeneralFragemnt = new CommentNormalFragment(AllCommentFragment.this);
                            mGeneralFragemnt.setArguments(b);
                            transaction.add(R.id.frame, mGeneralFragemnt, EVALUATE_TYPE_GENERAL);
                        }
                        mChildFragments.put(2, mGeneralFragemnt);
                        mGeneralFragemnt.updateCheckState(onlyHasComment);
                        //隐藏上个item
                        //之后每次都来切换状态
                        transaction.hide(mChildFragments.get(mPreSelectdPosition));
                        //把当前的position保存起来，以便下次进行隐藏
                        mPreSelectdPosition = 2;
                        //最后显示新的tag
                        transaction.show(mGeneralFragemnt);
                    } else if (tab.getPosition() == 3) {

                        b.putString(BUNDLE_KEY_TYPE, EVALUATE_TYPE_BAD);
                        //第一次添加
                        if (mBadFragment == null && (mBadFragment = (CommentNormalFragment) manager.findFragmentByTag("4")) == null) {
                            mBadFragment = new CommentNormalFragment(AllCommentFragment.this);
                            mBadFragment.setArguments(b);
                            transaction.add(R.id.frame, mBadFragment, EVALUATE_TYPE_BAD);
                        }
                        mChildFragments.put(3, mBadFragment);
                        mBadFragment.updateCheckState(onlyHasComment);
                        //隐藏上个item
                        //之后每次都来切换状态
                        transaction.hide(mChildFragments.get(mPreSelectdPosition));
                        //把当前的position保存起来，以便下次进行隐藏
                        mPreSelectdPosition = 3;
                        //最后显示新的tag
                        transaction.show(mBadFragment);
                    } else if (tab.getPosition() == 4) {

                        b.putString(BUNDLE_KEY_TYPE, EVALUATE_TYPE_IMAGE);
                        //第一次添加
                        if (mImageFragment == null && (mImageFragment = (CommentImageFragment) manager.findFragmentByTag("5")) == null) {
                            mImageFragment = new CommentImageFragment();
                            mImageFragment.setArguments(b);
                            transaction.add(R.id.frame, mImageFragment, EVALUATE_TYPE_IMAGE);
                        }
                        mChildFragments.put(4, mImageFragment);
                        //隐藏上个item
                        //之后每次都来切换状态
                        transaction.hide(mChildFragments.get(mPreSelectdPosition));
                        //把当前的position保存起来，以便下次进行隐藏
                        mPreSelectdPosition = 4;
                        //最后显示新的tag
                        transaction.show(mImageFragment);
                    }
                    //提交
                    transaction.commitAllowingStateLoss();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                    // Reselecting the current tab scrolls that tab's list back to the top;
                    // mPreSelectdPosition always names the tab last selected.
                    Fragment fragment = mChildFragments.get(mPreSelectdPosition);
                    if (fragment instanceof CommentNormalFragment) {
                        ((CommentNormalFragment) fragment).scrollToTop();
                    }
                    if (fragment instanceof CommentImageFragment) {
                        ((CommentImageFragment) fragment).scrollToTop();
                    }
                }
            });

            //切换所有、好、中、差评
            List<ProductDetailCommentDataEntity.LabelBean> list = mEvaluateDataEntity.getLabel();
            // Each label becomes one tab in list order; positions map to all, positive, general,
            // bad and image in onTabSelected.
            int len = list.size();
            String[] titles = new String[len];
            for (int i = 0; i < list.size(); i++) {
                ProductDetailCommentDataEntity.LabelBean bean = list.get(i);
                // A title is the label name and its total on two lines, e.g. name "All" with total
                // 35 gives "All\n(35)".
                titles[i] = bean.getName() + "\n" + "(" + bean.getTotal() + ")";
            }
            for (int i = 0; i < len; i++) {
                String title = titles[i];
                mTabArea.addTab(mTabArea.newTab().setText(title));
            }
            for (int i = 0; i < len; i++) {
                mTabArea.getTabAt(i).setText(titles[i]);
            }
        }
        // Index 0 needs no call since the first tab is selected on creation; an index beyond the
        // tab count is ignored. With setSelectTab(3), mSelectIndex is 2 and the third tab is
        // selected.
        if (mSelectIndex != 0 && mSelectIndex < mTabArea.getTabCount()) {
            mTabArea.getTabAt(mSelectIndex).select();
        }
    }

    @Override
    public void setPresenter(ProductDetailContract.CommentContract.ICommentPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Either this call or setUp can start the first load, whichever comes second: the load needs
     * both a product id and a presenter.
     */
    public void deliverProductId(String ProId) {
        this.mPROID = ProId;
        if (isFirstIn && mPresenter != null) loadData();
    }


    /**
     * Maps an outer position to a tab index: 0 stays 0, and 3 becomes 2, because the outer list
     * has its own "all" entry before these tabs.
     */
    public void setSelectTab(int position) {
        //-1是因为tab中的全部与外面的全部重复，减去一个
        mSelectIndex = (position == 0 ? 0 : position - 1);
    }

    @Override
    public void getProductEvaluate(ProductDetailCommentDataEntity entity) {
        //获取评论数据
        mEvaluateDataEntity = entity;
        // Must run before the layer switch so the tabs exist when the content becomes visible; it
        // can also return early if the fragment is detached.
        initTag();
        mLoadingLayout.setDisplayViewLayer(4);
    }


    /**
     * The banner is hidden on a request error and when the response has no ad info; otherwise only
     * the first info of the first AdBean is shown.
     */
    private void getAd() {
        mPresenter.getCommentAd(new ResultCallback<List<AdBean>>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ivAd.setVisibility(View.GONE);
            }

            @Override
            public void onSucc(Object o, String message, String url, int id) {
                List<AdBean> response = (List<AdBean>) o;
                if (response != null && !response.isEmpty() && response.get(0).getInfo() != null && !response.get(0).getInfo().isEmpty()) {
                    final AdBean.InfoBean adInfo = response.get(0).getInfo().get(0);
                    ViewGroup.LayoutParams params = ivAd.getLayoutParams();
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    // Banner height is 12.8% of the screen width; on a 1080-pixel-wide screen that
                    // is 138 pixels, since 138.24 is truncated by the int cast.
                    params.height = (int) (windowManager.getDefaultDisplay().getWidth() * 0.128f);
                    ivAd.setLayoutParams(params);
                    AsynImageUtil.display(adInfo.getImage(), ivAd);
                    // A click listener is set only when the ad has a link, which is then opened
                    // through the router.
                    if (!TextUtils.isEmpty(adInfo.getLink())) {
                        ivAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new MDRouters.Builder()
                                        .build(adInfo.getLink())
                                        .create(context)
                                        .go();
                            }
                        });
                    }
                    ivAd.setVisibility(View.VISIBLE);
                } else {
                    ivAd.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onBackClick() {
        // Only forwards the back press; the owner given through the constructor decides how to
        // close the page.
        if (mInteractionListener != null) {
            mInteractionListener.onCommentBackClick();
        }
    }

    @Override
    public void onRigthClick() {

    }

    /**
     * Called by a child fragment with fresh data; only the text of tabs that already exist is
     * rewritten, and no tabs are added or removed here.
     */
    @Override
    public void onTabUpdate(ProductDetailCommentDataEntity data, boolean onlyHasComment) {
        // Stored for later tab switches; the child currently on screen is not updated here.
        this.onlyHasComment = onlyHasComment;
        //切换所有、好、中、差评
        List<ProductDetailCommentDataEntity.LabelBean> list = data.getLabel();
        int len = list.size();
        String[] titles = new String[len];
        for (int i = 0; i < list.size(); i++) {
            ProductDetailCommentDataEntity.LabelBean bean = list.get(i);
            titles[i] = bean.getName() + "\n" + "(" + bean.getTotal() + ")";
        }
        for (int i = 0; i < len; i++) {
            // Uses the same name-and-total format as initTag, so refreshed counts look the same as
            // the initial ones.
            mTabArea.getTabAt(i).setText(titles[i]);
        }

    }

    /**
     * Implemented by the owner of this fragment to handle the toolbar back button.
     */
    public interface ICommentFragmentInteractionListener {
        void onCommentBackClick();
    }

    private ICommentFragmentInteractionListener mInteractionListener;

    /**
     * 切换Tab
     *
     * @param position
     */

    public void changeTab(int position) {
        // Unlike setSelectTab, the position applies right away with no offset, and calls made
        // before the view or the tabs exist are ignored.
        if (mTabArea != null && mTabArea.getTabAt(position) != null) {
            mTabArea.getTabAt(position).select();
        }
    }

    /**
     * The usual constructor when the owner must receive back presses through onCommentBackClick.
     */
    public AllCommentFragment(ICommentFragmentInteractionListener listener) {
        mInteractionListener = listener;
    }
}
