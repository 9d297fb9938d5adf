/*
 * Drives the cashier's forgot-password path from end to end against the test ShopServer: an order
 * is opened on the payment route, the balance switch makes pay ask for the pay password, and the
 * dialog's forget link opens PayPasswordActivity. There the test sends an SMS code, reads the code
 * the server stored, and tries a wrong code and then the right one. It then checks that a short
 * password and a mismatched pair are refused without any update call. Last, it checks that a
 * matching pair is saved in the server's wallet data and closes the screen. The helpers read the
 * newest shown dialog and fill and submit the two password boxes.
 */
package com.ch999.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ch999.finance.activity.PayPasswordActivity;
import com.gardevex.mylib.Routers.MDRouters;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch999.app.UI.AppRun;
import shopserver.ShopServer;

/**
 * Reset the pay password from the cashier's "forgot": an SMS code to the user's mobile, then the
 * new six digits twice (a short one and a mismatch are refused).
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * Reads the texts of the most recently shown dialog, which is where this screen shows its
     * refusals. With no dialog shown, get(-1) throws, so a refusal that never appears fails the
     * assertion with an exception.
     */
    private static List<String> lastDialogTexts() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return AppRun.texts(dialogs.get(dialogs.size() - 1).getWindow().getDecorView());
    }

    /**
     * Fills both password boxes and presses submit, then waits 800 ms so that a refusal dialog or
     * the server's update has landed before the caller checks.
     */
    private static void submit(Activity screen, String pwd, String again) {
        ((EditText) screen.findViewById(com.ch999.finance.R.id.et_ppsPwd)).setText(pwd);
        ((EditText) screen.findViewById(com.ch999.finance.R.id.et_ppsRePwd)).setText(again);
        screen.findViewById(com.ch999.finance.R.id.bt_ppsSubmit).performClick();
        AppRun.settle(800);
    }

    @Test
    public void forgotInTheCashierSetsANewPayPasswordAfterAnSmsCode() {
        ShopServer server = AppRun.server();
        Activity main = AppRun.launch();
        PaymentTest.logIn();
        Bundle order = new Bundle();
        order.putInt("type", 1);
        order.putString("orderNo", "O202612100018");
        new MDRouters.Builder().bind(order).build("payment").create(main).go();
        Activity cashier = AppRun.follow(3000);
        AppRun.settle(1000);
        ((SwitchButton) cashier.findViewById(R.id.sbBalance)).setChecked(true);
        AppRun.settle(800);
        cashier.findViewById(R.id.btn_pay).performClick();
        AppRun.settle(300);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The forget link lives in the password dialog, so it is looked up in the newest dialog's
        // window and not in the cashier's layout.
        dialogs.get(dialogs.size() - 1).getWindow().getDecorView().findViewById(R.id.tv_forget).performClick();
        AppRun.settle(300);
        // the payPassword route opens the pay-password screen with the flag the cashier binds
        Activity screen = AppRun.follow(1500);
        assertTrue(screen instanceof PayPasswordActivity);
        List<String> texts = AppRun.texts(screen);
        assertTrue(texts.toString(), texts.contains("设置支付密码"));
        // The screen shows the logged-in user's mobile masked, which confirms the code goes to the
        // number from logIn.
        assertTrue(texts.contains("138***0001"));

        screen.findViewById(com.ch999.finance.R.id.tvSend).performClick();
        AppRun.settle(1500);
        // The server keeps the code it sent under the mobile number, so the test can enter the
        // real code without knowing how it is made.
        String code = server.data.getJSONObject("userSmsCodes").getString("13800000001");
        assertFalse(screen.findViewById(com.ch999.finance.R.id.tvSend).isEnabled());
        EditText codeBox = screen.findViewById(com.ch999.finance.R.id.etCode);
        // Picks whichever of two fixed codes differs from the real one, so the first Next always
        // carries a wrong code, even if the real code happens to be 0000.
        codeBox.setText(code.equals("0000") ? "1111" : "0000");
        screen.findViewById(com.ch999.finance.R.id.bt_fpbNext).performClick();
        AppRun.settle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        codeBox.setText(code);
        screen.findViewById(com.ch999.finance.R.id.bt_fpbNext).performClick();
        AppRun.settle(1000);
        View step2 = screen.findViewById(com.ch999.finance.R.id.et_ppsPwd);
        assertTrue(step2 != null && step2.isShown());

        submit(screen, "12345", "12345");
        assertTrue(lastDialogTexts().toString(), lastDialogTexts().contains("请输入6位数字密码"));
        submit(screen, "123456", "654321");
        assertTrue(lastDialogTexts().contains("两次密码输入不一致"));
        // A null from last means no call to the update path was recorded, so both refusals were
        // made before anything reached the server.
        assertNull(server.last("/web/api/payment/payPwd/update/v1"));

        // The matching six-digit pair goes through: the server's wallet for user 10086 holds the
        // new password, and the screen finishes.
        submit(screen, "246810", "246810");
        assertEquals("246810", server.data.getJSONObject("cartWallets").getJSONObject("10086").getString("payPwd"));
        assertTrue(screen.isFinishing());
    }
}
