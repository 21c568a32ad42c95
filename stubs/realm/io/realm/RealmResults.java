/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

import android.os.Handler;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live, read-only results of a query: every read re-runs the query against the store, so the list
 * reflects later writes like Realm's auto-updating results. add/set/remove throw
 * UnsupportedOperationException, as in Realm.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions;
    /** Applied in order with a stable sort, so the last sort(...) call is the primary order. */
    private final List<Object[]> sorts;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, List<Object[]> conditions, List<Object[]> sorts) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = new ArrayList<>(conditions);
        this.sorts = new ArrayList<>(sorts);
    }

    List<E> evaluate() {
        realm.checkOpen();
        List<E> matches = new ArrayList<>();
        for (RealmModel row : Realm.rows(clazz)) {
            if (RealmQuery.matches(row, conditions)) {
                if (row instanceof RealmObject && ((RealmObject) row).realm.isClosed()) {
                    ((RealmObject) row).realm = realm; // read again through an open Realm
                }
                matches.add(clazz.cast(row));
            }
        }
        for (Object[] sort : sorts) {
            matches.sort(order((Field) sort[0], (Sort) sort[1]));
        }
        return matches;
    }

    @Override
    public E get(int location) {
        return evaluate().get(location);
    }

    @Override
    public int size() {
        return evaluate().size();
    }

    /** Throws IndexOutOfBoundsException when there are no results, like Realm. */
    public E first() {
        List<E> all = evaluate();
        if (all.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return all.get(0);
    }

    /** Throws IndexOutOfBoundsException when there are no results, like Realm. */
    public E last() {
        List<E> all = evaluate();
        if (all.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return all.get(all.size() - 1);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** New live results of the same query sorted by the field; nulls sort first when ascending. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        if (!Comparable.class.isAssignableFrom(RealmQuery.box(field.getType()))) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be used for sorting.");
        }
        List<Object[]> newSorts = new ArrayList<>(sorts);
        newSorts.add(new Object[] {field, sortOrder});
        return new RealmResults<>(realm, clazz, conditions, newSorts);
    }

    /** Deletes every current result; throws outside a write transaction. True if any was deleted. */
    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        List<E> all = evaluate();
        for (E row : all) {
            Realm.delete((RealmModel) row);
        }
        return !all.isEmpty();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    /**
     * Called with these results after each commit that changes the store, on the main looper
     * (directly when the commit runs there, else posted to it). A listener is added once.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        // Realm throws IllegalStateException when a listener is added on a thread without a Looper
        // and calls it on that thread; this stub checks neither and uses the main looper.
        realm.checkOpen();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        Realm.observe(this, true);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            Realm.observe(this, false);
        }
    }

    /** handler is null to call the listeners directly. */
    void notifyListeners(Handler handler) {
        for (final RealmChangeListener<RealmResults<E>> listener : listeners) {
            Runnable call = () -> {
                if (!realm.isClosed() && listeners.contains(listener)) {
                    listener.onChange(this);
                }
            };
            if (handler == null) {
                call.run();
            } else {
                handler.post(call);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<Object> order(Field field, Sort sortOrder) {
        Comparator<Object> ascending = (a, b) -> {
            Comparable x = (Comparable) Realm.get(field, a);
            Object y = Realm.get(field, b);
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
        };
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
