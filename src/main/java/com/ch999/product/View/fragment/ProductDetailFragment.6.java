package com.ch999.product.View.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.util.JiujiUITools;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.Data.ProCityDetailEntity;
import com.ch999.product.Data.ProductSpecEntity;
import com.ch999.product.Data.PromotionStyleBean;
import com.ch999.product.Model.ProductDetailCommentModel;
import com.ch999.product.R;
import com.ch999.product.View.activity.CommentDetailActivity;
import com.ch999.product.View.activity.ProductDetailActivity;
import com.ch999.product.View.baseview.IProductView;
import com.ch999.product.adapter.BaseParamsAdapter;
import com.ch999.product.adapter.PromotionDialogListAdapter;
import com.ch999.product.utils.MyUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @ClassName: ProductDetailFragment
 * @Description: 商品详情Fragment
 */
public class ProductDetailFragment extends BaseFragment implements IProductView, View.OnClickListener {

    private ProCityDetailEntity proCityDetail;
    public String ppid;
    private BottomSheetDialog mDialog;
    public SparseArray<String> mSelectedGift = new SparseArray<>();
    DetailStaticEntity detailStatic;
    IDetailFragmentInteractionListener interactionListener;
    private View mBottomSheetRootView;
    private ProductSpecEntity specEntity;
    private RecyclerView mBaseParamsRecyclerView;
    private LinearLayout rl_baseParams;
    private boolean isShowAll;
    private LinearLayout ll_more;
    private TextView tv_more;
    private LinearLayout mCommentTitleLayout;

    private LinearLayout ll_view_detail;

    private TextView line_view_detail;
    private SharedPreferences praiseSP;
    private ViewPager viewPager;

