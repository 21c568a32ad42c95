/*
 * Routes each Realm operation overridden here to the proxy class that matches one of 37 model
 * classes. Each method gets a model class, either from its argument or from an object, walks the
 * same ordered chain of Class.equals tests, and then calls the proxy's static method for that role
 * or builds a proxy instance. MODEL_CLASSES, the schema map and every chain list the same 37
 * classes and must stay in step. A class with no branch ends in the base class's missing-proxy
 * exception. Only newInstance touches shared state: it fills the object context before it builds a
 * proxy and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import com.norvodex.noa.data.db.Advert;
import com.norvodex.noa.data.db.Article;
import com.norvodex.noa.data.db.Company;
import com.norvodex.noa.data.db.Favourites;
import com.norvodex.noa.data.db.GenericItem;
import com.norvodex.noa.data.db.GenericResultTransformed;
import com.norvodex.noa.data.db.Journalist;
import com.norvodex.noa.data.db.ListHeader;
import com.norvodex.noa.data.db.ListSeeMore;
import com.norvodex.noa.data.db.Narrator;
import com.norvodex.noa.data.db.Occupation;
import com.norvodex.noa.data.db.OfflinePlaylist;
import com.norvodex.noa.data.db.OfflinePlaylists;
import com.norvodex.noa.data.db.Publisher;
import com.norvodex.noa.data.db.Rating;
import com.norvodex.noa.data.db.RatingValues;
import com.norvodex.noa.data.db.SearchHistory;
import com.norvodex.noa.data.db.SearchResult;
import com.norvodex.noa.data.db.Section;
import com.norvodex.noa.data.db.SectionPlaylist;
import com.norvodex.noa.data.db.Subscribe;
import com.norvodex.noa.data.db.UntrackedAdverts;
import com.norvodex.noa.data.db.User;
import com.norvodex.noa.data.models.SectionItem;
import com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest;
import com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest;
import com.norvodex.noa.models.ArticleQueue;
import com.norvodex.noa.models.Auth;
import com.norvodex.noa.models.Category;
import com.norvodex.noa.models.Listen;
import com.norvodex.noa.models.Sections;
import com.norvodex.noa.models.Topic;
import com.norvodex.noa.models.UntrackedFavourite;
import com.norvodex.noa.models.UntrackedFavourites;
import com.norvodex.noa.models.UntrackedListens;
import com.norvodex.noa.tracking.PendingArticleTracking;
import com.norvodex.noa.tracking.PendingTrackingLists;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches Realm operations to the generated proxy class of each model class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds the 37 model classes this mediator serves, and getModelClasses hands out this same
     * instance on every call. Collections.unmodifiableSet wraps it, so a caller that tries add or
     * remove gets UnsupportedOperationException, and the static block is the only place the
     * contents can change. Keep it matched with getExpectedObjectSchemaInfoMap and with every
     * if-else chain below. A class listed here but missing from a chain gets past getModelClasses
     * and only fails with getMissingProxyClassException when that chain runs.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // An initial capacity of 37 gives the HashSet's backing HashMap a table of 64 buckets (the
        // next power of two) and a resize threshold of 64 × 0.75 = 48. All 37 adds therefore fit
        // without a rehash, and the set could reach 48 classes before one happens. HashSet
        // iteration follows hash buckets, not the order of the add calls, so the order written
        // here does not decide the order callers see.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(37);
        // Each class is written with its fully qualified name, which keeps it apart from any
        // same-named class elsewhere. The 37 models here come from five packages: data.db,
        // data.models, data.models.requestmodels, models and tracking, all under com.norvodex.noa.
        modelClasses.add(com.norvodex.noa.data.db.Article.class);
        modelClasses.add(com.norvodex.noa.data.db.SectionPlaylist.class);
        modelClasses.add(com.norvodex.noa.data.db.SearchHistory.class);
        modelClasses.add(com.norvodex.noa.models.Sections.class);
        modelClasses.add(com.norvodex.noa.tracking.PendingTrackingLists.class);
        modelClasses.add(com.norvodex.noa.data.db.SearchResult.class);
        modelClasses.add(com.norvodex.noa.data.db.OfflinePlaylists.class);
        modelClasses.add(com.norvodex.noa.data.db.RatingValues.class);
        modelClasses.add(com.norvodex.noa.data.db.UntrackedAdverts.class);
        // Section here and Sections, added earlier, are different classes in different packages
        // (data.db and models). Their names differ by one letter, so check the package as well as
        // the name when you edit either entry or its branches below.
        modelClasses.add(com.norvodex.noa.data.db.Section.class);
        modelClasses.add(com.norvodex.noa.data.db.Rating.class);
        modelClasses.add(com.norvodex.noa.models.UntrackedFavourites.class);
        modelClasses.add(com.norvodex.noa.models.UntrackedListens.class);
        modelClasses.add(com.norvodex.noa.models.ArticleQueue.class);
        modelClasses.add(com.norvodex.noa.data.db.OfflinePlaylist.class);
        modelClasses.add(com.norvodex.noa.data.models.SectionItem.class);
        modelClasses.add(com.norvodex.noa.data.db.Advert.class);
        modelClasses.add(com.norvodex.noa.data.db.Narrator.class);
        modelClasses.add(com.norvodex.noa.data.db.Favourites.class);
        modelClasses.add(com.norvodex.noa.data.db.Occupation.class);
        modelClasses.add(com.norvodex.noa.data.db.User.class);
        modelClasses.add(com.norvodex.noa.data.db.Company.class);
        modelClasses.add(com.norvodex.noa.data.db.Publisher.class);
        modelClasses.add(com.norvodex.noa.data.db.Journalist.class);
        modelClasses.add(com.norvodex.noa.models.Auth.class);
        modelClasses.add(com.norvodex.noa.models.Category.class);
        modelClasses.add(com.norvodex.noa.models.Topic.class);
        modelClasses.add(com.norvodex.noa.tracking.PendingArticleTracking.class);
        modelClasses.add(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class);
        modelClasses.add(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class);
        modelClasses.add(com.norvodex.noa.data.db.GenericItem.class);
        modelClasses.add(com.norvodex.noa.data.db.ListSeeMore.class);
        modelClasses.add(com.norvodex.noa.data.db.GenericResultTransformed.class);
        modelClasses.add(com.norvodex.noa.data.db.Subscribe.class);
        modelClasses.add(com.norvodex.noa.data.db.ListHeader.class);
        modelClasses.add(com.norvodex.noa.models.Listen.class);
        // UntrackedFavourite is the last entry here and the last branch of every dispatch chain.
        // Its plural partner UntrackedFavourites is a separate model, added earlier, with its own
        // proxy.
        modelClasses.add(com.norvodex.noa.models.UntrackedFavourite.class);
        // The wrapper is created only after all 37 adds. No other reference to modelClasses leaves
        // this block, so the underlying HashSet can only be changed in the lines above.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Gives obj to its proxy's copyOrUpdate and returns the result cast back to E. The proxy gets
     * the column info for the model class from realm's schema, together with the caller's update
     * flag, cache map and import flags, all passed unchanged. This method adds only the class
     * resolution and the typed casts. No checkClass call runs first because the class comes from
     * obj itself. A null obj fails the instanceof test, so obj.getClass() runs on null and throws
     * NullPointerException before any branch is tested.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Worked trace: an Article made with new is not a RealmObjectProxy, so clazz is Article
        // itself. An Article read from a Realm is a com_norvodex_noa_data_db_ArticleRealmProxy,
        // and newInstance's clazz.cast of such a proxy to Article shows it is an Article subtype,
        // so getSuperclass gives Article. Either way this first branch is taken.
        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            // getColumnInfo returns the base ColumnInfo type. The downcast to ArticleColumnInfo
            // holds only while the schema stores this proxy's own column-info class for Article;
            // otherwise ClassCastException is thrown before the proxy is called. clazz.cast on the
            // result checks it against Article at run time, which makes up for the unchecked
            // Class<E> cast above.
            return clazz.cast(com_norvodex_noa_data_db_ArticleRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ArticleRealmProxy.ArticleColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Article.class), (com.norvodex.noa.data.db.Article) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            // Class.equals compares identity, so only the exact class matches. An unmanaged
            // instance of a subclass of SectionPlaylist keeps its own class, because it is not a
            // RealmObjectProxy, and so it matches no branch and reaches the exception at the end.
            return clazz.cast(com_norvodex_noa_data_db_SectionPlaylistRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_SectionPlaylistRealmProxy.SectionPlaylistColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.SectionPlaylist.class), (com.norvodex.noa.data.db.SectionPlaylist) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SearchHistoryRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_SearchHistoryRealmProxy.SearchHistoryColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.SearchHistory.class), (com.norvodex.noa.data.db.SearchHistory) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            // Sections lives in the models package, not data.db, but it is dispatched the same
            // way. The package only changes the proxy's name, which joins the package path and
            // class name with underscores: com.norvodex.noa.models.Sections becomes
            // com_norvodex_noa_models_SectionsRealmProxy, with nested type SectionsColumnInfo.
            return clazz.cast(com_norvodex_noa_models_SectionsRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_SectionsRealmProxy.SectionsColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.Sections.class), (com.norvodex.noa.models.Sections) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.PendingTrackingListsColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.tracking.PendingTrackingLists.class), (com.norvodex.noa.tracking.PendingTrackingLists) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            // The object cast uses the imported simple name SearchResult, where neighbouring
            // branches use the fully qualified name. Both name the same type, so this is only a
            // difference in spelling.
            return clazz.cast(com_norvodex_noa_data_db_SearchResultRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_SearchResultRealmProxy.SearchResultColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.SearchResult.class), (SearchResult) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.OfflinePlaylistsColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.OfflinePlaylists.class), (com.norvodex.noa.data.db.OfflinePlaylists) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingValuesRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_RatingValuesRealmProxy.RatingValuesColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.RatingValues.class), (com.norvodex.noa.data.db.RatingValues) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.UntrackedAdvertsColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.UntrackedAdverts.class), (com.norvodex.noa.data.db.UntrackedAdverts) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            // Section is the tenth test in the chain, so dispatching it costs ten Class
            // comparisons. The cost grows by one comparison per position: Article needs one and
            // UntrackedFavourite, at the end, needs 37.
            return clazz.cast(com_norvodex_noa_data_db_SectionRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_SectionRealmProxy.SectionColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Section.class), (com.norvodex.noa.data.db.Section) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_RatingRealmProxy.RatingColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Rating.class), (com.norvodex.noa.data.db.Rating) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            // UntrackedFavourites and the last branch's UntrackedFavourite are separate models
            // with separate proxies and column-info types. Pasting a line from one branch into the
            // other would make the ColumnInfo downcast or the object cast fail at run time.
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouritesRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_UntrackedFavouritesRealmProxy.UntrackedFavouritesColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.UntrackedFavourites.class), (com.norvodex.noa.models.UntrackedFavourites) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedListensRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_UntrackedListensRealmProxy.UntrackedListensColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.UntrackedListens.class), (com.norvodex.noa.models.UntrackedListens) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            return clazz.cast(com_norvodex_noa_models_ArticleQueueRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_ArticleQueueRealmProxy.ArticleQueueColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.ArticleQueue.class), (com.norvodex.noa.models.ArticleQueue) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.OfflinePlaylistColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.OfflinePlaylist.class), (com.norvodex.noa.data.db.OfflinePlaylist) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            // SectionItem is the only model in data.models itself, outside the requestmodels
            // subpackage, so its proxy name carries data_models rather than data_db. The
            // column-info type nested inside that proxy follows the same naming.
            return clazz.cast(com_norvodex_noa_data_models_SectionItemRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_models_SectionItemRealmProxy.SectionItemColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.models.SectionItem.class), (com.norvodex.noa.data.models.SectionItem) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            return clazz.cast(com_norvodex_noa_data_db_AdvertRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_AdvertRealmProxy.AdvertColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Advert.class), (com.norvodex.noa.data.db.Advert) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            return clazz.cast(com_norvodex_noa_data_db_NarratorRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_NarratorRealmProxy.NarratorColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Narrator.class), (com.norvodex.noa.data.db.Narrator) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            return clazz.cast(com_norvodex_noa_data_db_FavouritesRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_FavouritesRealmProxy.FavouritesColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Favourites.class), (com.norvodex.noa.data.db.Favourites) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OccupationRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_OccupationRealmProxy.OccupationColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Occupation.class), (com.norvodex.noa.data.db.Occupation) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UserRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.User.class), (com.norvodex.noa.data.db.User) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            return clazz.cast(com_norvodex_noa_data_db_CompanyRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_CompanyRealmProxy.CompanyColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Company.class), (com.norvodex.noa.data.db.Company) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            return clazz.cast(com_norvodex_noa_data_db_PublisherRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_PublisherRealmProxy.PublisherColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Publisher.class), (com.norvodex.noa.data.db.Publisher) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_JournalistRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_JournalistRealmProxy.JournalistColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Journalist.class), (com.norvodex.noa.data.db.Journalist) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            return clazz.cast(com_norvodex_noa_models_AuthRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_AuthRealmProxy.AuthColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.Auth.class), (com.norvodex.noa.models.Auth) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            return clazz.cast(com_norvodex_noa_models_CategoryRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_CategoryRealmProxy.CategoryColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.Category.class), (com.norvodex.noa.models.Category) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            return clazz.cast(com_norvodex_noa_models_TopicRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_TopicRealmProxy.TopicColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.Topic.class), (com.norvodex.noa.models.Topic) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.PendingArticleTrackingColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.tracking.PendingArticleTracking.class), (com.norvodex.noa.tracking.PendingArticleTracking) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            // The requestmodels classes have the longest package path, so their proxy names are
            // the longest in the file. The pattern of getColumnInfo for the model class, downcast
            // to the proxy's nested ColumnInfo and cast of obj stays the same.
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.ArticleHistoryRequestColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class), (com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.AdvertHistoryRequestColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class), (com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericItemRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_GenericItemRealmProxy.GenericItemColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.GenericItem.class), (com.norvodex.noa.data.db.GenericItem) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            // Like the SearchResult branch, this branch and the next three cast obj with an
            // imported simple name (ListSeeMore, GenericResultTransformed, Subscribe, ListHeader).
            // The type is the same as the fully qualified form.
            return clazz.cast(com_norvodex_noa_data_db_ListSeeMoreRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ListSeeMoreRealmProxy.ListSeeMoreColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.ListSeeMore.class), (ListSeeMore) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.GenericResultTransformedColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.GenericResultTransformed.class), (GenericResultTransformed) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SubscribeRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_SubscribeRealmProxy.SubscribeColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.Subscribe.class), (Subscribe) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListHeaderRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_data_db_ListHeaderRealmProxy.ListHeaderColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.data.db.ListHeader.class), (ListHeader) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            return clazz.cast(com_norvodex_noa_models_ListenRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_ListenRealmProxy.ListenColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.Listen.class), (com.norvodex.noa.models.Listen) obj, update, cache, flags));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            // This is the 37th and last test, reached only after 36 failed comparisons. A new
            // model added to MODEL_CLASSES needs a branch in this chain as well, at any position,
            // or copyOrUpdate on it falls through to the throw below.
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouriteRealmProxy.copyOrUpdate(realm, (com_norvodex_noa_models_UntrackedFavouriteRealmProxy.UntrackedFavouriteColumnInfo) realm.getSchema().getColumnInfo(com.norvodex.noa.models.UntrackedFavourite.class), (com.norvodex.noa.models.UntrackedFavourite) obj, update, cache, flags));
        }
        else {
            // Every class that matched no branch ends here. The base class helper builds the
            // exception and this line throws it, so the method never returns null; it either
            // returns a cast proxy result or throws.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column-info object for one model class from schemaInfo through that proxy's
     * static createColumnInfo. No instance is involved, so the Class argument alone picks the
     * branch. copyOrUpdate later downcasts the column info it gets from the schema to the same
     * proxy-specific type, so the type returned here and the cast used there belong together.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base class check on clazz runs before any comparison. If it throws, no proxy method
        // is reached. If it passes, the chain below still requires an exact class match.
        checkClass(clazz);

        // Here and in every other chain the branches follow the same 37-step order as the static
        // block. That lets the chains be read side by side against MODEL_CLASSES when a model is
        // added, renamed or removed.
        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            return com_norvodex_noa_data_db_ArticleRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            return com_norvodex_noa_data_db_SectionPlaylistRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            return com_norvodex_noa_data_db_SearchHistoryRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            return com_norvodex_noa_models_SectionsRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            return com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            return com_norvodex_noa_data_db_SearchResultRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            return com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            return com_norvodex_noa_data_db_RatingValuesRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            return com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            // Section and Sections are tested at different positions (tenth and fourth). Each
            // calls its own proxy's createColumnInfo, and their column-info objects are not
            // interchangeable.
            return com_norvodex_noa_data_db_SectionRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            return com_norvodex_noa_data_db_RatingRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            return com_norvodex_noa_models_UntrackedFavouritesRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            return com_norvodex_noa_models_UntrackedListensRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            return com_norvodex_noa_models_ArticleQueueRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            // OfflinePlaylist, fifteenth, and OfflinePlaylists, seventh, are separate models with
            // separate proxies even though their names differ only by the trailing s.
            return com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            return com_norvodex_noa_data_models_SectionItemRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            return com_norvodex_noa_data_db_AdvertRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            return com_norvodex_noa_data_db_NarratorRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            return com_norvodex_noa_data_db_FavouritesRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            return com_norvodex_noa_data_db_OccupationRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            return com_norvodex_noa_data_db_UserRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            return com_norvodex_noa_data_db_CompanyRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            return com_norvodex_noa_data_db_PublisherRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            return com_norvodex_noa_data_db_JournalistRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            return com_norvodex_noa_models_AuthRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            return com_norvodex_noa_models_CategoryRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            return com_norvodex_noa_models_TopicRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            return com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            return com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            return com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            return com_norvodex_noa_data_db_GenericItemRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            return com_norvodex_noa_data_db_ListSeeMoreRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            return com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            return com_norvodex_noa_data_db_SubscribeRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            return com_norvodex_noa_data_db_ListHeaderRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            return com_norvodex_noa_models_ListenRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            // UntrackedFavourite is tested last here too, so it costs 37 comparisons, while
            // Article at the front costs one.
            return com_norvodex_noa_models_UntrackedFavouriteRealmProxy.createColumnInfo(schemaInfo);
        }
        else {
            // Reached when a class passed the base check but has no branch in this chain. That can
            // only happen if this chain has fallen out of step with MODEL_CLASSES.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns an unmanaged copy of realmObject by calling the proxy's createDetachedCopy with a
     * starting depth of 0, the caller's maxDepth and the shared cache. Unlike copyOrUpdate, the
     * class always comes from getSuperclass, so realmObject is expected to be a proxy instance.
     * For a plain model object, getSuperclass gives that object's parent type, and that parent is
     * what the chain then compares.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Worked trace: a managed Rating is a com_norvodex_noa_data_db_RatingRealmProxy, so
        // getSuperclass gives Rating and the eleventh branch runs. A null realmObject throws
        // NullPointerException at getClass here, before any branch. No checkClass call is made in
        // this method.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            // The literal 0 is the current depth given for the top-level object, and maxDepth is
            // passed on unchanged. How deep nested references are followed is decided inside the
            // proxy from these two numbers. The same cache map, which maps source objects to
            // CacheData, is handed to the proxy for the whole copy.
            return clazz.cast(com_norvodex_noa_data_db_ArticleRealmProxy.createDetachedCopy((Article) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SectionPlaylistRealmProxy.createDetachedCopy((SectionPlaylist) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SearchHistoryRealmProxy.createDetachedCopy((SearchHistory) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            return clazz.cast(com_norvodex_noa_models_SectionsRealmProxy.createDetachedCopy((Sections) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.createDetachedCopy((PendingTrackingLists) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            // The casts in this chain all use the imported simple names, while the equals tests
            // use fully qualified names. The two refer to the same classes, so the cast cannot
            // disagree with the branch chosen.
            return clazz.cast(com_norvodex_noa_data_db_SearchResultRealmProxy.createDetachedCopy((SearchResult) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.createDetachedCopy((OfflinePlaylists) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingValuesRealmProxy.createDetachedCopy((RatingValues) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.createDetachedCopy((UntrackedAdverts) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SectionRealmProxy.createDetachedCopy((Section) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingRealmProxy.createDetachedCopy((Rating) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouritesRealmProxy.createDetachedCopy((UntrackedFavourites) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedListensRealmProxy.createDetachedCopy((UntrackedListens) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            return clazz.cast(com_norvodex_noa_models_ArticleQueueRealmProxy.createDetachedCopy((ArticleQueue) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.createDetachedCopy((OfflinePlaylist) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            return clazz.cast(com_norvodex_noa_data_models_SectionItemRealmProxy.createDetachedCopy((SectionItem) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            return clazz.cast(com_norvodex_noa_data_db_AdvertRealmProxy.createDetachedCopy((Advert) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            return clazz.cast(com_norvodex_noa_data_db_NarratorRealmProxy.createDetachedCopy((Narrator) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            return clazz.cast(com_norvodex_noa_data_db_FavouritesRealmProxy.createDetachedCopy((Favourites) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OccupationRealmProxy.createDetachedCopy((Occupation) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            return clazz.cast(com_norvodex_noa_data_db_CompanyRealmProxy.createDetachedCopy((Company) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            return clazz.cast(com_norvodex_noa_data_db_PublisherRealmProxy.createDetachedCopy((Publisher) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_JournalistRealmProxy.createDetachedCopy((Journalist) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            return clazz.cast(com_norvodex_noa_models_AuthRealmProxy.createDetachedCopy((Auth) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            return clazz.cast(com_norvodex_noa_models_CategoryRealmProxy.createDetachedCopy((Category) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            return clazz.cast(com_norvodex_noa_models_TopicRealmProxy.createDetachedCopy((Topic) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.createDetachedCopy((PendingArticleTracking) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.createDetachedCopy((ArticleHistoryRequest) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.createDetachedCopy((AdvertHistoryRequest) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericItemRealmProxy.createDetachedCopy((GenericItem) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListSeeMoreRealmProxy.createDetachedCopy((ListSeeMore) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.createDetachedCopy((GenericResultTransformed) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SubscribeRealmProxy.createDetachedCopy((Subscribe) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListHeaderRealmProxy.createDetachedCopy((ListHeader) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            return clazz.cast(com_norvodex_noa_models_ListenRealmProxy.createDetachedCopy((Listen) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouriteRealmProxy.createDetachedCopy((UntrackedFavourite) realmObject, 0, maxDepth, cache));
        }
        else {
            // Reached for a class with no branch here. Because the class came from getSuperclass,
            // a plain non-proxy model instance can also land here, since its parent type matches
            // none of the 37 model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Gives json and the update flag to the proxy's createOrUpdateUsingJsonObject for clazz and
     * returns the result cast to E. A JSONException thrown while the proxy reads json passes
     * straight to the caller, because nothing is caught here.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Here the caller supplies the class, so there is no proxy-or-superclass resolution. If a
        // proxy class such as com_norvodex_noa_data_db_ArticleRealmProxy were passed as clazz, it
        // would equal no model class and would reach the exception unless checkClass rejects it
        // first.
        checkClass(clazz);

        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            // clazz.cast checks the proxy's return value against the requested model class. If the
            // Article proxy returned a different type, this line would throw ClassCastException
            // rather than hand back a wrongly typed object.
            return clazz.cast(com_norvodex_noa_data_db_ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SectionPlaylistRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SearchHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            return clazz.cast(com_norvodex_noa_models_SectionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SearchResultRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingValuesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouritesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedListensRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            return clazz.cast(com_norvodex_noa_models_ArticleQueueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            return clazz.cast(com_norvodex_noa_data_models_SectionItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            return clazz.cast(com_norvodex_noa_data_db_AdvertRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            return clazz.cast(com_norvodex_noa_data_db_NarratorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            return clazz.cast(com_norvodex_noa_data_db_FavouritesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OccupationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            return clazz.cast(com_norvodex_noa_data_db_CompanyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            return clazz.cast(com_norvodex_noa_data_db_PublisherRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_JournalistRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            return clazz.cast(com_norvodex_noa_models_AuthRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            return clazz.cast(com_norvodex_noa_models_CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            return clazz.cast(com_norvodex_noa_models_TopicRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListSeeMoreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SubscribeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListHeaderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            return clazz.cast(com_norvodex_noa_models_ListenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            // This is the last of the 37 tests, which keeps the same order as the other chains so
            // that each model maps to the same proxy in every operation.
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouriteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else {
            // Reached only for a class that passed checkClass but has no JSON-object branch.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads from the JsonReader through the proxy's createUsingJsonStream for clazz. Unlike the
     * JSONObject variant, there is no update flag to pass. An IOException from the reader
     * propagates unchanged, and after a failure the reader is left wherever the proxy stopped
     * reading.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The class comes from the caller, so checkClass is the only guard before the comparisons.
        // Nothing here reads from the reader before the proxy does.
        checkClass(clazz);

        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            // The reader is handed over as it is. Whatever position it is at when this method is
            // called is where the Article proxy starts reading.
            return clazz.cast(com_norvodex_noa_data_db_ArticleRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SectionPlaylistRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SearchHistoryRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            return clazz.cast(com_norvodex_noa_models_SectionsRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SearchResultRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingValuesRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SectionRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            return clazz.cast(com_norvodex_noa_data_db_RatingRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouritesRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedListensRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            return clazz.cast(com_norvodex_noa_models_ArticleQueueRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            return clazz.cast(com_norvodex_noa_data_models_SectionItemRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            return clazz.cast(com_norvodex_noa_data_db_AdvertRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            return clazz.cast(com_norvodex_noa_data_db_NarratorRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            return clazz.cast(com_norvodex_noa_data_db_FavouritesRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            return clazz.cast(com_norvodex_noa_data_db_OccupationRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            return clazz.cast(com_norvodex_noa_data_db_UserRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            return clazz.cast(com_norvodex_noa_data_db_CompanyRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            return clazz.cast(com_norvodex_noa_data_db_PublisherRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            return clazz.cast(com_norvodex_noa_data_db_JournalistRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            return clazz.cast(com_norvodex_noa_models_AuthRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            return clazz.cast(com_norvodex_noa_models_CategoryRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            return clazz.cast(com_norvodex_noa_models_TopicRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            return clazz.cast(com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            return clazz.cast(com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericItemRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListSeeMoreRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            return clazz.cast(com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            return clazz.cast(com_norvodex_noa_data_db_SubscribeRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            return clazz.cast(com_norvodex_noa_data_db_ListHeaderRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            return clazz.cast(com_norvodex_noa_models_ListenRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            return clazz.cast(com_norvodex_noa_models_UntrackedFavouriteRealmProxy.createUsingJsonStream(realm, reader));
        }
        else {
            // Reached for a class with no stream branch. Nothing has been read from the reader at
            // this point, because every branch that reads has already been skipped.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new HashMap on every call, keyed by model class, from each proxy's
     * getExpectedObjectSchemaInfo. The map is new and not wrapped, so the caller owns it, and
     * changes to it do not affect later calls. Its keys must stay the same 37 classes as
     * MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // This uses the same sizing as the class set: 37 rounds up to a 64-bucket table with
        // threshold 48, so the 37 puts below never trigger a resize.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(37);
        // put replaces any earlier value for the same key. Each class appears once here, so no
        // entry overwrites another. A repeated class would silently keep only the later schema
        // info and leave the map with 36 keys.
        infoMap.put(com.norvodex.noa.data.db.Article.class, com_norvodex_noa_data_db_ArticleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.SectionPlaylist.class, com_norvodex_noa_data_db_SectionPlaylistRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.SearchHistory.class, com_norvodex_noa_data_db_SearchHistoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.Sections.class, com_norvodex_noa_models_SectionsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.tracking.PendingTrackingLists.class, com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.SearchResult.class, com_norvodex_noa_data_db_SearchResultRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.OfflinePlaylists.class, com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.RatingValues.class, com_norvodex_noa_data_db_RatingValuesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.UntrackedAdverts.class, com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.getExpectedObjectSchemaInfo());
        // Section, in data.db, and the earlier Sections, in models, are separate keys with
        // separate schema info. Mixing up their proxy calls would give one model the other's
        // expected schema.
        infoMap.put(com.norvodex.noa.data.db.Section.class, com_norvodex_noa_data_db_SectionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Rating.class, com_norvodex_noa_data_db_RatingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.UntrackedFavourites.class, com_norvodex_noa_models_UntrackedFavouritesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.UntrackedListens.class, com_norvodex_noa_models_UntrackedListensRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.ArticleQueue.class, com_norvodex_noa_models_ArticleQueueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.OfflinePlaylist.class, com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.models.SectionItem.class, com_norvodex_noa_data_models_SectionItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Advert.class, com_norvodex_noa_data_db_AdvertRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Narrator.class, com_norvodex_noa_data_db_NarratorRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Favourites.class, com_norvodex_noa_data_db_FavouritesRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Occupation.class, com_norvodex_noa_data_db_OccupationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.User.class, com_norvodex_noa_data_db_UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Company.class, com_norvodex_noa_data_db_CompanyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Publisher.class, com_norvodex_noa_data_db_PublisherRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Journalist.class, com_norvodex_noa_data_db_JournalistRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.Auth.class, com_norvodex_noa_models_AuthRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.Category.class, com_norvodex_noa_models_CategoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.Topic.class, com_norvodex_noa_models_TopicRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.tracking.PendingArticleTracking.class, com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class, com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class, com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.GenericItem.class, com_norvodex_noa_data_db_GenericItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.ListSeeMore.class, com_norvodex_noa_data_db_ListSeeMoreRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.GenericResultTransformed.class, com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.Subscribe.class, com_norvodex_noa_data_db_SubscribeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.data.db.ListHeader.class, com_norvodex_noa_data_db_ListHeaderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.norvodex.noa.models.Listen.class, com_norvodex_noa_models_ListenRealmProxy.getExpectedObjectSchemaInfo());
        // This is the 37th put, so the map ends with 37 entries, one for every entry in
        // MODEL_CLASSES.
        infoMap.put(com.norvodex.noa.models.UntrackedFavourite.class, com_norvodex_noa_models_UntrackedFavouriteRealmProxy.getExpectedObjectSchemaInfo());
        // Returned without an unmodifiable wrapper, unlike MODEL_CLASSES, so a caller may change
        // this map without affecting the mediator.
        return infoMap;
    }

    /**
     * Returns the shared set from the static block. No copy is made per call, so two calls return
     * the identical object, and any change attempt on it throws UnsupportedOperationException.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the same set object on every call, so this method creates nothing and costs
        // nothing.
        return MODEL_CLASSES;
    }

    /**
     * Maps each model class to a fixed string that equals its simple class name; for example,
     * com.norvodex.noa.data.db.Article gives "Article". The strings are literals, not
     * Class.getSimpleName calls, so renaming a model class leaves its string unchanged until it is
     * edited here. All 37 strings are distinct, though three pairs differ only by a trailing s:
     * Section/Sections, OfflinePlaylist/OfflinePlaylists and
     * UntrackedFavourite/UntrackedFavourites.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Runs the base class check before any string is chosen, so a class that the check rejects
        // never reaches the literals below.
        checkClass(clazz);

        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            // The package is dropped, so this string alone does not say which of the five packages
            // the class came from. Only the class-to-string link in this chain ties the two
            // together.
            return "Article";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            return "SectionPlaylist";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            return "SearchHistory";
        }
        else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            // "Sections" is the string for com.norvodex.noa.models.Sections. The data.db Section
            // class gets "Section" further down, so a one-letter slip in either literal would make
            // the two models share a name.
            return "Sections";
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            return "PendingTrackingLists";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            return "SearchResult";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            return "OfflinePlaylists";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            return "RatingValues";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            return "UntrackedAdverts";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            // This literal is "Section" without the s. It must stay different from "Sections"
            // above for the two models to keep distinct names.
            return "Section";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            return "Rating";
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            return "UntrackedFavourites";
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            return "UntrackedListens";
        }
        else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            return "ArticleQueue";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            // "OfflinePlaylist" is distinct from "OfflinePlaylists", returned earlier for the
            // plural class. Both strings must keep their exact spelling.
            return "OfflinePlaylist";
        }
        else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            return "SectionItem";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            return "Advert";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            return "Narrator";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            return "Favourites";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            return "Occupation";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            return "User";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            return "Company";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            return "Publisher";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            return "Journalist";
        }
        else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            return "Auth";
        }
        else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            return "Category";
        }
        else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            return "Topic";
        }
        else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            return "PendingArticleTracking";
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            return "ArticleHistoryRequest";
        }
        else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            return "AdvertHistoryRequest";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            return "GenericItem";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            return "ListSeeMore";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            return "GenericResultTransformed";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            return "Subscribe";
        }
        else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            return "ListHeader";
        }
        else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            return "Listen";
        }
        else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            return "UntrackedFavourite";
        }
        else {
            // Reached for a class that passed the check but has no name branch, so a new model
            // needs a literal added here too.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes object into realm through the proxy's static insert and passes along the caller's
     * cache map. Nothing is returned, unlike copyOrUpdate. Class resolution uses the same
     * proxy-or-plain rule as copyOrUpdate, so managed and unmanaged instances of one model reach
     * the same branch.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // Because clazz was taken from object itself, each cast such as (Article) object agrees
        // with the branch it sits in and cannot fail. The chain uses the else-if-on-one-line
        // style, but its order and targets match the other chains.
        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, (Article) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            com_norvodex_noa_data_db_SectionPlaylistRealmProxy.insert(realm, (SectionPlaylist) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            com_norvodex_noa_data_db_SearchHistoryRealmProxy.insert(realm, (SearchHistory) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            com_norvodex_noa_models_SectionsRealmProxy.insert(realm, (Sections) object, cache);
        } else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.insert(realm, (PendingTrackingLists) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            com_norvodex_noa_data_db_SearchResultRealmProxy.insert(realm, (SearchResult) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.insert(realm, (OfflinePlaylists) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            com_norvodex_noa_data_db_RatingValuesRealmProxy.insert(realm, (RatingValues) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.insert(realm, (UntrackedAdverts) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            com_norvodex_noa_data_db_SectionRealmProxy.insert(realm, (Section) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            com_norvodex_noa_data_db_RatingRealmProxy.insert(realm, (Rating) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            com_norvodex_noa_models_UntrackedFavouritesRealmProxy.insert(realm, (UntrackedFavourites) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            com_norvodex_noa_models_UntrackedListensRealmProxy.insert(realm, (UntrackedListens) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            com_norvodex_noa_models_ArticleQueueRealmProxy.insert(realm, (ArticleQueue) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.insert(realm, (OfflinePlaylist) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            com_norvodex_noa_data_models_SectionItemRealmProxy.insert(realm, (SectionItem) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            com_norvodex_noa_data_db_AdvertRealmProxy.insert(realm, (Advert) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            com_norvodex_noa_data_db_NarratorRealmProxy.insert(realm, (Narrator) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            com_norvodex_noa_data_db_FavouritesRealmProxy.insert(realm, (Favourites) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            com_norvodex_noa_data_db_OccupationRealmProxy.insert(realm, (Occupation) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            com_norvodex_noa_data_db_UserRealmProxy.insert(realm, (User) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            com_norvodex_noa_data_db_CompanyRealmProxy.insert(realm, (Company) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            com_norvodex_noa_data_db_PublisherRealmProxy.insert(realm, (Publisher) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            com_norvodex_noa_data_db_JournalistRealmProxy.insert(realm, (Journalist) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            com_norvodex_noa_models_AuthRealmProxy.insert(realm, (Auth) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            com_norvodex_noa_models_CategoryRealmProxy.insert(realm, (Category) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            com_norvodex_noa_models_TopicRealmProxy.insert(realm, (Topic) object, cache);
        } else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.insert(realm, (PendingArticleTracking) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.insert(realm, (ArticleHistoryRequest) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.insert(realm, (AdvertHistoryRequest) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            com_norvodex_noa_data_db_GenericItemRealmProxy.insert(realm, (GenericItem) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            com_norvodex_noa_data_db_ListSeeMoreRealmProxy.insert(realm, (ListSeeMore) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.insert(realm, (GenericResultTransformed) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            com_norvodex_noa_data_db_SubscribeRealmProxy.insert(realm, (Subscribe) object, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            com_norvodex_noa_data_db_ListHeaderRealmProxy.insert(realm, (ListHeader) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            com_norvodex_noa_models_ListenRealmProxy.insert(realm, (Listen) object, cache);
        } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            com_norvodex_noa_models_UntrackedFavouriteRealmProxy.insert(realm, (UntrackedFavourite) object, cache);
        } else {
            // Reached for an object whose class, after resolution, is none of the 37 models.
            // Nothing has been written to realm when this throws.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts every element of objects. It handles the first element alone to find the model
     * class, then gives the iterator, already past that element, to the same proxy's bulk insert.
     * One cache map is created here and passed to both calls, so entries recorded for the first
     * element are visible to the bulk call. An empty collection skips the whole block: no proxy is
     * called and nothing is thrown.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared. After the first next() it points at the second
        // element, which is where the bulk insert starts reading.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // object starts as null and is assigned only inside the hasNext branch. It is not read
        // after the block, so the null value matters only in that it is never used.
        RealmModel object = null;
        // The map is sized by the number of top-level elements. For 100 objects, HashMap picks 128
        // buckets with threshold 96, so it resizes only if more than 96 entries end up recorded.
        // size() is read before iteration starts; a collection changed during iteration may make
        // its iterator throw ConcurrentModificationException.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // This check is what makes an empty collection a no-op. Without it, iterator.next() would
        // throw NoSuchElementException on an empty collection.
        if (iterator.hasNext()) {
            // The first object decides which proxy handles the remaining ones
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Worked trace: for [a1, a2, a3], all Articles, a1 goes through this single-object
            // insert. hasNext is then true, and the Article bulk branch receives the iterator
            // positioned at a2, so that call writes a2 and a3.
            if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
                com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, (Article) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
                com_norvodex_noa_data_db_SectionPlaylistRealmProxy.insert(realm, (SectionPlaylist) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
                com_norvodex_noa_data_db_SearchHistoryRealmProxy.insert(realm, (SearchHistory) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
                com_norvodex_noa_models_SectionsRealmProxy.insert(realm, (Sections) object, cache);
            } else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
                com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.insert(realm, (PendingTrackingLists) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
                com_norvodex_noa_data_db_SearchResultRealmProxy.insert(realm, (SearchResult) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
                com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.insert(realm, (OfflinePlaylists) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
                com_norvodex_noa_data_db_RatingValuesRealmProxy.insert(realm, (RatingValues) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
                com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.insert(realm, (UntrackedAdverts) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
                com_norvodex_noa_data_db_SectionRealmProxy.insert(realm, (Section) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
                com_norvodex_noa_data_db_RatingRealmProxy.insert(realm, (Rating) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
                com_norvodex_noa_models_UntrackedFavouritesRealmProxy.insert(realm, (UntrackedFavourites) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
                com_norvodex_noa_models_UntrackedListensRealmProxy.insert(realm, (UntrackedListens) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
                com_norvodex_noa_models_ArticleQueueRealmProxy.insert(realm, (ArticleQueue) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
                com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.insert(realm, (OfflinePlaylist) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
                com_norvodex_noa_data_models_SectionItemRealmProxy.insert(realm, (SectionItem) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
                com_norvodex_noa_data_db_AdvertRealmProxy.insert(realm, (Advert) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
                com_norvodex_noa_data_db_NarratorRealmProxy.insert(realm, (Narrator) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
                com_norvodex_noa_data_db_FavouritesRealmProxy.insert(realm, (Favourites) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
                com_norvodex_noa_data_db_OccupationRealmProxy.insert(realm, (Occupation) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
                com_norvodex_noa_data_db_UserRealmProxy.insert(realm, (User) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
                com_norvodex_noa_data_db_CompanyRealmProxy.insert(realm, (Company) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
                com_norvodex_noa_data_db_PublisherRealmProxy.insert(realm, (Publisher) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
                com_norvodex_noa_data_db_JournalistRealmProxy.insert(realm, (Journalist) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
                com_norvodex_noa_models_AuthRealmProxy.insert(realm, (Auth) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
                com_norvodex_noa_models_CategoryRealmProxy.insert(realm, (Category) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
                com_norvodex_noa_models_TopicRealmProxy.insert(realm, (Topic) object, cache);
            } else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
                com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.insert(realm, (PendingArticleTracking) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
                com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.insert(realm, (ArticleHistoryRequest) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
                com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.insert(realm, (AdvertHistoryRequest) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
                com_norvodex_noa_data_db_GenericItemRealmProxy.insert(realm, (GenericItem) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
                com_norvodex_noa_data_db_ListSeeMoreRealmProxy.insert(realm, (ListSeeMore) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
                com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.insert(realm, (GenericResultTransformed) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
                com_norvodex_noa_data_db_SubscribeRealmProxy.insert(realm, (Subscribe) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
                com_norvodex_noa_data_db_ListHeaderRealmProxy.insert(realm, (ListHeader) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
                com_norvodex_noa_models_ListenRealmProxy.insert(realm, (Listen) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
                com_norvodex_noa_models_UntrackedFavouriteRealmProxy.insert(realm, (UntrackedFavourite) object, cache);
            } else {
                // If the first element's class has no branch, this throws before any later element
                // is looked at, so nothing after it is attempted.
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection, hasNext is false here and the bulk call is skipped, so
            // a single object costs one dispatch, not two.
            if (iterator.hasNext()) {
                // The class of the first element picks the bulk proxy for all remaining elements.
                // This method does not test the class of later elements, so any check on them is
                // left to the proxy's own insert.
                if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
                    com_norvodex_noa_data_db_ArticleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
                    com_norvodex_noa_data_db_SectionPlaylistRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
                    com_norvodex_noa_data_db_SearchHistoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
                    com_norvodex_noa_models_SectionsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
                    com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
                    com_norvodex_noa_data_db_SearchResultRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
                    com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
                    com_norvodex_noa_data_db_RatingValuesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
                    com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
                    com_norvodex_noa_data_db_SectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
                    com_norvodex_noa_data_db_RatingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
                    com_norvodex_noa_models_UntrackedFavouritesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
                    com_norvodex_noa_models_UntrackedListensRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
                    com_norvodex_noa_models_ArticleQueueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
                    com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
                    com_norvodex_noa_data_models_SectionItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
                    com_norvodex_noa_data_db_AdvertRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
                    com_norvodex_noa_data_db_NarratorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
                    com_norvodex_noa_data_db_FavouritesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
                    com_norvodex_noa_data_db_OccupationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
                    com_norvodex_noa_data_db_UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
                    com_norvodex_noa_data_db_CompanyRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
                    com_norvodex_noa_data_db_PublisherRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
                    com_norvodex_noa_data_db_JournalistRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
                    com_norvodex_noa_models_AuthRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
                    com_norvodex_noa_models_CategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
                    com_norvodex_noa_models_TopicRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
                    com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
                    com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
                    com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
                    com_norvodex_noa_data_db_GenericItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
                    com_norvodex_noa_data_db_ListSeeMoreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
                    com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
                    com_norvodex_noa_data_db_SubscribeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
                    com_norvodex_noa_data_db_ListHeaderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
                    com_norvodex_noa_models_ListenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
                    com_norvodex_noa_models_UntrackedFavouriteRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Both chains in this method list the same 37 classes in the same order, so a
                    // class that passed the first chain also matches here. This throw is reached
                    // only if the two chains are edited out of step.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Uses the same dispatch as the single-object insert but calls each proxy's insertOrUpdate,
     * passing along the caller's cache map. The parameter is named obj here and object in insert;
     * class resolution is identical, so the same object always reaches the same branch in both
     * methods.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Each cast agrees with its branch because clazz was taken from obj itself. Article,
        // tested first, needs one comparison, and UntrackedFavourite, tested last, needs 37.
        if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
            com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, (Article) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
            com_norvodex_noa_data_db_SectionPlaylistRealmProxy.insertOrUpdate(realm, (SectionPlaylist) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
            com_norvodex_noa_data_db_SearchHistoryRealmProxy.insertOrUpdate(realm, (SearchHistory) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
            com_norvodex_noa_models_SectionsRealmProxy.insertOrUpdate(realm, (Sections) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
            com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.insertOrUpdate(realm, (PendingTrackingLists) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
            com_norvodex_noa_data_db_SearchResultRealmProxy.insertOrUpdate(realm, (SearchResult) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
            com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.insertOrUpdate(realm, (OfflinePlaylists) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
            com_norvodex_noa_data_db_RatingValuesRealmProxy.insertOrUpdate(realm, (RatingValues) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
            com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.insertOrUpdate(realm, (UntrackedAdverts) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
            com_norvodex_noa_data_db_SectionRealmProxy.insertOrUpdate(realm, (Section) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
            com_norvodex_noa_data_db_RatingRealmProxy.insertOrUpdate(realm, (Rating) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
            com_norvodex_noa_models_UntrackedFavouritesRealmProxy.insertOrUpdate(realm, (UntrackedFavourites) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
            com_norvodex_noa_models_UntrackedListensRealmProxy.insertOrUpdate(realm, (UntrackedListens) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
            com_norvodex_noa_models_ArticleQueueRealmProxy.insertOrUpdate(realm, (ArticleQueue) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
            com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.insertOrUpdate(realm, (OfflinePlaylist) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
            com_norvodex_noa_data_models_SectionItemRealmProxy.insertOrUpdate(realm, (SectionItem) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
            com_norvodex_noa_data_db_AdvertRealmProxy.insertOrUpdate(realm, (Advert) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
            com_norvodex_noa_data_db_NarratorRealmProxy.insertOrUpdate(realm, (Narrator) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
            com_norvodex_noa_data_db_FavouritesRealmProxy.insertOrUpdate(realm, (Favourites) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
            com_norvodex_noa_data_db_OccupationRealmProxy.insertOrUpdate(realm, (Occupation) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
            com_norvodex_noa_data_db_UserRealmProxy.insertOrUpdate(realm, (User) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
            com_norvodex_noa_data_db_CompanyRealmProxy.insertOrUpdate(realm, (Company) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
            com_norvodex_noa_data_db_PublisherRealmProxy.insertOrUpdate(realm, (Publisher) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
            com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, (Journalist) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
            com_norvodex_noa_models_AuthRealmProxy.insertOrUpdate(realm, (Auth) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
            com_norvodex_noa_models_CategoryRealmProxy.insertOrUpdate(realm, (Category) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
            com_norvodex_noa_models_TopicRealmProxy.insertOrUpdate(realm, (Topic) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
            com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.insertOrUpdate(realm, (PendingArticleTracking) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
            com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.insertOrUpdate(realm, (ArticleHistoryRequest) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
            com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.insertOrUpdate(realm, (AdvertHistoryRequest) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
            com_norvodex_noa_data_db_GenericItemRealmProxy.insertOrUpdate(realm, (GenericItem) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
            com_norvodex_noa_data_db_ListSeeMoreRealmProxy.insertOrUpdate(realm, (ListSeeMore) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
            com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.insertOrUpdate(realm, (GenericResultTransformed) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
            com_norvodex_noa_data_db_SubscribeRealmProxy.insertOrUpdate(realm, (Subscribe) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
            com_norvodex_noa_data_db_ListHeaderRealmProxy.insertOrUpdate(realm, (ListHeader) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
            com_norvodex_noa_models_ListenRealmProxy.insertOrUpdate(realm, (Listen) obj, cache);
        } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
            com_norvodex_noa_models_UntrackedFavouriteRealmProxy.insertOrUpdate(realm, (UntrackedFavourite) obj, cache);
        } else {
            // Reached for an object of no known model class, before anything is written to realm.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the collection insert step for step, but calls insertOrUpdate on the proxies. The
     * first element is dispatched alone to find the class, and the rest go through the same
     * proxy's bulk insertOrUpdate using the shared iterator and one cache map.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // For an empty collection, HashMap(0) is legal (its table is created with one bucket when
        // first used) and the map is simply dropped, because the hasNext check below is false.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Without this check, next() on an empty collection would throw NoSuchElementException.
        // With it, an empty collection returns quietly.
        if (iterator.hasNext()) {
            // The first object decides which proxy handles the remaining ones
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Worked trace: for [u1, u2], both Users, u1 goes through the User single-object
            // branch, the 21st test. hasNext is then true, and the User bulk branch gets the
            // iterator at u2.
            if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
                com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, (Article) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
                com_norvodex_noa_data_db_SectionPlaylistRealmProxy.insertOrUpdate(realm, (SectionPlaylist) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
                com_norvodex_noa_data_db_SearchHistoryRealmProxy.insertOrUpdate(realm, (SearchHistory) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
                com_norvodex_noa_models_SectionsRealmProxy.insertOrUpdate(realm, (Sections) object, cache);
            } else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
                com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.insertOrUpdate(realm, (PendingTrackingLists) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
                com_norvodex_noa_data_db_SearchResultRealmProxy.insertOrUpdate(realm, (SearchResult) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
                com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.insertOrUpdate(realm, (OfflinePlaylists) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
                com_norvodex_noa_data_db_RatingValuesRealmProxy.insertOrUpdate(realm, (RatingValues) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
                com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.insertOrUpdate(realm, (UntrackedAdverts) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
                com_norvodex_noa_data_db_SectionRealmProxy.insertOrUpdate(realm, (Section) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
                com_norvodex_noa_data_db_RatingRealmProxy.insertOrUpdate(realm, (Rating) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
                com_norvodex_noa_models_UntrackedFavouritesRealmProxy.insertOrUpdate(realm, (UntrackedFavourites) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
                com_norvodex_noa_models_UntrackedListensRealmProxy.insertOrUpdate(realm, (UntrackedListens) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
                com_norvodex_noa_models_ArticleQueueRealmProxy.insertOrUpdate(realm, (ArticleQueue) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
                com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.insertOrUpdate(realm, (OfflinePlaylist) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
                com_norvodex_noa_data_models_SectionItemRealmProxy.insertOrUpdate(realm, (SectionItem) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
                com_norvodex_noa_data_db_AdvertRealmProxy.insertOrUpdate(realm, (Advert) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
                com_norvodex_noa_data_db_NarratorRealmProxy.insertOrUpdate(realm, (Narrator) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
                com_norvodex_noa_data_db_FavouritesRealmProxy.insertOrUpdate(realm, (Favourites) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
                com_norvodex_noa_data_db_OccupationRealmProxy.insertOrUpdate(realm, (Occupation) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
                com_norvodex_noa_data_db_UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
                com_norvodex_noa_data_db_CompanyRealmProxy.insertOrUpdate(realm, (Company) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
                com_norvodex_noa_data_db_PublisherRealmProxy.insertOrUpdate(realm, (Publisher) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
                com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, (Journalist) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
                com_norvodex_noa_models_AuthRealmProxy.insertOrUpdate(realm, (Auth) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
                com_norvodex_noa_models_CategoryRealmProxy.insertOrUpdate(realm, (Category) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
                com_norvodex_noa_models_TopicRealmProxy.insertOrUpdate(realm, (Topic) object, cache);
            } else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
                com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.insertOrUpdate(realm, (PendingArticleTracking) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
                com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.insertOrUpdate(realm, (ArticleHistoryRequest) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
                com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.insertOrUpdate(realm, (AdvertHistoryRequest) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
                com_norvodex_noa_data_db_GenericItemRealmProxy.insertOrUpdate(realm, (GenericItem) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
                com_norvodex_noa_data_db_ListSeeMoreRealmProxy.insertOrUpdate(realm, (ListSeeMore) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
                com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.insertOrUpdate(realm, (GenericResultTransformed) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
                com_norvodex_noa_data_db_SubscribeRealmProxy.insertOrUpdate(realm, (Subscribe) object, cache);
            } else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
                com_norvodex_noa_data_db_ListHeaderRealmProxy.insertOrUpdate(realm, (ListHeader) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
                com_norvodex_noa_models_ListenRealmProxy.insertOrUpdate(realm, (Listen) object, cache);
            } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
                com_norvodex_noa_models_UntrackedFavouriteRealmProxy.insertOrUpdate(realm, (UntrackedFavourite) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // False for a one-element collection, so only the single-object call runs. The shared
            // cache is then used by that one call alone.
            if (iterator.hasNext()) {
                // Later elements are not checked against clazz here. They all go to the proxy
                // chosen from the first element, together with the same cache map.
                if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
                    com_norvodex_noa_data_db_ArticleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
                    com_norvodex_noa_data_db_SectionPlaylistRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
                    com_norvodex_noa_data_db_SearchHistoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
                    com_norvodex_noa_models_SectionsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
                    com_norvodex_noa_tracking_PendingTrackingListsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
                    com_norvodex_noa_data_db_SearchResultRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
                    com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
                    com_norvodex_noa_data_db_RatingValuesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
                    com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
                    com_norvodex_noa_data_db_SectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
                    com_norvodex_noa_data_db_RatingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
                    com_norvodex_noa_models_UntrackedFavouritesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
                    com_norvodex_noa_models_UntrackedListensRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
                    com_norvodex_noa_models_ArticleQueueRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
                    com_norvodex_noa_data_db_OfflinePlaylistRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
                    com_norvodex_noa_data_models_SectionItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
                    com_norvodex_noa_data_db_AdvertRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
                    com_norvodex_noa_data_db_NarratorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
                    com_norvodex_noa_data_db_FavouritesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
                    com_norvodex_noa_data_db_OccupationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
                    com_norvodex_noa_data_db_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
                    com_norvodex_noa_data_db_CompanyRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
                    com_norvodex_noa_data_db_PublisherRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
                    com_norvodex_noa_data_db_JournalistRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
                    com_norvodex_noa_models_AuthRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
                    com_norvodex_noa_models_CategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
                    com_norvodex_noa_models_TopicRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
                    com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
                    com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
                    com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
                    com_norvodex_noa_data_db_GenericItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
                    com_norvodex_noa_data_db_ListSeeMoreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
                    com_norvodex_noa_data_db_GenericResultTransformedRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
                    com_norvodex_noa_data_db_SubscribeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
                    com_norvodex_noa_data_db_ListHeaderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
                    com_norvodex_noa_models_ListenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
                    com_norvodex_noa_models_UntrackedFavouriteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // The second chain matches the first class by class, so this throw is reached
                    // only if the two chains in this method differ.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds a new proxy for clazz while the object context holds baseRealm, row, columnInfo,
     * acceptDefaultValue and excludeFields. The context is filled before checkClass and the
     * constructor run, and cleared in the finally block. So it is emptied on every exit: after a
     * normal return, after checkClass throws, and after the missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Kept in a final local so the finally block clears exactly the context object that set
        // filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The try starts before set, so even a failure while filling the context still reaches the
        // clear in finally.
        try {
            // baseRealm arrives as Object and is cast here. Any other type throws
            // ClassCastException, and because this line is already inside the try, clear still
            // runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass runs after the context is filled. If it throws, the method leaves through
            // finally and the context is cleared, with no proxy ever built.
            checkClass(clazz);

            if (clazz.equals(com.norvodex.noa.data.db.Article.class)) {
                // The proxy is built with its no-argument constructor, and row and columnInfo are
                // not passed to it. The context filled above is the only path shown by which they
                // could reach the new object, which is why construction sits between set and
                // clear.
                return clazz.cast(new com_norvodex_noa_data_db_ArticleRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.SectionPlaylist.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_SectionPlaylistRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.SearchHistory.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_SearchHistoryRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.Sections.class)) {
                return clazz.cast(new com_norvodex_noa_models_SectionsRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.tracking.PendingTrackingLists.class)) {
                return clazz.cast(new com_norvodex_noa_tracking_PendingTrackingListsRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.SearchResult.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_SearchResultRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylists.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_OfflinePlaylistsRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.RatingValues.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_RatingValuesRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.UntrackedAdverts.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_UntrackedAdvertsRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Section.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_SectionRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Rating.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_RatingRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourites.class)) {
                return clazz.cast(new com_norvodex_noa_models_UntrackedFavouritesRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.UntrackedListens.class)) {
                return clazz.cast(new com_norvodex_noa_models_UntrackedListensRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.ArticleQueue.class)) {
                return clazz.cast(new com_norvodex_noa_models_ArticleQueueRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.OfflinePlaylist.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_OfflinePlaylistRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.models.SectionItem.class)) {
                return clazz.cast(new com_norvodex_noa_data_models_SectionItemRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Advert.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_AdvertRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Narrator.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_NarratorRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Favourites.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_FavouritesRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Occupation.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_OccupationRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.User.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_UserRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Company.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_CompanyRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Publisher.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_PublisherRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Journalist.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_JournalistRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.Auth.class)) {
                return clazz.cast(new com_norvodex_noa_models_AuthRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.Category.class)) {
                return clazz.cast(new com_norvodex_noa_models_CategoryRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.Topic.class)) {
                return clazz.cast(new com_norvodex_noa_models_TopicRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.tracking.PendingArticleTracking.class)) {
                return clazz.cast(new com_norvodex_noa_tracking_PendingArticleTrackingRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.ArticleHistoryRequest.class)) {
                return clazz.cast(new com_norvodex_noa_data_models_requestmodels_ArticleHistoryRequestRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.models.requestmodels.AdvertHistoryRequest.class)) {
                return clazz.cast(new com_norvodex_noa_data_models_requestmodels_AdvertHistoryRequestRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.GenericItem.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_GenericItemRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.ListSeeMore.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_ListSeeMoreRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.GenericResultTransformed.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_GenericResultTransformedRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.Subscribe.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_SubscribeRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.data.db.ListHeader.class)) {
                return clazz.cast(new com_norvodex_noa_data_db_ListHeaderRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.Listen.class)) {
                return clazz.cast(new com_norvodex_noa_models_ListenRealmProxy());
            }
            else if (clazz.equals(com.norvodex.noa.models.UntrackedFavourite.class)) {
                return clazz.cast(new com_norvodex_noa_models_UntrackedFavouriteRealmProxy());
            }
            else {
                // Reached for a class with no proxy branch. The context is still cleared by the
                // finally block, even though no object was created.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every path out of the try, including the return inside each branch. The
            // proxy is built and cast first, then clear runs, and then the method returns the
            // already computed value.
            objectContext.clear();
        }
    }

    /**
     * Returns the constant true. No field or argument affects it, so every caller gets the same
     * answer from this mediator.
     */
    @Override
    public boolean transformerApplied() {
        // A literal with no branches; what the caller does with this flag is decided outside this
        // class.
        return true;
    }

}
