/*
 * Hosts a single AllCommentFragment that fills the screen. The fragment gets the productId extra
 * and, if the intent has one, the type extra as the tab to select first. The activity finishes
 * when the fragment reports its back click.
 */
package com.ch999.product.View.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.product.R;
import com.ch999.product.View.fragment.AllCommentFragment;
import com.ch999.util.FullScreenUtils;

public class AllCommentActivity extends JiujiBaseActivity implements AllCommentFragment.ICommentFragmentInteractionListener {

    private FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_comment_list);

        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), true);

        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        mContainer = findViewById(R.id.container);
    }

    @Override
    public void setUp() {
        // Precondition: the launching intent must carry an extras Bundle, because getExtras() is
        // dereferenced directly. The productId inside it may still be null.
        String productId = getIntent().getExtras().getString("productId");

        AllCommentFragment fragment = new AllCommentFragment(this);

        fragment.deliverProductId(productId);

        if (getIntent().hasExtra("type")) {
            // The hasExtra guard means the default of 0 is used only when the type extra is not an
            // int.
            fragment.setSelectTab(getIntent().getIntExtra("type", 0));
        }
        // Using replace leaves exactly one fragment in the container, including when onCreate runs
        // again after the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onCommentBackClick() {
        this.finish();
    }

    @Override
    public void refreshView() {

    }
}
