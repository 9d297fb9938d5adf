/*
 * Serves a scanning screen: it records an app install, checks a ppid, and sends a file via
 * getORCResult, each through TopicControl. The install and ORC requests report to their own
 * success/failure method pairs on the ZxingView, while the ppid check uses its generic
 * onSucc/onFail. None of these requests has a cache path.
 */
package com.ch999.topic.Persenter;

import android.app.Activity;
import android.content.Context;

import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.topic.Model.OrcData;
import com.ch999.topic.Request.TopicControl;
import com.ch999.topic.ZxingView;
import com.ch999.util.AData;
import com.gardevex.baselib.http.callback.JsonGenericsSerializator;

import java.io.File;

import okhttp3.Call;

public class TopicQRScanPersent {

    /**
     * Named baseView but typed ZxingView, because the install and ORC callbacks call methods
     * beyond onSucc and onFail.
     */
    ZxingView baseView;

    TopicControl control = new TopicControl();

    public TopicQRScanPersent(ZxingView baseView) {
        this.baseView = baseView;
    }

    /**
     * Takes an Activity rather than a plain Context, and the Boolean result is passed to
     * getAppInstallSucc without a cast.
     */
    public void getAppInstall(Activity context, AData appData) {
        control.insertAppInstall(context, appData, new ResultCallback<Boolean>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.getAppInstallFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                baseView.getAppInstallSucc(result);
            }
        });
    }

    public void getCheckPpid(Context context, String ppid) {
        // CheckProduct is called statically on TopicControl, so the control field plays no part in
        // this request.
        TopicControl.CheckProduct(context, ppid, new ResultCallback<String>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                baseView.onSucc(result);
            }
        });
    }

    /**
     * The file is handed to TopicControl as is; the OrcData result goes to qrcSucc and errors go
     * to qrcFail.
     */
    public void getORCResult(Context context,File file) {
        control.getORCResult(context, file, new ResultCallback<OrcData>(context, new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                baseView.qrcFail(e.getMessage());
            }

            @Override
            public void onSucc(Object result, String msg, String errcode, int code) {
                baseView.qrcSucc(result);
            }
        });
    }
}
