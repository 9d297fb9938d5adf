/*
 * Tab host: five TextView tabs and five FrameLayout containers are paired by index through TAB_IDS
 * and CONTAINER_IDS. Each tab's fragment is created the first time the tab is selected and tagged
 * "main_tab_" plus its index, so later selections find it again. selectTab is reached from clicks,
 * the launch intent and onNewIntent, and it switches both container visibility and fragment
 * show/hide. The page also listens on the bus for the server's tab styling and the cart count,
 * offers an update passed from the splash or fetched itself, and starts the beacon service.
 */
package ch999.app.UI.View;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ch999.app.UI.Model.MainControl;
import ch999.app.UI.R;
import ch999.app.UI.service.LocalBeaconService;

import com.alibaba.fastjson.JSON;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.cart.View.CartInfoFragment;
import com.ch999.user.View.NewUserCenterFragment;
import com.ch999.home.Model.bean.HomeData;
import com.ch999.home.View.HomeFragment;
import com.ch999.jiujibase.jpush.receiver.JPushReceiver;
import com.ch999.product.View.fragment.ProductCategoryFragment;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;
import com.gardevex.mylib.utils.AsynImageUtil;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Main page with the bottom tabs: 0 home, 1 category, 2 discover, 3 cart, 4 user centre. The int
 * extra "index" selects the tab, also when the page is reopened (singleTask).
 */
public class MainActivity extends JiujiBaseActivity {
    /**
     * These values index TAB_IDS, CONTAINER_IDS, mTabs and mContainers, so all of them must follow
     * the same order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_DISCOVER = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_USER = 4;
    /**
     * Extra from the splash: a newer app version (UpdateBean as JSON) to offer on top of the main page.
     */
    public static final String EXTRA_UPDATE_BEAN = "updateBean";

