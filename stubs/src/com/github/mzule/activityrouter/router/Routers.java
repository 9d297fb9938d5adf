// Stand-in for ActivityRouter (not served here): maps route formats to activities and opens URLs through them.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Routers {
    /** Extra holding the URL a routed activity was opened with. */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final List<Mapping> mappings = new ArrayList<>();
    private static boolean initialized;

    /** Registers a route: a plain name ("main", opened as scheme://main) or a full URL with ":name" path segments. */
    public static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        mappings.add(new Mapping(format, activity, method, extraTypes));
    }

    private static synchronized void initIfNeed() {
        if (!initialized) {
            initialized = true;
            RouterInit.init();
        }
    }

    /** The intent the url routes to, carrying the URL's values as extras, or null when no route matches. */
    public static Intent resolve(Context context, String url) {
        Uri uri = Uri.parse(url);
        Mapping mapping = find(uri);
        return mapping == null ? null : mapping.intent(context, uri);
    }

    public static void open(Context context, String url, Bundle extras, RouterCallback callback) {
        open(context, url, extras, -1, callback);
    }

    public static void openForResult(Activity activity, String url, Bundle extras, int requestCode, RouterCallback callback) {
        open(activity, url, extras, requestCode, callback);
    }

    /** A null callback means the Application's, when it is a RouterCallbackProvider. Bound extras win over URL ones. */
    private static void open(Context context, String url, Bundle extras, int requestCode, RouterCallback callback) {
        if (callback == null && context.getApplicationContext() instanceof RouterCallbackProvider) {
            callback = ((RouterCallbackProvider) context.getApplicationContext()).provideRouterCallback();
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            if (callback != null && callback.beforeOpen(context, uri)) {
                return;
            }
            Mapping mapping = find(uri);
            if (mapping == null) {
                if (callback != null) {
                    callback.notFound(context, uri);
                }
                return;
            }
            Intent intent = mapping.intent(context, uri);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (mapping.method != null) {
                mapping.method.invoke(context, intent.getExtras());
            } else if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            if (callback != null) {
                callback.afterOpen(context, uri);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.error(context, uri, e);
            }
        }
    }

    private static Mapping find(Uri uri) {
        initIfNeed();
        for (Mapping mapping : mappings) {
            if (mapping.match(uri) != null) {
                return mapping;
            }
        }
        return null;
    }

    private static class Mapping {
        final boolean plain;
        final Uri format;
        final Class<? extends Activity> activity;
        final MethodInvoker method;
        final ExtraTypes extraTypes;

        Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
            // A plain name is parsed as host + path under a placeholder scheme.
            this.plain = !format.contains("://");
            this.format = Uri.parse(plain ? "route://" + format : format);
            this.activity = activity;
            this.method = method;
            this.extraTypes = extraTypes;
        }

        /** The values of the ":name" segments when the uri matches (scheme, host, path segments, and fragment if the format has one), else null. */
        Map<String, String> match(Uri uri) {
            String scheme = uri.getScheme();
            if (plain ? scheme == null || scheme.equals("http") || scheme.equals("https")
                    : !format.getScheme().equals(scheme)) {
                return null;
            }
            // The code writes its sites' links on *.example hosts: they match the routes of the same first label on iteng.com.
            String host = uri.getHost() != null && uri.getHost().endsWith(".example")
                    ? uri.getHost().split("\\.")[0] + ".iteng.com" : uri.getHost();
            if (!format.getHost().equals(host)) {
                return null;
            }
            if (format.getFragment() != null && !format.getFragment().equals(uri.getFragment())) {
                return null;
            }
            List<String> formatSegments = format.getPathSegments();
            List<String> segments = uri.getPathSegments();
            if (formatSegments.size() != segments.size()) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.size(); i++) {
                String formatSegment = formatSegments.get(i);
                if (formatSegment.startsWith(":")) {
                    params.put(formatSegment.substring(1), segments.get(i));
                } else if (!formatSegment.equals(segments.get(i))) {
                    return null;
                }
            }
            return params;
        }

        Intent intent(Context context, Uri uri) {
            Intent intent = new Intent(context, activity);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    extraTypes.putExtra(intent, name, uri.getQueryParameter(name));
                }
            }
            for (Map.Entry<String, String> param : match(uri).entrySet()) {
                extraTypes.putExtra(intent, param.getKey(), param.getValue());
            }
            intent.putExtra(KEY_RAW_URL, uri.toString());
            return intent;
        }
    }
}
