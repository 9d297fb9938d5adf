/*
 * Realm library module that includes every Realm class in this module, registered by
 * NewsApplication.
 */
package com.ch999.news.Model;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class NewsModule {
}
