/*
 * Shows the product category screen. onCreate hides any action bar, sets the layout, then calls
 * findViewById and setUp. setUp reuses a ProductCategoryFragment that is already in the main
 * frame, or adds a new one. onStop reports to the statistics singleton, and the other base hooks
 * do nothing.
 */
package com.ch999.product.View.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.R;
import com.ch999.product.View.fragment.ProductCategoryFragment;
import com.ch999.statistics.Statistics;

public class ProductActivity extends JiujiBaseActivity {
    /**
     * Holds the fragment in the main frame, whether reused or newly added. Only setUp assigns it.
     */
    private ProductCategoryFragment mFragmentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base theme may supply no action bar, so it is hidden only when one exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(R.layout.activity_product);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
    }

    @Override
    public void setUp() {

        // A new fragment is added only when the frame does not already hold one restored by the
        // fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.product_main_frame) instanceof ProductCategoryFragment) {
            mFragmentView = (ProductCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.product_main_frame);
            return;
        }
        // Reached on a first launch, when the frame is still empty. A restored fragment returns
        // above, so the frame never gets a second one.
        mFragmentView = new ProductCategoryFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.product_main_frame, mFragmentView);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshView() {
    }
}
