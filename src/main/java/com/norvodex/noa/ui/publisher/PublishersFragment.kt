package com.norvodex.noa.ui.publisher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager

import com.norvodex.noa.R
import com.norvodex.noa.config.constants.sytles.HeaderItemStyle
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.data.itemviews.HeaderItemView
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.PublisherItemView
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationScrollListener
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class PublishersFragment : Fragment() {

    companion object {
        fun newInstance() = PublishersFragment()
    }

    // region listeners and trackers
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var tracking: Tracking
    private var broadcastManager: LocalBroadcastManager? = null
    // endregion

    private lateinit var topHeaderTextView: TextView
    private lateinit var publisherRecyclerView: TrackingRecyclerView
    private lateinit var publisherRecyclerViewAdapter: PublisherRecyclerViewAdapter
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var animationScrollListener: AnimationScrollListener

    private val screenInfo = ScreenInfo(
        ScreenName.PUBLISHER_LIST,
        ScreenName.PUBLISHER_LIST,
    )

    private lateinit var viewModel: PublishersViewModel

    // KEEP track of publisher data
    private var publishers: List<PublisherItemView>? = null

    // KEEP track if should scroll to top of recyclerView everytime new data is retrieved from the viewModel
    private var doScrollToTop = false

    private var isOffline = false

    // region retryBroadcastReceiver

    private val retryConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            /** If is [isOffline] show the offline overlay again,
             * otherwise retry requesting the publishers
             * */
            when (isOffline) {
                // Hiding first keeps the offline overlay from stacking on a loading or other
                // overlay already shown.
                true -> {
                    // First hide any overlay, then show the offline overlay
                    listener.hideAllOverlays()
                    listener.showOfflineOverlay()
                }
                false -> requestAllPublishers()
            }
        }
    }

    // endregion

    // region lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        tracking = Tracking.newInstance(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_publishers, container, false)

        // Should scroll to top the first time data is retrieved, if [publishers] is NULL then it is first time data has been retrieved
        doScrollToTop = (publishers == null)

        // region views
        topHeaderTextView = view.findViewById(R.id.topHeaderTextView)
        publisherRecyclerView = view.findViewById(R.id.publishersRecyclerView)

        publisherRecyclerViewAdapter = PublisherRecyclerViewAdapter(listener, screenInfo)
        layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Make header row span 2
                    return when (position) {
                        // Position 0 is always the HeaderItemView added by the observer, so it
                        // takes both columns; each publisher takes one of the 2 spans.
                        0 -> 2
                        else -> 1
                    }
                }
            }
        }
        publisherRecyclerView.layoutManager = layoutManager
        publisherRecyclerView.adapter = publisherRecyclerViewAdapter
        // endregion

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show loading overlay while there is nothing to display yet
        when {
            // Adapter is rebuilt in onCreateView, so after view recreation this is empty until the
            // observer delivers data again.
            publisherRecyclerViewAdapter.itemCount <= 0 -> listener.showLoadingOverlay()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Assumes the listener resolved in onAttach is the hosting Context; the cast throws
        // otherwise.
        broadcastManager = LocalBroadcastManager.getInstance(listener as Context)
        broadcastManager?.registerReceiver(retryConnectionReceiver, IntentFilter("RETRY_CONNECTION"))

        viewModel = ViewModelFactory().setupPublishersViewModel(requireActivity())

        // Observers are attached before the request so a result posted by the request is observed.
        setupViewModelObservers()
        // Restored before requesting so a saved scroll position applies once the adapter is
        // filled; overlays are hidden only if items already exist.
        maybeRestoreLayoutState()
        requestAllPublishers()
        setupStatusViewModel()
    }

    override fun onPause() {
        super.onPause()
        publisherRecyclerView.onViewDisappeared()

        // Save scroll position
        viewModel.setLayoutState(layoutManager.onSaveInstanceState())

        // Removed here and re-created in onResume, so only one scroll listener is attached at a
        // time.
        publisherRecyclerView.removeOnScrollListener(animationScrollListener)
        listener.forceShowNavAndPlayBar() // Reshow nav in case the scroll listener hid it
    }

    override fun onResume() {
        super.onResume()
        // Animation scroll listener used to animate nav bar and player bar in and out
        setupScrollListener()

        listener.toggleActionBar(false, "")
        listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)


        tracking.trackScreenView(screenInfo)

        MixpanelTracking(listener as Context).trackPageView(
            pageName = PageName.PUBLISHERS
        )

        publisherRecyclerView.onViewAppeared()
    }

    override fun onDestroyView() {
        broadcastManager?.unregisterReceiver(retryConnectionReceiver)
        super.onDestroyView()
    }
    // endregion

    // region observers
    private fun setupViewModelObservers() {
        // Publishers
        viewModel.onAllPublishersRetrieved().observe(viewLifecycleOwner) { nullablePublishers ->
            // Only update view if publishers were in fact retrieved, otherwise private data stays the same
            if (nullablePublishers != null) {
                // Items are set only into an empty adapter, so a later emission of the same
                // LiveData on view recreation does not add a second header row.
                if (publisherRecyclerViewAdapter.itemCount <= 0) {
                    // Since publishers are only fetched once, only include header once
                    val viewItems = ArrayList<ListItemView>().apply {
                        add(
                            HeaderItemView(
                                "Publishers",
                                "Here are our partnering publishers",
                                HeaderItemStyle.TITLE_DESCRIPTION
                            )
                        )
                    }
                    viewItems.addAll(nullablePublishers)
                    publisherRecyclerViewAdapter.setItems(viewItems)

                    // Set after the adapter so requestAllPublishers sees a non-null list only once
                    // items are displayed.
                    publishers =
                        nullablePublishers // update private data after adapter is updated

                    if (doScrollToTop) {
                        publisherRecyclerView.scrollToPosition(0)
                        // Cleared so later updates in the same view do not jump the list back to
                        // the top.
                        doScrollToTop = false
                    }
                }
            }

            // Runs even when the emission is null: with nothing in the adapter, a failed retrieval
            // ends on the offline overlay instead of the loading overlay.
            when (publisherRecyclerViewAdapter.itemCount > 0) {
                true -> listener.hideAllOverlays()
                else -> listener.showOfflineOverlay()
            }
        }

        viewModel.onRequestTimeout().observe(viewLifecycleOwner) { isTimedOut ->
            when (isTimedOut == true) {
                true -> {
                    listener.hideAllOverlays()
                    listener.showOfflineOverlay()
                }
                false -> Unit
            }
        }
    }
    // endregion

    // region recycler view setup
    /**
     * Restores the saved scroll position of the recycler view when the user returns to this fragment.
     */
    private fun maybeRestoreLayoutState() {
        viewModel.getLayoutState()?.let {
            layoutManager.onRestoreInstanceState(it)

            when {
                publisherRecyclerViewAdapter.itemCount > 0 -> listener.hideAllOverlays()
            }
        }
    }

    private fun setupScrollListener() {
        animationScrollListener = object : AnimationScrollListener(
            layoutManager, publisherRecyclerViewAdapter, null, topHeaderTextView, listener
        ) {}
        publisherRecyclerView.addOnScrollListener(animationScrollListener)
    }
    // endregion

    private fun requestAllPublishers() {
        // Fetches only when nothing has been received and the adapter is empty, so a retry
        // broadcast, reconnect or view recreation never replaces a list that is already shown.
        when ( publishers == null && publisherRecyclerViewAdapter.itemCount <= 0) {
            true -> viewModel.requestAllPublishers()
            false -> Unit
        }
    }

    private fun setupStatusViewModel() {
        ConnectionLiveData(requireContext()).observe(viewLifecycleOwner) { isOnline ->
            isOnline ?: return@observe
            val isCurrentlyOffline = isOnline.not()

            when {
                // Retries only on an offline-to-online transition; a first emission of online
                // while isOffline is still false does nothing here.
                isOffline && isCurrentlyOffline.not() -> {
                    // Back online after being offline: retry the request and hide the overlay
                    requestAllPublishers()
                    listener.hideAllOverlays()
                }
                isCurrentlyOffline -> listener.showOfflineOverlay()
            }

            // Stored after the when so the branch above compares against the previous state.
            isOffline = isCurrentlyOffline
        }
    }
}
