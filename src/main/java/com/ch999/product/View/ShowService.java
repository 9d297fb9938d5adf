/*
 * Keeps a background service that brings ShowPlayActivity to the front in a new task. It does this
 * whenever the screen turns off, and from a poll that runs about once per second on the handler's
 * looper. The poll launches the activity only if a product id is stored under SHOWPLAYPPID and
 * more than SHOWTIME seconds have passed since the time saved in LAST_INTERCEPTOR_TIME.
 * onStartCommand returns START_STICKY, so the system may recreate the service after killing it.
 * onDestroy stops both triggers, which relies on onCreate having set them up.
 */
package com.ch999.product.View;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.ch999.product.View.activity.ShowPlayActivity;
import com.ch999.product.utils.ScreenObserver;
import com.gardevex.mylib.ottoBusProvider.BusProvider;

import config.PreferencesProcess;

import java.util.Date;

public class ShowService extends Service {

    Context context;


    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * This is a boxed Long that is reloaded from default SharedPreferences on every tick; it is
     * never cached between ticks.
     */
    private Long mLast;
    /**
     * The starting value of 200 is overwritten from PreferencesProcess on each tick before it is
     * ever read.
     */
    private int mShowTime = 200;
    private ScreenObserver screenObserver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ShowService", "ShowService");
        context = this;
        BusProvider.getInstance().register(this);

        screenObserver = new ScreenObserver(this);
        screenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                Intent intent = new Intent(context, ShowPlayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        setUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable breaks the loop that keeps re-posting itself; otherwise the
        // handler would keep ticking after the service is gone.
        mHandler.removeCallbacks(mRunnable);
        screenObserver.stopScreenStateUpdate();
    }


    private void setUp() {

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The handler acts only on messages with this what code, which is the code the
                // runnable sends.
                if (msg.what == 623506) {
                    mShowTime = PreferencesProcess.getInt("SHOWTIME", 30);
                    mLast = PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_INTERCEPTOR_TIME", 0);
                    // With SHOWTIME at its default of 30, the threshold is 30000 ms. A gap of
                    // 31000 ms since the last launch passes, but a gap of exactly 30000 ms does
                    // not. An empty SHOWPLAYPPID blocks the launch whatever the gap.
                    if (new Date().getTime() - mLast > mShowTime * 1000 && !TextUtils.isEmpty(PreferencesProcess.getString("SHOWPLAYPPID", ""))) {
                        // The timestamp is saved before the activity starts, so the next poll
                        // launch cannot happen for at least another SHOWTIME seconds.
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .edit()
                                .putLong("LAST_INTERCEPTOR_TIME", new Date().getTime())
                                .apply();
                        Intent intent = new Intent(context, ShowPlayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }
            }
        };

        mRunnable = new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(623506)
                        .sendToTarget();
                // The runnable re-posts itself 1000 ms later, so the check repeats about once per
                // second until onDestroy removes it.
                mHandler.postDelayed(this, 1000);
            }
        };

        // The first tick runs as soon as the looper gets to it, without waiting a second.
        mHandler.post(mRunnable);
    }


}
