// Stand-in for Realm Java (not served here): the objects a query found, as a list; sort returns a sorted copy.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Add and remove work here on this list alone, while Realm's results throw
 * UnsupportedOperationException.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, Collection<E> objects) {
        super(objects);
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(realm, clazz, this);
        sorted.sort(RealmQuery.comparator(clazz, fieldName, sortOrder));
        return sorted;
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        for (E object : this) {
            realm.remove(object);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
