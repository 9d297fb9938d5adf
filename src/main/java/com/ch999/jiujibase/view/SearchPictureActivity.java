/*
 * Shows a full-screen, swipeable gallery of the images and videos attached to product reviews, or
 * a bare list of files. setData reads the launching bundle and flattens each review's files into
 * mImageUrlWrapper, indexing the reviews by id in mEvaluateImageMap. setUp then builds a ViewPager
 * over that list, and its page listener refills the top and bottom panels for the review that owns
 * the current page. Tapping a page slides the panels out or back in through startAnim. The
 * collapse button shrinks the details to one line of text. The shared video player is paused on
 * page change and in onPause.
 */
package com.ch999.jiujibase.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.CommentDataListBean;
import com.ch999.jiujibase.data.FilesBean;
import com.ch999.jiujibase.data.ImageUrlWrapper;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageUtil;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.chrisbanes.photoview.PhotoView;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import config.PreferencesProcess;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPictureActivity extends JiujiBaseActivity {
    Context mContext;

    TextView mCount;

    TextView mColor;

    TextView mContent;

    LinearLayout mRatingBar;

    LinearLayout mBottomLayout;

    LinearLayout mCommentBtn;

    LinearLayout mPraiseBtn;

    ImageView mPraiseIv;

    TextView mPraiseTv;

    TextView mCommentTv;

    LinearLayout mLoadImg;

    private LinearLayout llRatingAndColor;
    private LinearLayout llPackUp;
    private ImageView ivPackUp;
    private TextView tvPackUp;
    TextView tvContentPackUp;

    private RelativeLayout mTopLayout;

    private ViewPager mImageGallery;

    /**
     * Filled only when the bundle carries reviews; setData replaces it with the deserialized list.
     */
    private List<CommentDataListBean> mCommentList = new ArrayList<>();
    /**
     * One entry per gallery page, in review order and then file order within each review;
     * GalleryAdapter and the page listener both index it by page position.
     */
    List<ImageUrlWrapper> mImageUrlWrapper = new ArrayList<>();

    /**
     * Maps a review id to its review, and only reviews that have at least one file are added. When
     * it is empty, onPageSelected treats every page as file-only.
     */
    HashMap<String, CommentDataListBean> mEvaluateImageMap = new HashMap<>();

    public static final String IMAGE_COMMENT_LIST = "IMAGE_COMMENT_LIST";
    public static final String COMMENT_POSITION = "COMMENT_POSITION";
    public static final String FILE_COMMENT_LIST = "FILE_COMMENT_LIST";
    private List<FilesBean> mFilesList = new ArrayList<>();

    /**
     * Start page index into the flattened page list, not into the review list. setData overwrites
     * the initial 1 with the bundle value, which is 0 when the key is absent.
     */
    private int mCommentPosition = 1;

    /**
     * True when there is no review data to show, so the bottom bar stays hidden and startAnim
     * never animates it.
     */
    boolean mOnlyFile = false;

    /**
     * Collapsed state set by the pack-up button; onPageSelected reads it so a newly selected page
     * keeps the collapsed layout.
     */
    boolean isPackUp = false;

    /**
     * Text of the current review, kept so collapsing can copy it into the single-line view without
     * looking the review up again.
     */
    String currentContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById and setUp, since both look views up from
        // it and setUp writes into them.
        setContentView(R.layout.fragment_comment_image);
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar),true);
        mContext = this;
        findViewById();
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from the shared player lookup is swallowed, so leaving the activity never
        // fails while pausing a video.
        try {
            if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCMediaManager.instance().mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void findViewById() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        mCount = findViewById(R.id.count);
        mColor = findViewById(R.id.color);
        mContent = findViewById(R.id.content);
        mRatingBar = findViewById(R.id.rating);
        mImageGallery = findViewById(R.id.picture_gallery);
        mTopLayout = findViewById(R.id.layout_top_comment);
        mBottomLayout = findViewById(R.id.layout_bottom);
        mPraiseBtn = findViewById(R.id.btn_file_praise);
        mCommentBtn = findViewById(R.id.btn_file_comment);
        mPraiseTv = findViewById(R.id.tv_file_praise);
        mPraiseIv = findViewById(R.id.iv_file_praise);
        mCommentTv = findViewById(R.id.tv_file_comment);
        mLoadImg = findViewById(R.id.btn_load_file);
        llRatingAndColor = findViewById(R.id.llRatingAndColor);
        tvContentPackUp = findViewById(R.id.tv_conent_packup);
        llPackUp = findViewById(R.id.ll_packup);
        tvPackUp = findViewById(R.id.tv_packup);
        ivPackUp = findViewById(R.id.iv_packup);
        // The button toggles between two layouts. Collapsing hides rating, colour, full content,
        // praise, comment and download, and shows currentContent in one line. Expanding clears
        // that line and shows all of them again.
        llPackUp.setOnClickListener(view -> {
            if (isPackUp) { // 展开
                isPackUp = false;
                tvContentPackUp.setText("");
                tvPackUp.setText("收起");
                ivPackUp.setImageResource(R.mipmap.icon_arrow_down_white);
                llRatingAndColor.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.VISIBLE);
                mPraiseBtn.setVisibility(View.VISIBLE);
                mCommentBtn.setVisibility(View.VISIBLE);
                mLoadImg.setVisibility(View.VISIBLE);
            } else { // 收起
                isPackUp = true;
                tvContentPackUp.setText(currentContent);
                tvPackUp.setText("展开");
                ivPackUp.setImageResource(R.mipmap.icon_arrow_up_white);
                llRatingAndColor.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
                mPraiseBtn.setVisibility(View.GONE);
                mCommentBtn.setVisibility(View.GONE);
                mLoadImg.setVisibility(View.GONE);
            }
        });
        // Built here so that startAnim, which is only triggered by taps on pages, always finds the
        // animations ready.
        initAnimation();
    }

    private Animation outFormUp;
    private Animation inFormUp;
    private Animation inFormDown;
    private Animation outFormDown;

    private void initAnimation() {
        // Offsets are fractions of the view's own height: this one moves the top bar from 0 to -1
        // height, sliding it up off the screen. The other three mirror it for entering from above,
        // entering from below and leaving downward, each over 300 ms.
        outFormUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        outFormUp.setDuration(300);
        outFormUp.setInterpolator(new AccelerateInterpolator());

        inFormUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inFormUp.setDuration(300);
        inFormUp.setInterpolator(new AccelerateInterpolator());

        inFormDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inFormDown.setDuration(300);
        inFormDown.setInterpolator(new AccelerateInterpolator());

        outFormDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        outFormDown.setDuration(300);
        outFormDown.setInterpolator(new AccelerateInterpolator());
    }

    private void startAnim() {
        // isShown on the top bar decides the direction for both bars, so they always move
        // together. The visibility change follows the animation start, so the bars slide while
        // they leave or enter.
        if (mTopLayout.isShown()) {
            mTopLayout.startAnimation(outFormUp);
            mTopLayout.setVisibility(View.GONE);
            // In file-only mode the bottom bar has nothing to show, so it is left hidden in both
            // directions.
            if (!mOnlyFile) {
                mBottomLayout.startAnimation(outFormDown);
                mBottomLayout.setVisibility(View.GONE);
            }
        } else {
            if (!mOnlyFile) {
                mBottomLayout.startAnimation(inFormDown);
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            mTopLayout.startAnimation(inFormUp);
            mTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUp() {
        setData();
        // A limit equal to the page count keeps every created page attached instead of rebuilding
        // pages as the user swipes.
        mImageGallery.setOffscreenPageLimit(mImageUrlWrapper.size());
        mImageGallery.setAdapter(new GalleryAdapter());
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Review mode: find the review that owns this page through the page's evaluate id.
                // For example, page 2 of reviews A (two files) and C (one file) belongs to A, so
                // the counter reads "2/3".
                if (mEvaluateImageMap != null && mEvaluateImageMap.size() > 0) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mOnlyFile = false;
                    final CommentDataListBean bean = mEvaluateImageMap.get(mImageUrlWrapper.get(pos).getEvaluateId());
                    mCount.setText((pos + 1) + "/" + mImageUrlWrapper.size());
                    // getStars is parsed as an integer; a non-numeric value throws here, and a
                    // value above the number of star children simply lights every star.
                    int star = Integer.valueOf(bean.getStars());
                    // Every star is reset on each page, so stars beyond the rating are hidden
                    // after moving from a higher-rated comment to a lower one.
                    for (int i = 0; i < mRatingBar.getChildCount(); i++) {
                        if (i < star) {
                            mRatingBar.getChildAt(i).setVisibility(View.VISIBLE);
                            ((ImageView) mRatingBar.getChildAt(i)).setImageResource(R.mipmap.ic_star_red);
                        } else {
                            mRatingBar.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    if (!Tools.isEmpty(bean.getProduct())) {
                        mColor.setVisibility(View.VISIBLE);
                        mColor.setText(bean.getProduct());
                    } else {
                        mColor.setVisibility(View.GONE);
                    }
                    // Content is refreshed in both views; the one-line copy is only updated while
                    // collapsed, because expanding clears it anyway.
                    currentContent = bean.getContent();
                    mContent.setText(currentContent);
                    if (isPackUp) {
                        tvContentPackUp.setText(currentContent);
                    }
                    // Type 2 pages are videos, so the image download button is hidden for them,
                    // and also while the panel is collapsed.
                    if (mImageUrlWrapper.get(pos).getType() == 2 || isPackUp) {
                        mLoadImg.setVisibility(View.GONE);
                    } else {
                        mLoadImg.setVisibility(View.VISIBLE);
                    }
                    // A zero count shows a text label instead of "0"; the same rule applies to the
                    // reply count below.
                    mPraiseTv.setText(bean.getPraiseCount() > 0 ? String.valueOf(bean.getPraiseCount()) : "点赞");
                    mCommentTv.setText(bean.getReplyCount() > 0 ? "" + bean.getReplyCount() : "评论");
                    // A review counts as praised if the server flag says so or if a local
                    // preference keyed by the review id was set by an earlier tap on this device.
                    setPraise(bean.isIsPrise() ? true : PreferencesProcess.getBoolean(bean.getId(), false), mPraiseIv);
                    // Listeners are reassigned on every page selection so that the lambdas capture
                    // this page's bean and position. The praise action only runs after the login
                    // check emits true.
                    mPraiseBtn.setOnClickListener(view -> BaseInfo.getInstance(mContext).checkLogin().subscribe(b -> {
                        if (!b){
                            return;
                        }
                        boolean isPraised = bean.isIsPrise() ? true : PreferencesProcess.getBoolean(bean.getId(), false);
                        if (isPraised) {
                            CustomMsgDialog.showToastDilaog(context, "您已经点过赞了哦~");
                            return;
                        }
                        // Optimistic update: the local flag, count and icon change before the
                        // request. For a count of 4 the label shows 5 at once, and onError takes
                        // it back to 4 and clears the flag.
                        PreferencesProcess.putBoolean(bean.getId(), true);// 本地标记已点赞
                        bean.setPraiseCount(bean.getPraiseCount() + 1);
                        setPraise(true, mPraiseIv);
                        mPraiseTv.setText(String.valueOf(bean.getPraiseCount()));
                        String url = "https://m.shop.example/web/api/reviews/upVote/v1";
                        new OkHttpUtils().post().url(url).param("id", String.valueOf(bean.getId())).tag(context).build().execute(new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                PreferencesProcess.putBoolean(bean.getId(), false);
                                bean.setPraiseCount(bean.getPraiseCount() - 1);
                                setPraise(false, mPraiseIv);
                                mPraiseTv.setText(String.valueOf(bean.getPraiseCount()));
                                CustomMsgDialog.showToastDilaog(context, e.getLocalizedMessage());
                            }

                            // The optimistic state is already applied, so success needs no further
                            // work.
                            @Override
                            public void onSucc(Object o, String code, String errMsg, int id) {
                            }
                        });
                    }));

                    // Opens the review detail screen for this review, passing its id and an empty
                    // ppid, once login is confirmed.
                    mCommentBtn.setOnClickListener(view -> BaseInfo.getInstance(mContext).checkLogin().subscribe(b -> {
                        if (!b){
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        bundle.putString("ppid", "");
                        new MDRouters.Builder().build("CommentDetail").bind(bundle).create(context).go();
                    }));

                    mLoadImg.setOnClickListener(view -> {
                        ImageUtil.downloadAndSaveImg(SearchPictureActivity.this, mImageUrlWrapper.get(pos).getImageUrl());
                    });
                } else {
                    // No review data: hide the bottom bar and mark file-only mode so taps leave it
                    // hidden. The counter is not updated on this path.
                    mBottomLayout.setVisibility(View.GONE);
                    mOnlyFile = true;
                }
                // Pauses the shared player on every page change, so a video started on one page
                // does not keep playing after the user swipes away.
                try {
                    if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                        JCMediaManager.instance().mediaPlayer.pause();
                    }
                } catch (Exception e) {
                }
            }
        };
        mImageGallery.addOnPageChangeListener(listener);
        // When the start page equals the pager's current page (0), setCurrentItem reports no
        // selection, so the listener is called directly to fill the panels. For other start pages
        // it may run twice, and each run only resets views and listeners.
        mImageGallery.setCurrentItem(mCommentPosition);
        listener.onPageSelected(mImageGallery.getCurrentItem());
    }

    /**
     * Drives both the heart icon and the praise count's text colour from one flag, so the two
     * cannot disagree.
     */
    final void setPraise(boolean mIsPraise, ImageView view) {
        view.setImageResource(mIsPraise ? R.mipmap.ic_like : R.mipmap.ic_not_like_white);
        mPraiseTv.setTextColor(mIsPraise ? getResources().getColor(R.color.es_r) : getResources().getColor(R.color.es_w));
    }


    /**
     * Offered on a long press of an image page. Save downloads the given URL and cancel only
     * dismisses the sheet.
     */
    private void showSaveDialog(final String url) {
        new BottomSheet.Builder(this).sheet(R.menu.save_img).listener((dialog, which) -> {
            if (which == R.id.ic_save) {
                ImageUtil.downloadAndSaveImg(SearchPictureActivity.this, url);
            } else if (which == R.id.ic_cancel) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Each page's object is the view itself, which is why isViewFromObject compares by identity
     * and destroyItem removes the object directly.
     */
    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrlWrapper.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A video page needs type 2 and a non-empty video URL. A type 2 entry without a URL
            // falls back to a zoomable image of its thumbnail URL.
            if (mImageUrlWrapper.get(position).getType() == 2 && !Tools.isEmpty(mImageUrlWrapper.get(position).getVideo())) {
                JCVideoPlayerStandard standard = new JCVideoPlayerStandard(mContext);
                container.addView(standard);
                standard.setUp(mImageUrlWrapper.get(position).getVideo(), 0, "");
                // The image URL serves as the player's thumbnail. Taps on both the surface and the
                // thumbnail toggle the panels, since either can be on top depending on playback
                // state.
                ImageView imageView = standard.findViewById(R.id.thumb);
                AsynImageUtil.display(mImageUrlWrapper.get(position).getImageUrl(), imageView);
                standard.findViewById(R.id.surface_container).setOnClickListener(v -> startAnim());
                imageView.setOnClickListener(v -> startAnim());
                return standard;
            } else {
                PhotoView imageView = new PhotoView(mContext);
                container.addView(imageView);
                // Forced to the screen width so that FIT_CENTER scales every image to the full
                // width of the pager.
                imageView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AsynImageUtil.display(mImageUrlWrapper.get(position).getImageUrl(), imageView);
                imageView.setOnViewTapListener((view, v, v1) -> startAnim());
                imageView.setOnLongClickListener(v -> {
                    showSaveDialog(mImageUrlWrapper.get(position).getImageUrl());
                    return true;
                });
                return imageView;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void setData() {
        Intent intent = getIntent();
        // The launcher must put a bundle under the "bundle" key. The review list takes priority,
        // and the file list is only read when the review list is null or empty.
        Bundle bundle = intent.getBundleExtra("bundle");
        mCommentList = (List<CommentDataListBean>) bundle.getSerializable(IMAGE_COMMENT_LIST);
        mCommentPosition = bundle.getInt(COMMENT_POSITION);
        mFilesList = (List<FilesBean>) bundle.getSerializable(FILE_COMMENT_LIST);
        mEvaluateImageMap = new HashMap<>();
        mImageUrlWrapper = new ArrayList<>();
        if (mCommentList != null && mCommentList.size() > 0) {
            mOnlyFile = false;
            // Reviews without files are skipped in both the map and the page list. Reviews A (2
            // files), B (0) and C (1) give three pages and a map holding A and C.
            for (CommentDataListBean cmtBean : mCommentList) {
                if (cmtBean.getFiles() != null && cmtBean.getFiles().size() > 0) {
                    mEvaluateImageMap.put(cmtBean.getId(), cmtBean);
                    List<FilesBean> files = cmtBean.getFiles();
                    for (FilesBean fileBean : files) {
                        String image = fileBean.getImage();
                        ImageUrlWrapper imageUrlWrapper = new ImageUrlWrapper();
                        imageUrlWrapper.setEvaluateId(cmtBean.getId());
                        imageUrlWrapper.setImageUrl(image);
                        imageUrlWrapper.setType(fileBean.getType());
                        imageUrlWrapper.setVideo(fileBean.getVideo());
                        imageUrlWrapper.setDuration(fileBean.getDuration());
                        mImageUrlWrapper.add(imageUrlWrapper);
                    }
                }
            }
        } else if (mFilesList != null && mFilesList.size() > 0) {
            mOnlyFile = true;
            // Every file page gets evaluate id "1", and the map stays empty in this branch, so
            // onPageSelected always takes its file-only path here.
            for (FilesBean filesBean : mFilesList) {
                String image = filesBean.getImage();
                ImageUrlWrapper imageUrlWrapper = new ImageUrlWrapper();
                imageUrlWrapper.setEvaluateId("1");
                imageUrlWrapper.setImageUrl(image);
                imageUrlWrapper.setType(filesBean.getType());
                imageUrlWrapper.setVideo(filesBean.getVideo());
                imageUrlWrapper.setDuration(filesBean.getDuration());
                mImageUrlWrapper.add(imageUrlWrapper);
            }
        }
    }

    /**
     * Nothing to refresh: all content comes from the launching intent and is bound once in setUp.
     */
    @Override
    public void refreshView() {

    }
}
