/*
 * Maps the Article model onto a Realm table and moves Article data in and out of it.
 * ArticleColumnInfo resolves each field's column key from the schema, and the proxy's
 * realmGet$/realmSet$ accessors read and write those columns on the row held in proxyState. Static
 * helpers build Article rows from org.json objects or an Android JsonReader, copy unmanaged
 * Article graphs into a Realm (copy, copyOrUpdate), bulk-write them through native table calls
 * (insert, insertOrUpdate), and produce unmanaged snapshots (createDetachedCopy). Links to
 * ArticleSeries, Journalist, Narrator and Publisher are passed to those types' proxy classes along
 * with one shared cache, so an object met twice in one graph maps to one row. A proxy must be
 * created through newProxyInstance, which fills the thread-local object context that
 * realm$injectObjectContext reads before the constructor's setConstructionFinished call.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.norvodex.noa.data.db.Article;
import com.norvodex.noa.data.db.ArticleSeries;
import com.norvodex.noa.data.db.Journalist;
import com.norvodex.noa.data.db.Narrator;
import com.norvodex.noa.data.db.Publisher;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Article once an object is managed: every persisted field's accessor goes to the
 * Realm row instead of a Java field. While proxyState reports that construction is still in
 * progress, each setter checks the acceptDefaultValue flag, so the values Article's field
 * initialisers assign either land in the row or are dropped.
 */
