/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A plain list of models or of primitives. Objects added to a list of a stored object join the
 * store when the transaction commits (Realm copies them in on add).
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    /** Throws IndexOutOfBoundsException on an empty list, like Realm. */
    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }

    /** Throws IndexOutOfBoundsException on an empty list, like Realm. */
    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }
}
