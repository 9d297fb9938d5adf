/*
 * Drives the invoice screens through the app's router against the in-process shop server, then
 * checks both what the screens show and what the server recorded or stored. Every test signs in
 * through MyOrdersTest.logIn and opens its screen by route with open. It then clicks views and
 * reads back server.last calls and server.data. A refusal on the phone is proven by server.last
 * returning null for the endpoint, and a refusal by the server by the dialog text it leaves.
 * confirmLatestDialog always takes the newest dialog, so it must follow directly after the click
 * that shows one.
 */
package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.ch999.order.View.InvoiceDetailActivity;
import com.ch999.order.View.InvoiceEditActivity;
import com.ch999.order.View.InvoiceRiseActivity;
import com.ch999.order.View.MyInvoicesActivity;
import com.gardevex.mylib.Routers.MDRouters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** Apply for an invoice, invoice titles (add, refuse a bad tax number, default, delete), the invoice history, its detail and e-mail: from their routes. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {
    /**
     * The fake shop server whose stored data and recorded calls the assertions read; it is fetched
     * again in every setUp.
     */
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        MyOrdersTest.logIn();
        AppRun.settle(500);
    }

    /**
     * Builds the route on the main screen and returns the screen AppRun.follow hands back. It
     * settles afterwards so the first load is done before the caller reads texts; callers assert
     * the screen's class themselves.
     */
    private Activity open(String route) {
        new MDRouters.Builder().build(route).create(main).go();
        Activity screen = AppRun.follow(3000);
        AppRun.settle(1000);
        return screen;
    }

    /**
     * The cast assumes the newest dialog is an android.app.AlertDialog; any other dialog type
     * fails here with a ClassCastException rather than an assertion.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
    }

    @Test
    public void titlesAreAddedMadeDefaultAndDeleted() {
        // With no saved titles, the list shows its empty text.
        Activity titles = open("invoiceRise");
        assertTrue(titles instanceof InvoiceRiseActivity);
        assertTrue(AppRun.texts(titles).toString(), AppRun.texts(titles).contains("暂无发票"));

        titles.findViewById(R.id.addTitle).performClick();
        Activity edit = AppRun.follow(3000);
        assertTrue(String.valueOf(edit), edit instanceof InvoiceEditActivity);
        ((RadioButton) edit.findViewById(R.id.rb_company)).setChecked(true);
        ((EditText) edit.findViewById(R.id.et_name)).setText("昆明示例科技有限公司");
        ((EditText) edit.findViewById(R.id.et_credit_code)).setText("1234");
        // A four-character credit code is refused on the phone: no saveTitle request reaches the
        // server.
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.settle(500);
        assertNull(server.last("/web/api/invoiceManage/saveTitle/v2"));
        ((EditText) edit.findViewById(R.id.et_credit_code)).setText("91530100MA6K000001");
        ((EditText) edit.findViewById(R.id.et_email)).setText("ming@example.com");
        // With an 18-character code and an e-mail the save goes through and the edit screen
        // finishes; kind is expected as "2" because the company button was checked.
        edit.findViewById(R.id.tv_save).performClick();
        AppRun.settle(1000);
        assertTrue(edit.isFinishing());
        assertEquals("2", server.last("/web/api/invoiceManage/saveTitle/v2").param("kind"));
        // This is the stored element itself. The default check further down reads this same object
        // and relies on the server changing it in place.
        JSONObject title = server.data.getJSONArray("invoiceTitles").getJSONObject(0);
        assertEquals("91530100MA6K000001", title.getString("creditCode"));
        assertEquals("ming@example.com", title.getString("receiveEmail"));

        // Reopened so that the list loads again and shows the new title.
        titles = open("invoiceRise");
        List<String> texts = AppRun.texts(titles);
        assertTrue(texts.toString(), texts.contains("昆明示例科技有限公司") && texts.contains("设为默认"));
        // Making a title the default asks first; after confirming, the stored isdefaut flag is set
        // and the row's label changes.
        titles.findViewById(R.id.tv_rise_default).performClick();
        confirmLatestDialog();
        assertTrue(title.getBooleanValue("isdefaut"));
        assertTrue(AppRun.texts(titles).contains("默认抬头"));
        // Delete also asks first; confirming empties the stored titles and brings the empty text
        // back.
        titles.findViewById(R.id.tv_rise_delete).performClick();
        confirmLatestDialog();
        assertTrue(server.data.getJSONArray("invoiceTitles").isEmpty());
        assertTrue(AppRun.texts(titles).contains("暂无发票"));
    }

    @Test
    public void historyOpensTheDetailWhichIsSentByEmail() {
        Activity history = open("myInvoice");
        assertTrue(history instanceof MyInvoicesActivity);
        // The history asks for page "1" first.
        assertEquals("1", server.last("/web/api/invoiceManage/getRecord/v1").param("current"));
        List<String> texts = AppRun.texts(history);
        assertTrue(texts.toString(), texts.contains("小明") && texts.contains("已开票") && texts.contains("¥5999"));

        ((android.view.ViewGroup) history.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity detail = AppRun.follow(3000);
        assertTrue(String.valueOf(detail), detail instanceof InvoiceDetailActivity);
        AppRun.settle(1000);
        assertEquals("1", server.last("/web/api/invoiceManage/getDetail/v1").param("id"));
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).stream().anyMatch(t -> t.contains("¥5999")));

        ((EditText) detail.findViewById(R.id.et_email)).setText("ming@");
        // An address with nothing after "@" is refused on the phone, so no sendEmail request is
        // made.
        detail.findViewById(R.id.tv_send_email).performClick();
        AppRun.settle(500);
        assertNull(server.last("/web/api/invoiceManage/sendEmail/v1"));
        ((EditText) detail.findViewById(R.id.et_email)).setText("ming@example.com");
        // A full address is sent as the email parameter, and the stored record is flagged as sent.
        detail.findViewById(R.id.tv_send_email).performClick();
        AppRun.settle(1000);
        assertEquals("ming@example.com", server.last("/web/api/invoiceManage/sendEmail/v1").param("email"));
        assertTrue(server.data.getJSONArray("invoiceRecords").getJSONObject(0).getBooleanValue("sent"));
    }

    @Test
    public void companyInvoiceIsRefusedWithABadTaxNumberOrEmailThenApplied() {
        // The route carries the subId that the new record must keep.
        Activity apply = open("https://m.iteng.com/invoice/submitInvoice.aspx?subId=12050007");
        assertTrue(String.valueOf(apply), apply instanceof com.ch999.order.View.InvoiceActivity);
        // the mobile is prefilled with the account's
        assertEquals("13800000001", ((EditText) apply.findViewById(R.id.tv_phone)).getText().toString());
        apply.findViewById(R.id.ll_company_title).performClick();
        ((EditText) apply.findViewById(R.id.et_invoice_title)).setText("昆明示例科技有限公司");
        AppRun.settle(500);
        // tapping the already-chosen company type again keeps what was typed
        apply.findViewById(R.id.ll_company_title).performClick();
        assertEquals("昆明示例科技有限公司", ((EditText) apply.findViewById(R.id.et_invoice_title)).getText().toString());
        EditText tax = apply.findViewById(R.id.et_identification_code);
        EditText email = apply.findViewById(R.id.et_email);
        View submit = apply.findViewById(R.id.tv_commit_btn);
        ((EditText) apply.findViewById(R.id.tv_phone)).setText("13800000001");
        // too long for a tax number: refused on the phone
        tax.setText("91530100MA6K0000012345");
        email.setText("ming@example.com");
        submit.performClick();
        AppRun.settle(500);
        // dialogTexts gathers every dialog shown so far, so each check only proves that the
        // message appeared at some point.
        assertTrue(OrderReviewTest.dialogTexts().toString(), OrderReviewTest.dialogTexts().contains("纳税人识别号不能超过20个字符"));
        assertEquals(null, server.last("/web/api/invoiceManage/submitInvoiceApply/v3"));
        // an e-mail without "@": refused on the phone
        tax.setText("91530100MA6K00001");
        email.setText("ming.example.com");
        submit.performClick();
        AppRun.settle(500);
        assertTrue(OrderReviewTest.dialogTexts().toString(), OrderReviewTest.dialogTexts().contains("请输入正确的电子邮箱"));
        assertEquals(null, server.last("/web/api/invoiceManage/submitInvoiceApply/v3"));
        // a tax number of a wrong length: the server's message
        email.setText("ming@example.com");
        // With the e-mail fixed, the 17-character number reaches the server, which answers with
        // its own message.
        submit.performClick();
        AppRun.settle(1000);
        assertTrue(OrderReviewTest.dialogTexts().toString(), OrderReviewTest.dialogTexts().contains("纳税人识别号有误"));
        // a good one is applied for
        tax.setText("91530100MA6K000001");
        submit.performClick();
        AppRun.settle(1000);
        // The new record is the second one in invoiceRecords, after the one the history test reads
        // at index 0.
        JSONObject record = server.data.getJSONArray("invoiceRecords").getJSONObject(1);
        assertEquals("12050007", record.getString("subId"));
        assertEquals("91530100MA6K000001", record.getString("taxNumber"));
        assertEquals("ming@example.com", record.getString("email"));
        assertTrue(apply.isFinishing());
    }
}
