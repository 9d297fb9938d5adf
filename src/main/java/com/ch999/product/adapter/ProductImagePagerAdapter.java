/*
 * Feeds a ViewPager product carousel with one page per image URL, plus a trailing "release to view
 * details" page whenever there is at least one image. Page 0 becomes a video page when the video
 * record has a poster and a source and a video helper has been supplied. Built pages are cached by
 * position in a SparseArray, and destroyItem leaves cached pages in the container so they can be
 * returned again unchanged. Because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged makes the pager instantiate its pages again, which refreshes the cached
 * video page. setImageUrls must be called before the pager asks for the count, and setVideoHelper
 * must be called before a video page can be built.
 */
package com.ch999.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ch999.View.ImageGalleryActivity;
import com.ch999.product.Data.DetailStaticEntity;
import com.ch999.product.R;
import com.ch999.product.utils.MyUtil;
import com.ch999.product.widget.video.CustomGSYVideoHelper;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.ArrayList;

public class ProductImagePagerAdapter extends PagerAdapter {
    /**
     * A single ImageView created once and used as the cover image handed to the video player.
     * Image pages use their own local ImageView instead.
     */
    private ImageView imageView;
    private ImagePagerListener listener;
    public final static String TAG = "ProductImagePagerAdapter";
    /**
     * Page cache keyed by position. The trailing details page is never stored here.
     */
    private final SparseArray<View> imageList = new SparseArray<>();
    private ArrayList<String> imageUrls;
    private DetailStaticEntity.VideoBean videoValue;
    /**
     * Screen width in pixels. It is the height of each image, which makes image pages square, and
     * the base for the promotion badge size.
     */
    private int mScreenWidth = 0;
    private CustomGSYVideoHelper smallVideoHelper;
    private CustomGSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    private Activity activity;
    private Context context;
    private String promotionImage2;

    public void setListener(ImagePagerListener listener) {
        this.listener = listener;
    }

