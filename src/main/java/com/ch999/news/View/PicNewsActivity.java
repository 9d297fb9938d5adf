/*
 * Shows a picture news item as a swipeable pager of zoomable photos with a page counter and
 * caption, plus actions for comments, a linked product, sharing and saving. onCreate reads the
 * item id and starts the DetailPresenter request, then binds the views and styles the toolbar. The
 * presenter answers through setViewPager, which builds the pages from a JSON array, and through
 * onSucc, which keeps the CommentsData. mJsonArray and detailData are the state these callbacks
 * leave for the click, long-press and share handlers. Statistics is started in onStart and stopped
 * in onStop.
 */
package com.ch999.news.View;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CustomMsgDialog;
import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.config.RoutersAction;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.news.Contract.IDetailView;
import com.ch999.news.Model.CommentsData;
import com.ch999.news.Presenter.DetailPresenter;
import com.ch999.news.R;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.ImageUtil;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.chrisbanes.photoview.PhotoView;
import com.gardevex.mylib.Routers.MDRouters;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PicNewsActivity extends JiujiBaseActivity implements IDetailView, View.OnClickListener, MDToolbar.OnMenuClickListener {

    ViewPager viewpage;
    MDToolbar mdToolbar;
    TextView et_content, tv_content;
    RelativeLayout bottom, hotComment;
    ImageView goShopping;
    Context context;
    TextView hotCommentCount;


    DetailPresenter presenter;
    /**
     * Detail from onSucc; it is null until that callback, and the cart and share actions check for
     * that.
     */
    CommentsData detailData;
    /**
     * Page number sent with the detail request; stays 1 here.
     */
    int page = 1;
    /**
     * Item id from the "id" extra, sent to the presenter as a string.
     */
    int id_2;
    private ImageView mIvDownload;
    private FileOutputStream mFileOutputStream;
    private File mFile;
    private Bitmap mBitmap;
    /**
     * Parsed picture list from setViewPager, where each entry has "picSrc" and "txtWord"; it is
     * null until setViewPager runs.
     */
    private JSONArray mJsonArray;
    private String mFilePath = FileUtil.appSavePath();
    View mFakerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picpage);
        mFakerBar = findViewById(R.id.fake_status_bar);
        FullScreenUtils.setFullScreenDefault(this,mFakerBar,false);
        context = this;
        // Needs an extras bundle; a missing "id" key reads as 0.
        id_2 = getIntent().getExtras().getInt("id");
        presenter = new DetailPresenter(context, this);
        // The request starts before findViewById binds the views, so the callbacks that touch
        // those views depend on the result arriving after onCreate returns.
        presenter.loadData(id_2 + "", page);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mdToolbar = (MDToolbar) findViewById(R.id.toolbar);
        viewpage = (ViewPager) findViewById(R.id.viewpage);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_content = (TextView) findViewById(R.id.et_content);
        hotComment = (RelativeLayout) findViewById(R.id.rl_hot);
        hotCommentCount = (TextView) findViewById(R.id.tv_item_count);
        goShopping = (ImageView) findViewById(R.id.iv_cart);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        mIvDownload = (ImageView) findViewById(R.id.iv_download);
        mFakerBar = findViewById(R.id.fake_status_bar);
        mIvDownload.setOnClickListener(this);
        hotComment.setOnClickListener(this);
        goShopping.setOnClickListener(this);
        et_content.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        mdToolbar.setToolbarBackgroud(Color.BLACK);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.share_back);
        mdToolbar.setMainTitle("");
        mdToolbar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mdToolbar.setRightTitle("");
        mdToolbar.setRightIcon(R.mipmap.share_white);
        mdToolbar.setOnMenuClickListener(this);

    }


    @Override
    public void setViewPager(int commentsCount, String json) {
        // Each array entry becomes one page. All page views are inflated up front and kept in
        // pages, so the adapter below only attaches and detaches them.
        mJsonArray = JSON.parseArray(json);
        List<View> pages = new ArrayList<>();
        View view;
        for (int i = 0; i < mJsonArray.size(); i++) {
            view = getLayoutInflater().inflate(R.layout.dialog_common, null);
            PhotoView img = (PhotoView) view.findViewById(R.id.pic);
            AsynImageUtil.display(mJsonArray.getJSONObject(i).getString("picSrc"), img);
            // A single tap on any photo closes the screen.
            img.setOnPhotoTapListener((view1, v, v1) -> ((PicNewsActivity) context).finish());
            img.setOnLongClickListener(view1 -> {
                // Takes the URL of the pager's current item, which is the page being pressed.
                // Returning false leaves the long press unconsumed.
                showSaveDialog(mJsonArray.getJSONObject(viewpage.getCurrentItem()).getString("picSrc"));
                return false;
            });
            pages.add(view);
        }

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position));
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Any error from addView is ignored, and the kept page view is returned either
                // way.
                try {
                    container.addView(pages.get(position));
                } catch (Exception e) {
                }

                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
        viewpage.setAdapter(adapter);
        viewpage.setCurrentItem(0);
        // The caption is position/total, two spaces, then the text. With 3 pictures, the first
        // page shows "1/3  " followed by its txtWord; onPageSelected rebuilds it using position +
        // 1.
        tv_content.setText("1/" + adapter.getCount() + "  " + mJsonArray.getJSONObject(0).getString("txtWord"));
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_content.setText((position + 1) + "/" + adapter.getCount() + "  " + mJsonArray.getJSONObject(position).getString("txtWord"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // 1 to 999 show the number and anything above 999 shows "..." (1200 gives "..."). 0 or
        // less hides the badge with INVISIBLE, which keeps its space in the layout.
        if (commentsCount > 0) {
            hotCommentCount.setVisibility(View.VISIBLE);
            if (commentsCount > 999) {
                hotCommentCount.setText("...");
            } else {
                hotCommentCount.setText("" + commentsCount);
            }
        } else {
            hotCommentCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSucc(Object data) {
        // The cast relies on the presenter passing CommentsData here.
        detailData = (CommentsData) data;

        // ppid is what the cart button routes to. When it is 0 the cart is hidden and the comment
        // block gets 8dp of right padding in its place.
        if (detailData.getPpid() == 0) {
            goShopping.setVisibility(View.GONE);
            hotComment.setPadding(0, 0, UITools.dip2px(context, 8.0F), 0);
        }
    }


    @Override
    public void onSuccComment(int count, int type) {

    }

    @Override
    public void onSuccZan(int code, String data) {

    }

    @Override
    public void onSuccMsgToNews(Object data, boolean isDelMoreMsg) {

    }

    @Override
    public void onFail(String msg) {
        // A failure only shows the message; pages and counters stay as they were.
        CustomMsgDialog.showToastWithDilaog(context, msg);
    }


    @Override
    public void refreshView() {

    }

    @Override
    public void setReView(Object list) {

    }





    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The comment block and the comment box both open the comment list, passing detailData
        // serialized by fastjson under "data".
        if (id == R.id.rl_hot || id == R.id.et_content) {
            Intent intent = new Intent(context, SingleCommentsListActivity.class);
            intent.putExtra("data", JSON.toJSONString(detailData));
            startActivity(intent);
        } else if (id == R.id.iv_cart) {
            if (detailData == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The product route receives ppid as a string in the bundle.
            bundle.putString("ppid", detailData.getPpid() + "");
            new MDRouters.Builder().bind(bundle).build(RoutersAction.PRODUCT).create(context).go();
        } else if (id == R.id.iv_download) {
            // Nothing to save before setViewPager has parsed the pictures.
            if (mJsonArray == null) {
                return;
            }
            // Saves the picture on the page currently showing.
            ImageUtil.downloadAndSaveImg(this, mJsonArray.getJSONObject(viewpage.getCurrentItem()).getString("picSrc"));
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRigthClick() {
        // Sharing needs the link text, title and URL from detailData, so it does nothing before
        // onSucc.
        if (detailData == null) {
            return;
        }
        Intent intent = new Intent(context, MyShareActivity.class);
        Bundle bundle = new Bundle();
        ShareData data = new ShareData(detailData.getLinkcontent(), 3);
        data.setTitle(detailData.getLinktitle());
        data.setUrl(detailData.getLinkurl());
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
        // The share screen slides in from the bottom, with no exit animation for this screen.
        overridePendingTransition(R.anim.in_bottom2top, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the Statistics onStop call below.
        Statistics.getInstance().onStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }



    private void showSaveDialog(String url) {
        // The tapped menu item's id arrives as which, and each branch matches one id from the
        // news_sava_copy_img menu.
        new BottomSheet.Builder(this).sheet(R.menu.news_sava_copy_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.id.ic_save) {
                    ImageUtil.downloadAndSaveImg(PicNewsActivity.this, url);
                } else if (which == R.id.ic_copy) {
                    // Copy places the image URL on the clipboard as a URI clip labelled "uri"; the
                    // image itself is not copied.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    Uri uri = Uri.parse(url);
                    ClipData clip = ClipData.newUri(getContentResolver(), "uri", uri);
                    cm.setPrimaryClip(clip);
                } else if (which == R.id.ic_cancel) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

}
