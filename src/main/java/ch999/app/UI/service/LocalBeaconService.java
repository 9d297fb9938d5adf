/*
 * Background service that scans for iBeacons and reports configured ones to a server. onCreate
 * restores the beacon configuration cached as JSON, asks the presenter for a fresh one, takes a
 * wake lock and binds to the AltBeacon manager. Once bound, onBeaconServiceConnect starts
 * monitoring and ranging one region that matches any beacon. Monitoring toggles mIsEnterRegion,
 * and each ranging pass reports beacons that match an entry whose scan type and minimum interval
 * allow it, then caches the configuration again so last-report times persist. Server replies may
 * open a global dialog, and a bus event can trigger a configuration reload.
 */
package ch999.app.UI.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import ch999.app.UI.Model.Bean.BeaconInfoList;
import ch999.app.UI.Presenter.BeaconServicePresenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.chatjiuji.activity.GlobalDialogActivity;
import com.ch999.jiujibase.JiujiBaseApplication;
import com.ch999.jiujibase.model.DialogBean;
import com.gardevex.baselib.http.OkHttpUtils;
import com.gardevex.cache.MDCache;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.ottoBusProvider.BusEvent;
import com.gardevex.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class LocalBeaconService extends Service implements BeaconConsumer, RangeNotifier, MonitorNotifier, BeaconServicePresenter.BeaconServiceView {
    private String tag = "LocalBeaconService";
    /**
     * Fetched in onCreate, once the service's base context is attached.
     */
    private BeaconManager beaconManager;
    private Context mContext;
    BeaconServicePresenter mPresenter;
    /**
     * Scan timing in milliseconds: each cycle scans for one second and pauses half a second, the
     * same in foreground and background.
     */
    private final static long DEFAULT_BACKGROUND_SCAN_PERIOD = 1000l;
    private final static long DEFAULT_BACKGROUND_BETWEEN_SCAN_PERIOD = 500l;
    private final static long DEFAULT_SCAN_PERIOD = 1000l;
    private final static long DEFAULT_BETWEEN_SCAN_PERIOD = 500l;
    //iBeacon 规则
    public static final String IBEACON_FORMAT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    //正在区域
    private boolean mIsEnterRegion = false;
    /**
     * Switch copied from the configuration's isOpeniBeacon flag; ranging reports and entry
     * matching both stop while it is false.
     */
    private boolean openiBeacon = false;
    /**
     * Current configuration. Its entries carry each beacon's last report time, so ranging mutates
     * it in place and it is cached again afterwards.
     */
    private BeaconInfoList mBeaconInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        beaconManager = BeaconManager.getInstanceForApplication(this);
        mPresenter = new BeaconServicePresenter(this);
        getLock(mContext);
        BusProvider.getInstance().register(this);
        // The "BeaconInfo" cache key holds the last saved configuration. A parse failure is
        // ignored, which leaves the service with no configuration and reporting off until the
        // server replies.
        String beaconInfo = new MDCache(mContext).getString("BeaconInfo");
        if (!Tools.isEmpty(beaconInfo)) {
            try {
                mBeaconInfo = JSON.parseObject(beaconInfo,BeaconInfoList.class);
                openiBeacon = mBeaconInfo.isOpeniBeacon();
            }catch(Exception e){

            }
        }
        // The fresh configuration comes back through onGetBeaconInfoSuc and replaces the cached
        // one there.
        loadData();
        initBeacon();
    }

    //初始化Beaon
    private void initBeacon() {
        beaconManager.setForegroundBetweenScanPeriod(DEFAULT_BETWEEN_SCAN_PERIOD);
        beaconManager.setForegroundScanPeriod(DEFAULT_SCAN_PERIOD);
        beaconManager.setBackgroundScanPeriod(DEFAULT_BACKGROUND_SCAN_PERIOD);
        beaconManager.setBackgroundBetweenScanPeriod(DEFAULT_BACKGROUND_BETWEEN_SCAN_PERIOD);

        //自定义解析 iBeacon
        BeaconParser iBeaconParser = new BeaconParser().setBeaconLayout(IBEACON_FORMAT);
        // Adds the iBeacon layout: a 0215 matcher at bytes 2-3, identifiers of 16, 2 and 2 bytes
        // (uuid, major, minor) and the power byte at 24. getId1 to getId3 therefore yield the
        // values compared in getReportInfo.
        beaconManager.getBeaconParsers().add(iBeaconParser);

        // Binding is asynchronous; scanning starts only in onBeaconServiceConnect.
        beaconManager.bind(this);
    }

    /**
     * 获取蓝牙数据
     */
    private void loadData() {
        try {
            mPresenter.getBeaconInfoList(mContext);
        }catch (Exception e){

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebinds when a start command arrives after closeBeacon has unbound the manager, so
        // restarting the service resumes scanning.
        if (!beaconManager.isBound(this)) {
            beaconManager.bind(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Local binder that hands bound clients this service instance, for example so they can call
     * closeBeacon.
     */
    public class LovalBeaconBinder extends Binder {
        public LocalBeaconService getLocalBeaconService() {
            return LocalBeaconService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LovalBeaconBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifiers are removed before unbinding so no callbacks reach the destroyed service; HTTP
        // calls tagged with this context are then cancelled and the wake lock released.
        if (beaconManager != null) {
            beaconManager.removeRangeNotifier(this);
            beaconManager.removeMonitorNotifier(this);
            if (beaconManager.isBound(this)) {
                beaconManager.unbind(this);
            }
        }
        BusProvider.getInstance().unregister(this);
        new OkHttpUtils().cancelTag(mContext);
        releaseLock();
    }

    /**
     * 服务绑定成功后回调
     */
    @Override
    public void onBeaconServiceConnect() {
        //开启通知监听
        Region region = new Region(getPackageName(), null, null, null);
        // The region has null identifiers, so it matches every beacon. Monitoring drives
        // didEnterRegion and didExitRegion, and ranging drives didRangeBeaconsInRegion.
        beaconManager.addRangeNotifier(this);
        beaconManager.addMonitorNotifier(this);
        try {
            beaconManager.startMonitoringBeaconsInRegion(region);
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描到 Beacon 后，上报与配置匹配且已到上报间隔的 Beacon
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
        // Nothing is reported unless beacons were seen, the device is inside the region, reporting
        // is enabled and the configuration has entries.
        if (collection == null || collection.size() <= 0 || !mIsEnterRegion || !openiBeacon || mBeaconInfo == null || mBeaconInfo.getList() == null || mBeaconInfo.getList().size() == 0)
            return;
        Log.d(tag, "Thread:" + Thread.currentThread().getName() + ", collection:" + collection.size());
        boolean hasReport = false;
        for (Beacon beacon : collection) {
            BeaconInfoList.BeaconInfo info = getReportInfo(beacon);
            if (info != null) {
                hasReport = true;
                mPresenter.reportData(mContext, info.getAction(), info.getUuid(), info.getMajor(), info.getMinor(), beacon.getRssi(), beacon.getDistance());
            }
        }
        // Persisting only after a match saves the updated last-report times, so report intervals
        // hold across service restarts.
        if (hasReport) {
            new MDCache(mContext).put("BeaconInfo", JSON.toJSONString(mBeaconInfo));
        }
    }

    /**
     * Returns the first configuration entry that matches the beacon and is due, stamping its
     * last-report time as a side effect; returns null when none qualifies.
     */
    public BeaconInfoList.BeaconInfo getReportInfo(Beacon beacon) {
        String uuid = String.valueOf(beacon.getId1());
        String major = String.valueOf(beacon.getId2());
        String minor = String.valueOf(beacon.getId3());
        Log.d(tag, "uuid:" + uuid +
                ", major:" + major +
                ", minor:" + minor +
                ", distance:" + beacon.getDistance());
        for (int i = 0; i < mBeaconInfo.getList().size() && openiBeacon; i++) {
            BeaconInfoList.BeaconInfo info = mBeaconInfo.getList().get(i);
            Log.d(tag, "BeaconInfo uuid:" + info.getUuid() +
                    ", major:" + info.getMajor() +
                    ", minor:" + info.getMinor());
            // Entries missing uuid, major or minor are skipped.
            if (!Tools.isEmpty(info.getUuid()) && !Tools.isEmpty(info.getMajor()) && !Tools.isEmpty(info.getMinor())) {
                boolean isReport = false;
                // Scan type 0 always reports, 1 reports only while the app is not running, and 2
                // only while it runs; any other value never reports.
                if (info.getScanType() == 0) {
                    isReport = true;
                } else if (info.getScanType() == 1) {
                    isReport = !JiujiBaseApplication.appIsRun();
                } else if (info.getScanType() == 2) {
                    isReport = JiujiBaseApplication.appIsRun();
                }
                if (isReport) {
                    // Frequency is a minimum gap in seconds. An entry last reported 20 s ago with
                    // frequency 30 is skipped; at 30 s or more it qualifies.
                    long seconds = (System.currentTimeMillis() - info.getLastRequestTime()) / 1000;
                    if (info.getFrequency() <= seconds) {
                        // Only the configured uuid is lowercased before it is compared with the
                        // beacon's identifier string; major and minor compare as plain strings.
                        if (info.getUuid().toLowerCase().equals(uuid) && info.getMajor().equals(major) && info.getMinor().equals(minor)) {
                            info.setLastRequestTime(System.currentTimeMillis());
                            return info;
                        }
                    }
                }
            }

        }
        return null;
    }

    /**
     * 当进入区域监听
     *
     * @param region
     */
    @Override
    public void didEnterRegion(Region region) {
        // Opens the gate checked at the top of didRangeBeaconsInRegion; didExitRegion closes it
        // again.
        mIsEnterRegion = true;
        Log.d(tag, "didEnterRegion:" + region.getUniqueId());
    }

    /**
     * 当走出区域监听
     *
     * @param region
     */
    @Override
    public void didExitRegion(Region region) {
        mIsEnterRegion = false;
        Log.d(tag, "didExitRegion:" + region.getUniqueId());
    }


    @Override
    public void didDetermineStateForRegion(int i, Region region) {

    }

    @Override
    public void onGetBeaconInfoSuc(BeaconInfoList data) {
        // Reporting is switched off first and only saveData turns it back on. A reply that is
        // enabled but has a null or empty list leaves reporting off while the old configuration
        // stays in memory.
        openiBeacon = false;
        // Carries each known beacon's last-report time over to the matching new entry, so a
        // refreshed configuration does not make every beacon due again at once.
        if (mBeaconInfo != null && data != null && data.isOpeniBeacon() && data.getList() != null) {
            for (BeaconInfoList.BeaconInfo info : data.getList()) {
                for (BeaconInfoList.BeaconInfo beaconInfo : mBeaconInfo.getList()) {
                    if (info.getUuid().equals(beaconInfo.getUuid()) && info.getMajor().equals(beaconInfo.getMajor()) && info.getMinor().equals(beaconInfo.getMinor())) {
                        info.setLastRequestTime(beaconInfo.getLastRequestTime());
                    }
                }
            }
        }
        saveData(data);
    }

    private void saveData(BeaconInfoList data) {
        // Three outcomes: an enabled, non-empty configuration replaces and caches the current one;
        // a disabled one clears both memory and cache; anything else changes nothing here.
        if (data != null && data.isOpeniBeacon() && data.getList() != null && data.getList().size() > 0) {
            mBeaconInfo = data;
            new MDCache(mContext).put("BeaconInfo", JSON.toJSONString(mBeaconInfo));
            openiBeacon = mBeaconInfo.isOpeniBeacon();
        } else if (data != null && !data.isOpeniBeacon()) {
            mBeaconInfo = null;
            new MDCache(mContext).remove("BeaconInfo");
            openiBeacon = false;
        }
    }

    @Override
    public void onGetBeaconInfoFailed(String msg) {

    }

    @Override
    public void reportResult(boolean success, String data) {
        // Failed reports are ignored. A successful reply may carry a dialog object, which is shown
        // globally only when its message is non-empty.
        if (!success)
            return;
        JSONObject json = JSON.parseObject(data);
        if (json.containsKey("dialog")) {
            DialogBean dialogBean = JSON.parseObject(json.getString("dialog"), DialogBean.class);
            if (dialogBean != null && !Tools.isEmpty(dialogBean.getMessage())) {
                GlobalDialogActivity.start(mContext, dialogBean);
            }
        }
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Only bus action 11032 with content "0" triggers a configuration reload; every other
        // event is ignored.
        if (event.getAction() != 11032)
            return;
        if (event.getContent().equals("0")) {
            loadData();
        }
    }

    /**
     * 关闭app的蓝牙搜索功能
     */
    public void closeBeacon() {
        // Unbinding stops scanning but the service keeps running, and a later start command
        // rebinds.
        try {
            beaconManager.unbind(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created and acquired once from onCreate, and released and cleared in onDestroy.
     */
    PowerManager.WakeLock mWakeLock;

    private synchronized void getLock(Context context) {
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LocalBeaconService.class.getName());
            mWakeLock.setReferenceCounted(true);
            // For hours 7 to 22 the lock is held for 300000 ms (five minutes); at hour 23 or 0 to
            // 6 the else branch holds it for 5000 ms. Both timed acquires release the lock on
            // their own.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // 夜间只短暂持有唤醒锁
            if (hour < 23 && hour > 6) {
                mWakeLock.acquire(300000);
            } else {
                mWakeLock.acquire(5000);
            }
        }
    }

    private synchronized void releaseLock() {
        if (mWakeLock != null) {
            // A timed acquire may already have run out, so release is called only while the lock
            // is still held.
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }
    }

}
