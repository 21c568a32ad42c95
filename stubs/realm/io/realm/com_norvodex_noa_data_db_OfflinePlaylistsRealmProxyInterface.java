/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

/** Realm's generated accessor interface for OfflinePlaylists; the model class implements these itself. */
public interface com_norvodex_noa_data_db_OfflinePlaylistsRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    RealmList<com.norvodex.noa.data.db.SectionPlaylist> realmGet$playlists();

    void realmSet$playlists(RealmList<com.norvodex.noa.data.db.SectionPlaylist> value);
}
