/*
 * Once the base setup has run, assigns the shared Realm configuration: a named database file
 * combining NewsModule and BaseRealmModule, deleted and rebuilt when a schema migration is needed.
 */
package com.ch999.news.Model;

import com.ch999.baseres.BaseAppliction;
import com.ch999.util.BaseRealmModule;

import io.realm.RealmConfiguration;

public class NewsApplication extends BaseAppliction {
    @Override
    public void onCreate() {
        super.onCreate();


        mRealmConfigurationInstance = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("iteng.realm")
                .modules(new NewsModule(), new BaseRealmModule())
                .build();
    }
}
