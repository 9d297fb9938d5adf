/*
 * Shows a store's indoor guide as a swipeable image pager with a dot indicator and a caption that
 * follows the selected page. Views are built inside onCreateView rather than onActivityCreated.
 * There, findView hides the toolbar, status-bar spacer and divider and sizes the pager, and setUp
 * then loads ShopdetailData from the host activity's intent. initdata fills the caption and the
 * pager from the InGuide list and attaches a page listener that keeps the caption in step with the
 * pager position.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ch999.View.MDToolbar;
import com.ch999.topic.Adapter.GuidePagerAdapter;
import com.ch999.topic.Model.ShopdetailData;
import com.ch999.topic.R;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class StoreGuideFragment extends BasePagerFragment {
    private ShopdetailData shopdetailData;
    private GuidePagerAdapter guidePagerAdapter;
    private View fragmentView;
    private TextView content_text;
    private MDToolbar mdToolbar;
    private String storeName;
    private Context mContext;
    private ViewPager viewPager;
    private List<Integer> imageIdList;
    private CircleIndicator indicator;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_store_guide, null);
        findView();
        setUp();
        return fragmentView;
    }

    @Override
    public void findView() {
        mdToolbar = (MDToolbar) fragmentView.findViewById(R.id.toolbar);
        mdToolbar.setVisibility(View.GONE);
        fragmentView.findViewById(R.id.fake_status_bar).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.line).setVisibility(View.GONE);
        int height;
        viewPager = (ViewPager) fragmentView.findViewById(R.id.Ad_ViewFlipper);
        indicator = (CircleIndicator) fragmentView.findViewById(R.id.indicator);
        content_text = (TextView) fragmentView.findViewById(R.id.content_text);
        // The pager's height is set to the display width. On a 1080-pixel-wide display, for
        // example, the pager becomes 1080 pixels tall, a square when it spans the full width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        height = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        viewPager.setLayoutParams(linearParams);
    }

    @Override
    public void setUp() {
        shopdetailData = (ShopdetailData) getActivity().getIntent().getSerializableExtra("shopdetailData");
        // Without the intent extra, initdata is skipped and the pager and caption stay empty.
        if (shopdetailData != null) {
            initdata();
        }
    }

    public void initdata() {
        // The caption starts with the first guide entry. onPageSelected updates it afterwards.
        if (shopdetailData.getInGuide().size() > 0) {
            content_text.setText(shopdetailData.getInGuide().get(0).getGuide());
        }
        // Joins the area name and area code with a bullet, so "A" and "B" give "A•B".
        storeName = shopdetailData.getAreaName() + "•" + shopdetailData.getAreaCode();
        mdToolbar.setMainTitle(storeName);
        if (shopdetailData.getInGuide().size() > 0) {
            guidePagerAdapter = new GuidePagerAdapter(shopdetailData.getInGuide(), context);
            viewPager.setAdapter(guidePagerAdapter);
            indicator.setViewPager(viewPager);
        }
        // The offscreen limit equals the number of guide pages, so every page is kept once
        // created. ViewPager raises a value below 1 to 1.
        viewPager.setOffscreenPageLimit(shopdetailData.getInGuide().size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes InGuide directly, which matches the adapter because it was
                // built from the same list.
                content_text.setText(shopdetailData.getInGuide().get(position).getGuide());
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }


    @Override
    public void refreshView() {

    }
}
