/*
 * Pages full-screen through the store's main images, taken from the serialized store detail in the
 * intent, and loads each image when its page is created. A label shows the 1-based position over
 * the total and updates on every page change. Tapping any image closes the screen.
 */
package com.ch999.topic.View.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

/**
 * A store's own pictures full screen (extra "bundle" holding SHOP_DETAIL_DATA), with the page
 * count; a tap closes it.
 */
public class ShowShopDetailPicActivity extends JiujiBaseActivity {
    private ViewPager mPager;
    private TextView mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_shop_pic);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mPager = findViewById(R.id.view_pager);
        mCount = findViewById(R.id.tv_count);
    }

    @Override
    public void setUp() {
        ShopdetailData data = (ShopdetailData) getIntent().getBundleExtra("bundle").getSerializable("SHOP_DETAIL_DATA");
        // The anonymous adapter and the listener both capture this one final list and read from
        // it.
        final List<String> images = data.getMainImg();
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the page key, so the check is plain
                // identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Creates a fresh ImageView per page. ViewPager keeps only nearby pages, and
                // destroyItem removes the others from the container.
                ImageView imageView = new ImageView(ShowShopDetailPicActivity.this);
                AsynImageUtil.display(images.get(position), imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based; for example, the third of five images shows 3/5.
                mCount.setText((position + 1) + "/" + images.size());
            }
        });
        // onPageSelected does not fire for the first page shown, so the label is set here by hand.
        mCount.setText("1/" + images.size());
    }

    @Override
    public void refreshView() {

    }
}
