/*
 * Shows a search screen: typed queries are debounced, sent to a SearchViewModel, and its results
 * LiveData fills a results list, while a separate history LiveData fills a list of past terms. The
 * options menu builds and restyles the SearchView, and its query listener drives each search. The
 * isLoading flag, the results adapter's item count and the history list decide, in toggleViewMode,
 * which of the results list, the history panel and the no-results view is visible. The observers
 * set up in onActivityCreated use views and adapters created in onCreateView, so that order is
 * required. Connectivity LiveData and a local "RETRY_CONNECTION" broadcast switch the host
 * activity's offline overlay.
 */
package com.norvodex.noa.ui.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.ViewTypes
import com.norvodex.noa.data.db.GenericResultTransformed
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.search.searchhistory.SearchHistoryAdapter
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.RecyclerTouchListener
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class SearchFragment : Fragment() {

    private lateinit var tracking: Tracking
    private lateinit var listener: MainActivityInteractionListener
    /**
     * Uses SEARCH for both values and is shared by both adapters and by every tracking call here.
     */
    private val screenInfo = ScreenInfo(ScreenName.SEARCH, ScreenName.SEARCH)
    /**
     * The handler and runnable hold the pending debounced search, so the next keystroke can cancel
     * it before it runs.
     */
    private var searchHandler: Handler? = null
    private var searchRunnable: Runnable? = null
    private var searchView: SearchView? = null
    private var viewModel: SearchViewModel? = null
    private var searchResultsAdapter: GenericRecyclerViewAdapter<GenericResultTransformed>? = null
    /**
     * Stays null until the history observer first fires; toggleViewMode treats null the same as an
     * empty list.
     */
    private var searchHistory: MutableList<String>? = null
    private var searchResult: List<GenericResultTransformed>? = null
    /**
     * Set when a search is started and cleared on every results emission, including a null one.
     */
    private var isLoading = false
    /**
     * Mirrors the last connectivity value, so the retry receiver can show the offline overlay
     * again.
     */
    private var isOffline = false
    private var broadcastManager: LocalBroadcastManager? = null
    private lateinit var searchHistoryRecylerView : RecyclerView
    private lateinit var searchHistoryAdapter : GenericRecyclerViewAdapter<String>
    private lateinit var searchResultsLayoutManager: LinearLayoutManager
    private lateinit var searchHistoryView : View
    private lateinit var noResultsView : View
    private lateinit var searchResultsRecyclerView : TrackingRecyclerView
    private lateinit var searchHelpButton : Button

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener and the tracking instance are both taken from the attaching context, so
        // they are replaced on every attach.
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model comes from the activity, so it is cleared explicitly here rather than
        // left to outlive this fragment.
        viewModel?.clear()
        searchResultsAdapter?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search, container, false)

        setupSearchResultsView(view)
        setupSearchHistoryView(view)

        // Both tap and long-press ignore the item position and record only the current query text,
        // as a history term and as a tracked query.
        searchResultsRecyclerView.addOnItemTouchListener(RecyclerTouchListener(requireContext(), searchResultsRecyclerView, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {
                hideKeyboard()
                // searchView is null until the options menu has been built, and the query is then
                // null too, so nothing is stored.
                if (searchView?.query != null) {
                    viewModel?.storeSearchTerm(searchView?.query.toString())
                    tracking.trackSearchQuery(searchView?.query.toString())
                }
            }

            override fun onLongClick(view: View?, position: Int) {
                hideKeyboard()
                if (searchView?.query != null) {
                    viewModel?.storeSearchTerm(searchView?.query.toString())
                    tracking.trackSearchQuery(searchView?.query.toString())
                }
            }
        }))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onActivityCreated, so the receiver lives only as long as
        // the view.
        broadcastManager?.unregisterReceiver(retryConnectionReceiver)
    }

    override fun onResume() {
        super.onResume()
        tracking.trackScreenView(screenInfo)
        // onViewAppeared and onViewDisappeared are called in pairs from onResume and onPause.
        searchResultsRecyclerView.onViewAppeared()
        listener.hideAllOverlays()
    }

    override fun onPause() {
        super.onPause()
        searchResultsRecyclerView.onViewDisappeared()
        // The scroll state is kept in the activity-scoped view model and restored in
        // onActivityCreated after the view is rebuilt.
        viewModel?.setLayoutState(searchResultsLayoutManager.onSaveInstanceState())
    }

    private fun setupSearchResultsView(contentView: View) {
        searchResultsRecyclerView = contentView.findViewById(R.id.recycler_view_results)
        searchResultsLayoutManager = LinearLayoutManager(contentView.context)
        searchResultsAdapter = SearchRecyclerViewAdapter(listener, screenInfo)
        searchResultsRecyclerView.layoutManager = searchResultsLayoutManager
        searchResultsRecyclerView.adapter = searchResultsAdapter
        // Looks up the container with id searchHelpButton first, then the button inside it.
        searchHelpButton = contentView
                .findViewById<View>(R.id.searchHelpButton)
                .findViewById(R.id.search_help_button)
        searchHelpButton.setOnClickListener { listener.onSearchHelpButtonClicked() }
        searchResultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls (positive dy) drop the keyboard, by clearing the search
                // field's focus.
                if (dy > 0) hideKeyboard()
            }
        })
    }

    private fun setupSearchHistoryView(contentView: View) {
        searchHistoryView = contentView.findViewById(R.id.searchHistoryView)
        searchHistoryRecylerView = contentView.findViewById(R.id.recycler_view_results_history)
        val mLayoutManager = LinearLayoutManager(contentView.context)
        // The history adapter is given this fragment itself, not the listener.
        searchHistoryAdapter = SearchHistoryAdapter(this, screenInfo)
        searchHistoryRecylerView.layoutManager = mLayoutManager
        searchHistoryRecylerView.adapter = searchHistoryAdapter
        noResultsView = contentView.findViewById(R.id.noResultsView)
        val clearButton : Button = contentView.findViewById(R.id.clearSearchButton)
        clearButton.setOnClickListener { clearSearchHistory() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the action bar; onStart, which runs later, shows it again and onStop hides it.
        listener.toggleActionBar(false, "")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener was taken from the attaching context, and it must also be a Context for
        // this cast to succeed.
        broadcastManager = LocalBroadcastManager.getInstance(listener as Context)
        broadcastManager?.registerReceiver(retryConnectionReceiver, IntentFilter("RETRY_CONNECTION"))
        viewModel = ViewModelFactory().setupSearchViewModel(requireActivity())
        // A null emission leaves the adapter and searchResult unchanged, but still ends loading
        // and refreshes the visible views.
        viewModel?.getSearchResults()?.observe(viewLifecycleOwner, { results ->
            if (results != null) {
                searchResultsAdapter?.setItems(results)
                searchResult = results
            }
            isLoading = false
            toggleViewMode()
        })
        // The list is rebuilt from scratch on each emission, and entries whose searchTerm is null
        // are skipped. The loop variable shadows the field, hence this.searchHistory.
        viewModel?.getSearchHistory()?.observe(viewLifecycleOwner, { results ->
            searchHistory = ArrayList()
            if (results != null) {
                for (searchHistory in results) {
                    searchHistory.searchTerm?.let { searchTerm ->
                        this.searchHistory?.add(searchTerm)
                    }
                }
            }
            searchHistoryAdapter.setItems(searchHistory!!)
            toggleViewMode()
        })

        // Overlays are cleared first, so the offline overlay is the only one shown.
        viewModel?.onRequestTimeout()?.observe(viewLifecycleOwner, { isTimedOut ->
            if (isTimedOut == true) {
                listener.hideAllOverlays()
                listener.showOfflineOverlay()
            }
        })

        if (viewModel?.layoutState != null) {
            searchResultsLayoutManager.onRestoreInstanceState(viewModel?.layoutState)
        }

        // Runs once before any LiveData emits. With an empty adapter, isLoading false and no
        // history, the no-results view is shown and then hidden again, because the query is still
        // empty or searchView is null.
        toggleViewMode()
        setupStatusViewModel()
    }

    private fun setupStatusViewModel() {
        // Null values are ignored. The action bar is shown only while connected, and the offline
        // overlay only while disconnected.
        ConnectionLiveData(requireContext()).observe(viewLifecycleOwner) { isConnected: Boolean? ->
            if (isConnected == null) {
                return@observe
            }

            if (!isConnected) {
                listener.showOfflineOverlay()
            } else {
                listener.hideAllOverlays()
            }

            listener.toggleActionBar(isConnected, "")
            isOffline = !isConnected
        }
    }


    override fun onStart() {
        super.onStart()
        listener.toggleActionBar(true, "")
    }

    override fun onStop() {
        super.onStop()
        listener.toggleActionBar(false, "")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onPrepareOptionsMenu(menu)
        inflater.inflate(R.menu.search, menu)
        val searchItem = menu.findItem(R.id.search)
        searchView = searchItem.actionView as SearchView
        setupSearchViewEditText(searchView!!)
        hideSearchUnderline(searchView!!)
        removeSearchIconLeftOfCursor(searchView!!)
        removeSearchIconRightOfCursor(searchView!!)
        setHintOnSearchView(searchView!!)
        // Expanding restores the last term and then clears focus, so the field shows the text
        // without raising the keyboard.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                if (viewModel?.lastSearchTerm != null) {
                    searchView?.onActionViewExpanded()
                    searchView?.setQuery(viewModel?.lastSearchTerm, false)
                    searchView?.clearFocus()
                }
                return true
            }

            // Returns false in both branches, so the view never collapses. A collapse while
            // focused only hides the keyboard; otherwise it navigates to the browse screen.
            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                if (searchView!!.hasFocus()) {
                    hideKeyboard()
                    return false
                }
                listener.navigateTo(ViewTypes.StaticView.SEARCH_BROWSE)
                return false
            }
        })
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Cancels the search still waiting from the previous keystroke, if any.
                if (searchHandler != null) {
                    if (searchRunnable != null) {
                        searchHandler!!.removeCallbacks(searchRunnable!!)
                    }
                }
                // Whitespace-only text such as "  " counts as blank: results are cleared at once
                // and no search is scheduled.
                if (newText.isBlank()) {
                    searchResultsAdapter?.clear()
                    toggleViewMode()
                    return true
                }
                // The runnable keeps its own newText, hands the term to the listener, starts the
                // search and marks loading. It does not call toggleViewMode; the results observer
                // does that.
                searchRunnable = java.lang.Runnable {
                    listener.storeSearchTerm(newText)
                    viewModel?.search(newText)
                    isLoading = true
                }
                // Search only after typing has paused for a moment
                searchHandler = Handler()
                // For example, typing "c", "ca" and "cat" 200 ms apart cancels the first two
                // runnables, so only "cat" is searched, 500 ms after the last keystroke.
                searchHandler!!.postDelayed(searchRunnable!!, 500)
                return true
            }

            // Returning false lets SearchView's default submit handling run; clearing focus closes
            // the keyboard.
            override fun onQueryTextSubmit(query: String): Boolean {
                tracking.trackSearchQuery(query)
                searchView?.clearFocus()
                tracking.trackClick(com.norvodex.noa.config.constants.tracking.Button.KEYBOARD_SEARCH, screenInfo)
                return false
            }
        })
        // Expanding right away keeps the search field open as soon as the menu exists, and then
        // the last term is put back into it.
        searchItem.expandActionView()
        viewModel?.lastSearchTerm?.let { setSearchTerm(it) }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Clears old results and sets isLoading before toggleViewMode, so both lists stay hidden until
     * the results observer fires.
     */
    fun searchForTerm(term: String) {
        viewModel?.search(term)
        searchResultsAdapter?.clear()
        isLoading = true
        toggleViewMode()
    }

    /**
     * Sets the text without submitting it and remembers the term, so the next menu build or expand
     * restores it.
     */
    fun setSearchTerm(term: String) {
        searchView?.setQuery(term, false)
        viewModel?.lastSearchTerm = term
    }

    private fun setupSearchViewEditText(searchView: SearchView) {
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText?.setTextColor(Color.WHITE)
        searchEditText?.setHintTextColor(Color.WHITE)
        val closeBtn = searchView.findViewById<ImageView>(R.id.search_close_btn)
        // The close button is tinted white to match the white text and hint colours.
        closeBtn.setColorFilter(Color.WHITE)
    }

    private fun setHintOnSearchView(searchView: SearchView) {
        searchView.queryHint = "Search anything..."
    }

    private fun hideSearchUnderline(searchView: SearchView) {
        val searchPlate: View = searchView.findViewById(R.id.search_plate)
        // A transparent background on the search plate removes the default underline.
        searchPlate.setBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
    }

    private fun removeSearchIconLeftOfCursor(searchView: SearchView) {
        val searchIcon: ImageView = searchView.findViewById(R.id.search_mag_icon)
        searchIcon.adjustViewBounds = true
        // Zero maximum width with bounds adjustment and no drawable leaves the magnifier icon
        // taking no space.
        searchIcon.maxWidth = 0
        searchIcon.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        searchIcon.setImageDrawable(null)
    }

    private fun removeSearchIconRightOfCursor(searchView: SearchView) {
        // Keeps the SearchView shown as an open field instead of collapsing it to its icon.
        searchView.setIconifiedByDefault(false)
        searchView.isIconified = false
    }

    /**
     * Deletion is handed to the view model; the history observer then refreshes the list.
     */
    fun deleteSearchTerm(searchTerm: String) {
        viewModel?.deleteSearchTerm(searchTerm)
    }

    private fun clearSearchHistory() {
        viewModel?.clearSearchHistory()
    }

    /**
     * Chooses which views are visible, in priority order: results, then loading, then history. For
     * example, query "xyz", zero results and history ["a"] shows the history panel and the
     * no-results view together. Nothing happens while the adapter is null.
     */
    private fun toggleViewMode() {
        searchResultsAdapter?.itemCount?.let { itemCount ->
            when {
                itemCount > 0 -> {
                    searchResultsRecyclerView.visibility = View.VISIBLE
                    searchHistoryView.visibility = View.GONE
                    noResultsView.visibility = View.GONE
                }
                // While loading, both lists are hidden and the no-results view keeps whatever
                // visibility it had.
                isLoading -> {
                    searchResultsRecyclerView.visibility = View.GONE
                    searchHistoryView.visibility = View.GONE
                }
                else -> searchHistory?.let { searchHistory ->
                    if (searchHistory.isNotEmpty()) {
                        searchResultsRecyclerView.visibility = View.GONE
                        searchHistoryView.visibility = View.VISIBLE
                        noResultsView.visibility = View.VISIBLE
                    } else {
                        searchResultsRecyclerView.visibility = View.GONE
                        searchHistoryView.visibility = View.GONE
                        noResultsView.visibility = View.VISIBLE
                    }
                } ?: run {
                    searchResultsRecyclerView.visibility = View.GONE
                    searchHistoryView.visibility = View.GONE
                    noResultsView.visibility = View.VISIBLE
                }
            }
            // The no-results view stays as set above only when the query has text; an empty query
            // or a missing searchView always hides it.
            if (searchView != null && searchView?.query != null && searchView?.query?.isNotEmpty() == true) {
                return
            }
            noResultsView.visibility = View.GONE
        }
    }

    private val retryConnectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // All overlays are hidden first, then the offline overlay is shown again if the last
            // known state was offline.
            listener.hideAllOverlays()
            if (isOffline) {
                listener.showOfflineOverlay()
            }
        }
    }

    private fun hideKeyboard() {
        // Clearing the field's focus is the only way this fragment closes the keyboard.
        searchView?.clearFocus()
    }
}
