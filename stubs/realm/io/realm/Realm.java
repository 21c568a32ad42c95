/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The default Realm: one process-wide in-memory store shared by every instance. As in Realm,
 * getDefaultInstance() returns the same reference-counted instance on one thread, and one write
 * transaction runs at a time. Objects added to stored objects (fields, RealmLists) join the store
 * on commit. Realm.init is optional here; each call empties the store.
 */
public class Realm {
    /** The store: stored objects by model class. Also the lock for reading and changing it. */
    private static final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private static final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new ConcurrentHashMap<>();

    private int refCount = 1;
    private boolean closed;
    /** The store as it was at beginTransaction; null outside a transaction. */
    private Map<Object, Object[]> beforeTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /** Starts with an empty store (Realm needs this call first; the stand-in does not). */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (tables) {
            // Each call empties the store in this stub, unlike Realm, whose init keeps data
            // already written.
            tables.clear();
            observed.clear();
        }
    }

    public static Realm getDefaultInstance() {
        Realm realm = threadInstance.get();
        if (realm != null && !realm.closed) {
            realm.refCount++;
            return realm;
        }
        realm = new Realm();
        threadInstance.set(realm);
        return realm;
    }

    /** Closes one reference; the instance closes when the last one does (cancelling any write). */
    public void close() {
        if (closed || --refCount > 0) {
            return;
        }
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
        if (threadInstance.get() == this) {
            threadInstance.remove();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        checkInTransaction();
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return store(newInstance(clazz));
    }

    /** Sets the @PrimaryKey field (a String key is parsed for a numeric field); refuses a used key. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        checkInTransaction();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key defined.");
        }
        Object value = toKeyType(key, primaryKeyValue);
        for (RealmModel row : rows(clazz)) {
            if (Objects.equals(get(key, row), value)) {
                throw new IllegalArgumentException("Primary key value already exists: " + value + " .");
            }
        }
        E object = newInstance(clazz);
        set(key, object, value);
        return store(object);
    }

    /** A deep unmanaged copy (fields, RealmLists, linked objects). */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        checkCopyable(realmObject);
        return copy(realmObject, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkCopyable(object);
            copies.add(copy(object, done));
        }
        return copies;
    }

    /** Runs the transaction and commits it, or cancels it and rethrows if it throws. */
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

    /** Waits for a write transaction running on another thread, like Realm. */
    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        beforeTransaction = snapshot();
    }

    /** Stores objects reachable from stored ones; notifies listeners if the store changed. */
    public void commitTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        synchronized (tables) {
            Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            for (List<RealmModel> table : new ArrayList<>(tables.values())) {
                for (RealmModel row : new ArrayList<>(table)) {
                    adopt(row, seen);
                }
            }
        }
        boolean changed = !sameState(beforeTransaction, snapshot());
        beforeTransaction = null;
        writeLock.unlock();
        if (changed) {
            notifyListeners();
        }
    }

    /** Puts back the store as it was at beginTransaction; objects created since become invalid. */
    @SuppressWarnings("unchecked")
    public void cancelTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        synchronized (tables) {
            for (List<RealmModel> table : tables.values()) {
                for (RealmModel row : table) {
                    if (!beforeTransaction.containsKey(row) && row instanceof RealmObject) {
                        ((RealmObject) row).deleted = true;
                    }
                }
            }
            tables.clear();
            for (Map.Entry<Object, Object[]> entry : beforeTransaction.entrySet()) {
                Object key = entry.getKey();
                Object[] values = entry.getValue();
                if (key instanceof Class) {
                    tables.put((Class<?>) key, new ArrayList<>(Arrays.asList((RealmModel[]) values)));
                    continue;
                }
                if (key instanceof RealmObject) {
                    ((RealmObject) key).deleted = false;
                }
                List<Field> fields = fields(key.getClass());
                for (int i = 0; i < values.length; i++) {
                    Object value = values[i];
                    if (value instanceof Object[]) { // {list, its items}
                        List<Object> list = (List<Object>) ((Object[]) value)[0];
                        list.clear();
                        list.addAll(Arrays.asList((Object[]) ((Object[]) value)[1]));
                        value = list;
                    }
                    set(fields.get(i), key, value);
                }
            }
        }
        beforeTransaction = null;
        writeLock.unlock();
    }

    public boolean isInTransaction() {
        return beforeTransaction != null;
    }

    // ---- store internals ----

    void checkOpen() {
        // Only closing is checked here. Realm also throws IllegalStateException when an instance
        // is used from a thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    static void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** A copy of the stored objects of the class. */
    static List<RealmModel> rows(Class<?> clazz) {
        synchronized (tables) {
            List<RealmModel> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    static void delete(RealmModel object) {
        checkInTransaction();
        synchronized (tables) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table != null) {
                table.removeIf(row -> row == object);
            }
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).deleted = true;
        }
    }

    static void observe(RealmResults<?> results, boolean add) {
        synchronized (tables) {
            if (add) {
                observed.add(results);
            } else {
                observed.remove(results);
            }
        }
    }

    private static void notifyListeners() {
        List<RealmResults<?>> all;
        synchronized (tables) {
            all = new ArrayList<>(observed);
        }
        Looper main = Looper.getMainLooper();
        Handler handler = Looper.myLooper() == main ? null : new Handler(main);
        for (RealmResults<?> results : all) {
            results.notifyListeners(handler);
        }
    }

    private <E extends RealmModel> E store(E object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = this;
        }
        synchronized (tables) {
            tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }
        return object;
    }

    /** Stores unmanaged objects reachable from this one, as Realm copies them in when linked. */
    private void adopt(Object object, Set<Object> seen) {
        if (!(object instanceof RealmModel) || !seen.add(object)) {
            return;
        }
        if (object instanceof RealmObject && ((RealmObject) object).realm == null) {
            store((RealmModel) object);
        }
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    adopt(item, seen);
                }
            } else {
                adopt(value, seen);
            }
        }
    }

    /** Each table as an array of its objects, and each stored object's field values. */
    private static Map<Object, Object[]> snapshot() {
        Map<Object, Object[]> state = new IdentityHashMap<>();
        synchronized (tables) {
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                state.put(table.getKey(), table.getValue().toArray(new RealmModel[0]));
                for (RealmModel row : table.getValue()) {
                    List<Field> fields = fields(row.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = get(fields.get(i), row);
                        values[i] = value instanceof List ? new Object[] {value, ((List<?>) value).toArray()}
                                : value instanceof Date ? ((Date) value).clone() : value;
                    }
                    state.put(row, values);
                }
            }
        }
        return state;
    }

    private static boolean sameState(Map<Object, Object[]> before, Map<Object, Object[]> after) {
        if (before.size() != after.size()) {
            return false;
        }
        for (Map.Entry<Object, Object[]> entry : before.entrySet()) {
            if (!same(entry.getValue(), after.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** Objects and lists by identity, other values by equals; arrays element by element. */
    private static boolean same(Object a, Object b) {
        if (a instanceof Object[] && b instanceof Object[]) {
            Object[] x = (Object[]) a;
            Object[] y = (Object[]) b;
            if (x.length != y.length) {
                return false;
            }
            for (int i = 0; i < x.length; i++) {
                if (!same(x[i], y[i])) {
                    return false;
                }
            }
            return true;
        }
        return a == b || !(a instanceof RealmModel) && !(a instanceof List) && Objects.equals(a, b);
    }

    private static void checkCopyable(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (object instanceof RealmObject && !(((RealmObject) object).isManaged() && ((RealmObject) object).isValid())) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object, Map<Object, Object> done) {
        Object copy = done.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            done.put(object, copy);
            for (Field field : fields(object.getClass())) {
                set(field, copy, copyValue(get(field, object), done));
            }
        }
        return (E) copy;
    }

    private static Object copyValue(Object value, Map<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copy(value, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copyValue(item, done));
            }
            return list;
        }
        return value instanceof Date ? ((Date) value).clone() : value;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getName() + " with its no-argument constructor", e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** Realm accepts a String or any Number for an integer key. */
    private static Object toKeyType(Field key, Object value) {
        Class<?> type = RealmQuery.box(key.getType());
        if (value == null || !(type == Integer.class || type == Long.class)) {
            return value;
        }
        long number;
        try {
            number = value instanceof String ? Long.parseLong((String) value) : ((Number) value).longValue();
        } catch (NumberFormatException | ClassCastException e) {
            throw new IllegalArgumentException("Primary key value is not a long: " + value);
        }
        if (type == Integer.class) {
            return (int) number;
        }
        return number;
    }

    /** Stored fields: instance fields that are not transient, up to RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return fieldCache.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
