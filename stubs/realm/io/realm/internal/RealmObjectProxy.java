/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm.internal;

/**
 * The interface of Realm's generated proxy classes. The stand-in generates no proxies, so nothing
 * implements it; models only test for it ({@code if (this is RealmObjectProxy)}).
 */
public interface RealmObjectProxy {
    /**
     * Realm's own interface also declares realmGet$proxyState(), which this stub leaves out.
     */
    void realm$injectObjectContext();
}
