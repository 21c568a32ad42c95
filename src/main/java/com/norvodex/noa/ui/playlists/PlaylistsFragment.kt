/*
 * A screen that shows a list of playlist items loaded through PlaylistsViewModel for the URL in
 * its PlaylistViewInput argument, and covers that list with loading, no-content or offline
 * overlays. The calls follow the fragment lifecycle in order: onAttach takes the listener,
 * tracking and broadcast manager; onCreate reads the argument; onCreateView builds views that
 * depend on it; onActivityCreated creates the view model and observers; each onResume requests the
 * list again. LiveData observers decide whether the adapter is updated, which overlays change and
 * whether scroll state is restored. Connectivity changes and a local "RETRY_CONNECTION" broadcast
 * both lead back to requestPlaylists.
 */
package com.norvodex.noa.ui.playlists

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.types.ActionBarType
import com.norvodex.noa.config.constants.types.PlaylistViewTypes
import com.norvodex.noa.config.constants.types.StatusBarType
import com.norvodex.noa.data.itemviews.ListItemView
import com.norvodex.noa.data.itemviews.PlaylistItemView
import com.norvodex.noa.data.models.PlaylistViewInput
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.Tracking
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.animations.AnimationScrollListener
import com.norvodex.noa.ui.shared.extensions.CustomNoContentMode
import com.norvodex.noa.ui.shared.extensions.CustomNoContentView
import com.norvodex.noa.ui.shared.extensions.CustomOfflineOverlay
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.ConnectionLiveData
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory

class PlaylistsFragment : Fragment() {
    /**
     * Set in onAttach. trackMixpanelPageName casts it to Context, so the object returned there
     * must also be a Context, or that cast throws.
     */
    lateinit var listener: MainActivityInteractionListener

    private lateinit var tracking: Tracking
    private lateinit var statusBarView: View
    private lateinit var headerBackground: View
    private lateinit var topHeaderTextView: TextView
    private lateinit var loadingScreen: LottieAnimationView
    private lateinit var noContentOverlay: CustomNoContentView
    private lateinit var offlineOverlay: CustomOfflineOverlay
    private lateinit var recyclerView: TrackingRecyclerView
    private lateinit var playlistsViewModel: PlaylistsViewModel
    private lateinit var playlistViewInput: PlaylistViewInput
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var animationScrollListener: AnimationScrollListener

    private lateinit var adapter: PlaylistsRecyclerViewAdapter
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * It starts false, so a first report of "connected" does not trigger an extra request.
     */
    private var isOffline = false // Variable used for auto-refreshing when connection restored


    /**
     * The adapter is given whichever instance this holds in onCreateView. Later reassignments in
     * updateScreenInfo do not reach the adapter.
     */
    private var screenInfo: ScreenInfo = ScreenInfo(ScreenName.CATEGORY, ScreenName.CATEGORY)

    /**
     * Life cycle methods
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.listener = Helper().getListenerFromContext(context)
        this.tracking = Tracking.newInstance(context)
        this.broadcastManager = LocalBroadcastManager.getInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.arguments?.let {
            // The fragment must come from newInstance: `!!` throws when the parcelable is missing.
            // With no arguments at all, playlistViewInput stays unset and onCreateView throws when
            // it reads the property.
            playlistViewInput = it.getParcelable(ARG_PLAYLIST_INPUT)!!
            updateScreenInfo()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View =
            inflater.inflate(R.layout.fragment_playlists, container, false)

        // Store references to xml views
        recyclerView = view.findViewById(R.id.playlistListView)
        statusBarView = view.findViewById(R.id.statusBarView)
        headerBackground = view.findViewById(R.id.headerBackground)
        topHeaderTextView = view.findViewById(R.id.topHeaderTextView)
        loadingScreen = view.findViewById(R.id.loadingScreenPlaylists)
        noContentOverlay = view.findViewById(R.id.noContentViewPlaylists)
        noContentOverlay.setNoContentMode(playlistViewInput.noContentMode)
        offlineOverlay = view.findViewById(R.id.offlineOverlayPlaylists)

        // Create and set the LayoutManager and adapter for the recyclerview
        layoutManager = LinearLayoutManager(view.context)
        // screenInfo already carries the input's title here, because onCreate ran
        // updateScreenInfo.
        adapter = PlaylistsRecyclerViewAdapter(listener, screenInfo)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // These three steps must come after layoutManager, adapter and topHeaderTextView are
        // assigned, since the scroll listener is built from them.
        setRecyclerViewHeader()
        setStatusBarView()
        setupScrollListener()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The receiver is registered only after a request timeout, and this is where it is
        // removed. Clearing Fresco's memory caches drops decoded images held for the destroyed
        // list.
        broadcastManager?.unregisterReceiver(retryConnectionReceiver)
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading screen stays up until an observer hides it through hideAllOverlays or a
        // non-DEFAULT no-content overlay.
        toggleLoadingScreen(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, so layout state and loaded items outlive its
        // view (back from a child screen) but not the visit.
        playlistsViewModel = ViewModelFactory().setupPlaylistsViewModel(this, playlistViewInput)

        // Both setups observe with viewLifecycleOwner, so they need the view that exists by this
        // point and stop when it is destroyed.
        setupObservers()
        setupStatusViewModel()
    }


    override fun onStart() {
        super.onStart()

        listener.toggleActionBar(false, "")
        listener.toggleBackButton(ActionBarType.BLUE_BACK_BUTTON)
    }

    // Save layout state (scroll location) on fragment pause
    override fun onPause() {
        super.onPause()

        // Save layout state for views
        playlistsViewModel.layoutState = layoutManager.onSaveInstanceState()
        recyclerView.onViewDisappeared()
        // The listener is removed here and added in onResume, so it is attached at most once and
        // only while the fragment is resumed.
        recyclerView.removeOnScrollListener(animationScrollListener)
    }

    override fun onResume() {
        super.onResume()

        trackScreenView()
        recyclerView.onViewAppeared()
        recyclerView.addOnScrollListener(animationScrollListener)
        // The list is requested on every resume. The observer's sameness check keeps an unchanged
        // result from resetting the adapter.
        requestPlaylists()
    }


    /**
     * Other methods
     */
    private fun setRecyclerViewHeader() {
        headerBackground.visibility = if (playlistViewInput.hasHeader) View.VISIBLE else View.GONE
    }

