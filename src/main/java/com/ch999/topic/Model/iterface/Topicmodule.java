/*
 * Realm library module covering every Realm model class compiled into this library.
 */
package com.ch999.topic.Model.iterface;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public  class Topicmodule {

}
