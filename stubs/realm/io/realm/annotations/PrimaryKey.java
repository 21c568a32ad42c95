/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the primary key field; RUNTIME retention so the store can find it by reflection. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
