/*
 * Shows the image-and-text part of a product detail screen. It has a web view for the description,
 * an optional trade-in web page and an optional two-column grid of suggested products.
 * onViewCreated runs findView and then setUp, and both must run before setData can fill the three
 * sections. setData can be called again, and a repeat call skips reloading an unchanged
 * description. Tapping a suggested product goes to ProductAddCartPresenter, which is handed this
 * fragment as its BaseView, and onSucc or onFail shows the outcome as a toast.
 */
package com.ch999.product.View.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.FullyGridLayoutManager;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.product.Customize.CustomWebView;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Presenter.ProductAddCartPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.DetailLookProductAdapter;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

public class ProductDetailImageTextFragment extends ScrollAbleFragment implements BaseView {
    /**
     * Inflated only once and kept, so later onCreateView calls return the same tree instead of
     * inflating again.
     */
    private View rootView;
    private CustomWebView webView;
    // 旧机换新
    private LinearLayout mLLOldForNew;
    private CustomWebView mWwebViewOldForNew;
    // 看了又看
    private LinearLayout mLookLayout;
    private ImageView mLookTitle;
    private RecyclerView mLookProductList;

    private ProductAddCartPresenter mPresenter;

    /**
     * Last description handed to the web view; each setData call compares against it so the same
     * text or URL is not loaded twice.
     */
    private String content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root's layout parameters are not resolved against a
        // container here.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_product_detail_image_text, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must run first, because setUp reads the web views it assigns.
        findView();
        setUp();
    }

    @Override
    public void findView() {
        webView = ((CustomWebView) rootView.findViewById(R.id.wv));
        mLLOldForNew = ((LinearLayout) rootView.findViewById(R.id.ll_old_for_new));
        mWwebViewOldForNew = ((CustomWebView) rootView.findViewById(R.id.wv_old_for_new));
        mLookLayout = ((LinearLayout) rootView.findViewById(R.id.ll_look_and_look));
        mLookTitle = ((ImageView) rootView.findViewById(R.id.iv_look_title));
        mLookProductList = ((RecyclerView) rootView.findViewById(R.id.rlv_product));
        // Two columns laid out vertically; nested scrolling is turned off below so the grid moves
        // with the outer scroll instead of scrolling on its own.
        mLookProductList.setLayoutManager(new FullyGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        mLookProductList.setNestedScrollingEnabled(false);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void setUp() {
        webView.getSettings().setJavaScriptEnabled(true);
        mWwebViewOldForNew.getSettings().setJavaScriptEnabled(true);
        // The presenter is handed this fragment as its BaseView, the interface that onSucc and
        // onFail below belong to.
        mPresenter = new ProductAddCartPresenter(getContext(), this);
    }

    @Override
    public View getScrollableView() {
        // The whole root is the scrollable view, the same view that scrollToOldForNewView scrolls.
        return rootView;
    }

    public void setData(String content, String oldForNewUrl, ProCityDetailEntity.GuessYouLike lookAndLook){
        // Once isAlive() reports false, nothing is touched.
        if (!this.isAlive()) return;
        // A null description leaves the current page as it is. If webView is still null, the value
        // is not stored, so the next call tries again.
        if (content != null && !content.equals(this.content) && webView != null) {
            this.content = content;
            // A value starting with "http" is loaded as a page address. Anything else, such as an
            // HTML snippet, is rendered inline as UTF-8 text/html with no base URL.
            if (content.startsWith("http")) {
                webView.loadUrl(content);
            } else {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }

        // 旧机换新
        if(mLLOldForNew != null){
            // Unlike the description, the trade-in URL is reloaded on every call; an empty or null
            // URL hides the whole block.
            if(!Tools.isEmpty(oldForNewUrl)){
                mLLOldForNew.setVisibility(View.VISIBLE);
                mWwebViewOldForNew.loadUrl(oldForNewUrl);
            } else {
                mLLOldForNew.setVisibility(View.GONE);
            }
        }

        // 看了又看
        if(mLookLayout != null){
            // The section shows only for a non-null, non-empty list; otherwise it is hidden.
            if(lookAndLook != null && lookAndLook.getList() != null && lookAndLook.getList().size() > 0){
                mLookLayout.setVisibility(View.VISIBLE);

                if(!Tools.isEmpty(lookAndLook.getTitleImage())){
                    mLookTitle.setVisibility(View.VISIBLE);
                    AsynImageUtil.display(lookAndLook.getTitleImage(), mLookTitle);
                } else {
                    mLookTitle.setVisibility(View.GONE);
                }

                // Each call builds a new adapter that replaces the previous one.
                DetailLookProductAdapter adapter = new DetailLookProductAdapter(context, lookAndLook.getList());
                mLookProductList.setAdapter(adapter);

                // The clicked id is turned into a string, e.g. 123 becomes "123", before it goes
                // to addCart.
                adapter.setOnPayAdapterClickListener(resId -> mPresenter.addCart(resId + ""));
            } else {
                mLookLayout.setVisibility(View.GONE);
            }
        }
    }

    public void scrollToOldForNewView(){
        // The scroll target is the top of the trade-in block's parent plus the web view's top
        // within its own parent, e.g. 900 + 40 scrolls rootView to y 940. Call this only after
        // findView and a layout pass, or the fields are null or the tops are still 0.
        int oldForNewTop = ((View) mLLOldForNew.getParent()).getTop();
        int webViewTop = mWwebViewOldForNew.getTop();
        int scrollY = oldForNewTop + webViewTop;
        rootView.scrollTo(0, scrollY);
    }

    @Override
    public void onSucc(Object o) {
        // Shows the presenter's result text, then posts a bus event with action 10051 for other
        // subscribers.
        CustomMsgDialog.showToastWithDilaog(getContext(), o.toString());
        BusEvent busEvent=new BusEvent();
        busEvent.setAction(10051);
        BusProvider.getInstance().post(busEvent);
    }

    @Override
    public void onFail(String errorMsg) {
        // A failure only shows the message; no bus event is posted.
        CustomMsgDialog.showToastDilaog(getContext(), errorMsg);
    }
}
