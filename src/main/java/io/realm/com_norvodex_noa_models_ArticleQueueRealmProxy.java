/*
 * Maps the ArticleQueue model onto a Realm table row that holds an integer primary key id and four
 * ordered lists of links to Article rows. A proxy instance reads and writes its row through a
 * ProxyState, which realm$injectObjectContext fills from a thread-local object context; each
 * creator in this class sets that context just before constructing a proxy and clears it
 * afterward. Static helpers declare the expected schema, resolve column indexes, and bring data in
 * from JSON objects, JSON streams, unmanaged copies (copyOrUpdate, copy, update) or direct row
 * writes (insert, insertOrUpdate). createDetachedCopy takes data back out into unmanaged objects,
 * down to a depth limit. The copy, insert and detach paths pass one identity cache down to the
 * Article proxy, so a source object reached more than once maps to a single row or copy.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.norvodex.noa.data.db.Article;
import com.norvodex.noa.models.ArticleQueue;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for ArticleQueue once an object is managed; every field access is redirected to the
 * bound row, so plain Java fields inherited from the model are not used while the proxy is
 * attached.
 */
public class com_norvodex_noa_models_ArticleQueueRealmProxy extends ArticleQueue
    implements RealmObjectProxy, com_norvodex_noa_models_ArticleQueueRealmProxyInterface {

    /**
     * Caches the column index of each persisted field, resolved once by name against the schema,
     * so that accessors and the static writers use numeric indexes instead of looking columns up
     * by name on each call; super(5) sizes the parent's storage for the five fields.
     */
    static final class ArticleQueueColumnInfo extends ColumnInfo {
        /**
         * Each index is only meaningful for the schema it was resolved from; a ColumnInfo from one
         * Realm file can't be reused with another file whose column order differs.
         */
        long idIndex;
        long currentlyPlayingIndex;
        long userQueuedArticlesIndex;
        long autoQueuedArticlesIndex;
        long previousArticlesIndex;
        /**
         * Passed to OsObjectBuilder in copy and update as the upper bound of column indexes, so
         * the builder can size its buffer for every column of the table.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every column from the "ArticleQueue" object schema; internal and Java names are
         * the same for all five fields here, so no renaming takes place.
         */
        ArticleQueueColumnInfo(OsSchemaInfo schemaInfo) {
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ArticleQueue");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.currentlyPlayingIndex = addColumnDetails("currentlyPlaying", "currentlyPlaying", objectSchemaInfo);
            this.userQueuedArticlesIndex = addColumnDetails("userQueuedArticles", "userQueuedArticles", objectSchemaInfo);
            this.autoQueuedArticlesIndex = addColumnDetails("autoQueuedArticles", "autoQueuedArticles", objectSchemaInfo);
            this.previousArticlesIndex = addColumnDetails("previousArticles", "previousArticles", objectSchemaInfo);
            // Read after all columns are added; it covers the highest index of this class in the
            // file, which can be larger than five if the table holds more columns.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean); the parent constructor copies its own state and
         * applies the mutable flag, then copy(src, this) fills the five indexes and the maximum.
         */
        ArticleQueueColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ArticleQueueColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ArticleQueueColumnInfo src = (ArticleQueueColumnInfo) rawSrc;
            final ArticleQueueColumnInfo dst = (ArticleQueueColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.currentlyPlayingIndex = src.currentlyPlayingIndex;
            dst.userQueuedArticlesIndex = src.userQueuedArticlesIndex;
            dst.autoQueuedArticlesIndex = src.autoQueuedArticlesIndex;
            dst.previousArticlesIndex = src.previousArticlesIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is loaded; getExpectedObjectSchemaInfo hands out this same
     * instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until realm$injectObjectContext runs; it is the ColumnInfo from the object context, not
     * necessarily one built by createColumnInfo in this class.
     */
    private ArticleQueueColumnInfo columnInfo;
    /**
     * Holds the Realm, the bound row and the construction flags; every accessor, hashCode and
     * equals dereference it, so the proxy can't be used before injection.
     */
    private ProxyState<ArticleQueue> proxyState;
    /**
     * The four list fields cache the RealmList wrapper built on the first get; each wraps the
     * row's live OsList, so caching the wrapper does not freeze its contents.
     */
    private RealmList<Article> currentlyPlayingRealmList;
    private RealmList<Article> userQueuedArticlesRealmList;
    private RealmList<Article> autoQueuedArticlesRealmList;
    private RealmList<Article> previousArticlesRealmList;

    /**
     * Relies on proxyState being set before this body runs, through the object context that every
     * creator here sets right before calling new; once setConstructionFinished is called, the
     * setters stop taking their isUnderConstruction branch.
     */
    com_norvodex_noa_models_ArticleQueueRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the existing binding, so re-injection can't move an already bound
        // proxy to another row.
        if (this.proxyState != null) {
            return;
        }

        // The context is thread-local and only valid between the caller's set and clear, as in
        // newProxyInstance and in the update branches of copyOrUpdate and
        // createOrUpdateUsingJsonObject.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ArticleQueueColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ArticleQueue>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // With acceptDefaultValue false, list values assigned during construction are dropped;
        // excludeFields names lists that the caller will fill itself and that must not receive
        // defaults.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // checkIfValid guards every read, so a getter throws instead of reading from a Realm
        // instance that can no longer be used.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long; the cast keeps the low 32 bits, which matches the int values
        // that every writer in this class stores.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field must not be used here.
            return;
        }

        // Outside construction the validity check runs first and then the call always throws, so
        // the key stays fixed for the life of the row; changing the id means creating a new
        // object.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public RealmList<Article> realmGet$currentlyPlaying() {
        // Checked on every call, including cache hits, so a cached wrapper is never handed out
        // from an unusable Realm.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (currentlyPlayingRealmList != null) {
            return currentlyPlayingRealmList;
        } else {
            // getModelList gives the row's live link list; the wrapper built from it is a view,
            // not a snapshot, so it is cached for later calls.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.currentlyPlayingIndex);
            currentlyPlayingRealmList = new RealmList<Article>(Article.class, osList, proxyState.getRealm$realm());
            return currentlyPlayingRealmList;
        }
    }

    @Override
    public void realmSet$currentlyPlaying(RealmList<Article> value) {
        // During construction the value usually comes from a field initializer; it is applied only
        // when defaults are accepted and the field isn't in excludeFields, otherwise the call ends
        // without touching the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("currentlyPlaying")) {
                return;
            }
            // An unmanaged list is rebuilt so that each unmanaged Article is first copied into
            // this Realm with copyToRealm; null items and already managed items are kept as they
            // are, so the link loop below only sees items it can take a row index from.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Article> original = value;
                value = new RealmList<Article>();
                for (Article item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.currentlyPlayingIndex);
        // A null value counts as zero items, so neither loop runs for it.
        int objects = (value == null) ? 0 : value.size();
        // Example: the stored list has 3 links and value has 3 items, so each slot is overwritten
        // by setRow; with 2 items the stored list is emptied and 2 are appended; with null it is
        // only emptied. The equal-length path also handles value being this very list, which
        // removeAll would empty before it was read.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                // checkValidObject vets each item before its row index is taken; the cast that
                // follows needs an item that is a managed proxy.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Runs for unequal sizes and for null, so a null value always leaves the column with
            // an empty list, never with null.
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public RealmList<Article> realmGet$userQueuedArticles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (userQueuedArticlesRealmList != null) {
            return userQueuedArticlesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.userQueuedArticlesIndex);
            userQueuedArticlesRealmList = new RealmList<Article>(Article.class, osList, proxyState.getRealm$realm());
            return userQueuedArticlesRealmList;
        }
    }

    @Override
    public void realmSet$userQueuedArticles(RealmList<Article> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("userQueuedArticles")) {
                return;
            }
            // Unmanaged Articles are copied into this Realm so that each item has a row whose
            // index can be linked below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Article> original = value;
                value = new RealmList<Article>();
                for (Article item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.userQueuedArticlesIndex);
        int objects = (value == null) ? 0 : value.size();
        // Slot-by-slot overwrite when sizes match, so passing the list's own live view back in
        // keeps its contents.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Clears the stored links first, for different sizes and for null; a null value ends
            // here with an empty list.
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public RealmList<Article> realmGet$autoQueuedArticles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (autoQueuedArticlesRealmList != null) {
            return autoQueuedArticlesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.autoQueuedArticlesIndex);
            autoQueuedArticlesRealmList = new RealmList<Article>(Article.class, osList, proxyState.getRealm$realm());
            return autoQueuedArticlesRealmList;
        }
    }

    @Override
    public void realmSet$autoQueuedArticles(RealmList<Article> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("autoQueuedArticles")) {
                return;
            }
            // Only an unmanaged list is rebuilt; a managed list is linked as it is.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Article> original = value;
                value = new RealmList<Article>();
                for (Article item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.autoQueuedArticlesIndex);
        int objects = (value == null) ? 0 : value.size();
        // Equal sizes take the in-place path, for example 4 stored links and 4 new items give 4
        // setRow calls and no removal.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Different sizes or null: every stored link is removed before appending, so the
            // result has exactly the new items, in their order.
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public RealmList<Article> realmGet$previousArticles() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (previousArticlesRealmList != null) {
            return previousArticlesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.previousArticlesIndex);
            previousArticlesRealmList = new RealmList<Article>(Article.class, osList, proxyState.getRealm$realm());
            return previousArticlesRealmList;
        }
    }

    @Override
    public void realmSet$previousArticles(RealmList<Article> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("previousArticles")) {
                return;
            }
            // Unmanaged Articles are copied in first; null and managed items are kept unchanged.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Article> original = value;
                value = new RealmList<Article>();
                for (Article item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.previousArticlesIndex);
        int objects = (value == null) ? 0 : value.size();
        // In-place overwrite for equal sizes, which also keeps the contents when the list is
        // assigned to itself.
        if (value != null && value.size() == links.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Removes all stored links, then appends; a null value leaves the column empty.
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Article linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Declares the schema this class expects: five persisted properties and no computed ones,
     * which is what the 5 and 0 passed to the builder mean.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ArticleQueue", 5, 0);
        // The flags mark id as primary key, indexed and required, so it is an integer column that
        // can't be null and whose values must be unique within the table.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // Each of the four list properties is a LIST link to the "Article" class, so the Article
        // table must exist in the same schema.
        builder.addPersistedLinkProperty("currentlyPlaying", RealmFieldType.LIST, "Article");
        builder.addPersistedLinkProperty("userQueuedArticles", RealmFieldType.LIST, "Article");
        builder.addPersistedLinkProperty("autoQueuedArticles", RealmFieldType.LIST, "Article");
        builder.addPersistedLinkProperty("previousArticles", RealmFieldType.LIST, "Article");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the schema of an open file; indexes come from that file, not from
     * expectedObjectSchemaInfo.
     */
    public static ArticleQueueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ArticleQueueColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "ArticleQueue";
    }

    public static final class ClassNameHelper {
        /**
         * Matches the name used in every schema lookup in this class and in getSimpleClassName.
         */
        public static final String INTERNAL_CLASS_NAME = "ArticleQueue";
    }

    /**
     * Creates or updates one ArticleQueue from a JSON object and returns a managed proxy; lists
     * absent from the JSON are left alone, lists present are replaced.
     */
    @SuppressWarnings("cast")
    public static ArticleQueue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Each list key present in the JSON is excluded from defaults, so createObjectInternal
        // doesn't fill a list that the code below overwrites anyway; capacity 4 matches the four
        // list fields.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("currentlyPlaying")) {
            excludeFields.add("currentlyPlaying");
        }
        if (json.has("userQueuedArticles")) {
            excludeFields.add("userQueuedArticles");
        }
        if (json.has("autoQueuedArticles")) {
            excludeFields.add("autoQueuedArticles");
        }
        if (json.has("previousArticles")) {
            excludeFields.add("previousArticles");
        }
        com_norvodex_noa_models_ArticleQueueRealmProxy obj = null;
        // Updating looks for an existing row with the JSON id; a JSON null id skips the lookup, so
        // rowIndex stays NO_MATCH and a new object is created instead.
        if (update) {
            Table table = realm.getTable(ArticleQueue.class);
            ArticleQueueColumnInfo columnInfo = (ArticleQueueColumnInfo) realm.getSchema().getColumnInfo(ArticleQueue.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the proxy to the found row without defaults; the finally block clears
                    // the thread-local context even when construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ArticleQueue.class), false, Collections.<String> emptyList());
                    obj = new com_norvodex_noa_models_ArticleQueueRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // No bound row yet: the key "id" must be present or an IllegalArgumentException is thrown;
        // a JSON null id passes null as the key and any other value is read as an int. Example:
        // {"id":7,"previousArticles":[]} with update false creates row 7 with only
        // previousArticles excluded from defaults.
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (com_norvodex_noa_models_ArticleQueueRealmProxy) realm.createObjectInternal(ArticleQueue.class, null, true, excludeFields);
                } else {
                    obj = (com_norvodex_noa_models_ArticleQueueRealmProxy) realm.createObjectInternal(ArticleQueue.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // From here on the new and the updated cases are handled the same way, through the
        // interface accessors.
        final com_norvodex_noa_models_ArticleQueueRealmProxyInterface objProxy = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) obj;
        // A JSON null sets the list to null, which empties it; an array clears the list and then
        // imports each element through the Article proxy with the same update flag, appending in
        // array order.
        if (json.has("currentlyPlaying")) {
            if (json.isNull("currentlyPlaying")) {
                objProxy.realmSet$currentlyPlaying(null);
            } else {
                // Clearing first means the array replaces the stored links instead of adding to
                // them on an updated row.
                objProxy.realmGet$currentlyPlaying().clear();
                JSONArray array = json.getJSONArray("currentlyPlaying");
                for (int i = 0; i < array.length(); i++) {
                    Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$currentlyPlaying().add(item);
                }
            }
        }
        // Same handling for userQueuedArticles: JSON null empties the list, an array replaces it
        // element by element.
        if (json.has("userQueuedArticles")) {
            if (json.isNull("userQueuedArticles")) {
                objProxy.realmSet$userQueuedArticles(null);
            } else {
                objProxy.realmGet$userQueuedArticles().clear();
                JSONArray array = json.getJSONArray("userQueuedArticles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$userQueuedArticles().add(item);
                }
            }
        }
        // Same handling for autoQueuedArticles; each array element must be a JSON object, since
        // getJSONObject is used to read it.
        if (json.has("autoQueuedArticles")) {
            if (json.isNull("autoQueuedArticles")) {
                objProxy.realmSet$autoQueuedArticles(null);
            } else {
                objProxy.realmGet$autoQueuedArticles().clear();
                JSONArray array = json.getJSONArray("autoQueuedArticles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$autoQueuedArticles().add(item);
                }
            }
        }
        // Same handling for previousArticles; a key that is missing leaves the existing links of
        // an updated row in place.
        if (json.has("previousArticles")) {
            if (json.isNull("previousArticles")) {
                objProxy.realmSet$previousArticles(null);
            } else {
                objProxy.realmGet$previousArticles().clear();
                JSONArray array = json.getJSONArray("previousArticles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$previousArticles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged ArticleQueue, then copies it into
     * the Realm; fields can appear in any order and unknown names are skipped.
     */
    @SuppressWarnings("cast")
    public static ArticleQueue createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Fields are first set on a plain model object, so setters act on Java fields and no row
        // exists until the final copyToRealm.
        ArticleQueue obj = new ArticleQueue();
        final com_norvodex_noa_models_ArticleQueueRealmProxyInterface objProxy = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A JSON null id is consumed before throwing, so the error is raised on a
                // well-formed stream position.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Set only after a non-null id has been read; a later duplicate "id" key simply
                // overwrites the earlier value.
                jsonHasPrimaryKey = true;
            } else if (name.equals("currentlyPlaying")) {
                // A null list token is consumed and the list set to null; otherwise a fresh list
                // is attached and filled with Articles read from the stream by the Article proxy,
                // one per array element.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$currentlyPlaying(null);
                } else {
                    objProxy.realmSet$currentlyPlaying(new RealmList<Article>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$currentlyPlaying().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("userQueuedArticles")) {
                // Same handling for userQueuedArticles: null token gives null, an array gives a
                // new list filled in order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$userQueuedArticles(null);
                } else {
                    objProxy.realmSet$userQueuedArticles(new RealmList<Article>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$userQueuedArticles().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("autoQueuedArticles")) {
                // Same handling for autoQueuedArticles; beginArray and endArray must pair up, or
                // the reader state is broken for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$autoQueuedArticles(null);
                } else {
                    objProxy.realmSet$autoQueuedArticles(new RealmList<Article>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$autoQueuedArticles().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("previousArticles")) {
                // Same handling for previousArticles.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$previousArticles(null);
                } else {
                    objProxy.realmSet$previousArticles(new RealmList<Article>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$previousArticles().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped with their whole value, including nested objects or
                // arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been consumed, so a missing id still leaves the
        // reader past the object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm is called without update, so this path creates rather than merges a row.
        return realm.copyToRealm(obj);
    }

    /**
     * Binds a fresh proxy to the given row; defaults are rejected so that list initializers in the
     * model can't add links while the proxy is being constructed.
     */
    private static com_norvodex_noa_models_ArticleQueueRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ArticleQueue.class), false, Collections.<String>emptyList());
        com_norvodex_noa_models_ArticleQueueRealmProxy obj = new com_norvodex_noa_models_ArticleQueueRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed ArticleQueue for object, either reusing a managed one, reusing a cached
     * copy, updating a row with the same id, or copying into a new row.
     */
    public static ArticleQueue copyOrUpdate(Realm realm, ArticleQueueColumnInfo columnInfo, ArticleQueue object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            // A managed object from a Realm on another thread is rejected; one from the same file
            // is returned unchanged; one managed by a different file on this thread falls through
            // and is copied.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit means this object was already copied in this operation, for example when two
        // lists hold the same queue, so the earlier result is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ArticleQueue) cachedRealmObject;
        } else {
            ArticleQueue realmObject = null;
            boolean canUpdate = update;
            // With update, the id picks the target row: a match binds a proxy to it and leads to
            // update, no match falls back to copy. Example: id 3 present gives update(...), id 3
            // absent gives copy(...) creating row 3.
            if (canUpdate) {
                Table table = realm.getTable(ArticleQueue.class);
                long pkColumnIndex = columnInfo.idIndex;
                long rowIndex = table.findFirstLong(pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new com_norvodex_noa_models_ArticleQueueRealmProxy();
                        // Cached before update runs, so a cycle leading back to this object ends
                        // at the already bound row instead of recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Creates a new row for newObject and fills its lists, reusing cached copies for Articles
     * already handled in this operation.
     */
    public static ArticleQueue copy(Realm realm, ArticleQueueColumnInfo columnInfo, ArticleQueue newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ArticleQueue) cachedRealmObject;
        } else {
            com_norvodex_noa_models_ArticleQueueRealmProxyInterface realmObjectSource = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) newObject;

            // rejecting default values to avoid creating unexpected objects from RealmList/RealmModel fields.
            Table table = realm.getTable(ArticleQueue.class);
            // The builder gets the maximum column index so it can hold a value for every column;
            // only the id is added before the row is created.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

            // Add all non-"object reference" fields
            builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());

            // Create the underlying object and cache it before setting any object/objectlist references
            // This will allow us to break any circular dependencies by using the object cache.
            Row row = builder.createNewObject();
            com_norvodex_noa_models_ArticleQueueRealmProxy realmObjectCopy = newProxyInstance(realm, row);
            // Caching the new proxy before its lists are filled lets an Article that leads back to
            // this object resolve to the row being built.
            cache.put(newObject, realmObjectCopy);

            // A null source list leaves the new row's list empty; a non-null list is copied item
            // by item in the same order.
            RealmList<Article> currentlyPlayingList = realmObjectSource.realmGet$currentlyPlaying();
            if (currentlyPlayingList != null) {
                RealmList<Article> currentlyPlayingRealmList = realmObjectCopy.realmGet$currentlyPlaying();
                // Starts from an empty list so the copy holds exactly the source items, in order.
                currentlyPlayingRealmList.clear();
                for (int i = 0; i < currentlyPlayingList.size(); i++) {
                    Article currentlyPlayingItem = currentlyPlayingList.get(i);
                    // A cached Article is reused; otherwise the Article proxy copies or updates it
                    // with the same update flag and the same cache.
                    Article cachecurrentlyPlaying = (Article) cache.get(currentlyPlayingItem);
                    if (cachecurrentlyPlaying != null) {
                        currentlyPlayingRealmList.add(cachecurrentlyPlaying);
                    } else {
                        currentlyPlayingRealmList.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), currentlyPlayingItem, update, cache, flags));
                    }
                }
            }

            // Same copying for userQueuedArticles, sharing the cache so an Article in several
            // lists becomes one row.
            RealmList<Article> userQueuedArticlesList = realmObjectSource.realmGet$userQueuedArticles();
            if (userQueuedArticlesList != null) {
                RealmList<Article> userQueuedArticlesRealmList = realmObjectCopy.realmGet$userQueuedArticles();
                userQueuedArticlesRealmList.clear();
                for (int i = 0; i < userQueuedArticlesList.size(); i++) {
                    Article userQueuedArticlesItem = userQueuedArticlesList.get(i);
                    Article cacheuserQueuedArticles = (Article) cache.get(userQueuedArticlesItem);
                    if (cacheuserQueuedArticles != null) {
                        userQueuedArticlesRealmList.add(cacheuserQueuedArticles);
                    } else {
                        userQueuedArticlesRealmList.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), userQueuedArticlesItem, update, cache, flags));
                    }
                }
            }

            // Same copying for autoQueuedArticles.
            RealmList<Article> autoQueuedArticlesList = realmObjectSource.realmGet$autoQueuedArticles();
            if (autoQueuedArticlesList != null) {
                RealmList<Article> autoQueuedArticlesRealmList = realmObjectCopy.realmGet$autoQueuedArticles();
                autoQueuedArticlesRealmList.clear();
                for (int i = 0; i < autoQueuedArticlesList.size(); i++) {
                    Article autoQueuedArticlesItem = autoQueuedArticlesList.get(i);
                    Article cacheautoQueuedArticles = (Article) cache.get(autoQueuedArticlesItem);
                    if (cacheautoQueuedArticles != null) {
                        autoQueuedArticlesRealmList.add(cacheautoQueuedArticles);
                    } else {
                        autoQueuedArticlesRealmList.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), autoQueuedArticlesItem, update, cache, flags));
                    }
                }
            }

            // Same copying for previousArticles.
            RealmList<Article> previousArticlesList = realmObjectSource.realmGet$previousArticles();
            if (previousArticlesList != null) {
                RealmList<Article> previousArticlesRealmList = realmObjectCopy.realmGet$previousArticles();
                previousArticlesRealmList.clear();
                for (int i = 0; i < previousArticlesList.size(); i++) {
                    Article previousArticlesItem = previousArticlesList.get(i);
                    Article cachepreviousArticles = (Article) cache.get(previousArticlesItem);
                    if (cachepreviousArticles != null) {
                        previousArticlesRealmList.add(cachepreviousArticles);
                    } else {
                        previousArticlesRealmList.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), previousArticlesItem, update, cache, flags));
                    }
                }
            }

            return realmObjectCopy;
        }
    }

    /**
     * Writes object straight into the table without building proxies and returns its row index; an
     * object already managed in this file is not written again, only its index is returned.
     */
    public static long insert(Realm realm, ArticleQueue object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ArticleQueue.class);
        long tableNativePtr = table.getNativePtr();
        ArticleQueueColumnInfo columnInfo = (ArticleQueueColumnInfo) realm.getSchema().getColumnInfo(ArticleQueue.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            // Looks up the id to detect a row that already uses it.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
        }
        // A free id gets a new row with that key; a taken id goes to
        // throwDuplicatePrimaryKeyException, so insert never overwrites an existing row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the lists are written, so an Article that leads back here reuses this
        // row index.
        cache.put(object, rowIndex);
        // Lists that are null are skipped, leaving the new row's list empty; each item is either
        // found in the cache or inserted through the Article proxy, then appended in order.
        RealmList<Article> currentlyPlayingList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$currentlyPlaying();
        if (currentlyPlayingList != null) {
            OsList currentlyPlayingOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.currentlyPlayingIndex);
            for (Article currentlyPlayingItem : currentlyPlayingList) {
                Long cacheItemIndexcurrentlyPlaying = cache.get(currentlyPlayingItem);
                if (cacheItemIndexcurrentlyPlaying == null) {
                    cacheItemIndexcurrentlyPlaying = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, currentlyPlayingItem, cache);
                }
                currentlyPlayingOsList.addRow(cacheItemIndexcurrentlyPlaying);
            }
        }

        // Same appending for userQueuedArticles on the new row.
        RealmList<Article> userQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$userQueuedArticles();
        if (userQueuedArticlesList != null) {
            OsList userQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userQueuedArticlesIndex);
            for (Article userQueuedArticlesItem : userQueuedArticlesList) {
                Long cacheItemIndexuserQueuedArticles = cache.get(userQueuedArticlesItem);
                if (cacheItemIndexuserQueuedArticles == null) {
                    cacheItemIndexuserQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, userQueuedArticlesItem, cache);
                }
                userQueuedArticlesOsList.addRow(cacheItemIndexuserQueuedArticles);
            }
        }

        // Same appending for autoQueuedArticles.
        RealmList<Article> autoQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$autoQueuedArticles();
        if (autoQueuedArticlesList != null) {
            OsList autoQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.autoQueuedArticlesIndex);
            for (Article autoQueuedArticlesItem : autoQueuedArticlesList) {
                Long cacheItemIndexautoQueuedArticles = cache.get(autoQueuedArticlesItem);
                if (cacheItemIndexautoQueuedArticles == null) {
                    cacheItemIndexautoQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, autoQueuedArticlesItem, cache);
                }
                autoQueuedArticlesOsList.addRow(cacheItemIndexautoQueuedArticles);
            }
        }

        // Same appending for previousArticles.
        RealmList<Article> previousArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$previousArticles();
        if (previousArticlesList != null) {
            OsList previousArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.previousArticlesIndex);
            for (Article previousArticlesItem : previousArticlesList) {
                Long cacheItemIndexpreviousArticles = cache.get(previousArticlesItem);
                if (cacheItemIndexpreviousArticles == null) {
                    cacheItemIndexpreviousArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, previousArticlesItem, cache);
                }
                previousArticlesOsList.addRow(cacheItemIndexpreviousArticles);
            }
        }

        return rowIndex;
    }

    /**
     * Inserts a batch; the table, column info and primary key column are looked up once for all
     * objects.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ArticleQueue.class);
        long tableNativePtr = table.getNativePtr();
        ArticleQueueColumnInfo columnInfo = (ArticleQueueColumnInfo) realm.getSchema().getColumnInfo(ArticleQueue.class);
        long pkColumnIndex = columnInfo.idIndex;
        ArticleQueue object = null;
        while (objects.hasNext()) {
            object = (ArticleQueue) objects.next();
            // Objects already in the cache, whether earlier in this batch or reached as a child,
            // are skipped, so a repeated object is written only once.
            if(!cache.containsKey(object)) {
                // An object already managed in this file only has its row index recorded.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
                }
                // As in the single insert, a free id gets a new row and a taken id is handed to
                // throwDuplicatePrimaryKeyException.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // Cached before its lists are written, so cycles through Articles resolve to this
                // row.
                cache.put(object, rowIndex);
                // Each non-null list is appended to the new row, resolving items through the cache
                // or the Article proxy's insert.
                RealmList<Article> currentlyPlayingList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$currentlyPlaying();
                if (currentlyPlayingList != null) {
                    OsList currentlyPlayingOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.currentlyPlayingIndex);
                    for (Article currentlyPlayingItem : currentlyPlayingList) {
                        Long cacheItemIndexcurrentlyPlaying = cache.get(currentlyPlayingItem);
                        if (cacheItemIndexcurrentlyPlaying == null) {
                            cacheItemIndexcurrentlyPlaying = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, currentlyPlayingItem, cache);
                        }
                        currentlyPlayingOsList.addRow(cacheItemIndexcurrentlyPlaying);
                    }
                }

                // Same appending for userQueuedArticles.
                RealmList<Article> userQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$userQueuedArticles();
                if (userQueuedArticlesList != null) {
                    OsList userQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userQueuedArticlesIndex);
                    for (Article userQueuedArticlesItem : userQueuedArticlesList) {
                        Long cacheItemIndexuserQueuedArticles = cache.get(userQueuedArticlesItem);
                        if (cacheItemIndexuserQueuedArticles == null) {
                            cacheItemIndexuserQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, userQueuedArticlesItem, cache);
                        }
                        userQueuedArticlesOsList.addRow(cacheItemIndexuserQueuedArticles);
                    }
                }

                // Same appending for autoQueuedArticles.
                RealmList<Article> autoQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$autoQueuedArticles();
                if (autoQueuedArticlesList != null) {
                    OsList autoQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.autoQueuedArticlesIndex);
                    for (Article autoQueuedArticlesItem : autoQueuedArticlesList) {
                        Long cacheItemIndexautoQueuedArticles = cache.get(autoQueuedArticlesItem);
                        if (cacheItemIndexautoQueuedArticles == null) {
                            cacheItemIndexautoQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, autoQueuedArticlesItem, cache);
                        }
                        autoQueuedArticlesOsList.addRow(cacheItemIndexautoQueuedArticles);
                    }
                }

                // Same appending for previousArticles.
                RealmList<Article> previousArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$previousArticles();
                if (previousArticlesList != null) {
                    OsList previousArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.previousArticlesIndex);
                    for (Article previousArticlesItem : previousArticlesList) {
                        Long cacheItemIndexpreviousArticles = cache.get(previousArticlesItem);
                        if (cacheItemIndexpreviousArticles == null) {
                            cacheItemIndexpreviousArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, previousArticlesItem, cache);
                        }
                        previousArticlesOsList.addRow(cacheItemIndexpreviousArticles);
                    }
                }

            }
        }
    }

    /**
     * Like insert, but a row with the same id is reused instead of rejected, and every list is
     * rewritten from the object.
     */
    public static long insertOrUpdate(Realm realm, ArticleQueue object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ArticleQueue.class);
        long tableNativePtr = table.getNativePtr();
        ArticleQueueColumnInfo columnInfo = (ArticleQueueColumnInfo) realm.getSchema().getColumnInfo(ArticleQueue.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
        }
        // Only a missing id creates a row; an existing one is kept and its lists are overwritten
        // below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);
        // Unlike insert, a null source list is not skipped: it goes to the else branch and empties
        // the stored list.
        OsList currentlyPlayingOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.currentlyPlayingIndex);
        RealmList<Article> currentlyPlayingList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$currentlyPlaying();
        // Example: 4 stored links and 4 source items give 4 setRow calls; 4 stored and 2 source
        // items remove all and append 2. Items come from the cache or from the Article proxy's
        // insertOrUpdate.
        if (currentlyPlayingList != null && currentlyPlayingList.size() == currentlyPlayingOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = currentlyPlayingList.size();
            for (int i = 0; i < objects; i++) {
                Article currentlyPlayingItem = currentlyPlayingList.get(i);
                Long cacheItemIndexcurrentlyPlaying = cache.get(currentlyPlayingItem);
                if (cacheItemIndexcurrentlyPlaying == null) {
                    cacheItemIndexcurrentlyPlaying = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, currentlyPlayingItem, cache);
                }
                currentlyPlayingOsList.setRow(i, cacheItemIndexcurrentlyPlaying);
            }
        } else {
            currentlyPlayingOsList.removeAll();
            if (currentlyPlayingList != null) {
                for (Article currentlyPlayingItem : currentlyPlayingList) {
                    Long cacheItemIndexcurrentlyPlaying = cache.get(currentlyPlayingItem);
                    if (cacheItemIndexcurrentlyPlaying == null) {
                        cacheItemIndexcurrentlyPlaying = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, currentlyPlayingItem, cache);
                    }
                    currentlyPlayingOsList.addRow(cacheItemIndexcurrentlyPlaying);
                }
            }
        }

        // Same rewrite for userQueuedArticles.
        OsList userQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userQueuedArticlesIndex);
        RealmList<Article> userQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$userQueuedArticles();
        if (userQueuedArticlesList != null && userQueuedArticlesList.size() == userQueuedArticlesOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = userQueuedArticlesList.size();
            for (int i = 0; i < objects; i++) {
                Article userQueuedArticlesItem = userQueuedArticlesList.get(i);
                Long cacheItemIndexuserQueuedArticles = cache.get(userQueuedArticlesItem);
                if (cacheItemIndexuserQueuedArticles == null) {
                    cacheItemIndexuserQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, userQueuedArticlesItem, cache);
                }
                userQueuedArticlesOsList.setRow(i, cacheItemIndexuserQueuedArticles);
            }
        } else {
            userQueuedArticlesOsList.removeAll();
            if (userQueuedArticlesList != null) {
                for (Article userQueuedArticlesItem : userQueuedArticlesList) {
                    Long cacheItemIndexuserQueuedArticles = cache.get(userQueuedArticlesItem);
                    if (cacheItemIndexuserQueuedArticles == null) {
                        cacheItemIndexuserQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, userQueuedArticlesItem, cache);
                    }
                    userQueuedArticlesOsList.addRow(cacheItemIndexuserQueuedArticles);
                }
            }
        }

        // Same rewrite for autoQueuedArticles.
        OsList autoQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.autoQueuedArticlesIndex);
        RealmList<Article> autoQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$autoQueuedArticles();
        if (autoQueuedArticlesList != null && autoQueuedArticlesList.size() == autoQueuedArticlesOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = autoQueuedArticlesList.size();
            for (int i = 0; i < objects; i++) {
                Article autoQueuedArticlesItem = autoQueuedArticlesList.get(i);
                Long cacheItemIndexautoQueuedArticles = cache.get(autoQueuedArticlesItem);
                if (cacheItemIndexautoQueuedArticles == null) {
                    cacheItemIndexautoQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, autoQueuedArticlesItem, cache);
                }
                autoQueuedArticlesOsList.setRow(i, cacheItemIndexautoQueuedArticles);
            }
        } else {
            autoQueuedArticlesOsList.removeAll();
            if (autoQueuedArticlesList != null) {
                for (Article autoQueuedArticlesItem : autoQueuedArticlesList) {
                    Long cacheItemIndexautoQueuedArticles = cache.get(autoQueuedArticlesItem);
                    if (cacheItemIndexautoQueuedArticles == null) {
                        cacheItemIndexautoQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, autoQueuedArticlesItem, cache);
                    }
                    autoQueuedArticlesOsList.addRow(cacheItemIndexautoQueuedArticles);
                }
            }
        }

        // Same rewrite for previousArticles.
        OsList previousArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.previousArticlesIndex);
        RealmList<Article> previousArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$previousArticles();
        if (previousArticlesList != null && previousArticlesList.size() == previousArticlesOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = previousArticlesList.size();
            for (int i = 0; i < objects; i++) {
                Article previousArticlesItem = previousArticlesList.get(i);
                Long cacheItemIndexpreviousArticles = cache.get(previousArticlesItem);
                if (cacheItemIndexpreviousArticles == null) {
                    cacheItemIndexpreviousArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, previousArticlesItem, cache);
                }
                previousArticlesOsList.setRow(i, cacheItemIndexpreviousArticles);
            }
        } else {
            previousArticlesOsList.removeAll();
            if (previousArticlesList != null) {
                for (Article previousArticlesItem : previousArticlesList) {
                    Long cacheItemIndexpreviousArticles = cache.get(previousArticlesItem);
                    if (cacheItemIndexpreviousArticles == null) {
                        cacheItemIndexpreviousArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, previousArticlesItem, cache);
                    }
                    previousArticlesOsList.addRow(cacheItemIndexpreviousArticles);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate; objects already in the cache are skipped and managed objects
     * of this file are only recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ArticleQueue.class);
        long tableNativePtr = table.getNativePtr();
        ArticleQueueColumnInfo columnInfo = (ArticleQueueColumnInfo) realm.getSchema().getColumnInfo(ArticleQueue.class);
        long pkColumnIndex = columnInfo.idIndex;
        ArticleQueue object = null;
        while (objects.hasNext()) {
            object = (ArticleQueue) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
                }
                // An existing id keeps its row; only a missing id creates one.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$id());
                }
                cache.put(object, rowIndex);
                // Each list is rewritten as in the single insertOrUpdate: in place for equal
                // sizes, otherwise emptied and refilled, with a null list ending empty.
                OsList currentlyPlayingOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.currentlyPlayingIndex);
                RealmList<Article> currentlyPlayingList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$currentlyPlaying();
                if (currentlyPlayingList != null && currentlyPlayingList.size() == currentlyPlayingOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = currentlyPlayingList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        Article currentlyPlayingItem = currentlyPlayingList.get(i);
                        Long cacheItemIndexcurrentlyPlaying = cache.get(currentlyPlayingItem);
                        if (cacheItemIndexcurrentlyPlaying == null) {
                            cacheItemIndexcurrentlyPlaying = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, currentlyPlayingItem, cache);
                        }
                        currentlyPlayingOsList.setRow(i, cacheItemIndexcurrentlyPlaying);
                    }
                } else {
                    currentlyPlayingOsList.removeAll();
                    if (currentlyPlayingList != null) {
                        for (Article currentlyPlayingItem : currentlyPlayingList) {
                            Long cacheItemIndexcurrentlyPlaying = cache.get(currentlyPlayingItem);
                            if (cacheItemIndexcurrentlyPlaying == null) {
                                cacheItemIndexcurrentlyPlaying = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, currentlyPlayingItem, cache);
                            }
                            currentlyPlayingOsList.addRow(cacheItemIndexcurrentlyPlaying);
                        }
                    }
                }

                // Same rewrite for userQueuedArticles.
                OsList userQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.userQueuedArticlesIndex);
                RealmList<Article> userQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$userQueuedArticles();
                if (userQueuedArticlesList != null && userQueuedArticlesList.size() == userQueuedArticlesOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = userQueuedArticlesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        Article userQueuedArticlesItem = userQueuedArticlesList.get(i);
                        Long cacheItemIndexuserQueuedArticles = cache.get(userQueuedArticlesItem);
                        if (cacheItemIndexuserQueuedArticles == null) {
                            cacheItemIndexuserQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, userQueuedArticlesItem, cache);
                        }
                        userQueuedArticlesOsList.setRow(i, cacheItemIndexuserQueuedArticles);
                    }
                } else {
                    userQueuedArticlesOsList.removeAll();
                    if (userQueuedArticlesList != null) {
                        for (Article userQueuedArticlesItem : userQueuedArticlesList) {
                            Long cacheItemIndexuserQueuedArticles = cache.get(userQueuedArticlesItem);
                            if (cacheItemIndexuserQueuedArticles == null) {
                                cacheItemIndexuserQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, userQueuedArticlesItem, cache);
                            }
                            userQueuedArticlesOsList.addRow(cacheItemIndexuserQueuedArticles);
                        }
                    }
                }

                // Same rewrite for autoQueuedArticles.
                OsList autoQueuedArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.autoQueuedArticlesIndex);
                RealmList<Article> autoQueuedArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$autoQueuedArticles();
                if (autoQueuedArticlesList != null && autoQueuedArticlesList.size() == autoQueuedArticlesOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = autoQueuedArticlesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        Article autoQueuedArticlesItem = autoQueuedArticlesList.get(i);
                        Long cacheItemIndexautoQueuedArticles = cache.get(autoQueuedArticlesItem);
                        if (cacheItemIndexautoQueuedArticles == null) {
                            cacheItemIndexautoQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, autoQueuedArticlesItem, cache);
                        }
                        autoQueuedArticlesOsList.setRow(i, cacheItemIndexautoQueuedArticles);
                    }
                } else {
                    autoQueuedArticlesOsList.removeAll();
                    if (autoQueuedArticlesList != null) {
                        for (Article autoQueuedArticlesItem : autoQueuedArticlesList) {
                            Long cacheItemIndexautoQueuedArticles = cache.get(autoQueuedArticlesItem);
                            if (cacheItemIndexautoQueuedArticles == null) {
                                cacheItemIndexautoQueuedArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, autoQueuedArticlesItem, cache);
                            }
                            autoQueuedArticlesOsList.addRow(cacheItemIndexautoQueuedArticles);
                        }
                    }
                }

                // Same rewrite for previousArticles.
                OsList previousArticlesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.previousArticlesIndex);
                RealmList<Article> previousArticlesList = ((com_norvodex_noa_models_ArticleQueueRealmProxyInterface) object).realmGet$previousArticles();
                if (previousArticlesList != null && previousArticlesList.size() == previousArticlesOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectsCount = previousArticlesList.size();
                    for (int i = 0; i < objectsCount; i++) {
                        Article previousArticlesItem = previousArticlesList.get(i);
                        Long cacheItemIndexpreviousArticles = cache.get(previousArticlesItem);
                        if (cacheItemIndexpreviousArticles == null) {
                            cacheItemIndexpreviousArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, previousArticlesItem, cache);
                        }
                        previousArticlesOsList.setRow(i, cacheItemIndexpreviousArticles);
                    }
                } else {
                    previousArticlesOsList.removeAll();
                    if (previousArticlesList != null) {
                        for (Article previousArticlesItem : previousArticlesList) {
                            Long cacheItemIndexpreviousArticles = cache.get(previousArticlesItem);
                            if (cacheItemIndexpreviousArticles == null) {
                                cacheItemIndexpreviousArticles = com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, previousArticlesItem, cache);
                            }
                            previousArticlesOsList.addRow(cacheItemIndexpreviousArticles);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed queue, following Article links only down to maxDepth;
     * the cache maps each source to its copy and the smallest depth at which it was reached.
     */
    public static ArticleQueue createDetachedCopy(ArticleQueue realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past the limit, or for a null source, the result is null, so a deep Article becomes a
        // null entry in the parent's list.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ArticleQueue unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ArticleQueue)cachedObject.object;
            }
            unmanagedObject = (ArticleQueue)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new ArticleQueue();
            // Cached before its lists are filled, so a cycle back to this queue returns this
            // instance instead of recursing without end.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        com_norvodex_noa_models_ArticleQueueRealmProxyInterface unmanagedCopy = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) unmanagedObject;
        com_norvodex_noa_models_ArticleQueueRealmProxyInterface realmSource = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) realmObject;

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of currentlyPlaying
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$currentlyPlaying(null);
        } else {
            RealmList<Article> managedcurrentlyPlayingList = realmSource.realmGet$currentlyPlaying();
            RealmList<Article> unmanagedcurrentlyPlayingList = new RealmList<Article>();
            // The list is attached before it is filled; items added afterward land in the same
            // instance that the copy holds.
            unmanagedCopy.realmSet$currentlyPlaying(unmanagedcurrentlyPlayingList);
            // Children are copied at the next depth, so with maxDepth 1 a queue at depth 0 gets
            // its Articles at depth 1.
            int nextDepth = currentDepth + 1;
            int size = managedcurrentlyPlayingList.size();
            for (int i = 0; i < size; i++) {
                Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createDetachedCopy(managedcurrentlyPlayingList.get(i), nextDepth, maxDepth, cache);
                unmanagedcurrentlyPlayingList.add(item);
            }
        }

        // Deep copy of userQueuedArticles
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$userQueuedArticles(null);
        } else {
            RealmList<Article> manageduserQueuedArticlesList = realmSource.realmGet$userQueuedArticles();
            RealmList<Article> unmanageduserQueuedArticlesList = new RealmList<Article>();
            unmanagedCopy.realmSet$userQueuedArticles(unmanageduserQueuedArticlesList);
            int nextDepth = currentDepth + 1;
            int size = manageduserQueuedArticlesList.size();
            for (int i = 0; i < size; i++) {
                Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createDetachedCopy(manageduserQueuedArticlesList.get(i), nextDepth, maxDepth, cache);
                unmanageduserQueuedArticlesList.add(item);
            }
        }

        // Deep copy of autoQueuedArticles
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$autoQueuedArticles(null);
        } else {
            RealmList<Article> managedautoQueuedArticlesList = realmSource.realmGet$autoQueuedArticles();
            RealmList<Article> unmanagedautoQueuedArticlesList = new RealmList<Article>();
            unmanagedCopy.realmSet$autoQueuedArticles(unmanagedautoQueuedArticlesList);
            int nextDepth = currentDepth + 1;
            int size = managedautoQueuedArticlesList.size();
            for (int i = 0; i < size; i++) {
                Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createDetachedCopy(managedautoQueuedArticlesList.get(i), nextDepth, maxDepth, cache);
                unmanagedautoQueuedArticlesList.add(item);
            }
        }

        // Deep copy of previousArticles
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$previousArticles(null);
        } else {
            RealmList<Article> managedpreviousArticlesList = realmSource.realmGet$previousArticles();
            RealmList<Article> unmanagedpreviousArticlesList = new RealmList<Article>();
            unmanagedCopy.realmSet$previousArticles(unmanagedpreviousArticlesList);
            int nextDepth = currentDepth + 1;
            int size = managedpreviousArticlesList.size();
            for (int i = 0; i < size; i++) {
                Article item = com_norvodex_noa_data_db_ArticleRealmProxy.createDetachedCopy(managedpreviousArticlesList.get(i), nextDepth, maxDepth, cache);
                unmanagedpreviousArticlesList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the existing row behind realmObject with the values of newObject and returns
     * realmObject itself.
     */
    static ArticleQueue update(Realm realm, ArticleQueueColumnInfo columnInfo, ArticleQueue realmObject, ArticleQueue newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_norvodex_noa_models_ArticleQueueRealmProxyInterface realmObjectTarget = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) realmObject;
        com_norvodex_noa_models_ArticleQueueRealmProxyInterface realmObjectSource = (com_norvodex_noa_models_ArticleQueueRealmProxyInterface) newObject;
        Table table = realm.getTable(ArticleQueue.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The id is written again; it equals the stored value, since copyOrUpdate found this row
        // by that id.
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());

        // Each list is rebuilt as managed items, using the cache or the Article proxy's
        // copyOrUpdate with update forced to true, so child Articles are merged by their own keys.
        RealmList<Article> currentlyPlayingList = realmObjectSource.realmGet$currentlyPlaying();
        if (currentlyPlayingList != null) {
            RealmList<Article> currentlyPlayingManagedCopy = new RealmList<Article>();
            for (int i = 0; i < currentlyPlayingList.size(); i++) {
                Article currentlyPlayingItem = currentlyPlayingList.get(i);
                Article cachecurrentlyPlaying = (Article) cache.get(currentlyPlayingItem);
                if (cachecurrentlyPlaying != null) {
                    currentlyPlayingManagedCopy.add(cachecurrentlyPlaying);
                } else {
                    currentlyPlayingManagedCopy.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), currentlyPlayingItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.currentlyPlayingIndex, currentlyPlayingManagedCopy);
        } else {
            // A null source list is written as an empty list, so update always clears it rather
            // than leaving the old links.
            builder.addObjectList(columnInfo.currentlyPlayingIndex, new RealmList<Article>());
        }

        // Same rebuild for userQueuedArticles.
        RealmList<Article> userQueuedArticlesList = realmObjectSource.realmGet$userQueuedArticles();
        if (userQueuedArticlesList != null) {
            RealmList<Article> userQueuedArticlesManagedCopy = new RealmList<Article>();
            for (int i = 0; i < userQueuedArticlesList.size(); i++) {
                Article userQueuedArticlesItem = userQueuedArticlesList.get(i);
                Article cacheuserQueuedArticles = (Article) cache.get(userQueuedArticlesItem);
                if (cacheuserQueuedArticles != null) {
                    userQueuedArticlesManagedCopy.add(cacheuserQueuedArticles);
                } else {
                    userQueuedArticlesManagedCopy.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), userQueuedArticlesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.userQueuedArticlesIndex, userQueuedArticlesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.userQueuedArticlesIndex, new RealmList<Article>());
        }

        // Same rebuild for autoQueuedArticles.
        RealmList<Article> autoQueuedArticlesList = realmObjectSource.realmGet$autoQueuedArticles();
        if (autoQueuedArticlesList != null) {
            RealmList<Article> autoQueuedArticlesManagedCopy = new RealmList<Article>();
            for (int i = 0; i < autoQueuedArticlesList.size(); i++) {
                Article autoQueuedArticlesItem = autoQueuedArticlesList.get(i);
                Article cacheautoQueuedArticles = (Article) cache.get(autoQueuedArticlesItem);
                if (cacheautoQueuedArticles != null) {
                    autoQueuedArticlesManagedCopy.add(cacheautoQueuedArticles);
                } else {
                    autoQueuedArticlesManagedCopy.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), autoQueuedArticlesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.autoQueuedArticlesIndex, autoQueuedArticlesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.autoQueuedArticlesIndex, new RealmList<Article>());
        }

        // Same rebuild for previousArticles.
        RealmList<Article> previousArticlesList = realmObjectSource.realmGet$previousArticles();
        if (previousArticlesList != null) {
            RealmList<Article> previousArticlesManagedCopy = new RealmList<Article>();
            for (int i = 0; i < previousArticlesList.size(); i++) {
                Article previousArticlesItem = previousArticlesList.get(i);
                Article cachepreviousArticles = (Article) cache.get(previousArticlesItem);
                if (cachepreviousArticles != null) {
                    previousArticlesManagedCopy.add(cachepreviousArticles);
                } else {
                    previousArticlesManagedCopy.add(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class), previousArticlesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.previousArticlesIndex, previousArticlesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.previousArticlesIndex, new RealmList<Article>());
        }

        // All collected values are applied in one step, after every child Article has been
        // resolved.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A proxy whose object is no longer valid gets a fixed text instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ArticleQueue = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentlyPlaying:");
        stringBuilder.append("RealmList<Article>[").append(realmGet$currentlyPlaying().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userQueuedArticles:");
        stringBuilder.append("RealmList<Article>[").append(realmGet$userQueuedArticles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{autoQueuedArticles:");
        stringBuilder.append("RealmList<Article>[").append(realmGet$autoQueuedArticles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{previousArticles:");
        stringBuilder.append("RealmList<Article>[").append(realmGet$previousArticles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves; for an index of 5 this
        // adds 5 to 31 times the previous result.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_norvodex_noa_models_ArticleQueueRealmProxy aArticleQueue = (com_norvodex_noa_models_ArticleQueueRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aArticleQueue.proxyState.getRealm$realm().getPath();
        // Null paths compare equal only to null paths, which keeps the comparison symmetric.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aArticleQueue.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aArticleQueue.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
