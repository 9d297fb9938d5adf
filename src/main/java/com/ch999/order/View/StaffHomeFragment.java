/*
 * Shows a staff member's profile page: name, area, rank dashboards, rating, tags, reward amounts
 * and the avatars of people who gave rewards. setUp reads the sub id and a staff bean from the
 * host activity's intent extras. onResume, and two bus events, ask StaffHomePresenter to load data
 * with those values after a 50 ms delay. The presenter answers through onSucc, which stores
 * StaffData in mStaffData and redraws through refreshView, or through onFail. Click handlers and
 * the pay dialog read mStaffData, which is only set in onSucc, so they rely on a completed load.
 * The dialog limits the amount to the staff data's min and max, then hands off to the payment
 * router.
 */
package com.ch999.order.View;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.BaseView;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.MDCoustomDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.StaffData;
import com.ch999.order.OrderActivity;
import com.ch999.order.Presenter.StaffHomePresenter;
import com.ch999.order.R;
import com.ch999.order.widget.BigViwesFragment;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

public class StaffHomeFragment extends BaseFragment implements View.OnClickListener, BaseView, MDToolbar.OnMenuClickListener, LoadingLayoutConfig.IOnLoadingRepeat {

    private View                            mView;
    private LinearLayout                    mDashboardView, mDashboardView2, mDashboardView3, mChat, mTousu, mRewardListContent, mAreaRedContent;
    private RatingBar                       mRatingBar;
    private LoadingLayout                   mLoadingLayout;
    private TagGroup                        mTagGroup;
    private CircleImageView                 mStaffIcon;
    private TextView mPayBtn, mStaffName, mStaffAddr, mPayinfoDesc, mCharts, mRewardCount, mDstitle;
    private LinearLayout mLevelContent;
    private int                             mSubId;
    private StaffHomePresenter              mPresenter;
    private OrderData.SubCh999UserListBean  mBean;
    private MDToolbar                       mToolbar;
    private StaffData mStaffData;