    /**
     * Both arrays must have the same length and order, because findViewById pairs entry i of each.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_category, R.id.tab_discover,
            R.id.tab_cart, R.id.tab_user};
    private static final int[] CONTAINER_IDS = {R.id.fl_tab_home, R.id.fl_tab_category,
            R.id.fl_tab_discover, R.id.fl_tab_cart, R.id.fl_tab_user};

    private final TextView[] mTabs = new TextView[TAB_IDS.length];
    private final FrameLayout[] mContainers = new FrameLayout[CONTAINER_IDS.length];
    private TextView mCartBadge;
    /**
     * Stays -1 until the first selection, so no tab counts as current before setUp runs.
     */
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
        // Looked up on its own, since the badge is not part of the tab arrays.
        mCartBadge = findViewById(R.id.tv_cart_badge);
    }

    @Override
    public void setUp() {
        // Notification clicks no longer need to wait for the main page.
        JPushReceiver.isLaunchMainPaged = true;
        // Registered before the first tab is selected, so events from the first fragment find a
        // subscriber.
        BusProvider.getInstance().register(this);
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(v -> selectTab(index));
        }
        // An index outside 0 to 4 falls back to home inside selectTab.
        selectTab(getIntent().getIntExtra("index", TAB_HOME));
        String updateBean = getIntent().getStringExtra(EXTRA_UPDATE_BEAN);
        // An update handed over by the splash is offered directly. Without one, as when the page
        // is opened another way, the page asks the server itself, so only one check runs per
        // launch path.
        if (updateBean != null) {
            JiujiUpgradeActivity.start(this, new Gson().fromJson(updateBean, UpdateBean.class));
        } else {
            requestVersion();
        }
        // Runs on every creation of the page; for a service that is already running, this only
        // delivers another start request.
        startService(new Intent(this, LocalBeaconService.class));
    }

    /** Opened without the splash's check: asks for the newest version and offers it when newer. */
    private void requestVersion() {
        MainControl.requestVersion(this, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The response is parsed with fastjson. For example, code 58 against an installed
                // 57 with a link opens the upgrade screen, while a bean with an empty link is
                // skipped.
                UpdateBean bean = JSON.parseObject((String) response, UpdateBean.class);
                if (isAlive() && bean != null && bean.getVersionCode() > Tools.getVersionCode(context)
                        && !Tools.isEmpty(bean.getLink())) {
                    JiujiUpgradeActivity.start(context, bean);
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With setIntent, fragments created after this, such as a user tab opened for the first
        // time, get the new extras.
        setIntent(intent);
        // Without an index extra, the current tab stays.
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
            // The selected state also switches the selected/normal icon pair set by loadTabIcon.
            mTabs[i].setSelected(i == index);
            mContainers[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        FragmentManager manager = getSupportFragmentManager();
        // The tag is how a fragment is found again, also after the fragment manager restores tabs
        // on recreation, which avoids adding a second copy.
        String tag = "main_tab_" + index;
        if (manager.findFragmentByTag(tag) == null) {
            Fragment fragment = getTabFragment(index);
            if (fragment != null && index == TAB_HOME) {
                // home loads when its view is made
                manager.beginTransaction().add(CONTAINER_IDS[index], fragment, tag).commitAllowingStateLoss();
            } else if (fragment != null) {
                // added hidden and shown once its view is up: the other tabs load and refresh when shown (onHiddenChanged)
                manager.beginTransaction().add(CONTAINER_IDS[index], fragment, tag).hide(fragment).commitAllowingStateLoss();
                // Captured so the posted check compares with the tab that was added, not with a
                // later one.
                final int added = index;
                // Posted after the commit, so it normally runs once the add has executed. If the
                // user has switched tabs meanwhile, the fragment stays hidden.
                mContainers[index].post(() -> {
                    if (mCurrentIndex == added && !isFinishing()) showTabFragment(added);
                });
            }
        }
        // Runs even for a tab that was just added; a fragment not yet added is skipped there,
        // which is why the post above shows it later.
        showTabFragment(index);
        // Set after showing, so the posted check sees this index when it runs.
        mCurrentIndex = index;
    }

    /** Shows the tab's fragment (if added) and hides the others'. */
    private void showTabFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment tab = manager.findFragmentByTag("main_tab_" + i);
            // Only fragments that are already added take part; one still pending is handled by the
            // post in selectTab.
            if (tab != null && tab.isAdded()) {
                if (i == index) transaction.show(tab);
                else transaction.hide(tab);
            }
        }
        // commitAllowingStateLoss lets a switch after onSaveInstanceState go through instead of
        // throwing, but that switch is not saved.
        transaction.commitAllowingStateLoss();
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
        if (index == TAB_HOME) {
            Bundle args = new Bundle();
            // Read from the intent that is current at creation; a later noCache=true while home
            // already exists has no effect.
            args.putBoolean("noCache", getIntent().getBooleanExtra("noCache", false));
            HomeFragment home = new HomeFragment();
            home.setArguments(args);
            return home;
        }
        if (index == TAB_CATEGORY) {
            return new ProductCategoryFragment();
        }
        if (index == TAB_CART) {
            Bundle args = new Bundle();
            // Unlike the cart in LoadFragment, which gets the routed intent's extras, this one
            // always gets this flag.
            args.putBoolean("isInMain", true);
            CartInfoFragment cart = new CartInfoFragment();
            cart.setArguments(args);
            return cart;
        }
        if (index == TAB_USER) {
            NewUserCenterFragment user = new NewUserCenterFragment();
            user.setArguments(getIntent().getExtras());
            return user;
        }
        // Discover has no fragment, so nothing is tagged for it and each selection of that tab
        // tries again and finds none.
        return null;
    }

    /**
     * 10030: cart count (int) from home and cart, shown on the cart tab. 10029: the server's tab
     * titles and icons (HomeData) from home.
     */
    @Subscribe
    public void onPostEvent(BusEvent event) {
        switch (event.getAction()) {
            case 10029:
                // The instanceof checks drop events whose payload has the wrong type instead of
                // throwing a ClassCastException.
                if (event.getObject() instanceof HomeData) {
                    showServerTabs(((HomeData) event.getObject()).getSidebaricon());
                }
                break;
            case 10030:
                if (event.getObject() instanceof Integer) {
                    showCartCount((Integer) event.getObject());
                }
                break;
        }
    }

    /** A pair of entries per tab, in tab order: the normal one, then the selected one. */
    private void showServerTabs(List<HomeData.SidebariconEntity> icons) {
        // Stops at the smaller of five tabs and the pairs received. Seven entries cover tabs 0 to
        // 2 (pairs 0/1, 2/3, 4/5), and the odd seventh entry is unused.
        for (int i = 0; i < mTabs.length && 2 * i + 1 < icons.size(); i++) {
            HomeData.SidebariconEntity normal = icons.get(2 * i);
            // An empty title keeps the tab's current text.
            if (!Tools.isEmpty(normal.getActivitytitle())) {
                mTabs[i].setText(normal.getActivitytitle());
            }
            loadTabIcon(mTabs[i], normal.getImgurl(), icons.get(2 * i + 1).getImgurl());
        }
    }

    private void loadTabIcon(final TextView tab, String normalUrl, String selectedUrl) {
        if (Tools.isEmpty(normalUrl) || Tools.isEmpty(selectedUrl)) {
            return;
        }
        // Shared by both loads, which can finish in either order; whichever finishes second builds
        // the icon.
        final Drawable[] pair = new Drawable[2];
        String[] urls = {normalUrl, selectedUrl};
        for (int i = 0; i < 2; i++) {
            final int which = i;
            Glide.with(this).load(urls[i]).into(new AsynImageUtil.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    pair[which] = resource;
                    if (pair[0] != null && pair[1] != null) {
                        StateListDrawable icon = new StateListDrawable();
                        // The selected state is added first because StateListDrawable uses the
                        // first state that matches, and the empty state matches everything.
                        icon.addState(new int[]{android.R.attr.state_selected}, pair[1]);
                        icon.addState(new int[0], pair[0]);
                        // setCompoundDrawables uses the bounds exactly as set, so the new icon
                        // copies the existing top drawable's size.
                        icon.setBounds(tab.getCompoundDrawables()[1].getBounds());
                        tab.setCompoundDrawables(null, icon, null, null);
                    }
                }
            });
        }
    }

    private void showCartCount(int count) {
        // Zero or a negative count hides the badge. 150 shows "99+" and 7 shows "7".
        mCartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mCartBadge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        // Pairs the register in setUp, so the bus no longer calls back into a destroyed page.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
