/*
 * Builds a product's specification table from parameter groups, followed by the same optional
 * trade-in web page and two-column suggested-product grid as ProductDetailImageTextFragment.
 * onViewCreated runs findView and then setUp. setData rebuilds the table only when a different
 * list arrives, turning each group into rows through getItemView and separating rows and groups
 * with addHorizontalLine. Row values that carry a link become tappable and open through MDRouters.
 * Tapping a suggested product goes to ProductAddCartPresenter, and onSucc or onFail shows the
 * outcome as a toast.
 */
package com.ch999.product.View.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.FullyGridLayoutManager;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.product.Customize.CustomWebView;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Presenter.ProductAddCartPresenter;
import com.ch999.product.R;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.DetailLookProductAdapter;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class ProductDetailParamFragment extends ScrollAbleFragment implements BaseView {
    private View rootView;
    private LinearLayout llContent;

    /**
     * Last list rendered. setData compares against it with List.equals, which checks elements
     * pairwise, so an equal list skips the rebuild.
     */
    private List<ProductDetailDetailEntity.ParamsBean> list;

    // 旧机换新
    private LinearLayout mLLOldForNew;
    private CustomWebView mWwebViewOldForNew;
    // 看了又看
    private LinearLayout mLookLayout;
    private ImageView mLookTitle;
    private RecyclerView mLookProductList;

    private ProductAddCartPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls return the same tree.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_product_detail_params, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        // findView must run first, because setUp reads the trade-in web view it assigns.
        setUp();
    }

    @Override
    public void findView() {
        llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        mLLOldForNew = ((LinearLayout) rootView.findViewById(R.id.ll_old_for_new));
        mWwebViewOldForNew = ((CustomWebView) rootView.findViewById(R.id.wv_old_for_new));
        mLookLayout = ((LinearLayout) rootView.findViewById(R.id.ll_look_and_look));
        mLookTitle = ((ImageView) rootView.findViewById(R.id.iv_look_title));
        mLookProductList = ((RecyclerView) rootView.findViewById(R.id.rlv_product));
        // Two columns laid out vertically; nested scrolling is off so the grid moves with the
        // outer scroll.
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
        mWwebViewOldForNew.getSettings().setJavaScriptEnabled(true);
        // The presenter is handed this fragment as its BaseView, the interface that onSucc and
        // onFail below belong to.
        mPresenter = new ProductAddCartPresenter(getContext(), this);
    }

    public void setData(List<ProductDetailDetailEntity.ParamsBean> list, String oldForNewUrl, ProCityDetailEntity.GuessYouLike lookAndLook) {
        if (!this.isAlive()) return;
        // A null list leaves the table as it is; otherwise every old row is removed before all
        // groups are added again.
        if (list != null && !list.equals(this.list)) {
            this.list = list;
            llContent.removeAllViews();
            // One layout-params object, full width and as tall as its content, is shared by every
            // argument row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (ProductDetailDetailEntity.ParamsBean bean : list) {
                View view;
                // A group with exactly one argument becomes a single row keyed by the group title,
                // showing that argument's value; its key and link are not used. Any other count,
                // zero included, takes the nested layout below, so an empty group shows only its
                // title.
                if (bean.getArguments().size() == 1) {
                    view = getItemView(bean.getTitle(), bean.getArguments().get(0).getValue());
                } else {
                    view = View.inflate(getContext(), R.layout.item_params_outer01, null);
                    LinearLayout llArguments = (LinearLayout) view.findViewById(R.id.ll_arguments);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                    // The title is hidden when the group has none.
                    if (!Tools.isEmpty(bean.getTitle())) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(bean.getTitle());
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }
                    for (ProductDetailDetailEntity.ParamsBean.ArgumentsBean argument : bean.getArguments()) {
                        llArguments.addView(getItemView(argument.getKey(), argument.getValue(), argument.getLink()), lp);
                        // A separator goes between argument rows but not after the last, e.g.
                        // three arguments give row, line, row, line, row.
                        if (bean.getArguments().indexOf(argument) != bean.getArguments().size() - 1) {
                            addHorizontalLine(llArguments);
                        }
                    }
                }
                llContent.addView(view);
                // Every group, the last included, is followed by a separator in the outer list.
                addHorizontalLine(llContent);
            }
        }

        // 旧机换新
        if(!Tools.isEmpty(oldForNewUrl)){
            mLLOldForNew.setVisibility(View.VISIBLE);
            mWwebViewOldForNew.loadUrl(oldForNewUrl);
        } else {
            mLLOldForNew.setVisibility(View.GONE);
        }

        // 看了又看
        if(mLookLayout == null)
            return;
        // The section shows only for a non-null, non-empty list; otherwise it is hidden.
        if(lookAndLook != null && lookAndLook.getList() != null && lookAndLook.getList().size() > 0){
            mLookLayout.setVisibility(View.VISIBLE);

            if(!Tools.isEmpty(lookAndLook.getTitleImage())){
                mLookTitle.setVisibility(View.VISIBLE);
                AsynImageUtil.display(lookAndLook.getTitleImage(), mLookTitle);
            } else {
                mLookTitle.setVisibility(View.GONE);
            }

            DetailLookProductAdapter adapter = new DetailLookProductAdapter(context, lookAndLook.getList());
            mLookProductList.setAdapter(adapter);

            // The clicked id is turned into a string, e.g. 123 becomes "123", before it goes to
            // addCart.
            adapter.setOnPayAdapterClickListener(resId -> mPresenter.addCart(resId + ""));
        } else {
            mLookLayout.setVisibility(View.GONE);
        }
    }

    public void scrollToOldForNewView(){
        // The scroll target is the top of the trade-in block's parent plus the web view's top
        // within its own parent, e.g. 900 + 40 scrolls rootView to y 940. It needs findView and a
        // layout pass first.
        int oldForNewTop = ((View) mLLOldForNew.getParent()).getTop();
        int webViewTop = mWwebViewOldForNew.getTop();
        int scrollY = oldForNewTop + webViewTop;
        rootView.scrollTo(0, scrollY);
    }

    /**
     * Plain row with the key in tv_key and the value in tv_value; single-argument groups use this
     * form.
     */
    private View getItemView(String key, String value) {
        View view = View.inflate(getContext(), R.layout.item_params_inner01, null);
        TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvKey.setText(key);
        tvValue.setText(value);
        return view;
    }

    private View getItemView(String key, String value, String link) {
        View view = View.inflate(getContext(), R.layout.item_params_inner01, null);
        TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvKey.setText(key);
        tvValue.setText(value);
        // The value becomes a link only when both the link and the value are non-empty; otherwise
        // the row stays plain text.
        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(value)) {
            tvValue.setTextColor(Color.parseColor("#5465A1"));
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(value);
            // One clickable span covers the whole value, from 0 to its length. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge out of the span.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Opens the row's link through the router, using the fragment's context.
                    new MDRouters.Builder().build(link).create(context).go();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The link keeps the text color set above but draws no underline.
                    ds.setUnderlineText(false);
                }
            }, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvValue.setText(ssb);
            // A highlight color of 0 is fully transparent, so tapping the link shows no selection
            // background.
            tvValue.setHighlightColor(0);
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            tvValue.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return view;
    }

    @Override
    public View getScrollableView() {
        return rootView;
    }

    private void addHorizontalLine(LinearLayout content) {
        // The divider is a full-width view one dp tall; the (int) cast drops any fraction of the
        // converted height.
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#f5f5f5"));
        content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UITools.dip2px(context, 1)));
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
