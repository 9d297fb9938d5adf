/*
 * A started, unbound service that turns battery-changed broadcasts into a shared BatteryData
 * snapshot, posts it on the Otto bus and estimates battery capacity from current samples. The
 * receiver tracks three levels across broadcasts: the first level seen, the level at which
 * sampling begins, and the level at which it stops. On the first level change it starts test2 on a
 * background thread. On the second change it clears startTest, which ends that thread's sampling
 * loop. The thread sends its result to the main-thread handler, which derives a capacity, averages
 * it into SharedPreferences, counts runs and zeroes the levels so the cycle can start again.
 */
package com.ch999.user.View;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ch999.user.Model.BatteryData;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 电池服务
 */

public class BatteryService extends Service {
    /**
     * level is the first level seen in a cycle, level1 the level at which sampling starts and
     * level2 the level at which it stops. A value of 0 means not yet set. healthType is 1, 2 or 3,
     * from the health mapping in onReceive.
     */
    int level,level1,level2,health,healthType;
    String charging_status,voltageStr ,capacityStr;
    BatteryData batteryData;
    Context context;
    BatteryManager mBatteryManager;
    /**
     * Holds BATTERY_PROPERTY_CURRENT_NOW samples. It is filled by the background threads and read
     * again after their loops end.
     */
    List<Long> currentNow = new ArrayList<>();
    String id;
    /**
     * Written by the receiver on the main thread and polled by test2's loop. Setting it to false
     * ends the sampling.
     */
    boolean startTest;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state soon after registering.
        registerReceiver(mBroadcastReceiver ,mIntentFilter);
        batteryData = new BatteryData();
        setUp();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 初始化
     */
    private void setUp() {

    }


    /**
     * 广播Receiver
     */

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: broadcasts at 50, 49 and 48 give level=50, then level1=49 with sampling
            // started, then level2=48 with sampling stopped. A broadcast whose level matches the
            // current stage changes nothing here.
            int level0 = intent.getIntExtra("level", 0);
            if(level==0){
                level = level0;
            }else if(level0 != level){
                if(level1 == 0){
                    // Must be set before test2 starts, or its do-while loop would end after one
                    // sample.
                    startTest = true;
                    test2();
                    level1 = level0;
                }else if(level0 != level1){
                    level2 =level0;
                    startTest = false;
                }
            }

