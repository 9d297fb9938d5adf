/*
 * Gives each helper subclass a Realm, opened from the app's shared configuration when the helper
 * is constructed.
 */
package com.ch999.chatjiuji.operation;

import com.ch999.baseres.BaseAppliction;

import io.realm.Realm;

/**
 * The chat's stored data lives in the app's Realm.
 */
abstract class RealmOperation {
    final Realm realm = Realm.getInstance(BaseAppliction.getRealmConfigurationInstance());
}
