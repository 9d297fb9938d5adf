/*
 * Receives callbacks from the WeChat Open SDK for this app. onCreate builds an IWXAPI with the
 * app's WX app id and passes it the launching intent, and the SDK then calls onResp with the
 * outcome. A successful auth response whose state matches one of five state constants declared by
 * other screens is posted on the shared bus as a LOGIN_WX event carrying the auth code. User
 * cancel and unlisted error codes post their own numbered events. The activity has no layout and
 * finishes once a response is handled.
 */
package ch999.app.UI.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ch999.app.UI.View.ExtrasActivity;

import com.ch999.jiujibase.config.AppKey;
import com.ch999.jiujibase.config.BusAction;
import com.ch999.order.View.HongBaoActivity;
import com.ch999.user.AccountManagerActivity;
import com.ch999.user.View.NewLoginFragment;
import com.ch999.user.View.UserUpImgActivity;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity  extends Activity implements IWXAPIEventHandler {
	/**
	 * Shared across responses: the ERR_OK branch sets and posts this same instance, while the
	 * cancel and default branches replace it with a fresh event before posting.
	 */
	private BusEvent event =new BusEvent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, AppKey.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent and closes the activity without passing it to handleIntent again.
		setIntent(intent);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// resp.errCode == 0时成功，反之失败
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				finish();
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
			case BaseResp.ErrCode.ERR_SENT_FAILED:
			case BaseResp.ErrCode.ERR_COMM:
				break;
			case BaseResp.ErrCode.ERR_OK:
				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp newResp = (SendAuth.Resp) resp;
					// Only these five state values produce an event; any other state is dropped,
					// and the activity still finishes at the end of onResp.
					if (newResp.state.equals(NewLoginFragment.WX_LOGIN)
							|| newResp.state.equals(UserUpImgActivity.GET_WX_USER_ICON)
							|| newResp.state.equals(AccountManagerActivity.BING_WX)
							|| newResp.state.equals(HongBaoActivity.GET_WX_INFO)
							|| newResp.state.equals(ExtrasActivity.GET_WX_INFO)) {
						event.setAction(BusAction.LOGIN_WX);
						event.setContent(newResp.code);
						BusProvider.getInstance().post(event);
					}
				} else if (resp instanceof SendMessageToWX.Resp) {
				}
				break;
			// Cancel posts action 10014 with object "0", while the default branch posts 10015 with
			// "1", so listeners can tell the two apart.
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				event=new BusEvent();
				event.setAction(10014);
				event.setObject("0");
				BusProvider.getInstance().post(event);
				break;
			// Reached for any error code not listed above.
			default:
				event=new BusEvent();
				event.setAction(10015);
				event.setObject("1");
				BusProvider.getInstance().post(event);
				finish();
				break;
		}
		// Every branch reaches this line, so the activity always closes after one response,
		// including branches that already called finish.
		finish();
	}

}
