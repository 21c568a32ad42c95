/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

/** Marker for model classes; every model here extends {@link RealmObject}. */
public interface RealmModel {
}
