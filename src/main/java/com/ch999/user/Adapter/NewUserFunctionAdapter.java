/*
 * Binds a list of menu sections to one of three row layouts, chosen by each bean's numeric type: a
 * single full-width banner, a pair of side-by-side banners, or a titled section whose entries fill
 * a nested four-column grid. getItemViewType returns the bean's type unchanged, so
 * onCreateViewHolder and onBindViewHolder have to match it against the same constants, and any
 * type other than 2 or 3 falls through to the titled-section layout. A titled section without a
 * more-link can collapse to its first four entries and expand again when its header is tapped, and
 * the expanded state is stored on the bean itself. Banner taps and more-link taps are routed
 * through MDRouters using links carried in the data, and the more-link is followed only after the
 * login check emits true.
 */
package com.ch999.user.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.user.Model.NewUserCenterData;
import com.ch999.user.R;
import com.gcssloop.widget.RCImageView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class NewUserFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NewUserCenterData.MenuBean> menuBeen;
    /**
     * These are the values returned by MenuBean.getType(); 1 is named here, but any type that
     * matches neither banner constant also gets the normal layout.
     */
    private static final int TYPE_STYLE_NORMAL = 1;
    private static final int TYPE_STYLE_ONE_ADV = 2;
    private static final int TYPE_STYLE_TWO_ADV = 3;

    /**
     * The list is held by reference, so later changes to it reach the view only through changeData
     * or a notify call.
     */
    public NewUserFunctionAdapter(Context context, List<NewUserCenterData.MenuBean> menuBeans) {
        this.mContext = context;
        this.menuBeen = menuBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STYLE_ONE_ADV) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_user_function_one_adv, parent, false);
            return new OneAdvItemHolder(inflate);
        } else if (viewType == TYPE_STYLE_TWO_ADV) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_user_function_two_adv, parent, false);
            return new TwoAdvItemHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_user_function_new, parent, false);
            return new FunctionItemHolder(inflate);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, which is why it has to be one of the
        // TYPE_STYLE values for the two banner layouts to be chosen.
        return menuBeen.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NewUserCenterData.MenuBean bean = menuBeen.get(position);
        // The cast requires the item view's params to be RecyclerView.LayoutParams, which carry
        // the bottom margin set below.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Only the last row gets a 10dp bottom margin. Every other row is reset to 0, because a
        // recycled holder would otherwise keep the margin from the position it was last bound to.
        if (position == menuBeen.size() - 1) {
            layoutParams.bottomMargin = UITools.dip2px(mContext, 10);
        } else {
            layoutParams.bottomMargin = UITools.dip2px(mContext, 0);
        }

        if (holder instanceof OneAdvItemHolder) {
            // Only the first advertisement is shown. With none, the image is given 0x0 params and
            // a zero top margin rather than being hidden.
            if (bean.getAdvertisement() != null && bean.getAdvertisement().size() > 0) {
                ((OneAdvItemHolder) holder).mIvAdv.setVisibility(View.VISIBLE);
                AsynImageUtil.display(bean.getAdvertisement().get(0).getImagePath(), ((OneAdvItemHolder) holder).mIvAdv);
                ((OneAdvItemHolder) holder).mIvAdv.setOnClickListener(v -> new MDRouters.Builder().build(bean.getAdvertisement().get(0).getLink()).create(mContext).go());
                //动态设置图片宽高
                int mWidth = mContext.getResources().getDisplayMetrics().widthPixels - UITools.dip2px(mContext, 18);
                // The height is 0.246 of the width, and the width is the screen width minus 18dp.
                // For example, a 1080px screen at density 3 gives width 1080 - 54 = 1026 and
                // height (int) 252.4 = 252.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(mWidth, (int) (mWidth * 0.246));
                linearLayoutParams.topMargin = UITools.dip2px(mContext, 10);
                ((OneAdvItemHolder) holder).mIvAdv.setLayoutParams(linearLayoutParams);
            } else {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, 0);
                linearLayoutParams.topMargin =  UITools.dip2px(mContext, 0);
                ((OneAdvItemHolder) holder).mIvAdv.setLayoutParams(linearLayoutParams);
            }
        } else if (holder instanceof TwoAdvItemHolder) {

            // The pair needs at least two advertisements. With only one, the whole container is
            // sized to 0x0 instead of showing a single banner.
            if (bean.getAdvertisement() != null && bean.getAdvertisement().size() > 1) {
                AsynImageUtil.display(bean.getAdvertisement().get(0).getImagePath(), ((TwoAdvItemHolder) holder).ivAdv1Left);
                AsynImageUtil.display(bean.getAdvertisement().get(1).getImagePath(), ((TwoAdvItemHolder) holder).ivAdv1Right);

                ((TwoAdvItemHolder) holder).ivAdv1Left.setOnClickListener(v -> new MDRouters.Builder().build(bean.getAdvertisement().get(0).getLink()).create(mContext).go());
                ((TwoAdvItemHolder) holder).ivAdv1Right.setOnClickListener(v -> new MDRouters.Builder().build(bean.getAdvertisement().get(1).getLink()).create(mContext).go());


                //设置图片外框大小
                int mWidth = mContext.getResources().getDisplayMetrics().widthPixels - UITools.dip2px(mContext, 28);
                // This cast requires ll_adv1's current params to be RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) ((TwoAdvItemHolder) holder).ll_adv1.getLayoutParams();
                // Each banner is half the width left after a 28dp inset, and the row height is
                // 0.498 of that half. For example, 1080px at density 3 gives mWidth 996, a half of
                // 498 by integer division, and height (int) 248.0 = 248.
                layoutParams1.height = (int) ((mWidth / 2) * 0.498);
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                RecyclerView.LayoutParams linearLayoutParams = new RecyclerView.LayoutParams(0, 0);
                linearLayoutParams.topMargin =  UITools.dip2px(mContext, 0);
                ((TwoAdvItemHolder) holder).ll_adv1.setLayoutParams(linearLayoutParams);
            }
        } else {
            ((FunctionItemHolder) holder).mTitle.setText(bean.getTitle());
            // A non-empty more-link shows the hint text and the arrow. When the link is empty both
            // are hidden and the text is cleared, so a recycled holder does not show a stale hint.
            if (!Tools.isEmpty(bean.getMoreLink())) {
                ((FunctionItemHolder) holder).mMoreImg.setVisibility(View.VISIBLE);
                ((FunctionItemHolder) holder).mMoreHint.setVisibility(View.VISIBLE);
                ((FunctionItemHolder) holder).mMoreHint.setText(bean.getMoreText());
                ((FunctionItemHolder) holder).mMoreHint.setOnClickListener(v -> {
                    // The route opens only when the login check emits true; a false result does
                    // nothing.
                    BaseInfo.getInstance(mContext).checkLogin().subscribe(integer -> {
                        if (integer) {
                            new MDRouters.Builder().build(bean.getMoreLink()).create(mContext).go();
                        }
                    });
                });
            } else {
                ((FunctionItemHolder) holder).mMoreImg.setVisibility(View.GONE);
                ((FunctionItemHolder) holder).mMoreHint.setVisibility(View.GONE);
                ((FunctionItemHolder) holder).mMoreHint.setText("");
            }
            List<NewUserCenterData.MenuBean.ItemBean> itemBeans = bean.getItem();
            if (itemBeans != null && itemBeans.size() > 0) {
                ((FunctionItemHolder) holder).mActionItems.setVisibility(View.VISIBLE);
                // A new GridLayoutManager and AccountAdapter are built on every bind, so the
                // nested grid carries no state over from the row this holder showed before.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                ((FunctionItemHolder) holder).mActionItems.setLayoutManager(layoutManager);
                AccountAdapter accountAdapter = new AccountAdapter(mContext, null);
                ((FunctionItemHolder) holder).mActionItems.setAdapter(accountAdapter);

                // Collapsing to four entries happens only when there is no more-link. With a
                // more-link, all entries are shown and the expand arrow stays hidden.
                if (itemBeans.size() > 4 && Tools.isEmpty(bean.getMoreLink())) {
                    ((FunctionItemHolder) holder).ivExpand.setVisibility(View.VISIBLE);
                    // subList returns a view backed by the bean's own list, not a separate copy.
                    accountAdapter.setItemBean(itemBeans.subList(0, 4));
                } else {
                    ((FunctionItemHolder) holder).ivExpand.setVisibility(View.GONE);
                    accountAdapter.setItemBean(itemBeans);
                }

                ((FunctionItemHolder) holder).cLTop.setOnClickListener(v -> {
                    // nothing to collapse when there are no more than four items
                    if (itemBeans.size() <= 4) {
                        return;
                    }
                    // The flag lives on the bean, so it follows the data rather than the recycled
                    // holder. Each toggle rebinds the nested adapter with either every entry or
                    // the first four.
                    if (!bean.isExpand()) {
                        bean.setExpand(true);
                        accountAdapter.setItemBean(itemBeans);

                        // Turns the arrow from 0 to -180 degrees over 200ms, using pivot values of
                        // 0.5f. setFillAfter keeps the final angle after the animation ends.
                        RotateAnimation animator = new RotateAnimation(0, -180, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
                        animator.setFillAfter(true);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateInterpolator());
                        ((FunctionItemHolder) holder).ivExpand.startAnimation(animator);
                    } else {
                        bean.setExpand(false);
                        accountAdapter.setItemBean(itemBeans.subList(0, 4));

                        // Reverses the turn, going from -180 back to 0 degrees.
                        RotateAnimation animator = new RotateAnimation(-180, 0, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
                        animator.setFillAfter(true);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateInterpolator());
                        ((FunctionItemHolder) holder).ivExpand.startAnimation(animator);
                    }
                });
            } else {
                ((FunctionItemHolder) holder).mActionItems.setVisibility(View.GONE);
            }

            // This value is loaded below as the arrow's image source, not applied as a colour.
            String bodyColor = bean.getSubjectMorePic();
            ((FunctionItemHolder) holder).cLTop.setBackgroundColor(mContext.getResources().getColor(R.color.es_w));
            ((FunctionItemHolder) holder).mMoreHint.setTextColor(mContext.getResources().getColor(R.color.es_gr));
            //设置更多图片
            if (!TextUtils.isEmpty(bodyColor)) {
                AsynImageUtil.display(bodyColor, ((FunctionItemHolder) holder).mMoreImg);
            } else {
                ((FunctionItemHolder) holder).mMoreImg.setImageDrawable(null);
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (menuBeen != null) {
            return menuBeen.size();
        } else {
            return 0;
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void changeData(List<NewUserCenterData.MenuBean> itemData) {
        this.menuBeen = itemData;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a titled section. cLTop is the header that toggles expansion, and
     * mActionItems is the nested grid.
     */
    class FunctionItemHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mMoreHint;
        ImageView mMoreImg;
        RecyclerView mActionItems;
        ConstraintLayout cLTop;
        ImageView ivExpand;

        public FunctionItemHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.action_area_title);
            mMoreHint = itemView.findViewById(R.id.action_area_more);
            mMoreImg = itemView.findViewById(R.id.iv_more_next);
            mActionItems = itemView.findViewById(R.id.action_items);
            cLTop = itemView.findViewById(R.id.rl_top);
            ivExpand = itemView.findViewById(R.id.iv_expand);
        }

    }

    /**
     * Holds the single banner image.
     */
    class OneAdvItemHolder extends RecyclerView.ViewHolder {
        RCImageView mIvAdv;

        public OneAdvItemHolder(View view) {
            super(view);
            mIvAdv = view.findViewById(R.id.iv_adv);
        }
    }

    /**
     * Holds the container for the two banners, which is resized as a whole, and its left and right
     * images.
     */
    class TwoAdvItemHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_adv1;
        RCImageView ivAdv1Left;
        RCImageView ivAdv1Right;


        public TwoAdvItemHolder(View view) {
            super(view);
            ll_adv1 = view.findViewById(R.id.ll_adv1);
            ivAdv1Left = view.findViewById(R.id.iv_adv1Left);
            ivAdv1Right = view.findViewById(R.id.iv_adv1Right);
        }
    }

}
