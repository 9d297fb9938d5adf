/*
 * Activity that hosts the cart content fragment. On creation it looks up views, then attaches a
 * CartInfoFragment to the cart_content_fragment container, either reusing one the system restored
 * under the same tag or adding a new one with the intent extras as its arguments. On stop it
 * reports to Statistics.
 */
package com.ch999.cart;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ch999.cart.View.CartInfoFragment;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;

public class CartActivity extends JiujiBaseActivity {
    LinearLayout mCartContentFragmentContainer;
    CartInfoFragment mCartContentFragment;
    FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // setUp must come after setContentView, because the fragment is added into a container
        // from that layout.
        findViewById();
        setUp();
        loadData();
    }

    @Override
    public void findViewById() {
        mCartContentFragmentContainer = (LinearLayout) findViewById(R.id.cart_content_fragment);
    }

    @Override
    public void setUp() {
        mFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the restored fragment, so it is
        // reused here; adding another would stack a duplicate.
        if (mFragmentManager.findFragmentByTag("CartActivityContentFragment") instanceof CartInfoFragment) {
            mCartContentFragment = (CartInfoFragment) mFragmentManager.findFragmentByTag("CartActivityContentFragment");
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mCartContentFragment = new CartInfoFragment();
        mCartContentFragment.setArguments(getIntent().getExtras());
        // The fragment is added only when no fragment with this tag was restored by the system.
        transaction.add(R.id.cart_content_fragment, mCartContentFragment, "CartActivityContentFragment");
        // commit is asynchronous, so the fragment is not yet attached when onCreate returns.
        transaction.commit();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshView() {

    }


    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }
}
