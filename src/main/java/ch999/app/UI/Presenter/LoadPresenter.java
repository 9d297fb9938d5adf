/*
 * Drives the loading screen. It requests the splash ad, registers a push client id, fetches the IM
 * welcome text, update info, the policy agreement and the private-policy link. Each result is
 * forwarded to ILoadingView or stored in PreferencesProcess. If the policy request fails, through
 * the error callback or an exception thrown while starting it, the presenter falls back to a
 * bundled policy.json. That copy is shown when the stored agreement version is older or was never
 * accepted.
 */
package ch999.app.UI.Presenter;

import android.content.Context;
import android.text.TextUtils;

import ch999.app.UI.Model.Bean.PolicyBean;
import ch999.app.UI.Model.Bean.SplashDataBean;
import ch999.app.UI.Request.LoadControl;
import ch999.app.UI.View.ILoadingView;

import com.alibaba.fastjson.JSON;
import com.ch999.jiujibase.model.UpdateBean;
import com.ch999.jiujibase.request.JiujiBaseControl;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.user.Model.PrivateServiceInfo;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.http.iface.DataResponse;

import config.PreferencesProcess;

import java.util.List;

import okhttp3.Call;

public class LoadPresenter{
	private LoadControl control;
	private Context context;
	private ILoadingView view;
	private JiujiBaseControl mBaseControl;
	boolean mAdLoadOnce;//闪屏广告是否读取完毕；

	public LoadPresenter(Context context, ILoadingView view) {
		this.context = context;
		this.view = view;
		this.control = new LoadControl();
		mBaseControl = new JiujiBaseControl();
		mAdLoadOnce = true;
	}

	//Load 请求广告信息
	public void requestSplash(){
		// Only success reaches the view, as the ad image and link; a failure leaves the view
		// untouched.
		control.requestSplash(context,new DataResponse() {
			@Override
			public void onSucc(Object d) {
				SplashDataBean b = (SplashDataBean) d;
				view.getAdv(b.getImg(), b.getLink());
			}

			@Override
			public void onFail(String error) {

			}
		});
	}


	public void saveUserDevice(Context context, String cid) {
		// The device registration result is only logged; the view is never told.
		control.saveUserDevice(context, cid, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				Logs.Debug(e.getMessage());
			}

			@Override
			public void onSucc(Object o, String responseString, String userMessage, int id) {
				Logs.Debug(responseString);
			}
		});
	}

	public void getIMWelcomeInfo() {
		control.getWelcomeInfo(context, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				Logs.Debug("jchat->getWelcomeInfoFail:" + e.getLocalizedMessage());
				view.getWelcomeInfoFail(e.getLocalizedMessage());
			}

			@Override
			public void onSucc(Object o, String responseString, String userMessage, int id) {
				Logs.Debug("jchat->getWelcomeInfoSucc:" + responseString);
				// The welcome text is the deserialized object cast to String, not the raw
				// response.
				view.getWelcomeInfoSucc((String) o);
			}
		});
	}

	public void checkUpdate(Context context) {
		mBaseControl.checkUpdate(context, new ResultCallback<UpdateBean>(context, new JsonGenericsSerializator()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				// Update errors still reach the view as (false, null), so the view gets an answer
				// either way.
				view.getUpdateInfo(false, null);
			}

			@Override
			public void onSucc(Object o, String responseString, String userMessage, int id) {
				view.getUpdateInfo(true, (UpdateBean) o);
			}
		});
	}

	public void getPolicy(Context context) {
		// The try also covers exceptions thrown while building or sending the request, and routes
		// them to the same fallback as a network error.
		try {
			control.getPolicy(context, new ResultCallback<PolicyBean>(context, new JsonGenericsSerializator()) {
				@Override
				public void onError(Call call, Exception e, int id) {
					handlePolicyRequestFailed();
				}

				@Override
				public void onSucc(Object o, String responseString, String userMessage, int id) {
					view.getPolicyInfo(true, (PolicyBean) o);
				}
			});
		} catch (Exception e) {
			handlePolicyRequestFailed();
		}
	}

	public void getPrivatePolicyData(Context context) {
		// A missing context or control returns silently, with no callback and no stored value.
		if (context == null || control == null) {
			return;
		}
		control.getPrivatePolicyData(context, new ResultCallback<PrivateServiceInfo>(context, new JsonGenericsSerializator()) {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onSucc(Object o, String responseString, String userMessage, int id) {
				PrivateServiceInfo info = (PrivateServiceInfo) o;
				List<PrivateServiceInfo.PrivateServiceBean> list = info.getItems();
				// The null check sits in the loop condition, so a null item list just skips the
				// loop.
				for (int i = 0; list != null && i < list.size(); i++) {
					// Only the first entry with the fixed id and a non-empty item list counts; the
					// title and link of its first item are saved, and break stops the search.
					if(list.get(i) != null && TextUtils.equals(list.get(i).getId(), "1242666290092625922") && list.get(i).getItems() != null && list.get(i).getItems().size() != 0) {
						String title = list.get(i).getItems().get(0).getTitle();
						String linkurl = list.get(i).getItems().get(0).getLink();
						PreferencesProcess.putString("private_policy_title", title);
						PreferencesProcess.putString("private_policy_link", linkurl);
						break;
					}
				}
			}
		});
	}

	/**
	 * Example: a stored AgreementVersion of 2 against a bundled version of 3 shows the bundled
	 * policy. Stored version 3, accepted, gives (false, null). An unaccepted agreement always
	 * shows the policy, whatever the versions.
	 */
	private void handlePolicyRequestFailed() {
		int version = PreferencesProcess.getInt("AgreementVersion", 0);
		boolean isAccept = PreferencesProcess.getBoolean("AgreementAcceptance", false);
		// The fallback policy is read from the app's assets and parsed with fastjson into
		// PolicyBean.
		PolicyBean policyBean = JSON.parseObject(Tools.getJsonForAssets(context,"policy.json"), PolicyBean.class);

		if (version < policyBean.getVersion() || !isAccept)
			view.getPolicyInfo(true, policyBean);
		else
			view.getPolicyInfo(false, null);
	}
}
