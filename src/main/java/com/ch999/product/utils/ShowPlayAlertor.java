/*
 * Submits a display record for one area and ppid about every 14 minutes while its lifecycle owner
 * is started. The time of the last submit is kept in preferences as wall-clock time and mirrored
 * in memory as an uptime value, so a schedule survives restarts. onStart sends now if the interval
 * has already passed or schedules the next send, onStop clears the handler, and each handled
 * message records the time, reschedules itself and then submits.
 */
package com.ch999.product.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ch999.product.Presenter.ShowPlayPresenter;
import com.gardevex.mylib.Tools.Logs;

import config.PreferencesProcess;

public class ShowPlayAlertor implements LifecycleObserver, Handler.Callback {

    private final static String TAG = "ShowPlayAlertor";
    /**
     * 840 * 1000 = 840000 ms.
     */
    private final static int SUBMIT_INTERVAL = 840*1000; //14分钟
    private String SP_KEY_SUBMIT_TIME = "showPlaySubmitTime";

    private ShowPlayPresenter mPresenter;
    private String area;
    private String ppid;
    private long timePoint; //邮戳时间
    private Handler mHandler;

    public ShowPlayAlertor(LifecycleOwner lifecycleOwner, ShowPlayPresenter presenter, String area, String ppid) {
        //注册生命周期管理类
        lifecycleOwner.getLifecycle().addObserver(this);
        this.mPresenter = presenter;
        this.mHandler = new Handler(this);
        //初始化，上次提交时间
        long lastSubmitTime = PreferencesProcess.getLong(SP_KEY_SUBMIT_TIME, -1);
        if(lastSubmitTime != -1){
            long spendTime = System.currentTimeMillis() - lastSubmitTime;
            timePoint = SystemClock.uptimeMillis() - spendTime;
            Logs.Error(TAG, "初始化，sp中有值， spendTime:"+spendTime);
        }else{
            timePoint = SystemClock.uptimeMillis();
            // First run stores the current time, so the first submit waits a full interval instead
            // of firing at once.
            PreferencesProcess.putLong(SP_KEY_SUBMIT_TIME, System.currentTimeMillis());
        }

        this.area = area;
        this.ppid = ppid;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart(){
        long lastSubmitTime = PreferencesProcess.getLong(SP_KEY_SUBMIT_TIME, -1);
        if(System.currentTimeMillis() - lastSubmitTime >= SUBMIT_INTERVAL){
            Logs.Error(TAG, "onStart，已过时间:"+(System.currentTimeMillis() - lastSubmitTime));
            // The interval has already elapsed, so submit immediately; handleMessage then
            // schedules the following one.
            mHandler.sendEmptyMessage(0);
        }else{
            Logs.Error(TAG, "onStart，未过时间");
            mHandler.sendEmptyMessageAtTime(0, calcSendTime());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop(){
        Logs.Error(TAG, "onStop:");
        // Drops every pending message so no submit fires while the owner is stopped; onStart
        // reschedules from the stored time.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 0){
            timePoint = SystemClock.uptimeMillis();
            PreferencesProcess.putLong(SP_KEY_SUBMIT_TIME, System.currentTimeMillis());
            // The next send is queued before the submit call, so the cycle keeps running from this
            // new timePoint.
            mHandler.sendEmptyMessageAtTime(0, calcSendTime());
            mPresenter.submitDisplay(area, ppid);
            Logs.Error(TAG, "submit, time:"+timePoint);
        }
        return true;
    }

    /**
     * 下一次提交的时间点，去掉毫秒部分
     * @return uptime 时间点
     */
    private long calcSendTime() {
        // Aligns to a whole second, e.g. timePoint 123456 gives offset 456 and a send time of
        // 123000 + 840000 = 963000.
        long timeoffset = timePoint % 1000;
        return timePoint+SUBMIT_INTERVAL-timeoffset;
    }
}
