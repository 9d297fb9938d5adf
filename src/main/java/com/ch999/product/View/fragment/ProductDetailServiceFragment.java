/*
 * Builds the after-service section of a product detail page from data pushed in by the caller.
 * setData fills a content container with one row per service entry, picked by its type. It also
 * shows or hides an embedded web page and a two-column grid of recommended products.
 * setMaintainStation fills a separate station block. Rows keep a phone number, a station id or a
 * link in view tags, and the shared onClick reads those tags back. Add-to-cart clicks in the grid
 * go through the presenter, which reports back through onSucc or onFail. findView must run in
 * onViewCreated before either fill method can reach the views.
 */
package com.ch999.product.View.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.FullyGridLayoutManager;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.product.Customize.CustomWebView;
import com.ch999.product.Data.DetailNoCacheEntity;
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

public class ProductDetailServiceFragment extends ScrollAbleFragment implements View.OnClickListener, BaseView {

    /**
     * Inflated only once and reused whenever the fragment's view is recreated. It is also the view
     * that gets scrolled and the one reported as scrollable.
     */
    private View rootView;
    private LinearLayout llContent;
    private LinearLayout maintainStationLayout; // 维修站

    private LinearLayout mLLOldForNew; // 以旧换新
    private CustomWebView mWwebViewOldForNew;

    private LinearLayout mLookLayout; // 看了又看
    private ImageView mLookTitle;
    private RecyclerView mLookProductList;
    /**
     * Holds the last list that was rendered, so that setData can skip rebuilding the rows when it
     * is handed the same list again.
     */
    private List<ProductDetailDetailEntity.AfterServiceBean> list;

    private ProductAddCartPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the inflated view means that views, adapters and web content built earlier
        // survive a second onCreateView.
        if(rootView== null){
            rootView = inflater.inflate(R.layout.fragment_product_detail_service, null);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView has to come first because setUp configures the web view it finds.
        findView();
        setUp();
    }

