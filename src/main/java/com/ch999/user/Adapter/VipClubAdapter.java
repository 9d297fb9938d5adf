/*
 * Drives a RecyclerView for a VIP club screen from a list of VipShowBean entries. Each entry's
 * integer type picks both a layout in getViewId and a ViewHolder in getViewHolder, and
 * onBindViewHolder casts the entry's object to whatever that holder's binder expects.
 * setVipShowBeanList must run before any binding: it stores the list, keeps the first VipClubBean
 * entry in mVipClubBean, which the user-info and points rows read, and restarts the one countdown
 * timer that the redemption row displays. Some state is shared across rows: the sale product
 * adapter, the privilege expand flag and the timer. User actions that need the host, such as
 * submitting a wish or exchanging a coupon, go out through VipClubCallBack.
 */
package com.ch999.user.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.model.CustomTabBean;
import com.ch999.user.Model.VipClubBean;
import com.ch999.user.Model.VipShowBean;
import com.ch999.user.R;
import com.ch999.user.widget.FlipperFrameLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import per.goweii.cropimageview.CropImageView;

/**
 * Rows are told apart only by the type each VipShowBean reports. A type needs a case in getViewId,
 * a case in getViewHolder and a branch in onBindViewHolder to be shown with data.
 */
public class VipClubAdapter extends RecyclerView.Adapter {
    //数据源
    private List<VipShowBean> mVipShowBeanList;
    //上下文
    private Context mContext;
    //回调接口
    private VipClubCallBack vipClubCallBack;
    //计时器
    private MyCountDownTimer mCountDownTimer;
    //折扣adapter
    VipSaleAdapter vipSaleAdapter;
    //会员信息
    private VipClubBean mVipClubBean;


    //是否展开我的权益
    private boolean isPrivilegeExpanded;

    /**
     * Only keeps the context. The list stays null, so getItemCount reports zero until
     * setVipShowBeanList is called.
     */
    public VipClubAdapter(Context context) {
        this.mContext = context;


    }