    private fun setupScrollListener() {
        animationScrollListener = object : AnimationScrollListener(layoutManager, adapter, null, topHeaderTextView, listener) {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // If the recyclerView can't scroll down anymore, re-show the nav and player bar
                if (!recyclerView.canScrollVertically(1))
                    listener.forceShowNavAndPlayBar()
            }
        }
    }

    private fun setStatusBarView() {
        // This is a when expression with no else branch, so a new StatusBarType value needs its
        // own branch here.
        statusBarView.visibility = when (playlistViewInput.statusBarType) {
            StatusBarType.BLUE -> View.VISIBLE
            StatusBarType.TRANSPARENT -> View.INVISIBLE
            StatusBarType.GONE -> View.GONE
        }
    }

    private fun toggleLoadingScreen(doShow: Boolean) {
        loadingScreen.visibility = when {
            doShow -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun toggleNoContentOverlay(doShow: Boolean) {
        // In DEFAULT mode doShow is ignored and the activity-level empty overlay is always
        // requested. hideAllOverlays calls listener.hideAllOverlays after this step.
        if (playlistViewInput.noContentMode == CustomNoContentMode.DEFAULT) {
            listener.showEmptyViewOverlay()
        } else {
            toggleLoadingScreen(false)
            noContentOverlay.visibility = when {
                doShow -> View.VISIBLE
                else -> View.GONE
            }
        }
    }


    private fun toggleOfflineOverlay(doShow: Boolean) {
        // The offline overlay is never shown for offline playlists
        if (playlistViewInput.type == PlaylistViewTypes.OFFLINE)
            return

        if (playlistViewInput.noContentMode == CustomNoContentMode.DEFAULT) {
            listener.showOfflineOverlay()
        } else {
            offlineOverlay.visibility = when {
                doShow -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    private fun hideAllOverlays() {
        // The fragment's own overlays go first and the activity's overlays last.
        toggleNoContentOverlay(false)
        toggleLoadingScreen(false)
        toggleOfflineOverlay(false)
        listener.hideAllOverlays()
    }

    private fun trackScreenView() {
        // screenInfo is rebuilt from the input title before each screen view is reported.
        updateScreenInfo()
        tracking.trackScreenView(screenInfo)
        trackMixpanelPageName()
    }

    private fun trackMixpanelPageName() {
        // The page view is sent only once the view model has both a title and a page name.
        // Otherwise the onMetadataRetrieved observer sends it later, so both paths can send it.
        val title = playlistsViewModel.title ?: return
        val pageName = playlistsViewModel.pageName ?: return

        MixpanelTracking(listener as Context).trackPageView(pageName, contentTitle = title, url = playlistViewInput.url)
    }

    private fun updateScreenInfo() {
        screenInfo = ScreenInfo(
            ScreenName.CATEGORY,
            playlistViewInput.title ?: ScreenName.CATEGORY.value)
    }

    /**
     * Setup observables
     */
    private fun setupObservers() {
        playlistsViewModel.getPlaylists().observe(viewLifecycleOwner) {
            // The steps run in this order: null is ignored, an unchanged list only hides overlays,
            // an empty list shows the no-content overlay without clearing the adapter, and
            // anything else replaces the items.
            it ?: return@observe

            // Only add the packets to the list if they are not the same as existing ones
            if (isAdapterItemsTheSameAs(it)) {
                hideAllOverlays()
                return@observe
            }

            // If there are no packets, show the overlay and return
            if (it.isEmpty()) {
                toggleNoContentOverlay(true)
                return@observe
            }

            // Set the items in the adapter
            adapter.setItems(it)

            // Only hide the overlay views if we have packets
            if (!isOffline)
                hideAllOverlays()
        }

        playlistsViewModel.onRequestTimeout().observe(viewLifecycleOwner) {
            if (it == true) {
                toggleOfflineOverlay(true)

                // Register the receiver
                broadcastManager?.registerReceiver(retryConnectionReceiver, IntentFilter("RETRY_CONNECTION"))
            }
        }

        playlistsViewModel.restoreState().observe(viewLifecycleOwner) {
            it ?: return@observe
            recyclerView.layoutManager?.onRestoreInstanceState(it)
            // State is restored only for a non-null emission.
            hideAllOverlays() // This is already called the first time content is loaded, but this is here just in case
        }

        playlistsViewModel.onMetadataRetrieved().observe(viewLifecycleOwner) {
            if (it == true) {
                trackMixpanelPageName()
                // The header text is updated only when metadata arrives as true.
                topHeaderTextView.text = playlistsViewModel.title
            }
        }

        playlistsViewModel.onPlaylistRemoved().observe(viewLifecycleOwner) {
            it ?: return@observe

            // Delete this playlist item from the list if it is found
            for (i in 0 until adapter.listItems.size) {
                if (i >= adapter.listItems.size)
                    return@observe

                val packet = adapter.listItems[i]
                if (packet is PlaylistItemView && packet.id == it)
                    adapter.removeItemsAt(i)
            }

            // This catches the case where the loop ran to the end and left the adapter empty.
            if (adapter.itemCount == 0) {
                toggleNoContentOverlay(true)
            }
        }
    }

    private fun requestPlaylists() {
        val url = playlistViewInput.url ?: ""

        // SEARCH inputs use the search-segment request; every other type uses the plain request.
        when (playlistViewInput.type)  {
            PlaylistViewTypes.SEARCH -> playlistsViewModel.requestPlaylistsSearchSegment(url)
            else -> playlistsViewModel.requestPlaylists(url)
        }
    }

    /**
     * Lists match when they have the same non-zero size and every position where both items are
     * PlaylistItemView has the same id. Positions of other types always count as matching.
     * Example: adapter [header, P1, P2] and new [header, P1, P2] give true; a new list of [header,
     * P1] gives false on size; an empty new list always gives false.
     */
    private fun isAdapterItemsTheSameAs(itemViews: List<ListItemView>): Boolean {
        // Check if the packets are the same, not equal
        if (itemViews.isNotEmpty() && itemViews.size == adapter.itemCount) {
            for(i in 0 until itemViews.size) {
                val packetInAdapter = adapter.listItems[i]
                val newPacket = itemViews[i]

                if (newPacket is PlaylistItemView && packetInAdapter is PlaylistItemView)
                    if (newPacket.id != packetInAdapter.id)
                        return false
            }

            // Return true if the above loop reaches the end successfully
            return true
        }

        return false
    }

    // Retrieve status of the device and alert the user of a connection
    private fun setupStatusViewModel() {
        ConnectionLiveData(requireContext()).observe(viewLifecycleOwner) { isDeviceConnected ->
            if (isDeviceConnected == null)
                return@observe

            // Inverse value to match offline property (true -> offline)
            val isDeviceOffline = !isDeviceConnected

            // Going from offline to online re-requests the list. Every offline report shows the
            // offline overlay again. Online followed by online does nothing.
            if (isOffline && !isDeviceOffline) {
                requestPlaylists()
            } else if (isDeviceOffline) {
                toggleOfflineOverlay(true)
            }

            // Update the offline boolean
            isOffline = isDeviceOffline
        }
    }

    /**
     * This is built when the fragment is constructed, so it exists before onDestroyView
     * unregisters it. A retry re-shows the offline overlay while offline and requests again
     * otherwise.
     */
    private val retryConnectionReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when {
                isOffline -> toggleOfflineOverlay(true)
                else -> requestPlaylists()
            }
        }
    }


    companion object {
        /**
         * Use this factory method to create a new instance of this fragment using the provided parameters.
         * @return A new instance of fragment PlaylistsFragment.
         */
        @JvmStatic
        fun newInstance(input: PlaylistViewInput): PlaylistsFragment {
            val fragment = PlaylistsFragment()

            val passedBundle = Bundle()
            passedBundle.putParcelable(ARG_PLAYLIST_INPUT, input)
            // Fragment arguments survive recreation, which lets onCreate read the input again
            // under ARG_PLAYLIST_INPUT.
            fragment.arguments = passedBundle

            return fragment
        }

        /**
         * The key is shared by newInstance for writing and by onCreate for reading.
         */
        const val ARG_PLAYLIST_INPUT = "playlistInput"
    }
}
