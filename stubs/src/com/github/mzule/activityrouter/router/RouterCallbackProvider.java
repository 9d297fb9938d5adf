// Stand-in for ActivityRouter (not served here): an Application implementing this supplies the default RouterCallback.
package com.github.mzule.activityrouter.router;

public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
