/*
 * Builds view models, together with the repositories, DAOs and network clients they need. Most
 * setup methods go through get, which asks the activity's ViewModelProvider. The create lambda
 * then runs only when that activity has no instance of the class yet, and later calls return the
 * kept instance. The playlists and profile view models are scoped to a fragment instead, while the
 * series manager, stats and rating objects are new on every call. Each api() call builds a new
 * client that carries the current user's auth token.
 */
package com.norvodex.noa.ui.shared.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.dao.QueueDao
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.ArticleRepository
import com.norvodex.noa.data.repository.IAPRepository
import com.norvodex.noa.data.repository.OfflineRepository
import com.norvodex.noa.data.repository.OnboardingRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.repository.QueueRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.articles.ArticleRecyclerViewAdapterVM
import com.norvodex.noa.ui.onboarding.categories.OnboardingCategoriesViewModel
import com.norvodex.noa.ui.onboarding.publishers.OnboardingPublishersViewModel
import com.norvodex.noa.ui.onboarding.source.OnboardingSourceViewModel
import com.norvodex.noa.ui.onboarding.target.OnboardingTargetsViewModel
import com.norvodex.noa.ui.series.seriescard.SeriesManager
import io.realm.Realm
import com.norvodex.noa.ui.subscriptions.popups.SubscriptionPopupViewModel
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.data.repository.PlaylistsRepository
import com.norvodex.noa.ui.playlists.PlaylistsViewModel
import androidx.fragment.app.Fragment
import com.norvodex.noa.config.constants.types.ProfileType
import com.norvodex.noa.data.repository.JournalistRepository
import com.norvodex.noa.data.repository.NarratorRepository
import com.norvodex.noa.data.repository.PublisherRepository
import com.norvodex.noa.ui.profile.ProfileViewModel
import com.norvodex.noa.ui.publisher.PublishersViewModel
import com.norvodex.noa.data.db.Rating
import com.norvodex.noa.data.repository.RatingRepository
import com.norvodex.noa.ui.rating.viewholders.RatingViewModel
import com.norvodex.noa.data.dao.SearchHistoryDao
import com.norvodex.noa.data.repository.SearchRepository
import com.norvodex.noa.ui.search.SearchViewModel
import com.norvodex.noa.data.repository.StatsDashboardRepository
import com.norvodex.noa.ui.stats.StatsDashboardVM
import com.norvodex.noa.ui.queue.QueueViewModel

/**
 * Builds the view models with their repositories; each one is shared by the screens of the
 * activity it is set up for.
 */
class ViewModelFactory {

    /**
     * Ignores modelClass and returns whatever the lambda builds as the requested type, so the
     * lambda and the class passed to get must agree; the unchecked cast does not catch a mismatch
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <VM : ViewModel> viewModelFactory(create: () -> VM) = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }

    // region onboarding
    fun setupOnboardingPublishersViewModel(activity: FragmentActivity) =
        get(activity) { OnboardingPublishersViewModel(onboardingRepository(activity)) }

    /**
     * Each onboarding view model gets its own repository and client, built only when the activity
     * has no instance of that class yet.
     */
    fun setupOnboardingCategoriesViewModel(activity: FragmentActivity) =
        get(activity) { OnboardingCategoriesViewModel(onboardingRepository(activity)) }

    fun setupOnboardingSourceViewModel(activity: FragmentActivity) =
        get(activity) { OnboardingSourceViewModel(onboardingRepository(activity)) }

    fun setupOnboardingTargetsViewModel(activity: FragmentActivity) =
        get(activity) { OnboardingTargetsViewModel(onboardingRepository(activity)) }

    /**
     * The repository receives the application context, which outlives the activity that the view
     * model is scoped to.
     */
    private fun onboardingRepository(activity: FragmentActivity) = OnboardingRepository(api(activity), activity.applicationContext)
    // endregion

    // region main screen
    fun setupArticleRecyclerViewAdapterVM(listener: MainActivityInteractionListener): ArticleRecyclerViewAdapterVM {
        // The cast throws ClassCastException unless the listener's activity is a FragmentActivity.
        val activity = listener.activity() as FragmentActivity
        // This DAO is built on every call, before get, even when the activity already holds the
        // view model and the new DAO goes unused.
        val queueDao = QueueDao(Realm.getDefaultInstance(), User.currentUser(activity).serverIDInt)
        // The offline articles DAO is keyed by serverID, while the queue uses serverIDInt; the two
        // repositories get separate API clients and share the article disk cache.
        return get(activity) { ArticleRecyclerViewAdapterVM(QueueRepository(queueDao, api(activity)), OfflineRepository(
            OfflineArticlesDao(Realm.getDefaultInstance(), User.currentUser(activity).serverID), DiskCache.sharedArticleInstance(activity), api(activity))) }
    }

