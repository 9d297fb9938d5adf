/*
 * Opens a Realm on the app's shared configuration and runs each write inside executeTransaction,
 * so an exception inside the lambda rolls that write back. findAll returns a query result sorted
 * on one field. Every getInstance call opens a fresh handle, and a Realm handle belongs to the
 * thread that opened it.
 */
package com.ch999.product.Data;

import com.ch999.baseres.BaseAppliction;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * The product part's Realm access (search history); each getInstance opens the app's Realm.
 */
public class ProductRealmOperation {
    private Realm mDefaultRealm;

    private ProductRealmOperation() {
        this.mDefaultRealm = Realm.getInstance(BaseAppliction.getRealmConfigurationInstance());
    }

    public static ProductRealmOperation getInstance() {
        return new ProductRealmOperation();
    }

    public void save(final RealmObject object) {
        // copyToRealm makes a managed copy, and the object passed in stays unmanaged.
        mDefaultRealm.executeTransaction(realm -> realm.copyToRealm(object));
    }

    public void insertAll(final List<? extends RealmModel> objects) {
        mDefaultRealm.executeTransaction(realm -> realm.insert(objects));
    }

    public <E extends RealmModel> RealmResults<E> findAll(Class<E> clazz, String fieldName, Sort sort) {
        return mDefaultRealm.where(clazz).findAll().sort(fieldName, sort);
    }

    public void clearTable(final Class<? extends RealmModel> clazz) {
        mDefaultRealm.executeTransaction(realm -> realm.delete(clazz));
    }

    public void deleteSearchHistoryFromTable(final String searchKey) {
        // Deletes every history row whose searchKey equals the key, so duplicates of one keyword
        // all go at once.
        mDefaultRealm.executeTransaction(realm -> realm.where(ProductSearchHistoryEntity.class)
                .equalTo("searchKey", searchKey).findAll().deleteAllFromRealm());
    }
}
