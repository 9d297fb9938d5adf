/*
 * Keeps the device's JPush alias and tag set: ppid tags are persisted as a comma-joined string in
 * ACache, and one city id is held in memory. Each change rebuilds the full tag set and sends it
 * through TagAliasOperatorHelper with a fresh sequence number. While isJpushInit is false, a send
 * is re-posted every second until it turns true. init must be called before getInstance returns
 * non-null.
 */
package com.ch999.jiujibase.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.ch999.jiujibase.jpush.TagAliasOperatorHelper;
import com.gardevex.mylib.Tools.Tools;
import com.gardevex.mylib.utils.ACache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JPushUtils implements TagAliasCallback {
    /**
     * Cache key for the comma-joined ppid list written by addPPID.
     */
    public static String ACACHE_KEY = "ppidtags";

    private String TAG = this.getClass().getSimpleName();
    private static volatile JPushUtils instance;
    private Context mContext;
    private Set<String> mTagsPpid;
    private String mCityID = "";
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Alias and tag sends wait until this is true.
     */
    public static boolean isJpushInit = false;

    private JPushUtils(Context mContext) {
        this.mContext = mContext;
        mTagsPpid = new HashSet<>();
        // Restores the ppids saved by addPPID, skipping empty pieces, so "a,b," yields {a, b}.
        String saved = ACache.get(mContext).getAsString(ACACHE_KEY);
        if (!TextUtils.isEmpty(saved)) {
            for (String ppid : saved.split(",")) {
                if (!TextUtils.isEmpty(ppid)) {
                    mTagsPpid.add(ppid);
                }
            }
        }


    }

    public static void init(Context mContext) {
        if (instance == null) {
            synchronized (JPushUtils.class) {
                if (instance == null) {
                    instance = new JPushUtils(mContext);
                }

            }
        }

    }

    public static JPushUtils getInstance() {
        return instance;
    }


    /**
     * An empty or null id sends a delete action, which is how loginOut clears the alias; otherwise
     * the alias is set. While JPush is not initialised, the runnable calls this method again after
     * 1 s.
     */
    public void setAligsUserID(String jpushID) {
        int delay = isJpushInit ? 0 : 1000;
        handler.postDelayed(() -> {
            if (!isJpushInit) {
                setAligsUserID(jpushID);
                return;
            }

            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            if (Tools.isEmpty(jpushID)) {
                tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_DELETE);
            } else {
                tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_SET);
            }
            tagAliasBean.setAlias(jpushID);
            // Each request gets its own number from this shared static counter.
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.setAliasAction(true);
            TagAliasOperatorHelper.getInstance().handleAction(mContext.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }, delay);

    }


    public void addTagsPPID(String arg) {

        addPPID(arg);
        setJPushTags();
    }

    public void setTagsCityID(String arg) {
        setCityID(arg);
        setJPushTags();
    }


    /**
     * Clears memory and cache but sends nothing to JPush and keeps the city id; the next
     * addTagsPPID or setTagsCityID pushes the reduced set.
     */
    public void clearTags() {
        mTagsPpid.clear();
        ACache.get(mContext).put(JPushUtils.ACACHE_KEY, "");
    }

    private void setJPushTags() {
        int delay = isJpushInit ? 0 : 1000;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, unlike setAligsUserID, which uses the main looper.
        new Handler().postDelayed(() -> {
            if (!isJpushInit) {
                setJPushTags();
                return;
            }

            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_SET);
            // Sends the whole set each time, so it replaces the tags rather than adding a single
            // one.
            tagAliasBean.setTags(getTags());
            TagAliasOperatorHelper.sequence++;
            tagAliasBean.setAliasAction(false);
            TagAliasOperatorHelper.getInstance().handleAction(mContext.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }, delay);

    }

    /**
     * Returns a copy of the ppid set with the current city id added. Before any city is set, no
     * city id is added.
     */
    private Set<String> getTags() {

        Set<String> tags = new HashSet<>();
        if (mTagsPpid != null) {
            tags.addAll(mTagsPpid);
        }
        if (!TextUtils.isEmpty(getCityID())) {
            tags.add(getCityID());
        }

        return tags;
    }

    /**
     * mTagsPpid is created and filled from the cache in the constructor, so the cache is not read here. The set kept in
     * memory is returned.
     */
    public Set<String> getTagsPpid() {
        if (mTagsPpid == null) {
            mTagsPpid = new HashSet<>();
            String[] ppids = ACache.get(mContext).getAsString(ACACHE_KEY).split(",");
            for (String ppid :
                    ppids) {
                mTagsPpid.add(ppid);
            }
        }


        return mTagsPpid;
    }

    private void addPPID(String ppid) {
        if (TextUtils.isEmpty(ppid)) {
            new RuntimeException("ppid is null.");
        }
        // Set.add returns false for a known ppid, so duplicates skip the cache write. A new entry
        // rewrites the whole list with a trailing comma, e.g. {a, b} becomes "a,b," in the set's
        // iteration order.
        if (mTagsPpid.add(ppid)) {
            Iterator<String> iterator = mTagsPpid.iterator();
            StringBuffer saveStr = new StringBuffer();
            while (iterator.hasNext()) {
                saveStr.append(iterator.next());
                saveStr.append(",");
            }
            ACache.get(mContext).put(ACACHE_KEY, saveStr.toString());
        }
    }

    private String getCityID() {
        return mCityID;
    }

    private void setCityID(String cityid) {
        // An empty id leaves the previous city in place, so a city tag cannot be removed this way.
        if (TextUtils.isEmpty(cityid)) {
            return;
        }
        mCityID = cityid;
    }


    @Override
    public void gotResult(int i, String s, Set<String> set) {
        Log.e("TAG", "i=" + i + "s-" + s);
    }
}
