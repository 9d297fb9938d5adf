/*
 * Hosts one order-module fragment, chosen from the launching intent's extras and its routed URL,
 * and reports start and stop to Statistics. onCreate first works out a class name in mCls, where
 * each later check overrides the earlier ones. It then matches that name by substring against four
 * fragment classes and falls back to StaffHomeFragment. The logistics-track fragment is the only
 * one given arguments: the order id and an optional serialized data extra. The back key finishes
 * the activity directly.
 */
package com.ch999.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.View.OrderStateFragment;
import com.ch999.order.View.SaffRewardFragment;
import com.ch999.order.View.StaffChartsFragment;
import com.ch999.order.View.StaffHomeFragment;
import com.ch999.order.fragment.NewOrderDetailFragment;
import com.ch999.statistics.Statistics;
import com.github.mzule.activityrouter.router.Routers;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.ottoBusProvider.BusEvent;

public class OrderActivity extends JiujiBaseActivity {

    private BusEvent mBusevent;
    /**
     * This default matches none of the fragment names checked in onCreate. Without overriding
     * extras, the staff home fragment is shown.
     */
    private String mCls = "com.ch999.order.View.OrderActivity";
    private Bundle mBundle;
    private String raw_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);
        mBusevent = new BusEvent();
        mBusevent.setAction(10016);
        mBundle = new Bundle();
        Logs.Debug("gg==========order==1" + getIntent().getStringExtra("cls"));
        if (getIntent().hasExtra("cls")) {
            mCls = getIntent().getExtras().getString("cls");
        }
        // Either spelling of the order id key wins over a cls extra and selects the order detail
        // fragment.
        if (getIntent().hasExtra("orderid") || getIntent().hasExtra("orderId")) {
            mCls = NewOrderDetailFragment.class.getName();
        }
        if (getIntent().hasExtra(Routers.KEY_RAW_URL)) {
            raw_url = getIntent().getExtras().getString(Routers.KEY_RAW_URL);
        } else {
            raw_url = "";
        }
        if (!TextUtils.isEmpty(raw_url)) {
            // This check runs last, so a routed URL for delivery logs overrides both cls and an
            // order id. For example, an intent with orderId and such a URL opens the track
            // fragment with that id.
            if (raw_url.contains("/member/order/delivery/logs/") || raw_url.contains(OrderStateFragment.class.getName())) {
                //物流轨迹
                mCls = OrderStateFragment.class.getName();
            }
        }

        // Matching uses contains, so mCls may carry extra text around a class name. The branches
        // are tested in this order, and the first match wins.
        if (mCls.contains(StaffChartsFragment.class.getName())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new StaffChartsFragment()).commit();
        } else if (mCls.contains(NewOrderDetailFragment.class.getName())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new NewOrderDetailFragment()).commit();
        } else if (mCls.contains(SaffRewardFragment.class.getName())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new SaffRewardFragment()).commit();
        } else if (mCls.contains(OrderStateFragment.class.getName())) {
            //物流轨迹
            OrderStateFragment orderStateFragment = new OrderStateFragment();
            Bundle bundle = new Bundle();
            // The "orderId" key is read first, then "orderid"; with neither, null is passed on.
            String id = getIntent().getStringExtra("orderId");
            if (id == null) {
                id = getIntent().getStringExtra("orderid");
            }
            // Drops everything from the first "&orderId=" on, so "123&orderId=456" becomes "123".
            // The length check matters because an id that is only "&orderId=" splits into an empty
            // array, and indexing that array would throw.
            if (id != null && id.contains("&orderId=") && id.split("&orderId=").length > 0) {
                id = id.split("&orderId=")[0];
            }
            bundle.putString("orderid", id);
            if (getIntent().hasExtra("data"))
                bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
            orderStateFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, orderStateFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new StaffHomeFragment()).commit();
        }
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setUp() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on its down event and closes the activity at once, without passing
        // the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Statistics is told of the start here and of the stop in onStop, so each visible period
        // is reported as a pair.
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }
}
