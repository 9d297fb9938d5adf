// Stand-in for ActivityRouter (not served here): a route target that is a method instead of an activity.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
