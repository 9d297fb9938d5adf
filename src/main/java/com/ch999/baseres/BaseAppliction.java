/*
 * Holds the app-wide Realm configuration in a static field that a subclass assigns.
 */
package com.ch999.baseres;

import android.app.Application;

import io.realm.RealmConfiguration;

/**
 * Holds the app-wide Realm configuration; the concrete application builds it in onCreate.
 */
public class BaseAppliction extends Application {

    protected static RealmConfiguration mRealmConfigurationInstance;

    public static RealmConfiguration getRealmConfigurationInstance() {
        // Null until the concrete application has assigned it.
        return mRealmConfigurationInstance;
    }
}
