/*
 * Shows one activity entry passed as a Serializable "data" extra, with its name in the toolbar, a
 * banner image and a two-column product grid. A spinner reorders the entry's product list in place
 * and refreshes the grid. The toolbar's right button opens MyShareActivity with a share link built
 * from the entry id.
 */
package com.ch999.topic.View.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.topic.Adapter.TopicActNextAdapter;
import com.ch999.topic.Model.TopicActDetailsData;
import com.ch999.topic.R;
import com.gardevex.mylib.utils.AsynImageUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

public class TopicActNextActivity extends JiujiBaseActivity implements AdapterView.OnItemSelectedListener, MDToolbar.OnMenuClickListener {
    private Context mContext;
    private MDToolbar mToolBar;
    private ImageView mIvPic;
    private Spinner mSpinner;
    private RecyclerView mRecyeler;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Read from the intent in findViewById and used by setUp straight away, so the extra must be
     * present.
     */
    private TopicActDetailsData.IndexEntity mEbtity;
    private TopicActNextAdapter mActNextAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_act_next);
        // Views and the entry must be bound before setUp uses them.
        findViewById();
        setUp();
    }
    @Override
    public void findViewById() {
        mContext = this;
        mToolBar = (MDToolbar) findViewById(R.id.toolbar);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mRecyeler = (RecyclerView) findViewById(R.id.act_next_recycle);
        mEbtity = (TopicActDetailsData.IndexEntity) getIntent().getSerializableExtra("data");
    }

    @Override
    public void setUp() {
        mRecyeler.setNestedScrollingEnabled(false);
        mToolBar.setBackIcon(R.mipmap.icon_back_black);
        mToolBar.setBackTitle("");
        mToolBar.setMainTitle(mEbtity.getName());
        mToolBar.setMainTitleColor(getResources().getColor(R.color.font_dark));
        mToolBar.setRightTitle("分享");
        mToolBar.setRightTitleColor(getResources().getColor(R.color.font_dark));
        mToolBar.setOnMenuClickListener(this);

        // The banner is full screen width and half that height. For example, a 1080-pixel-wide
        // screen gives 1080 by 540.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int imgWidth = dm.widthPixels;
        int imgHeight = dm.widthPixels / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        mIvPic.setLayoutParams(layoutParams);
        AsynImageUtil.display(mEbtity.getDetailpic(), mIvPic);
        // The spinner's entries come from this array, and their positions map to the sort cases in
        // onItemSelected.
        String[] stringArray = context.getResources().getStringArray(R.array.act_spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner, stringArray);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setOnItemSelectedListener(this);
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mRecyeler.setLayoutManager(mGridLayoutManager);
        // The adapter gets the whole entry, so sorting the entry's product list in place and
        // notifying reorders the grid.
        mActNextAdapter = new TopicActNextAdapter(mEbtity, mContext);
        mRecyeler.setAdapter(mActNextAdapter);
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void loadData() {

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 sorts by ascending id, position 1 by reversed natural order, and position 2
        // by natural order. Other positions leave the list alone.
        switch (position) {
            case 0:
                Collections.sort(mEbtity.getProductList(), new Comparator<TopicActDetailsData.IndexEntity.ProductListBean>() {
                    @Override
                    public int compare(TopicActDetailsData.IndexEntity.ProductListBean lhs,
                                       TopicActDetailsData.IndexEntity.ProductListBean rhs) {
                        // Compares ids explicitly instead of subtracting them, so large ids cannot
                        // overflow into the wrong sign.
                        if (lhs.getId() > rhs.getId()) {
                            return 1;
                        }
                        if (lhs.getId() < rhs.getId()) {
                            return -1;
                        }
                        return 0;
                    }
                });
                mActNextAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Sorting by the product bean's natural order and then reversing gives descending
                // order. Products that compare equal also end up in reversed order.
                Collections.sort(mEbtity.getProductList());
                Collections.reverse(mEbtity.getProductList());
                mActNextAdapter.notifyDataSetChanged();
                break;
            case 2:
                Collections.sort(mEbtity.getProductList());
                mActNextAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onRigthClick() {
        // The share link carries the entry id as its actid query parameter.
        String shareurl="https://m.shop.example/themeActivity/detail.aspx?actid="+mEbtity.getId();
        Intent intent = new Intent(mContext, MyShareActivity.class);
        Bundle bundle = new Bundle();
        // The share data goes to MyShareActivity as a Serializable under "data", with the title
        // set both in the constructor and through setTitle.
        ShareData shareData = new ShareData("分享", 3);
        shareData.setTitle("分享");
        shareData.setUrl(shareurl);
        Serializable serializable = shareData;
        bundle.putSerializable("data", serializable);
        intent.putExtras(bundle);
        startActivity(intent);
        // Slides the share screen up from the bottom, with no exit animation for this activity.
        overridePendingTransition(R.anim.in_bottom2top, 0);
    }
}
