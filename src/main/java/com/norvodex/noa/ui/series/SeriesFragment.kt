/*
 * Shows one series. onAttach builds the repositories, onCreateView builds the header and article
 * list, and onViewCreated fills both. When offline with a stored copy it uses that copy; otherwise
 * it requests the series and its articles and fills them as the repositories' LiveData answers.
 * showSeries and showArticles keep the latest series and article list in fields that the header
 * buttons and article taps read later. Taps go through onArticleTapped, and startPlaying makes the
 * first non-empty article list play once.
 */
package com.norvodex.noa.ui.series

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.config.constants.types.ArticleViewTypes
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.ui.articles.ArticlesRecyclerViewAdapter
import com.norvodex.noa.ui.articles.article_card.ArticleViewHolder
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.ArticleRepository
import com.norvodex.noa.data.repository.PlaylistRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.series.seriescard.SeriesManager
import com.norvodex.noa.ui.series.popup.SeriesStartPopup
import com.norvodex.noa.ui.series.seriesheader.SeriesHeaderSubView
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import io.realm.Realm

/**
 * One series: its collapsing header (follow, queue, download, share, description menu) above its
 * articles. With startPlaying, the series starts playing once its articles are in.
 */
class SeriesFragment : Fragment() {

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var header: SeriesHeader
    private lateinit var followManager: SeriesManager
    private lateinit var playlistRepository: PlaylistRepository
    private lateinit var articleRepository: ArticleRepository
    private lateinit var recyclerView: TrackingRecyclerView
    private lateinit var adapter: ArticlesRecyclerViewAdapter

    private var series: PlaylistItemView? = null
    private var articles: List<ArticleItemView> = emptyList()
    private var startPlaying = false
    private lateinit var screenInfo: ScreenInfo

