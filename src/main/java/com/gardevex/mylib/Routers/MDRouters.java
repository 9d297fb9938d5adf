/*
 * Values are gathered on the Builder, fixed into an immutable MDRouters by create, and acted on by
 * go. defaultScheme is static, so setDefaultScheme affects every later go call in the process.
 */
package com.gardevex.mylib.Routers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.Routers;

/**
 * Opens a route through Routers: a route without a scheme gets the default scheme, the bound bundle
 * goes along as extras, and a positive request code from an Activity starts it for a result.
 */
public class MDRouters {
    private static String defaultScheme = "";

    private final Context context;
    private final String url;
    private final Bundle bundle;
    private final int requestCode;

    private MDRouters(Context context, Builder builder) {
        this.context = context;
        this.url = builder.url;
        this.bundle = builder.bundle;
        this.requestCode = builder.requestCode;
    }

    /** The scheme put before routes given as plain names, e.g. "iteng://". */
    public static void setDefaultScheme(String scheme) {
        defaultScheme = scheme;
    }

    /** Opens with the Application's RouterCallback. */
    public void go() {
        go(null);
    }

    public void go(RouterCallback callback) {
        String target = url != null && !url.contains("://") ? defaultScheme + url : url;
        // A result request needs an Activity. With any other context, or a code of zero or less,
        // the route is opened plainly and the code is ignored.
        if (requestCode > 0 && context instanceof Activity) {
            Routers.openForResult((Activity) context, target, bundle, requestCode, callback);
        } else {
            Routers.open(context, target, bundle, callback);
        }
    }

    public static class Builder {
        private String url;
        private Bundle bundle;
        /**
         * Stays 0 unless requestCode is called, and go treats 0 as no result request.
         */
        private int requestCode;

        public Builder build(String url) {
            this.url = url;
            return this;
        }

        public Builder bind(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public MDRouters create(Context context) {
            return new MDRouters(context, this);
        }
    }
}
