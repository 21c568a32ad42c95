/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

/** Realm's generated accessor interface for Publisher; the model class implements these itself. */
public interface com_norvodex_noa_data_db_PublisherRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$image();

    void realmSet$image(String value);

    String realmGet$largeImage();

    void realmSet$largeImage(String value);

    String realmGet$description();

    void realmSet$description(String value);

    String realmGet$articlesUrl();

    void realmSet$articlesUrl(String value);

    String realmGet$shareUrl();

    void realmSet$shareUrl(String value);

    String realmGet$url();

    void realmSet$url(String value);

    String realmGet$secondaryInfo();

    void realmSet$secondaryInfo(String value);

    String realmGet$tertiaryInfo();

    void realmSet$tertiaryInfo(String value);

    Boolean realmGet$isFavourite();

    void realmSet$isFavourite(Boolean value);
}
