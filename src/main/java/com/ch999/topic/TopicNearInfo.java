/*
 * Wraps one Realm opened from the app's shared configuration: findExist looks a city up by cityId,
 * save and deletCity change the store inside write transactions, and findAll reads every record of
 * a class.
 */
package com.ch999.topic;

import android.content.Context;

import com.ch999.baseres.BaseAppliction;
import com.ch999.topic.Model.CityData;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * The cities the user picked lately, kept in the app's Realm.
 */
public class TopicNearInfo {
    private Realm mRealm;

    private TopicNearInfo() {
        mRealm = Realm.getInstance(BaseAppliction.getRealmConfigurationInstance());
    }

    /**
     * Builds a new wrapper, with its own Realm reference, on every call.
     */
    public static TopicNearInfo getInstance(Context context) {
        return new TopicNearInfo();
    }

    public CityData findExist(int cityId) {
        return mRealm.where(CityData.class).equalTo("cityId", cityId).findFirst();
    }

    public void deletCity(final CityData city) {
        // Deletion must run in a transaction, and city must be a managed object of this Realm,
        // such as one returned by findExist.
        mRealm.executeTransaction(realm -> city.deleteFromRealm());
    }

    public void save(final CityData city) {
        // copyToRealm stores a managed copy, and the passed object stays unmanaged.
        mRealm.executeTransaction(realm -> realm.copyToRealm(city));
    }

    public <E extends RealmModel> RealmResults<E> findAll(Class<E> clazz) {
        return mRealm.where(clazz).findAll();
    }
}
