package ch999.app.UI.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ch999.app.UI.R;

import com.ch999.jiujibase.jpush.receiver.JPushReceiver;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

/**
 * Main page with the bottom tabs: 0 home, 1 category, 2 discover, 3 cart, 4 user centre. The int
 * extra "index" selects the tab, also when the page is reopened (singleTask).
 */
public class MainActivity extends JiujiBaseActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_USER = 4;
    /**
     * Extra from the splash: a newer app version (UpdateBean as JSON) to offer on top of the main page.
     */
    public static final String EXTRA_UPDATE_BEAN = "updateBean";

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_category, R.id.tab_discover,
            R.id.tab_cart, R.id.tab_user};
    private static final int[] CONTAINER_IDS = {R.id.fl_tab_home, R.id.fl_tab_category,
            R.id.fl_tab_discover, R.id.fl_tab_cart, R.id.fl_tab_user};

    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    private final FrameLayout[] mContainers = new FrameLayout[CONTAINER_IDS.length];
    private TextView mCartBadge;
    private int mCurrentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById();
        setUp();
    }

    @Override
    public void findViewById() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i] = findViewById(TAB_IDS[i]);
            mContainers[i] = findViewById(CONTAINER_IDS[i]);
        }
        mCartBadge = findViewById(R.id.tv_cart_badge);
    }

    @Override
    public void setUp() {
        // Notification clicks no longer need to wait for the main page.
        JPushReceiver.isLaunchMainPaged = true;
        BusProvider.getInstance().register(this);
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(getIntent().getIntExtra("index", TAB_HOME));
        String updateBean = getIntent().getStringExtra(EXTRA_UPDATE_BEAN);
        if (updateBean != null) {
            JiujiUpgradeActivity.start(this, new Gson().fromJson(updateBean, UpdateBean.class));
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("index")) {
            selectTab(intent.getIntExtra("index", TAB_HOME));
        }
    }

    /**
     * Shows the tab's container and adds its fragment the first time; an unknown index opens home.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= TAB_IDS.length) {
            index = TAB_HOME;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabs[i].setSelected(i == index);
            mContainers[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        FragmentManager manager = getSupportFragmentManager();
        String tag = "main_tab_" + index;
        if (manager.findFragmentByTag(tag) == null) {
            Fragment fragment = getTabFragment(index);
            if (fragment != null) {
                manager.beginTransaction().add(CONTAINER_IDS[index], fragment, tag).commitAllowingStateLoss();
            }
        }
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * The fragment of a tab, or null while its part is not in the build (the container stays empty).
     * Each part adds its fragment here when it joins: 0 home HomeFragment (arguments with boolean
     * "noCache"), 1 ProductCategoryFragment, 2 discover, 3 CartInfoFragment (arguments "isInMain"=true),
     * 4 NewUserCenterFragment (arguments: the intent extras, e.g. "openCamera").
     */
    protected Fragment getTabFragment(int index) {
        return null;
    }

    /**
     * 10030: cart count (int) from home and cart, shown on the cart tab. 10029 (server tab icons in
     * HomeData) is handled here once the home part joins.
     */
    @Subscribe
    public void onPostEvent(BusEvent event) {
        switch (event.getAction()) {
            case 10030:
                if (event.getObject() instanceof Integer) {
                    showCartCount((Integer) event.getObject());
                }
                break;
        }
    }

    private void showCartCount(int count) {
        mCartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mCartBadge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