    // region lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        val user = User.currentUser(context)
        // Each attach builds a new API client and new repositories from the current user's auth
        // token and server id.
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, user.basicAuthToken)
        val realm = Realm.getDefaultInstance()
        val offlinePlaylistDao = OfflinePlaylistDao(realm, user.serverID, api, DiskCache.sharedStoryArticleCacheInstance(context))
        playlistRepository = PlaylistRepository(api, offlinePlaylistDao, OfflineArticlesDao(realm, user.serverID))
        articleRepository = ArticleRepository(api)
        followManager = ViewModelFactory().setupSeriesManager(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies only on first creation. When the fragment is recreated with saved state, the
        // series does not start playing again.
        startPlaying = savedInstanceState == null && requireArguments().getBoolean(ARG_START_PLAYING)
        // A series is tracked as content of the list it was opened from, under its own name
        screenInfo = ScreenInfo(ScreenName.CATEGORY, requireArguments().getString(ARG_NAME)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_series, container, false)
        // SeriesHeader's constructor uses listener and the adapter uses screenInfo, so onAttach
        // and onCreate must have run before this.
        header = SeriesHeader(view.findViewById(R.id.seriesAppBarLayout))
        recyclerView = view.findViewById(R.id.seriesArticlesRecyclerView)
        // Replaces the article view holder so that a tap on any row goes to onArticleTapped with
        // this screen's article list.
        adapter = object : ArticlesRecyclerViewAdapter(screenInfo, listener) {
            override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
                object : ArticleViewHolder(view, listener) {
                    override fun onClick() { article?.let { onArticleTapped(it) } }
                }
        }
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()

        // The observers are tied to the view lifecycle and skip null values; each non-null answer
        // redraws the header or the list.
        playlistRepository.playlist.observe(viewLifecycleOwner) { response ->
            response ?: return@observe
            showSeries(PlaylistItemView(response))
        }
        articleRepository.getArticles().observe(viewLifecycleOwner) { responses ->
            responses ?: return@observe
            showArticles(ItemViewTransforms().articleItemResponsesToArticleItemViews(responses))
        }

        // Offline, a downloaded series shows what was stored of it
        val downloaded = if (ConnectionLiveData(view.context).isDeviceOnline()) null
            else playlistRepository.requestOfflinePlaylist(args.getInt(ARG_ID))
        // When online, or offline without a stored copy, control falls through to the network
        // requests below.
        if (downloaded != null) {
            showSeries(downloaded)
            showArticles(ItemViewTransforms().articlesToArticleItemViews(playlistRepository.getDownloadedArticlesFrom(downloaded)))
            // Skips the network requests, so an offline downloaded series shows only stored data.
            return
        }
        playlistRepository.requestPlaylist(args.getString(ARG_URL)!!)
        // The series and its articles are requested separately, and each answer reaches its own
        // observer above, in either order.
        articleRepository.requestArticles(args.getString(ARG_ARTICLES_URL)!!, ARTICLES_LIMIT, 0)
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start, not just once, so the action bar is set again each time this
        // screen becomes visible.
        listener.toggleActionBar(false, "")
        listener.toggleBackButton(ActionBarType.TRANSPARENT_BACK_BUTTON)
    }

    override fun onResume() {
        super.onResume()
        listener.tracking().trackScreenView(screenInfo)
        // Paired with onViewDisappeared in onPause, so the list's visibility tracking covers only
        // the time the screen is resumed.
        recyclerView.onViewAppeared()
    }

    override fun onPause() {
        super.onPause()
        recyclerView.onViewDisappeared()
    }
    // endregion

    private fun showSeries(series: PlaylistItemView) {
        // Stored so the header's menu and follow buttons can act on it; until then they do
        // nothing.
        this.series = series
        header.bind(series, screenInfo)
        // Binds the follow manager to this series before its state is shown; onFollowButtonClicked
        // toggles through it.
        followManager.bind(series, screenInfo)
        header.showFollowState(series.isFollowing)
    }

    private fun showArticles(articles: List<ArticleItemView>) {
        // Kept so onArticleTapped can find the tapped article's place and play from there.
        this.articles = articles
        adapter.setItems(articles)
        if (startPlaying && articles.isNotEmpty()) {
            // Cleared on the first non-empty list, so later updates do not restart playback; an
            // empty list leaves it pending.
            startPlaying = false
            listener.onArticleSelected(articles, true, false, ArticleViewTypes.SERIES)
        }
    }

    /**
     * An article after the series' first asks where to start, unless the user said not to ask
     * again; otherwise the series plays from the tapped article on.
     */
    private fun onArticleTapped(article: ArticleItemView) {
        // The index is -1 if the article isn't in the list. With articles A, B, C, a tap on B
        // gives 1, which may show the popup; otherwise B and C play.
        val index = articles.indexOfFirst { it.id == article.id }
        if (index > 0 && User.currentUser(requireContext()).doShowSeriesStartPopup()) {
            SeriesStartPopup(article, articles).show(parentFragmentManager, SeriesStartPopup::class.java.simpleName)
        } else {
            // maxOf turns -1 into 0, so tapping an article not in the list plays the whole series.
            // A tap on the first article always plays from it without the popup.
            listener.onArticleSelected(articles.drop(maxOf(index, 0)), true, true, ArticleViewTypes.SERIES)
        }
    }

    /**
     * The series header of this screen: the description opens the series menu, the follow button
     * follows or unfollows.
     */
    inner class SeriesHeader(view: View) : SeriesHeaderSubView(view, listener) {

        private val followButton: Button = view.findViewById(R.id.followButton)

        init {
            // Set once when the header is built; the handler reads the current series and follow
            // manager at tap time.
            followButton.setOnClickListener { onFollowButtonClicked() }
        }

        override fun onPlaylistMenuClicked() {
            series?.let { listener.navigateToPlaylistMenu(it) }
        }

        override fun onFollowButtonClicked() {
            // Ignored until showSeries has stored a series; after that, the button shows the state
            // returned by the toggle.
            series ?: return
            showFollowState(followManager.onFollowButtonToggled())
        }

        fun showFollowState(isFollowing: Boolean) {
            followButton.setText(if (isFollowing) R.string.series_following else R.string.series_follow)
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_ID = "id"
        private const val ARG_ARTICLES_URL = "articlesUrl"
        private const val ARG_NAME = "name"
        private const val ARG_START_PLAYING = "startPlaying"
        private const val ARTICLES_LIMIT = 100

        /**
         * Puts all five arguments in the bundle. The fragment reads them back with
         * requireArguments, and reads the strings with !! because they are always stored here.
         */
        @JvmStatic
        fun newInstance(url: String, id: Int, articlesUrl: String, name: String, startPlaying: Boolean) =
            SeriesFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putInt(ARG_ID, id)
                    putString(ARG_ARTICLES_URL, articlesUrl)
                    putString(ARG_NAME, name)
                    putBoolean(ARG_START_PLAYING, startPlaying)
                }
            }
    }
}
