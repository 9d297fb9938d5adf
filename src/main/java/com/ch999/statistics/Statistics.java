/*
 * Activities report their lifecycle: onCreate stores the link and parameters per activity, onStart
 * and onRestart stamp a start time, and onStop turns these into a page record and calls send.
 * Every record starts from record, which copies the user fields of that moment, and add queues it.
 * The public entry points take the instance lock, and send holds it only to snapshot and empty the
 * queue, so the network call runs outside it.
 */
package com.ch999.statistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import com.gardevex.baselib.http.ServerRedirect;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Analytics recorder. Page views, clicks and order events are kept in memory together with the
 * current user, city, device key and position; when an activity stops, the pending records are
 * posted as a JSON array to STATISTICS_SERVER_URL in the background, if init was called and the
 * URL is set. Send failures are ignored.
 */
public class Statistics {

    private static final String TAG = "Statistics";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static String STATISTICS_SERVER_URL = "";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile Statistics instance;

    /**
     * Every post goes through the interceptor from ServerRedirect.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder().addInterceptor(ServerRedirect.interceptor()).build();
    private Context mContext;
    private boolean mLoggingEnabled;
    private String mUserId = "";
    private int mCityId;
    private String mUkey = "";
    private String mGps = "";
    /**
     * Records waiting to be sent.
     */
    private final List<Map<String, Object>> mRecords = new ArrayList<>();
    /**
     * Steps of the current way to an order, attached to the next order event.
     */
    private final List<Map<String, Object>> mOrderProcess = new ArrayList<>();
    /**
     * Per shown activity: its link and parameters from onCreate, and when it was last started.
     */
    private final Map<Activity, Map<String, Object>> mPages = new WeakHashMap<>();

    public static Statistics getInstance() {
        if (instance == null) {
            synchronized (Statistics.class) {
                if (instance == null) {
                    instance = new Statistics();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so no activity is held; until this runs send does
        // nothing and records stay queued.
        mContext = context.getApplicationContext();
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        mLoggingEnabled = loggingEnabled;
    }

    public synchronized void setUserId(String userId) {
        mUserId = userId;
    }

    public synchronized void setCityId(int cityId) {
        mCityId = cityId;
    }

    public synchronized void setUkey(String ukey) {
        mUkey = ukey;
    }

    public synchronized void setGPS(String gps) {
        mGps = gps;
    }

    public void onCreate(Activity activity) {
        onCreate(activity, null, null);
    }

    /**
     * Remembers the link the activity was opened with and its parameters for its page records.
     */
    public synchronized void onCreate(Activity activity, String rawUrl, List<ParaData> params) {
        Map<String, Object> page = page(activity);
        // The url is overwritten even with null, while params change only when a list is given; a
        // key repeated in it keeps the last value, so a=1 then a=2 gives a=2.
        page.put("url", rawUrl);
        if (params != null) {
            Map<String, String> values = new HashMap<>();
            for (ParaData para : params) {
                values.put(para.getKey(), para.getValue());
            }
            page.put("params", values);
        }
    }

    public synchronized void onStart(Activity activity) {
        page(activity).put("startTime", System.currentTimeMillis());
    }

    public synchronized void onRestart(Activity activity) {
        page(activity).put("startTime", System.currentTimeMillis());
    }

    /**
     * Records the view of the activity since it was (re)started, then sends what is pending.
     */
    public void onStop(Activity activity) {
        synchronized (this) {
            Map<String, Object> page = page(activity);
            Map<String, Object> record = record("page", activity.getClass().getName());
            record.put("url", page.get("url"));
            record.put("params", page.get("params"));
            // Without onStart or onRestart for this activity no duration is recorded; started at
            // 1000 ms and stopped at 4500 ms gives 3500.
            Object startTime = page.get("startTime");
            if (startTime != null) {
                record.put("duration", System.currentTimeMillis() - (Long) startTime);
            }
            add(record);
        }
        // Outside the synchronized block because send takes the lock itself only briefly and then
        // enqueues the network call.
        send();
    }

    /**
     * Records a view that is not an activity, such as a fragment, shown in the given activity.
     */
    public synchronized void recordCustomView(Activity activity, String viewName) {
        Map<String, Object> record = record("page", viewName);
        // host is null when no activity is given.
        record.put("host", activity == null ? null : activity.getClass().getName());
        add(record);
    }

    public void recordClickView(Context context, String url) {
        recordClickView(context, url, null);
    }

    public synchronized void recordClickView(Context context, String url, Map<String, ?> params) {
        Map<String, Object> record = record("click", context == null ? null : context.getClass().getName());
        record.put("url", url);
        record.put("params", params);
        add(record);
    }

    public synchronized void recordOrderProcess(Class<?> page, Map<String, ?> params) {
        Map<String, Object> step = new HashMap<>();
        step.put("page", page.getName());
        step.put("params", params);
        step.put("time", System.currentTimeMillis());
        mOrderProcess.add(step);
    }

    /**
     * Records an order event with the steps that led to it; the steps start over afterwards.
     */
    public synchronized void recordOrderProcessEvent(Context context, String url, String orderId, Map<String, ?> params) {
        Map<String, Object> record = record("order", context == null ? null : context.getClass().getName());
        record.put("url", url);
        record.put("orderId", orderId);
        record.put("params", params);
        // A copy, since the steps are cleared right after; with two steps queued the record keeps
        // both and the next order starts from none.
        record.put("process", new ArrayList<>(mOrderProcess));
        add(record);
        mOrderProcess.clear();
    }

    public synchronized void removeAllOrderProcess() {
        mOrderProcess.clear();
    }

    private Map<String, Object> page(Activity activity) {
        // mPages has weak keys, so a collected activity's entry goes away; the first call for an
        // activity creates its empty map.
        Map<String, Object> page = mPages.get(activity);
        if (page == null) {
            page = new HashMap<>();
            mPages.put(activity, page);
        }
        return page;
    }

    /**
     * Called with the lock held, so userId, cityId, ukey and gps form one snapshot taken when the
     * record is made.
     */
    private Map<String, Object> record(String type, String page) {
        Map<String, Object> record = new HashMap<>();
        record.put("type", type);
        record.put("page", page);
        record.put("time", System.currentTimeMillis());
        record.put("userId", mUserId);
        record.put("cityId", mCityId);
        record.put("ukey", mUkey);
        record.put("gps", mGps);
        return record;
    }

    /**
     * Callers hold the lock; the record is serialised with fastjson for the log only when logging
     * is enabled.
     */
    private void add(Map<String, Object> record) {
        mRecords.add(record);
        if (mLoggingEnabled) {
            Log.d(TAG, JSON.toJSONString(record));
        }
    }

    private void send() {
        String body;
        synchronized (this) {
            // Returning here leaves the queue as it is, so records gathered before init or while
            // the URL is empty go out with a later onStop.
            if (mContext == null || STATISTICS_SERVER_URL == null || STATISTICS_SERVER_URL.isEmpty() || mRecords.isEmpty()) {
                return;
            }
            body = JSON.toJSONString(mRecords);
            // Cleared before the post, so records of a failed send are lost; nothing puts them
            // back.
            mRecords.clear();
        }
        Request request = new Request.Builder().url(STATISTICS_SERVER_URL).post(RequestBody.create(JSON_TYPE, body)).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection; the body is never read.
                response.close();
            }
        });
    }
}
