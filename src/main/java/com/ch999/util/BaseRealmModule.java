package com.ch999.util;

import io.realm.annotations.RealmModule;

/**
 * Realm module of the session record BaseData.
 */
@RealmModule(library = true, classes = {BaseData.class})
public class BaseRealmModule {
}
