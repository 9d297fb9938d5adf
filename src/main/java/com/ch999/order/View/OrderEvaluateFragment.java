/*
 * Builds and submits an order evaluation screen: star ratings and tag picks for each serving
 * employee, a recommendation score with tags and a remark, and star ratings, text and up to nine
 * photos or one video for each product. setUp reads the order code, type and order id and asks
 * OrderEvaluatePresenter for the evaluation data. onSucc stores the result as both mEvaluateData
 * and mCommitEvaluateData, which are then one shared object, and refreshView inflates a row per
 * employee and per product whose listeners write straight into it. Picked media is compressed and
 * uploaded through the presenter, and onPostViderSucc files each result under the product named by
 * mGridIndex. The submit button checks ratings and tags in a fixed order, then getJson copies the
 * text fields in and posts the whole object as JSON.
 */
package com.ch999.order.View;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.View.MDProgressDialog;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.MyGridView;
import com.ch999.commonUI.UITools;
import com.ch999.order.Model.Bean.EvaluateTagsBean;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.Model.Bean.OrderEvaluateData;
import com.ch999.order.OrderActivity;
import com.ch999.order.Presenter.OrderEvaluatePresenter;
import com.ch999.order.R;
import com.ch999.statistics.Statistics;
import com.ch999.util.CenterAlignImageSpan;
import com.ch999.util.ImageData;
import com.cocosw.bottomsheet.BottomSheet;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingLayoutConfig;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.joanzapata.android.BaseAdapterHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import config.PreferencesProcess;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tv.danmaku.ijk.media.player.ffmpeg.FFmpegCmd;

/**
 * Acts as the presenter's EvaluateView: onSucc and onFail answer the initial load, onPostViderSucc
 * and onPostVideoFailed answer media uploads, and onPostEvaluateSucc answers the final submit.
 */
public class OrderEvaluateFragment extends BaseFragment implements EvaluateView, View.OnClickListener, MDToolbar.OnMenuClickListener, LoadingLayoutConfig.IOnLoadingRepeat {
    private MDToolbar mToolbar;
    private LinearLayout mAppEvaluateLayout1;
    private LinearLayout mAppEvaluateLayout2;
    private EditText mStaff;
    private LinearLayout llEvaluate;
    private LinearLayout mStaffAreaContent;
    private LinearLayout mLLProductEvaluate;
    private LinearLayout mProductAreaContent;
    private ImageView mIvProTitle;
    private Button mLookDetailsBtn;

    private TextView mTips;
    private LoadingLayout mLoadingLayout;

    /**
     * Photo grid of each product, in product order; the index here equals the product index stored
     * as the grid's tag.
     */
    private List<MyGridView> mGridViews;
    private View mView;

    private OrderEvaluatePresenter mPresenter;
    /**
     * The object serialized on submit; onSucc replaces it with the loaded data itself, so this
     * empty instance only exists until loading finishes.
     */
    private OrderEvaluateData mCommitEvaluateData = new OrderEvaluateData();
    /**
     * Product index mapped to the last star count set on that product's rating bar.
     */
    private Map<Integer, Float> mRatingBars;
    /**
     * Product text fields in product order; getJson reads them by the same index as the product
     * comments.
     */
    private List<EditText> mEditTexts;

    /**
     * One list per product, added in refreshView; the camera button checks its size against the
     * nine-file cap.
     */
    private List<List<OrderEvaluateData.ProductCommentsBean.FilesBean>> mLists;
    private String mType, mOrder;
    String subId;

    /**
     * Cleared during submit when any employee row is still unrated, and set back to true when the
     * prompt is shown so the next submit checks again.
     */
    boolean mStarFlage = true;
    /**
     * Recomputed on every submit; false blocks submission with the "rate your product" prompt.
     */
    boolean mProductFlage = false;
    private BusEvent mEvent;

    private OrderEvaluateData mEvaluateData;

    private TextView mTvRecommendTips;
    private MyRecView mMyRecView;
    private RelativeLayout mRecRecommendationLinear;
    private EditText mRecommendContent;
    private FrameLayout mAppEvaluate;


    /**
     * Lets only the first successful load build the screen, since refreshView adds rows and a
     * second run would add them again.
     */
    boolean mIsLoadeOnce = true;

    private ViewPager mAppViewPagerVp;
    private CircleIndicator mAppCircleIndicatorCi;

    private View mIncludeAppEvaluate;

    /**
     * Product index of the grid whose picker was opened last; upload callbacks and setGridView
     * place files by this value, so it must be set before either runs.
     */
    private int mGridIndex;

    /**
     * True when the loaded data has no employees; the staff checks on submit are then skipped and
     * a product score is required instead.
     */
    private boolean mNoUser;
    /**
     * Employee index mapped to whether its stars were touched; submit needs every entry to be
     * true.
     */
    private LinkedHashMap<Integer, Boolean> mLinkedHashMap;
    /**
     * Product index mapped to whether its stars were set; typing into an unrated product sets five
     * stars.
     */
    private LinkedHashMap<Integer, Boolean> mProductHashMap;

    //黑钻专享
    private boolean isHZ = false;
    /**
     * Employee index mapped to the "not served" toggle; a missing key counts as off.
     */
    private Map<Integer, Boolean> noServices;
    private LinearLayout tips_bg;
    /**
     * Product index mapped to the placeholder that is shown instead of the grid while the product
     * has no files.
     */
    Map<Integer, LinearLayout> selectPicViews;
    private TextView tv_submit;
    /**
     * Employee index mapped to whether the tag requirement is met; rebuilt on each submit.
     */
    private LinkedHashMap<Integer, Boolean> mSelectedHashMap;
    private List<String> mImgs = new ArrayList<>();
    /**
     * True from picking a video until its video upload succeeds or fails; blocks submit and shows
     * progress on the video cell.
     */
    private boolean isUploading = false;
    /**
     * Tag id mapped to name for tags already selected in an earlier evaluation; TagsAdapter
     * highlights any tag whose id is a key here.
     */
    Map<Integer, String> selectTags;

