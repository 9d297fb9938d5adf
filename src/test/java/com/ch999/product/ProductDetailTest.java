package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ch999.product.View.activity.ProductDetailActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** P10 the detail page from a product link: a product the server has, an unknown one, a link with no id. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private static final String STATIC = "/web/api/sc/products/getDetailStatic/v3";
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
    }

    private Activity open(String link) {
        new MDRouters.Builder().build(link).create(main).go();
        Activity detail = AppRun.follow(3000);
        assertTrue(String.valueOf(detail), detail instanceof ProductDetailActivity);
        AppRun.settle(1500);
        return detail;
    }

    @Test
    public void aProductLinkShowsTheProductsDetail() {
        Activity detail = open("https://m.iteng.com/product/68866.html");
        assertEquals("68866", server.last(STATIC).param("ppid"));
        assertEquals("68866", server.last("/web/api/nc/products/getDetailNotCache/v1").param("ppid"));
        String name = ((TextView) detail.findViewById(R.id.product_name)).getText().toString();
        assertTrue(name, name.startsWith("Apple iPhone 16 128GB"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("现货　仓库5件 "));
    }

    @Test
    public void anUnknownProductShowsNoDetailAndABadIdIsNotFound() {
        Activity unknown = open("https://m.iteng.com/product/99999");
        assertEquals("99999", server.last(STATIC).param("ppid"));
        assertEquals("", ((TextView) unknown.findViewById(R.id.product_name)).getText().toString());

        Activity bad = open("https://m.iteng.com/product/abc");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("查询不到商品"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        assertTrue(bad.isFinishing());
        assertFalse(server.calls.stream().anyMatch(c -> "abc".equals(c.param("ppid"))));
    }
}
