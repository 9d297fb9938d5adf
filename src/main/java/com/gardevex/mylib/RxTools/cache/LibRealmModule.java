package com.gardevex.mylib.RxTools.cache;

import io.realm.annotations.RealmModule;

/**
 * Realm module covering every Realm class of this library.
 */
@RealmModule(library = true, allClasses = true)
public class LibRealmModule {
}