    /**
     * File URI the camera is asked to write; request code 100 reads its path back.
     */
    Uri mImageUri;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.fragment_order_evaluate, null);

        return mView;
    }

    @Override
    public void onDestroy() {
        // Cancels HTTP requests tagged with this fragment's context; any exception from that is
        // swallowed so destruction carries on.
        try {
            OkHttpUtils okHttpUtils = new OkHttpUtils();
            okHttpUtils.cancelTag(context);
        } catch (Exception e) {

        }
        super.onDestroy();
        // dialog only exists once showLoading has run, so there is nothing to dismiss before that.
        if (dialog != null) {
            hideLoading();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findView ends by calling setUp, so the data request starts from here.
        findView();
    }

    @Override
    public void findView() {
        mStaffAreaContent = (LinearLayout) mView.findViewById(R.id.ll_staff_area);
        mLLProductEvaluate = (LinearLayout) mView.findViewById(R.id.ll_product_evaluate);
        mProductAreaContent = (LinearLayout) mView.findViewById(R.id.ll_product_area);
        mIvProTitle = (ImageView) mView.findViewById(R.id.iv_pro_title);
        mTips = (TextView) mView.findViewById(R.id.tv_tips);
        mLookDetailsBtn = (Button) mView.findViewById(R.id.btn_order_evaluate_details);
        tips_bg = (LinearLayout) mView.findViewById(R.id.tips_bg);

        mToolbar = (MDToolbar) mView.findViewById(R.id.toolbar);
        mStaff = (EditText) mView.findViewById(R.id.et_staff);
        llEvaluate = (LinearLayout) mView.findViewById(R.id.ll_evaluate);
        mAppEvaluateLayout1 = (LinearLayout) mView.findViewById(R.id.ll_order_evaluate_app1);
        mAppEvaluateLayout2 = (LinearLayout) mView.findViewById(R.id.ll_order_evaluate_app2);
        // Inflated without a parent; refreshView later adds it to one of two containers depending
        // on whether employees exist.
        mIncludeAppEvaluate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_app_evaluate, null);

        mTvRecommendTips = (TextView) mIncludeAppEvaluate.findViewById(R.id.tv_recommend_tips);

        mRecommendContent = (EditText) mIncludeAppEvaluate.findViewById(R.id.RecommendContent);
        mAppEvaluate = (FrameLayout) mIncludeAppEvaluate.findViewById(R.id.fl_jiuji_tag);
        mRecRecommendationLinear = (RelativeLayout) mIncludeAppEvaluate.findViewById(R.id.recRecommendationLayout);
        mAppViewPagerVp = (ViewPager) mIncludeAppEvaluate.findViewById(R.id.vp_evaluate_jiuji);
        mAppCircleIndicatorCi = (CircleIndicator) mIncludeAppEvaluate.findViewById(R.id.jiuji_indicator);

        mView.findViewById(R.id.tv_coustom_phone).setOnClickListener(this);

        mLoadingLayout = (LoadingLayout) mView.findViewById(R.id.loading_layout);

        tv_submit = (TextView) mView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        BusProvider.getInstance().register(this);


        // The leading five characters "image" are covered by the icon span set over 0 to 5, so the
        // hint shows a pencil icon followed by the text.
        SpannableString staffSpannableString = new SpannableString("image本次购物体验还好吗？快写评价告诉我们");
        SpannableString recSpannableString = new SpannableString("image说说您的想法吧~");
        Drawable d = context.getResources().getDrawable(R.mipmap.ic_write_gray);
        // The icon is sized to a 14dp square before the span wraps it.
        d.setBounds(0, 0, UITools.dip2px(context, 14), UITools.dip2px(context, 14));
        CenterAlignImageSpan span = new CenterAlignImageSpan(d);
        staffSpannableString.setSpan(span, 0, 5, 1);
        recSpannableString.setSpan(span, 0, 5, 1);
        mStaff.setHint(staffSpannableString);
        mRecommendContent.setHint(recSpannableString);

        setUp();
    }

    @Override
    public void setUp() {
        mLoadingLayout.prepare();
        mLoadingLayout.setOnLoadingRepeatListener(this);
        // Tapping the loading layout reruns setUp, which recreates all collections and requests
        // the data again.
        mLoadingLayout.setOnClickListener(v -> setUp());

        questionMap = new HashMap<>();

        // getArguments must be non-null here; "code" is the order code, "type" selects whether
        // video is offered, and "orderId" goes with the request.
        mOrder = getArguments().getString("code");
        mType = getArguments().getString("type");
        subId = getArguments().getString("orderId");

        // An empty order id falls back to the host activity's "orderId" extra.
        if (Tools.isEmpty(subId)) {
            if (getActivity().getIntent().hasExtra("orderId")) {
                subId = getActivity().getIntent().getExtras().getString("orderId");
            }
        }


        // An empty "code" argument falls back to "commentCode".
        if (Tools.isEmpty(mOrder)) {
            mOrder = getArguments().getString("commentCode");
        }

        Logs.Debug("gg----------------" + subId);
        // Recreating the collections lets a retried setUp start from an empty state.
        mLists = new ArrayList<>();
        mGridViews = new ArrayList<>();
        mEditTexts = new ArrayList<>();
        mRatingBars = new HashMap<>();
        noServices = new HashMap<>();
        mLinkedHashMap = new LinkedHashMap<>();
        mProductHashMap = new LinkedHashMap<>();
        mSelectedHashMap = new LinkedHashMap<>();
        mNoUser = false;

        mEvent = new BusEvent();
        // This event is posted after a successful submit, carrying the order code.
        mEvent.setAction(10016);


        TextView textView = mToolbar.findViewById(R.id.title);
        textView.setTextSize(18);
        textView.getPaint().setFakeBoldText(true);

        mToolbar.setBackTitle("");
        mToolbar.setMainTitle("评价");
        mToolbar.setRightTitle("");
        mToolbar.setRightTitleColor(getResources().getColor(R.color.es_r));

        mToolbar.setOnMenuClickListener(this);

        mLookDetailsBtn.setOnClickListener(this);

        mPresenter = new OrderEvaluatePresenter(getActivity(), this);

        // The answer arrives in onSucc or onFail.
        mPresenter.getEvaluateInfo(mOrder, mType, subId);

        setHzUI();

        // Both text fields keep the scrolling parent from taking their touch gestures.
        mStaff.setOnTouchListener(onTouchListener);
        mRecommendContent.setOnTouchListener(onTouchListener);


    }

    private void setHzUI() {
        // isHZ selects an alternate set of backgrounds, colours and titles; both branches give the
        // text fields the same background.
        if (isHZ) {
            tips_bg.setBackgroundResource(R.mipmap.bg_hz_banana);
            mTips.setText(Html.fromHtml("<font color = \"#000000\">您的真实评价将直接影响为您服务员工的绩效薪资</font> <font color = \"#c1ac7e\">查看详情 </font>"));
            TextView fuwuTitle = (TextView) mView.findViewById(R.id.fuwuTitle);
            fuwuTitle.setText("黑钻专属接待评价");
            mStaff.setBackgroundResource(R.drawable.bg_toolbar_search);
            mRecommendContent.setBackgroundResource(R.drawable.bg_toolbar_search);
            tv_submit.setBackgroundColor(getResources().getColor(R.color.es_hz));

        } else {
            tips_bg.setBackgroundColor(Color.parseColor("#faf2d9"));
            TextView fuwuTitle = (TextView) mView.findViewById(R.id.fuwuTitle);
            fuwuTitle.setText("购物体验评价");
            mStaff.setBackgroundResource(R.drawable.bg_toolbar_search);
            mRecommendContent.setBackgroundResource(R.drawable.bg_toolbar_search);
            tv_submit.setBackgroundColor(getResources().getColor(R.color.es_red1));


        }
    }

    /**
     * Shows a product's file grid and makes list that product's files in the commit data. The
     * placeholder is visible only while list is empty, because PicAdapter reports zero cells then.
     * The product is chosen by mGridIndex, not by the grid, so mGridIndex must name the same
     * product as myGridView.
     */
    private void setGridView(List<OrderEvaluateData.ProductCommentsBean.FilesBean> mLists, MyGridView myGridView) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (mLists.size() > 0) {
            selectPicViews.get(mGridIndex).setVisibility(View.GONE);
        } else {
            selectPicViews.get(mGridIndex).setVisibility(View.VISIBLE);
        }
        // The list itself is stored, so later changes to it through PicAdapter change what gets
        // submitted.
        mCommitEvaluateData.getProductComments().get(mGridIndex).setFiles(mLists);
        myGridView.setAdapter(new PicAdapter(myGridView, mLists));
    }


    @Override
    public void refreshView() {
        // Results can arrive after the fragment is gone; building views then is skipped.
        if (!isAlive()) {
            return;
        }

        // With employees, the shared recommendation block goes into the first container below the
        // staff rows; without them the staff section is hidden and the block goes into the second
        // container.
        if (mEvaluateData != null && mEvaluateData.getEmployees().size() > 0) {
            //显示对服务员工评价
            mAppEvaluateLayout1.addView(mIncludeAppEvaluate);
        } else {
            //不显示对服务员工评价
            mView.findViewById(R.id.layout_staff_evaluate).setVisibility(View.GONE);
            llEvaluate.setVisibility(View.GONE);
            mStaff.setVisibility(View.GONE);
            mStaffAreaContent.setVisibility(View.GONE);
            mAppEvaluateLayout2.addView(mIncludeAppEvaluate);
        }

        // Reset on each build, then filled from employees that already carry an evaluation.
        selectTags = new HashMap<>();

        //---------------------------------接待服务员工星星评价---------------------------
        for (int i = 0; i < mEvaluateData.getEmployees().size(); i++) {
            final int finalIndex = i;
            OrderEvaluateData.EmployeesBean data = mEvaluateData.getEmployees().get(i);
            // Each employee starts unrated, which blocks submit until its stars are touched.
            mLinkedHashMap.put(i, false);
            View staffContent = getActivity().getLayoutInflater().inflate(R.layout.view_staff, null);
            CircleImageView headIv = (CircleImageView) staffContent.findViewById(R.id.iv_icon);
            TextView tipsTv = (TextView) staffContent.findViewById(R.id.tv_tips);
            TextView hintTv = (TextView) staffContent.findViewById(R.id.hint);
            TextView hintSecondTv = (TextView) staffContent.findViewById(R.id.hint_second);
            CustomRatingBar ratingBar = (CustomRatingBar) staffContent.findViewById(R.id.rb_level);
            FrameLayout flTag = (FrameLayout) staffContent.findViewById(R.id.fl_tag);
            ratingBar.setClickable(true);
            TextView notServices = (TextView) staffContent.findViewById(R.id.notServices);
            CircleIndicator circleIndicator = (CircleIndicator) staffContent.findViewById(R.id.indicator);
            if (isHZ) {
                notServices.setTextColor(getResources().getColor(R.color.es_hz2));
                notServices.setBackgroundResource(R.drawable.bg_half_boder_gray_hz);
                hintTv.setTextColor(getResources().getColor(R.color.es_hz));
                ratingBar.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.icon_star_gray_hz));//设置未选中 drawable
                ratingBar.setStarFillDrawable(getResources().getDrawable(R.mipmap.icon_star_glod_hz));//设置选中 drawable
                circleIndicator.configureIndicator(-1, -1, 10, 0, 0,
                        R.drawable.bg_indicator_selected_black_hz, R.drawable.bg_indicator_none_gray_hz);

            } else {
                notServices.setTextColor(getResources().getColor(R.color.es_bf));
                notServices.setBackgroundResource(R.drawable.bg_half_boder_gray);
                hintTv.setTextColor(getResources().getColor(R.color.es_b));
                ratingBar.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.ic_star_gray));//设置未选中 drawable
                ratingBar.setStarFillDrawable(getResources().getDrawable(R.mipmap.ic_star_red));//设置选中 drawable
                circleIndicator.configureIndicator(-1, -1, 10, 0, 0,
                        R.drawable.bg_indicator_selected_black, R.drawable.bg_indicator_none);
            }
            // Stars start empty; an earlier evaluation overrides this further down.
            ratingBar.setStar(0.0f);
            notServices.setOnClickListener(new OrderEvaluateClickListener(this, finalIndex, notServices, ratingBar, hintTv, flTag));
            flTag.setVisibility(View.GONE);
            ViewPager viewPager = (ViewPager) staffContent.findViewById(R.id.view_page);
            // Runs on every star change of this employee and writes the score into the commit
            // data.
            ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(float RatingCount) {
                    // A positive rating while "not served" is on switches the toggle off, in both
                    // the view and the commit data, because the two choices exclude each other.
                    if (RatingCount > 0 && noServices.get(finalIndex) != null && noServices.get(finalIndex)) {
                        //取消不满足
                        if (isHZ) {
                            notServices.setBackgroundResource(R.drawable.bg_half_boder_gray_hz);
                            notServices.setTextColor(getResources().getColor(R.color.es_hz2));

                        } else {
                            notServices.setBackgroundResource(R.drawable.bg_half_boder_gray);
                            notServices.setTextColor(getResources().getColor(R.color.es_bf));

                        }
                        noServices.put(finalIndex, false);
                        mCommitEvaluateData.getEmployees().get(finalIndex).setNotServiceMe(false);
                    }
                    // Any change, even one that lands on zero, counts as rated for the submit
                    // check.
                    mLinkedHashMap.put(finalIndex, true);
                    OrderEvaluateData.EmployeesBean staffBean = mCommitEvaluateData.getEmployees().get(finalIndex);
                    // The cast drops any fraction, so 3.5 stars would be stored as 3.
                    int position = (int) RatingCount;
                    staffBean.setScore(position);
                    if (RatingCount > 0) {
                        // Scores from 1 to 3 show an extra hint asking for suggestions; 4 and up
                        // hide it.
                        if (RatingCount <= 3) {
                            hintSecondTv.setText("为了" + getString(R.string.comp_jiuji_nick_name) + "能更好的陪伴您，您的建议是我们努力的方向!");
                            hintSecondTv.setVisibility(View.VISIBLE);
                        } else {
                            hintSecondTv.setVisibility(View.GONE);
                        }
                        // The tag group is found by level in mEvaluateData, which is the same
                        // object as the commit data after onSucc; with no group for that level the
                        // tag area and hint are hidden.
                        EvaluateTagsBean evaluateTagsBean = getTagsBean(mEvaluateData.getEmployees().get(finalIndex).getEvaluateTags(), position);
                        if (evaluateTagsBean == null) {
                            flTag.setVisibility(View.GONE);
                            hintTv.setVisibility(View.GONE);
                        } else {
                            flTag.setVisibility(View.VISIBLE);
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText(evaluateTagsBean.getDesc());
                            // Type 0 marks an employee tag pager; the tags can be toggled only if
                            // this employee was not evaluated before.
                            initPager(0, viewPager, circleIndicator, evaluateTagsBean, finalIndex, !data.isComment(), position);
                        }
                    }
                }
            });
            // An earlier evaluation is shown read-only: the bar is locked at the saved score.
            if (data.isComment()) {
                //显示已经评价的数据
                if (data.getScore() > 0) {
                    hintTv.setVisibility(View.VISIBLE);
                    hintTv.setText(getProCommentString(mEvaluateData.getDefaultComments(), data.getScore()));
                    notServices.setVisibility(View.GONE);
                } else {
                    notServices.setVisibility(View.VISIBLE);
                    notServices.setClickable(false);
                    if (isHZ) {
                        notServices.setBackgroundResource(R.drawable.bg_half_boder_red_hz);
                        notServices.setTextColor(getResources().getColor(R.color.es_w));
                    } else {
                        notServices.setBackgroundResource(R.drawable.bg_half_boder_red);
                        notServices.setTextColor(getResources().getColor(R.color.es_w));
                    }

                }

                ratingBar.setClickable(false);
                ratingBar.setStar(data.getScore());
                // Tags selected in the earlier evaluation are collected so TagsAdapter can
                // highlight them.
                EvaluateTagsBean evaluateTagsBean = getTagsBean(data.getEvaluateTags(), data.getScore());
                if (evaluateTagsBean != null) {
                    for (EvaluateTagsBean.TagsBean tags : evaluateTagsBean.getTags()) {
                        if (tags.isSelect()) {
                            selectTags.put(tags.getId(), tags.getName());
                        }
                    }
                }
            }


            List<OrderEvaluateData.EmployeesBean> ems = mEvaluateData.getEmployees();
            //初始化数据
            AsynImageUtil.display(ems.get(i).getAvatar(), headIv);
            tipsTv.setText(mEvaluateData.getEmployees().get(i).getCommentDesc());

            //跳转到员工主页
            headIv.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("cls", StaffHomeFragment.class.getName());
                intent.putExtra("subid", subId);
                OrderData.SubCh999UserListBean subUserBean = new OrderData.SubCh999UserListBean();
                subUserBean.setCh999_id(mEvaluateData.getEmployees().get(finalIndex).getStaffId());
                subUserBean.setCh999_name(mEvaluateData.getEmployees().get(finalIndex).getUserName());
                subUserBean.setJob(mEvaluateData.getEmployees().get(finalIndex).getJob());
                subUserBean.setJobName(mEvaluateData.getEmployees().get(finalIndex).getJobName());
                subUserBean.setHeadImg(mEvaluateData.getEmployees().get(finalIndex).getAvatar());
                intent.putExtra("data", subUserBean);
                startActivity(intent);
            });
            mStaffAreaContent.addView(staffContent);
        }
        // mProductFlage is recomputed on every submit, so this only sets its value until then.
        if (mEvaluateData.getProductComments().size() == 0) {
            mProductFlage = true;
        }
        selectPicViews = new HashMap<>();
        //---------------------------------商品评价---------------------------
        if (mEvaluateData != null && mEvaluateData.getProductComments() != null && mEvaluateData.getProductComments().size() > 0) {
            mLLProductEvaluate.setVisibility(View.VISIBLE);
            AsynImageUtil.display(mEvaluateData.getProductEvaluationPicture(), mIvProTitle);
        } else {
            mLLProductEvaluate.setVisibility(View.GONE);
        }

        for (int i = 0; i < mEvaluateData.getProductComments().size(); i++) {
            final int finalIndex = i;
            OrderEvaluateData.ProductCommentsBean data = mEvaluateData.getProductComments().get(i);
            mProductHashMap.put(i, false);
            // Inflated against the container with attachToRoot false so its layout params apply;
            // the row is added at the end of the loop.
            View proContent = getActivity().getLayoutInflater().inflate(R.layout.view_product, mProductAreaContent, false);
            //---------------------------------------商品评价----------------------------------
            ImageView ivPic = (ImageView) proContent.findViewById(R.id.iv_product);
            TextView tvNmae = (TextView) proContent.findViewById(R.id.tv_product);
            CustomRatingBar rbProLevel = (CustomRatingBar) proContent.findViewById(R.id.rb_level);
            // An empty product image falls back to the app logo.
            if (Tools.isEmpty(mEvaluateData.getProductComments().get(i).getProductImg())) {
                AsynImageUtil.display(R.mipmap.logo, ivPic);
            } else {
                AsynImageUtil.display(mEvaluateData.getProductComments().get(i).getProductImg(), ivPic);
            }
            tvNmae.setText(mEvaluateData.getProductComments().get(i).getProductName() + mEvaluateData.getProductComments().get(i).getProductColor());
            MyGridView myGridView = (MyGridView) proContent.findViewById(R.id.ll_upimg);

            LinearLayout selectPic = (LinearLayout) proContent.findViewById(R.id.selectPic);
            selectPicViews.put(i, selectPic);
            // The tag is the product index; selectPic and PicAdapter read it to find which product
            // a grid belongs to.
            myGridView.setTag(i);
            mGridViews.add(myGridView);
            final List<OrderEvaluateData.ProductCommentsBean.FilesBean> mList = new ArrayList<>();
            mLists.add(mList);
            // Products that already have files show them at once; setGridView places them by
            // mGridIndex.
            if (mEvaluateData.getProductComments().get(i).getFiles() != null && mEvaluateData.getProductComments().get(i).getFiles().size() > 0) {
                selectPic.setVisibility(View.GONE);
                setGridView(mEvaluateData.getProductComments().get(i).getFiles(), myGridView);

            } else {
                selectPic.setVisibility(View.VISIBLE);
            }
            EditText etProduct = (EditText) proContent.findViewById(R.id.et_prodcut);
            SpannableString proSpannableString = new SpannableString("image宝贝满足您的期待吗?说说您的使用心得");
            Drawable d2 = context.getResources().getDrawable(R.mipmap.ic_write_gray);
            d2.setBounds(0, 0, UITools.dip2px(context, 14), UITools.dip2px(context, 14));
            CenterAlignImageSpan span2 = new CenterAlignImageSpan(d2);
            proSpannableString.setSpan(span2, 0, 5, 1);
            etProduct.setHint(proSpannableString);
            if (isHZ) {
                etProduct.setBackgroundResource(R.drawable.bg_toolbar_search);
                rbProLevel.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.icon_star_gray_hz));//设置未选中 drawable
                rbProLevel.setStarFillDrawable(getResources().getDrawable(R.mipmap.icon_star_glod_hz));//设置选中 drawable

            } else {
                etProduct.setBackgroundResource(R.drawable.bg_toolbar_search);
                rbProLevel.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.ic_star_gray));//设置未选中 drawable
                rbProLevel.setStarFillDrawable(getResources().getDrawable(R.mipmap.ic_star_red));//设置选中 drawable
            }
            rbProLevel.setStar(0);
            // On a star change, the text is refilled only when it is empty or still one of the
            // default comments, so text the user wrote is kept.
            rbProLevel.setOnRatingChangeListener(RatingCount -> {
                String promptTest = etProduct.getText().toString();
                if (isRatingTxtNeedToChange(mEvaluateData.getDefaultComments(), promptTest)) {
                    etProduct.setText(getProCommentString(mEvaluateData.getDefaultComments(), (int) RatingCount));
                }
                mProductHashMap.put(finalIndex, true);
                mRatingBars.put(finalIndex, RatingCount);
                // The star value is truncated to an int score, as for employees.
                mCommitEvaluateData.getProductComments().get(finalIndex).setScore((int) RatingCount);

            });
            if (data.isComment()) {
                rbProLevel.setStar(data.getScore());
                rbProLevel.setClickable(false);
                etProduct.setText(data.getContent());
            }
            etProduct.setOnTouchListener(onTouchListener);
            // skip(1) ignores the first emission, which carries the field's starting text; after a
            // 200 ms pause, text in a product still unrated sets five stars. Errors are ignored.
            RxTextView.textChanges(etProduct).skip(1).debounce(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(charSequence -> {
                        if (charSequence.length() > 0 && !mProductHashMap.get(finalIndex)) {
                            rbProLevel.setStar(5);
                        }
                    }, throwable -> {
                    });
            mEditTexts.add(etProduct);
            proContent.findViewById(R.id.iv_camera).setOnClickListener(v -> {
                // Opens the picker only while fewer than nine files are counted for this product.
                if (mLists.get(finalIndex).size() < 9) {
                    selectPic(myGridView, finalIndex);
                }
            });
            mProductAreaContent.addView(proContent);

        }
