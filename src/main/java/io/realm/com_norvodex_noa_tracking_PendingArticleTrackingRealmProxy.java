/*
 * Maps the PendingArticleTracking model onto a Realm table with four nullable columns: an integer
 * article id, two doubles and a long. Proxy instances read and write each field straight through a
 * Row, using column indices that PendingArticleTrackingColumnInfo resolves from the live schema.
 * Static helpers bring data into a Realm from a JSONObject, a JSON stream or unmanaged instances
 * (copyOrUpdate/copy), or write rows directly through native table calls (insert/insertOrUpdate).
 * createDetachedCopy goes the other way and builds an unmanaged object. newProxyInstance fills the
 * thread-local object context before constructing a proxy, so realm$injectObjectContext can pick
 * up the row, realm and column info.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.norvodex.noa.tracking.PendingArticleTracking;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of PendingArticleTracking: every accessor reads or writes the bound row rather than
 * a Java field, so values always reflect the stored object.
 */
public class com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy extends PendingArticleTracking
        implements RealmObjectProxy, com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface {
    /**
     * Built once when the class loads and shared by all instances; it describes the table layout
     * this proxy expects the schema to contain.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indices for this class's table. They are set only by realm$injectObjectContext, so
     * accessors must not run before injection.
     */
    private PendingArticleTrackingColumnInfo columnInfo;
    /**
     * Stays null until realm$injectObjectContext runs; it holds the realm, row, default-value flag
     * and excluded fields for this proxy.
     */
    private ProxyState<PendingArticleTracking> proxyState;
    /**
     * The body dereferences proxyState, so the object context must already be injected when it
     * runs. Marking construction finished switches the setters from the under-construction path to
     * normal row writes.
     */
    com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy() {
        proxyState.setConstructionFinished();
    }
    /**
     * Copies whatever newProxyInstance placed in the thread-local context into this proxy. The
     * early return makes repeat calls no-ops, so a later call cannot rebind an initialised proxy
     * to a different row.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        // The context is per thread, so it must have been set on the calling thread just before
        // the proxy was constructed.
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (PendingArticleTrackingColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }
    /**
     * Checks that the owning Realm is still usable before touching the row. The column is
     * nullable, so null is tested first, because getLong has no way to report a missing value.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$articleId() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.articleIdIndex)) {
            return null;
        }
        // The column stores a long; the cast narrows it to int for the Integer property.
        return (int) proxyState.getRow$realm().getLong(columnInfo.articleIdIndex);
    }
    /**
     * While the proxy is still being constructed, writes come from the model's own field
     * initialisers or constructor. They are applied only if the context accepted default values;
     * otherwise they are dropped, so an existing row keeps its stored data.
     */
    public void realmSet$articleId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the Table with the row index, and the
            // trailing true flags it as a default value rather than a user write.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.articleIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.articleIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        // After construction the Realm is validated and the value is written to the row, with null
        // mapped to a null cell.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.articleIdIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.articleIdIndex, value);
        }
    }
    /**
     * Same null-first read as articleId, returning the stored double boxed, or null when the cell
     * is empty.
     */
    public Double realmGet$listenDuration() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.listenDurationIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.listenDurationIndex);
    }
    /**
     * Follows the articleId pattern: construction-time defaults are dropped unless accepted, and
     * later writes validate the Realm first.
     */
    public void realmSet$listenDuration(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.listenDurationIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.listenDurationIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.listenDurationIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.listenDurationIndex, value);
        }
    }
    /**
     * Reads the nullable double column in the same way as listenDuration.
     */
    public Double realmGet$seekbarProgress() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.seekbarProgressIndex)) {
            return null;
        }
        return (double) proxyState.getRow$realm().getDouble(columnInfo.seekbarProgressIndex);
    }
    /**
     * Same two-phase write as the other setters, applied to the seekbarProgress column.
     */
    public void realmSet$seekbarProgress(Double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.seekbarProgressIndex, row.getIndex(), true);
            } else {
                row.getTable().setDouble(columnInfo.seekbarProgressIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.seekbarProgressIndex);
        } else {
            proxyState.getRow$realm().setDouble(columnInfo.seekbarProgressIndex, value);
        }
    }
    /**
     * The column already holds a long, so no narrowing is needed, unlike articleId.
     */
    public Long realmGet$timeListened() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.timeListenedIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getLong(columnInfo.timeListenedIndex);
    }
    /**
     * Two-phase write as in the other setters; null clears the cell in both phases.
     */
    public void realmSet$timeListened(Long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.timeListenedIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.timeListenedIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.timeListenedIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.timeListenedIndex, value);
        }
    }
    /**
     * Returns the cached description built at class load instead of rebuilding it on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }
    /**
     * Resolves this class's column indices against the given schema, which may come from an
     * existing file.
     */
    public static PendingArticleTrackingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PendingArticleTrackingColumnInfo(schemaInfo);
    }
    public static String getSimpleClassName() {
        return "PendingArticleTracking";
    }
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "PendingArticleTracking";
    }
    /**
     * The counts are four persisted properties and no computed ones. All four properties pass
     * false for primary key, indexed and required, so none is a key and each column accepts null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PendingArticleTracking", 4, 0);
        builder.addPersistedProperty("articleId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("listenDuration", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("seekbarProgress", RealmFieldType.DOUBLE, false, false, false);
        builder.addPersistedProperty("timeListened", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }
    /**
     * Creates the managed row first, with default values accepted, and then sets only the keys the
     * JSON contains. For {"articleId":7,"timeListened":null}, articleId becomes 7, timeListened is
     * set to null, and the two double fields keep whatever the new row received. A non-numeric
     * value makes the getter throw JSONException.
     */
    public static PendingArticleTracking createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        // Because the object is created as a managed proxy, every realmSet$ call below writes
        // straight into the row.
        PendingArticleTracking obj = realm.createObjectInternal(PendingArticleTracking.class, true, excludeFields);
        final com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface objProxy = (com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) obj;
        if (json.has("articleId")) {
            if (json.isNull("articleId")) {
                objProxy.realmSet$articleId(null);
            } else {
                objProxy.realmSet$articleId((int) json.getInt("articleId"));
            }
        }
        if (json.has("listenDuration")) {
            if (json.isNull("listenDuration")) {
                objProxy.realmSet$listenDuration(null);
            } else {
                objProxy.realmSet$listenDuration((double) json.getDouble("listenDuration"));
            }
        }
        if (json.has("seekbarProgress")) {
            if (json.isNull("seekbarProgress")) {
                objProxy.realmSet$seekbarProgress(null);
            } else {
                objProxy.realmSet$seekbarProgress((double) json.getDouble("seekbarProgress"));
            }
        }
        if (json.has("timeListened")) {
            if (json.isNull("timeListened")) {
                objProxy.realmSet$timeListened(null);
            } else {
                objProxy.realmSet$timeListened((long) json.getLong("timeListened"));
            }
        }
        return obj;
    }
    /**
     * Fills an unmanaged instance from the stream and copies it into the Realm only once the whole
     * object has been read, so a parse error leaves the Realm unchanged. Unknown names are
     * skipped, and a JSON null clears the field.
     */
    @SuppressWarnings("cast")
    public static PendingArticleTracking createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        PendingArticleTracking obj = new PendingArticleTracking();
        final com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface objProxy = (com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("articleId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$articleId((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$articleId(null);
                }
            } else if (name.equals("listenDuration")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$listenDuration((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$listenDuration(null);
                }
            } else if (name.equals("seekbarProgress")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$seekbarProgress((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$seekbarProgress(null);
                }
            } else if (name.equals("timeListened")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$timeListened((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$timeListened(null);
                }
            } else {
                // Values of unrecognised keys, including nested objects and arrays, are skipped
                // whole so the loop stays aligned on names.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm returns the managed counterpart; the unmanaged obj built above is not what
        // the caller receives.
        return realm.copyToRealm(obj);
    }

    /**
     * Sets the thread-local context so the proxy constructor can bind itself to row. The false
     * argument means model field defaults are discarded instead of overwriting the row's stored
     * values.
     */
    private static com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PendingArticleTracking.class), false, Collections.<String> emptyList());
        com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy obj = new com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy();
        // Cleared straight after construction, so a later proxy built on this thread cannot pick
        // up this row by mistake.
        objectContext.clear();
        return obj;
    }
    /**
     * A managed object from another thread's Realm is rejected. One already managed by a Realm at
     * the same path is returned unchanged. Anything else is looked up in the cache and copied only
     * if it is not there.
     */
    public static PendingArticleTracking copyOrUpdate(Realm realm, PendingArticleTrackingColumnInfo columnInfo, PendingArticleTracking object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedProxy = (RealmObjectProxy)object;
            if (cachedProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies, so the same source reached twice
        // in one operation yields one managed object.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (PendingArticleTracking) cachedProxy;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }
    /**
     * Gathers the four field values into an OsObjectBuilder, creates the row in one step, then
     * wraps it in a proxy that ignores default values. The cache is checked again because callers
     * may reach copy directly.
     */
    public static PendingArticleTracking copy(Realm realm, PendingArticleTrackingColumnInfo columnInfo, PendingArticleTracking newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PendingArticleTracking) cachedRealmObject;
        }

        com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface realmObjectSource = (com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) newObject;

        Table table = realm.getTable(PendingArticleTracking.class);
        // maxColumnIndexValue is passed as the builder's key-column argument.
        final long pkColumnIndex = columnInfo.maxColumnIndexValue;
        OsObjectBuilder builder = new OsObjectBuilder(table, pkColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.articleIdIndex, realmObjectSource.realmGet$articleId());
        builder.addDouble(columnInfo.listenDurationIndex, realmObjectSource.realmGet$listenDuration());
        builder.addDouble(columnInfo.seekbarProgressIndex, realmObjectSource.realmGet$seekbarProgress());
        builder.addInteger(columnInfo.timeListenedIndex, realmObjectSource.realmGet$timeListened());

        com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // The source is recorded only after the row exists, so a failure in createNewObject leaves
        // no cache entry pointing at a missing row.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }
    /**
     * Writes one object through raw native setters and returns its row index. An object already
     * managed by a Realm at the same path just returns its current index. Otherwise a new row is
     * always created, and null fields are not written, so they keep whatever the fresh row holds.
     */
    public static long insert(Realm realm, PendingArticleTracking object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PendingArticleTracking.class);
        long tableNativePtr = table.getNativePtr();
        PendingArticleTrackingColumnInfo columnInfo = (PendingArticleTrackingColumnInfo) realm.getSchema().getColumnInfo(PendingArticleTracking.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded before the fields are written, so the caller's cache knows the row index as
        // soon as the row exists.
        cache.put(object, rowIndex);
        Integer realmGet$articleId = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$articleId();
        if (realmGet$articleId != null) {
            // The final false marks this as an ordinary write, not a default value.
            Table.nativeSetLong(tableNativePtr, columnInfo.articleIdIndex, rowIndex, realmGet$articleId, false);
        }
        Double realmGet$listenDuration = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$listenDuration();
        if (realmGet$listenDuration != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.listenDurationIndex, rowIndex, realmGet$listenDuration, false);
        }
        Double realmGet$seekbarProgress = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$seekbarProgress();
        if (realmGet$seekbarProgress != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.seekbarProgressIndex, rowIndex, realmGet$seekbarProgress, false);
        }
        Long realmGet$timeListened = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$timeListened();
        if (realmGet$timeListened != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.timeListenedIndex, rowIndex, realmGet$timeListened, false);
        }
        return rowIndex;
    }
    /**
     * Bulk form of insert: the table, native pointer and column info are looked up once for the
     * whole iterator. Objects already in the cache are skipped, so an object appearing twice is
     * written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PendingArticleTracking.class);
        long tableNativePtr = table.getNativePtr();
        PendingArticleTrackingColumnInfo columnInfo = (PendingArticleTrackingColumnInfo) realm.getSchema().getColumnInfo(PendingArticleTracking.class);
        PendingArticleTracking object = null;
        while (objects.hasNext()) {
            object = (PendingArticleTracking) objects.next();
            if(!cache.containsKey(object)) {
                // Already-managed objects from the same Realm file are only recorded with their
                // existing row index; nothing is written for them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each remaining object gets its own new row; null fields are left unwritten, as
                // in the single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Integer realmGet$articleId = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$articleId();
                if (realmGet$articleId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.articleIdIndex, rowIndex, realmGet$articleId, false);
                }
                Double realmGet$listenDuration = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$listenDuration();
                if (realmGet$listenDuration != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.listenDurationIndex, rowIndex, realmGet$listenDuration, false);
                }
                Double realmGet$seekbarProgress = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$seekbarProgress();
                if (realmGet$seekbarProgress != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.seekbarProgressIndex, rowIndex, realmGet$seekbarProgress, false);
                }
                Long realmGet$timeListened = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$timeListened();
                if (realmGet$timeListened != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.timeListenedIndex, rowIndex, realmGet$timeListened, false);
                }
            }
        }
    }
    /**
     * Differs from insert only in writing an explicit null for each null field instead of leaving
     * it untouched. For unmanaged input it still always creates a new row; nothing here looks up
     * an existing one.
     */
    public static long insertOrUpdate(Realm realm, PendingArticleTracking object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PendingArticleTracking.class);
        long tableNativePtr = table.getNativePtr();
        PendingArticleTrackingColumnInfo columnInfo = (PendingArticleTrackingColumnInfo) realm.getSchema().getColumnInfo(PendingArticleTracking.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Integer realmGet$articleId = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$articleId();
        if (realmGet$articleId != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.articleIdIndex, rowIndex, realmGet$articleId, false);
        } else {
            // Clearing the cell explicitly makes the stored row match the source's nulls exactly.
            Table.nativeSetNull(tableNativePtr, columnInfo.articleIdIndex, rowIndex, false);
        }
        Double realmGet$listenDuration = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$listenDuration();
        if (realmGet$listenDuration != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.listenDurationIndex, rowIndex, realmGet$listenDuration, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.listenDurationIndex, rowIndex, false);
        }
        Double realmGet$seekbarProgress = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$seekbarProgress();
        if (realmGet$seekbarProgress != null) {
            Table.nativeSetDouble(tableNativePtr, columnInfo.seekbarProgressIndex, rowIndex, realmGet$seekbarProgress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.seekbarProgressIndex, rowIndex, false);
        }
        Long realmGet$timeListened = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$timeListened();
        if (realmGet$timeListened != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.timeListenedIndex, rowIndex, realmGet$timeListened, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeListenedIndex, rowIndex, false);
        }
        return rowIndex;
    }
    /**
     * Bulk form of insertOrUpdate with the same cache-based skipping as the bulk insert, and
     * explicit nulls for absent values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PendingArticleTracking.class);
        long tableNativePtr = table.getNativePtr();
        PendingArticleTrackingColumnInfo columnInfo = (PendingArticleTrackingColumnInfo) realm.getSchema().getColumnInfo(PendingArticleTracking.class);
        PendingArticleTracking object = null;
        while (objects.hasNext()) {
            object = (PendingArticleTracking) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Integer realmGet$articleId = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$articleId();
                if (realmGet$articleId != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.articleIdIndex, rowIndex, realmGet$articleId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.articleIdIndex, rowIndex, false);
                }
                Double realmGet$listenDuration = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$listenDuration();
                if (realmGet$listenDuration != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.listenDurationIndex, rowIndex, realmGet$listenDuration, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.listenDurationIndex, rowIndex, false);
                }
                Double realmGet$seekbarProgress = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$seekbarProgress();
                if (realmGet$seekbarProgress != null) {
                    Table.nativeSetDouble(tableNativePtr, columnInfo.seekbarProgressIndex, rowIndex, realmGet$seekbarProgress, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.seekbarProgressIndex, rowIndex, false);
                }
                Long realmGet$timeListened = ((com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) object).realmGet$timeListened();
                if (realmGet$timeListened != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.timeListenedIndex, rowIndex, realmGet$timeListened, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.timeListenedIndex, rowIndex, false);
                }
            }
        }
    }
    /**
     * Builds an unmanaged copy, returning null past maxDepth or for a null input. The cache keeps
     * the shallowest depth at which each source was seen. For example, an object first copied at
     * depth 2 and met again at depth 1 is refilled and its minDepth set to 1; met again at depth
     * 3, the cached copy is returned as is.
     */
    public static PendingArticleTracking createDetachedCopy(PendingArticleTracking realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PendingArticleTracking standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new PendingArticleTracking();
            // The cache entry is added before the fields are copied, so any later encounter of the
            // same source reuses this instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PendingArticleTracking)cachedObject.object;
            }
            standaloneObject = (PendingArticleTracking) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface standaloneObjectProxy = (com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) standaloneObject;
        com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface realmObjectSource = (com_norvodex_noa_tracking_PendingArticleTrackingRealmProxyInterface) realmObject;

        // All four fields are plain values, so each is copied directly with no recursion into
        // deeper levels.
        standaloneObjectProxy.realmSet$articleId(realmObjectSource.realmGet$articleId());
        standaloneObjectProxy.realmSet$listenDuration(realmObjectSource.realmGet$listenDuration());
        standaloneObjectProxy.realmSet$seekbarProgress(realmObjectSource.realmGet$seekbarProgress());
        standaloneObjectProxy.realmSet$timeListened(realmObjectSource.realmGet$timeListened());

        return standaloneObject;
    }

    /**
     * Renders every field in order, or "Invalid object" when the proxy no longer refers to a valid
     * row. A row with articleId 7 and nothing else set prints as PendingArticleTracking =
     * proxy[{articleId:7},{listenDuration:null},{seekbarProgress:null},{timeListened:null}].
     */
    @Override
    public String toString() {
        // Checked first because the getters below would throw on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PendingArticleTracking = proxy[");
        stringBuilder.append("{articleId:");
        stringBuilder.append(realmGet$articleId() != null ? realmGet$articleId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listenDuration:");
        stringBuilder.append(realmGet$listenDuration() != null ? realmGet$listenDuration() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seekbarProgress:");
        stringBuilder.append(realmGet$seekbarProgress() != null ? realmGet$seekbarProgress() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeListened:");
        stringBuilder.append(realmGet$timeListened() != null ? realmGet$timeListened() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the Realm runtime this proxy's state; it is null until realm$injectObjectContext has
     * run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Holds the resolved column index of each property for one schema, so accessors can address
     * cells without looking up names.
     */
    static final class PendingArticleTrackingColumnInfo extends ColumnInfo {
        long articleIdIndex;
        long listenDurationIndex;
        long seekbarProgressIndex;
        long timeListenedIndex;
        /**
         * Taken from the object schema's highest column index; copy passes it to OsObjectBuilder
         * as the key-column argument.
         */
        long maxColumnIndexValue;

        /**
         * super(4) sizes the base for four columns. Each addColumnDetails call looks up a property
         * in the live object schema, records its details, and returns the index stored in the
         * matching field.
         */
        PendingArticleTrackingColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PendingArticleTracking");
            this.articleIdIndex = addColumnDetails("articleId", "articleId", objectSchemaInfo);
            this.listenDurationIndex = addColumnDetails("listenDuration", "listenDuration", objectSchemaInfo);
            this.seekbarProgressIndex = addColumnDetails("seekbarProgress", "seekbarProgress", objectSchemaInfo);
            this.timeListenedIndex = addColumnDetails("timeListened", "timeListened", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor: the base copies the shared details with the requested mutability, then
         * copy fills in the index fields of this subclass.
         */
        PendingArticleTrackingColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PendingArticleTrackingColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PendingArticleTrackingColumnInfo src = (PendingArticleTrackingColumnInfo) rawSrc;
            final PendingArticleTrackingColumnInfo dst = (PendingArticleTrackingColumnInfo) rawDst;
            dst.articleIdIndex = src.articleIdIndex;
            dst.listenDurationIndex = src.listenDurationIndex;
            dst.seekbarProgressIndex = src.seekbarProgressIndex;
            dst.timeListenedIndex = src.timeListenedIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }
}
