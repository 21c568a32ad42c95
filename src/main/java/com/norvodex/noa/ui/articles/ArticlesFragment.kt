/*
 * Shows the articles fetched from one url in a list, and a no-content text when the list is empty
 * and the input asks for it. onAttach gets the listener and builds the repository with the current
 * user's auth token. onCreate reads the ArticleViewInput from the arguments. onCreateView builds
 * the adapter, and onViewCreated starts watching the repository's articles and then sends the
 * request. update() can point the fragment at another url at any time; if the view does not exist
 * yet, the new url is kept and loaded once onViewCreated runs.
 */
package com.norvodex.noa.ui.articles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvodex.noa.R
import com.norvodex.noa.data.models.ArticleViewInput
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.ArticleRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.transforms.ItemViewTransforms
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * A list of articles from one url (a profile's articles); says so when there are none.
 */
class ArticlesFragment : Fragment() {

    private lateinit var listener: MainActivityInteractionListener
    private lateinit var input: ArticleViewInput
    private lateinit var articleRepository: ArticleRepository
    private lateinit var recyclerView: TrackingRecyclerView
    private lateinit var noContentTextView: TextView
    private lateinit var adapter: ArticlesRecyclerViewAdapter

    private var url: String? = null
    private lateinit var screenInfo: ScreenInfo

    // region lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener and the repository are set here, before onCreate and onCreateView, because
        // both of those use them.
        listener = Helper().getListenerFromContext(context)
        articleRepository = ArticleRepository(RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(context).basicAuthToken))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when there are no arguments, and the !! fails when the input is
        // missing, so the fragment must be built through newInstance.
        input = requireArguments().getParcelable(ARG_INPUT)!!
        // Only fills in the url when it is still null, so a url given by update() before onCreate
        // is not overwritten by the one in the arguments.
        if (url == null) url = input.url
        // Same rule as for the url: a screenInfo given by update() before onCreate wins over the
        // one in the input.
        if (!::screenInfo.isInitialized) screenInfo = input.screenInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_articles, container, false)
        recyclerView = view.findViewById(R.id.articlesRecyclerView)
        noContentTextView = view.findViewById(R.id.articlesNoContentTextView)
        // The adapter keeps the screenInfo that is current at this point.
        adapter = ArticlesRecyclerViewAdapter(screenInfo, listener)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes with the view's lifecycle, so the observer goes away with the view and is added
        // again when the view is recreated, while the repository lives as long as the fragment.
        articleRepository.getArticles().observe(viewLifecycleOwner) { responses ->
            responses ?: return@observe
            val articles = ItemViewTransforms().articleItemResponsesToArticleItemViews(responses)
            adapter.setItems(articles)
            // The notice shows only for an empty list with showCustomNothingHereMessage set; an
            // empty list with the flag off just stays blank.
            noContentTextView.visibility = if (articles.isEmpty() && input.showCustomNothingHereMessage) View.VISIBLE else View.GONE
        }
        requestArticles()
    }

    override fun onResume() {
        super.onResume()
        // Resets the action bar and the back button from the input on every resume, so they are
        // right again when the user comes back from another screen.
        listener.toggleActionBar(false, "")
        listener.toggleBackButton(input.backButtonType)
        recyclerView.onViewAppeared()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onViewAppeared in onResume.
        recyclerView.onViewDisappeared()
    }
    // endregion

    /**
     * Points the list at another url (a profile that came without one) and loads it.
     */
    fun update(url: String?, screenInfo: ScreenInfo) {
        this.url = url
        this.screenInfo = screenInfo
        // Without a view, the new url is only stored; onViewCreated will request it later.
        if (view != null) requestArticles()
    }

    private fun requestArticles() {
        // A null url sends no request, so the list stays as it is.
        url?.let { articleRepository.requestArticles(it, ARTICLES_LIMIT, 0) }
    }

    companion object {
        private const val ARG_INPUT = "articleViewInput"
        private const val ARTICLES_LIMIT = 50

        @JvmStatic
        fun newInstance(input: ArticleViewInput) = ArticlesFragment().apply {
            // The input goes into the arguments, so onCreate can read it again when the fragment
            // is recreated.
            arguments = Bundle().apply { putParcelable(ARG_INPUT, input) }
        }
    }
}