            /**
             *获取电池健康程度
             */
            String health_str = "";
            // A health value that matches none of the checks below leaves health_str empty and
            // keeps the previous healthType.
            health = intent.getIntExtra("health", 0);
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                health_str = "电池健康";
                healthType = 1;
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                health_str = "电池亚健康";
                healthType = 2;
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                health_str = "电池健康";
                healthType = 1;
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                health_str = "电池不健康";
                healthType = 3;
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                health_str = "电池不健康";
                healthType = 3;
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                health_str = "电池亚健康";
                healthType = 2;
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                health_str = "电池不健康";
                healthType = 3;
            }
            batteryData.setBattery_condition(health_str);
            batteryData.setHealthType(healthType);
            /**
             *获取充电状态
             */
            int status = intent.getIntExtra("status", -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                charging_status = "充电中";
            }
            if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                charging_status = "未充电";
            }
            if (status ==  BatteryManager.BATTERY_STATUS_FULL) {
                charging_status = "电量满";
            }
            if (status ==  BatteryManager.BATTERY_STATUS_UNKNOWN) {
                charging_status = "未知";
            }
            if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                charging_status ="未充电";
            }


            batteryData.setCharging_status(charging_status);

            /**
             *获取电池电压
             */
            int voltage = intent.getIntExtra("voltage", 0);
            // The voltage extra is in millivolts. For example, 3850 becomes 3.85 before it is
            // formatted to one decimal place with a "V" suffix.
            voltageStr = Tools.valueFormat(voltage / 1000F, "##0.0") + "V";
            batteryData.setVoltageStr(voltageStr);

            // The same batteryData instance is mutated and posted on every broadcast, so
            // subscribers hold an object that later broadcasts keep changing.
            BusEvent busEvent = new BusEvent();
            busEvent.setAction(6710886);
            busEvent.setObject(batteryData);
            BusProvider.getInstance().post(busEvent);
        }
    };

    /**
     * 计算电池容量
     */
    private void test(long time){
        // BatteryManager.getLongProperty needs API 21, so no sampling happens below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBatteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);

            new Thread(){
                @Override
                public void run() {
                    super.run();
                    level1 = level;
                    Logs.Debug("batterytest--level1："+level1);
                    // Takes time samples, 50 ms apart, after recording the current level as
                    // level1.
                    for (int i = 0; i <time ; i++) {
                        currentNow.add(mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }
                    Logs.Debug("batterytest--currentNows:"+currentNow);
                    long avg = 0;
                    for (Long current : currentNow) {
                        avg += current;
                    }
                    avg = avg/currentNow.size();
                    Logs.Debug("batterytest--avg:"+avg);
                    level2 = level;
                    Logs.Debug("batterytest--level2："+level2);
                    // Logs a rough estimate. The level difference falls back to 1 when it is zero.
                    Logs.Debug("batterytest--mAh："+(avg / 1000000 *300f/(level2-level1==0?1:level2-level1)/100f));
                    Random random = new Random();
                    id = "99999"+random.nextInt(1000);
                    // time*50 is the elapsed milliseconds, taken from the sample count.
                    BatteryData batteryData = new BatteryData(id,level1,level2,avg,time*50,currentNow,Build.BRAND);
                    // Sends the summary to Bugly as a caught exception, so it appears in crash
                    // reporting.
                    CrashReport.postCatchedException(new Throwable(batteryData.toString()));
                    Message message = new Message();
                    message.what = 2;
                    message.obj = batteryData;
                    // Hands the result to the main-thread handler, which does the capacity math
                    // and the preference updates.
                    handler.sendMessage(message);
                }
            }.start();
        }

    }
    private void test2(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBatteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    long time = 0;
                    currentNow = new ArrayList<>();
                    // Takes at least one sample, then one every 100 ms until the receiver clears
                    // startTest.
                    do {

                        currentNow.add(mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                        // Counts samples, not milliseconds.
                        time++;
                    }while(startTest);
                    Logs.Debug("batterytest--currentNows:"+currentNow);
                    long avg = 0;
                    for (Long current : currentNow) {
                        avg += current;
                    }
                    avg = avg/currentNow.size();

                    Logs.Debug("batterytest--avg:"+avg);
                    Logs.Debug("batterytest--level2："+level2);
                    Logs.Debug("batterytest--mAh："+(avg / 1000000 *300f/(level2-level1==0?1:level2-level1)/100f));
                    Random random = new Random();
                    id = "88888"+random.nextInt(1000);
                    // time*100 is the elapsed milliseconds, taken from the number of samples. Time
                    // spent in getLongProperty is not counted. currentNow is replaced at the start
                    // of each run, so avg holds only samples from this run.
                    BatteryData batteryData = new BatteryData(id,level1,level2,avg,time*100,currentNow,Build.BRAND);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = batteryData;
                    handler.sendMessage(message);
                }
            }.start();
        }

    }
    
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 2){
                BatteryData batteryData = (BatteryData) msg.obj;
                // The average current is multiplied by the elapsed hours and divided by the
                // fraction of charge the levels moved. For example, avg 500000, time 360000 ms
                // (0.1 h) and levels 49 and 48 (0.01) give 500000 × 0.1 / 0.01 = 5000000. Math.abs
                // makes the order of the levels irrelevant.
                float mah = (batteryData.getAvg() * (batteryData.getTime()/1000L/3600f)/(Math.abs(batteryData.getLevel1()-batteryData.getLevel2())/100f));
                // The counter goes 0→1→2→3→4, and on the next run it returns to 0 and posts the
                // 6710888 event, so that event fires every fifth run. A stored -1 is treated like
                // 0.
                int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("BATTERT_CAPACITY_COUNT",0);
                float capacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("BATTERT_CAPACITY",0);

                /**
                 * 重置计数
                 */
               if(count == 0 || count == -1){
                   PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("BATTERT_CAPACITY_COUNT",1).apply();
                }else{
                   if(count == 4){
                       PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("BATTERT_CAPACITY_COUNT",0).apply();
                       BusEvent busEvent = new BusEvent();
                       busEvent.setAction(6710888);
                       BusProvider.getInstance().post(busEvent);
                   }else{
                       PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("BATTERT_CAPACITY_COUNT",count+1).apply();
                   }
                }
                /**
                 * 保存当前容量与历史值取平均
                 */
                PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("BATTERT_CAPACITY",capacity==0?Math.abs(mah):(Math.abs(capacity)+Math.abs(mah))/2).apply();

                BusEvent busEvent = new BusEvent();
                busEvent.setAction(6710887);
                BusProvider.getInstance().post(busEvent);

                //初始化
                level = 0;
                level1 = 0;
                level2 = 0;

            }
        }
    };
}
