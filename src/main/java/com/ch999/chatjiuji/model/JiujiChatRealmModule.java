package com.ch999.chatjiuji.model;

import io.realm.annotations.RealmModule;

/**
 * Realm module covering every Realm class of the chat library.
 */
@RealmModule(library = true, allClasses = true)
public class JiujiChatRealmModule {
}