    /**
     * A manager for one series card: each card has its own.
     */
    fun setupSeriesManager(listener: MainActivityInteractionListener): SeriesManager {
        val activity = listener.activity() as FragmentActivity
        val api = api(activity)
        val realm = Realm.getDefaultInstance()
        val userId = User.currentUser(activity).serverID
        val offlinePlaylistDao = OfflinePlaylistDao(realm, userId, api, DiskCache.sharedStoryArticleCacheInstance(activity))
        val playlistRepository = PlaylistRepository(api, offlinePlaylistDao, OfflineArticlesDao(realm, userId))
        // Not kept in any ViewModelProvider: each call gives a new manager with its own DAOs and
        // client, holding the listener.
        return SeriesManager(ArticleRepository(api), playlistRepository, QueueRepository(QueueDao(realm, userId.toInt()), api), listener)
    }
    // endregion

    // region subscriptions
    fun setupSubscriptionPopupViewModel(activity: FragmentActivity) =
        get(activity) { SubscriptionPopupViewModel(IAPRepository(activity)) }
    // endregion

    // region series
    /**
     * The view model of one list screen, kept by its fragment: it outlives the fragment's view
     * (back from a child screen keeps the list and its place), while a new visit gets a new one.
     */
    fun setupPlaylistsViewModel(fragment: Fragment, input: PlaylistViewInput): PlaylistsViewModel {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // must run once the fragment has an activity.
        val activity = fragment.requireActivity()
        val api = api(activity)
        val realm = Realm.getDefaultInstance()
        val userId = User.currentUser(activity).serverID
        // The same OfflinePlaylistDao instance is handed to both repositories.
        val offlinePlaylistDao = OfflinePlaylistDao(realm, userId, api, DiskCache.sharedStoryArticleCacheInstance(activity))
        val playlistRepository = PlaylistRepository(api, offlinePlaylistDao, OfflineArticlesDao(realm, userId))
        // Scoped to the fragment: input is read only when the fragment has no PlaylistsViewModel
        // yet. A later call with another input returns the first view model unchanged, and the
        // repositories built above go unused.
        return ViewModelProvider(fragment, viewModelFactory { PlaylistsViewModel(PlaylistsRepository(api, offlinePlaylistDao), playlistRepository, input) })
            .get(PlaylistsViewModel::class.java)
    }

    /**
     * The profile shown by one profile screen: each screen has its own.
     */
    fun setupProfilerViewModel(fragment: Fragment, type: ProfileType): ProfileViewModel {
        // The client is built on each call, even when the fragment already has its view model.
        val api = api(fragment.requireActivity())
        return ViewModelProvider(fragment, viewModelFactory {
            // type is fixed when the view model is first created; later calls with another type
            // get the kept instance.
            ProfileViewModel(JournalistRepository(api), NarratorRepository(api), PublisherRepository(api), type)
        }).get(ProfileViewModel::class.java)
    }

    fun setupPublishersViewModel(activity: FragmentActivity) =
        get(activity) { PublishersViewModel(PublisherRepository(api(activity))) }

    /**
     * The current user's id is read for the history DAO only when the activity first creates this
     * view model.
     */
    fun setupSearchViewModel(activity: FragmentActivity) = get(activity) {
        SearchViewModel(SearchRepository(api(activity), SearchHistoryDao(Realm.getDefaultInstance(), User.currentUser(activity).serverID)))
    }

    /**
     * The stats dashboard's: each dashboard has its own.
     */
    fun setupStatsDashboardViewModel(activity: FragmentActivity) = StatsDashboardVM(StatsDashboardRepository(api(activity)))
    // endregion

    // region rating
    /**
     * A view model for one rating popup, holding the rating it shows: each popup has its own.
     */
    fun setupRatingViewModel(listener: MainActivityInteractionListener, rating: Rating? = null): RatingViewModel =
        RatingViewModel(rating, RatingRepository(api(listener.activity() as FragmentActivity)))
    // endregion

    // region playback
    fun setupQueueViewModel(activity: FragmentActivity): QueueViewModel {
        // As in setupArticleRecyclerViewAdapterVM, the DAO is built before get on every call, and
        // a kept view model keeps the DAO it was created with.
        val queueDao = QueueDao(Realm.getDefaultInstance(), User.currentUser(activity).serverIDInt)
        return get(activity) { QueueViewModel(QueueRepository(queueDao, api(activity))) }
    }
    // endregion

    private fun api(activity: FragmentActivity): API =
        RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(activity).basicAuthToken)

    /**
     * Reified, so that VM::class.java keys the view model in the activity's store. Two calls for
     * the same class share one instance, whatever their lambdas build. The lambda is noinline
     * because the factory object keeps it.
     */
    private inline fun <reified VM : ViewModel> get(activity: FragmentActivity, noinline create: () -> VM): VM =
        ViewModelProvider(activity, viewModelFactory(create)).get(VM::class.java)
}
