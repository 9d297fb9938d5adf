/*
 * Shows a full-screen gallery of image strings, with an optional video path, through the
 * ImageGalleryView library. Callers start it with startActivity, which puts the list, style type,
 * start position and video value into the intent. onCreate inflates the layout, and bindData reads
 * those extras back, styles the gallery from the style type and shows it. The builder kept in
 * mViewBuild is also used by onBackPressed, so bindData must have run before back is pressed.
 * Restarts and stops are reported to Statistics.
 */
package com.ch999.View;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ch999.baseres.BaseActivity;
import com.ch999.baseres.R;
import com.ch999.commonUI.UITools;
import com.ch999.myimagegallery.ImageGalleryBuild;
import com.ch999.myimagegallery.ImageGalleryView;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends BaseActivity {

    /**
     * Style types passed as viewStyleType. Type 0 gives a white page with a gray index badge, type
     * 1 hides the index text and close button, and type 2 uses white index text, close place 3 and
     * a sized download button.
     */
    public static final int TYPE_DEFAULYT = 0;
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_OHTER = 2;
    /**
     * Intent extra keys. startActivity writes all of them except KEY_DEFAULT_DRAWABLE, which
     * bindData still reads with a default of -1.
     */
    public final static String KEY_DATA_SOURCE = "source";
    public final static String KEY_DEFAULT_DRAWABLE = "default";
    public final static String KEY_SHOW_ITEM_POSITION = "position";
    public final static String KEY_VIEW_STYLE_TYPE = "viewStyleType";
    public final static String KEY_VIDEO_VALUE = "videoValue";
    int mDefaultDrawable = -1;
    private ImageGalleryBuild mViewBuild;
    private List<String> mDataSource = new ArrayList<>();
    private int mDefaultPosition = 0;
    private Context context;
    private RelativeLayout mContentLayout;
    private int viewStyleType;
    private String videoValue = "";

    @Override
    public void findViewById() {

    }

    @Override
    public void setUp() {

    }

    @Override
    public void refreshView() {

    }

    /**
     * Builds an explicit intent for this activity and starts it from the given context.
     * defaultPosition is the index shown first and is handed to setIndex in bindData.
     */
    public static void startActivity(Context context, ArrayList<String> source, int viewStyleType, int defaultPosition, String videoValue) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra(KEY_DATA_SOURCE, source);
        intent.putExtra(KEY_VIEW_STYLE_TYPE, viewStyleType);
        intent.putExtra(KEY_SHOW_ITEM_POSITION, defaultPosition);
        intent.putExtra(KEY_VIDEO_VALUE, videoValue);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply R.id.layout, used as the gallery's decor view, and
        // R.id.fake_status_bar, which bindData styles.
        setContentView(R.layout.layout_image_gallery);
        // context must be set before bindData, which builds the gallery and reads resources
        // through it.
        context = this;
        mContentLayout = findViewById(R.id.layout);
        bindData();
    }


    private void bindData() {
        // Missing extras fall back to -1 for the drawable, 0 for the position and 0 for the style
        // type. The image list has no default and is kept exactly as the intent returns it.
        mDataSource = getIntent().getStringArrayListExtra(KEY_DATA_SOURCE);
        mDefaultDrawable = getIntent().getIntExtra(KEY_DEFAULT_DRAWABLE, -1);
        mDefaultPosition = getIntent().getIntExtra(KEY_SHOW_ITEM_POSITION, 0);
        viewStyleType = getIntent().getIntExtra(KEY_VIEW_STYLE_TYPE, 0);

        // For style 0 the fake status bar is white and setFullScreenDefault gets true. Every other
        // style gets the dark color and false.
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), viewStyleType == 0);
        findViewById(R.id.fake_status_bar).setBackgroundColor(viewStyleType == 0 ? getResources().getColor(R.color.es_w) : getResources().getColor(R.color.dark));
        // videoValue stays empty unless the extra is present. startActivity always adds it,
        // possibly as null.
        if (getIntent().hasExtra(KEY_VIDEO_VALUE))
            videoValue = getIntent().getStringExtra(KEY_VIDEO_VALUE);

        // Each option chooses between two looks based on viewStyleType. For example, type 2 gets a
        // black page, the white back icon sized by gallery_es_pitch18, white index text, close
        // place 3 and download image sizes of gallery_es_pitch50. Type 0 gets a white page, a
        // black circle close icon sized by gallery_es_pitch22 and close place 5. The index text
        // and close button are hidden for type 1 or when exactly one image is given.
        mViewBuild = new ImageGalleryBuild(context, this).setDecorView(mContentLayout)
                .setImgs(mDataSource)
                .setVideoPath(videoValue)
                //背景
                .setViewPageBackground(viewStyleType == 0 ? Color.WHITE : Color.BLACK)
                //圆点选中颜色
                .setIndexTextSelectBackground(viewStyleType == 0 ? context.getResources().getDrawable(R.drawable.bg_ig_index_text_gray) : context.getResources().getDrawable(R.drawable.bg_ig_index_text_trans))
                .setCloseImg(viewStyleType == 0 ? context.getResources().getDrawable(R.mipmap.icon_cancel_black_circle) : context.getResources().getDrawable(R.mipmap.icon_back_white), (int) (viewStyleType == 0 ? context.getResources().getDimension(com.ch999.myimagegallery.R.dimen.gallery_es_pitch22) : context.getResources().getDimension(com.ch999.myimagegallery.R.dimen.gallery_es_pitch18)), (int) (viewStyleType == 0 ? context.getResources().getDimension(com.ch999.myimagegallery.R.dimen.gallery_es_pitch22) : context.getResources().getDimension(com.ch999.myimagegallery.R.dimen.gallery_es_pitch18)))
                .setIndexTextVisibility(viewStyleType != TYPE_HEAD && mDataSource.size() != 1 ? View.VISIBLE : View.GONE)
                .setCloseImgVisibile(viewStyleType != TYPE_HEAD && mDataSource.size() != 1 ? View.VISIBLE : View.GONE)
                .setCloseImgPlace(viewStyleType == TYPE_OHTER ? 3 : 5)
                .setIndexTextSelectColor(viewStyleType == TYPE_OHTER ? Color.WHITE : Color.BLACK)
                .setIndexTextColor(viewStyleType != TYPE_OHTER ? Color.parseColor("#9c9c9c") : Color.WHITE)
                .setDownImgPlace(UITools.dip2px(context, 16), UITools.dip2px(context, 16), UITools.dip2px(context, 16), UITools.dip2px(context, 16), Gravity.BOTTOM | Gravity.RIGHT)
                .setDownImgResource("", "", (viewStyleType == 2 ? (int) context.getResources().getDimension(com.ch999.myimagegallery.R.dimen.gallery_es_pitch50) : 0), (viewStyleType == 2 ? (int) context.getResources().getDimension(com.ch999.myimagegallery.R.dimen.gallery_es_pitch50) : 0))
                .setIndexTextPlace(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0)
                .setIndex(mDefaultPosition).needLongClick(true);
        // Long-click is enabled above. The save listener hands the value it receives to
        // ImageUtil.downloadAndSaveImg with this activity, and then show displays the gallery.
        ImageGalleryView build = mViewBuild.build();
        build.setSaveImageClickListner((back) -> {
            ImageUtil.downloadAndSaveImg(this, back);
        });
        build.show();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwarded to Statistics after the framework call, so tracking sees each restart and each
        // stop of this screen.
        Statistics.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        // Only a portrait or unspecified requested orientation lets back close the activity. In
        // any other orientation, such as landscape, back goes to the builder's setBack instead.
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation() || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            super.onBackPressed();
        } else {
            mViewBuild.setBack();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds no state of its own, since onCreate rebuilds everything from the intent.
        super.onSaveInstanceState(outState);
    }
}
