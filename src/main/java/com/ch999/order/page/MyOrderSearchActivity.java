/*
 * Order search screen with a back button, a search view and two delete controls for the search
 * history. onCreate calls findViewById, which makes this activity the click listener for all four
 * views, and then setUp, which creates the OrderSearchHistoryAdapter that the delete branches use.
 * onClick picks its action by view id.
 */
package com.ch999.order.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.Adapter.OrderSearchHistoryAdapter;
import com.ch999.order.R;

public class MyOrderSearchActivity extends JiujiBaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mSearch;
    private TextView mTDelete;
    private ImageView mIDelete;
    private OrderSearchHistoryAdapter mHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        findViewById();
        setUp();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void findViewById() {
        mBack = (ImageView) findViewById(R.id.back);
        mSearch = (TextView) findViewById(R.id.search);
        mTDelete = (TextView) findViewById(R.id.tv_delete);
        mIDelete = (ImageView) findViewById(R.id.iv_delete);
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mTDelete.setOnClickListener(this);
        mIDelete.setOnClickListener(this);
    }

    @Override
    public void setUp() {
        mHistoryAdapter = new OrderSearchHistoryAdapter(this.context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_delete) {
            // The text and icon delete controls do the same thing: they notify the history adapter
            // that its data changed.
            mHistoryAdapter.notifyDataSetChanged();
        } else if (id == R.id.iv_delete) {
            mHistoryAdapter.notifyDataSetChanged();
        }
    }
}
