// Stand-in for Bugly (its served jar has no JVM stack maps, so it cannot load here, and its crash and upgrade servers cannot be had):
// a download that never starts.
package com.tencent.bugly.beta.download;

public class DownloadTask {
    public static final int INIT = 0;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int COMPLETE = 1;
    public static final int FAILED = 5;
    public static final int DELETED = 4;

    public int getStatus() {
        // Fixed at FAILED here; Bugly's task reports its actual state.
        return FAILED;
    }

    public long getSavedLength() {
        return 0;
    }
}
