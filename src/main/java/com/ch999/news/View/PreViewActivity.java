/*
 * Full-screen viewer for the image URLs passed in the "imgs" extra, opened at the "index" extra,
 * with a position counter, a download button and a long-press save menu. onCreate sets the layout
 * and calls findViewById, which binds the views and then calls setUp. setUp configures the
 * toolbar, reads the extras, wires the counter and finally calls refreshView to attach the pager
 * adapter. Each page is a PhotoView created when the pager asks for it and removed when the pager
 * destroys it.
 */
package com.ch999.news.View;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.news.R;
import com.ch999.util.ImageUtil;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.chrisbanes.photoview.PhotoView;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.gardevex.mylib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PreViewActivity extends JiujiBaseActivity implements View.OnClickListener {

    /**
     * Image URLs from the "imgs" extra; the pager, the counter and the download button all index
     * into this list.
     */
    private ArrayList<String> imgs;
    private MDToolbar mdToolbar;
    /**
     * Zero-based starting page from the "index" extra.
     */
    private int index;
    private ViewPager mViewPager;
    private TextView mTvIndex;
    private ImageView mIvDownload;
    private FileOutputStream mFileOutputStream;
    private File mFile;
    private Bitmap mBitmap;
    private String mFilePath = FileUtil.appSavePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        findViewById();
    }

    @Override
    public void findViewById() {
        mdToolbar = (MDToolbar) findViewById(R.id.mdtoolbar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mIvDownload = (ImageView) findViewById(R.id.iv_download);
        mIvDownload.setOnClickListener(this);
        // setUp is called from here, so it always runs after the views are bound.
        setUp();
    }

    @Override
    public void setUp() {
        mdToolbar.setMainTitle("");
        mdToolbar.setToolbarBackgroud(Color.BLACK);
        mdToolbar.setBackTitle("");
        mdToolbar.setBackIcon(R.mipmap.icon_back_white);
        // The right menu is hidden, which is why onRigthClick below does nothing.
        mdToolbar.setRightVisibility(View.GONE);
        mdToolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRigthClick() {

            }
        });
        // The extras must carry "index" and "imgs"; the counter and adapter read the size of imgs.
        index = getIntent().getExtras().getInt("index");
        imgs = getIntent().getExtras().getStringArrayList("imgs");
        // The integers add before the string joins them, so index 2 with five images shows "3/5".
        mTvIndex.setText(index + 1 + "/" + imgs.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvIndex.setText(position + 1 + "/" + imgs.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refreshView();

    }

    @Override
    public void refreshView() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Page views are made on demand and not kept. destroyItem removes them, so a page
                // scrolled back to is rebuilt and display is called again.
                PhotoView photoView = new PhotoView(context);
                AsynImageUtil.display(imgs.get(position), photoView);
                container.addView(photoView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSaveDialog(imgs.get(position));
                        // Saves the image at this page's own position and consumes the long press
                        // by returning true.
                        return true;
                    }
                });
                return photoView;
            }
        });

        // Set after the adapter so the pager can jump to the starting page; the counter already
        // shows that page from setUp.
        mViewPager.setCurrentItem(index);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_download) {
            // Saves the image on the page currently showing.
            ImageUtil.downloadAndSaveImg(this, imgs.get(mViewPager.getCurrentItem()));
        }
    }

    private void showSaveDialog(String url) {
        new BottomSheet.Builder(this).sheet(R.menu.save_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The save_img menu here is handled with save and cancel branches only, with no
                // copy.
                if (which == R.id.ic_save) {
                    ImageUtil.downloadAndSaveImg(PreViewActivity.this, url);
                } else if (which == R.id.ic_cancel) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

}
