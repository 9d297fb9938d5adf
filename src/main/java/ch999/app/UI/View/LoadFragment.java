/*
 * Fragment host screen: setUp reads the raw routed URL, maps it to a fragment and adds that
 * fragment to the container, passing all intent extras as its arguments. When the screen is
 * recreated with saved state, setUp is skipped because the fragment manager restores the earlier
 * fragment itself. Adding it again would stack a duplicate.
 */
package ch999.app.UI.View;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ch999.app.UI.R;

import com.ch999.cart.View.CartInfoFragment;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.order.View.OrderEvaluateFragment;
import com.ch999.topic.View.fragment.TopciNearByStoreFragment;
import com.ch999.topic.View.fragment.TopicJiujiBuyFragment;
import com.github.mzule.activityrouter.router.Routers;

/**
 * Activity that hosts a part's fragment chosen by the URL it was routed with (cart, stores, hot
 * topics, recharge, comments). The intent extras become the fragment's arguments.
 */
public class LoadFragment extends JiujiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment);
        findViewById();
        if (savedInstanceState == null) {
            setUp();
        }
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void setUp() {
        // KEY_RAW_URL holds the URL the router opened this screen with; when it is absent, the
        // lookup gets null.
        Fragment fragment = getFragment(getIntent().getStringExtra(Routers.KEY_RAW_URL));
        if (fragment != null) {
            // If the intent has no extras, the bundle is null and the fragment gets no arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_load_fragment, fragment).commit();
        }
    }

    /**
     * The fragment for a routed URL, or null while its part is not in the build (the container stays
     * empty). Parts add theirs here when they join, e.g. the cart routes ("cart", "trade/cart",
     * ".../order/cart.aspx") → CartInfoFragment with "isInMain"=false, ".../store" → the store finder,
     * ".../member/comment" → the order comment fragment.
     */
    private Fragment getFragment(String url) {
        String path = url == null ? "" : Uri.parse(url).getPath();
        // Cart is checked first, so a cart URL whose path also fits another case still opens the
        // cart.
        if (url != null && (url.equals("cart") || url.contains("trade/cart") || url.contains("/order/cart.aspx"))) {
            return new CartInfoFragment();
        } else if ("/store".equals(path)) {
            return new TopciNearByStoreFragment();
        } else if ("/hottopic".equals(path)) {
            return new TopicJiujiBuyFragment();
        } else if ("/member/comment".equals(path) || "/user/guestComments.aspx".equals(path)) {
            return new OrderEvaluateFragment();
        }
        // An unmatched URL returns null and the container stays empty.
        return null;
    }

    @Override
    public void refreshView() {

    }
}
