/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

/** Called with the results after a commit that changed the store (see {@link RealmResults}). */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
