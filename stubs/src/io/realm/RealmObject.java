// Stand-in for Realm Java (not served here): base of stored classes; objects stay plain Java objects in the in-memory store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        Realm.deleteFromStore(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.deleteFromStore(object);
    }
}