    /**
     * Receives bus events for as long as the fragment is registered, from onCreateView to
     * onDestroy.
     */
    @Subscribe
    public void onPostEvent(BusEvent event) {
        switch (event.getAction()) {
            // Actions 10019 and 10021 are handled the same way: both reload the page with the
            // current sub id and bean after 50 ms.
            case 10019:
                if (mPresenter != null) {
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.loadData(mSubId, mBean.getCh999_id(), mBean.getJob());
                        }
                    }, 50);
                }
                break;
            case 10021:
                if (mPresenter != null) {
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.loadData(mSubId, mBean.getCh999_id(), mBean.getJob());

                        }
                    }, 50);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findView must run before setUp, because setUp writes into mStaffIcon and mStaffName. The
        // presenter is created last, so the first load comes from onResume.
        mView = inflater.inflate(R.layout.fragment_order_staff, null);
        FullScreenUtils.setFullScreenDefault(getActivity(), mView.findViewById(R.id.fake_status_bar), true);
        findView();
        setUp();
        mPresenter = new StaffHomePresenter(getActivity(),this);
        BusProvider.getInstance().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is balanced here rather than in onDestroyView, so events can arrive while
        // the view is being rebuilt.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so data is refreshed after returning from the payment or chart
        // screens.
        if (mPresenter != null) {
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loadData(mSubId, mBean.getCh999_id(), mBean.getJob());

                }
            }, 50);
        }
    }

    @Override
    public void findView() {
        mLoadingLayout = mView.findViewById(R.id.loading_layout);
        mDashboardView = mView.findViewById(R.id.dash_view);
        mDashboardView2 = mView.findViewById(R.id.dash_view_2);
        mDashboardView3 = mView.findViewById(R.id.dash_view_3);
        mChat = mView.findViewById(R.id.ll_chat);
        mChat.setOnClickListener(this);
        mTousu = mView.findViewById(R.id.ll_tousu);
        mTousu.setOnClickListener(this);
        mStaffIcon = mView.findViewById(R.id.staff_icon);
        mStaffIcon.setOnClickListener(this);
        mRatingBar = mView.findViewById(R.id.rb_level);
        // The cast assumes the rating bar's progress drawable is a LayerDrawable with at least
        // three layers. Only layer index 2 is tinted red.
        LayerDrawable drawable = (LayerDrawable) mRatingBar.getProgressDrawable();
        Drawable drawable2 = drawable.getDrawable(2);
        drawable2.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        mPayBtn = mView.findViewById(R.id.tv_pay_other);
        mPayBtn.setOnClickListener(this);
        mTagGroup = mView.findViewById(R.id.tag_group);
        mStaffName = mView.findViewById(R.id.tv_name);
        mStaffAddr = mView.findViewById(R.id.tv_staff_addr);
        mPayinfoDesc = mView.findViewById(R.id.tv_payinfo_desc);
        mAreaRedContent = mView.findViewById(R.id.ll_area_red);
        mCharts = mView.findViewById(R.id.tv_charts);
        mCharts.setOnClickListener(this);
        mLevelContent = mView.findViewById(R.id.ll_level);
        mRewardListContent = mView.findViewById(R.id.ll_reward_list);
        mRewardCount = mView.findViewById(R.id.tv_reward_count);
        mDstitle = mView.findViewById(R.id.tv_dstitle);
        mToolbar = mView.findViewById(R.id.toolbar);
        mChat.setVisibility(View.GONE);
        // setCompoundDrawables uses the drawable's bounds as given, so the icon is sized to 14dp
        // square here before it is attached.
        Drawable drawable1 = context.getResources().getDrawable(R.mipmap.guide_store);
        drawable1.setBounds(0, 0, UITools.dip2px(context, 14), UITools.dip2px(context, 14));
        mStaffAddr.setCompoundDrawables(drawable1, null, null, null);
        // Titles start empty; refreshView fills in the main title from the loaded data.
        mToolbar.setBackTitle("");
        mToolbar.setMainTitle("");
        mToolbar.setOnMenuClickListener(this);
        // Chat is hidden, so its click branch is not reached while the view stays gone.
        mToolbar.setRightVisibility(View.GONE);
    }

    @Override
    public void refreshView() {
        mStaffName.setText(mStaffData.getCh999_name());
        mStaffAddr.setText("  " + mStaffData.getAreaName());
        mToolbar.setMainTitle(mStaffData.getTitle());
        // All three containers are cleared first, so a reload replaces their rows instead of
        // appending duplicates.
        mLevelContent.removeAllViews();
        mAreaRedContent.removeAllViews();
        mRewardListContent.removeAllViews();
        for (int i = 0; i < mStaffData.getTotal().size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_order_level, null);
            TextView textView = view.findViewById(R.id.tv_levle);
            // Each total becomes two lines of HTML: the description in dark grey, then number and
            // unit joined in lighter grey, for example num 12 and unit "单" giving "12单".
            String text = "<font color =\"#333333\">" + mStaffData.getTotal().get(i).getDesc() + "<br></font>" + "<font color =\"#888888\">" + mStaffData.getTotal().get(i).getNum() +
                    mStaffData.getTotal().get(i).getUnit() + "</font>";
            textView.setText(Html.fromHtml(text));
            mLevelContent.addView(view);
        }
        mPayinfoDesc.setText(mStaffData.getRewardDescription());

        int count = mStaffData.getRewardList().size();
        for (int i = 0; i < count; i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_red_packet, null);
            TextView textView = view.findViewById(R.id.tv_red_price);
            // The price goes on a second line under the currency sign.
            textView.setText("¥\n" + String.valueOf(mStaffData.getRewardList().get(i)));
            ImageView imageView = view.findViewById(R.id.iv_redpacket);
            // Because this check is inside the loop, the pay button and title are only changed
            // when the reward list has at least one entry.
            if (mStaffData.getRewardInfo().getCanReward() == 0) {
                imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                textView.setTextColor(Color.GRAY);
                view.setEnabled(false);
                mPayBtn.setEnabled(false);
                mPayBtn.setBackgroundColor(Color.GRAY);
                mPayBtn.setTextColor(getResources().getColor(R.color.font_dark));
                mDstitle.setText("不能给Ta打赏");
            }
            // Copies i into a local so the lambda, which needs an effectively final value,
            // captures this entry's index.
            int position = i;
            view.setOnClickListener(v -> {
                showPayDialog(mStaffData.getRewardList().get(position));
            });
            mAreaRedContent.addView(view);
        }

        // The dashboard containers are cleared before adding, so every reload shows one ScoreView
        // in each.
        mDashboardView.removeAllViews();
        mDashboardView2.removeAllViews();
        mDashboardView3.removeAllViews();
        ScoreView scoreView;
        // A positive sort uses the loaded rank and percent string; otherwise the view gets 9999
        // with percent 0. The last argument, 1, 2 or 3, tells the three dashboards apart.
        if (mStaffData.getAreaSort() > 0) {
            scoreView = new ScoreView(context, mStaffData.getAreaSort(), Float.valueOf(mStaffData.getAreaScorePrecent()), 1);
        } else {
            scoreView = new ScoreView(context, 9999, 0, 1);
        }
        mDashboardView.addView(scoreView);
        // Tapping a dashboard opens the charts screen at the matching index, 0 to 2, in onClick.
        mDashboardView.setOnClickListener(this);

        ScoreView scoreView2;
        if (mStaffData.getAreaCodeSort() > 0) {
            scoreView2 = new ScoreView(context, mStaffData.getAreaCodeSort(), Float.valueOf(mStaffData.getAreaCodeScorePrecent()), 2);
        } else {
            scoreView2 = new ScoreView(context, 9999, 0, 2);
        }
        mDashboardView2.addView(scoreView2);
        mDashboardView2.setOnClickListener(this);

        ScoreView scoreView3;
        if (mStaffData.getAllSort() > 0) {
            scoreView3 = new ScoreView(context, mStaffData.getAllSort(), Float.valueOf(mStaffData.getAllSortPrecent()), 3);
        } else {
            scoreView3 = new ScoreView(context, 9999, 0, 3);
        }

        mDashboardView3.addView(scoreView3);
        mDashboardView3.setOnClickListener(this);

        List<String> tags = new ArrayList<>();
        for (int i = 0; i < mStaffData.getTags().size(); i++) {
            // Each tag reads as name, then " +", then count: a tag "A" with count 3 shows "A +3".
            tags.add(mStaffData.getTags().get(i).getName() + " +" + mStaffData.getTags().get(i).getCount());
        }
        mTagGroup.setTags(tags);
        // The average score comes as a string and is parsed to a float for the stars.
        mRatingBar.setRating(Float.parseFloat(mStaffData.getAvgPinFen()));

        // Shows at most four avatars: 6 entries give 4 views, and 2 entries give 2.
        int writeSize = mStaffData.getEPriceList().size() <= 4 ? mStaffData.getEPriceList().size() : 4;
        mRewardCount.setText(mStaffData.getTotalReward() + "人答谢过");
        for (int i = 0; i < writeSize; i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_staff_eprice, null);
            CircleImageView imageView = view.findViewById(R.id.civ_logo);
            AsynImageUtil.display(mStaffData.getEPriceList().get(i).getUserface(), imageView);
            mRewardListContent.addView(view);
        }
        // An arrow icon follows the avatars only when at least one was added. It is 24dp square,
        // with 8dp padding and an 8dp left margin.
        if (mRewardListContent.getChildCount() > 0) {
            ImageView view = new ImageView(context);
            view.setBackgroundResource(R.drawable.bg_circle_gray_bd);
            view.setImageResource(R.mipmap.ic_next);
            int w = UITools.dip2px(context, 24);
            int p = UITools.dip2px(context, 8);
            view.setPadding(p, p, p, p);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.leftMargin = p;
            mRewardListContent.addView(view, params);
        }
        // The whole row is clickable and opens the reward list screen.
        mRewardListContent.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        // Tapping the loading layer runs setUp again, which only re-reads the intent extras into a
        // fresh bean.
        mLoadingLayout.setOnClickListener((v -> {
            setUp();
        }));
        // A new bean each time, so values from an earlier setUp call do not carry over.
        mBean = new OrderData.SubCh999UserListBean();
        Intent intent = getActivity().getIntent();
        // hasExtra returning true means extras exist, so bundle is non-null inside each branch
        // below.
        Bundle bundle = intent.getExtras();
        if (intent.hasExtra("subid")) {
            String strsubid = intent.getStringExtra("subid");
            // An empty sub id string is skipped, and mSubId keeps its previous value, 0 on first
            // use.
            if (!TextUtils.isEmpty(strsubid)) {
                mSubId = Integer.parseInt(strsubid);
            }
        }
        if (intent.hasExtra("job")) {
            mBean.setJob(JiujiTools.parseToInt(bundle.getString("job")));
        }
        if (intent.hasExtra("ch999_id")) {
            mBean.setCh999_id(JiujiTools.parseToInt(bundle.getString("ch999_id")));
        }
        if (intent.hasExtra("headImg")) {
            mBean.setHeadImg(bundle.getString("headImg"));
            AsynImageUtil.display(mBean.getHeadImg(), mStaffIcon);
        }
        // A serialized "data" bean replaces the whole bean, so job, id and head image read above
        // are discarded in favour of its fields.
        if (getActivity().getIntent().hasExtra("data")) {
            mBean = (OrderData.SubCh999UserListBean) bundle.getSerializable("data");
            AsynImageUtil.display(mBean.getHeadImg(), mStaffIcon);
            mStaffName.setText(mBean.getCh999_name());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pay_other) {
            // Opens the dialog with 0, which leaves the amount field empty so the hint shows.
            showPayDialog(0D);
        } else if (id == R.id.tv_charts) {
            // The charts link passes no index, unlike the three dashboards below.
            Intent chartIntent = new Intent(context, OrderActivity.class);
            chartIntent.putExtra("cls", StaffChartsFragment.class.getName());
            chartIntent.putExtra("type", mStaffData.getUType());
            chartIntent.putExtra("data", mBean);
            startActivity(chartIntent);
        } else if (id == R.id.dash_view) {
            Intent intent2 = new Intent(context, OrderActivity.class);
            intent2.putExtra("cls", StaffChartsFragment.class.getName());
            intent2.putExtra("data", mBean);
            intent2.putExtra("type", mStaffData.getUType());
            intent2.putExtra("index", 0);
            startActivity(intent2);
        } else if (id == R.id.dash_view_2) {
            Intent intent3 = new Intent(context, OrderActivity.class);
            intent3.putExtra("cls", StaffChartsFragment.class.getName());
            intent3.putExtra("data", mBean);
            intent3.putExtra("type", mStaffData.getUType());
            intent3.putExtra("index", 1);
            startActivity(intent3);
        } else if (id == R.id.dash_view_3) {
            Intent intent4 = new Intent(context, OrderActivity.class);
            intent4.putExtra("cls", StaffChartsFragment.class.getName());
            intent4.putExtra("data", mBean);
            intent4.putExtra("type", mStaffData.getUType());
            intent4.putExtra("index", 2);
            startActivity(intent4);
        } else if (id == R.id.ll_reward_list) {
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("cls", SaffRewardFragment.class.getName());
            intent.putExtra("data", mBean);
            startActivity(intent);
        } else if (id == R.id.ll_chat) {
            // Chat target id is "n_staff_" followed by the staff id from the loaded data, while
            // order id and job come from the intent values.
            Bundle bundle = new Bundle();
            bundle.putString("conv_title", mStaffData.getCh999_name());
            bundle.putString("targetId", "n_staff_" + mStaffData.getCh999_id());
            bundle.putString("targetAppKey", AppKey.JPUSH_APPKEY_OA);
            bundle.putInt("orderId", mSubId);
            bundle.putInt("staffType", mBean.getJob());
            bundle.putBoolean("isFromStaffHome", true);
            new MDRouters.Builder()
                    .build(RoutersAction.CHAT)
                    .bind(bundle)
                    .create(context)
                    .go();
        } else if (id == R.id.ll_tousu) {
            // Complaint page is opened as a fixed web address through the router.
            String url = "https://m.vendor.example/member/complaint#upimg";
            new MDRouters.Builder().build(url).create(context).go();
        } else if (id == R.id.staff_icon) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("img", mBean.getHeadImg());
            bundle1.putString("name", mBean.getCh999_name());
            BigViwesFragment fragment = BigViwesFragment.getInstance(bundle1);
            // Assumes the context is a FragmentActivity. The big image view covers the activity
            // content and is added to the back stack, so back returns to this page.
            FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, fragment, "ViewPagerFragment").addToBackStack(null).commit();
        }
    }

    /**
     * The price argument prefills the amount field. 0 means none, and any other value comes from a
     * tapped red packet.
     */
    private void showPayDialog(Double price) {
        MDCoustomDialog mdCoustomDialog = new MDCoustomDialog(context);
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_staff_pay, null);
        mdCoustomDialog.setCustomView(view);
        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(mdCoustomDialog.getDialog());
        });
        EditText mPayPrice = view.findViewById(R.id.et_pay_price);
        // The Double is unboxed for the comparison, so a null price would fail here; callers pass
        // 0 or a list entry.
        if (price != 0) {
            mPayPrice.setText(String.valueOf(price));
        }


        mPayPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!Tools.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    // Out-of-range input is clamped to min or max. Calling setText from inside
                    // onTextChanged triggers this watcher again with the clamped value, which then
                    // passes. Input of "." alone is skipped until more is typed.
                    if (Double.valueOf(s.toString()) < mStaffData.getMinReward()) {
                        // With a max of 200, typing a digit that turns 200 into 2000 replaces the
                        // text with the max and shows a toast.
                        mPayPrice.setText(mStaffData.getMinReward() + "");
                        CustomMsgDialog.showToastWithDilaog(context, "最少金额" + mStaffData.getMinReward() + "元");
                    }
                    if (Double.valueOf(s.toString()) > mStaffData.getMaxReward()) {
                        mPayPrice.setText(mStaffData.getMaxReward() + "");
                        CustomMsgDialog.showToastWithDilaog(context, "最多金额" + mStaffData.getMaxReward() + "元");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        Button pay = view.findViewById(R.id.btn_pay);
        pay.setOnClickListener(v -> {
            // Only emptiness (or a lone ".", which the watcher skips) is checked here. The range
            // is enforced by the watcher as the user types.
            if (!Tools.isEmpty(mPayPrice.getText().toString().trim()) && !".".equals(mPayPrice.getText().toString().trim())) {
                Bundle bundle = new Bundle();
                // The order number sent to payment is the reward id from the loaded reward info,
                // not the sub id.
                bundle.putString("orderNo", String.valueOf(mStaffData.getRewardInfo().getRewardId()));
                bundle.putString("StaffHeadImage", mBean.getHeadImg());
                bundle.putInt("type", 5);
                // The untrimmed field text is sent as the price.
                bundle.putString("price", mPayPrice.getText().toString());
                bundle.putString("EntryPage", "StaffHome");
                bundle.putString("title", mStaffData.getTitle());

                // The dialog is dismissed before routing, so it is not left showing behind the
                // payment screen.
                SafeDialogHandler.INSTANCE.safeDismissDialog(mdCoustomDialog.getDialog());
                new MDRouters.Builder()
                        .bind(bundle)
                        .build(RoutersAction.PAYMENT)
                        .create(context)
                        .go();
            } else {
                CustomMsgDialog.showToastWithDilaog(context, "请输入打赏金额");
            }
        });
        // Hint shows the allowed range as min, a dash, then max.
        mPayPrice.setHint(mStaffData.getMinReward() + "-" + mStaffData.getMaxReward());
        close.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        mdCoustomDialog.setGravity(Gravity.CENTER);
        mdCoustomDialog.setBackgroundColor(android.R.color.transparent);
        // The dialog is 64dp narrower than the width field inherited from the base fragment.
        mdCoustomDialog.setDialog_width(width - UITools.dip2px(context, 64));
        mdCoustomDialog.create();
        SafeDialogHandler.INSTANCE.safeShowDailog(mdCoustomDialog.getDialog());
    }

    @Override
    public void onSucc(Object object) {
        // The presenter is expected to pass a StaffData; the view is drawn before the loading
        // layer is switched to layer 4.
        mStaffData = (StaffData) object;
        refreshView();
        mLoadingLayout.setDisplayViewLayer(4);
    }

    @Override
    public void onFail(String msg) {
        // Failure only switches the loading layer; the previous mStaffData and drawn rows stay as
        // they were.
        mLoadingLayout.setDisplayViewLayer(2);

    }

    @Override
    public void onBackClick() {
        // Back closes the whole host activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    public void onRigthClick() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a view of this page on every start, including returns from other screens.
        Statistics.getInstance().recordCustomView(getActivity(), "StaffHomeFragment");
    }

    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

}