@SuppressWarnings("all")
public class com_norvodex_noa_data_db_ArticleRealmProxy extends Article
    implements RealmObjectProxy, com_norvodex_noa_data_db_ArticleRealmProxyInterface {

    /**
     * Holds the column key of each of the 26 Article columns, looked up once per schema so the
     * accessors can address the row by key instead of by name on every call. An instance is
     * obtained from the Realm schema (see createColumnInfo) and handed to each proxy through the
     * object context.
     */
    static final class ArticleColumnInfo extends ColumnInfo {
        /**
         * Each ...Index field holds the column key of the same-named Article property; the
         * accessor, copy and insert code all read these fields, so a wrong value here misroutes
         * every read and write of that property.
         */
        long idIndex;
        long isFavouriteIndex;
        long nameIndex;
        long audioURLIndex;
        long imageURLIndex;
        long addedDateIndex;
        long audioLengthIndex;
        long listenLengthIndex;
        long hasListenedIndex;
        long articleTypeIndex;
        long publisherArticleUrlIndex;
        long isNutshellIndex;
        long isIntroIndex;
        long isFeaturedIndex;
        long canPlayIndex;
        long isPremiumIndex;
        long isPlayingThroughSeriesIndex;
        /**
         * The four link columns (series, journalists, narrator, publisher) hold keys of link or
         * link-list columns; the code that uses them goes through link calls such as setLink,
         * nullifyLink and getModelList, not value setters.
         */
        long seriesIndex;
        long queuedSeriesIDIndex;
        long journalistsIndex;
        long narratorIndex;
        long publisherIndex;
        long urlIndex;
        long downloadProgressIndex;
        long shareUrlIndex;
        long listenSourceIndex;
        /**
         * Largest column index of the Article table, read from the schema; copy passes it to
         * OsObjectBuilder when it sizes the builder for a new row.
         */
        long maxColumnIndexValue;

        /**
         * Resolves every column key by property name from the live schema, so the keys match the
         * file actually opened rather than a fixed order.
         */
        ArticleColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 26 equals the number of addColumnDetails calls below; adding a
            // persisted property means raising this, adding a field and a lookup here, and
            // extending copy(ColumnInfo, ColumnInfo).
            super(26);
            // The lookup uses the internal class name "Article", the same value
            // ClassNameHelper.INTERNAL_CLASS_NAME and getSimpleClassName return.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Article");
            // The Java field name and the internal column name are passed as the same string for
            // every property, so renaming a field without renaming the column would break the
            // lookup.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.isFavouriteIndex = addColumnDetails("isFavourite", "isFavourite", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.audioURLIndex = addColumnDetails("audioURL", "audioURL", objectSchemaInfo);
            this.imageURLIndex = addColumnDetails("imageURL", "imageURL", objectSchemaInfo);
            this.addedDateIndex = addColumnDetails("addedDate", "addedDate", objectSchemaInfo);
            this.audioLengthIndex = addColumnDetails("audioLength", "audioLength", objectSchemaInfo);
            this.listenLengthIndex = addColumnDetails("listenLength", "listenLength", objectSchemaInfo);
            this.hasListenedIndex = addColumnDetails("hasListened", "hasListened", objectSchemaInfo);
            this.articleTypeIndex = addColumnDetails("articleType", "articleType", objectSchemaInfo);
            this.publisherArticleUrlIndex = addColumnDetails("publisherArticleUrl", "publisherArticleUrl", objectSchemaInfo);
            this.isNutshellIndex = addColumnDetails("isNutshell", "isNutshell", objectSchemaInfo);
            this.isIntroIndex = addColumnDetails("isIntro", "isIntro", objectSchemaInfo);
            this.isFeaturedIndex = addColumnDetails("isFeatured", "isFeatured", objectSchemaInfo);
            this.canPlayIndex = addColumnDetails("canPlay", "canPlay", objectSchemaInfo);
            this.isPremiumIndex = addColumnDetails("isPremium", "isPremium", objectSchemaInfo);
            this.isPlayingThroughSeriesIndex = addColumnDetails("isPlayingThroughSeries", "isPlayingThroughSeries", objectSchemaInfo);
            this.seriesIndex = addColumnDetails("series", "series", objectSchemaInfo);
            this.queuedSeriesIDIndex = addColumnDetails("queuedSeriesID", "queuedSeriesID", objectSchemaInfo);
            this.journalistsIndex = addColumnDetails("journalists", "journalists", objectSchemaInfo);
            this.narratorIndex = addColumnDetails("narrator", "narrator", objectSchemaInfo);
            this.publisherIndex = addColumnDetails("publisher", "publisher", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.downloadProgressIndex = addColumnDetails("downloadProgress", "downloadProgress", objectSchemaInfo);
            this.shareUrlIndex = addColumnDetails("shareUrl", "shareUrl", objectSchemaInfo);
            this.listenSourceIndex = addColumnDetails("listenSource", "listenSource", objectSchemaInfo);
            // Taken after all keys are resolved; it is part of the state that copy(ColumnInfo,
            // ColumnInfo) transfers.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copy constructor used by copy(boolean): the base class records the mutability flag, then
         * every key is copied from the source so the new instance addresses the same columns.
         */
        ArticleColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a separate ArticleColumnInfo with the same keys and the requested mutability,
         * built through the copy constructor above.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ArticleColumnInfo(this, mutable);
        }

        /**
         * Transfers every key field plus maxColumnIndexValue from src to dst; both casts assume
         * the arguments are ArticleColumnInfo instances, and a field missed here would leave dst
         * addressing a stale or zero column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ArticleColumnInfo src = (ArticleColumnInfo) rawSrc;
            final ArticleColumnInfo dst = (ArticleColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.isFavouriteIndex = src.isFavouriteIndex;
            dst.nameIndex = src.nameIndex;
            dst.audioURLIndex = src.audioURLIndex;
            dst.imageURLIndex = src.imageURLIndex;
            dst.addedDateIndex = src.addedDateIndex;
            dst.audioLengthIndex = src.audioLengthIndex;
            dst.listenLengthIndex = src.listenLengthIndex;
            dst.hasListenedIndex = src.hasListenedIndex;
            dst.articleTypeIndex = src.articleTypeIndex;
            dst.publisherArticleUrlIndex = src.publisherArticleUrlIndex;
            dst.isNutshellIndex = src.isNutshellIndex;
            dst.isIntroIndex = src.isIntroIndex;
            dst.isFeaturedIndex = src.isFeaturedIndex;
            dst.canPlayIndex = src.canPlayIndex;
            dst.isPremiumIndex = src.isPremiumIndex;
            dst.isPlayingThroughSeriesIndex = src.isPlayingThroughSeriesIndex;
            dst.seriesIndex = src.seriesIndex;
            dst.queuedSeriesIDIndex = src.queuedSeriesIDIndex;
            dst.journalistsIndex = src.journalistsIndex;
            dst.narratorIndex = src.narratorIndex;
            dst.publisherIndex = src.publisherIndex;
            dst.urlIndex = src.urlIndex;
            dst.downloadProgressIndex = src.downloadProgressIndex;
            dst.shareUrlIndex = src.shareUrlIndex;
            dst.listenSourceIndex = src.listenSourceIndex;
            // Copied with the keys because copy relies on it to size new objects; leaving it out
            // would give the destination a zero capacity value.
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class is initialised and returned by getExpectedObjectSchemaInfo, so the
     * schema description is shared by all callers.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set from the object context in realm$injectObjectContext; every accessor reads its column
     * keys from here, so it must be set before any accessor runs.
     */
    private ArticleColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the construction flag, the acceptDefaultValue flag and the
     * excluded field names; null until realm$injectObjectContext has run.
     */
    private ProxyState<Article> proxyState;
    /**
     * Cached wrapper around the row's journalists link list, created on the first
     * realmGet$journalists call and reused afterwards.
     */
    private RealmList<Journalist> journalistsRealmList;

    /**
     * Relies on proxyState already being set by realm$injectObjectContext; marking construction
     * finished switches every setter from the default-value path to the ordinary checked write
     * path.
     */
    com_norvodex_noa_data_db_ArticleRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy, setting column info, Realm, row and
     * the two construction options.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so a second call cannot replace the row or options
        // of a proxy already wired up.
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread and filled by newProxyInstance just before construction, which
        // is why creation and injection must happen on the same thread without another proxy being
        // built in between.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ArticleColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Article>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether field initialiser values reach the row during construction;
        // newProxyInstance passes false, so a proxy made there keeps the row's stored values.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of link fields whose initial values are skipped during construction;
        // createOrUpdateUsingJsonObject fills this list with the links that its JSON input will
        // supply anyway.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the integer id column; the id is an ordinary required column here, since the schema
     * marks no property as primary key.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        // Confirms the Realm instance is still usable before touching the row; every managed
        // accessor starts with this check.
        proxyState.getRealm$realm().checkIfValid();
        // The stored value is a long and is narrowed with a Java cast, so a stored 4294967297
        // would read back as 1; values written through realmSet$id fit in an int and come back
        // unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Shows the setter pattern used by every scalar field: during construction the value is
     * written straight into the table only when default values are accepted, otherwise it goes
     * through the checked row write.
     */
    @Override
    public void realmSet$id(int value) {
        // True only between proxy creation and setConstructionFinished, which is when Article's
        // field initialisers run through these setters.
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the row's table with the row index, and
            // the trailing true flag is passed with it; no Realm validity check is made on this
            // path.
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.idIndex, row.getIndex(), value, true);
            return;
        }
        // After construction every write first checks the Realm, so writing to a proxy of a closed
        // Realm fails before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    /**
     * Reads the boolean column directly; the column is required, so there is no null case to
     * handle.
     */
    @Override
    public boolean realmGet$isFavourite() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isFavouriteIndex);
    }

    /**
     * Same two-path write as realmSet$id, storing a boolean; there is no null to check because the
     * parameter is a primitive.
     */
    @Override
    public void realmSet$isFavourite(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFavouriteIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isFavouriteIndex, value);
    }

    /**
     * Returns the stored string or null; name is one of the nullable string columns in the schema.
     */
    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Nullable string setter: null clears the column with setNull on either path, any other value
     * is stored as a string.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null is written as an explicit null during construction too, so an initialiser of
            // null leaves the column empty rather than skipped.
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Null handling comes after the validity check, so even a null write fails on a closed
        // Realm.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
    }

    /**
     * Returns the audio URL string; the column is required, so a valid row holds a non-null value.
     */
    @Override
    public String realmGet$audioURL() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.audioURLIndex);
    }

    /**
     * Required string setter: a null value throws IllegalArgumentException on both paths and
     * nothing is written.
     */
    @Override
    public void realmSet$audioURL(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The null check sits after the acceptDefaultValue test, so a null initial value only
            // throws when defaults are accepted; with them ignored the method has already
            // returned.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'audioURL' to null.");
            }
            row.getTable().setString(columnInfo.audioURLIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Here the null check follows checkIfValid, so a closed Realm reports that failure first
        // even for a null argument.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'audioURL' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.audioURLIndex, value);
    }

    /**
     * Reads the required image URL string column.
     */
    @Override
    public String realmGet$imageURL() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.imageURLIndex);
    }

    /**
     * Same required-string rules as realmSet$audioURL: null is rejected with
     * IllegalArgumentException, and a construction-time null only throws when defaults are
     * accepted.
     */
    @Override
    public void realmSet$imageURL(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'imageURL' to null.");
            }
            row.getTable().setString(columnInfo.imageURLIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'imageURL' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.imageURLIndex, value);
    }

    /**
     * Nullable date getter: the null test runs first, so an empty column returns null without
     * calling getDate.
     */
    @Override
    public Date realmGet$addedDate() {
        proxyState.getRealm$realm().checkIfValid();
        // Checks isNull on the same column key that the read below uses; both must change together
        // if the column moves.
        if (proxyState.getRow$realm().isNull(columnInfo.addedDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.addedDateIndex);
    }

    /**
     * Nullable date setter: null clears the column, any other Date is stored with setDate, on both
     * the construction and the normal path.
     */
    @Override
    public void realmSet$addedDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.addedDateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.addedDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.addedDateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.addedDateIndex, value);
    }

    /**
     * Although named for a length, the column is a required string, so the value is returned as
     * text.
     */
    @Override
    public String realmGet$audioLength() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.audioLengthIndex);
    }

    /**
     * Required string setter; null throws, so JSON input with a null audioLength fails through
     * this method.
     */
    @Override
    public void realmSet$audioLength(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'audioLength' to null.");
            }
            row.getTable().setString(columnInfo.audioLengthIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'audioLength' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.audioLengthIndex, value);
    }

    /**
     * Reads the required float column.
     */
    @Override
    public float realmGet$listenLength() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.listenLengthIndex);
    }

    /**
     * Writes the float as given; a value parsed from JSON arrives here already narrowed from
     * double to float.
     */
    @Override
    public void realmSet$listenLength(float value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.listenLengthIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.listenLengthIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$hasListened() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.hasListenedIndex);
    }

    /**
     * Same two-path boolean write as realmSet$isFavourite.
     */
    @Override
    public void realmSet$hasListened(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasListenedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.hasListenedIndex, value);
    }

    /**
     * Reads the required articleType string column.
     */
    @Override
    public String realmGet$articleType() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.articleTypeIndex);
    }

    /**
     * Required string setter: null throws IllegalArgumentException, other values are stored
     * unchanged.
     */
    @Override
    public void realmSet$articleType(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'articleType' to null.");
            }
            row.getTable().setString(columnInfo.articleTypeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'articleType' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.articleTypeIndex, value);
    }

    /**
     * Nullable string getter; returns null when the column is empty.
     */
    @Override
    public String realmGet$publisherArticleUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.publisherArticleUrlIndex);
    }

    /**
     * Nullable string setter following the same rules as realmSet$name.
     */
    @Override
    public void realmSet$publisherArticleUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.publisherArticleUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.publisherArticleUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.publisherArticleUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.publisherArticleUrlIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$isNutshell() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isNutshellIndex);
    }

    /**
     * Boolean setter with the same construction-time handling as the other flag fields.
     */
    @Override
    public void realmSet$isNutshell(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isNutshellIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isNutshellIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$isIntro() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isIntroIndex);
    }

    /**
     * Boolean setter; during construction the value lands only when acceptDefaultValue is true.
     */
    @Override
    public void realmSet$isIntro(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isIntroIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isIntroIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$isFeatured() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isFeaturedIndex);
    }

    /**
     * Boolean setter with the shared two-path write.
     */
    @Override
    public void realmSet$isFeatured(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFeaturedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isFeaturedIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$canPlay() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.canPlayIndex);
    }

    /**
     * Boolean setter with the shared two-path write.
     */
    @Override
    public void realmSet$canPlay(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.canPlayIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.canPlayIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$isPremium() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isPremiumIndex);
    }

    /**
     * Boolean setter with the shared two-path write.
     */
    @Override
    public void realmSet$isPremium(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPremiumIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPremiumIndex, value);
    }

    /**
     * Reads the required boolean column.
     */
    @Override
    public boolean realmGet$isPlayingThroughSeries() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.isPlayingThroughSeriesIndex);
    }

    /**
     * Boolean setter with the shared two-path write.
     */
    @Override
    public void realmSet$isPlayingThroughSeries(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPlayingThroughSeriesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isPlayingThroughSeriesIndex, value);
    }

    /**
     * Resolves the series link: an empty link gives null, otherwise the linked row index is turned
     * into an ArticleSeries object by the Realm.
     */
    @Override
    public ArticleSeries realmGet$series() {
        proxyState.getRealm$realm().checkIfValid();
        // The null-link test must come first because getLink is only meaningful when a link is
        // present.
        if (proxyState.getRow$realm().isNullLink(columnInfo.seriesIndex)) {
            return null;
        }
        // The false and empty list arguments mean the returned object is not built with default
        // values accepted and has no excluded fields.
        return proxyState.getRealm$realm().get(ArticleSeries.class, proxyState.getRow$realm().getLink(columnInfo.seriesIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter with extra construction-time rules: excluded link fields are skipped, and an
     * unmanaged ArticleSeries is first copied into the Realm so a row index exists to link to.
     */
    @Override
    public void realmSet$series(ArticleSeries value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts "series" in the exclude list when its JSON has
            // that key, so the initial value is skipped here and the JSON value is set later.
            if (proxyState.getExcludeFields$realm().contains("series")) {
                return;
            }
            // Only during construction is an unmanaged value copied in; after construction an
            // unmanaged value reaches checkValidObject unchanged.
            if (value != null && !RealmObject.isManaged(value)) {
                // copyToRealm returns the managed copy, and that copy replaces value so the link
                // below points at its row.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            // A null value clears the link, so the series column ends up empty.
            if (value == null) {
                row.nullifyLink(columnInfo.seriesIndex);
                return;
            }
            // The value is checked before its proxy state is read for a row index; the cast below
            // only works for managed proxies.
            proxyState.checkValidObject(value);
            // Stores the linked object's row index in the series column of this row, using the
            // construction-time table write.
            row.getTable().setLink(columnInfo.seriesIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        // Outside construction, unmanaged objects are not copied, so callers must pass a managed
        // ArticleSeries or null.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.seriesIndex);
            return;
        }
        proxyState.checkValidObject(value);
        // Same link write as above but through the row accessor after the validity check.
        proxyState.getRow$realm().setLink(columnInfo.seriesIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Nullable string getter.
     */
    @Override
    public String realmGet$queuedSeriesID() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.queuedSeriesIDIndex);
    }

    /**
     * Nullable string setter following the rules of realmSet$name.
     */
    @Override
    public void realmSet$queuedSeriesID(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.queuedSeriesIDIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.queuedSeriesIDIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.queuedSeriesIDIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.queuedSeriesIDIndex, value);
    }

    /**
     * Returns a RealmList backed by the row's journalists link list; the first call builds it and
     * later calls reuse the cached instance.
     */
    @Override
    public RealmList<Journalist> realmGet$journalists() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (journalistsRealmList != null) {
            return journalistsRealmList;
        } else {
            // Fetches the native link list for this row and column; the RealmList below wraps it
            // with the Journalist class and this proxy's Realm.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.journalistsIndex);
            journalistsRealmList = new RealmList<Journalist>(Journalist.class, osList, proxyState.getRealm$realm());
            return journalistsRealmList;
        }
    }

    /**
     * Replaces the row's journalists list with the given items; during construction an unmanaged
     * list is first turned into one holding managed items.
     */
    @Override
    public void realmSet$journalists(RealmList<Journalist> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when "journalists" is excluded, which createOrUpdateUsingJsonObject does
            // when the JSON has that key so its own array fills the list.
            if (proxyState.getExcludeFields$realm().contains("journalists")) {
                return;
            }
            // A managed list is used as is; an unmanaged one is rebuilt so that every element has
            // a row index.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Journalist> original = value;
                // A fresh unmanaged list gathers the converted items, so the caller's original
                // list is left untouched.
                value = new RealmList<Journalist>();
                for (Journalist item : original) {
                    // Null and already managed items are kept as they are; any other item is
                    // copied into the Realm and its managed copy kept. For example, [managed A,
                    // unmanaged B] becomes [A, copy of B].
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // The construction branch has no return, so both cases continue here and write the list
        // into the row.
        proxyState.getRealm$realm().checkIfValid();
        // Fetched fresh from the row rather than from the cache, so writing does not depend on
        // realmGet$journalists having run.
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.journalistsIndex);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Each item must be a valid managed proxy; its row index replaces the entry at the
                // same position.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Runs for a null value too, so passing null empties the list and then returns.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Appends in the value's order, so the stored list keeps the same sequence as the
                // input.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Resolves the narrator link the same way as realmGet$series, returning null for an empty
     * link.
     */
    @Override
    public Narrator realmGet$narrator() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.narratorIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Narrator.class, proxyState.getRow$realm().getLink(columnInfo.narratorIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$series: the excluded field is skipped, an unmanaged value is copied
     * in during construction, null clears the link, and otherwise the row index is linked.
     */
    @Override
    public void realmSet$narrator(Narrator value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("narrator")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.narratorIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.narratorIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.narratorIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.narratorIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Resolves the publisher link, returning null for an empty link.
     */
    @Override
    public Publisher realmGet$publisher() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.publisherIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Publisher.class, proxyState.getRow$realm().getLink(columnInfo.publisherIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same link-setting rules as realmSet$series, applied to the publisher column and its
     * "publisher" exclusion name.
     */
    @Override
    public void realmSet$publisher(Publisher value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("publisher")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.publisherIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.publisherIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.publisherIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.publisherIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Reads the required url string column.
     */
    @Override
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    /**
     * Required string setter: null throws IllegalArgumentException before anything is written.
     */
    @Override
    public void realmSet$url(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
            }
            row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
    }

    /**
     * Reads the integer column and narrows it to int with a cast, like realmGet$id.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$downloadProgress() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.downloadProgressIndex);
    }

    /**
     * Integer setter with the shared two-path write; the int widens to long for storage.
     */
    @Override
    public void realmSet$downloadProgress(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.downloadProgressIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.downloadProgressIndex, value);
    }

    /**
     * Nullable string getter.
     */
    @Override
    public String realmGet$shareUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.shareUrlIndex);
    }

    /**
     * Nullable string setter following the rules of realmSet$name.
     */
    @Override
    public void realmSet$shareUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shareUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.shareUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shareUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.shareUrlIndex, value);
    }

    /**
     * Nullable string getter.
     */
    @Override
    public String realmGet$listenSource() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.listenSourceIndex);
    }

    /**
     * Nullable string setter; this is the last persisted field in the schema order.
     */
    @Override
    public void realmSet$listenSource(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was used on object construction.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.listenSourceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.listenSourceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.listenSourceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.listenSourceIndex, value);
    }

    /**
     * Describes the table Realm should find for Article: column names, types, required flags and
     * link targets. This description has to match the column lookups in ArticleColumnInfo and the
     * null rules in the setters.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 26 is the capacity for the 26 persisted properties added below; the final 0 is the count
        // for the other property kind the builder takes, which this class does not add.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Article", 26, 0);
        // No property is a primary key or indexed; REQUIRED marks non-null columns, and the
        // setters of exactly these columns reject null.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isFavourite", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // A STRING without REQUIRED is nullable; name, publisherArticleUrl, queuedSeriesID,
        // shareUrl and listenSource are the strings set up this way, and their setters accept
        // null.
        builder.addPersistedProperty("name", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // A required STRING; audioURL, imageURL, audioLength, articleType and url are the strings
        // set up this way, matching the setters that throw on null.
        builder.addPersistedProperty("audioURL", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("imageURL", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // addedDate is the only DATE column and is nullable, which is why its getter checks isNull
        // first.
        builder.addPersistedProperty("addedDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("audioLength", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("listenLength", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("hasListened", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("articleType", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("publisherArticleUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("isNutshell", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isIntro", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isFeatured", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("canPlay", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isPremium", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("isPlayingThroughSeries", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // Link properties take a type (OBJECT for one link, LIST for many) and the target class
        // name instead of nullability flags.
        builder.addPersistedLinkProperty("series", RealmFieldType.OBJECT, "ArticleSeries");
        builder.addPersistedProperty("queuedSeriesID", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // The single LIST link: journalists holds an ordered list of links to Journalist rows.
        builder.addPersistedLinkProperty("journalists", RealmFieldType.LIST, "Journalist");
        builder.addPersistedLinkProperty("narrator", RealmFieldType.OBJECT, "Narrator");
        builder.addPersistedLinkProperty("publisher", RealmFieldType.OBJECT, "Publisher");
        builder.addPersistedProperty("url", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("downloadProgress", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("shareUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("listenSource", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the schema description built once at class initialisation.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds column info by looking up each column key in the given schema; the result is what
     * copy and the insert methods receive as ArticleColumnInfo.
     */
    public static ArticleColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ArticleColumnInfo(schemaInfo);
    }

    /**
     * Returns the plain class name "Article", the same value used as the table's internal name.
     */
    public static String getSimpleClassName() {
        return "Article";
    }

    /**
     * Exposes the internal class name as a constant so it can be referenced without a method call.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Article";
    }

    /**
     * Creates a new managed Article and sets each field whose key appears in the JSON; absent keys
     * keep whatever the new object received at creation. Nested link objects are created through
     * their own proxies' JSON methods, and the update flag is only passed on to those calls.
     */
    @SuppressWarnings("cast")
    public static Article createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Link keys present in the JSON are excluded from default values at creation, so an
        // initialiser does not create a linked object the JSON will replace. For example,
        // {"series": {...}, "narrator": null} gives ["series", "narrator"].
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("series")) {
            excludeFields.add("series");
        }
        if (json.has("journalists")) {
            excludeFields.add("journalists");
        }
        if (json.has("narrator")) {
            excludeFields.add("narrator");
        }
        if (json.has("publisher")) {
            excludeFields.add("publisher");
        }
        // The true argument lets field initialiser values reach the new row, except for the link
        // fields named in excludeFields.
        Article obj = realm.createObjectInternal(Article.class, true, excludeFields);

        // Field writes go through the proxy interface, so each one uses the managed setter with
        // its null checks.
        final com_norvodex_noa_data_db_ArticleRealmProxyInterface objProxy = (com_norvodex_noa_data_db_ArticleRealmProxyInterface) obj;
        // A missing key is skipped; a present key is either null or a value, and each case is
        // handled below.
        if (json.has("id")) {
            // JSON null for a primitive required field is rejected explicitly here, since a
            // primitive setter cannot receive null.
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                objProxy.realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("isFavourite")) {
            if (json.isNull("isFavourite")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isFavourite' to null.");
            } else {
                objProxy.realmSet$isFavourite((boolean) json.getBoolean("isFavourite"));
            }
        }
        // For a nullable string a JSON null clears the column, and any other value is read with
        // getString.
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("audioURL")) {
            if (json.isNull("audioURL")) {
                // For a required string, JSON null still reaches the setter, which throws
                // IllegalArgumentException, so the object created above is left partly filled.
                objProxy.realmSet$audioURL(null);
            } else {
                objProxy.realmSet$audioURL((String) json.getString("audioURL"));
            }
        }
        if (json.has("imageURL")) {
            if (json.isNull("imageURL")) {
                objProxy.realmSet$imageURL(null);
            } else {
                objProxy.realmSet$imageURL((String) json.getString("imageURL"));
            }
        }
        if (json.has("addedDate")) {
            if (json.isNull("addedDate")) {
                objProxy.realmSet$addedDate(null);
            } else {
                // The raw value is inspected to choose how to parse it: a string goes to
                // JsonUtils.stringToDate, anything else is read as milliseconds.
                Object timestamp = json.get("addedDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$addedDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    // A number is treated as milliseconds since the epoch, so 1500 becomes a Date
                    // 1500 milliseconds after it.
                    objProxy.realmSet$addedDate(new Date(json.getLong("addedDate")));
                }
            }
        }
        if (json.has("audioLength")) {
            if (json.isNull("audioLength")) {
                objProxy.realmSet$audioLength(null);
            } else {
                objProxy.realmSet$audioLength((String) json.getString("audioLength"));
            }
        }
        if (json.has("listenLength")) {
            if (json.isNull("listenLength")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'listenLength' to null.");
            } else {
                // The JSON number is read as a double and narrowed to float, so 0.1 is stored as
                // the nearest float.
                objProxy.realmSet$listenLength((float) json.getDouble("listenLength"));
            }
        }
        if (json.has("hasListened")) {
            if (json.isNull("hasListened")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasListened' to null.");
            } else {
                objProxy.realmSet$hasListened((boolean) json.getBoolean("hasListened"));
            }
        }
        if (json.has("articleType")) {
            if (json.isNull("articleType")) {
                objProxy.realmSet$articleType(null);
            } else {
                objProxy.realmSet$articleType((String) json.getString("articleType"));
            }
        }
        if (json.has("publisherArticleUrl")) {
            if (json.isNull("publisherArticleUrl")) {
                objProxy.realmSet$publisherArticleUrl(null);
            } else {
                objProxy.realmSet$publisherArticleUrl((String) json.getString("publisherArticleUrl"));
            }
        }
        if (json.has("isNutshell")) {
            if (json.isNull("isNutshell")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isNutshell' to null.");
            } else {
                objProxy.realmSet$isNutshell((boolean) json.getBoolean("isNutshell"));
            }
        }
        if (json.has("isIntro")) {
            if (json.isNull("isIntro")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isIntro' to null.");
            } else {
                objProxy.realmSet$isIntro((boolean) json.getBoolean("isIntro"));
            }
        }
        if (json.has("isFeatured")) {
            if (json.isNull("isFeatured")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isFeatured' to null.");
            } else {
                objProxy.realmSet$isFeatured((boolean) json.getBoolean("isFeatured"));
            }
        }
        if (json.has("canPlay")) {
            if (json.isNull("canPlay")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'canPlay' to null.");
            } else {
                objProxy.realmSet$canPlay((boolean) json.getBoolean("canPlay"));
            }
        }
        if (json.has("isPremium")) {
            if (json.isNull("isPremium")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPremium' to null.");
            } else {
                objProxy.realmSet$isPremium((boolean) json.getBoolean("isPremium"));
            }
        }
        if (json.has("isPlayingThroughSeries")) {
            if (json.isNull("isPlayingThroughSeries")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPlayingThroughSeries' to null.");
            } else {
                objProxy.realmSet$isPlayingThroughSeries((boolean) json.getBoolean("isPlayingThroughSeries"));
            }
        }
        // A JSON null clears the link; an object is first turned into an ArticleSeries by its
        // proxy class and then linked.
        if (json.has("series")) {
            if (json.isNull("series")) {
                objProxy.realmSet$series(null);
            } else {
                // The nested object is built in the same Realm with the same update flag before
                // this article links to it.
                ArticleSeries seriesObj = com_norvodex_noa_data_db_ArticleSeriesRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("series"), update);
                objProxy.realmSet$series(seriesObj);
            }
        }
        if (json.has("queuedSeriesID")) {
            if (json.isNull("queuedSeriesID")) {
                objProxy.realmSet$queuedSeriesID(null);
            } else {
                objProxy.realmSet$queuedSeriesID((String) json.getString("queuedSeriesID"));
            }
        }
        // A JSON null empties the journalists list through the setter; an array replaces the
        // contents element by element.
        if (json.has("journalists")) {
            if (json.isNull("journalists")) {
                objProxy.realmSet$journalists(null);
            } else {
                // Cleared first so the array fully replaces the list; an empty array leaves it
                // empty.
                objProxy.realmGet$journalists().clear();
                JSONArray array = json.getJSONArray("journalists");
                // Each element is created by the Journalist proxy and appended in array order; a
                // 2-element array gives a list of 2 in the same order.
                for (int i = 0; i < array.length(); i++) {
                    Journalist item = com_norvodex_noa_data_db_JournalistRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$journalists().add(item);
                }
            }
        }
        // Same handling as series, using the Narrator proxy for a non-null object.
        if (json.has("narrator")) {
            if (json.isNull("narrator")) {
                objProxy.realmSet$narrator(null);
            } else {
                Narrator narratorObj = com_norvodex_noa_data_db_NarratorRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("narrator"), update);
                objProxy.realmSet$narrator(narratorObj);
            }
        }
        // Same handling as series, using the Publisher proxy for a non-null object.
        if (json.has("publisher")) {
            if (json.isNull("publisher")) {
                objProxy.realmSet$publisher(null);
            } else {
                Publisher publisherObj = com_norvodex_noa_data_db_PublisherRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("publisher"), update);
                objProxy.realmSet$publisher(publisherObj);
            }
        }
        // JSON null reaches the required-string setter and throws; any other value is stored as a
        // string.
        if (json.has("url")) {
            if (json.isNull("url")) {
                objProxy.realmSet$url(null);
            } else {
                objProxy.realmSet$url((String) json.getString("url"));
            }
        }
        // downloadProgress is a required integer, so JSON null is rejected before any setter call.
        if (json.has("downloadProgress")) {
            if (json.isNull("downloadProgress")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'downloadProgress' to null.");
            } else {
                objProxy.realmSet$downloadProgress((int) json.getInt("downloadProgress"));
            }
        }
        if (json.has("shareUrl")) {
            if (json.isNull("shareUrl")) {
                objProxy.realmSet$shareUrl(null);
            } else {
                objProxy.realmSet$shareUrl((String) json.getString("shareUrl"));
            }
        }
        if (json.has("listenSource")) {
            if (json.isNull("listenSource")) {
                objProxy.realmSet$listenSource(null);
            } else {
                objProxy.realmSet$listenSource((String) json.getString("listenSource"));
            }
        }
        // Returns the managed object created at the start, now filled from the JSON.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged Article, then copies it into the
     * Realm at the end. Keys may appear in any order, and unknown keys are skipped.
     */
    @SuppressWarnings("cast")
    public static Article createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object stays unmanaged while reading, so the setter calls below go to Article itself
        // rather than to a Realm row.
        Article obj = new Article();
        final com_norvodex_noa_data_db_ArticleRealmProxyInterface objProxy = (com_norvodex_noa_data_db_ArticleRealmProxyInterface) obj;
        // Consumes the opening brace; the loop runs until the reader reports no more names in this
        // object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek looks at the next token without consuming it, which lets null be told apart
                // from a value before choosing how to read.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before the exception is thrown, so the reader is
                    // not left pointing at the rejected value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("isFavourite")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isFavourite' to null.");
                } else {
                    objProxy.realmSet$isFavourite((boolean) reader.nextBoolean());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                } else {
                    objProxy.realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("audioURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$audioURL(null);
                } else {
                    objProxy.realmSet$audioURL((String) reader.nextString());
                }
            } else if (name.equals("imageURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$imageURL(null);
                } else {
                    objProxy.realmSet$imageURL((String) reader.nextString());
                }
            } else if (name.equals("addedDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$addedDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only values above -1 are stored: 0 becomes the epoch, while -5 is consumed
                    // but leaves addedDate unchanged.
                    if (timestamp > -1) {
                        objProxy.realmSet$addedDate(new Date(timestamp));
                    }
                } else {
                    // A string is converted by JsonUtils.stringToDate.
                    objProxy.realmSet$addedDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("audioLength")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$audioLength(null);
                } else {
                    objProxy.realmSet$audioLength((String) reader.nextString());
                }
            } else if (name.equals("listenLength")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'listenLength' to null.");
                } else {
                    // Read as a double and narrowed to float, as in the JSONObject path.
                    objProxy.realmSet$listenLength((float) reader.nextDouble());
                }
            } else if (name.equals("hasListened")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasListened' to null.");
                } else {
                    objProxy.realmSet$hasListened((boolean) reader.nextBoolean());
                }
            } else if (name.equals("articleType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$articleType(null);
                } else {
                    objProxy.realmSet$articleType((String) reader.nextString());
                }
            } else if (name.equals("publisherArticleUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$publisherArticleUrl(null);
                } else {
                    objProxy.realmSet$publisherArticleUrl((String) reader.nextString());
                }
            } else if (name.equals("isNutshell")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isNutshell' to null.");
                } else {
                    objProxy.realmSet$isNutshell((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isIntro")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isIntro' to null.");
                } else {
                    objProxy.realmSet$isIntro((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isFeatured")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isFeatured' to null.");
                } else {
                    objProxy.realmSet$isFeatured((boolean) reader.nextBoolean());
                }
            } else if (name.equals("canPlay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'canPlay' to null.");
                } else {
                    objProxy.realmSet$canPlay((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isPremium")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPremium' to null.");
                } else {
                    objProxy.realmSet$isPremium((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isPlayingThroughSeries")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPlayingThroughSeries' to null.");
                } else {
                    objProxy.realmSet$isPlayingThroughSeries((boolean) reader.nextBoolean());
                }
            } else if (name.equals("series")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$series(null);
                } else {
                    // The series object is read from the same stream by its proxy class, which
                    // consumes that nested object in full.
                    ArticleSeries seriesObj = com_norvodex_noa_data_db_ArticleSeriesRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$series(seriesObj);
                }
            } else if (name.equals("queuedSeriesID")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$queuedSeriesID(null);
                } else {
                    objProxy.realmSet$queuedSeriesID((String) reader.nextString());
                }
            } else if (name.equals("journalists")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$journalists(null);
                } else {
                // A new empty list replaces any existing one before the array is read, so the
                // array's items make up the whole list.
                objProxy.realmSet$journalists(new RealmList<Journalist>());
                    // beginArray and endArray bracket the loop; each pass reads one whole
                    // Journalist object through its proxy.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Journalist item = com_norvodex_noa_data_db_JournalistRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$journalists().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("narrator")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$narrator(null);
                } else {
                    Narrator narratorObj = com_norvodex_noa_data_db_NarratorRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$narrator(narratorObj);
                }
            } else if (name.equals("publisher")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$publisher(null);
                } else {
                    Publisher publisherObj = com_norvodex_noa_data_db_PublisherRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$publisher(publisherObj);
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$url(null);
                } else {
                    objProxy.realmSet$url((String) reader.nextString());
                }
            } else if (name.equals("downloadProgress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'downloadProgress' to null.");
                } else {
                    objProxy.realmSet$downloadProgress((int) reader.nextInt());
                }
            } else if (name.equals("shareUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$shareUrl(null);
                } else {
                    objProxy.realmSet$shareUrl((String) reader.nextString());
                }
            } else if (name.equals("listenSource")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$listenSource(null);
                } else {
                    objProxy.realmSet$listenSource((String) reader.nextString());
                }
            } else {
                // Unknown keys have their value skipped, including nested objects or arrays, so
                // the loop stays in step with the stream.
                reader.skipValue();
            }
        }
        // Consumes the closing brace of this object.
        reader.endObject();
        // Copies the filled unmanaged object and its links into the Realm and returns the managed
        // result.
        return realm.copyToRealm(obj);
    }

    /**
     * Creates a proxy bound to the given row by placing the Realm, row and column info in the
     * thread-local context for the constructor to pick up.
     */
    private static com_norvodex_noa_data_db_ArticleRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // acceptDefaultValue is false, so the Article field initialisers that run during
        // construction do not overwrite the row's values or create linked objects; the exclude
        // list is empty.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Article.class), false, Collections.<String> emptyList());
        com_norvodex_noa_data_db_ArticleRealmProxy obj = new com_norvodex_noa_data_db_ArticleRealmProxy();
        // The context is cleared right after construction so a later proxy on this thread cannot
        // pick up this row by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed Article for the given object: one already in this Realm file is returned
     * as is, one already copied in this operation comes from the cache, and anything else goes
     * through copy.
     */
    public static Article copyOrUpdate(Realm realm, ArticleColumnInfo columnInfo, Article object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only proxies can already belong to a Realm; a plain Article skips straight to the cache
        // check.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // A managed object from another thread is rejected even when it belongs to the
                // same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file path means the object is already in this Realm, so no
                // copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made during this copy, so an article
        // met twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Article) cachedRealmObject;
        }

        // Nothing matched, so a new row is created and filled.
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new Article row from the source's fields and returns its proxy, recursing into
     * linked objects with the same cache. Scalars are written first, the proxy is cached, and
     * links are set last.
     */
    public static Article copy(Realm realm, ArticleColumnInfo columnInfo, Article newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again because copy can be reached directly, not only through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Article) cachedRealmObject;
        }

        // Reads the source through the proxy interface, so managed and unmanaged sources are
        // handled alike.
        com_norvodex_noa_data_db_ArticleRealmProxyInterface realmObjectSource = (com_norvodex_noa_data_db_ArticleRealmProxyInterface) newObject;

        // The builder gathers all scalar values so the new row is created with them set in one
        // step.
        Table table = realm.getTable(Article.class);
        // The builder is sized from maxColumnIndexValue, which is why ArticleColumnInfo copies
        // that value along with the keys.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idIndex, realmObjectSource.realmGet$id());
        builder.addBoolean(columnInfo.isFavouriteIndex, realmObjectSource.realmGet$isFavourite());
        builder.addString(columnInfo.nameIndex, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.audioURLIndex, realmObjectSource.realmGet$audioURL());
        builder.addString(columnInfo.imageURLIndex, realmObjectSource.realmGet$imageURL());
        builder.addDate(columnInfo.addedDateIndex, realmObjectSource.realmGet$addedDate());
        builder.addString(columnInfo.audioLengthIndex, realmObjectSource.realmGet$audioLength());
        builder.addFloat(columnInfo.listenLengthIndex, realmObjectSource.realmGet$listenLength());
        builder.addBoolean(columnInfo.hasListenedIndex, realmObjectSource.realmGet$hasListened());
        builder.addString(columnInfo.articleTypeIndex, realmObjectSource.realmGet$articleType());
        builder.addString(columnInfo.publisherArticleUrlIndex, realmObjectSource.realmGet$publisherArticleUrl());
        builder.addBoolean(columnInfo.isNutshellIndex, realmObjectSource.realmGet$isNutshell());
        builder.addBoolean(columnInfo.isIntroIndex, realmObjectSource.realmGet$isIntro());
        builder.addBoolean(columnInfo.isFeaturedIndex, realmObjectSource.realmGet$isFeatured());
        builder.addBoolean(columnInfo.canPlayIndex, realmObjectSource.realmGet$canPlay());
        builder.addBoolean(columnInfo.isPremiumIndex, realmObjectSource.realmGet$isPremium());
        builder.addBoolean(columnInfo.isPlayingThroughSeriesIndex, realmObjectSource.realmGet$isPlayingThroughSeries());
        builder.addString(columnInfo.queuedSeriesIDIndex, realmObjectSource.realmGet$queuedSeriesID());
        builder.addString(columnInfo.urlIndex, realmObjectSource.realmGet$url());
        builder.addInteger(columnInfo.downloadProgressIndex, realmObjectSource.realmGet$downloadProgress());
        builder.addString(columnInfo.shareUrlIndex, realmObjectSource.realmGet$shareUrl());
        builder.addString(columnInfo.listenSourceIndex, realmObjectSource.realmGet$listenSource());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // The proxy wraps the row the builder just created, through newProxyInstance so
        // initialisers do not overwrite it.
        com_norvodex_noa_data_db_ArticleRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Cached before any link is followed, so a linked object that points back to this article
        // finds this proxy instead of copying it again.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        ArticleSeries seriesObj = realmObjectSource.realmGet$series();
        // A null source link clears the column on the copy.
        if (seriesObj == null) {
            realmObjectCopy.realmSet$series(null);
        } else {
            // A linked series already copied in this operation is reused; otherwise its proxy
            // class copies it with the same cache and flags.
            ArticleSeries cachedseries = (ArticleSeries) cache.get(seriesObj);
            if (cachedseries != null) {
                realmObjectCopy.realmSet$series(cachedseries);
            } else {
                // The series column info is fetched from the schema and cast to that proxy's own
                // column info type.
                realmObjectCopy.realmSet$series(com_norvodex_noa_data_db_ArticleSeriesRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleSeriesRealmProxy.ArticleSeriesColumnInfo) realm.getSchema().getColumnInfo(ArticleSeries.class), seriesObj, update, cache, flags));
            }
        }

        // A null source list leaves the new row's list untouched; otherwise the list is refilled
        // item by item.
        RealmList<Journalist> journalistsList = realmObjectSource.realmGet$journalists();
        if (journalistsList != null) {
            RealmList<Journalist> journalistsRealmList = realmObjectCopy.realmGet$journalists();
            // Cleared before filling, so the copy holds exactly the source items in source order.
            journalistsRealmList.clear();
            for (int i = 0; i < journalistsList.size(); i++) {
                Journalist journalistsItem = journalistsList.get(i);
                // Each item is looked up in the cache first, so one Journalist shared by two
                // articles maps to one row.
                Journalist cachejournalists = (Journalist) cache.get(journalistsItem);
                if (cachejournalists != null) {
                    journalistsRealmList.add(cachejournalists);
                } else {
                    journalistsRealmList.add(com_norvodex_noa_data_db_JournalistRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_JournalistRealmProxy.JournalistColumnInfo) realm.getSchema().getColumnInfo(Journalist.class), journalistsItem, update, cache, flags));
                }
            }
        }

        Narrator narratorObj = realmObjectSource.realmGet$narrator();
        if (narratorObj == null) {
            realmObjectCopy.realmSet$narrator(null);
        } else {
            Narrator cachednarrator = (Narrator) cache.get(narratorObj);
            if (cachednarrator != null) {
                realmObjectCopy.realmSet$narrator(cachednarrator);
            } else {
                realmObjectCopy.realmSet$narrator(com_norvodex_noa_data_db_NarratorRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_NarratorRealmProxy.NarratorColumnInfo) realm.getSchema().getColumnInfo(Narrator.class), narratorObj, update, cache, flags));
            }
        }

        Publisher publisherObj = realmObjectSource.realmGet$publisher();
        if (publisherObj == null) {
            realmObjectCopy.realmSet$publisher(null);
        } else {
            Publisher cachedpublisher = (Publisher) cache.get(publisherObj);
            if (cachedpublisher != null) {
                realmObjectCopy.realmSet$publisher(cachedpublisher);
            } else {
                realmObjectCopy.realmSet$publisher(com_norvodex_noa_data_db_PublisherRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_PublisherRealmProxy.PublisherColumnInfo) realm.getSchema().getColumnInfo(Publisher.class), publisherObj, update, cache, flags));
            }
        }

        // Returns the new managed proxy with all scalars and links set.
        return realmObjectCopy;
    }

    /**
     * Writes one Article into the table with native setters and returns its row index; the cache
     * maps each written object to its row so shared links are written once. Null strings and dates
     * are skipped, leaving those columns as the new row holds them.
     */
    public static long insert(Realm realm, Article object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm with the same file path is not written again; its
        // existing row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Article.class);
        long tableNativePtr = table.getNativePtr();
        ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class);
        // A new row is created for every object that passes the check above; there is no search
        // for an existing matching row.
        long rowIndex = OsObject.createRow(table);
        // Cached before any link is followed, so a cycle back to this article finds this row index
        // instead of inserting again.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$id(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavouriteIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFavourite(), false);
        String realmGet$name = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$name();
        // Nullable and required strings alike are written only when non-null in this method.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$audioURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioURL();
        if (realmGet$audioURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.audioURLIndex, rowIndex, realmGet$audioURL, false);
        }
        String realmGet$imageURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$imageURL();
        if (realmGet$imageURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
        }
        java.util.Date realmGet$addedDate = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$addedDate();
        if (realmGet$addedDate != null) {
            // Dates are stored as timestamps from getTime, the milliseconds since the epoch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.addedDateIndex, rowIndex, realmGet$addedDate.getTime(), false);
        }
        String realmGet$audioLength = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioLength();
        if (realmGet$audioLength != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.audioLengthIndex, rowIndex, realmGet$audioLength, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.listenLengthIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenLength(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasListenedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$hasListened(), false);
        String realmGet$articleType = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$articleType();
        if (realmGet$articleType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.articleTypeIndex, rowIndex, realmGet$articleType, false);
        }
        String realmGet$publisherArticleUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisherArticleUrl();
        if (realmGet$publisherArticleUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publisherArticleUrlIndex, rowIndex, realmGet$publisherArticleUrl, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isNutshellIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isNutshell(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isIntroIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isIntro(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFeaturedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFeatured(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canPlayIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$canPlay(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPremium(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPlayingThroughSeriesIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPlayingThroughSeries(), false);

        ArticleSeries seriesObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$series();
        // A null link is left unset; a non-null one is taken from the cache or inserted through
        // the ArticleSeries proxy, then linked by row index.
        if (seriesObj != null) {
            Long cacheseries = cache.get(seriesObj);
            if (cacheseries == null) {
                // The nested insert returns the linked row index and adds that object to the
                // shared cache.
                cacheseries = com_norvodex_noa_data_db_ArticleSeriesRealmProxy.insert(realm, seriesObj, cache);
            }
            // The false flag is passed the same way as in every other native write in this method.
            Table.nativeSetLink(tableNativePtr, columnInfo.seriesIndex, rowIndex, cacheseries, false);
        }

        String realmGet$queuedSeriesID = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$queuedSeriesID();
        if (realmGet$queuedSeriesID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.queuedSeriesIDIndex, rowIndex, realmGet$queuedSeriesID, false);
        }

        RealmList<Journalist> journalistsList = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$journalists();
        if (journalistsList != null) {
            // The list is opened on the new row and only appended to, in source order.
            OsList journalistsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.journalistsIndex);
            for (Journalist journalistsItem : journalistsList) {
                Long cachejournalists = cache.get(journalistsItem);
                if (cachejournalists == null) {
                    // Items not yet in the cache are inserted through the Journalist proxy; cached
                    // ones reuse their row index, so a journalist listed twice adds two links to
                    // one row.
                    cachejournalists = com_norvodex_noa_data_db_JournalistRealmProxy.insert(realm, journalistsItem, cache);
                }
                journalistsOsList.addRow(cachejournalists);
            }
        }

        Narrator narratorObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$narrator();
        if (narratorObj != null) {
            Long cachenarrator = cache.get(narratorObj);
            if (cachenarrator == null) {
                cachenarrator = com_norvodex_noa_data_db_NarratorRealmProxy.insert(realm, narratorObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.narratorIndex, rowIndex, cachenarrator, false);
        }

        Publisher publisherObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisher();
        if (publisherObj != null) {
            Long cachepublisher = cache.get(publisherObj);
            if (cachepublisher == null) {
                cachepublisher = com_norvodex_noa_data_db_PublisherRealmProxy.insert(realm, publisherObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.publisherIndex, rowIndex, cachepublisher, false);
        }

        String realmGet$url = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadProgressIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$downloadProgress(), false);
        String realmGet$shareUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$shareUrl();
        if (realmGet$shareUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shareUrlIndex, rowIndex, realmGet$shareUrl, false);
        }
        String realmGet$listenSource = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenSource();
        if (realmGet$listenSource != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listenSourceIndex, rowIndex, realmGet$listenSource, false);
        }
        // Returns the row index the caller can use to link to this article.
        return rowIndex;
    }

    /**
     * Inserts every Article from the iterator, sharing one table handle and column info across the
     * loop. Objects already in the cache are skipped, so an object appearing twice is written
     * once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Article.class);
        long tableNativePtr = table.getNativePtr();
        ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class);
        Article object = null;
        while (objects.hasNext()) {
            object = (Article) objects.next();
            // containsKey filters duplicates: for the sequence A, B, A the third entry is skipped.
            if(!cache.containsKey(object)) {
                // An object already managed in this file is cached with its existing row index and
                // not written again.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$id(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavouriteIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFavourite(), false);
                String realmGet$name = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                String realmGet$audioURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioURL();
                if (realmGet$audioURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.audioURLIndex, rowIndex, realmGet$audioURL, false);
                }
                String realmGet$imageURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$imageURL();
                if (realmGet$imageURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
                }
                java.util.Date realmGet$addedDate = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$addedDate();
                if (realmGet$addedDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.addedDateIndex, rowIndex, realmGet$addedDate.getTime(), false);
                }
                String realmGet$audioLength = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioLength();
                if (realmGet$audioLength != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.audioLengthIndex, rowIndex, realmGet$audioLength, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.listenLengthIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenLength(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasListenedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$hasListened(), false);
                String realmGet$articleType = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$articleType();
                if (realmGet$articleType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.articleTypeIndex, rowIndex, realmGet$articleType, false);
                }
                String realmGet$publisherArticleUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisherArticleUrl();
                if (realmGet$publisherArticleUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publisherArticleUrlIndex, rowIndex, realmGet$publisherArticleUrl, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isNutshellIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isNutshell(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isIntroIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isIntro(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFeaturedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFeatured(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canPlayIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$canPlay(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPremium(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPlayingThroughSeriesIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPlayingThroughSeries(), false);

                ArticleSeries seriesObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$series();
                if (seriesObj != null) {
                    Long cacheseries = cache.get(seriesObj);
                    if (cacheseries == null) {
                        cacheseries = com_norvodex_noa_data_db_ArticleSeriesRealmProxy.insert(realm, seriesObj, cache);
                    }
                    // Here links are written through table.setLink, whereas the single-object
                    // insert uses Table.nativeSetLink with the same arguments.
                    table.setLink(columnInfo.seriesIndex, rowIndex, cacheseries, false);
                }

                String realmGet$queuedSeriesID = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$queuedSeriesID();
                if (realmGet$queuedSeriesID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.queuedSeriesIDIndex, rowIndex, realmGet$queuedSeriesID, false);
                }

                RealmList<Journalist> journalistsList = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$journalists();
                if (journalistsList != null) {
                    OsList journalistsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.journalistsIndex);
                    for (Journalist journalistsItem : journalistsList) {
                        Long cachejournalists = cache.get(journalistsItem);
                        if (cachejournalists == null) {
                            cachejournalists = com_norvodex_noa_data_db_JournalistRealmProxy.insert(realm, journalistsItem, cache);
                        }
                        journalistsOsList.addRow(cachejournalists);
                    }
                }

                Narrator narratorObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$narrator();
                if (narratorObj != null) {
                    Long cachenarrator = cache.get(narratorObj);
                    if (cachenarrator == null) {
                        cachenarrator = com_norvodex_noa_data_db_NarratorRealmProxy.insert(realm, narratorObj, cache);
                    }
                    table.setLink(columnInfo.narratorIndex, rowIndex, cachenarrator, false);
                }

                Publisher publisherObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisher();
                if (publisherObj != null) {
                    Long cachepublisher = cache.get(publisherObj);
                    if (cachepublisher == null) {
                        cachepublisher = com_norvodex_noa_data_db_PublisherRealmProxy.insert(realm, publisherObj, cache);
                    }
                    table.setLink(columnInfo.publisherIndex, rowIndex, cachepublisher, false);
                }

                String realmGet$url = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadProgressIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$downloadProgress(), false);
                String realmGet$shareUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$shareUrl();
                if (realmGet$shareUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shareUrlIndex, rowIndex, realmGet$shareUrl, false);
                }
                String realmGet$listenSource = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenSource();
                if (realmGet$listenSource != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listenSourceIndex, rowIndex, realmGet$listenSource, false);
                }
            }
        }
    }

    /**
     * Like insert, but every nullable field is written explicitly: null values become nulls and
     * null links are cleared, and the journalists list is synchronised rather than only appended
     * to.
     */
    public static long insertOrUpdate(Realm realm, Article object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Article.class);
        long tableNativePtr = table.getNativePtr();
        ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class);
        // A new row is created here as in insert; with no primary key in the schema, this method
        // does not look for an existing row to update.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$id(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavouriteIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFavourite(), false);
        String realmGet$name = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            // Null is written explicitly instead of skipped, so the column ends up null whatever
            // the new row held.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$audioURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioURL();
        if (realmGet$audioURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.audioURLIndex, rowIndex, realmGet$audioURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.audioURLIndex, rowIndex, false);
        }
        String realmGet$imageURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$imageURL();
        if (realmGet$imageURL != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageURLIndex, rowIndex, false);
        }
        java.util.Date realmGet$addedDate = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$addedDate();
        if (realmGet$addedDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.addedDateIndex, rowIndex, realmGet$addedDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.addedDateIndex, rowIndex, false);
        }
        String realmGet$audioLength = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioLength();
        if (realmGet$audioLength != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.audioLengthIndex, rowIndex, realmGet$audioLength, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.audioLengthIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.listenLengthIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenLength(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasListenedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$hasListened(), false);
        String realmGet$articleType = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$articleType();
        if (realmGet$articleType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.articleTypeIndex, rowIndex, realmGet$articleType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.articleTypeIndex, rowIndex, false);
        }
        String realmGet$publisherArticleUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisherArticleUrl();
        if (realmGet$publisherArticleUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.publisherArticleUrlIndex, rowIndex, realmGet$publisherArticleUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.publisherArticleUrlIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isNutshellIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isNutshell(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isIntroIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isIntro(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFeaturedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFeatured(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.canPlayIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$canPlay(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPremium(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPlayingThroughSeriesIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPlayingThroughSeries(), false);

        ArticleSeries seriesObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$series();
        if (seriesObj != null) {
            Long cacheseries = cache.get(seriesObj);
            if (cacheseries == null) {
                cacheseries = com_norvodex_noa_data_db_ArticleSeriesRealmProxy.insertOrUpdate(realm, seriesObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.seriesIndex, rowIndex, cacheseries, false);
        } else {
            // A null source link clears the link column explicitly.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.seriesIndex, rowIndex);
        }

        String realmGet$queuedSeriesID = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$queuedSeriesID();
        if (realmGet$queuedSeriesID != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.queuedSeriesIDIndex, rowIndex, realmGet$queuedSeriesID, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.queuedSeriesIDIndex, rowIndex, false);
        }

        // The list is opened before the comparison so its current size can be compared with the
        // source list.
        OsList journalistsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.journalistsIndex);
        RealmList<Journalist> journalistsList = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$journalists();
        // Equal sizes take the overwrite path; since the row is new, its list is expected to start
        // empty, so only an empty source list meets it, and that path then does nothing.
        if (journalistsList != null && journalistsList.size() == journalistsOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = journalistsList.size();
            for (int i = 0; i < objects; i++) {
                Journalist journalistsItem = journalistsList.get(i);
                Long cachejournalists = cache.get(journalistsItem);
                if (cachejournalists == null) {
                    cachejournalists = com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, journalistsItem, cache);
                }
                journalistsOsList.setRow(i, cachejournalists);
            }
        } else {
            // Empties the target first; for a null source the list stays empty, otherwise each
            // item is appended in order.
            journalistsOsList.removeAll();
            if (journalistsList != null) {
                for (Journalist journalistsItem : journalistsList) {
                    Long cachejournalists = cache.get(journalistsItem);
                    if (cachejournalists == null) {
                        cachejournalists = com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, journalistsItem, cache);
                    }
                    journalistsOsList.addRow(cachejournalists);
                }
            }
        }

        Narrator narratorObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$narrator();
        if (narratorObj != null) {
            Long cachenarrator = cache.get(narratorObj);
            if (cachenarrator == null) {
                cachenarrator = com_norvodex_noa_data_db_NarratorRealmProxy.insertOrUpdate(realm, narratorObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.narratorIndex, rowIndex, cachenarrator, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.narratorIndex, rowIndex);
        }

        Publisher publisherObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisher();
        if (publisherObj != null) {
            Long cachepublisher = cache.get(publisherObj);
            if (cachepublisher == null) {
                cachepublisher = com_norvodex_noa_data_db_PublisherRealmProxy.insertOrUpdate(realm, publisherObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.publisherIndex, rowIndex, cachepublisher, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.publisherIndex, rowIndex);
        }

        String realmGet$url = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadProgressIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$downloadProgress(), false);
        String realmGet$shareUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$shareUrl();
        if (realmGet$shareUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shareUrlIndex, rowIndex, realmGet$shareUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.shareUrlIndex, rowIndex, false);
        }
        String realmGet$listenSource = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenSource();
        if (realmGet$listenSource != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.listenSourceIndex, rowIndex, realmGet$listenSource, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.listenSourceIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: each new object gets a fresh row with nulls written explicitly,
     * and objects already cached or already managed in this file are not written again.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Article.class);
        long tableNativePtr = table.getNativePtr();
        ArticleColumnInfo columnInfo = (ArticleColumnInfo) realm.getSchema().getColumnInfo(Article.class);
        Article object = null;
        while (objects.hasNext()) {
            object = (Article) objects.next();
            // An object already in the cache from earlier in this call or from a nested insert is
            // skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$id(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavouriteIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFavourite(), false);
                String realmGet$name = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                String realmGet$audioURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioURL();
                if (realmGet$audioURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.audioURLIndex, rowIndex, realmGet$audioURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.audioURLIndex, rowIndex, false);
                }
                String realmGet$imageURL = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$imageURL();
                if (realmGet$imageURL != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageURLIndex, rowIndex, false);
                }
                java.util.Date realmGet$addedDate = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$addedDate();
                if (realmGet$addedDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.addedDateIndex, rowIndex, realmGet$addedDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.addedDateIndex, rowIndex, false);
                }
                String realmGet$audioLength = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$audioLength();
                if (realmGet$audioLength != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.audioLengthIndex, rowIndex, realmGet$audioLength, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.audioLengthIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.listenLengthIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenLength(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasListenedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$hasListened(), false);
                String realmGet$articleType = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$articleType();
                if (realmGet$articleType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.articleTypeIndex, rowIndex, realmGet$articleType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.articleTypeIndex, rowIndex, false);
                }
                String realmGet$publisherArticleUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisherArticleUrl();
                if (realmGet$publisherArticleUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.publisherArticleUrlIndex, rowIndex, realmGet$publisherArticleUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.publisherArticleUrlIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isNutshellIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isNutshell(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isIntroIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isIntro(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFeaturedIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isFeatured(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.canPlayIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$canPlay(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPremiumIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPremium(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPlayingThroughSeriesIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$isPlayingThroughSeries(), false);

                ArticleSeries seriesObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$series();
                if (seriesObj != null) {
                    Long cacheseries = cache.get(seriesObj);
                    if (cacheseries == null) {
                        cacheseries = com_norvodex_noa_data_db_ArticleSeriesRealmProxy.insertOrUpdate(realm, seriesObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.seriesIndex, rowIndex, cacheseries, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.seriesIndex, rowIndex);
                }

                String realmGet$queuedSeriesID = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$queuedSeriesID();
                if (realmGet$queuedSeriesID != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.queuedSeriesIDIndex, rowIndex, realmGet$queuedSeriesID, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.queuedSeriesIDIndex, rowIndex, false);
                }

                OsList journalistsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.journalistsIndex);
                RealmList<Journalist> journalistsList = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$journalists();
                // Same list synchronisation as the single-object insertOrUpdate, using objectCount
                // as the loop bound.
                if (journalistsList != null && journalistsList.size() == journalistsOsList.size()) {
                    int objectCount = journalistsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Journalist journalistsItem = journalistsList.get(i);
                        Long cachejournalists = cache.get(journalistsItem);
                        if (cachejournalists == null) {
                            cachejournalists = com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, journalistsItem, cache);
                        }
                        journalistsOsList.setRow(i, cachejournalists);
                    }
                } else {
                    journalistsOsList.removeAll();
                    if (journalistsList != null) {
                        for (Journalist journalistsItem : journalistsList) {
                            Long cachejournalists = cache.get(journalistsItem);
                            if (cachejournalists == null) {
                                cachejournalists = com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, journalistsItem, cache);
                            }
                            journalistsOsList.addRow(cachejournalists);
                        }
                    }
                }

                Narrator narratorObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$narrator();
                if (narratorObj != null) {
                    Long cachenarrator = cache.get(narratorObj);
                    if (cachenarrator == null) {
                        cachenarrator = com_norvodex_noa_data_db_NarratorRealmProxy.insertOrUpdate(realm, narratorObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.narratorIndex, rowIndex, cachenarrator, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.narratorIndex, rowIndex);
                }

                Publisher publisherObj = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$publisher();
                if (publisherObj != null) {
                    Long cachepublisher = cache.get(publisherObj);
                    if (cachepublisher == null) {
                        cachepublisher = com_norvodex_noa_data_db_PublisherRealmProxy.insertOrUpdate(realm, publisherObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.publisherIndex, rowIndex, cachepublisher, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.publisherIndex, rowIndex);
                }

                String realmGet$url = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$url();
                if (realmGet$url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.downloadProgressIndex, rowIndex, ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$downloadProgress(), false);
                String realmGet$shareUrl = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$shareUrl();
                if (realmGet$shareUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shareUrlIndex, rowIndex, realmGet$shareUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.shareUrlIndex, rowIndex, false);
                }
                String realmGet$listenSource = ((com_norvodex_noa_data_db_ArticleRealmProxyInterface) object).realmGet$listenSource();
                if (realmGet$listenSource != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.listenSourceIndex, rowIndex, realmGet$listenSource, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.listenSourceIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged Article holding this object's values, following links down to maxDepth.
     * The cache keyed by source object keeps shared objects shared and records the shallowest
     * depth at which each was copied.
     */
    public static Article createDetachedCopy(Article realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond the depth limit, or for a null source, the link is cut off with null. With
        // maxDepth 1, the article is copied at depth 0 and its series at depth 1, but the series'
        // own links at depth 2 become null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache holds each source's unmanaged copy together with the smallest depth at which
        // it was filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Article unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Article();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Met again at the same or a greater depth, the existing copy already holds at
                // least as much, so it is returned unchanged.
                return (Article)cachedObject.object;
            }
            // Met at a smaller depth than before (for example at depth 1 after depth 2), the same
            // instance is refilled so it carries the deeper graph, and minDepth is lowered.
            unmanagedObject = (Article) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_norvodex_noa_data_db_ArticleRealmProxyInterface unmanagedCopy = (com_norvodex_noa_data_db_ArticleRealmProxyInterface) unmanagedObject;
        com_norvodex_noa_data_db_ArticleRealmProxyInterface realmSource = (com_norvodex_noa_data_db_ArticleRealmProxyInterface) realmObject;
        // Scalar fields are copied directly; link fields below recurse with currentDepth + 1.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$isFavourite(realmSource.realmGet$isFavourite());
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$audioURL(realmSource.realmGet$audioURL());
        unmanagedCopy.realmSet$imageURL(realmSource.realmGet$imageURL());
        unmanagedCopy.realmSet$addedDate(realmSource.realmGet$addedDate());
        unmanagedCopy.realmSet$audioLength(realmSource.realmGet$audioLength());
        unmanagedCopy.realmSet$listenLength(realmSource.realmGet$listenLength());
        unmanagedCopy.realmSet$hasListened(realmSource.realmGet$hasListened());
        unmanagedCopy.realmSet$articleType(realmSource.realmGet$articleType());
        unmanagedCopy.realmSet$publisherArticleUrl(realmSource.realmGet$publisherArticleUrl());
        unmanagedCopy.realmSet$isNutshell(realmSource.realmGet$isNutshell());
        unmanagedCopy.realmSet$isIntro(realmSource.realmGet$isIntro());
        unmanagedCopy.realmSet$isFeatured(realmSource.realmGet$isFeatured());
        unmanagedCopy.realmSet$canPlay(realmSource.realmGet$canPlay());
        unmanagedCopy.realmSet$isPremium(realmSource.realmGet$isPremium());
        unmanagedCopy.realmSet$isPlayingThroughSeries(realmSource.realmGet$isPlayingThroughSeries());

        // Deep copy of series
        unmanagedCopy.realmSet$series(com_norvodex_noa_data_db_ArticleSeriesRealmProxy.createDetachedCopy(realmSource.realmGet$series(), currentDepth + 1, maxDepth, cache));
        // The series link above was copied by recursing one level deeper; queuedSeriesID is a
        // plain string copied as is.
        unmanagedCopy.realmSet$queuedSeriesID(realmSource.realmGet$queuedSeriesID());

        // Deep copy of journalists
        if (currentDepth == maxDepth) {
            // At the limit the list is set to null instead of empty, so callers can tell a cut-off
            // list from a truly empty one.
            unmanagedCopy.realmSet$journalists(null);
        } else {
            // Below the limit a new unmanaged list is attached first and then filled, so it is
            // already in place when the item copies run.
            RealmList<Journalist> managedjournalistsList = realmSource.realmGet$journalists();
            RealmList<Journalist> unmanagedjournalistsList = new RealmList<Journalist>();
            unmanagedCopy.realmSet$journalists(unmanagedjournalistsList);
            int nextDepth = currentDepth + 1;
            // The size is read once; each item is copied one level deeper with the shared cache,
            // and items beyond maxDepth come back as null entries.
            int size = managedjournalistsList.size();
            for (int i = 0; i < size; i++) {
                Journalist item = com_norvodex_noa_data_db_JournalistRealmProxy.createDetachedCopy(managedjournalistsList.get(i), nextDepth, maxDepth, cache);
                unmanagedjournalistsList.add(item);
            }
        }

        // Deep copy of narrator
        unmanagedCopy.realmSet$narrator(com_norvodex_noa_data_db_NarratorRealmProxy.createDetachedCopy(realmSource.realmGet$narrator(), currentDepth + 1, maxDepth, cache));

        // Deep copy of publisher
        unmanagedCopy.realmSet$publisher(com_norvodex_noa_data_db_PublisherRealmProxy.createDetachedCopy(realmSource.realmGet$publisher(), currentDepth + 1, maxDepth, cache));
        // The narrator and publisher links above were copied one level deeper like series; the
        // remaining scalar fields are copied last.
        unmanagedCopy.realmSet$url(realmSource.realmGet$url());
        unmanagedCopy.realmSet$downloadProgress(realmSource.realmGet$downloadProgress());
        unmanagedCopy.realmSet$shareUrl(realmSource.realmGet$shareUrl());
        unmanagedCopy.realmSet$listenSource(realmSource.realmGet$listenSource());
        return unmanagedObject;
    }

    /**
     * Builds a one-line description of the row's values, such as "Article = proxy[{id:7},...]";
     * links show only their type name or "null", and the journalists list shows only its size.
     */
    @Override
    public String toString() {
        // An invalid object returns a fixed text without reading any column, so the getters'
        // validity checks are never reached.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Article = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFavourite:");
        stringBuilder.append(realmGet$isFavourite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // Nullable values are written as the text "null" when absent.
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{audioURL:");
        // Required strings are appended directly, since a valid row holds a value for them.
        stringBuilder.append(realmGet$audioURL());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageURL:");
        stringBuilder.append(realmGet$imageURL());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{addedDate:");
        stringBuilder.append(realmGet$addedDate() != null ? realmGet$addedDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{audioLength:");
        stringBuilder.append(realmGet$audioLength());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listenLength:");
        stringBuilder.append(realmGet$listenLength());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasListened:");
        stringBuilder.append(realmGet$hasListened());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{articleType:");
        stringBuilder.append(realmGet$articleType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{publisherArticleUrl:");
        stringBuilder.append(realmGet$publisherArticleUrl() != null ? realmGet$publisherArticleUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isNutshell:");
        stringBuilder.append(realmGet$isNutshell());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isIntro:");
        stringBuilder.append(realmGet$isIntro());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFeatured:");
        stringBuilder.append(realmGet$isFeatured());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{canPlay:");
        stringBuilder.append(realmGet$canPlay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPremium:");
        stringBuilder.append(realmGet$isPremium());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPlayingThroughSeries:");
        stringBuilder.append(realmGet$isPlayingThroughSeries());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{series:");
        // Only the presence of the link is shown, as "ArticleSeries" or "null", so the linked
        // object's fields are not read.
        stringBuilder.append(realmGet$series() != null ? "ArticleSeries" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{queuedSeriesID:");
        stringBuilder.append(realmGet$queuedSeriesID() != null ? realmGet$queuedSeriesID() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{journalists:");
        // Shows the list as its element count, for example "RealmList<Journalist>[2]".
        stringBuilder.append("RealmList<Journalist>[").append(realmGet$journalists().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{narrator:");
        stringBuilder.append(realmGet$narrator() != null ? "Narrator" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{publisher:");
        stringBuilder.append(realmGet$publisher() != null ? "Publisher" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{downloadProgress:");
        stringBuilder.append(realmGet$downloadProgress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shareUrl:");
        stringBuilder.append(realmGet$shareUrl() != null ? realmGet$shareUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{listenSource:");
        stringBuilder.append(realmGet$listenSource() != null ? realmGet$listenSource() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state so other code can reach its Realm and row, as copyOrUpdate and
     * the insert methods do for managed objects.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