    public ProductImagePagerAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.imageView = new ImageView(context);
        mScreenWidth = MyUtil.getScreenWidth(activity);
    }

    public void setPromotionImage2(String promotionImage2) {
        this.promotionImage2 = promotionImage2;
    }

    @Override
    public int getCount() {
        // Three URLs give four pages, where index 3 is the details page, and an empty list gives
        // zero pages. imageUrls must already be set, or this call fails.
        return imageUrls.size() > 0
                // 如果数量大于0, 额外多加一个查看图文详情的页面
                ? imageUrls.size() + 1
                : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A cached page is returned without being added to the container again, since it was never
        // removed. A cached video page is processed again so the badge visibility and the player
        // binding match the current play state.
        View view = imageList.get(position);
        if (MyUtil.checkNotNull(view)) {
            if (checkVideoNotNull(videoValue) && position == 0) {
                if (smallVideoHelper != null) {
                    processVideoView(view, position);
                }
            }
            return imageList.get(position);
        }
        // The details page is rebuilt on every call, and the listener receives its image so it can
        // animate it.
        if (position == imageUrls.size()) {
            View loadView = LayoutInflater.from(context).inflate(R.layout.layout_slide_loading, null);
            TextView textViewTips = loadView.findViewById(R.id.tv_hint_content);
            textViewTips.setText("释放查看图文详情");
            ImageView img = loadView.findViewById(R.id.img);
            if (listener != null) {
                listener.bindView(img);
            }
            container.addView(loadView);
            return loadView;
        }

        // Without a video helper, position 0 falls through and is built as an ordinary image page.
        if (checkVideoNotNull(videoValue) && position == 0) {
            if (smallVideoHelper != null) {
                View videoView = createVideoView(position);
                imageList.put(position, videoView);
                container.addView(videoView);
                return videoView;
            }
        }
        view = LayoutInflater.from(context).inflate(R.layout.product_image_gallery_activity, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        ImageView imageView_ADV = view.findViewById(R.id.imageView_adv);
        if (position == 0 && !Tools.isEmpty(promotionImage2)) {
            setPromotionImageSize(imageView_ADV);
            imageView_ADV.setVisibility(View.VISIBLE);
            AsynImageUtil.display(promotionImage2, imageView_ADV);
        } else {
            imageView_ADV.setVisibility(View.GONE);
        }
        // The height equals the screen width, so on a 1080 px screen each image is 1080 × 1080.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mScreenWidth);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        AsynImageUtil.display(imageUrls.get(position), imageView);
        imageView.setOnClickListener((v) -> {
            // The gallery receives a fresh copy of the URL list and opens at this page's index.
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                images.add(i, imageUrls.get(i));
            }
            ImageGalleryActivity.startActivity(context, images, 0, position, "");
        });
        imageList.put(position, view);
        container.addView(view);
        return view;
    }

    private View createVideoView(int position) {
        View videoView = LayoutInflater.from(context).inflate(R.layout.product_item_video, null);
        processVideoView(videoView, position);
        return videoView;
    }

    /**
     * The promotion badge stays hidden while the player is playing and is shown otherwise. A
     * player in the small floating window is returned to normal size before it is attached again
     * at position 0 under TAG. Tapping play hides the badge and then starts playback.
     */
    private void processVideoView(View videoView, int position) {
        FrameLayout videoLayout = videoView.findViewById(R.id.video_container);
        ImageView playBtn = videoView.findViewById(R.id.product_play_btn);
        ImageView imageView_ADV = videoView.findViewById(R.id.imageView_adv);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!Tools.isEmpty(promotionImage2)) {
            if (smallVideoHelper.getGsyVideoPlayer().isInPlayingState()) {
                // 视频处于播放状态时，隐藏促销图片
                imageView_ADV.setVisibility(View.GONE);
            } else {
                imageView_ADV.setVisibility(View.VISIBLE);
            }
            setPromotionImageSize(imageView_ADV);
            AsynImageUtil.display(promotionImage2, imageView_ADV);
        } else {
            imageView_ADV.setVisibility(View.GONE);
        }
        AsynImageUtil.display(imageUrls.get(position), imageView);
        if (smallVideoHelper.isSmall()) {
            smallVideoHelper.smallVideoToNormal();
        }
        smallVideoHelper.addVideoPlayer(0, imageView, TAG, videoLayout, playBtn);
        playBtn.setOnClickListener(v -> {

            imageView_ADV.setVisibility(View.GONE);
            playVideo();
        });
    }

    private void playVideo() {
        // The play position and tag must match those given to addVideoPlayer. notifyDataSetChanged
        // then makes the pager rebuild its pages, so the video page is processed again in its
        // playing state.
        smallVideoHelper.setPlayPositionAndTag(0, TAG);
        gsySmallVideoHelperBuilder.setUrl(videoValue.getSrc());
        smallVideoHelper.startPlay();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages held in the cache stay attached to the container. Only uncached pages, in practice
        // the details page, are removed.
        if (imageList.get(position) != object) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    private void setPromotionImageSize(ImageView img) {
        // The badge is a square 26% of the screen width, for example 280 px on a 1080 px screen.
        // The existing params object is changed in place.
        int width = (int) (mScreenWidth * 0.26);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width;
        params.height = width;
    }

    /**
     * Nothing is redrawn here, so the caller has to notify the adapter after changing the URLs or
     * the video.
     */
    public void setImageUrls(ArrayList<String> imageUrls, DetailStaticEntity.VideoBean video) {
        this.imageUrls = imageUrls;
        this.videoValue = video;
    }

    /**
     * 是否有视频
     *
     * @return true 表示有视频
     */
    public static final boolean checkVideoNotNull(DetailStaticEntity.VideoBean video) {
        return video != null && !Tools.isEmpty(video.getPoster()) && !Tools.isEmpty(video.getSrc());
    }

    /**
     * Both objects are needed: the helper attaches and plays the video, and the builder receives
     * the video URL just before playback.
     */
    public void setVideoHelper(CustomGSYVideoHelper smallVideoHelper, CustomGSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    public boolean hasVideo() {
        return checkVideoNotNull(videoValue);
    }

    public interface ImagePagerListener {
        void bindView(ImageView image);
    }
}