    @Override
    public void findView(){
        llContent = rootView.findViewById(R.id.ll_content);
        maintainStationLayout = rootView.findViewById(R.id.ll_maintain_station);

        mLLOldForNew = rootView.findViewById(R.id.ll_old_for_new);
        mWwebViewOldForNew = rootView.findViewById(R.id.wv_old_for_new);

        mLookLayout = rootView.findViewById(R.id.ll_look_and_look);
        mLookTitle = rootView.findViewById(R.id.iv_look_title);
        mLookProductList = rootView.findViewById(R.id.rlv_product);
        // The grid has two columns and nested scrolling is off, so the list scrolls together with
        // the outer view instead of on its own.
        mLookProductList.setLayoutManager(new FullyGridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        mLookProductList.setNestedScrollingEnabled(false);

    }

    @Override
    public void setUp(){
        mWwebViewOldForNew.getSettings().setJavaScriptEnabled(true);
        // The presenter reports its results through this fragment's BaseView callbacks.
        mPresenter = new ProductAddCartPresenter(getContext(), this);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public View getScrollableView() {
        return rootView;
    }

    public void setData(List<ProductDetailDetailEntity.AfterServiceBean> list, String oldForNewUrl, ProCityDetailEntity.GuessYouLike guessYouLike) {
        // This returns before findView has run, so a call made before onViewCreated is dropped
        // whole, including the old-for-new and look sections.
        if (llContent == null || mLLOldForNew == null) return;
        // A null list, or one equal to the last list rendered, leaves the current rows in place.
        if (list != null && !list.equals(this.list)){
            this.list = list;
            llContent.removeAllViews();
            for (ProductDetailDetailEntity.AfterServiceBean bean : list){
                View view = null;
                // Any type other than 1, 2 or 3 gives a null view and is skipped, so it adds
                // neither a row nor a divider.
                switch (bean.getType()){
                    case 1: // type1
                        view = getType01View(bean);
                        break;
                    case 2: // type2
                        view = getType02View(bean);
                        break;
                    case 3: // type3
                        view = getType03View(bean);
                        break;
                }
                if (view != null){
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every added row is followed by a divider, so the last row also ends with
                    // one.
                    llContent.addView(view);
                    // 加一根分割线
                    addHorizontalLine(llContent);
                }

            }
        }

        // An empty URL only hides the section; the web view keeps whatever page it last loaded.
        if (!Tools.isEmpty(oldForNewUrl)) {
            mLLOldForNew.setVisibility(View.VISIBLE);
            mWwebViewOldForNew.loadUrl(oldForNewUrl);
        } else {
            mLLOldForNew.setVisibility(View.GONE);
        }

        if (mLookLayout == null) return;

        // The section is shown only when the recommendation list has at least one item.
        if (guessYouLike != null && guessYouLike.getList() != null && guessYouLike.getList().size() > 0) {
            mLookLayout.setVisibility(View.VISIBLE);
            if (!Tools.isEmpty(guessYouLike.getTitleImage())) {
                mLookTitle.setVisibility(View.VISIBLE);
                AsynImageUtil.display(guessYouLike.getTitleImage(), mLookTitle);
            } else {
                mLookTitle.setVisibility(View.GONE);
            }
            // A new adapter replaces the old one on each call.
            DetailLookProductAdapter adapter = new DetailLookProductAdapter(context, guessYouLike.getList());
            mLookProductList.setAdapter(adapter);
            // The clicked id is turned into a string for the presenter. The result arrives later
            // in onSucc or onFail.
            adapter.setOnPayAdapterClickListener(id -> mPresenter.addCart(id + ""));

        } else {
            mLookLayout.setVisibility(View.GONE);
        }


    }

    public void scrollToOldForNewView() {
        // The scroll target adds the top of the section's parent to the web view's top inside its
        // own parent. For example, a parent at 800 px and a web view at 40 px give a scroll to 840
        // px.
        int top = ((View) mLLOldForNew.getParent()).getTop() + mWwebViewOldForNew.getTop();
        rootView.scrollTo(0, top);
    }

    public void setMaintainStation(DetailNoCacheEntity.MaintainStationBean maintainStation) {
        // A station with no position leaves the block unchanged. When there is a position, the old
        // content is cleared and replaced.
        if (maintainStation != null && !Tools.isEmpty(maintainStation.getPosition())){
            maintainStationLayout.removeAllViews();

            View view = View.inflate(getContext(), R.layout.item_params_outer03, null);

            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvStoreName = view.findViewById(R.id.tv_store_name);
            TextView tvDistance = view.findViewById(R.id.tv_distance);
            TextView tv_position = view.findViewById(R.id.tv_position);
            TextView tv_more_store = view.findViewById(R.id.tv_more_store);
            ImageView ivGo = view.findViewById(R.id.iv_go);
            ImageView ivCall = view.findViewById(R.id.iv_call);

            tvTitle.setText(maintainStation.getTitle());
            tvStoreName.setText(maintainStation.getName());
            tvDistance.setText(maintainStation.getDistance());

            tv_position.setText(maintainStation.getPosition());
            // These tags are what onClick reads when the call or more-stores button is tapped.
            ivCall.setTag(maintainStation.getPhone());
            ivGo.setTag(String.valueOf(maintainStation.getId()));
            tv_more_store.setTag(maintainStation.getMoreStationLink());
            // Unlike the type 2 rows, this go button routes straight to the station's goHere link
            // instead of going through onClick and showMap.
            ivGo.setOnClickListener(v -> new MDRouters.Builder().build(maintainStation.getGoHere()).create(context).go());
            ivCall.setOnClickListener(this);
            tv_more_store.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            maintainStationLayout.addView(view);
            addHorizontalLine(maintainStationLayout);
        }

    }

    // type->1
    private View getType01View(ProductDetailDetailEntity.AfterServiceBean bean) {
        View view = null;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // More than one argument gives a key/value list. Exactly one gives a single content line.
        // Zero arguments give null, so setData skips the entry.
        if (bean.getArguments().size() > 1) {
            view = View.inflate(getContext(), R.layout.item_params_outer01, null);
            LinearLayout llArguments = view.findViewById(R.id.ll_arguments);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(bean.getTitle());
            for (ProductDetailDetailEntity.AfterServiceBean.ArgumentsBeanX argument : bean.getArguments()) {
                View childView = View.inflate(getContext(), R.layout.item_params_inner01, null);
                TextView tvKey = childView.findViewById(R.id.tv_key);
                TextView tvValue = childView.findViewById(R.id.tv_value);
                tvKey.setText(argument.getKey());
                makeTextViewRich(tvValue, argument.getValue(), argument.getLink());
                llArguments.addView(childView, layoutParams);
                // Dividers go only between rows. For example, three arguments get a divider after
                // the first and after the second, but not after the third.
                if (bean.getArguments().indexOf(argument) != bean.getArguments().size() -1){
                    // 加一根分割线
                    addHorizontalLine(llArguments);
                }
            }
        } else if (bean.getArguments().size() == 1) {
            view = View.inflate(getContext(), R.layout.item_params_outer02, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvTitle.setText(bean.getTitle());
            ProductDetailDetailEntity.AfterServiceBean.ArgumentsBeanX argument = bean.getArguments().get(0);
            // An empty value drops the whole entry, so setData adds neither a row nor a divider
            // for it.
            if (TextUtils.isEmpty(argument.getValue())) {
                view = null;
            } else {
                makeTextViewRich(tvContent, argument.getValue(), argument.getLink());
            }
        }

        return view;
    }

    // type -> 2
    private View getType02View(ProductDetailDetailEntity.AfterServiceBean bean) {
        // The info object is read without a null check, so every type 2 entry is expected to carry
        // one.
        View view = View.inflate(getContext(), R.layout.item_params_outer03, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvStoreName = view.findViewById(R.id.tv_store_name);
        TextView tvDistance = view.findViewById(R.id.tv_distance);
        TextView tv_more_store = view.findViewById(R.id.tv_more_store);
        ImageView ivGo = view.findViewById(R.id.iv_go);
        ImageView ivCall = view.findViewById(R.id.iv_call);

        tvTitle.setText(bean.getTitle());
        tvStoreName.setText(bean.getInfo().getName());
        tvDistance.setText(bean.getInfo().getDistance());

        ivCall.setTag(bean.getInfo().getPhone());
        ivGo.setTag(String.valueOf(bean.getInfo().getId()));
        tv_more_store.setTag(bean.getInfo().getMoreStationLink());

        // Go, call and more-stores taps all go to onClick, which tells them apart by view id and
        // reads the tags set above.
        ivGo.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        tv_more_store.setOnClickListener(this);

        return view;
    }

    // type -> 3
    @SuppressLint("SetJavaScriptEnabled")
    private View getType03View(ProductDetailDetailEntity.AfterServiceBean bean) {
        View view = View.inflate(getContext(), R.layout.item_params_outer04, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        WebView mWebView = view.findViewById(R.id.webView);

        tvTitle.setText(bean.getTitle());

        // The viewport meta tag is put before the HTML so the content is laid out at device width
        // and cannot be zoomed.
        String content = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">\n" +
                bean.getText();

        mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Every link the page tries to open is handed to the app router. Returning true stops the
        // WebView from loading the link itself, and an empty URL is swallowed.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    new MDRouters.Builder().build(url).create(context).go();
                }
                return true;
            }
        });

        return view;
    }

    // 增加横线
    private void addHorizontalLine(LinearLayout linearLayout) {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#f5f5f5"));
        // The divider is 1 dp high, converted to pixels for the current screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UITools.dip2px(context, 1));
        linearLayout.addView(view, layoutParams);
    }

    /**
     * Only when both link and text are non-empty is the text colored, made a clickable span and
     * given a link movement method. Otherwise the text is set as plain text.
     */
    private void makeTextViewRich(TextView textView, String text, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(text)) {
            textView.setTextColor(Color.parseColor("#5465A1")); // 设置颜色
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // tel: links go to the dialing helper as a parsed Uri; any other link is
                    // handed to the app router.
                    if (url.startsWith("tel:")) {
                        Tools.tel(context, Uri.parse(url));
                    } else {
                        new MDRouters.Builder().build(url).create(context).go();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The underline that ClickableSpan draws by default is turned off, leaving
                    // only the color to mark the link.
                    ds.setUnderlineText(false);
                }
            };
            // The span covers the whole text, so a tap anywhere on it fires the link.
            span.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
            // A transparent highlight keeps the text from flashing a background color when tapped.
            textView.setHighlightColor(Color.TRANSPARENT);
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        // The action is chosen by view id. The go tag was made with String.valueOf from an int, so
        // parseInt turns it back into that number.
        if (view.getId() == R.id.iv_call) {
            // 电话
            String tag = (String) view.getTag();
            Tools.tel(context, tag);
        } else if (view.getId() == R.id.iv_go) {
            // 去这里
            showMap(Integer.parseInt((String) view.getTag()));
        } else if (view.getId() == R.id.tv_more_store) {
            // 更多门店
            String tag = (String) view.getTag();
            new MDRouters.Builder().build(tag).create(context).go();
        }
    }

    private void showMap(int skuId) {
        Bundle bundle = new Bundle();
        // The station id is passed to the guide-map route in the bundle under the key "wxid".
        bundle.putInt("wxid", skuId);
        new MDRouters.Builder().bind(bundle).build(RoutersAction.GUIDE_MAP).create(context).go();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onSucc(Object object) {
        // After the success message is shown, a bus event with action 10051 is posted for any
        // subscribers on the shared bus.
        CustomMsgDialog.showToastWithDilaog(getContext(), object.toString());
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(10051);
        BusProvider.getInstance().post(busEvent);
    }

    @Override
    public void onFail(String msg) {
        CustomMsgDialog.showToastDilaog(getContext(), msg);
    }
}
