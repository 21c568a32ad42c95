/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

/**
 * Base class of the models. A managed object is the stored instance itself, so a change made to it
 * inside a transaction is seen by every reader, like Realm's live objects.
 */
public abstract class RealmObject implements RealmModel {
    /** The Realm that manages this object; null while unmanaged. Transient, so Gson skips it. */
    transient Realm realm;
    /** Set once the object is deleted from the store. */
    transient boolean deleted;

    /** Deletes this managed object; throws outside a write transaction, like Realm. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        Realm.delete(this);
    }

    /** False once deleted; unmanaged objects are always valid, as in Realm. */
    public final boolean isValid() {
        // Unlike Realm, a closed managing Realm does not make the object invalid here.
        return realm == null || !deleted;
    }

    public final boolean isManaged() {
        return realm != null;
    }

    /** The managing Realm, or null for an unmanaged object. */
    public final Realm getRealm() {
        if (realm == null) {
            return null;
        }
        if (deleted) {
            throw new IllegalStateException("the object is already deleted.");
        }
        return realm;
    }
}
