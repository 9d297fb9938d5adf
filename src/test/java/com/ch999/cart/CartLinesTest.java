/*
 * Acts on single rows of the cart list on the main activity's cart tab and checks both the list's
 * texts and the basket records in server.data. setUp launches the app, logs in and opens the tab.
 * row finds the list item whose subtree contains a TextView with exactly the given text, so click
 * can press a button inside that row and then settle. Spec and packing steps go through dialogs
 * found by inDialog, and total reads the footer's price text.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** What a user does to the cart's lines on tab 3. */
@RunWith(RobolectricTestRunner.class)
public class CartLinesTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        CartTabTest.logIn();
        AppRun.settle(500);
        main.findViewById(ch999.app.UI.R.id.tab_cart).performClick();
        // The tab is opened once here, and every test then works on the list already loaded.
        AppRun.settle(1500);
    }

    /**
     * Scans cartBaskets by basketId and returns null when no record matches, which is how the
     * tests prove that a line was deleted or moved away.
     */
    private JSONObject basket(int id) {
        for (Object o : server.data.getJSONArray("cartBaskets")) {
            if (((JSONObject) o).getIntValue("basketId") == id) return (JSONObject) o;
        }
        return null;
    }

    /** The list row (a line or a recommended product) that shows this text. */
    private View row(String text) {
        // Searches only inside the list. On a miss, the failure message prints every text on the
        // screen.
        View found = find(main.findViewById(R.id.rvCarts), text);
        assertTrue("no row shows " + text + " in " + AppRun.texts(main), found != null);
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        return found;
    }

    private static View find(View view, String text) {
        // The match is exact, not partial, and the search is depth-first in child order, so the
        // first matching TextView wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private void click(String rowText, int id) {
        row(rowText).findViewById(id).performClick();
        // Every row click settles for 1200, long enough for the update request and the list
        // refresh before the next assertion.
        AppRun.settle(1200);
    }

    private static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null && dialogs.get(i).isShowing()) return view;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private String total() {
        // Callers use contains on this text, so any currency prefix or label around the number
        // does not matter.
        return ((TextView) main.findViewById(R.id.cart_total_price)).getText().toString();
    }

    @Test
    public void countsPicksAndDeleting() {
        // Up to the server's limit of 3
        click("Apple iPhone 16 128GB", R.id.count_add);
        click("Apple iPhone 16 128GB", R.id.count_add);
        assertEquals(3, basket(9001).getIntValue("count"));
        click("Apple iPhone 16 128GB", R.id.count_add);
        assertEquals("4", server.last("/web/api/tmpBasket/update/v1").param("count"));
        assertEquals(3, basket(9001).getIntValue("count"));
        // The count is the sum of pieces: 3 + 2 + 1 = 6.
        assertTrue(AppRun.texts(main).contains("购物车(6)"));

        // A line's pick and the totals: 3 x 5999 + 2 x 1899 + 2899 = 24694, without the used phone 21795
        assertTrue(total(), total().contains("24694"));
        // Unpicking the used phone removes 2899: 24694 - 2899 = 21795.
        click("【优品】华为 P60 256GB 99新", R.id.iv_check);
        assertTrue(total(), total().contains("21795"));
        // a group's pick
        click("九机自营", R.id.iv_group_check);
        // The group pick unpicks all of that group's lines, so 21795 must be gone from the total.
        assertTrue(total(), total().contains("0"));
        assertFalse(total().contains("21795"));

        // Delete mode, pick the AirPods, delete them
        main.findViewById(R.id.tv_top_right_text).performClick();
        AppRun.settle(800);
        click("Apple AirPods Pro 2", R.id.iv_check);
        main.findViewById(R.id.cart_buy_btn).performClick();
        AppRun.settle(1500);
        assertEquals("9002", server.last("/web/api/tmpBasket/delete/v1").param("basketId"));
        // The delete request carries basketId 9002, and that record is removed from cartBaskets.
        assertNull(basket(9002));
        assertFalse(AppRun.texts(main).contains("Apple AirPods Pro 2"));
    }

    @Test
    public void specServiceAndPacking() {
        // The spec dialog, 256GB, confirm
        click("Apple iPhone 16 128GB", R.id.tv_spec);
        ViewGroup specs = (ViewGroup) inDialog(R.id.afl);
        // Tapping the second spec chip sends changeSpec with ppid 68867 at once; deal then
        // confirms, and afterwards the basket and the row's name both show the new spec.
        specs.getChildAt(1).performClick();
        AppRun.settle(1200);
        assertEquals("68867", server.last("/web/api/tmpBasket/changeSpec/v1").param("ppid"));
        inDialog(R.id.deal).performClick();
        AppRun.settle(1500);
        assertEquals("68867", basket(9001).getString("ppid"));
        assertTrue(AppRun.texts(main).contains("Apple iPhone 16 256GB"));

        // Add a screen-protection service, then take it off again
        ViewGroup tags = row("Apple iPhone 16 256GB").findViewById(R.id.tflService);
        // The first service tag toggles. A first tap adds the service, and the row's price text
        // becomes 7198.
        tags.getChildAt(0).performClick();
        AppRun.settle(1500);
        assertEquals("80101@801", server.last("/web/api/tmpBasket/service/v1").param("serviceId"));
        assertTrue(basket(9001).getJSONArray("services").contains("80101"));
        assertTrue(AppRun.texts(main).contains("¥7198"));
        // The row is looked up again by the name it now shows before the second tap, which removes
        // the service and sends act delete.
        tags = row("Apple iPhone 16 256GB").findViewById(R.id.tflService);
        tags.getChildAt(0).performClick();
        AppRun.settle(1500);
        assertEquals("delete", server.last("/web/api/tmpBasket/service/v1").param("act"));
        assertTrue(basket(9001).getJSONArray("services").isEmpty());

        // Gift packing with a card
        click("Apple iPhone 16 256GB", R.id.tv_packing);
        ((ViewGroup) inDialog(R.id.ll_packing_options)).getChildAt(1).performClick();
        ((EditText) inDialog(R.id.cg_to_text)).setText("小红");
        ((EditText) inDialog(R.id.cg_content_text)).setText("生日快乐");
        ((EditText) inDialog(R.id.cg_from_text)).setText("小明");
        // Option index 1 is packing P1; deal saves it together with the card fields, and the
        // card's content is read back from the basket.
        inDialog(R.id.deal).performClick();
        AppRun.settle(1500);
        assertEquals("P1", basket(9001).getString("packing"));
        assertEquals("生日快乐", basket(9001).getJSONObject("card").getString("content"));
        assertTrue(AppRun.texts(main).contains("礼品包装：精美礼盒"));
        // the next line's packing choices are its own too
        click("Apple AirPods Pro 2", R.id.tv_packing);
        // The AirPods row's packing dialog lists its own options, so choices are per line rather
        // than shared.
        assertTrue(AppRun.texts(inDialog(R.id.ll_packing_options)).toString(), AppRun.texts(inDialog(R.id.ll_packing_options)).contains("节日礼袋  ¥5"));
    }

    @Test
    public void favouritesAccessoriesAndRecommendations() {
        // The AirPods go to the favourites and leave the cart
        click("Apple AirPods Pro 2", R.id.tv_collect);
        // Collecting posts AddCollection to the user-centre endpoint, records ppid 66544, and
        // removes basket 9002 from the cart.
        assertEquals("AddCollection", server.last("/app/2_0/UserCenter.aspx").param("act"));
        assertEquals("66544", server.data.getJSONArray("cartCollections").getJSONObject(0).getString("ppid"));
        assertNull(basket(9002));

        // A recommended product joins the cart
        click("小米 Redmi Pad Pro", R.id.iv_addcart);
        assertEquals("63302", server.last("/web/api/tmpBasket/add/v1").param("ppid"));
        // The count goes from 4 to 2 when the two AirPods leave, then to 3 when the recommended
        // product joins.
        assertTrue(AppRun.texts(main).contains("购物车(3)"));
    }

    @Test
    public void aSetsAccessoryJoinsTheCart() {
        // The AirPods' accessory set, the second accessory
        click("Apple AirPods Pro 2", R.id.tv_parts);
        // The parts button opens the accessory screen as a new activity, which follow returns.
        Activity parts = AppRun.follow(3000);
        assertTrue(String.valueOf(parts), parts instanceof CartPartsDetailSelectActivity);
        ((androidx.viewpager.widget.ViewPager) parts.findViewById(R.id.cart_parts_detail_view_pager)).setCurrentItem(1);
        parts.findViewById(R.id.cart_parts_detail_confirm_btn).performClick();
        AppRun.settle(1500);
        assertEquals("63302", server.last("/web/api/tmpBasket/add/v1").param("ppid"));
        // The cart starts with three lines, so the new line makes four records.
        assertEquals(4, server.data.getJSONArray("cartBaskets").size());
    }
}
