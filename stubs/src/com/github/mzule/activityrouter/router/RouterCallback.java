// Stand-in for ActivityRouter (not served here): hooks called around opening a route.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {
    /** Returns true when the callback has handled the uri itself, so nothing more is opened. */
    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void notFound(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);
}
