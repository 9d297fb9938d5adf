/*
 * Starts the red-packet, gift-card and order-search screens directly with intents shaped as their
 * openers would build them, carrying Gson-built beans. It checks the red-packet claim, which needs
 * WeChat authorisation first and then passes or fails on the device id. setUp grants
 * READ_PHONE_STATE so the screen may read the id that deviceImei sets on the shadow
 * TelephonyManager. Changing that id between two claims switches the outcome from the appeal
 * dialog to success. TIPS feeds both screens the same tip lines.
 */
package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.ch999.order.Model.Bean.NewOrderData;
import com.ch999.order.Model.Bean.OrderData;
import com.ch999.order.View.HongBaoActivity;
import com.ch999.order.View.KaActivity;
import com.ch999.order.page.MyOrderSearchActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ch999.app.UI.AppRun;
import ch999.app.UI.wxapi.WXEntryActivity;
import shopserver.ShopServer;

/** The red packet of a bought accessory with its WeChat step, the gift card, the order search screen (screens nothing in the tree opens: started as their opener would). */
@RunWith(RobolectricTestRunner.class)
public class OrderRedPacketTest {
    /**
     * Three tip lines: the red packet shows the first two joined by a newline, and the gift card
     * shows the third.
     */
    private static final String TIPS = "{\"redPacketTip\":[\"购买配件即送微信红包\",\"红包发放到授权的微信账号\",\"注：每个订单限领一次\"]}";
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = AppRun.server();
        AppRun.launch();
        MyOrdersTest.logIn();
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Sets the id the shadow TelephonyManager reports, which the server compares with the phone
     * the order bought.
     */
    private void deviceImei(String imei) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void redPacketIsClaimedAfterWeChatAuthorisesAndTheDeviceCheckPasses() {
        deviceImei("860000000000009");
        Intent intent = new Intent(context, HongBaoActivity.class);
        // The amount "20" in basket_entity is what the packet shows; the empty product bean only
        // fills the extra that the screen reads.
        intent.putExtra("data", new Gson().fromJson("{\"orderId\":12050007,\"tips\":" + TIPS + "}", NewOrderData.class));
        intent.putExtra("basket_entity", new Gson().fromJson("{\"basketid\":\"880001\",\"amount\":\"20\",\"giftId\":\"88\"}",
                NewOrderData.OrderRecordBean.RedPacketBean.class));
        intent.putExtra("basket", new NewOrderData.ProductListBean());
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<HongBaoActivity> controller = Robolectric.buildActivity(HongBaoActivity.class, intent).setup();
        HongBaoActivity packet = controller.get();
        AppRun.settle(500);
        List<String> texts = AppRun.texts(packet);
        assertTrue(texts.toString(), texts.contains("20") && texts.contains("购买配件即送微信红包\n红包发放到授权的微信账号"));

        // WeChat authorisation: the SDK answers that WeChat is not here; WeChat's own answer then brings the code
        packet.findViewById(R.id.btn_get).performClick();
        Button ok = packet.findViewById(R.id.btn_ok);
        assertEquals("微信授权", ok.getText().toString());
        ok.performClick();
        // WeChat is not installed under Robolectric, so the test plays WeChat's reply. It maps the
        // code to an openid in the server data, then delivers an ERR_OK SendAuth.Resp with the
        // screen's state constant through WXEntryActivity.onResp.
        assertFalse(HongBaoActivity.wxApi.isWXAppInstalled());
        server.data.getJSONObject("userWechat").getJSONObject("codes").put("wx-code-h", "wx-openid-7");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-h";
        resp.state = HongBaoActivity.GET_WX_INFO;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // Pausing and resuming the packet screen is what lets it act on the reply before the code
        // exchange is checked.
        controller.pause().resume();
        AppRun.settle(1500);
        assertEquals("wx-code-h", server.last("/sns/oauth2/access_token").param("code"));
        assertEquals("wx-union-7", server.last("/app/2_0/UserCenter.aspx").param("orderId"));
        assertTrue(AppRun.texts(packet).contains("微信用户七"));
        // Once authorised, the user's WeChat name shows and the button turns to claiming.
        assertEquals("确认领取", ok.getText().toString());

        // another phone than the one bought: the device check fails and offers the appeal
        ok.performClick();
        AppRun.settle(1000);
        assertEquals("GetRedPacketNew", server.last("/app/2_0/UserCenter.aspx").param("act"));
        List<String> dialog = OrderReviewTest.dialogTexts();
        assertTrue(dialog.toString(), dialog.contains("红包申诉") && String.join("", dialog).contains("设备信息验证失败"));
        // Dismissed so the later claim's dialog is not stacked behind it.
        ShadowDialog.getLatestDialog().dismiss();
        JSONObject record = server.data.getJSONArray("orderRedPackets").getJSONObject(0);
        assertFalse(record.getBooleanValue("claimed"));
        // on the bought phone it is claimed for the authorised WeChat user
        deviceImei("860000000000007");
        // With the bought phone's id, the claim succeeds and stores the openid mapped from the
        // WeChat code.
        ok.performClick();
        AppRun.settle(1000);
        assertTrue(record.getBooleanValue("claimed"));
        assertEquals("wx-openid-7", record.getString("openID"));
        assertTrue(OrderReviewTest.dialogTexts().toString(), OrderReviewTest.dialogTexts().contains("红包发送成功,请查收"));
    }

    @Test
    public void giftCardShowsItsCodesAndExpiryAndSearchOpens() {
        Intent intent = new Intent(context, KaActivity.class);
        intent.putExtra("data", new Gson().fromJson("{\"tip\":" + TIPS + "}", OrderData.class));
        intent.putExtra("basketid", "880002");
        Activity card = AppRun.start(intent);
        AppRun.settle(1000);
        // The basketid extra is sent as basketID, and the card's name, expiry and third tip line
        // are shown.
        assertEquals("880002", server.last("/app/2_0/UserCenter.aspx").param("basketID"));
        List<String> texts = AppRun.texts(card);
        assertTrue(texts.toString(), texts.contains("示例礼品卡 ¥200") && texts.contains("到期时间\n2027-12-3123:59:59"));
        assertTrue(texts.contains("注：每个订单限领一次"));

        Activity search = AppRun.start(new Intent(context, MyOrderSearchActivity.class));
        // Clearing the search text sends no order-list request; back then finishes the screen.
        search.findViewById(R.id.tv_delete).performClick();
        assertNull(server.last("/web/api/order/list/v3"));
        search.findViewById(R.id.back).performClick();
        assertTrue(search.isFinishing());
    }
}
