/*
 * Connects a BeaconServiceView to BeaconServiceControl: it fetches the beacon definition list and
 * reports a single beacon sighting. Each ResultCallback outcome becomes one call on the view. A
 * report combines the sighting values the caller passes with location, user id, Wi-Fi MAC, push
 * registration id and IMEI, read from BaseInfo and the device.
 */
package ch999.app.UI.Presenter;

import android.content.Context;

import ch999.app.UI.Model.BeaconServiceControl;
import ch999.app.UI.Model.Bean.BeaconInfoList;

import cn.jpush.android.api.JPushInterface;

import com.ch999.finance.util.MyUtil;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;
import com.gardevex.mylib.Tools.Tools;

import okhttp3.Call;

public class BeaconServicePresenter {
    private BeaconServiceView mBaseView;
    private BeaconServiceControl mControl;

    public BeaconServicePresenter(BeaconServiceView baseView) {
        this.mBaseView = baseView;
        this.mControl = new BeaconServiceControl();
    }

    public void getBeaconInfoList(Context mContext) {
        // The callback deserializes the body with JsonGenericsSerializator, which is why onSucc
        // can cast d to BeaconInfoList.
        BeaconServiceControl.getBeaconInfoList(mContext, new ResultCallback<BeaconInfoList>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object d, String responseString, String userMessage, int id) {
                mBaseView.onGetBeaconInfoSuc((BeaconInfoList) d);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.onGetBeaconInfoFailed(e.getMessage());
            }
        });
    }

    /**
     * The accuracy double is sent as its String.valueOf form, so 1.5 goes out as "1.5".
     */
    public void reportData(Context mContext, String url, String beaconUuid, String major, String minor, int rssi, double accuracy) {
        final BeaconServiceControl.BeaconReportBean mBean = new BeaconServiceControl.BeaconReportBean();
        // The sighting values are set first and the device lookups last. If a lookup throws, the
        // fields after it stay null; for example, a failing getWifiMac leaves mac, registrationID
        // and imei null. The report is still sent with whatever was filled.
        try {
            mBean.major = major;
            mBean.minor = minor;
            mBean.rssi = rssi;
            mBean.beaconUuid = beaconUuid;
            mBean.accuracy = String.valueOf(accuracy);
            mBean.lat = BaseInfo.getInstance(mContext).getInfo().getLatStr();
            mBean.lng = BaseInfo.getInstance(mContext).getInfo().getLngStr();
            mBean.userId = BaseInfo.getInstance(mContext).getInfo().getUserId();
            mBean.mac = MyUtil.getWifiMac(mContext);
            mBean.registrationID = JPushInterface.getRegistrationID(mContext);
            mBean.imei = Tools.getIMEI(mContext);
        } catch (Exception e) {

        }

        BeaconServiceControl.reportData(mContext, url, mBean, new ResultCallback<String>(mContext, new JsonGenericsSerializator()) {
            @Override
            public void onSucc(Object d, String responseString, String userMessage, int id) {
                // Success hands the view the raw response string rather than a parsed object.
                mBaseView.reportResult(true, responseString);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                mBaseView.reportResult(false, e.getMessage());
            }
        });
    }

    /**
     * The view callbacks the presenter calls: one pair for the list request and one combined
     * result for reporting.
     */
    public interface BeaconServiceView {
        void onGetBeaconInfoSuc(BeaconInfoList data);

        void onGetBeaconInfoFailed(String msg);

        void reportResult(boolean success, String msg);
    }
}
