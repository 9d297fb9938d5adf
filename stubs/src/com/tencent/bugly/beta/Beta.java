// Stand-in for Bugly (its served jar has no JVM stack maps, so it cannot load here, and its crash and upgrade servers cannot be had):
// no upgrade is ever pending, so there is nothing to download.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class Beta {
    public static boolean autoCheckUpgrade = true;
    public static boolean enableNotification = true;
    private static DownloadListener downloadListener;

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static DownloadTask startDownload() {
        DownloadTask task = new DownloadTask();
        if (downloadListener != null) {
            // Fails at once, on the caller's thread, before returning; Bugly downloads the pending
            // upgrade instead.
            downloadListener.onFailed(task, DownloadTask.FAILED, "no upgrade");
        }
        return task;
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }
}
