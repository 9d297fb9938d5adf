// Stand-in for Bugly (its served jar has no JVM stack maps, so it cannot load here, and its crash and upgrade servers cannot be had):
// the download callbacks.
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
