package com.ch999.product.View.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.product.Customize.ProductDetailPromotionEllipsis;
import com.ch999.product.Customize.ProductDetailPromotionNormal;
import com.ch999.product.Customize.ProductDetailSubHandLayout;
import com.ch999.product.Data.DetailNoCacheEntity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductDetailDetailEntity;
import com.ch999.product.Presenter.ProductDetailProductPresenter;
import com.ch999.product.R;
import com.ch999.product.View.activity.ProductDetailActivity;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.View.baseview.ScrollAbleFragment;
import com.ch999.product.adapter.SpecificationsAdapter;
import com.ch999.product.utils.MyUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {
    String adv2Str;
    IDetailFragmentInteractionListener interactionListener;
    ProductDetailProductPresenter mPresenter;
    DetailStaticEntity detailStatic;
    private ProCityDetailEntity proCityDetail;
    private ProductDetailDetailEntity productDetailDetailEntity;
    public String ppid;           //商品ppid
    private String from = "";
    private String sid = "";
    public String qid = "";
    public String qPpid = "";
    private int cityId = 0;              //选择的城市ID
    private String mAddressId = "";             //地址ID
    private boolean isBehaviorRecord = false;
    private RefreshLayout ptrframeLayout;
    private TextView mProductInfo;
    private LinearLayout rl_baseParams;
    private RecyclerView mSpecificationsLayout;
    private LinearLayout mUsedProductLayout;
    private LinearLayout mPromotionLayout;
    private LinearLayout mPromotionList;
    private TextView mAppointmentReminder;
    private RelativeLayout mAppointmentArea;
    private LinearLayout mExclusive;
    private TextView warm_prompt;
    private DetailNoCacheEntity noCacheEntity;
    private LinearLayout ll_3dView;
    private LinearLayout ll_open;
    private ImageView iv_open;
    private TextView tv_open;
    private SpecificationsAdapter mSpecificationsAdapter;
    private LinearLayout mSpecificationsContent;
    private LinearLayout mLayoutSalesAndWbill;
    private List<ScrollAbleFragment> mDetailIntroductFragments;
    private ViewPager viewPager;
    @Override
    public void getDetailStaticSucess(DetailStaticEntity detailStatic, boolean b) {
        if (!isAlive()) return;

        this.detailStatic = detailStatic;
        String qid_ = "";
        // The qid is forwarded only when no qPpid is set or qPpid matches the current ppid.
        // Otherwise an empty qid is sent, so a qid from another SKU never reaches the presenter.
        if (Tools.isEmpty(qPpid) || qPpid.equals(ppid)) {
            qid_ = qid;
        }
        // When b is false, the spec and the city-dependent detail are requested here. When b is
        // true, only the static parts below are redrawn.
        if (!b) {
            mPresenter.changeSpec(ppid, "", qid_);
            mPresenter.getProCityDetail(ppid, from, qid_, cityId, mAddressId);
            // This flag keeps click statistics and the view count to once per fragment instance,
            // even when static detail is delivered again.
            if (!isBehaviorRecord) {
                isBehaviorRecord = true;
                mPresenter.clickstatistics("" + this.detailStatic.getPpid(), "" + this.detailStatic.getProductId(), sid);
                mPresenter.getviews("" + this.detailStatic.getPpid(), sid);
            }
        }

        setFlippData(b);

        setDetailInfo();

        setUsedProduct();

        initAskeveryone();

        setNewComments();

        setBuyerPhoto(b);

        initSalesList();

        // Mobile products show the specification strip, and other products show base parameters.
        // Only one of the two is visible.
        if (detailStatic.isIsMobile()) {
            mSpecificationsContent.setVisibility(View.VISIBLE);
            rl_baseParams.setVisibility(View.GONE);
            setSpecification();
        } else {
            mSpecificationsContent.setVisibility(View.GONE);
            rl_baseParams.setVisibility(View.VISIBLE);
            setBaseParams();
        }
        // The 3D entry is shown only when at least one 3D picture exists.
        if (detailStatic.getThreeDimensionalPicture().size() > 0) {
            ll_3dView.setVisibility(View.VISIBLE);
        } else {
            ll_3dView.setVisibility(View.GONE);
        }
        // Without open pictures, the entry is made unclickable and dimmed. The icon is drawn at
        // 0.3 alpha, and the text uses the same gray with an alpha byte of 0x4D.
        if (detailStatic.getOpenPictures().size() > 0) {
            ll_open.setClickable(true);
            iv_open.setAlpha(1f);
            iv_open.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_open));
            tv_open.setTextColor(Color.parseColor("#333333"));
        } else {
            ll_open.setClickable(false);
            iv_open.setAlpha(0.3f);
            iv_open.setImageBitmap(UITools.readBitMap(context, R.mipmap.iv_open));
            tv_open.setTextColor(Color.parseColor("#4D333333"));
        }

        interactionListener.onGetProductDetail(detailStatic);

        // The appointment count is loaded only while the appointment area is visible.
        if (mAppointmentArea.getVisibility() == View.VISIBLE) {
            this.initAppointmentNum();
        }
    }


    @Override
    public void getDetailStaticFailed() {
        if (!isAlive()) return;
    }

    @Override
    public void getProCityDetailSucess(ProCityDetailEntity proCityDetail) {
        if (!isAlive()) return;

        this.proCityDetail = proCityDetail;

        hideWaitDialog();
        ptrframeLayout.finishRefresh();

        // The reminder is written to both the warm prompt and the appointment reminder. An empty
        // reminder leaves both unchanged.
        if (!Tools.isEmpty(proCityDetail.getReminder())) {
            warm_prompt.setVisibility(View.VISIBLE);
            warm_prompt.setText(proCityDetail.getReminder());
            mAppointmentReminder.setText(proCityDetail.getReminder());
        }
        if (proCityDetail.isAppIsFavorPrice()) {
            mExclusive.setVisibility(View.VISIBLE);
        } else {
            mExclusive.setVisibility(View.GONE);
        }
        if (proCityDetail.getPromotionImageBean() != null) {
            adv2Str = proCityDetail.getPromotionImageBean().getAd2();
            setProductName("");
        }

        DetailStaticEntity.VideoBean video = null;
        ArrayList<String> closeUpPictures = new ArrayList<>();
        // City detail can arrive before static detail. In that case pictures are set without a
        // video and with no close-up pictures.
        if (detailStatic != null) {
            video = detailStatic.getVideo();
            closeUpPictures = detailStatic.getCloseUpPic();
        }
        setProductImageAdapter(this.proCityDetail.getPictures(), video, closeUpPictures);

        // The sales and white-bill layout is refreshed only if it is already visible.
        if (mLayoutSalesAndWbill.getVisibility() == View.VISIBLE) {
            setLayoutSalesAndWbillVisible();
        }
        initSecondAdvertisement();
        setWhiteBillData();

        setPromotionData();
        initDiscountCoupon();
        setRecommendFittings();
        setRecommendCombo();

        setDetailIntroduceData();
    }

    private void fillPromotionImage(String normalPromotionImgUrl, ImageView imgView) {
        if (!TextUtils.isEmpty(normalPromotionImgUrl)) {
            imgView.setVisibility(View.VISIBLE);
            AsynImageUtil.display(normalPromotionImgUrl, imgView);
        } else {
            imgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDetailIntroduceSuccess(ProductDetailDetailEntity detailEntity) {
        if (!isAlive()) return;
        this.productDetailDetailEntity = detailEntity;
        setDetailIntroduceData();
    }

    private void setDetailIntroduceData() {
        if (productDetailDetailEntity == null) return;
        // Only the fragment on the currently selected page receives data. This method is called
        // from both the city-detail and introduction callbacks, so whichever result arrives second
        // fills the page.
        int currentItem = viewPager.getCurrentItem();
        Fragment currentFragment = mDetailIntroductFragments.get(currentItem);
        ProCityDetailEntity.GuessYouLike guessYouLike = new ProCityDetailEntity.GuessYouLike();
        // When city detail has not arrived yet, an empty GuessYouLike and an empty subsidy URL are
        // passed instead of null.
        if (proCityDetail != null && proCityDetail.getGuessYouLike() != null) {
            guessYouLike = proCityDetail.getGuessYouLike();
        }
        String subsidyAppUrl = "";
        if (proCityDetail  != null && proCityDetail.getTradeIn() != null && !Tools.isEmpty(proCityDetail.getTradeIn().getSubsidyAppUrl())) {
            subsidyAppUrl = proCityDetail.getTradeIn().getSubsidyAppUrl();
        }
        if (currentFragment instanceof ProductDetailImageTextFragment) {
            ProductDetailImageTextFragment fragment = (ProductDetailImageTextFragment) currentFragment;
            fragment.setData(productDetailDetailEntity.getIntroductionUrl(), subsidyAppUrl, guessYouLike);

        } else if (currentFragment instanceof ProductDetailParamFragment) {
            ProductDetailParamFragment fragment = (ProductDetailParamFragment) currentFragment;
            fragment.setData(productDetailDetailEntity.getParams(), subsidyAppUrl, guessYouLike);

        } else if (currentFragment instanceof ProductDetailServiceFragment) {
            ProductDetailServiceFragment fragment = (ProductDetailServiceFragment) currentFragment;
            fragment.setData(productDetailDetailEntity.getAfterService(), subsidyAppUrl, guessYouLike);
            // Only the service page uses the maintain station, and it is skipped while
            // noCacheEntity is null.
            if (noCacheEntity != null) {
                fragment.setMaintainStation(noCacheEntity.getMaintainStation());
            }
        }
    }

    /**
     * 商品信息
     */
    private void setDetailInfo() {
        String tag = "";
        // Each tag is prefixed by a space, so the title reads "name sku tag1 tag2".
        for (String s : detailStatic.getTags()) {
            tag += " " + s;
        }
        setProductName(detailStatic.getProductName() + " " + detailStatic.getSkuName() + tag);
        setPrice(null);
    }

    private void setProfileData() {
        // The profile line is shown as a link only when both linkText and link are present. With
        // only a title it is plain text, and otherwise it is hidden.
        if (MyUtil.checkNotNull(noCacheEntity) && MyUtil.checkNotNull(noCacheEntity.getProfile())) {
            if (!Tools.isEmpty(noCacheEntity.getProfile().getLinkText()) && !Tools.isEmpty(noCacheEntity.getProfile().getLink())) {
                String result = noCacheEntity.getProfile().getTitle() + " " + noCacheEntity.getProfile().getLinkText();
                SpannableString cropStr = new SpannableString(result);

                ClickableSpan clickLink = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.es_red1));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        new MDRouters.Builder().build(noCacheEntity.getProfile().getLink()).create(context).go();
                    }
                };
                // The text is title + " " + linkText, so the clickable span covers exactly the
                // trailing linkText characters.
                cropStr.setSpan(clickLink, cropStr.length() - noCacheEntity.getProfile().getLinkText().length(), cropStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!Tools.isEmpty(cropStr.toString())) {
                    mProductInfo.setVisibility(View.VISIBLE);
                    // A transparent highlight stops the link from flashing a background color when
                    // tapped. LinkMovementMethod is required for the ClickableSpan to receive
                    // clicks.
                    mProductInfo.setHighlightColor(Color.TRANSPARENT);
                    mProductInfo.setText(cropStr);
                    mProductInfo.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    mProductInfo.setVisibility(View.GONE);
                }

            } else if (!Tools.isEmpty(noCacheEntity.getProfile().getTitle())) {
                mProductInfo.setVisibility(View.VISIBLE);
                mProductInfo.setText(noCacheEntity.getProfile().getTitle());
            } else {
                mProductInfo.setVisibility(View.GONE);
            }

        } else {
            mProductInfo.setVisibility(View.GONE);
        }
    }

    private void setSpecification() {
        List<DetailStaticEntity.ParamsBean> mSpecifications = new ArrayList<>();
        if (detailStatic != null && detailStatic.getParams() != null && detailStatic.getParams().size() > 0) {
            for (int i = 0; i < detailStatic.getParams().size(); i++) {
                if (!TextUtils.isEmpty(detailStatic.getParams().get(i).getImgPath()) && detailStatic.getParams().get(i).isDetailShow()) {
                    mSpecifications.add(detailStatic.getParams().get(i));
                }
            }
        }
        // The grid has one span with horizontal orientation, so specifications scroll as a single
        // row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
        mSpecificationsLayout.setLayoutManager(staggeredGridLayoutManager);
        // An existing adapter is refreshed instead of replaced, keeping the RecyclerView's adapter
        // instance.
        if (mSpecifications.size() > 0) {
            if (mSpecificationsAdapter == null) {
                mSpecificationsAdapter = new SpecificationsAdapter(context, mSpecifications);
                mSpecificationsLayout.setAdapter(mSpecificationsAdapter);
            } else {
                mSpecificationsAdapter.refreshData(mSpecifications);
            }
            mSpecificationsAdapter.setOnItemClickListener(new SpecificationsAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Tapping any specification goes to the detail section and opens page 1 of the
                    // introduction pager, whatever item was tapped.
                    scrollToPosition(2);
                    if (activity != null) {
                        ((ProductDetailActivity) activity).switchToDetailFragment();
                    }
                    viewPager.setCurrentItem(1);
                }
            });
            mSpecificationsContent.setVisibility(View.VISIBLE);
        } else {
            mSpecificationsContent.setVisibility(View.GONE);
        }
    }

    private void setUsedProduct() {
        if (MyUtil.checkNotNull(mUsedProductLayout)) {
            List<DetailStaticEntity.ProTagBean> proTag = new ArrayList<>();
            if (noCacheEntity != null && noCacheEntity.getSaleModel() != null) {
                DetailNoCacheEntity.SeleModel.OneHandBean oneHand = noCacheEntity.getSaleModel().getOneHand();
                // Only a positive price adds an entry, so 0 hides that sale mode.
                if (oneHand != null && oneHand.getPrice() > 0) {
                    DetailStaticEntity.ProTagBean bean = new DetailStaticEntity.ProTagBean();
                    bean.setPrice(oneHand.getPrice() + "");
                    bean.setUrl(oneHand.getUrl());
                    bean.setTag(getString(R.string.product_detail_one_hand));
                    proTag.add(bean);
                }

                DetailNoCacheEntity.SeleModel.SecondHandBean SecondHandBean = noCacheEntity.getSaleModel().getSecondHand();
                if (SecondHandBean != null && SecondHandBean.getPrice() > 0) {
                    DetailStaticEntity.ProTagBean bean = new DetailStaticEntity.ProTagBean();
                    bean.setPrice(SecondHandBean.getPrice() + "");
                    bean.setUrl(SecondHandBean.getUrl());
                    bean.setTag(getString(R.string.product_detail_second_hand));
                    proTag.add(bean);
                }
            }
            // The rent price is a string parsed as a double. An empty price skips the entry, and
            // only positive values are shown.
            if (detailStatic != null && detailStatic.getRent() != null && !Tools.isEmpty(detailStatic.getRent().getPrice()) && Double.parseDouble(detailStatic.getRent().getPrice()) > 0) {
                DetailStaticEntity.ProTagBean rentBean = new DetailStaticEntity.ProTagBean();
                rentBean.setPrice(detailStatic.getRent().getPrice());
                rentBean.setUrl(detailStatic.getRent().getUrl());
                rentBean.setTag(getString(R.string.product_detail_rent));
                proTag.add(rentBean);
            }
            // When there are no entries, the whole layout is hidden instead of left empty.
            if (proTag.size() > 0) {
                mUsedProductLayout.setVisibility(View.VISIBLE);
                mUsedProductLayout.removeAllViews();
                for (DetailStaticEntity.ProTagBean bean : proTag) {
                    ProductDetailSubHandLayout marketPriceLayout;
                    // Exactly three entries (one-hand, second-hand and rent) use layout style 1.
                    // One or two entries use style 2.
                    if (proTag.size() == 3) {
                        marketPriceLayout = new ProductDetailSubHandLayout(getContext(), 1);
                    } else {
                        marketPriceLayout = new ProductDetailSubHandLayout(getContext(), 2);
                    }
                    TextView tv_name = marketPriceLayout.findViewById(R.id.tv_name);
                    TextView tv_content = marketPriceLayout.findViewById(R.id.tv_content);
                    // A lone entry is centered vertically and shows the right arrow.
                    if (proTag.size() == 1) {
                        ((LinearLayout) tv_name.getParent()).setGravity(Gravity.CENTER_VERTICAL);
                        if (marketPriceLayout.findViewById(R.id.arrow_right) != null) {
                            marketPriceLayout.findViewById(R.id.arrow_right).setVisibility(View.VISIBLE);
                        }
                    }
                    // The divider is shown on every entry except the first one added after
                    // removeAllViews.
                    if (mUsedProductLayout.getChildCount() > 0) {
                        marketPriceLayout.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    } else {
                        marketPriceLayout.findViewById(R.id.line).setVisibility(View.GONE);
                    }
                    tv_name.setText(bean.getTag());
                    String contentString = getString(R.string.product_detail_price_flag, JiujiTools.formatPrice(bean.getPrice()));
                    // The rent entry is matched by its displayed tag text, so this literal must
                    // equal the product_detail_rent string for "/日 起" to be appended.
                    if (bean.getTag().equals("租机体验")) {
                        contentString += "/日 起";
                    }
                    SpannableString priceContent = new SpannableString(contentString);
                    int start = contentString.indexOf("\u00a5") + 1;
                    // The bold and enlarged part runs from just after the yuan sign to the first
                    // '.', else to the first '/', else to the end. For example, "¥5999.00" bolds
                    // "5999", and "¥3/日 起" bolds "3". If no yuan sign is present, indexOf gives
                    // -1, so start becomes 0.
                    int end = contentString.contains(".") ? contentString.indexOf(".") : contentString.contains("/") ? contentString.indexOf("/") : contentString.length();
                    priceContent.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    priceContent.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_content.setText(priceContent);
                    marketPriceLayout.setOnClickListener(v ->
                            new MDRouters.Builder().build(bean.getUrl()).create(context).go()
                    );
                    // Zero width with weight 1 splits the row equally among the entries.
                    marketPriceLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    mUsedProductLayout.addView(marketPriceLayout);
                }
            } else {
                mUsedProductLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setPromotionData() {
        if (MyUtil.checkNotNull(mPromotionLayout)) {
            if (proCityDetail != null && proCityDetail.getPromotions().size() > 0) {
                mPromotionLayout.setVisibility(View.VISIBLE);
                // Old rows are removed first, because this method runs on every city-detail
                // result.
                mPromotionList.removeAllViews();
                List<ProCityDetailEntity.PromotionsBean> promotions = proCityDetail.getPromotions();
                List<ProCityDetailEntity.PromotionsBean> ellipsisList = new ArrayList<>();
                int count = promotions.size();
                for (int i = 0; i < (count > 3 ? 3 : count); i++) {
                    ProCityDetailEntity.PromotionsBean promotions1 = promotions.get(i);
                    // At most three rows are built. With exactly three promotions, all three are
                    // normal rows. With more than three, the first two are normal and the third
                    // row is one ellipsis row holding every promotion from index 2 onward. For
                    // example, 5 promotions give 2 normal rows and one ellipsis row with 3 tags.
                    if (i < 2 || (i == 2 && count == 3)) {
                        ProductDetailPromotionNormal promotionNormal = new ProductDetailPromotionNormal(context, false);
                        promotionNormal.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView tag = promotionNormal.findViewById(R.id.tag);
                        TextView description = promotionNormal.findViewById(R.id.description);
                        tag.setText(promotions.get(i).getTitle());
                        description.setText(promotions1.getDescription());
                        mPromotionList.addView(promotionNormal);
                    } else {
                        ProductDetailPromotionEllipsis promotionNormal = new ProductDetailPromotionEllipsis(getContext());
                        // This loop runs only once, because the outer loop stops at i == 2. The
                        // ellipsis list therefore holds each remaining promotion exactly once.
                        for (int i2 = i; i2 < count; i2++) {
                            ellipsisList.add(promotions.get(i2));
                        }
                        promotionNormal.setAdapter(new TagAdapter<ProCityDetailEntity.PromotionsBean>(ellipsisList) {
                            @Override
                            public View getView(FlowLayout parent, int position, ProCityDetailEntity.PromotionsBean promotions) {
                                TextView tv = (TextView) getActivity().getLayoutInflater()
                                        .inflate(R.layout.item_product_detail_promotion_tag, parent, false);
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                                layoutParams.width = UITools.dip2px(context, 50);
                                layoutParams.setMarginEnd(UITools.dip2px(context, 10));
                                layoutParams.topMargin = UITools.dip2px(context, 2);
                                layoutParams.bottomMargin = layoutParams.topMargin;
                                tv.setLayoutParams(layoutParams);
                                tv.setText(promotions.getTitle());
                                tv.setOnClickListener(v -> {
                                    createPromotionDialog(2333);
                                });
                                return tv;
                            }
                        });
                        mPromotionList.addView(promotionNormal);
                    }
                }
                mPromotionLayout.setOnClickListener(v -> {
                    createPromotionDialog(2333);
                });
            } else {
                mPromotionLayout.setVisibility(View.GONE);
            }
        }
    }
}
