/*
 * Turns the result of a WeChat payment into an app bus event. WeChat delivers the response through
 * the intent that starts or re-delivers this activity. The IWXAPI created in onCreate parses that
 * intent and calls onResp, which maps the error code to one of three PayMentActivity actions,
 * posts it on the shared bus and closes the screen. This screen never shows anything of its own.
 */
package ch999.app.UI.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ch999.jiujibase.config.AppKey;
import com.ch999.payment.PayMentActivity;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's pay result (started by WeChat) and hands it to the cashier on the bus: success,
 * failure or cancel.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate; onNewIntent uses it as well, so onCreate must run first.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppKey.WX_APP_ID);
		// A first delivery arrives in the launching intent, and handleIntent calls back into
		// onResp or onReq.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity is reused rather than recreated here, so the new intent is stored and
		// parsed again.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type post nothing but still close the screen.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			BusEvent event = new BusEvent();
			// Only ERR_OK counts as success and only ERR_USER_CANCEL as a cancel; every other code
			// is reported as a failure.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				event.setAction(PayMentActivity.BUSACTION_WXPAY_SUCCESS);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				event.setAction(PayMentActivity.BUSACTION_WXPAY_CANCEL);
			} else {
				event.setAction(PayMentActivity.BUSACTION_WXPAY_FAIL);
			}
			BusProvider.getInstance().post(event);
		}
		// Called for every response, so this screen never stays on top.
		finish();
	}
}
