/*
 * Drives the cart's address screens against the server's cartAddresses list. setUp adds address
 * 502 next to the existing 501, then launches the app and logs in. Tests reach
 * ReceiveAddressSelectAndEditActivity from checkout or by route, and act on rows through item.
 * They check both the requests the server recorded and its stored data. Map and search picks are
 * started for a result: startedForResult captures each request, and handBack delivers the finished
 * screen's code and intent to its opener, innermost first. The Contacts provider answers the
 * contact pick, and inDialog searches shown dialogs newest first.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ch999.jiujibase.view.MapSearchActivity;
import com.ch999.jiujibase.view.SearchAddrActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** The address list (pick for checkout, default, delete), adding an address with its region and street, a map or
 * search pick and a contact's phone. */
@RunWith(RobolectricTestRunner.class)
public class CartAddressTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        // The address is added before launch, so the list has two rows: position 1 is this one,
        // with street id 5301111 and isDefault false, ready for the default test to change.
        server.data.getJSONArray("cartAddresses").add(JSON.parseObject("{\"id\":502,\"userId\":\"10086\",\"name\":\"小明\","
                + "\"phone\":\"13800000002\",\"cityId\":530111,\"cityName\":\"云南省昆明市官渡区\",\"streetId\":5301111,"
                + "\"streetName\":\"关上街道\",\"address\":\"春城路1号\",\"isDefault\":false,\"latitude\":25.01,\"longitude\":102.74}"));
        main = AppRun.launch();
        // Logs in after launch using CartTabTest's helper.
        CartTabTest.logIn();
    }

    private JSONObject address(int id) {
        // Reads the server's live data, so it reflects edits made by requests. Returns null for an
        // unknown id.
        for (Object o : server.data.getJSONArray("cartAddresses")) {
            if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        }
        return null;
    }

    private Activity memberAddresses() {
        new MDRouters.Builder().build("https://m.iteng.com/member/address").create(main).go();
        Activity list = AppRun.follow(3000);
        // Passing the activity as the message shows which screen opened instead when the check
        // fails.
        assertTrue(String.valueOf(list), list instanceof ReceiveAddressSelectAndEditActivity);
        AppRun.settle(1200);
        return list;
    }

    private static View item(Activity list, int position) {
        RecyclerView rv = list.findViewById(R.id.delivery_adress);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the
        // failure message reports the heights and counts that explain why.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertTrue("h=" + rv.getHeight() + " children=" + rv.getChildCount() + " items=" + rv.getAdapter().getItemCount()
                + " shown=" + rv.isShown() + " parent=" + ((View) rv.getParent()).getHeight(), holder != null);
        return holder.itemView;
    }

    private static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog backwards and skips dismissed ones, so an id
        // that also exists in an older, closed dialog is not returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null && dialogs.get(i).isShowing()) return view;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void checkoutPicksAnotherAddress() {
        main.findViewById(ch999.app.UI.R.id.tab_cart).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.cart_buy_btn).performClick();
        Activity confirm = AppRun.follow(3000);
        AppRun.settle(1500);
        confirm.findViewById(R.id.ll_address).performClick();
        Activity list = AppRun.follow(3000);
        assertTrue(String.valueOf(list), list instanceof ReceiveAddressSelectAndEditActivity);
        AppRun.settle(1200);
        // Position 1 is address 502. Tapping its content picks it and finishes the list.
        item(list, 1).findViewById(R.id.rlcontent).performClick();
        AppRun.settle(1000);
        assertTrue(list.isFinishing());
        // bus 11008 hands the address to the confirm-order screen, which asks coupons and times for it again
        assertTrue(AppRun.texts(confirm).toString(), AppRun.texts(confirm).stream().anyMatch(t -> t.contains("春城路1号")));
        // The confirm screen asks its async data again with the picked id, 502.
        assertEquals("502", server.last("/web/api/order/confirm/asyncData/v2").param("addressId"));
    }

    @Test
    public void defaultAndDelete() {
        Activity list = memberAddresses();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.delivery_adress)).getAdapter().getItemCount());
        // an address edited from its row keeps its street's id
        item(list, 1).findViewById(R.id.item_address_icon_edit).performClick();
        AppRun.settle(1000);
        // Saving without changes must still send the row's stored streetId.
        list.findViewById(R.id.btn_save).performClick();
        AppRun.settle(1200);
        assertEquals("5301111", server.last("/web/api/member/editAddress").param("streetId"));
        item(list, 1).findViewById(R.id.ll_check_box).performClick();
        AppRun.settle(1200);
        assertEquals("502", server.last("/web/api/member/defaultAddress").param("id"));
        // Making 502 the default clears 501's flag on the server, leaving one default.
        assertTrue(address(502).getBooleanValue("isDefault"));
        assertFalse(address(501).getBooleanValue("isDefault"));

        item(list, 1).findViewById(R.id.delete_item).performClick();
        AppRun.settle(300);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Deletion waits for the confirm dialog's positive button. Afterwards both the server data
        // and the adapter drop to one entry.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1200);
        assertEquals(1, server.data.getJSONArray("cartAddresses").size());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.delivery_adress)).getAdapter().getItemCount());
    }

    @Test
    public void anAddressIsAddedWithItsRegionAndStreet() {
        Activity list = memberAddresses();
        list.findViewById(R.id.delivery_adress_add).performClick();
        AppRun.settle(500);
        ((EditText) list.findViewById(R.id.user_name)).setText("小刚");
        ((EditText) list.findViewById(R.id.user_phone)).setText("13900000003");

        // The area tree opens at the districts of the user's city (昆明市); pick 官渡区
        list.findViewById(R.id.relate_check).performClick();
        AppRun.settle(1200);
        // Each name is matched by prefix against the titles in the newest dialog's grid; the last
        // match wins. seen collects every title for the failure message.
        for (String name : new String[]{"官渡区"}) {
            RecyclerView grid = (RecyclerView) inDialog(R.id.rv);
            View hit = null;
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView title = grid.getChildAt(i).findViewById(R.id.city_title);
                if (title.getText().toString().startsWith(name)) hit = title;
            }
            StringBuilder seen = new StringBuilder();
            for (int i = 0; i < grid.getChildCount(); i++) seen.append(((TextView) grid.getChildAt(i).findViewById(R.id.city_title)).getText()).append(",");
            assertTrue(name + " in " + seen + " h=" + grid.getHeight() + " items=" + (grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount()), hit != null);
            hit.performClick();
            AppRun.settle(300);
        }
        assertTrue(((TextView) list.findViewById(R.id.user_area)).getText().toString().contains("官渡区"));

        // the district's streets in the picker
        list.findViewById(R.id.relate_street).performClick();
        AppRun.settle(1200);
        NumberPicker wheel = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.tv_ok) != null) {
                // Takes the last showing dialog that has a tv_ok button, and the first
                // NumberPicker in it in depth-first order.
                wheel = find(d.getWindow().getDecorView());
            }
        }
        // setValue(2) selects the entry that the assertion below expects to be the street name.
        wheel.setValue(2);
        inDialog(R.id.tv_ok).performClick();
        AppRun.settle(300);
        assertEquals("太和街道", ((TextView) list.findViewById(R.id.user_street)).getText().toString());

        // keyword hints of the district: pick one, its position and street come with it
        ((EditText) list.findViewById(R.id.user_address)).setText("机");
        ((EditText) list.findViewById(R.id.user_address)).setText("机场");
        // Two setText calls mimic typing. After settling, the last recorded keyword request must
        // carry the full text.
        AppRun.settle(1500);
        assertEquals("机场", server.last("/web/api/member/getAddressByKeyword").param("keyword"));
        RecyclerView hints = list.findViewById(R.id.street_content);
        assertEquals(1, hints.getAdapter().getItemCount());
        // Picking the hint fills the address, and, as the save below shows, also sets street id
        // 5301112 and latitude 25.101.
        hints.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle(1200);
        assertTrue(((EditText) list.findViewById(R.id.user_address)).getText().toString().contains("昆明长水国际机场"));
        list.findViewById(R.id.btn_save).performClick();
        AppRun.settle(1500);
        ShopServer.Call save = server.last("/web/api/member/editAddress");
        assertEquals("530111", save.param("cityId"));
        assertEquals("5301112", save.param("streetId"));
        assertEquals("25.101", save.param("latitude"));
        JSONArray all = server.data.getJSONArray("cartAddresses");
        // The new address is appended as the third entry.
        assertEquals(3, all.size());
        assertEquals("小刚", all.getJSONObject(2).getString("name"));
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.delivery_adress)).getAdapter().getItemCount());
    }

    /** A new address on the editor, the device located at 南屏街 (the map's places are round it). */
    private Activity newAddressWithAFix() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Grants fine location, enables the network provider and gives it a last known fix, so the
        // map screen has a position to centre on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.0410);
        fix.setLongitude(102.7120);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Activity list = memberAddresses();
        list.findViewById(R.id.delivery_adress_add).performClick();
        AppRun.settle(500);
        ((EditText) list.findViewById(R.id.user_name)).setText("小刚");
        ((EditText) list.findViewById(R.id.user_phone)).setText("13900000003");
        return list;
    }

    /** The screen that the activity started for a result, run; its request in pick[0]. */
    private static Activity startedForResult(Activity from, ShadowActivity.IntentForResult[] pick) {
        // follow runs the opened screen, and the result request is taken from the opener's shadow
        // so the answer can be delivered later. settle lets the new screen load its rows.
        Activity next = AppRun.follow(3000);
        pick[0] = shadowOf(from).getNextStartedActivityForResult();
        AppRun.settle(1500);
        return next;
    }

    private static List<String> rows(Activity screen) {
        RecyclerView rv = screen.findViewById(com.ch999.jiujibase.R.id.swipe_target);
        List<String> out = new java.util.ArrayList<>();
        // Reads only the rows that are laid out, in child order, by each row's shap text.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(com.ch999.jiujibase.R.id.shap)).getText().toString());
        return out;
    }

    private static void tapRow(Activity screen, int position) {
        RecyclerView rv = screen.findViewById(com.ch999.jiujibase.R.id.swipe_target);
        // The holder is null if the row is not laid out, and the click then throws.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle(300);
    }

    private static void handBack(Activity to, ShadowActivity.IntentForResult pick, Activity from) {
        // The picking screen must already be finishing. Its result code and intent are then handed
        // to the opener by receiveResult, since the test delivers results itself.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(pick.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRun.settle(1500);
    }

    @Test
    public void aPlaceIsPickedOnTheMap() {
        Activity list = newAddressWithAFix();
        list.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        Activity map = startedForResult(list, pick);
        assertTrue(String.valueOf(map), map instanceof MapSearchActivity);
        // the homes, schools, firms and offices within 1000 m of the map's centre, the nearest first
        assertEquals("1000", server.last("/v3/place/around").param("radius"));
        // Rows come in the order the server returned them, nearest first.
        assertEquals("[南屏街小区, 南屏商务大厦, 五华区实验学校]", rows(map).toString());
        tapRow(map, 0);
        // The map's pick answers with result code 101. The search screen answers with 303.
        assertEquals(101, shadowOf(map).getResultCode());
        handBack(list, pick[0], map);

        // the editor holds the place; its street comes from the position
        assertEquals("云南省昆明市五华区", ((TextView) list.findViewById(R.id.user_area)).getText().toString());
        assertEquals("南屏街12号南屏街小区", ((EditText) list.findViewById(R.id.user_address)).getText().toString());
        assertEquals("护国街道", ((TextView) list.findViewById(R.id.user_street)).getText().toString());
        list.findViewById(R.id.btn_save).performClick();
        AppRun.settle(1500);
        ShopServer.Call save = server.last("/web/api/member/editAddress");
        assertEquals("530102", save.param("cityId"));
        // Latitude and longitude come from the picked place, not from the device fix at 25.0410,
        // 102.7120.
        assertEquals("25.0385", save.param("latitude"));
        assertEquals("102.714", save.param("longitude"));
        assertEquals("护国街道", save.param("streetName"));
        // The newest address is looked up as cartNextAddressId minus one.
        assertEquals("南屏街12号南屏街小区", address(server.data.getIntValue("cartNextAddressId") - 1).getString("address"));
    }

    @Test
    public void aPlaceIsSearchedByKeyword() {
        Activity list = newAddressWithAFix();
        list.findViewById(R.id.right).performClick();
        ShadowActivity.IntentForResult[] toMap = new ShadowActivity.IntentForResult[1];
        Activity map = startedForResult(list, toMap);
        map.findViewById(com.ch999.jiujibase.R.id.tv_search).performClick();
        ShadowActivity.IntentForResult[] toSearch = new ShadowActivity.IntentForResult[1];
        Activity search = startedForResult(map, toSearch);
        assertTrue(String.valueOf(search), search instanceof SearchAddrActivity);
        assertEquals("[南屏街小区, 南屏商务大厦, 五华区实验学校]", rows(search).toString());

        // the tips of a keyword, the located city's first
        ((EditText) search.findViewById(com.ch999.jiujibase.R.id.ed_search)).setText("机场");
        AppRun.settle(1000);
        assertEquals("机场", server.last("/v3/assistant/inputtips").param("keywords"));
        assertEquals("[昆明长水国际机场, 曲靖机场路小区]", rows(search).toString());
        tapRow(search, 0);
        assertEquals(303, shadowOf(search).getResultCode());
        // Results go back innermost first: search to map, then map to the editor.
        handBack(map, toSearch[0], search);
        handBack(list, toMap[0], map);

        assertEquals("长水村昆明长水国际机场", ((EditText) list.findViewById(R.id.user_address)).getText().toString());
        assertEquals("太和街道", ((TextView) list.findViewById(R.id.user_street)).getText().toString());
        list.findViewById(R.id.btn_save).performClick();
        AppRun.settle(1500);
        ShopServer.Call save = server.last("/web/api/member/editAddress");
        assertEquals("530111", save.param("cityId"));
        assertEquals("25.101", save.param("latitude"));
    }

    /** The phone's contacts, as the contacts provider holds them: a name and its numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Contact lookups, whose path starts with /contacts/, return id 7 with its name, or an
            // empty cursor for any other id. Every other query is answered as the phone query.
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                if (ContentUris.parseId(uri) == 7) contact.addRow(new Object[]{7, "小红"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The first selection argument is taken as the contact id. Only 7 has numbers, and it
            // has two, so the app must offer a choice.
            if ("7".equals(args[0])) {
                phones.addRow(new Object[]{"+86 138 0000 0009"});
                phones.addRow(new Object[]{"139-0000-0010"});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactsPhoneIsPicked() {
        // The provider is registered under the contacts authority, so the app's contact queries
        // reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity list = memberAddresses();
        list.findViewById(R.id.delivery_adress_add).performClick();
        AppRun.settle(500);
        list.findViewById(R.id.layout_select_contact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered directly with contact 7's URI and RESULT_OK.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        AppRun.settle(500);

        // two numbers: the user picks one, the country code gone
        ListView numbers = (ListView) inDialog(R.id.phone_listView);
        // "+86 138 0000 0009" becomes 13800000009: the country code, spaces and dashes are
        // removed.
        assertEquals("13800000009", numbers.getAdapter().getItem(0));
        // Position 1 is the second number, 139-0000-0010, which should land in the phone field as
        // 13900000010.
        numbers.performItemClick(null, 1, 1);
        AppRun.settle(500);
        assertEquals("13900000010", ((EditText) list.findViewById(R.id.user_phone)).getText().toString());
        assertEquals("小红", ((EditText) list.findViewById(R.id.user_name)).getText().toString());
    }

    private static NumberPicker find(View view) {
        // Depth-first search for the first NumberPicker. Returns null when there is none.
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker hit = find(((android.view.ViewGroup) view).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