//---------------------------------------------------------------------------
        mRecRecommendationLinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the block run once even though layouts repeat.
                mRecRecommendationLinear.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //布局完成后才能拿到mRecRecommendationLinear的测量宽度
                mMyRecView = new MyRecView(context, 11, 17, 0, mRecRecommendationLinear.getMeasuredWidth(), isHZ);
                if (mEvaluateData.getRecommend() != null) {
                    if (!Tools.isEmpty(mEvaluateData.getRecommend().getCommentDesc())) {
                        mTvRecommendTips.setText(mEvaluateData.getRecommend().getCommentDesc());//推荐程度
                    }
                    if (!Tools.isEmpty(mEvaluateData.getRecommend().getRemark())) {
                        mRecommendContent.setText(mEvaluateData.getRecommend().getRemark());//推荐理由
                    }
                    if (!Tools.isEmpty((mEvaluateData.getExperienceComment()))) {
                        mStaff.setText(mEvaluateData.getExperienceComment());//评论内容
                    }//----------------------------评论标签问题------------------------------
                    if (mEvaluateData.getRecommend().getRecommendTags() != null && mEvaluateData.getRecommend().getRecommendTags().size() > 0) {
                        List<EvaluateTagsBean> recommendTags = mEvaluateData.getRecommend().getRecommendTags();//标签data
                        // A saved score of -1 means nothing was recommended yet: the score picker
                        // is then clickable and the tag block stays hidden until a pick is made.
                        // Any other score is shown fixed, with its tags read-only.
                        int s = mEvaluateData.getRecommend().getScore();
                        boolean ifRecommend = false;
                        if (s == -1) {
                            ifRecommend = true;
                        }
                        if (ifRecommend) {
                            mAppEvaluate.setVisibility(View.GONE);
                        } else {
                            mAppEvaluate.setVisibility(View.VISIBLE);
                            // The picker is given score + 1 below 11 and 11 otherwise: 7 becomes
                            // 8, 10 becomes 11, and 12 is capped at 11.
                            mMyRecView.changeCurrentNum(mEvaluateData.getRecommend().getScore() < 11 ? mEvaluateData.getRecommend().getScore() + 1 : 11);
                        }
                        final boolean finalIfRecommend = ifRecommend;
                        // The picker accepts input only when no score was saved.
                        mMyRecView.setClickable(ifRecommend);
                        if (s != -1) {
                            EvaluateTagsBean evaluateTagsBean = getTagsBean(recommendTags, s);
                            if (evaluateTagsBean != null) {
                                // Type 1 marks the recommendation pager; the score goes in the
                                // index slot because TagsAdapter uses that slot as the level for
                                // recommendation lookups.
                                initPager(1, mAppViewPagerVp,
                                        mAppCircleIndicatorCi, evaluateTagsBean, s, finalIfRecommend, s);
                            } else {
                                mAppEvaluate.setVisibility(View.GONE);
                            }
                        }
                        // Each new pick stores the score, then rebuilds the pager with editable
                        // tags for that level, or hides the block when no tag group matches.
                        mMyRecView.setRecommendListener(recommendCount -> {
                            mCommitEvaluateData.getRecommend().setScore(recommendCount);//提交推荐程度
                            mAppEvaluate.setVisibility(View.VISIBLE);
                            EvaluateTagsBean evaluateTagsBean = getTagsBean(recommendTags, recommendCount);
                            if (evaluateTagsBean != null) {

                                initPager(1, mAppViewPagerVp,
                                        mAppCircleIndicatorCi, evaluateTagsBean, recommendCount, true, recommendCount);
                            } else {
                                mAppEvaluate.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                // The picker is added even when there is no recommendation data, in which case it
                // has no listener.
                mRecRecommendationLinear.addView(mMyRecView.getLinearLayout());
            }
        });

        // Submit uses this to choose between the staff checks and the product-score check.
        if (mEvaluateData.getEmployees().size() == 0) {
            mNoUser = true;
        } else {
            mNoUser = false;
        }
    }

    /** The "not served" toggle of a staff row (finalIndex), its views as the row captured them. */
    void onNotServedClick(int finalIndex, TextView notServices, CustomRatingBar ratingBar, TextView hintTv, FrameLayout flTag, View v) {
        if (noServices.get(finalIndex) != null && noServices.get(finalIndex)) {
            //取消不满足
            if (isHZ) {
                notServices.setBackgroundResource(R.drawable.bg_half_boder_gray_hz);
                notServices.setTextColor(getResources().getColor(R.color.es_hz2));
            } else {
                notServices.setBackgroundResource(R.drawable.bg_half_boder_gray);
                notServices.setTextColor(getResources().getColor(R.color.es_bf));

            }
            mCommitEvaluateData.getEmployees().get(finalIndex).setNotServiceMe(false);
            noServices.put(finalIndex, false);
        } else {
            //选择不满足
            if (isHZ) {
                notServices.setBackgroundResource(R.drawable.bg_half_boder_red_hz);
                notServices.setTextColor(getResources().getColor(R.color.es_w));
            } else {
                notServices.setBackgroundResource(R.drawable.bg_half_boder_red);
                notServices.setTextColor(getResources().getColor(R.color.es_w));
            }
            mCommitEvaluateData.getEmployees().get(finalIndex).setNotServiceMe(true);
            mCommitEvaluateData.getEmployees().get(finalIndex).setScore(0);
            noServices.put(finalIndex, true);
            ratingBar.setStar(0);
            hintTv.setVisibility(View.GONE);
            flTag.setVisibility(View.GONE);
            questionMap.remove(finalIndex);
        }
    }

    /**
     * True when the product text may be replaced by a default comment: it is empty or exactly
     * equals one of the default comment names. defaultComments must be non-null.
     */
    private boolean isRatingTxtNeedToChange(List<OrderEvaluateData.DefaultCommentsBean> defaultComments, String promptTest) {
        if (Tools.isEmpty(promptTest)) {
            return true;
        }
        for (OrderEvaluateData.DefaultCommentsBean dc : defaultComments) {
            if (dc.getName().equals(promptTest)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the name of the first default comment whose level equals level, or "" when none
     * matches or its name is empty; for example level 5 with no level-5 entry gives "".
     */
    private String getProCommentString(List<OrderEvaluateData.DefaultCommentsBean> defaultComments, int level) {
        OrderEvaluateData.DefaultCommentsBean item = null;
        for (OrderEvaluateData.DefaultCommentsBean dc : defaultComments) {
            if (dc.getLevel() == level) {
                item = dc;
                break;
            }
        }
        if (item == null || Tools.isEmpty(item.getName())) {
            return "";
        }
        return item.getName();
    }

    /**
     * Returns the first tag group whose level equals score, or null when none does; datas must be
     * non-null.
     */
    private EvaluateTagsBean getTagsBean(List<EvaluateTagsBean> datas, int score) {
        for (EvaluateTagsBean bean : datas) {
            if (bean.getLevel() == score) {
                return bean;
            }
        }
        return null;
    }


    /**
     * Splits a tag group into pages of four: 6 tags give ceil(6 / 4f) = 2 pages and show the
     * indicator, 4 tags give one page and hide it, and 0 tags give no pages.
     */
    private void initPager(int evaluateListType, ViewPager viewPager, CircleIndicator circleIndicator, EvaluateTagsBean evaluateTagsBeans, int finalindex, boolean isEnabled, int level) {
        double pageCount = Math.ceil(evaluateTagsBeans.getTags().size() / 4f);
        circleIndicator.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
        // Keeping as many pages offscreen as there are pages keeps every page built while swiping.
        viewPager.setOffscreenPageLimit((int) pageCount);
        viewPager.setAdapter(new TagAdapter(evaluateListType, (int) pageCount, evaluateTagsBeans.getTags(), finalindex, isEnabled, level));
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void onSucc(Object data) {
        hideLoading();
        if (mIsLoadeOnce) {
            mIsLoadeOnce = false;
            if (data.equals(1)) {
                mLoadingLayout.setDisplayViewLayer(2);
                return;
            }
            // From here on both fields point to one object, so scores and tags written through
            // either are seen through the other.
            mCommitEvaluateData = mEvaluateData = (OrderEvaluateData) data;
            mLoadingLayout.setDisplayViewLayer(4);
            refreshView();
        }
    }

    @Override
    public void onFail(String msg) {
        // Shows the message in a one-button dialog that only dismisses itself.
        hideLoading();
        UITools.showMsgAndClick_one(context, "温馨提示", msg, "知道了", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the customer-phone link, the details button and submit.
        int id = v.getId();
        if (id == R.id.tv_coustom_phone) {
            Tools.tel(context, getString(R.string.txt_customer_service_tell));
        } else if (id == R.id.btn_order_evaluate_details) {
            // Opens the details page through the app router.
            new MDRouters.Builder().build("https://m.shop.example/event/1862.html").create(context).go();
        } else if (id == R.id.tv_submit) {
            Logs.Debug("gg==========gg===" + mNoUser + "==1=" + mStarFlage);
            // Any employee whose stars were never touched clears mStarFlage.
            if (mLinkedHashMap != null && mLinkedHashMap.size() > 0) {
                for (int i = 0; i < mLinkedHashMap.size(); i++) {
                    if (!mLinkedHashMap.get(i)) {
                        mStarFlage = false;
                    }
                }
            }
            // An empty experience comment is sent as a single space.
            String staff = Tools.isEmpty(mStaff.getText().toString()) ? " " :
                    mStaff.getText().toString();

            //判断是否选中评论标签
            boolean isAllSelect = true;
            // Tags are required only for employees scored 1 to 3 that have a non-empty tag group
            // for that score; for example score 2 with three tags needs at least one selected,
            // while score 5, score 0 or a missing group passes.
            if (!mNoUser && (mEvaluateData != null && mEvaluateData.getEmployees() != null && mEvaluateData.getEmployees().size() > 0)) {
                for (int i = 0; i < mEvaluateData.getEmployees().size(); i++) {
                    // mEvaluateData is the commit object, so this score is the one the rating
                    // listener wrote.
                    int score = mEvaluateData.getEmployees().get(i).getScore();
                    if (score <= 0 || score > 3) {
                        mSelectedHashMap.put(i, true);
                        continue;
                    }
                    mSelectedHashMap.put(i, false);
                    EvaluateTagsBean evaluateTagsBean = getTagsBean(mEvaluateData.getEmployees().get(i).getEvaluateTags(), score);
                    // A missing tag group or empty tags leave nothing to choose, so the employee
                    // passes.
                    if (evaluateTagsBean == null) {
                        mSelectedHashMap.put(i, true);
                        continue;
                    }
                    List<EvaluateTagsBean.TagsBean> tagsBeans = evaluateTagsBean.getTags();
                    if (tagsBeans == null || tagsBeans.size() <= 0) {
                        mSelectedHashMap.put(i, true);
                        continue;
                    }
                    for (int j = 0; j < tagsBeans.size(); j++) {
                        if (tagsBeans.get(j).isSelect()) {
                            mSelectedHashMap.put(i, true);
                            break;
                        }
                    }
                }
                // One employee without a required tag makes isAllSelect false.
                if (mSelectedHashMap != null && mSelectedHashMap.size() > 0) {
                    for (int i = 0; i < mSelectedHashMap.size(); i++) {
                        if (!mSelectedHashMap.get(i)) {
                            isAllSelect = false;
                            break;
                        }
                    }
                }
            }

            // With no employees and at least one product, at least one product needs a score above
            // zero; in every other case the product check passes.
            if (mNoUser && (mCommitEvaluateData != null && mCommitEvaluateData.getProductComments() != null && mCommitEvaluateData.getProductComments().size() > 0)) {
                mProductFlage = false;
                for (OrderEvaluateData.ProductCommentsBean flag : mCommitEvaluateData.getProductComments()) {
                    if (flag.getScore() > 0) {
                        mProductFlage = true;
                        break;
                    }
                }
            } else {
                mProductFlage = true;
            }
            Logs.Debug("gg==========gg===" + mNoUser + "==" + mStarFlage);
            // Checks run in this order, showing only the first failure: unrated staff, missing
            // staff tag, unrated product, then an unfinished video upload.
            if (!mNoUser && !mStarFlage) {
                mStarFlage = true;
                UITools.showMsgAndClick_one(context, "温馨提示", "请为您的服务人员打分", "知道了", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else if (!mNoUser && !isAllSelect) {
                UITools.showMsgAndClick_one(context, "温馨提示", "请至少选择一个“购物体验评价”标签项", "确定", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
            } else if (!mProductFlage) {
                UITools.showMsgAndClick_one(context, "温馨提示", "请为您的商品打分", "知道了", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                if (isUploading) {
                    UITools.showMsgAndClick_one(context, "温馨提示", "您的视频上传还未完成，请稍后再重新提交", "知道了", false, null);
                    return;
                }
                mCommitEvaluateData.setExperienceComment(staff);
                // The loading dialog stays up until onPostEvaluateSucc or onFail hides it.
                mImgs.clear();
                showLoading();
                getJson();
            }
        }
    }

    private void selectPic(GridView gridView, final int index) {
        // Later upload callbacks file their results under this product index.
        mGridIndex = (int) gridView.getTag();
        boolean showVideo = false;
        // Video is offered only for type "V" and only while the product has no type-2 (video)
        // file, so each product holds at most one video.
        if (mType.equals("V")) {
            showVideo = true;
            if (mCommitEvaluateData.getProductComments().get(index).getFiles() != null && mCommitEvaluateData.getProductComments().get(index).getFiles().size() > 0) {
                for (OrderEvaluateData.ProductCommentsBean.FilesBean file : mCommitEvaluateData.getProductComments().get(index).getFiles()) {
                    if (file.getType() == 2) {
                        showVideo = false;
                        break;
                    }
                }
            }
        }
        if (!showVideo) {
            new BottomSheet.Builder(getActivity()).title("选择图片").sheet(R.menu.upload2).listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == R.id.ic_camera) {
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        // The camera needs camera and storage permissions; a refusal shows the
                        // service dialog instead.
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(b -> {
                            if (b) {
                                startCamera(index);
                            } else {
                                UITools.showServiceDialog(getContext(), 16789508);
                            }
                        });
                    } else if (which == R.id.ic_photo) {
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean b) {
                                if (b) {
                                    // The picker's limit is whatever is left of nine: with 3 files
                                    // already it allows 6; a null file list counts as 0.
                                    openSelectPic(context, 9 - (mCommitEvaluateData.getProductComments().get(index).getFiles() == null ? 0 : mCommitEvaluateData.getProductComments().get(index).getFiles().size()), 1, null);
                                } else {
                                    UITools.showServiceDialog(getContext(), 16789509);
                                }
                            }
                        });

                    }
                }
            }).show();
        } else {
            new BottomSheet.Builder(getActivity()).title("选择图片").sheet(R.menu.upload).listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == R.id.ic_camera) {
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(b -> {
                            if (b) {
                                startCamera(index);
                            } else {
                                UITools.showServiceDialog(getContext(), 16789508);
                            }
                        });
                    } else if (which == R.id.ic_photo) {
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(b -> {
                            if (b) {
                                openSelectPic(context, 9 - (mCommitEvaluateData.getProductComments().get(index).getFiles() == null ? 0 : mCommitEvaluateData.getProductComments().get(index).getFiles().size()), MultiImageSelectorActivity.MODE_MULTI, null);
                            } else {
                                UITools.showServiceDialog(getContext(), 16789509);
                            }
                        });

                    } else if (which == R.id.ic_play) {
                        RxPermissions rxPermissions = new RxPermissions(getActivity());
                        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(b -> {
                            if (b) {
                                // Video picker: a single video of at most 10 seconds, with
                                // recording allowed; the result comes back with request code 188.
                                PictureSelector.create(OrderEvaluateFragment.this)
                                        .openGallery(PictureMimeType.ofVideo())//只选择视频
                                        .isCamera(true)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .previewVideo(true)
                                        .enablePreviewAudio(true) // 是否可播放音频
                                        .isZoomAnim(true) // 图片列表点击 缩放效果
                                        .synOrAsy(true)//同步true或异步false 压缩
                                        .freeStyleCropEnabled(true) //自由模式
                                        .minimumCompressSize(100)
                                        .videoMaxSecond(10)
                                        .recordVideoSecond(10)
                                        .forResult(188);
                            } else {
                                UITools.showServiceDialog(getContext(), 16789508);
                            }
                        });
                    }
                }
            }).show();
        }

    }

    @Override
    public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onRigthClick() {

    }

    private void startCamera(int index) {
        // The timestamp keeps each capture's file name distinct.
        mImageUri = Uri.parse("file://" + FileUtil.appSavePathFile(new Date().getTime() + "_tem_pick_image.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        int currentapiVersion = Build.VERSION.SDK_INT;
        Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
        if (currentapiVersion < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(intent, 100);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mImageUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logs.Debug("imageData===1" + requestCode + resultCode);
        // Only RESULT_OK is handled; a cancelled picker or camera changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            Logs.Debug("imageData===1" + requestCode);
            if (requestCode == 188) {
                // The video picker runs in single mode, so only the first entry is read.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                String path = selectList.get(0).getPath();
                File f = new File(path);
                android.media.MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                // A frame from the video is saved to a new file in the app folder as its
                // thumbnail.
                Bitmap bitmap = mmr.getFrameAtTime();//获得视频第一帧的Bitmap对象
                File dir = new File(FileUtil.appSavePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, new Date().getTime() + ".jpg");

                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    if (!bitmap.isRecycled()) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
                    }
                    outputStream.flush();
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Set before the upload starts so submit is blocked and the grid shows progress
                // until the video stage ends.
                isUploading = true;
                OrderEvaluateData.ProductCommentsBean.FilesBean filesBean = new OrderEvaluateData.ProductCommentsBean.FilesBean();
                filesBean.setType(2);
                filesBean.setVideo(path);
                filesBean.setImage(file.getPath());
                // The duration is converted from milliseconds to whole seconds: 8500 gives 8.
                filesBean.setDuration(PictureMimeType.getLocalVideoDuration(path) / 1000);
                uploadFile(filesBean);
                // For video the loading dialog stays up through the thumbnail and video stages.
                showLoading();

            } else if (requestCode == 2) {
                // Each selected path is uploaded on its own; each callback appends one file.
                final ArrayList<String> mSelectList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                for (final String media : mSelectList) {
                    OrderEvaluateData.ProductCommentsBean.FilesBean filesBean = new OrderEvaluateData.ProductCommentsBean.FilesBean();
                    // Type 1 marks an image and type 2 a video throughout this class.
                    filesBean.setType(1);
                    filesBean.setImage(media);
                    filesBean.setVideo("https://img2.images.example//newstatic/");
                    filesBean.setDuration(0);
                    uploadFile(filesBean);
                }
            } else if (requestCode == 100) {
                // The camera branch uploads the file path kept in mImageUri by startCamera.
                if (mImageUri != null) {
                    OrderEvaluateData.ProductCommentsBean.FilesBean filesBean = new OrderEvaluateData.ProductCommentsBean.FilesBean();
                    filesBean.setType(1);
                    filesBean.setImage(mImageUri.getPath());
                    filesBean.setVideo("https://img2.images.example//newstatic/");
                    filesBean.setDuration(0);
                    uploadFile(filesBean);
                }
            }
        }
    }

    /**
     * 压缩图片后上传
     *
     * @param filesBean
     */
    private void uploadFile(OrderEvaluateData.ProductCommentsBean.FilesBean filesBean) {
        // Every media upload starts here with the image, which for a video is its thumbnail.
        if (!Tools.isEmpty(filesBean.getVideo()) || !Tools.isEmpty(filesBean.getImage())) {
            String fileNmae = new Date().getTime() + ".jpg";
            // The image is compressed to fit 480 by 800 into a file named by the current time; the
            // upload reads the file under the same name from the app folder.
            ImageData imageData = new ImageData(Uri.fromFile(new File(filesBean.getImage())));
            imageData.compress(context, 480, 800, fileNmae);
            // The request code UPLOAD_IMG marks the thumbnail stage in onPostViderSucc, and UPLOAD_VIDEO
            // marks the video stage.
            mPresenter.postEvaluateVideo(getContext(), new File(FileUtil.appSavePathFile(fileNmae)), OrderEvaluatePresenter.UPLOAD_IMG, filesBean);
        }

    }

    /**
     * Opens the multi-image selector without its own camera button, limited to count images; the
     * result comes back with request code 2.
     */
    private void openSelectPic(Context context, int count, int mode, Function2 result) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        // single or multi image as MultiImageSelectorActivity.MODE_SINGLE or MODE_MULTI
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
        // default selected images' path as ArrayList<String>
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());
        startActivityForResult(intent, 2);
    }

    /**
     * Row index mapped to question JSON; setUp recreates it and onNotServedClick removes a row's
     * entry.
     */
    private Map<Integer, JSONObject> questionMap;

    private void getJson() {
        // Product texts are copied from the fields by index, which matches because mEditTexts was
        // filled in product order.
        if (mEvaluateData.getProductComments() != null && !mEvaluateData.getProductComments().isEmpty()) {
            for (int i = 0; i < mEvaluateData.getProductComments().size(); i++) {
                String content = mEditTexts.get(i).getText().toString();
                mCommitEvaluateData.getProductComments().get(i).setContent(content);
            }
        }
        mCommitEvaluateData.getRecommend().setRemark(mRecommendContent.getText().toString());
        // The whole commit object is serialized, including scores, files, tag selection flags and
        // the recommendation.
        String json = JSON.toJSONString(mCommitEvaluateData);
        mPresenter.postEvaluate(json);
    }


    @Override
    public void onPostEvaluateSucc(Object data) {
        hideLoading();
        String msg = data.toString();
        // The follow-up runs when the user closes the success dialog: it posts the bus event with
        // the order code plus "*", stores 4 under "paybackflage" and finishes the activity.
        UITools.showMsgAndClick_one(context, "评价成功", msg, "我知道了", false, (dialog, which) -> {
            mEvent.setObject(mOrder + "*");
            BusProvider.getInstance().post(mEvent);
            dialog.dismiss();
            PreferencesProcess.putInt("paybackflage", 4);
            activity.finish();
        });
    }

    @Override
    public void onPostViderSucc(Object data,int type) {
        OrderEvaluateData.ProductCommentsBean.FilesBean filesBean = (OrderEvaluateData.ProductCommentsBean.FilesBean) data;
        if (type == OrderEvaluatePresenter.UPLOAD_IMG) {
            // A video goes to index 0, replacing an earlier video there or being put in front of
            // images; images are appended. For example [img, img] plus a video gives [video, img,
            // img], and a second video replaces index 0.
            if (mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles() != null && mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles().size() > 0) {
                if (filesBean.getType() == 2) {
                    if (mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles().get(0).getType() == 2) {
                        mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles().set(0, filesBean);
                    } else {
                        mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles().add(0, filesBean);
                    }
                } else {
                    mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles().add(filesBean);
                }
            } else {
                List<OrderEvaluateData.ProductCommentsBean.FilesBean> filesBeans = new ArrayList<>();
                filesBeans.add(filesBean);
                mCommitEvaluateData.getProductComments().get(mGridIndex).setFiles(filesBeans);
            }
            // The grid is rebuilt so the new file appears before the video stage starts.
            setGridView(mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles(), mGridViews.get(mGridIndex));
            if (!Tools.isEmpty(filesBean.getVideo()) && filesBean.getType() == 2) {
                String fileNmae = new Date().getTime() + ".mp4";
                String outVide = FileUtil.appSavePathFile(fileNmae);
                // ffmpeg scales the video to 720 pixels wide; -2 keeps the aspect ratio with an
                // even height.
                String cmd[] = {"ffmpeg", "-i", filesBean.getVideo(), "-vf", "scale=720:-2", outVide};//缩放到720宽以压缩视频
                // Exit code 0 uploads the scaled copy; any other code uploads a file built with
                // FileUtil.appSavePathFile from the video path instead.
                FFmpegCmd.exec(cmd, i -> {
                    if (i == 0) {
                        mPresenter.postEvaluateVideo(getContext(), new File(outVide), OrderEvaluatePresenter.UPLOAD_VIDEO, filesBean);
                    } else {
                        mPresenter.postEvaluateVideo(getContext(), new File(FileUtil.appSavePathFile(filesBean.getVideo())), OrderEvaluatePresenter.UPLOAD_VIDEO, filesBean);
                    }
                });
            } else {
                // Image uploads end here.
                hideLoading();
            }
        } else if (type == OrderEvaluatePresenter.UPLOAD_VIDEO) {
            hideLoading();
            isUploading = false;
            // The video stage replaces the entry at index 0, the video placed in the image stage,
            // with the bean returned by the upload.
            mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles().set(0, filesBean);
            setGridView(mCommitEvaluateData.getProductComments().get(mGridIndex).getFiles(), mGridViews.get(mGridIndex));
        } else {
            hideLoading();
        }
    }

    @Override
    public void onPostVideoFailed(String m) {
        // Clearing the flag lets the user submit again after a failed video upload.
        isUploading = false;
        onFail(m);
    }

    private void showLoading() {
        // The dialog is created on first use and reused after that.
        if (dialog == null) {
            dialog = new MDProgressDialog(context);
        }
        SafeDialogHandler.INSTANCE.safeShowDailog(dialog);
    }

    private void hideLoading() {
        SafeDialogHandler.INSTANCE.safeDismissDialog(dialog);
    }

    /**
     * Shared by the text fields: while a finger is down the parent may not take over the gesture,
     * so the field's own text can scroll. Returning false leaves normal handling to the field.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };


    /**
     * Grid adapter for one product's files; mList is that product's file list in the commit data,
     * so removals here change what is submitted.
     */
    private class PicAdapter extends BaseAdapter {
        private List<OrderEvaluateData.ProductCommentsBean.FilesBean> mList;
        private MyGridView mGridView;


        PicAdapter(MyGridView gridView, List<OrderEvaluateData.ProductCommentsBean.FilesBean> list) {
            mGridView = gridView;
            mList = list;
        }


        @Override
        public int getCount() {
            if (mList != null && mList.size() > 0) {
                if (mList.size() < 9) {
                    return mList.size() + 1;
                } else {
                    return mList.size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(getActivity(), convertView, parent, R.layout.view_pic);
            // The trailing cell shows a camera icon with no play or remove button.
            if (mList.size() < 9 && position == mList.size()) {
                helper.getView(R.id.iv_play).setVisibility(View.GONE);
                ((ImageView) helper.getView(R.id.iv_pic)).setScaleType(ImageView.ScaleType.FIT_XY);
                AsynImageUtil.display(R.mipmap.ic_camera_gray, (ImageView) helper.getView(R.id.iv_pic));

                helper.getView(R.id.iv_remove).setVisibility(View.GONE);
                helper.getView(R.id.iv_pic).setOnClickListener(v -> {
                    // The tag is read again at tap time to find the product this grid belongs to.
                    int gridIndex = (int) mGridView.getTag();
                    if (mLists.get(gridIndex).size() < 9) {
                        selectPic(mGridView, gridIndex);
                    }
                });
            } else {
                if (!Tools.isEmpty(mList.get(position).getImage())) {
                    AsynImageUtil.display(mList.get(position).getImage(), (ImageView) helper.getView(R.id.iv_pic));
                } else {
                    AsynImageUtil.display(R.mipmap.default_log, (ImageView) helper.getView(R.id.iv_pic));
                }
                // A video cell shows a progress bar while an upload runs and a play icon
                // afterwards.
                if (mList.get(position).getType() == 2) {
                    if (isUploading) {
                        helper.getView(R.id.progressBar).setVisibility(View.VISIBLE);
                        helper.getView(R.id.iv_play).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.progressBar).setVisibility(View.GONE);
                        helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.progressBar).setVisibility(View.GONE);
                    helper.getView(R.id.iv_play).setVisibility(View.GONE);
                }
                helper.getView(R.id.iv_remove).setOnClickListener(v -> {
                    mList.remove(position);
                    // mGridIndex is set first because setGridView stores the list under the
                    // product it names.
                    mGridIndex = (int) mGridView.getTag();
                    setGridView(mList, mGridView);
                    notifyDataSetChanged();
                });
                helper.getView(R.id.iv_pic).setClickable(false);
            }

            // Tapping a file cell previews its image, plus the video path for a video; the add
            // cell has no file and returns early.
            helper.getView().setOnClickListener(view -> {
                if (position >= mList.size()) {
                    return;
                }
                ArrayList<String> files = new ArrayList<>();
                // The add cell has position == mList.size() and opens no preview.
                files.add(mList.get(position).getImage());
                String videoPath = "";
                if (mList.get(position).getType() == 2 && !Tools.isEmpty(mList.get(position).getVideo())) {
                    videoPath = mList.get(position).getVideo();
                }
                ImageGalleryActivity.startActivity(context, files, 0, 1, videoPath);
            });
            return helper.getView();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a view of this screen with the statistics library each time the fragment starts.
        Statistics.getInstance().recordCustomView(getActivity(), "OrderEvaluateFragment");

    }

    /**
     * Lists one page of tags. Type 0 serves an employee, with finalIndex as the employee index and
     * level as the score; type 1 serves the recommendation, where finalIndex holds the score and
     * is used as the level.
     */
    private class TagsAdapter extends RecyclerView.Adapter {

        private List<EvaluateTagsBean.TagsBean> mValueBeen;
        private int finalIndex;
        private boolean isEnabled;
        private int level;
        private int evaluateListType;

        TagsAdapter(int evaluate, List<EvaluateTagsBean.TagsBean> mValueBeen, int finalIndex, boolean isEnabled, int level) {
            this.evaluateListType = evaluate;
            this.mValueBeen = mValueBeen;
            this.finalIndex = finalIndex;
            this.isEnabled = isEnabled;
            this.level = level;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_item_for_stafftag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Logs.Debug("TagsAdapter===" + mValueBeen.get(position).getName() + "====" + position + "==" + mValueBeen.size());
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTag.setText(mValueBeen.get(position).getName());
            // Taps are ignored when the adapter was built read-only.
            viewHolder.mTag.setOnClickListener(v -> {
                if (!isEnabled) {
                    return;
                }
                // mValueBeen is a subList view of the group's tag list, so setSelect changes the
                // same bean; the lookup that follows finds that bean again by indexOf and sets the
                // same flag.
                if (mValueBeen.get(position).isSelect()) {
                    mValueBeen.get(position).setSelect(false);
                    if (evaluateListType == 0) {
                        // The employee group is found by level in mEvaluateData, which is the same
                        // object as the select branch's mCommitEvaluateData.
                        EvaluateTagsBean evaluateTagsBean = getTagsBean(mEvaluateData.getEmployees().get(finalIndex).getEvaluateTags(), level);
                        if (evaluateTagsBean != null) {
                            evaluateTagsBean.getTags().get(evaluateTagsBean.getTags().indexOf(mValueBeen.get(position))).setSelect(false);
                        }
                    } else {
                        // For the recommendation, finalIndex carries the score, so it is passed as
                        // the level.
                        EvaluateTagsBean evaluateTagsBean = getTagsBean(mCommitEvaluateData.getRecommend().getRecommendTags(), finalIndex);
                        if (evaluateTagsBean != null) {
                            evaluateTagsBean.getTags().get(evaluateTagsBean.getTags().indexOf(mValueBeen.get(position))).setSelect(false);
                        }
                    }

                } else {
                    mValueBeen.get(position).setSelect(true);
                    if (evaluateListType == 0) {
                        // The group is looked up by level through getTagsBean, as the deselect
                        // branch does, and the tag by its place in the whole list.
                        EvaluateTagsBean evaluateTagsBean = getTagsBean(mCommitEvaluateData.getEmployees().get(finalIndex).getEvaluateTags(), level);
                        if (evaluateTagsBean != null) {
                            evaluateTagsBean.getTags().get(evaluateTagsBean.getTags().indexOf(mValueBeen.get(position))).setSelect(true);
                        }
                    } else {
                        EvaluateTagsBean evaluateTagsBean = getTagsBean(mCommitEvaluateData.getRecommend().getRecommendTags(), finalIndex);
                        if (evaluateTagsBean != null) {
                            evaluateTagsBean.getTags().get(evaluateTagsBean.getTags().indexOf(mValueBeen.get(position))).setSelect(true);
                        }
                    }
                }
                // The whole page is rebound so the tag's colours follow the new state.
                notifyDataSetChanged();
            });

            // A tag is highlighted when selected now or when it was selected in an earlier
            // evaluation.
            if (mValueBeen.get(position).isSelect() || selectTags.containsKey(mValueBeen.get(position).getId())) {
                if (isHZ) {
                    viewHolder.mTag.setTextColor(getResources().getColor(R.color.es_hz));
                    viewHolder.mTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_red_hz));
                } else {
                    viewHolder.mTag.setTextColor(getResources().getColor(R.color.white));
                    viewHolder.mTag.setBackgroundResource(R.drawable.bg_tag_red_solid);
                }
            } else {
                if (isHZ) {
                    viewHolder.mTag.setTextColor(getResources().getColor(R.color.es_hz2));
                    viewHolder.mTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_dark_hz));
                } else {
                    viewHolder.mTag.setTextColor(getResources().getColor(R.color.es_gr));
                    viewHolder.mTag.setBackground(getResources().getDrawable(R.drawable.bg_tag_dark));
                }
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mValueBeen.size(); i++) {
                if (mValueBeen.get(i).isSelect()) {
                    jsonArray.add(String.valueOf(mValueBeen.get(i).getId()));
                }
            }
        }

        /**
         * 重写getItemCount告诉列表总共有几行
         */
        @Override
        public int getItemCount() {
            return mValueBeen.size();
        }

        /**
         * 标签项ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTag;

            ViewHolder(View view) {
                super(view);
                mTag = (TextView) view.findViewById(R.id.tv_tag);

            }

        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onErrorRepeat() {

    }

    @Override
    public void onNoNetworkRepeat() {

    }

    /**
     * Pages a tag group in slices of four, each page holding a TagsAdapter for its slice.
     */
    private class TagAdapter extends PagerAdapter {
        private List<EvaluateTagsBean.TagsBean> mValueBeen;
        private int finalIndex;
        private boolean isEnabled;
        private int mLevel, mSize, evaluate;

        TagAdapter(int evaluate, int size, List<EvaluateTagsBean.TagsBean> mValueBeen, int finalIndex, boolean isEnabled, int level) {
            this.evaluate = evaluate;
            this.mSize = size;
            this.mValueBeen = mValueBeen;
            this.finalIndex = finalIndex;
            this.isEnabled = isEnabled;
            this.mLevel = level;
            Logs.Debug("size===" + size);
        }

        @Override
        public int getCount() {
            // The page count comes from initPager as ceil(tag count / 4).
            return mSize;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a two-column grid of at most four tags.
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_recyler, container, false);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The slice ends at (position + 1) * 4, capped at the list size: with 6 tags, page 1
            // runs from 4 to 8 capped to 6, giving tags 4 and 5.
            int start = (position + 1) * 4;
            if (start > mValueBeen.size()) {
                start = mValueBeen.size();
            }
            int offset = position * 4;
            Logs.Debug("offset===" + offset + "==" + start + "==" + mValueBeen.size() + "==" + position);
            // subList gives a view, so the beans on a page are the same objects as in the group.
            recyclerView.setAdapter(new TagsAdapter(evaluate, mValueBeen.subList(offset, start), finalIndex, isEnabled, mLevel));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is the view it inflated, so the two match directly.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