    /**
     * Opens the bottom sheet listing the current package and all promotions. type decides what the
     * confirm button does: 1 and 2 add to cart or buy now, 3 books the product.
     */
    public void createPromotionDialog(final int type) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_detail_promotion, (ViewGroup) mBottomSheetRootView, false);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_dialog_title);
        RecyclerView list = (RecyclerView) v.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        TextView deal = (TextView) v.findViewById(R.id.deal);

        tv_title.setText("促销活动");

        ArrayList<PromotionStyleBean> list1 = new ArrayList<>();
        // At most one package row is added: the package whose id matches the one checked for the
        // current ppid.
        if (specEntity.getPackagesList() != null && specEntity.getPackagesList().size() > 0) {
            for (ProCityDetailEntity.PackagesList packagesList : specEntity.getPackagesList()) {
                if (checkedPackage.containsKey(ppid) && checkedPackage.get(ppid) == packagesList.getId()) {
                    list1.add(new PromotionStyleBean(0x222224, packagesList));
                    break;
                }
            }
        }


        // The confirm button starts hidden and becomes visible only if some promotion with options
        // has a non-zero type.
        deal.setVisibility(View.GONE);
        for (ProCityDetailEntity.PromotionsBean promotionsBean : proCityDetail.getPromotions()) {
            if (promotionsBean.getOptions() != null && promotionsBean.getOptions().size() > 0) {
                if (deal.getVisibility() == View.GONE && promotionsBean.getType() != 0) {
                    deal.setVisibility(View.VISIBLE);
                }
                // The first constructor argument picks the row layout in the adapter. Promotions
                // with options and those without use different view types.
                list1.add(new PromotionStyleBean(0x222223, promotionsBean));
            } else {
                list1.add(new PromotionStyleBean(0x222222, promotionsBean));
            }
        }

        list.setAdapter(new PromotionDialogListAdapter(context, this, list1));
        // When gifts are still required, the tap does nothing except close the sheet.
        deal.setOnClickListener(v1 -> {
            if (judgeGiftSelectedState()) {
                if (type == 2 || type == 1) {
                    interactionListener.addToCartOrBuynow(type);
                } else if (type == 3) {
                    interactionListener.bookProduct();
                }
            }
            SafeDialogHandler.INSTANCE.safeDismissDialog(mDialog);
        });

        createMDDialog(JiujiUITools.getCommonDialogHeight(context), context.getResources().getDisplayMetrics().widthPixels, v, "promotion");

        showMDDialog(true);
    }

    /**
     * Returns true when buying may go ahead: either no type-1 promotion offers options, or at
     * least one gift has been chosen. A missing proCityDetail always blocks.
     */
    public boolean judgeGiftSelectedState() {
        if (!MyUtil.checkNotNull(proCityDetail)) return false;
        boolean noAct = true;
        for (ProCityDetailEntity.PromotionsBean bean :
                proCityDetail.getPromotions()) {
            // Only type-1 promotions with a non-empty option list require a gift choice.
            if (bean.getType() == 1 && (bean.getOptions() != null && bean.getOptions().size() > 0)) {
                noAct = false;
                break;
            }
        }
        if (noAct) return true;
        else {
            // Any single selected gift is enough; how many promotions need a choice is not
            // checked.
            if (mSelectedGift.size() > 0) return true;
            else return false;
        }
    }


    /**
     * Fills the spec list. With no params the whole section is hidden; with fewer than 6 the "show
     * more" toggle is hidden.
     */
    private void setBaseParams() {
        if (MyUtil.checkNotNull(detailStatic.getParams()) && detailStatic.getParams().size() != 0) {
            mBaseParamsRecyclerView.setLayoutManager((new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)));
            BaseParamsAdapter baseParamsAdapter = new BaseParamsAdapter(context);
            mBaseParamsRecyclerView.setAdapter(baseParamsAdapter);
            baseParamsAdapter.setUrlClickListener(bean -> {
                new MDRouters.Builder().build(bean.getLink()).create(context).go();
            });
            ArrayList<DetailStaticEntity.ParamsBean> params = new ArrayList<>();
            for (DetailStaticEntity.ParamsBean param : detailStatic.getParams()) {
                params.add(param);
            }
            // Six is the collapsed row count that is restored when the list is folded again.
            if (params.size() < 6) {
                ll_more.setVisibility(View.GONE);
            }
            baseParamsAdapter.setData(params);
            ll_more.setOnClickListener(view -> {
                if (!isShowAll) {
                    isShowAll = true;
                    tv_more.setText("收起");
                    baseParamsAdapter.setShowAll(isShowAll);
                    // Expanding shows every row, and also the link to the full detail page
                    // together with its divider.
                    baseParamsAdapter.setShowingItemCount(params.size());
                    ll_view_detail.setVisibility(View.VISIBLE);
                    line_view_detail.setVisibility(View.VISIBLE);
                } else {
                    isShowAll = false;
                    tv_more.setText("显示更多");
                    baseParamsAdapter.setShowAll(isShowAll);
                    baseParamsAdapter.setShowingItemCount(6);
                    ll_view_detail.setVisibility(View.GONE);
                    line_view_detail.setVisibility(View.GONE);
                }
            });


            // Jumps to the detail tab: scrolls the host list, switches the activity's fragment and
            // moves the pager to page 1.
            ll_view_detail.setOnClickListener(view -> {

                scrollToPosition(2);

                if (activity != null) {
                    ((ProductDetailActivity) activity).switchToDetailFragment();
                }
                viewPager.setCurrentItem(1);
            });

        } else {
            rl_baseParams.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a dash-separated filter key from the static detail's category and brand ids.
     */
    private String makeUpColl() {
        StringBuilder sb = new StringBuilder();
        sb.append(detailStatic.getCategoryId());
        sb.append("-");
        sb.append(detailStatic.getBrandId());
        // The filter string is the category and brand ids followed by thirteen "-0" slots and a
        // "-1-0_0" tail; category 5 and brand 12 give "5-12-0-0-0-0-0-0-0-0-0-0-0-0-0-1-0_0".
        for (int i = 0; i < 13; i++) {
            sb.append("-0");
        }
        sb.append("-1-0_0");
        return sb.toString();
    }

    private boolean isComment = false;

    Map<String, Integer> checkedPackage = new HashMap<>();


    /**
     * Shows only the first comment from the static detail. With no comments the card is hidden and
     * the title changes to the empty text.
     */
    private void setNewComments() {


        TextView tv_second_text_area = (TextView) mCommentTitleLayout.findViewById(R.id.second_text_area);
        RelativeLayout rl_content = (RelativeLayout) inflateView.findViewById(R.id.rl_content);
        CircleImageView iv_avatar = (CircleImageView) inflateView.findViewById(R.id.avatar);
        TextView tv_userName = (TextView) rl_content.findViewById(R.id.name);
        LinearLayout ll_starts = (LinearLayout) inflateView.findViewById(R.id.rating);

        TextView tv_date = (TextView) inflateView.findViewById(R.id.date);
        TextView tv_content = (TextView) inflateView.findViewById(R.id.content);
        TextView tv_praise = (TextView) inflateView.findViewById(R.id.praise);
        TextView tv_comment = (TextView) inflateView.findViewById(R.id.comment);
        ImageView img_my_evaluate = (ImageView) inflateView.findViewById(R.id.img_my_evaluate);
        // Praise records are kept per comment id in a private preferences file so they survive
        // restarts.
        praiseSP = context.getSharedPreferences("user_praise_record", Context.MODE_PRIVATE);
        if (detailStatic.getComment() != null && detailStatic.getComment().getList().size() > 0) {
            rl_content.setVisibility(View.VISIBLE);
            tv_second_text_area.setText("更多评价");
            tv_second_text_area.setPadding(0, 0, 0, 0);
            tv_second_text_area.setCompoundDrawablesWithIntrinsicBounds(null, null, JiujiUITools.getDrawablebySize(context, R.mipmap.ic_new_arrow_right, 14), null);
            tv_second_text_area.setOnClickListener((View view) -> {
                interactionListener.swithToCommentFragment(0);
            });

            rl_content.setOnClickListener((View view) -> {
                interactionListener.swithToCommentFragment(0);
            });
            CommentDataListBean commentDataListBean = detailStatic.getComment().getList().get(0);
            tv_userName.setText(commentDataListBean.getUserName());
            tv_content.setText(commentDataListBean.getContent());
            // A fixed default avatar is used when the comment has none, so both the image and the
            // gallery always get a URL.
            String avatarUrl = Tools.isEmpty(commentDataListBean.getAvatar()) ? "https://img.cdn.example//images/usericon.png" : commentDataListBean.getAvatar();
            AsynImageUtil.display(avatarUrl, iv_avatar);
            iv_avatar.setOnClickListener(view -> {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(avatarUrl);
                ImageGalleryActivity.startActivity(context, imgs, 1, 0, "");
            });
            // The comment time is preferred; the plain time field is only a fallback when it is
            // empty.
            if (TextUtils.isEmpty(commentDataListBean.getCommentTime())) {
                tv_date.setText(commentDataListBean.getTime());
            } else {
                tv_date.setText(commentDataListBean.getCommentTime());
            }
            // With a count of zero the label shows the text "点赞" instead of the number 0.
            tv_praise.setText(commentDataListBean.getPraiseCount() > 0 ? String.valueOf(commentDataListBean.getPraiseCount()) : "点赞");
            tv_praise.setTag(commentDataListBean);
            tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Praising needs a logged-in user; when the login check yields false nothing
                    // happens.
                    BaseInfo.getInstance(ProductDetailFragment.this.getContext())
                            .checkLogin()
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    onPraiseClick(commentDataListBean, tv_praise);
                                }
                            });

                }
            });
            setPraise(isPraise(commentDataListBean), tv_praise);
            tv_comment.setText(commentDataListBean.getReplyCount() > 0 ? commentDataListBean.getReplyCount() + "" : "评论");
            tv_comment.setTag(commentDataListBean);
            tv_comment.setText(commentDataListBean.getReplyCount() > 0 ? commentDataListBean.getReplyCount() + "" : "评论");
            tv_comment.setOnClickListener((View view) -> {
                // Opening the reply screen also requires login; isComment is set only after the
                // screen is actually started.
                BaseInfo.getInstance(getContext())
                        .checkLogin()
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                                intent.putExtra("id", commentDataListBean.getId());
                                // An empty ppid is passed on purpose so the reply screen is not
                                // tied to the current product id.
                                intent.putExtra("ppid", "");
                                getContext().startActivity(intent);
                                isComment = true;
                            }
                        });

            });
            setCommentDrawable(tv_comment);
            // The star count is moved to a zero-based index, so 4 stars become index 3 and the
            // first four of the five icons are shown red.
            int startSum = commentDataListBean.getStars();
            if (startSum >= 1) {
                startSum = startSum - 1;
            }

            for (int j = 0; j < 5; j++) {
                // The rating layout is expected to hold at least five ImageView children.
                ImageView imageView = (ImageView) ll_starts.getChildAt(j);
                if (j <= startSum) {
                    AsynImageUtil.display(R.mipmap.ic_star_red, imageView);
                } else if (j - startSum < 1) {
                    // 半星
                    AsynImageUtil.display(R.mipmap.ic_star_half, imageView);
                } else {
                    AsynImageUtil.display(R.mipmap.ic_star_gray, imageView);
                }
            }
        } else {
            rl_content.setVisibility(View.GONE);
            tv_second_text_area.setText("暂无相关评价");
            tv_second_text_area.setPadding(0, 0, UITools.dip2px(context, 4.5f), 0);
        }

    }


    /**
     * Marks the first comment as praised for the logged-in user and sends the request, rolling the
     * change back if it fails.
     */
    private void onPraiseClick(CommentDataListBean itemEntity, TextView tv_praise) {//点赞，判断当前用户是否已点赞

        // A comment counts as already praised if either the local record or the server flag says
        // so, so a praise stored only on this device still blocks a second tap.
        boolean result = praiseSP.getBoolean(itemEntity.getId(), false) || itemEntity.isIsPrise();
        if (result) {
            CustomMsgDialog.showToastDilaog(getContext(), "您已经点过赞了哦~");
            return;
        }
        // The local record, count and icon are updated before the request so the tap shows at
        // once; onError undoes each of these steps.
        praiseSP.edit().putBoolean(itemEntity.getId(), true).commit();
        itemEntity.setPraiseCount(itemEntity.getPraiseCount() + 1);
        setPraise(true, tv_praise);
        tv_praise.setText(String.valueOf(itemEntity.getPraiseCount()));

        new ProductDetailCommentModel(getContext()).requestPraise(String.valueOf(itemEntity.getId()), new ResultCallback<String>(getContext(), new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Reverts the optimistic praise: clears the local flag, takes the count back down
                // by one and restores the unselected look.
                praiseSP.edit().putBoolean(itemEntity.getId(), false).commit();
                itemEntity.setPraiseCount(itemEntity.getPraiseCount() - 1);
                setPraise(false, tv_praise);
                tv_praise.setText(String.valueOf(itemEntity.getPraiseCount()));
                CustomMsgDialog.showToastDilaog(ProductDetailFragment.this.getContext(), e.getLocalizedMessage());
            }

            // Nothing to do on success because the praise was already applied before the request.
            @Override
            public void onSucc(Object result, String message, String url, int id) {


            }
        });
    }

    /**
     * The server flag and the local SharedPreferences record are combined, so either source can
     * mark a comment as praised.
     */
    private boolean isPraise(CommentDataListBean entity) {//判断该条评价是否点过赞了,false是没点赞,true是点过赞了
        return entity.isIsPrise() || praiseSP.getBoolean(entity.getId(), false);
    }

    /**
     * Both the icon and the text colour follow the praised state; icons are set to 16dp square.
     */
    private void setPraise(boolean isSelect, TextView praise) {
        int colorId;
        int praiseIcon;
        if (isSelect) {
            colorId = R.color.es_red1;
            praiseIcon = R.mipmap.ic_like;
        } else {
            colorId = R.color.es_gr;
            praiseIcon = R.mipmap.ic_not_like;
        }
        Drawable drawable = context.getResources().getDrawable(praiseIcon);
        drawable.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        praise.setCompoundDrawables(drawable, null, null, null);
        praise.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * The drawable is given explicit 16dp bounds because setCompoundDrawables does not size
     * drawables itself.
     */
    private void setCommentDrawable(TextView mTvComments) {
        Drawable drawable3 = context.getResources().getDrawable(R.mipmap.ic_comment);
        drawable3.setBounds(0, 0, UITools.dip2px(context, 16), UITools.dip2px(context, 16));
        mTvComments.setCompoundDrawables(drawable3, null, null, null);
    }
}
