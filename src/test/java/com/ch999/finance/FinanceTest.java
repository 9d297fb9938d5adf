/*
 * Robolectric tests that drive the instalment account screens from end to end. setUp starts the
 * app against the test server, stores a logged-in user and a location in BaseInfo, and lets
 * startup settle. Each test then opens screens by route or by clicks. Each step follows the newly
 * started activity and settles the looper, so the checks see loaded data. The tests read the
 * server's data (accounts, SMS codes, QR codes, stores) to get expected values and to confirm that
 * rejected steps changed nothing. Each test checks the texts on screen, the requests the server
 * received, and the account state afterwards.
 */
package com.ch999.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.finance.activity.AllinCheckActivity;
import com.ch999.finance.activity.BankCardInfoActivity;
import com.ch999.finance.activity.ChangeMobileActivity;
import com.ch999.finance.activity.PersonalInfoActivity;
import com.ch999.finance.activity.VerifyInitialInfoActivity;
import com.ch999.finance.view.CapitalManageActivity;
import com.ch999.finance.view.RefundResultActivity;
import com.ch999.finance.view.StageHomeActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.topic.ShopPositionIntroduceActivity;
import com.ch999.util.UserData;
import com.gardevex.mylib.Routers.MDRouters;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/** The instalment account from its routes: its screens, the mobile change, the payment QR code and nearest store, the repayment and its result screens. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    /**
     * The running server; its data holds the accounts and the codes it sent, and last() returns
     * the latest request to a path, or null when none was made.
     */
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = AppRun.server();
        main = AppRun.launch();
        // as the log-in and the location leave it
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).saveInfo(JSON.parseObject("{\"data\":\"10086\",\"signTicket\":\"tok-10086\",\"userinfo\":{\"username\":\"小明\","
                + "\"usermobile\":\"13800000001\",\"authorization\":\"tok-10086\"},"
                + "\"extra\":{\"userInfo\":{\"userId\":\"10086\",\"userName\":\"小明\"}}}", UserData.class));
        // The nearby-store request takes its latitude from this stored value, which the
        // payment-code test checks.
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).update(BaseInfo.LAT, "25.03");
        BaseInfo.getInstance(RuntimeEnvironment.getApplication()).update(BaseInfo.LNG, "102.70");
        // Lets loading started by launch and log-in finish before a test acts.
        AppRun.settle(500);
    }

    /**
     * Routes from the main activity, waits up to 3000 for the next started activity, then settles
     * so the new screen has loaded. Callers check the result's type, because a route that fails to
     * resolve gives some other activity.
     */
    private Activity open(String route) {
        new MDRouters.Builder().build(route).create(main).go();
        Activity screen = AppRun.follow(3000);
        AppRun.settle(1000);
        return screen;
    }

    /**
     * Same follow-and-settle as open, after a click. The store test relies on this returning null
     * when the click starts no screen.
     */
    private static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Activity next = AppRun.follow(3000);
        AppRun.settle(1000);
        return next;
    }

    /**
     * Texts of the most recently shown dialog. Tests call this after each submit to read the app's
     * error or success message.
     */
    private static List<String> latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppRun.texts(dialog.getWindow().getDecorView());
    }

    /**
     * This user's account record in the server data, keyed by the user id saved in setUp; tests
     * read mobile, verified, bills and repayments from it.
     */
    private JSONObject account() {
        return server.data.getJSONObject("financeAccounts").getJSONObject("10086");
    }

    /**
     * Sets the text directly without key events, so input listeners that react only to typing do
     * not run.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void accountHomeShowsWhatItsModelsLoadAndTheMobileIsChanged() {
        // the user centre's credit entry: the member has a pay password and an instalment account
        assertTrue(main.findViewById(ch999.app.UI.R.id.tab_user).performClick());
        AppRun.settle(1500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) AppRun.settle(0);
        AdapterView<?> grid = main.findViewById(ch999.app.UI.R.id.fl_tab_user).findViewById(com.ch999.user.R.id.mgv_my_account);
        // The credit entry is the grid's third item, at position 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity home = AppRun.follow(3000);
        AppRun.settle(1000);
        assertTrue(String.valueOf(home), home instanceof StageHomeActivity);
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so March gives 2 and the expected text must use 3.
        int month = now.get(Calendar.MONTH) + 1;
        List<String> texts = AppRun.texts(home);
        // The bound mobile is shown with its middle four digits hidden: 13800000001 becomes
        // 138****0001. This month's 900.00 matches the two listed orders, 6000.00 over 12 periods
        // (500) plus 2400.00 over 6 periods (400).
        assertTrue(texts.toString(), texts.contains("可用额度：¥12900.00") && texts.contains("本月待还：¥900.00")
                && texts.contains("绑定手机：138****0001") && texts.contains("还款日：每月10日"));
        assertTrue(texts.toString(), texts.contains("示例手机 X1 128G  ¥6000.00  已还1/12期") && texts.contains("示例平板 P5  ¥2400.00  已还2/6期"));
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("示例耳机")));
        assertTrue(texts.toString(), texts.contains(now.get(Calendar.YEAR) + "年" + month + "月应还¥900.00，已还¥0.00，"
                + String.format("%d-%02d-10", now.get(Calendar.YEAR), month) + "前还款"));
        // The order list is requested with statusCode 0, and the order whose title starts with the
        // earphone name is expected to be missing from the list.
        assertEquals("0", server.last("/api/installment/installmentOrder/list").param("statusCode"));

        Activity change = click(home, R.id.tv_change_mobile);
        assertTrue(String.valueOf(change), change instanceof ChangeMobileActivity);
        type(change, R.id.et_mobile, "13800000001");
        change.findViewById(R.id.tv_send).performClick();
        AppRun.settle(500);
        // Entering the number that is already bound is refused with a dialog before any code is
        // sent.
        assertTrue(latestDialog().toString(), latestDialog().contains("新手机号与当前绑定的手机号相同"));
        type(change, R.id.et_mobile, "13900000002");
        change.findViewById(R.id.tv_send).performClick();
        AppRun.settle(500);
        // The server keeps the code it sent for each mobile, so the test reads it instead of
        // guessing it.
        String code = server.data.getJSONObject("financeSms").getString("13900000002");
        assertEquals(6, code.length());
        // After a successful send the send button stops taking clicks.
        assertFalse(change.findViewById(R.id.tv_send).isClickable());

        type(change, R.id.et_code, code + "9");
        change.findViewById(R.id.tv_change).performClick();
        AppRun.settle(500);
        assertTrue(latestDialog().toString(), latestDialog().contains("验证码错误"));
        // A wrong code, here the real one with a digit appended, is rejected without any
        // updatePhone request reaching the server.
        assertNull(server.last("/api/installment/installmentUser/updatePhone"));
        type(change, R.id.et_code, code);
        change.findViewById(R.id.tv_change).performClick();
        AppRun.settle(1000);
        assertEquals("13900000002", account().getString("mobile"));
        assertTrue(latestDialog().toString(), latestDialog().contains("手机号更换成功"));
        AppRun.settle(1000);
        // The screen finishes on its own a little after the success message, which is why there is
        // a second settle before this check.
        assertTrue(change.isFinishing());

        // A fresh home screen opened by its web route shows the new number masked the same way.
        assertTrue(AppRun.texts(open("https://m.iteng.com/baitiao")).contains("绑定手机：139****0002"));
    }

    @Test
    public void theAccountsOtherRoutesShowAuthorisationsAndCreditInfoAndCheckTheRealName() {
        Activity auth = open("https://baitiao.iteng.com/m/instalmentauthorization");
        assertTrue(String.valueOf(auth), auth instanceof CapitalManageActivity);
        // The authorisation route opens the capital management screen, which lists the card debit
        // authorisation with its state and time.
        assertTrue(AppRun.texts(auth).toString(), AppRun.texts(auth).contains("银行卡代扣授权  已授权  2026-03-15 10:02:00"));

        Activity info = open("PersonalInfoActivity");
        assertTrue(String.valueOf(info), info instanceof PersonalInfoActivity);
        List<String> texts = AppRun.texts(info);
        // The identity number is shown with its middle digits hidden, and the account starts
        // unverified.
        assertTrue(texts.toString(), texts.contains("姓名：王小明") && texts.contains("身份证号：530102********1234") && texts.contains("未实名认证"));

        Activity verify = open("verifyInitialInfo");
        assertTrue(String.valueOf(verify), verify instanceof VerifyInitialInfoActivity);
        type(verify, R.id.et_real_name, "王小明");
        // A 17-digit number is refused on the client: no identity check request is made.
        type(verify, R.id.et_id_card, "53010219900101123");
        verify.findViewById(R.id.tv_verify_submit).performClick();
        AppRun.settle(500);
        assertNull(server.last("/api/installment/installmentUser/checkIdentity/v2"));
        // A well-formed number that does not match the name reaches the server, whose refusal is
        // shown while the account stays unverified.
        type(verify, R.id.et_id_card, "530102199001011299");
        verify.findViewById(R.id.tv_verify_submit).performClick();
        AppRun.settle(1000);
        assertTrue(latestDialog().toString(), latestDialog().contains("姓名与身份证号不一致"));
        assertFalse(account().getBooleanValue("verified"));
        type(verify, R.id.et_id_card, "530102199001011234");
        verify.findViewById(R.id.tv_verify_submit).performClick();
        // A longer settle, because the screen finishes only after the server has accepted the
        // check.
        AppRun.settle(3000);
        assertTrue(account().getBooleanValue("verified"));
        assertTrue(verify.isFinishing());
        // The personal info screen, opened again, now reads its verified state from the account.
        assertTrue(AppRun.texts(open("PersonalInfoActivity")).contains("已实名认证"));
    }

    @Test
    public void paymentCodeIsTheServersCodeAndTheNearestStoreOpensItsPage() throws Exception {
        Activity home = open("stageHome");
        Activity card = click(home, R.id.tv_qrcode);
        assertTrue(String.valueOf(card), card instanceof BankCardInfoActivity);
        AppRun.settle(1500); // the code's picture arrives after the screen
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The shown bitmap is decoded with ZXing and compared with the code the server stored for
        // this user, so the test checks content rather than pixels.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String shown = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(server.data.getJSONObject("financeQrCodes").getString("10086"), shown);
        List<String> texts = AppRun.texts(card);
        assertTrue(texts.toString(), texts.contains("可用额度¥12900.00，向门店收银员出示付款码")
                && texts.contains("距您最近的店：昆明南屏街店") && texts.contains("昆明市五华区南屏街88号"));
        // The nearby-store request carries the latitude saved in setUp.
        assertEquals("25.03", server.last("/api/installment/installmentUser/nearShop").param("lat"));

        Activity store = click(card, R.id.tv_shop_info);
        assertTrue(String.valueOf(store), store instanceof ShopPositionIntroduceActivity);
        // The store page receives the nearest store's id as its id extra.
        assertEquals("1", store.getIntent().getStringExtra("id"));

        // no store near: the code alone, and no store opens
        server.array("financeStores").clear();
        Activity alone = click(home, R.id.tv_qrcode);
        assertFalse(AppRun.texts(alone).contains("距您最近的店：昆明南屏街店"));
        // The store link then opens nothing, so click returns null.
        assertNull(click(alone, R.id.tv_shop_info));
    }

    @Test
    public void repaymentShowsTheFailedThenTheRepaidResultAndTheHomeShowsIt() {
        Activity home = open("baitiao");
        Activity check = click(home, R.id.tv_repay);
        assertTrue(String.valueOf(check), check instanceof AllinCheckActivity);
        TextView hint = check.findViewById(R.id.tv_allin_hint);
        // The hint shows the masked bound mobile and this month's amount due, 900.00.
        assertEquals("验证码已发送至138****0001，本月应还¥900.00", hint.getText().toString());
        String code = server.data.getJSONObject("financeSms").getString("13800000001");

        // Prefixing a digit makes the code wrong.
        type(check, R.id.et_allin_code, "1" + code);
        Activity failed = click(check, R.id.tv_allin_submit);
        assertTrue(String.valueOf(failed), failed instanceof RefundResultActivity);
        List<String> texts = AppRun.texts(failed);
        assertTrue(texts.toString(), texts.contains("扣款失败") && texts.contains("验证码错误，扣款未执行") && texts.contains("重试"));
        // A failed debit leaves the first bill at 1 paid period.
        assertEquals(1, account().getJSONArray("bills").getJSONObject(0).getIntValue("paidPeriods"));
        failed.findViewById(R.id.tvKefu).performClick();
        AppRun.settle(300);
        // The customer service button starts the chat screen; it is matched by class name.
        assertEquals("com.ch999.chatjiuji.activity.ChatActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        failed.findViewById(R.id.tvTry).performClick();
        // Retry finishes only the result screen, returning to the check screen so the code can be
        // entered again.
        assertTrue(failed.isFinishing());
        assertFalse(check.isFinishing());

        type(check, R.id.et_allin_code, code);
        Activity repaid = click(check, R.id.tv_allin_submit);
        assertTrue(String.valueOf(repaid), repaid instanceof RefundResultActivity);
        assertEquals(View.VISIBLE, repaid.findViewById(R.id.ll_ll_Refundresult_success).getVisibility());
        String submitted = account().getJSONArray("repayments").getJSONObject(0).getString("time");
        // The result's start time is the time the server recorded for the repayment, not the
        // device clock.
        assertEquals(submitted, ((TextView) repaid.findViewById(R.id.tv_time_start)).getText().toString());
        // A successful debit moves the first bill from 1 to 2 paid periods.
        assertEquals(2, account().getJSONArray("bills").getJSONObject(0).getIntValue("paidPeriods"));
        repaid.findViewById(R.id.tv_return).performClick();
        // Returning closes both the result and the check screens.
        assertTrue(check.isFinishing() && repaid.isFinishing());

        texts = AppRun.texts(open("baitiao"));
        // After repaying, nothing is due this month and the available credit rises by the 900.00
        // repaid: 12900.00 + 900.00 = 13800.00. The repayment line shows period 2 at 500.00, that
        // is 6000.00 over 12 periods.
        assertTrue(texts.toString(), texts.contains("本月待还：¥0.00") && texts.contains("可用额度：¥13800.00")
                && texts.contains("示例手机 X1 128G 第2期  ¥500.00  " + submitted));
    }
}
