/*
 * Stores Java-serialized objects or raw bytes in one of two named DiskLruCache directories under
 * the app's files directory, one directory per factory method. Each instance method except
 * clearAllData and getFile first calls maybeOpenCache, so a cache that is closed or was never
 * opened is reopened before use. put and get pair through Java serialization of value index 0.
 * putBytes writes unframed bytes, and getFile hands out the path of that stored file.
 */
package com.norvodex.noa.data.cache;

import android.content.Context;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

// Thin wrapper around DiskLruCache that stores serialized objects under string keys.
public class DiskCache {
    private static String TAG = DiskCache.class.getSimpleName();
    /**
     * A 1500 MiB cap computed with long operands; once the stored size passes it, DiskLruCache
     * evicts the least recently used entries.
     */
    private static long CACHE_SIZE_BYTES = 1500L * 1024L * 1024L;
    private Context context;
    private String cacheName;
    /**
     * Stays null if the first open throws, because openCache only prints the exception.
     */
    private DiskLruCache mLruCache;

    /**
     * Each call constructs fresh wrappers, so the list holds new instances opened on the same two
     * directories rather than shared ones.
     */
    public static ArrayList<DiskCache> getAllCaches(Context context) {
        DiskCache[] diskCacheArr = {sharedArticleInstance(context), sharedStoryArticleCacheInstance(context)};

        return new ArrayList<>(Arrays.asList(diskCacheArr));
    }

    public static DiskCache sharedArticleInstance(Context context) {
        return new DiskCache(context, "AudioCache");
    }

    public static DiskCache sharedStoryArticleCacheInstance(Context context) {
        return new DiskCache(context, "StoryArticleCache");
    }

    private DiskCache(Context context, String cacheName) {
        this.context = context;
        this.cacheName = cacheName;
        maybeOpenCache();
    }

    private void maybeOpenCache() {
        // Only opens cache if it isn't already open.
        if (mLruCache == null || mLruCache.isClosed()) {
            openCache();
        }
    }

    private void openCache() {
        try {
            // App version 2 and one value per entry. DiskLruCache discards stored entries when
            // this version differs from the one recorded in the directory's journal, and the
            // single value is why every read and write uses index 0.
            mLruCache = DiskLruCache.open(new File(this.context.getFilesDir(), this.cacheName), 2, 1, CACHE_SIZE_BYTES);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String audioIdStr, Object object) throws IOException {
        maybeOpenCache();
        DiskLruCache.Editor editor = mLruCache.edit(audioIdStr);
        ObjectOutputStream outputStream = new ObjectOutputStream(editor.newOutputStream(0));
        outputStream.writeObject(object);
        outputStream.close();
        // The entry becomes visible to readers only on commit, after the stream is closed; until
        // then readers see the previous value or none.
        editor.commit();
    }

    /**
     * Stores the bytes as they are, so the entry's file (getFile) is the audio itself for the player.
     */
    public void putBytes(String audioIdStr, byte[] bytes) throws IOException {
        maybeOpenCache();
        DiskLruCache.Editor editor = mLruCache.edit(audioIdStr);
        OutputStream outputStream = editor.newOutputStream(0);
        outputStream.write(bytes);
        outputStream.close();
        editor.commit();
    }

    public Object get(String audioIdStr) throws IOException, ClassNotFoundException {
        maybeOpenCache();
        // get returns null for a missing key, so reading the snapshot throws; check has() first.
        DiskLruCache.Snapshot snapshot = mLruCache.get(audioIdStr);
        try {
            // Entries written by putBytes lack the serialization header, so reading one here
            // throws StreamCorruptedException; the finally block still closes the snapshot.
            ObjectInputStream inputStream = new ObjectInputStream(snapshot.getInputStream(0));
            return inputStream.readObject();
        } finally {
            snapshot.close();
        }
    }

    public void remove(String key) throws IOException {
        maybeOpenCache();
        // Removing a key that is not stored is not an error.
        mLruCache.remove(key);
    }

    public void clearAllData() throws IOException {
        // delete closes the cache and erases its directory, so openCache must follow to leave a
        // usable, empty cache.
        mLruCache.delete();
        openCache();
    }

    public File getFile(String key) {
        // Builds the path of the clean file DiskLruCache keeps for value 0 of this key; it does
        // not check that the entry exists.
        return new File(this.mLruCache.getDirectory(), key + ".0");
    }

    public boolean has(String key) {
        maybeOpenCache();

        boolean result = false;
        try {
            // Getting a snapshot also counts as a read for the LRU order, and the snapshot is
            // closed right away.
            DiskLruCache.Snapshot snapshot = mLruCache.get(key);
            if (snapshot != null) {
                snapshot.close();
                result = true;
            }
        } catch (IOException e) {
            // An I/O failure is logged and reported as absent.
            Log.e(TAG, "Error fetching snapshot: " + e.getLocalizedMessage());
        }

        return result;
    }
}
