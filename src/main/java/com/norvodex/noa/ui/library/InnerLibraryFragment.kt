/*
 * Fills one library page from local downloads and, for series, from the user's followed list on
 * the server. onCreate reads the page type from the arguments, and onCreateView picks the adapter
 * for it. For series, onViewCreated builds a PlaylistsRepository on a Realm-backed offline DAO and
 * observes the followed-series response. Each onResume rebuilds the rows from what is stored on
 * the device and, for series, asks again for the followed list; when the answer arrives, the
 * observer keeps it and rebuilds both sections.
 */
package com.norvodex.noa.ui.library

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.cache.DiskCache
import com.norvodex.noa.data.dao.OfflineArticlesDao
import com.norvodex.noa.data.dao.OfflinePlaylistDao
import com.norvodex.noa.data.itemviews.ArticleItemView
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.itemviews.SeriesListItemView
import com.norvodex.noa.data.network.API
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.OfflineRepository
import com.norvodex.noa.data.repository.PlaylistsRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.playlists.PlaylistsRecyclerViewAdapter
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory
import io.realm.Realm

/**
 * One page of the library, by its "libraryInputType" argument: the series page lists the
 * downloaded series, then the followed ones; the articles page lists the downloaded articles.
 */
class InnerLibraryFragment : Fragment() {

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var api: API
    /**
     * Set once in onCreate and read by every later lifecycle method.
     */
    private lateinit var libraryType: LibraryTabInput.LibraryTabType
    private lateinit var recyclerView: TrackingRecyclerView
    private lateinit var adapter: GenericRecyclerViewAdapter<ListItemView>
    /**
     * Stays null on the articles page; the series code reads it with ?. so that page never touches
     * it.
     */
    private var playlistsRepository: PlaylistsRepository? = null
    /**
     * The last followed list from the server, kept on the fragment so it survives a rebuilt view;
     * until the first answer it is empty, and the section shows its empty text.
     */
    private var followedSeries: List<PlaylistItemView> = emptyList()

    private val screenInfo = ScreenInfo(ScreenName.LIBRARY, ScreenName.LIBRARY)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        // Built with the current user's basic auth token; the playlist DAO, both repositories and
        // the followed-series request all use it.
        api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(context).basicAuthToken)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = arguments?.getString("libraryInputType")
        // first throws NoSuchElementException when the argument is missing or matches no type, so
        // whoever creates this fragment must pass a valid type string.
        libraryType = LibraryTabInput.LibraryTabType.values().first { it.type == type }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_inner_library, container, false)
        recyclerView = view.findViewById(R.id.libraryRecyclerView)
        // Series rows use the shared playlists adapter; articles use the local adapter below,
        // which knows only headers and articles.
        adapter = when (libraryType) {
            LibraryTabInput.LibraryTabType.SERIES -> PlaylistsRecyclerViewAdapter(listener, screenInfo)
            LibraryTabInput.LibraryTabType.ARTICLES -> articlesAdapter()
        }
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (libraryType == LibraryTabInput.LibraryTabType.SERIES) {
            val context = requireContext()
            val userId = User.currentUser(context).serverID
            // Realm's default instance and the shared story-article disk cache back the downloaded
            // series list that showSeries reads.
            val offlinePlaylistDao = OfflinePlaylistDao(Realm.getDefaultInstance(), userId, api, DiskCache.sharedStoryArticleCacheInstance(context))
            playlistsRepository = PlaylistsRepository(api, offlinePlaylistDao).also { repository ->
                repository.getSeriesListItemResponse().observe(viewLifecycleOwner) { response ->
                    response ?: return@observe
                    // Null responses are skipped just above, so the last followed list stays on
                    // screen until a non-null answer replaces it.
                    followedSeries = SeriesListItemView(response).playlists
                    showSeries()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        when (libraryType) {
            LibraryTabInput.LibraryTabType.SERIES -> {
                // Redraws at once with the downloads and the last known followed list, so the page
                // is current before the request below answers.
                showSeries()
                // The answer reaches the observer set up in onViewCreated, which redraws both
                // sections.
                playlistsRepository?.requestPlaylists("${RetrofitClient.BASE_URL}/v3/playlists/following")
            }
            LibraryTabInput.LibraryTabType.ARTICLES -> showArticles()
        }
        recyclerView.onViewAppeared()
    }

    override fun onPause() {
        super.onPause()
        recyclerView.onViewDisappeared()
    }

    /**
     * Back to the top of the page, where the downloads are.
     */
    fun scrollToFirstPage() {
        // Looks the list up through the fragment's view, so it does nothing when called while no
        // view exists.
        view?.findViewById<RecyclerView>(R.id.libraryRecyclerView)?.scrollToPosition(0)
    }

    private fun showSeries() {
        // On the articles page the repository is null, so this gives an empty downloaded section.
        val downloaded = playlistsRepository?.getDownloadedPlaylists() ?: emptyList()
        // Example: two downloaded series and no followed ones give four rows: the downloaded
        // header, the two series, then the followed header carrying its empty text.
        adapter.setItems(
            section(R.string.library_downloaded_series, R.string.library_downloaded_series_empty, downloaded) +
                    section(R.string.library_followed_series, R.string.library_followed_series_empty, followedSeries))
    }

    private fun showArticles() {
        val userId = User.currentUser(requireContext()).serverID
        val offlineRepository = OfflineRepository(OfflineArticlesDao(Realm.getDefaultInstance(), userId),
            DiskCache.sharedArticleInstance(requireContext()), api)
        // A null result from the repository counts as no downloads, which leaves just a header
        // with its empty text.
        val downloaded = offlineRepository.getArticles()?.map { ArticleItemView(it) } ?: emptyList()
        adapter.setItems(section(R.string.library_downloaded_articles, R.string.library_downloaded_articles_empty, downloaded))
    }

    /**
     * A header and its items; with no items the header says what would be there.
     */
    private fun section(title: Int, emptyText: Int, items: List<ListItemView>): List<ListItemView> =
        listOf(HeaderItemView(getString(title), if (items.isEmpty()) getString(emptyText) else null, HeaderItemStyle.STANDARD)) + items

    /**
     * Headers use the standard header layout and every other item uses the article row; holders
     * come from the shared factory.
     */
    private fun articlesAdapter() = object : GenericRecyclerViewAdapter<ListItemView>(screenInfo) {
        override fun getLayoutId(position: Int, model: ListItemView): Int =
            if (model is HeaderItemView) R.layout.object_header_standard else R.layout.object_article

        override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
            GenericViewHolderFactory.create(view, viewType, listener)
    }
}
