/*
 * Application class that, after the base setup, replaces the shared Realm configuration with one
 * named iteng.realm.
 */
package com.ch999.product;

import com.ch999.baseres.BaseAppliction;

import io.realm.RealmConfiguration;

public class ProductApplication extends BaseAppliction {
    @Override
    public void onCreate() {
        super.onCreate();

        // deleteRealmIfMigrationNeeded drops the stored data when the schema changes instead of
        // migrating it.
        mRealmConfigurationInstance = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("iteng.realm")
                .build();
    }
}