    /**
     * Filled in onAttachedToRecyclerView and passed on to the wish row's FlipperFrameLayout.
     */
    private RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces whatever item animator the RecyclerView had with a default one each time this
        // adapter is attached.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView = recyclerView;
    }


    public List<VipShowBean> getVipShowBeanList() {
        return mVipShowBeanList;
    }

    /**
     * Returns the VipClubBean found by a setVipShowBeanList call. If a later list had no such
     * entry, the earlier bean is still returned. It is null only until some list containing one
     * has been set.
     */
    public VipClubBean getVipClubBean() {
        return mVipClubBean;
    }

    /**
     * Replaces the whole data set by keeping the caller's list reference. The list must be
     * non-null, because the loop below walks it before anything else.
     */
    public void setVipShowBeanList(List<VipShowBean> vipShowBeanList) {
        mVipShowBeanList = vipShowBeanList;
        //改变折扣时间的时候，重新计时
        for (VipShowBean vsb : mVipShowBeanList
        ) {
            // Only the first entry whose object is a VipClubBean is used, and the break ends the
            // search, so the timer restarts at most once per call. If no entry matches,
            // mVipClubBean and the running timer keep their earlier values.
            if (vsb.getObject() instanceof VipClubBean) {
                VipClubBean vipClubBean = (VipClubBean) vsb.getObject();
                mVipClubBean = vipClubBean;
                startCountDown(vipClubBean.getExchangeGoods());
                break;
            }
        }
        // Rebinds every row. This also makes the redemption row attach its tick callback to the
        // newly created timer.
        notifyDataSetChanged();
    }

    public void setVipClubCallBack(VipClubCallBack vipClubCallBack) {
        this.vipClubCallBack = vipClubCallBack;
    }


    /**
     * 开始倒计时
     */
    private void startCountDown(VipClubBean.ExchangeGoods exchangeGoods) {
        // 如果计时器不为空，则取消计时
        if (null != this.mCountDownTimer) {
            // The earlier timer is cancelled first so two timers never tick at once after a data
            // refresh.
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        // Missing goods, or a missing start or end string, means no timer at all. In that case
        // mCountDownTimer stays null after the cancel above.
        if (exchangeGoods == null || exchangeGoods.getStartTime() == null || exchangeGoods.getEndTime() == null) {
            return;
        }
        // Both times are read as second counts and must parse as longs, otherwise Long.parseLong
        // throws NumberFormatException. A positive start value counts down to the start. Zero or
        // below falls back to the end value, counting down to the end.
        long timeStart = Long.parseLong(exchangeGoods.getStartTime());
        if (timeStart <= 0) {
            timeStart = Long.parseLong(exchangeGoods.getEndTime());
        }
        // 剩余时间不大于0时按0计时
        if (timeStart <= 0) {
            // Negative values clamp to 0, so the timer is built with zero length. Example: start
            // "0" and end "3725" give timeStart 3725 and a 3,725,000 ms timer ticking every 1000
            // ms.
            timeStart = 0;
        }

        // 每1秒回调一次
        this.mCountDownTimer = new MyCountDownTimer(timeStart * 1000L, 1000L);
        // Once started, the timer runs on its own. onBindRedemptionViewHolder only attaches a
        // callback to it, so the countdown keeps going while the row is off screen.
        this.mCountDownTimer.start();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the entry's own type number, so the list must be set before
        // RecyclerView asks for types.
        return mVipShowBeanList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but does not attach the view,
        // leaving that to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(getViewId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    /**
     * Maps the type numbers 1, 2, 5, 6, 8, 17, 18 and 19 to their layouts. Any other type gets 0.
     */
    private int getViewId(int viewType) {
        switch (viewType) {

            case 1:
                //用户信息
                return R.layout.item_vip_propertylist;

            case 2:
                //成长值
                return R.layout.item_vip_grow_up;

            case 5:
                //菜单
                return R.layout.item_vip_menulist;

            case 6:
                //广告
                return R.layout.item_vip_adlist;

            case 8:
                //特权优惠
                return R.layout.item_vip_salelist;
            case 17:
                //兑好价
                return R.layout.item_vip_redemption;
            case 18:
                //积分
                return R.layout.item_vip_integral;
            case 19:
                //特权优惠标题
                return R.layout.item_vip_saletitle;
        }
        return 0;
    }

    /**
     * Covers the same types as getViewId, since the view inflated for a type is handed straight to
     * the matching holder. Other types yield null.
     */
    private RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        switch (viewType) {

            case 1:
                return new UserInfoViewHolder(view);

            case 2:
                return new GrowUpViewHolder(view);

            case 5:
                return new MenuViewHolder(view);

            case 6:
                return new AdViewHolder(view);

            case 8:
                return new SaleViewHolder(view);
            case 17:
                return new RedemptionViewHolder(view);
            case 18:
                return new IntegralViewHolder(view);
            case 19:
                return new SaleTitleViewHolder(view);
        }
        return null;
    }

    /**
     * Chooses the binder by holder class rather than by type number, then casts the entry's object
     * to the model that binder needs. An entry whose object is of another class fails with
     * ClassCastException. Holders with no branch, such as the sale title, keep their inflated
     * layout unchanged.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserInfoViewHolder) { // 用户信息
            onBindUserInfoViewHolder((UserInfoViewHolder) holder,
                    (VipClubBean) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof GrowUpViewHolder) { // 成长值
            onBindGrowUpViewHolder(((GrowUpViewHolder) holder),
                    (VipClubBean.GrowUpBean) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof IntegralViewHolder) { // 积分
            // The points row ignores its own entry and reads pointInfo from mVipClubBean. It
            // therefore depends on setVipShowBeanList having found a VipClubBean.
            onBindIntegralViewHolder(((IntegralViewHolder) holder),
                    mVipClubBean.getPointInfo());
        } else if (holder instanceof PrivilegeViewHolder) { // 特权
            onBindPrivilegeViewHolder(((PrivilegeViewHolder) holder),
                    (VipClubBean) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof MenuViewHolder) { // 菜单
            onBindMenuViewHolder(((MenuViewHolder) holder),
                    (List<VipClubBean.MenuBean>) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof AdViewHolder) { // 广告
            onBindAdViewHolder(((AdViewHolder) holder),
                    (List<VipClubBean.AdvertisementBean>) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof WishViewHolder) { // wish
            onBindWishViewHolder(((WishViewHolder) holder),
                    (List<VipClubBean.WishBean>) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof SaleViewHolder) { //折扣
            onBindSaleViewHolder(((SaleViewHolder) holder),
                    (List<VipClubBean.SaleBean>) mVipShowBeanList.get(position).getObject(),
                    (String) mVipShowBeanList.get(position).getExtra());
        } else if (holder instanceof CouponViewHolder) { // 优惠券
            onBindCouponViewHolder(((CouponViewHolder) holder),
                    (VipClubBean.CouponAreaBean) mVipShowBeanList.get(position).getObject());
        } else if (holder instanceof RedemptionViewHolder) { // 兑好价
            onBindRedemptionViewHolder(((RedemptionViewHolder) holder),
                    (VipClubBean.ExchangeGoods) mVipShowBeanList.get(position).getObject());
        }

    }

    /**
     * Fills the header card: avatar, level, nickname, growth bar and the privilege strip. The
     * background image comes from mVipClubBean, not from the bean passed in. The other fields come
     * from vipClubBean.getUserInfo(), whose level must be non-null.
     */
    private void onBindUserInfoViewHolder(final UserInfoViewHolder holder, final VipClubBean vipClubBean) {
        holder.tvLevelDesc.setText(vipClubBean.getUserInfo().getLevel().getName());
        holder.tvGroupUp.setText(vipClubBean.getGrowUp());
        AsynImageUtil.display(mVipClubBean.getBackGroundPic(), holder.ivBG);
        //头像
        AsynImageUtil.display(vipClubBean.getUserInfo().getAvatar(), holder.ivUserImage);
        AsynImageUtil.display(vipClubBean.getUserInfo().getLevel().getIcon(), holder.ivLevelIcon);
        // The username stands in for the nickname when the nickname is empty or identical to it.
        if (Tools.isEmpty(vipClubBean.getUserInfo().getNickName()) || vipClubBean.getUserInfo().getNickName().equals(vipClubBean.getUserInfo().getUsername())) {
            holder.tvNickName.setText(vipClubBean.getUserInfo().getUsername());
        } else {
            holder.tvNickName.setText(vipClubBean.getUserInfo().getNickName());
        }
        //新VIP详情
        final VipClubBean.VipLevelBean vipLevelBean = vipClubBean.getUserInfo().getLevel();
        // Tapping the growth title opens the level's link through the router. The lambda captures
        // the vipLevelBean from this bind.
        holder.llGrowthValueTitle.setOnClickListener(v -> {
            new MDRouters.Builder().build(vipLevelBean.getLink()).create(mContext).go();
        });

        SpannableString spannableString = new SpannableString("当前成长值");
        // Indexes 2 to 5 (end exclusive) underline the last three of the five characters.
        spannableString.setSpan(new UnderlineSpan(), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvGrowthValueTitle.setText(spannableString);


        //成长值
        holder.tvGrowthValue1.setText("" + vipLevelBean.getGrowthValue());
        //下一等级所需成长值
        if (vipLevelBean.getNextLevelGrowthValue() != 0) {
            // With a nonzero next threshold, the bar shows an integer percentage. Example: growth
            // 350 with next 1000 gives 350*100/1000 = 35.
            holder.tvGrowthValue2.setText("/" + vipLevelBean.getNextLevelGrowthValue());
            //设置成长值进度
            holder.sbGrowthValue.setProgress((vipLevelBean.getGrowthValue() * 100 / vipLevelBean.getNextLevelGrowthValue()));
        } else {
            // A zero next threshold shows no target text and a full bar. This branch also avoids
            // dividing by zero above.
            holder.tvGrowthValue2.setText("");
            holder.sbGrowthValue.setProgress(100);
        }
        holder.tvLevelName.setText(vipLevelBean.getLevelName());
        //下一等级
        holder.tvNextLevelName.setText(vipLevelBean.getNextLevelName());
        //禁止滑动
        holder.sbGrowthValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("ACETEST", "监听:" + event.getAction());
                // Returning true consumes every touch, so the user cannot drag the bar; only the
                // code above moves it. Each touch event is also logged.
                return true;
            }
        });


        //会员权益列表
        List<VipClubBean.PrivilegeBean> privilegeBeanList = vipClubBean.getPrivilege();
        // A null or empty privilege list hides the whole block. In that case no click handlers are
        // set on it during this bind.
        if (privilegeBeanList == null || privilegeBeanList.size() <= 0) {
            holder.llPrivilege.setVisibility(View.GONE);
        } else {

            holder.llPrivilege.setVisibility(View.VISIBLE);
            // The title counts all privileges, while the collapsed row shows at most four icons.
            holder.tvPrivilegeTitle.setText("我的权益" + privilegeBeanList.size() + "项");
            //直接初始化视图
            holder.llPrivilege1.removeAllViews();
            // Both containers are emptied first because holders are reused; without this, a rebind
            // would append a second set of icons.
            holder.llPrivilege3.removeAllViews();
            for (int i = 0; i < privilegeBeanList.size(); i++) {
                final VipClubBean.PrivilegeBean privilegeBean = privilegeBeanList.get(i);
                // Indexes 0 to 3 also get an icon-only copy in the collapsed row. Every privilege,
                // including those first four, gets a named tile in the expanded list.
                if (i < 4) {
                    View itemView1 = LayoutInflater.from(mContext).
                            inflate(R.layout.item_vip_privilegelist_privilege1, null);
                    ImageView imageView = itemView1.findViewById(R.id.iv_privilege_icon);
                    AsynImageUtil.display(privilegeBean.getIcon(), imageView);
                    itemView1.setOnClickListener(v -> new MDRouters.Builder().build(privilegeBean.getUrl()).create(mContext).go());
                    holder.llPrivilege1.addView(itemView1);
                }

                View itemView2 = LayoutInflater.from(mContext).
                        inflate(R.layout.item_vip_privilegelist_privilege2, null);
                int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                // Each expanded tile is a fifth of the screen width after subtracting dip2px of
                // 65. Example: if that returns 195 on a 1080px screen, each tile is (1080 - 195) /
                // 5 = 177px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth -
                        UITools.dip2px(mContext, 65)) / 5,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                itemView2.setLayoutParams(layoutParams);
                ImageView ivPrivilegeIcon = itemView2.findViewById(R.id.iv_privilege_icon);
                AsynImageUtil.display(privilegeBean.getIcon(), ivPrivilegeIcon);
                TextView tvPrivilegeName = itemView2.findViewById(R.id.tv_privilege_name);
                tvPrivilegeName.setText(privilegeBean.getName());
                itemView2.setOnClickListener(v -> new MDRouters.Builder().build(privilegeBean.getUrl()).create(mContext).go());

                holder.llPrivilege3.addView(itemView2);

            }

            //初始权益收起
            isPrivilegeExpanded = false;
            //绑定展开按钮控制
            holder.ivPrivilegeExpand.setOnClickListener(v -> {
                // isPrivilegeExpanded lives on the adapter, not the holder, and each bind of this
                // row resets it to false just above. The handler flips it and swaps which of the
                // two containers is visible.
                if (!isPrivilegeExpanded) {//权益收起了，进行展开
                    isPrivilegeExpanded = true;
                    //显示展开的权益视图
                    holder.llPrivilege2.setVisibility(View.VISIBLE);
                    holder.llPrivilege1.setVisibility(View.GONE);

                    //旋转动画
                    Animation rotateAnim = new RotateAnimation(-180f, 0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // Fill-after keeps the arrow at the end angle once the 200 ms turn ends.
                    // Opening turns from -180 to 0 degrees and closing from 0 to -180, so each
                    // animation starts where the other stopped.
                    rotateAnim.setFillAfter(true);
                    rotateAnim.setDuration(200);
                    //加速插值器
                    rotateAnim.setInterpolator(new AccelerateInterpolator());
                    holder.ivPrivilegeExpand.startAnimation(rotateAnim);
                } else {
                    //收起
                    isPrivilegeExpanded = false;
                    //隐藏展开的权益视图
                    holder.llPrivilege2.setVisibility(View.GONE);
                    holder.llPrivilege1.setVisibility(View.VISIBLE);

                    //旋转动画
                    Animation rotateAnim = new RotateAnimation(0f, -180f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setFillAfter(true);
                    rotateAnim.setDuration(200);
                    //加速插值器
                    rotateAnim.setInterpolator(new AccelerateInterpolator());
                    holder.ivPrivilegeExpand.startAnimation(rotateAnim);
                }
            });
            //查看所有权益
            holder.llAllPrivilege.setOnClickListener(v -> {
                // The link is optional; when it is empty, the tap does nothing.
                if (!Tools.isEmpty(vipClubBean.getPrivilegeLink())) {
                    new MDRouters.Builder().build(vipClubBean.getPrivilegeLink()).create(mContext).go();
                }
            });
        }
    }

    /**
     * 成长值
     *
     * @param holder
     * @param growUpBean
     */
    private void onBindGrowUpViewHolder(GrowUpViewHolder holder, VipClubBean.GrowUpBean growUpBean) {
        //背景
        AsynImageUtil.display(growUpBean.getBgImg(), holder.ivGrowUpBg);
        //升级需要的提示
        holder.tvToNextTip.setText(growUpBean.getToNextTips());
        //当前等级名
        holder.tvLevelName.setText(growUpBean.getName());
        //当前颜色
        int currentColor = Color.parseColor(growUpBean.getCurrentColor());
        //半透明当前颜色
        int currentHalfColor = Color.parseColor(growUpBean.getCurrentColor().replace("#", "#b2"));
        //默认颜色
        int defaultColor = Color.parseColor(growUpBean.getDefaultColor().replace("#", "#66"));

        // Title and level name use the full color, while the tip uses the b2-alpha variant built
        // above. Colors must be #RRGGBB strings: inserting the alpha after '#' turns "#ff8800"
        // into "#b2ff8800", and Color.parseColor throws IllegalArgumentException on malformed
        // input.
        holder.tvLevelTitle.setTextColor(currentColor);
        holder.tvLevelName.setTextColor(currentColor);
        holder.tvToNextTip.setTextColor(currentHalfColor);
        // Levels are read in list order and should ascend by value, since each dashed segment
        // measures progress from the previous level's threshold to this one's.
        List<VipClubBean.LevelGrowUpBean> levelGrowUpBeanList = growUpBean.getLevelGrowUp();
        int iconWH = UITools.dip2px(mContext, 18);
        int circleMicBG = UITools.dip2px(mContext, 1);
        int circleMic = UITools.dip2px(mContext, 1.5f);
        int circleMin = UITools.dip2px(mContext, 3);
        int paddingLR = UITools.dip2px(mContext, 7);
        int paddingLR2 = UITools.dip2px(mContext, 8);
        int paddingLR3 = UITools.dip2px(mContext, 15);
        // The step area is rebuilt from scratch on every bind as three stacked horizontal rows.
        // The first holds icons and their connecting dashes, the second level names, and the third
        // threshold values.
        holder.rlGrowStep.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.rlGrowStep.addView(linearLayout, layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(mContext);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5 and 2 margins are raw pixels, not dp.
        layoutParams2.setMargins(0, 5, 0, 0);
        holder.rlGrowStep.addView(linearLayout2, layoutParams2);
        LinearLayout linearLayout3 = new LinearLayout(mContext);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, 2, 0, 0);
        holder.rlGrowStep.addView(linearLayout3, layoutParams3);
        for (int i = 0; i < levelGrowUpBeanList.size(); i++) {
            // A level counts as reached when the user's value is at least its threshold. Reached
            // levels get a white disc, full-color text and a colored icon; others get the faded
            // default color and a grey icon.
            boolean hasGot = growUpBean.getValue() >= levelGrowUpBeanList.get(i).getValue();
            //首个没有分割符
            if (i != 0) {
                //获取进度
                float ratio = change2Radio(growUpBean, levelGrowUpBeanList, i);
                //分割符
                TextView segmentTv = new TextView(mContext);
                segmentTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


                // A dashed line in the current color gets weight min(ratio, 1). When ratio is
                // below 1, a default-colored line of weight 1 - ratio follows, so the pair always
                // fills one unit. Example: ratio 0.25 gives a quarter colored and three quarters
                // faded; ratio 0 gives a fully faded segment.
                Drawable dr = getDashDrawable(currentColor, circleMicBG, circleMin, circleMicBG);
                segmentTv.setBackground(dr);
                linearLayout.addView(segmentTv, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, ratio > 1 ? 1 : ratio));

                if (ratio < 1) {
                    TextView segmentTv2 = new TextView(mContext);
                    segmentTv2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    Drawable dr2 = getDashDrawable(defaultColor, circleMicBG, circleMin, circleMicBG);
                    segmentTv2.setBackground(dr2);

                    linearLayout.addView(segmentTv2, new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1 - ratio));
                }
            }
            // The icon is an 18dp square from dip2px with 1.5dp padding, so its round background
            // shows around the image.
            ImageView imageView = new ImageView(mContext);
            imageView.setPadding(circleMic, circleMic, circleMic, circleMic);

            // A radius of half the side turns the square background into a circle.
            Drawable ov = getColorDrawable(
                    hasGot ? Color.parseColor("#ffffff") : defaultColor, iconWH * 1f / 2);
            imageView.setBackground(ov);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(iconWH, iconWH);
            // The outer icons get 15dp on their outside edge and 3dp on inner sides, which insets
            // the row from both card edges.
            layoutParams5.setMargins(i == 0 ? paddingLR3 : circleMin, 0, i == levelGrowUpBeanList.size() - 1 ? paddingLR3 : circleMin, 0);
            linearLayout.addView(imageView, layoutParams5);
            // The image loads after the view is added. The color filter set next still applies to
            // whatever image arrives.
            AsynImageUtil.display(levelGrowUpBeanList.get(i).getIcon(), imageView);

            ColorMatrix localColorMatrix = new ColorMatrix();
            // Saturation 0 renders the icon greyscale for levels not yet reached; 1 leaves it
            // unchanged.
            localColorMatrix.setSaturation(hasGot ? 1 : 0);
            imageView.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));

            if (i != 0) {
                TextView segmentTv = new TextView(mContext);
                linearLayout2.addView(
                        segmentTv,
                        new LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.1f));
            }
            TextView levelTv = new TextView(mContext);
            levelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            levelTv.setGravity(Gravity.CENTER);
            levelTv.setTextColor(hasGot ? currentColor : defaultColor);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Name labels get 7dp at the outer ends and value labels 8dp, against 15dp for the
            // icons. Each of the three rows spreads its items by weight on its own.
            layoutParams4.setMargins(i == 0 ? paddingLR : 0, 0, i == levelGrowUpBeanList.size() - 1 ? paddingLR : 0, 0);
            linearLayout2.addView(levelTv, layoutParams4);
            levelTv.setText(levelGrowUpBeanList.get(i).getName().replace("会员",""));

            //分割符
            if (i != 0) {
                // The 1.1-weight spacer here mirrors the one in the name row, so names and values
                // alternate with gaps in the same way.
                TextView segmentTv = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.1f);
                linearLayout3.addView(segmentTv, layoutParams6);
            }
            TextView valueTv = new TextView(mContext);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            valueTv.setGravity(Gravity.CENTER);
            valueTv.setTextColor(hasGot ? currentColor : defaultColor);
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layoutParams7.setMargins(i == 0 ? paddingLR2 : 0, 0, i == levelGrowUpBeanList.size() - 1 ? paddingLR2 : 0, 0);
            linearLayout3.addView(valueTv, layoutParams7);
            // Thresholds are printed as plain integers under each level.
            valueTv.setText(java.lang.Integer.toString(levelGrowUpBeanList.get(i).getValue()));

        }
    }

    /**
     * Builds a solid rounded shape. The grow-up row passes half the side length as the radius to
     * get a circle.
     */
    private Drawable getColorDrawable(int color, float radis) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radis);
        drawable.setColor(color);
        return drawable;

    }

    /**
     * Returns a horizontal dashed line: stroke width from the second argument, dash length from
     * the third and gap from the fourth. The grow-up row passes dip2px of 1, 3 and 1.
     */
    private Drawable getDashDrawable(int color, int circleMicBG, int circleMin, int circleMicBG1) {
        GradientDrawable dr = new GradientDrawable();

        dr.setShape(GradientDrawable.LINE);
        dr.setStroke(circleMicBG, color, circleMin, circleMicBG1);
        return dr;

    }

    /**
     * 转化为进度
     *
     * @param growUpBean
     * @param levelGrowUpBeanList
     * @param i
     * @return
     */
    private float change2Radio(VipClubBean.GrowUpBean growUpBean,
                               List<VipClubBean.LevelGrowUpBean> levelGrowUpBeanList, int i) {
        // Gives progress as a fraction from the previous level's threshold toward this one's.
        // Values at or below the previous threshold give 0, and values past this threshold give
        // more than 1, which the caller caps. Example: previous 1000, this 3000 and value 1500
        // give 500 / 2000 = 0.25.
        int c = growUpBean.getValue() - levelGrowUpBeanList.get(i - 1).getValue();
        int d = levelGrowUpBeanList.get(i).getValue() - levelGrowUpBeanList.get(i - 1).getValue();
        if (c <= 0) {
            return 0;
        }
        return c * 1.0f / d;
    }

    /**
     * 专属资产
     *
     * @param holder
     * @param propertyBeanList
     */
    private void onBindPropertyViewHolder(UserInfoViewHolder holder, List<VipClubBean.PropertyBean> propertyBeanList) {
        // Passes the list straight to the user-info holder's nested property adapter.
        holder.propertyAdapter.setPropertyBeanList(propertyBeanList);
    }

    private void onBindPrivilegeViewHolder(PrivilegeViewHolder holder, final VipClubBean vipClubBean) {
        // Delegates the grid to the nested privilege adapter. Its tap callback is wired in
        // PrivilegeViewHolder.
        holder.privilegeAdapter.setPrivilegeBeanList(vipClubBean.getPrivilege());
        holder.llAllPrivilege.setOnClickListener(v -> {
            if (!Tools.isEmpty(vipClubBean.getPrivilegeLink())) {
                new MDRouters.Builder().build(vipClubBean.getPrivilegeLink()).create(mContext).go();
            }
        });

    }

    /**
     * Animates the points figure and wires two taps: the whole block opens mVipClubBean's integral
     * link, and the earn button opens pointInfoBean's own link.
     */
    private void onBindIntegralViewHolder(IntegralViewHolder holder, final VipClubBean.PointInfoBean pointInfoBean) {

        //积分滚动动画
        holder.rollingTextView.setAnimationDuration(2000L);
        holder.rollingTextView.setCharStrategy(Strategy.NormalAnimation());
        // Declares the digit order the rolling view steps through when it animates from one number
        // to another.
        holder.rollingTextView.addCharOrder("0123456789");
        holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // When old and new differ, the view is set to the old value and then to the new one, so
        // the roll runs from old to new. When they are equal, it rolls up from 0 instead, so some
        // animation plays on every bind.
        if (pointInfoBean.getNewPoints() != pointInfoBean.getOldPoints()) {
            //先显示旧积分
            holder.rollingTextView.setText("" + pointInfoBean.getOldPoints());
            //滚动到新积分
            holder.rollingTextView.setText("" + pointInfoBean.getNewPoints());
        } else {
            holder.rollingTextView.setText("0");
            //滚动到新积分
            holder.rollingTextView.setText("" + pointInfoBean.getNewPoints());
        }

        // The hint is shown only when the pointInfo text is non-empty.
        if (!Tools.isEmpty(pointInfoBean.getPointInfo())) {

            holder.rlGetIntegralHint.setVisibility(View.VISIBLE);
            holder.rlGetIntegralHint.setText(pointInfoBean.getPointInfo());

        } else {
            holder.rlGetIntegralHint.setVisibility(View.GONE);
        }

        // Reads mVipClubBean at tap time, so the link follows the latest list passed to
        // setVipShowBeanList.
        holder.llIntegral.setOnClickListener(v -> {
            new MDRouters.Builder().build(mVipClubBean.getIntegralLink()).create(mContext).go();

        });
        holder.rlGetIntegral.setOnClickListener(v -> {
            new MDRouters.Builder().build(pointInfoBean.getLink()).create(mContext).go();
        });
    }

    private void onBindMenuViewHolder(MenuViewHolder holder, List<VipClubBean.MenuBean> menuBeanList) {
        holder.menuAdapter.setMenuBeanList(menuBeanList);
    }

    private void onBindAdViewHolder(AdViewHolder holder, final List<VipClubBean.AdvertisementBean> advertisementBeanList) {
        // Auto-play is on only with two or more ads, so a single ad stays still. The second
        // setData argument is an empty list of tips.
        holder.bgaBanner.setAutoPlayAble(advertisementBeanList.size() > 1);
        holder.bgaBanner.setData(advertisementBeanList, new ArrayList<>());
        // Tapping a slide opens its link with an empty bundle. Slides without a link ignore the
        // tap.
        holder.bgaBanner.setDelegate((BGABanner.Delegate<ImageView, VipClubBean.AdvertisementBean>) (banner, itemView, model, position) -> {
            Bundle bundle = new Bundle();
            if (Tools.isEmpty(model.getLink())){
                return;
            }
            new MDRouters.Builder().build(model.getLink()).bind(bundle).create(mContext).go();
        });

    }

    /**
     * Adds one flipping item per wish to the ViewFlipper. It then restores the open state kept on
     * the holder, so a recycled holder shows the arrow and area as they were left.
     */
    private void onBindWishViewHolder(final WishViewHolder holder, List<VipClubBean.WishBean> wishBeanList) {
        for (VipClubBean.WishBean wishBean : wishBeanList
        ) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_wishlist_wish, null);
            TextView tvWishName = view.findViewById(R.id.tv_wish_name);
            TextView tvWishContent = view.findViewById(R.id.tv_wish_content);
            tvWishName.setText(wishBean.getUsername());
            tvWishContent.setText(wishBean.getContent());
            holder.vfWish.addView(view);
        }
        // Gives the flipper container the RecyclerView captured in onAttachedToRecyclerView.
        holder.flipperFrameLayout.setRecyclerView(mRecyclerView);
        //初始化展开状态
        holder.llWishArea.setVisibility(holder.isWishOpen ? View.VISIBLE : View.GONE);
        //初始化旋转状态
        holder.ivWishArrow.setRotation(holder.isWishOpen ? 180 : 0);

        //绑定点击事件
        holder.llMakeWish.setOnClickListener(v -> {
            //切换展开状态
            if (holder.isWishOpen) {
                //旋转箭头
                viewRotate(holder.ivWishArrow, false);
                //关闭许愿区域
                holder.llWishArea.setVisibility(View.GONE);
            } else {
                //旋转箭头
                viewRotate(holder.ivWishArrow, true);
                //展开许愿区域
                holder.llWishArea.setVisibility(View.VISIBLE);
            }
            // The flag flips after the branch, so the branch acts on the state from before the
            // click.
            holder.isWishOpen = !holder.isWishOpen;


        });
        //绑定许愿按钮事件
        holder.tvSubmitWish.setOnClickListener(v -> {
            //回调内容
            if (vipClubCallBack == null) {
                // Without a registered callback, the submit button does nothing, not even the
                // empty-input prompt.
                return;
            }
            //获取输入的内容
            String wishContent = holder.edWishInput.getText().toString().trim();

            //为空时提示
            if (Tools.isEmpty(wishContent)) {
                // Whitespace-only input counts as empty, because the text was trimmed above.
                CustomMsgDialog.showMsgDialogClickOne(mContext, "输入的内容不能为空", false);
                return;
            }
            vipClubCallBack.callBackMakeWish(wishContent);

            // Half a second after submitting, a programmatic click on the header runs the toggle
            // above once more, flipping the area's open state.
            holder.llMakeWish.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //收起输入框
                    holder.llMakeWish.performClick();
                }
            }, 500);
        });

    }

    /**
     * 每日疯抢
     *
     * @param holder
     * @param exchangeGoods
     */
    private void onBindRedemptionViewHolder(RedemptionViewHolder holder, VipClubBean.ExchangeGoods exchangeGoods) {
        // startTime must be a numeric string. A positive value means the sale has not begun; zero
        // or less means it is running. That one test picks the label, which status view is shown,
        // the badge background and the flag given to the product adapter.
        long startTime = Long.parseLong(exchangeGoods.getStartTime());
        holder.tvTimeTip.setText(startTime > 0 ? "距开始" : "距结束");
        if (startTime > 0) {
            holder.tvNoStart.setVisibility(View.VISIBLE);
            holder.tvStarting.setVisibility(View.GONE);
        } else {
            holder.tvStarting.setVisibility(View.VISIBLE);
            holder.tvNoStart.setVisibility(View.GONE);
        }

        holder.tvTimeTip.setBackgroundResource(startTime > 0 ? R.drawable.bg_vipclub_countdown_top2 : R.drawable.bg_vipclub_countdown_top1);

        //设置数据
        holder.productAdapter.setDataList(exchangeGoods.getList(), startTime > 0 ? false : true);
        holder.llTickView.setOnClickListener(v -> {
            if (!Tools.isEmpty(exchangeGoods.getLink())) {
                new MDRouters.Builder().build(exchangeGoods.getLink()).create(mContext).go();
            }
        });

        // The holder keeps a reference to the shared adapter timer and replaces its callback. The
        // timer holds one callback at a time, so only the most recently bound redemption row gets
        // ticks.
        holder.mTimer = mCountDownTimer;
        //初始化界面
        holder.mTimer.setCallBack(millisUntilFinished -> {
            long time = millisUntilFinished / 1000;
            // Example: 3,725,000 ms left gives time 3725, h = 1, m = 62 % 60 = 2 and s = 5, shown
            // as 01:02:05. Hours do not wrap at 24, so a two-day wait shows 48 or more.
            long h = time / 3600;
            long m = time / 60 % 60;
            long s = time % 60;

            holder.tvHours.setText(String.format("%02d", h));
            holder.tvMinute.setText(String.format("%02d", m));
            holder.tvSecond.setText(String.format("%02d", s));

        });
    }

    /**
     * 视图旋转动画
     *
     * @param view
     * @param isOpen
     */
    private void viewRotate(View view, boolean isOpen) {
        // Animates to an absolute angle, 180 when opening and 0 when closing, so repeated taps
        // never pile up rotation.
        ViewCompat.animate(view).rotation(isOpen ? 180 : 0).setDuration(200).start();

    }

    /**
     * 特权优惠
     *
     * @param holder
     */
    private void onBindSaleViewHolder(SaleViewHolder holder, List<VipClubBean.SaleBean> saleBeanList, final String data) {

        // One tab is made per sale group, in list order and labelled with its type name. Tab
        // position doubles as the index into saleBeanList.
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        for (VipClubBean.SaleBean saleBean : saleBeanList
        ) {
            tabList.add(new CustomTabBean(saleBean.getTypeName()));
        }
        holder.tlSaleTab.setTabData(tabList);
        // Tab changes swap the products in vipSaleAdapter, the field that the most recently
        // constructed SaleViewHolder set.
        holder.tlSaleTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (vipSaleAdapter != null) {
                    vipSaleAdapter.setProductBeanList(saleBeanList.get(position).getProduct());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Products are loaded from the first group only while the adapter has none, so a rebind
        // does not reset the list to the first tab. The list must hold at least one group for
        // get(0) to succeed.
        if (vipSaleAdapter != null && vipSaleAdapter.getProductBeanList() == null) {
            vipSaleAdapter.setProductBeanList(saleBeanList.get(0).getProduct());
        }
    }

    /**
     * 改变折扣页
     */
    public void changeSalePage(VipClubBean.SaleBean saleBean) {
        // Lets the host switch products directly. It does nothing before a sale row has been
        // created.
        if (vipSaleAdapter != null) {
            vipSaleAdapter.setProductBeanList(saleBean.getProduct());
        }
    }

    /**
     * The more-coupons row shows only with a non-empty link. Clearing the listener in the empty
     * case stops a reused holder from keeping an old link.
     */
    private void onBindCouponViewHolder(CouponViewHolder holder, final VipClubBean.CouponAreaBean couponAreaBean) {
        //如果有更多优惠卷
        if (!Tools.isEmpty(couponAreaBean.getCouponLink())) {
            holder.llMoreCoupon.setVisibility(View.VISIBLE);
            holder.llMoreCoupon.setOnClickListener(v -> {
                new MDRouters.Builder()
                        .build(couponAreaBean.getCouponLink())
                        .create(mContext)
                        .go();
            });
        } else {
            holder.llMoreCoupon.setVisibility(View.GONE);
            holder.llMoreCoupon.setOnClickListener(null);
        }
        // The coupon list itself is filled by the nested adapter on every bind, whether or not the
        // link row shows.
        holder.vipCouponAdapter.setCouponBeanList(couponAreaBean.getCoupon());
    }

    /**
     * After a successful sign-in, drops a leading entry of type 16 and refreshes. A failed
     * sign-in, or any other first type, leaves the list as it is. The list must be non-empty when
     * this runs.
     */
    public void getSignResutl(boolean isSuccess) {
        //如果成功，且首项类型为16，则移除首项
        if (isSuccess && mVipShowBeanList.get(0).getType() == 16) {
            mVipShowBeanList.remove(0);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setVipShowBeanList call, shows no rows.
        return mVipShowBeanList != null ? mVipShowBeanList.size() : 0;
    }

    /***************** ViewHolder ==> start *******************************************************/

    // 基本特权视图
    class UserInfoViewHolder extends RecyclerView.ViewHolder {
        CropImageView ivBG;//背景
        CircleImageView ivUserImage;
        ImageView ivLevelIcon;
        TextView tvLevelDesc;
        TextView tvGroupUp;
        LinearLayout llGrowthValueTitle;//点击跳转等级详情
        TextView tvGrowthValueTitle;
        TextView tvGrowthValue1;//当前成长值
        TextView tvGrowthValue2;//下一等级所需成长值
        SeekBar sbGrowthValue;//成长值占比
        TextView tvLevelName;//当前等级
        TextView tvNextLevelName;//下一等级名
        TextView tvNickName;
        //会员特权(权益)
        TextView tvPrivilegeTitle;
        LinearLayout llPrivilege;
        //收起时显示的区域
        LinearLayout llPrivilege1;
        //展开区域
        RelativeLayout llPrivilege2;
        //展开区域的权益列表
        LinearLayout llPrivilege3;
        //展开按钮
        ImageView ivPrivilegeExpand;
        //查看全部权益
        LinearLayout llAllPrivilege;

        RecyclerView rvProperty;
        VipPropertyAdapter propertyAdapter;

        /**
         * Looks up every view once, so binding only sets content. The property list gets its own
         * VipPropertyAdapter, which onBindPropertyViewHolder fills.
         */
        public UserInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            ivBG = itemView.findViewById(R.id.iv_bg_vip_user_info);
            ivUserImage = itemView.findViewById(R.id.iv_user_image);
            ivLevelIcon = itemView.findViewById(R.id.iv_level_icon);
            tvLevelDesc = itemView.findViewById(R.id.tv_level_desc);
            tvGroupUp = itemView.findViewById(R.id.tv_grown_up);
            llGrowthValueTitle = itemView.findViewById(R.id.ll_vip_growthValueTitle);
            tvGrowthValueTitle = itemView.findViewById(R.id.tv_vip_growthValueTitle);
            tvGrowthValue1 = itemView.findViewById(R.id.tv_vip_growthValue1);
            tvGrowthValue2 = itemView.findViewById(R.id.tv_vip_growthValue2);
            sbGrowthValue = itemView.findViewById(R.id.sb_vip_growthValue);
            tvLevelName = itemView.findViewById(R.id.tv_vip_levelName);
            tvNextLevelName = itemView.findViewById(R.id.tv_vip_nextLevelName);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            //会员特权(权益)
            tvPrivilegeTitle = itemView.findViewById(R.id.tv_vip_privilege_title);
            llPrivilege = itemView.findViewById(R.id.ll_vip_privilege);
            //收起时显示的区域
            llPrivilege1 = itemView.findViewById(R.id.ll_vip_privilege1);
            //展开区域
            llPrivilege2 = itemView.findViewById(R.id.ll_vip_privilege2);
            //展开区域的权益列表
            llPrivilege3 = itemView.findViewById(R.id.ll_vip_privilege3);
            //展开按钮
            ivPrivilegeExpand = itemView.findViewById(R.id.iv_vip_privilege_expand);
            //查看全部权益
            llAllPrivilege = itemView.findViewById(R.id.ll_vip_allPrivilege);


            rvProperty = itemView.findViewById(R.id.rv_property);
            propertyAdapter = new VipPropertyAdapter(mContext);
            rvProperty.setAdapter(propertyAdapter);
        }
    }

    // 专属资产视图
    class PropertyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvProperty;
        VipPropertyAdapter vipPropertyAdapter;


        /**
         * Sets up the same property list as the user-info card, as a holder of its own.
         */
        public PropertyViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            rvProperty = itemView.findViewById(R.id.rv_property);
            vipPropertyAdapter = new VipPropertyAdapter(mContext);
            rvProperty.setAdapter(vipPropertyAdapter);
        }
    }

    //成长值视图
    class GrowUpViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGrowUpBg;
        TextView tvLevelTitle;
        TextView tvLevelName;
        TextView tvToNextTip;
        LinearLayout rlGrowStep;

        public GrowUpViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            ivGrowUpBg = itemView.findViewById(R.id.iv_grow_up_bg);
            tvLevelTitle = itemView.findViewById(R.id.tv_level_title);
            tvLevelName = itemView.findViewById(R.id.tv_level_name);
            tvToNextTip = itemView.findViewById(R.id.tv_to_next_tip);
            rlGrowStep = itemView.findViewById(R.id.rl_grow_step);

            // The title includes the app name from resources. It is set once per holder, and
            // binding never changes it.
            tvLevelTitle.setText("您已成为" + mContext.getString(R.string.app_name) + "的");
        }
    }

    //权益视图
    class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        //查看全部特权
        LinearLayout llAllPrivilege;

        RecyclerView rvPrivilege;
        VipPrivilegeAdapter privilegeAdapter;

        public PrivilegeViewHolder(@NonNull View itemView) {
            super(itemView);

            //init views
            llAllPrivilege = itemView.findViewById(R.id.ll_all_privilege);
            rvPrivilege = itemView.findViewById(R.id.rv_privilege);
            privilegeAdapter = new VipPrivilegeAdapter(mContext);
            // Privilege taps inside the nested list go to the host through callPrivilegeText. They
            // are skipped when no callback is set.
            privilegeAdapter.setCallBack(data -> {
                if (vipClubCallBack != null) {
                    vipClubCallBack.callPrivilegeText(data);
                }
            });
            rvPrivilege.setAdapter(privilegeAdapter);
        }
    }

    //会员积分视图
    class IntegralViewHolder extends RecyclerView.ViewHolder {
        RollingTextView rollingTextView;
        LinearLayout llIntegral;
        RelativeLayout rlGetIntegral;
        TextView rlGetIntegralHint;

        public IntegralViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            rollingTextView = itemView.findViewById(R.id.tv_ivi_integral);
            llIntegral = itemView.findViewById(R.id.ll_ivi_integral);
            rlGetIntegral = itemView.findViewById(R.id.rl_ivi_getIntegral);
            rlGetIntegralHint = itemView.findViewById(R.id.rl_ivi_getIntegralHint);
        }
    }

    //自定义图标视图
    class MenuViewHolder extends RecyclerView.ViewHolder {
        //菜单列表
        RecyclerView rvMenu;
        VipMenuAdapter menuAdapter;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            rvMenu = itemView.findViewById(R.id.rv_menu);
            menuAdapter = new VipMenuAdapter(mContext);
            rvMenu.setAdapter(menuAdapter);
        }
    }

    //广告视图
    class AdViewHolder extends RecyclerView.ViewHolder {
        //广告轮播
        BGABanner bgaBanner;
        View mRootView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            bgaBanner = itemView.findViewById(R.id.banner_ad_list);
            mRootView = itemView.findViewById(R.id.v_root);
            //设置banner大小
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // The item is sized from the screen width: its height is 0.35555 of the width. The
            // inner root is 0.93227 of the width, with a height of 0.38138 of its own width.
            // Example: 1080px gives an item 383px tall and a root of 1006 by 383px.
            double BGHeightScale = 0.35555d;
            double MovePadding = 0.93227d;
            double ContentPadding = 0.38138;
            itemView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, (int) (screenWidth * BGHeightScale)));
            int rootWidth = (int) (screenWidth * MovePadding);

            // The root view may be absent from the layout; then only the item size is set.
            if (mRootView != null) {
                ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                layoutParams.width = rootWidth;
                layoutParams.height = (int) (rootWidth * ContentPadding);
                mRootView.setLayoutParams(layoutParams);
            }
            // Slide renderer: each image stretches to fill its slot, with bitmap_defualt_bg passed
            // as the default image to the loader.
            bgaBanner.setAdapter((BGABanner.Adapter<ImageView, VipClubBean.AdvertisementBean>) (banner, itemView1, model, position) -> {
                ImageView imageView = (ImageView) itemView1;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AsynImageUtil.display(model.getImage(), imageView, R.drawable.bitmap_defualt_bg);
            });

        }
    }

    //用户许愿视图
    class WishViewHolder extends RecyclerView.ViewHolder {
        FlipperFrameLayout flipperFrameLayout;
        ViewFlipper vfWish;

        LinearLayout llMakeWish;
        ImageView ivWishArrow;
        //我的愿望
        LinearLayout llWishArea;
        EditText edWishInput;
        TextView tvSubmitWish;
        TextView tvWishNick;

        //我要许愿是否开启状态
        boolean isWishOpen = false;

        /**
         * Binds the flipper container to its ViewFlipper and sets the nickname label from a string
         * resource, once per holder.
         */
        public WishViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            flipperFrameLayout = itemView.findViewById(R.id.flipper_container);
            vfWish = itemView.findViewById(R.id.vf_wish);
            //我要许愿
            llMakeWish = itemView.findViewById(R.id.ll_make_wish);
            ivWishArrow = itemView.findViewById(R.id.iv_wish_arrow);
            //我的愿望
            llWishArea = itemView.findViewById(R.id.ll_wish_area);
            edWishInput = itemView.findViewById(R.id.ed_wish_input);
            tvSubmitWish = itemView.findViewById(R.id.tv_submit_wish);
            //设置轮播目标
            flipperFrameLayout.setViewFlipperTarget(vfWish);
            tvWishNick = itemView.findViewById(R.id.tv_vip_wish_nick);
            tvWishNick.setText(mContext.getString(R.string.comp_jiuji_nick_name));
        }
    }

    //优惠劵视图
    class CouponViewHolder extends RecyclerView.ViewHolder {
        //更多优惠券
        LinearLayout llMoreCoupon;

        //优惠券列表
        RecyclerView rvCouponList;
        VipCouponAdapter vipCouponAdapter;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            //init views
            llMoreCoupon = itemView.findViewById(R.id.ll_more_coupon);
            rvCouponList = itemView.findViewById(R.id.rv_coupon_list);
            //设置adapter
            vipCouponAdapter = new VipCouponAdapter(mContext);
            // Coupon exchange taps reach the host only when a callback is registered and the
            // tapped coupon is non-null.
            vipCouponAdapter.setCallBack(data -> {
                if (vipClubCallBack != null) {
                    if (data != null) {
                        vipClubCallBack.callBackExchangeCoupon(data);
                    }
                }
            });
            rvCouponList.setAdapter(vipCouponAdapter);
        }
    }

    /**
     * 折扣视图
     */
    class SaleViewHolder extends RecyclerView.ViewHolder {
        CommonTabLayout tlSaleTab;
        RecyclerView rvSale;

        public SaleViewHolder(@NonNull View itemView) {
            super(itemView);
            tlSaleTab = itemView.findViewById(R.id.tl_sale_tab);
            rvSale = itemView.findViewById(R.id.rv_sale);
            // Each new sale holder replaces the adapter-wide vipSaleAdapter. Tab handling and
            // changeSalePage then act on the list of the latest created sale row.
            vipSaleAdapter = new VipSaleAdapter(mContext);
            rvSale.setAdapter(vipSaleAdapter);
        }
    }

    /**
     * 兑好价视图
     */
    class RedemptionViewHolder extends RecyclerView.ViewHolder {
        //倒计时试图
        TextView tvTimeTip;
        TextView tvHours;
        TextView tvMinute;
        TextView tvSecond;
        LinearLayout llTickView;
        //商品显示试图
        RecyclerView productList;
        VipRedemptionAdapter productAdapter;
        /**
         * Holds the adapter's timer reference, set in onBindRedemptionViewHolder.
         */
        private MyCountDownTimer mTimer;
        TextView tvStarting;
        TextView tvNoStart;

        public RedemptionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTimeTip = itemView.findViewById(R.id.tv_timte_tip);
            tvHours = itemView.findViewById(R.id.tvHours);
            tvMinute = itemView.findViewById(R.id.tvMinute);
            tvSecond = itemView.findViewById(R.id.tvSecond);
            llTickView = itemView.findViewById(R.id.ll_limit_time_area);

            productList = itemView.findViewById(R.id.redemption_product_list);
            productAdapter = new VipRedemptionAdapter(mContext);
            tvStarting = itemView.findViewById(R.id.starting);
            tvNoStart = itemView.findViewById(R.id.tv_noStart);
            productList.setAdapter(productAdapter);
        }
    }

    /**
     * 标题视图
     */
    class SaleTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Static title row: its layout carries all the content, and onBindViewHolder has no branch
         * for it.
         */
        public SaleTitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /***************** ViewHolder ==> end *********************************************************/


    /***************** 计时器回掉 start ***********************************************************/
    // 计时器回掉
    interface TickCallBack {
        /**
         * Receives the milliseconds left on each tick.
         */
        void onTickCallBack(long millisUntilFinished);
    }

    /**
     * A CountDownTimer that forwards each tick to one replaceable callback. Finishing does
     * nothing, so the last ticked value stays on screen.
     */
    class MyCountDownTimer extends CountDownTimer {

        TickCallBack mCallBack;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setCallBack(TickCallBack tickCallBack) {
            this.mCallBack = tickCallBack;
        }

        /**
         * Ticks that arrive before any callback is attached are dropped, not queued.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (mCallBack != null) {
                mCallBack.onTickCallBack(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
        }

    }

    /***************** 计时器回掉 end *************************************************************/


    /***************** 回掉接口 ==> start **********************************************************/
    public interface VipClubCallBack {
        /**
         * Called from the coupon list's callback, only with a non-null coupon.
         */
        void callBackExchangeCoupon(VipClubBean.CouponBean couponBean);//兑换优惠券

        /**
         * Called from the nested privilege list's callback with the tapped privilege.
         */
        void callPrivilegeText(VipClubBean.PrivilegeBean privilegeBean); //点击特权文字

        void callSignIn();//签到

        /**
         * Receives the trimmed, non-empty wish text. Half a second later the wish header is
         * clicked again by code.
         */
        void callBackMakeWish(String wishContent); //提交愿望


    }
    /***************** 回掉接口 ==> end ************************************************************/


}
