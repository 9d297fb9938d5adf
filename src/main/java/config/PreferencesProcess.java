/*
 * Every getter and setter opens the file named at init through prefs() and reads or writes one
 * key. Maps pass through putString and getString as Gson JSON. init must run first, or prefs() has
 * no context to open the file with.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Static access to one SharedPreferences file named at init, reopened on each call so that
 * values written by another process are seen. Maps are kept as JSON text.
 */
public class PreferencesProcess {
    private static Context context;
    private static String name;

    public static void init(Context ctx, String prefsName) {
        // Keeping the application context when there is one means this static field holds no
        // activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        name = prefsName;
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs() {
        // The deprecated MODE_MULTI_PROCESS flag, whose warning the annotation silences, is what
        // makes reopening reload writes from another process.
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // Each key must be read with the type it was written with; for example, reading an int key
        // with getString throws a ClassCastException.
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** The map stored under the key, or null when there is none. */
    public static Map<String, String> getMap(String key) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }

    public static void putMap(String key, Map<String, String> map) {
        // A null map is written as the JSON text null, which getMap reads back as null.
        putString(key, new Gson().toJson(map));
    }
}
