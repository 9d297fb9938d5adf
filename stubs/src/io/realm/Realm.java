// Stand-in for Realm Java (not served here: it needs native code): an in-memory store per configuration name, one list of plain objects per class.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    // Like the real files, the stores belong to the app's files directory given to init().
    private static String directory = "";

    private final Store store;
    private boolean closed;
    private boolean inTransaction;
    // State at beginTransaction, put back by cancelTransaction.
    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Object[]> savedValues;

    public interface Transaction {
        void execute(Realm realm);
    }

    static final class Store {
        /**
         * The tables are shared live by every instance opened on this store, so another thread
         * sees writes before commitTransaction, while Realm shows them to other threads only after
         * commit.
         */
        final Map<Class<?>, List<Object>> tables = new ConcurrentHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();

        List<Object> table(Class<?> cls) {
            return tables.computeIfAbsent(cls, c -> new CopyOnWriteArrayList<>());
        }
    }

    private Realm(RealmConfiguration configuration) {
        this.store = STORES.computeIfAbsent(directory + "/" + configuration.getRealmFileName(), n -> new Store());
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        directory = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Each call builds a new instance over the shared store. Realm instead hands out one
     * reference-counted instance per thread and configuration, so here closing one instance never
     * closes another.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
        saveState();
    }

    public void commitTransaction() {
        endTransaction();
    }

    public void cancelTransaction() {
        restoreState();
        endTransaction();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkWrite();
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        // The stored object is a plain instance of the class itself, so its setters change the
        // store at once without a write transaction. Realm's managed objects throw
        // IllegalStateException when changed outside one.
        E object = newInstance(clazz);
        store.table(clazz).add(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkWrite();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
        }
        if (findByKey(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        set(key, object, primaryKeyValue);
        store.table(clazz).add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealm(object));
        }
        return copies;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (object != null && primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealm(object);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        store.table(clazz).clear();
    }

    public void deleteAll() {
        checkWrite();
        for (List<Object> table : store.tables.values()) {
            table.clear();
        }
    }

    // ---- used by RealmQuery, RealmResults and RealmObject ----

    List<Object> table(Class<?> clazz) {
        checkOpen();
        return store.table(clazz);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void remove(Object object) {
        removeSame(store.table(object.getClass()), object);
    }

    static void deleteFromStore(Object object) {
        for (Store s : STORES.values()) {
            List<Object> table = s.tables.get(object.getClass());
            if (table != null && indexOfSame(table, object) >= 0) {
                if (!s.writeLock.isHeldByCurrentThread()) {
                    throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
                }
                removeSame(table, object);
                return;
            }
        }
        throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
    }

    /** Stored fields of a class: not static, transient or @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a public no-argument constructor", e);
        }
    }

    private static int indexOfSame(List<Object> table, Object object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    private static void removeSame(List<Object> table, Object object) {
        int index = indexOfSame(table, object);
        if (index >= 0) {
            table.remove(index);
        }
    }

    private Object findByKey(Class<?> clazz, Field key, Object value) {
        for (Object stored : store.table(clazz)) {
            if (RealmQuery.equal(get(key, stored), value)) {
                return stored;
            }
        }
        return null;
    }

    /**
     * Copies a plain object into the store (or onto the stored object with the same primary key
     * when updating) and returns the stored one; linked objects and lists are copied the same way.
     */
    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, Map<Object, Object> done) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Class<E> clazz = (Class<E>) object.getClass();
        List<Object> table = store.table(clazz);
        if (indexOfSame(table, object) >= 0) {
            return object;
        }
        Field key = primaryKey(clazz);
        E target = key == null ? null : (E) findByKey(clazz, key, get(key, object));
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(key, object));
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(clazz);
        }
        done.put(object, target);
        for (Field f : fields(clazz)) {
            set(f, target, copyValue(get(f, object), update, done));
        }
        if (isNew) {
            table.add(target);
        }
        return target;
    }

    private Object copyValue(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copy(value, update && primaryKey(value.getClass()) != null, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copyValue(item, update, done));
            }
            return list;
        }
        return value;
    }

    private void endTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        savedTables = null;
        savedValues = null;
        inTransaction = false;
        store.writeLock.unlock();
    }

    private void saveState() {
        savedTables = new HashMap<>();
        savedValues = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<Object>> entry : store.tables.entrySet()) {
            savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            List<Field> fields = fields(entry.getKey());
            for (Object stored : entry.getValue()) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(fields.get(i), stored);
                }
                savedValues.put(stored, values);
            }
        }
    }

    private void restoreState() {
        if (savedTables == null) {
            return;
        }
        store.tables.clear();
        for (Map.Entry<Class<?>, List<Object>> entry : savedTables.entrySet()) {
            store.tables.put(entry.getKey(), new CopyOnWriteArrayList<>(entry.getValue()));
        }
        for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
            List<Field> fields = fields(entry.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(fields.get(i), entry.getKey(), entry.getValue()[i]);
            }
        }
    }
}
