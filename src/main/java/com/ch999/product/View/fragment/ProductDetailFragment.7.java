package com.ch999.product.View.fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.R;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.adapter.ComboProductItemAdapter;
import com.ch999.product.adapter.CommentBuyerPhotoAdapter;
import com.ch999.product.adapter.CommentPageAdapter;
import com.ch999.product.adapter.SupportServicePagerAdapter;
import com.ch999.product.utils.MyUtil;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    DetailStaticEntity detailStatic;

    public String ppid;

    private ProCityDetailEntity proCityDetail;

    private CircleIndicator mSupportServiceIndicator;

    private ViewPager mSupportServicePager;

    /**
     * 套餐部分相关view定义
     */
    private LinearLayout mComboLayout, mCommentFooterLayout;

    private ImageView mComboProductImg;

    private TextView mComboProductNameText, mComboProductPriceText, mComboProductOriginPriceText, mBuyComboText;

    private RecyclerView mComboProductView;

    private TextView mBtnMoreCombProduct, mComboTotalText, mComboOriginTotalText, mComboDiscount;

    private List<ProCityDetailEntity.RecommendPackageBean.GoodsListBean> goodsBean;

    IDetailFragmentInteractionListener interactionListener;

    /**
     * 买家秀相关组建定义
     */

    private LinearLayout mBuyerPhotoLayout, mBuyerLayoutTitle;

    private RecyclerView mBuyerPhotoList;


    ImageView commentView = null;
    boolean isRun = false;

    private boolean mBuyCombo = false;//判断是否购买套餐

    private LinearLayout mCommentContentLayout, mCommentTitleLayout, mCommentEmptyLayout;

    private CommentPageAdapter mCommentPageAdapter;

    private ViewPager mCommentPage;

    private int correntPosition = 0;

    private float mPositionOffset = 0f;

    /**
     * 产品评论相关
     */
    private void setCommentData(){
        if (MyUtil.checkNotNull(mCommentTitleLayout)) {
            TextView titleFirst = (TextView) mCommentTitleLayout.findViewById(R.id.first_text_area);
            final TextView titleSecond = (TextView) mCommentTitleLayout.findViewById(R.id.second_text_area);
            titleFirst.setGravity(Gravity.START);
            titleFirst.setVisibility(View.VISIBLE);
            titleSecond.setGravity(Gravity.END);
            titleSecond.setVisibility(View.VISIBLE);
            // Total and good-comment percent are read before the null check on getComment() below.
            // That check therefore cannot prevent a failure when the comment object is absent.
            int totalComment = detailStatic.getComment().getTotal();
            String goodPercent = detailStatic.getComment().getGoodCommentPercent();
            if (detailStatic.getComment() != null && detailStatic.getComment().getList().size() > 0) {
                mCommentContentLayout.setVisibility(View.VISIBLE);
                mCommentPage.setVisibility(View.VISIBLE);
                titleFirst.setText("评论");
                mCommentPageAdapter = new CommentPageAdapter(context, detailStatic.getProductId() + "", detailStatic.getComment().getList(), interactionListener, mCommentPage);
                mCommentPageAdapter.setListener(new CommentPageAdapter.CommentListener() {
                    @Override
                    public void bindView(ImageView imageView) {
                        commentView = imageView;
                    }
                });

                mCommentPage.setAdapter(mCommentPageAdapter);

                mCommentPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        correntPosition = i;
                        mPositionOffset = v;
                        if (correntPosition == 0 && commentView != null) {
                            if (v > 0.15 && v < 0.25) {
                                // Only while the first page is being dragged, the comment arrow
                                // icon turns with the swipe offset. Between 0.15 and 0.25 it maps
                                // linearly to 0–180 degrees, so an offset of 0.2 gives 90 degrees.
                                // Below 0.15 it stays at 0, and above 0.25 it stays flipped at
                                // 180.
                                commentView.setRotation((v - 0.15f) / 0.1f * 180f);
                            } else if (v < 0.15) {
                                commentView.setRotation(0);
                            } else {
                                commentView.setRotation(180);
                            }
                        }
                        isRun = false;
                    }

                    @Override
                    public void onPageSelected(int i) {
                        Logs.Debug("postition2:" + i);
                        if (i != 0) {
                            // The pager is snapped back to the first page, so any other page acts
                            // only as a trigger for switching to the full comment list and is
                            // never shown.
                            mCommentPage.setCurrentItem(0);
                            if (!isRun){
                                isRun = true;
                                interactionListener.swithToCommentFragment(0);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        // State 2 is SCROLL_STATE_SETTLING. A fling released from page 0 after
                        // more than 35% of the page was dragged opens the comment screen. The
                        // isRun flag keeps this and onPageSelected from both firing the switch in
                        // one gesture. onPageScrolled clears the flag again on the next scroll
                        // callback.
                        if (correntPosition == 0 && i == 2 && mPositionOffset > 0.35) {
                            if (!isRun){
                                isRun = true;
                                interactionListener.swithToCommentFragment(0);
                            }
                        }
                    }
                });
                TextView commentFirst = (TextView) mCommentFooterLayout.findViewById(R.id.first_text_area);
                TextView commentSecond = (TextView) mCommentFooterLayout.findViewById(R.id.second_text_area);
                commentFirst.setBackgroundResource(R.drawable.bg_gray_stroke_1dp);
                commentSecond.setBackgroundResource(R.drawable.bg_gray_stroke_1dp);
                commentFirst.setText(getString(R.string.product_detail_turn_total_comment, detailStatic.getComment().getTotal()));
                commentSecond.setText(getString(R.string.product_detail_turn_buy_consult, detailStatic.getConsultCount()));
                commentFirst.setGravity(Gravity.CENTER);
                commentSecond.setGravity(Gravity.CENTER);
                titleFirst.setText(getString(R.string.product_detail_comment));
                // With no comments counted, the good-rate label is hidden. When consult entries
                // exist, the "all comments" footer button is also hidden, leaving only the consult
                // button.
                if (totalComment == 0) {
                    titleSecond.setVisibility(View.GONE);
                    commentSecond.setVisibility(View.VISIBLE);
                    if (detailStatic.getConsultCount() > 0) {
                        commentFirst.setVisibility(View.GONE);
                    }
                } else {
                    String str = "好评" + goodPercent;
                    titleSecond.setText(MyUtil.changeTextColor(str, context.getResources().getColor(R.color.es_r), 0, str.length()));
                    commentFirst.setVisibility(View.VISIBLE);
                    commentSecond.setVisibility(View.VISIBLE);
                }
                commentFirst.getPaint().setFakeBoldText(true);
                commentSecond.getPaint().setFakeBoldText(true);
                int marginSmall = UITools.getXmlDef(getContext(), R.dimen.base_margin);
                ((LinearLayout.LayoutParams) commentFirst.getLayoutParams()).setMarginEnd(marginSmall);
                int marginLarge = UITools.getXmlDef(getContext(), R.dimen.es_pitch16);
                commentFirst.setPadding(marginLarge, marginLarge, marginLarge, marginLarge);
                commentSecond.setPadding(marginLarge, marginLarge, marginLarge, marginLarge);
                commentFirst.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font14));
                commentSecond.setTextSize(UITools.getXmlDef(getContext(), R.dimen.es_font14));
                ((LinearLayout.LayoutParams) commentSecond.getLayoutParams()).leftMargin = marginLarge * 2;

                commentFirst.setOnClickListener(v -> interactionListener.swithToCommentFragment(0));
                commentSecond.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(RoutersAction.WEBVIEWTITLE, detailStatic.getProductName());
                    bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                    new MDRouters.Builder().bind(bundle).build("https://m.shop.example/product/consult/" + ppid).create(context).go();
                });

            } else {
                /**
                 * 无评论
                 */
                mCommentContentLayout.setVisibility(View.GONE);
                mCommentPage.setVisibility(View.GONE);
                titleSecond.setVisibility(View.VISIBLE);
                String str = getString(R.string.product_detail_turn_buy_consult, detailStatic.getConsultCount());
                titleSecond.setText(MyUtil.changeTextColor(str, context.getResources().getColor(R.color.es_gr), 0, str.length()));
                titleFirst.setText("暂无评论");
                titleSecond.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.mipmap.newrightarrow), null);
                titleSecond.setCompoundDrawablePadding(UITools.getXmlDef(getActivity(), R.dimen.es_pitch4));
                TextView tvConsult = (TextView) mCommentEmptyLayout.findViewById(R.id.tv_consult_buy);
                // With no comments, the right-arrow title opens the consult web page for this
                // ppid, with the product name as the page title.
                titleSecond.setOnClickListener(v -> {

                    Bundle bundle = new Bundle();
                    bundle.putString(RoutersAction.WEBVIEWTITLE, detailStatic.getProductName());
                    bundle.putString("webview_key", RoutersAction.WEBVIEW_CA);
                    new MDRouters.Builder().bind(bundle).build("https://m.shop.example/product/consult/" + ppid).create(context).go();
                });


            }
        }
    }

    private void setBuyerPhoto(boolean showEmpty) {
        if (detailStatic.getComment().getPicInfo() != null
                && detailStatic.getComment().getPicInfo().getFiles() != null
                && detailStatic.getComment().getPicInfo().getFiles().size() > 0) {
            mBuyerPhotoLayout.setVisibility(View.VISIBLE);
            TextView look_more = (TextView) mBuyerPhotoLayout.findViewById(R.id.tv_look_more_iv);
            look_more.setCompoundDrawablesWithIntrinsicBounds(null, null, JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14), null);
            look_more.setText("全部" + "(" + detailStatic.getComment().getPicInfo().getTotal() + ")");
            // A single-row staggered grid set to horizontal gives one horizontally scrolling strip
            // of photos.
            StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            layout.setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
            mBuyerPhotoList.setLayoutManager(layout);
            List<FilesBean> file1 = new ArrayList<>();
            // Only photos attached to the currently loaded comment list are gathered, so the grid
            // can show fewer than the picInfo total displayed in the "全部" label.
            for (CommentDataListBean file : detailStatic.getComment().getList()) {
                if (file != null && file.getFiles() != null && file.getFiles().size() > 0) {
                    file1.addAll(file.getFiles());
                }
            }
            CommentBuyerPhotoAdapter buyerPhotoAdapter = new CommentBuyerPhotoAdapter(getContext(), file1, detailStatic.getComment().getList());
            mBuyerPhotoList.setAdapter(buyerPhotoAdapter);
            mBuyerLayoutTitle.setOnClickListener(v -> {
                // Tab index 4 of the comment screen is opened from the buyer-photo title. The
                // footer and swipe paths open index 0.
                interactionListener.swithToCommentFragment(4);
            });
        } else {
            mBuyerPhotoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 商品服务信息
     */
    private void setSupportService() {
        // The offscreen limit is one per group of three services, rounded up. For example, 7
        // services give ceil(7/3) = 3. This assumes each page shows three entries. The page
        // indicator is shown only when there are more than three services, meaning more than one
        // page.
        mSupportServicePager.setOffscreenPageLimit((int) Math.ceil((double) (proCityDetail.getSupportServices().size()) / 3));
        mSupportServicePager.setAdapter(new SupportServicePagerAdapter(proCityDetail.getSupportServices(), context, this));
        if (proCityDetail.getSupportServices().size() > 3) {
            mSupportServiceIndicator.setViewPager(mSupportServicePager);
        } else {
            mSupportServiceIndicator.setVisibility(View.GONE);
        }
        mSupportServicePager.requestLayout();
    }

    /**
     * 套卡推荐
     */
    private void setRecommendCombo() {
        if (proCityDetail != null && proCityDetail.getRecommendPackage() != null && proCityDetail.getRecommendPackage().getGoodsList() != null && proCityDetail.getRecommendPackage().getGoodsList().size() > 0) {
            mComboLayout.setVisibility(View.VISIBLE);
            // goodsBean is a separate copy of the recommended list and holds the current
            // selection, which starts with every item selected. The adapter keeps the full list,
            // so positions from clicks always index the full list and never the selection.
            goodsBean = new ArrayList<>();
            goodsBean.addAll(proCityDetail.getRecommendPackage().getGoodsList());
            // Item count is the recommended goods plus the main product. This initial label is
            // overwritten by calculate() just above, so calculate() decides the text actually
            // shown.
            int deviceCount = proCityDetail.getRecommendPackage().getGoodsList().size() + 1;
            ProCityDetailEntity.RecommendPackageBean.GoodsListBean malinBean = proCityDetail.getRecommendPackage().getMainProduct();
            AsynImageUtil.display(malinBean.getPicUrl(), mComboProductImg);
            mComboProductNameText.setText(malinBean.getName());
            mComboProductPriceText.setText("¥" + JiujiTools.formatPrice(malinBean.getPrice()));
            double reducedPrice = JiujiTools.parsePriceToDouble(malinBean.getReducedPrice());
            // The struck-through original price is the main price plus its reduction, and it is
            // shown only when the reduction is positive.
            mComboProductOriginPriceText.setVisibility(reducedPrice > 0 ? View.VISIBLE : View.GONE);
            mComboProductOriginPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            mComboProductOriginPriceText.setText("¥" + JiujiTools.formatPrice(
                    "" + (JiujiTools.parsePriceToDouble(malinBean.getPrice()) + reducedPrice)
            ));
            calculate();
            mBtnMoreCombProduct.setVisibility(proCityDetail.getRecommendPackage().getRecommendPackageNum() > 1 ? View.VISIBLE : View.GONE);
            mBtnMoreCombProduct.setText(proCityDetail.getRecommendPackage().getCheckOutMorePackage());
            mBtnMoreCombProduct.setOnClickListener(v -> {
                if (!Tools.isEmpty(proCityDetail.getRecommendPackage().getRecommendPackageUrl())) {
                    new MDRouters.Builder().build(proCityDetail.getRecommendPackage().getRecommendPackageUrl()).create(context).go();
                }
            });
            ComboProductItemAdapter adapter = new ComboProductItemAdapter(getContext(), proCityDetail.getRecommendPackage().getGoodsList());
            mComboProductView.setAdapter(adapter);
            adapter.setOnClickListener((position, view) -> {
                if (goodsBean != null && goodsBean.size() > 0) {
                    //若数组存在该商品，remove移除item。
                    for (ProCityDetailEntity.RecommendPackageBean.GoodsListBean bean : goodsBean) {

                        // Items are matched by ppid using ==. The first match is removed and the
                        // handler returns at once, so removing while iterating is followed by no
                        // further loop step. Without the return, the for-each would throw on its
                        // next step.
                        if (bean.getPpid() == proCityDetail.getRecommendPackage().getGoodsList().get(position).getPpid()) {

                            goodsBean.remove(bean);
                            AsynImageUtil.display(R.mipmap.icon_check_false_cart, view);
                            calculate();
                            return;
                        }
                    }
                    //若数组不存在该商品，add添加item。
                    goodsBean.add(proCityDetail.getRecommendPackage().getGoodsList().get(position));
                    AsynImageUtil.display(R.mipmap.icon_check_true_cart, view);
                    calculate();

                } else {
                    //若存在商品，但是该商品数组为空，新建数组，然后添加item到数组中
                    goodsBean = new ArrayList<>();
                    goodsBean.add(proCityDetail.getRecommendPackage().getGoodsList().get(position));
                    AsynImageUtil.display(R.mipmap.icon_check_true_cart, view);
                    calculate();
                }
            });
            mBuyComboText.setText("购买此套餐(" + (deviceCount) + "件商品)");
            mBuyComboText.setOnClickListener(v -> {
                mBuyCombo = true;
                // Setting this flag before asking the host to validate marks the following
                // add-to-cart as a combo purchase. The argument 2 is passed through to the host as
                // is.
                interactionListener.checkValidateBeforeAddcart(2);
            });

        } else {
            mComboLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Totals are the sums of price and reduction over the selected goods plus the main product.
     * The original total is price + reduction. Example: a main product at 100 with 10 off and one
     * selected item at 50 with 5 off give a total of 150, an original of 165 and savings of 15.
     * When nothing is selected, only the main product counts, and the original and savings lines
     * are hidden.
     */
    private void calculate() {
        if (goodsBean != null && goodsBean.size() > 0) {
            double price = 0, priceDiscount = 0;
            for (ProCityDetailEntity.RecommendPackageBean.GoodsListBean bean : goodsBean) {
                price += JiujiTools.parsePriceToDouble(bean.getPrice());
                priceDiscount += JiujiTools.parsePriceToDouble(bean.getReducedPrice());
            }
            ProCityDetailEntity.RecommendPackageBean.GoodsListBean malinBean = proCityDetail.getRecommendPackage().getMainProduct();
            price += JiujiTools.parsePriceToDouble(malinBean.getPrice());
            priceDiscount += JiujiTools.parsePriceToDouble(malinBean.getReducedPrice());
            setComboTotalPrice(JiujiTools.formatPrice("" + price));
            setComboOriginTotalPrice(JiujiTools.formatPrice("" + (price + priceDiscount)), false);
            setComboDiscount(JiujiTools.formatPrice("" + priceDiscount), false);
            mBuyComboText.setText("购买此套餐(" + (goodsBean.size() + 1) + "件商品)");
        } else {
            // In the empty-selection case, the total shown is the main price plus its reduction,
            // unlike the selected case, which shows the price alone. The value is also passed
            // unformatted.
            setComboTotalPrice("" + (JiujiTools.parsePriceToDouble(proCityDetail.getRecommendPackage().getMainProduct().getPrice()) + JiujiTools.parsePriceToDouble(proCityDetail.getRecommendPackage().getMainProduct().getReducedPrice())));
            setComboOriginTotalPrice(proCityDetail.getRecommendPackage().getMainProduct().getPrice(), true);
            setComboDiscount(proCityDetail.getRecommendPackage().getMainProduct().getReducedPrice(), true);
            mBuyComboText.setText("购买此商品(1件商品)");
        }
    }

    private void setComboTotalPrice(String price) {
        SpannableString spannableString = new SpannableString("总价 " + getString(R.string.product_detail_price_flag, price));
        // The first two characters are the "总价" label and get the dark colour. Everything from
        // index 2 to the end, including the space and the price, gets the red colour. Changing the
        // label length shifts these fixed offsets.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dark)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int endRunningPrice = 0;
        if (spannableString.toString().contains(".")) {
            endRunningPrice = spannableString.toString().indexOf(".");
        } else {
            endRunningPrice = spannableString.toString().length();
        }
        // Bold and 16dp size run from just after the first "¥" up to the first "." or, if there is
        // none, the end of the text, so only the integer part stands out. Example: "总价 ¥1299.00"
        // bolds and enlarges "1299", while ".00" keeps the default size. This relies on the
        // price_flag string holding exactly one "¥"; without one, indexOf gives -1 and the spans
        // start at index 0.
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), spannableString.toString().indexOf("¥") + 1, endRunningPrice, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.toString().indexOf("¥"), spannableString.toString().indexOf("¥") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), spannableString.toString().indexOf("¥") + 1, endRunningPrice, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mComboTotalText.setText(spannableString);
    }

    /**
     * When isNull is true, the view is hidden and price is ignored.
     */
    private void setComboOriginTotalPrice(String price, boolean isNull) {
        if (isNull) {
            mComboOriginTotalText.setVisibility(View.GONE);
        } else {
            mComboOriginTotalText.setVisibility(View.VISIBLE);
            String price1 = getString(R.string.product_detail_price_flag, price);
            mComboOriginTotalText.setText(price1);
            mComboOriginTotalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        }
    }

    private void setComboDiscount(String price, boolean isNull) {
        if (isNull) {
            mComboDiscount.setVisibility(View.GONE);
        } else {
            mComboDiscount.setVisibility(View.VISIBLE);
            String price1 = "节省 " + getString(R.string.product_detail_price_flag, price);
            mComboDiscount.setText(price1);
        }
    }

}
