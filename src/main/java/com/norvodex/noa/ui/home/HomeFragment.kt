/*
 * Shows the home feed in a list under a header that animates as the list scrolls. onAttach builds
 * a HomeRepository with the current user's basic auth token. onViewCreated ties the LiveData
 * observers to the view's lifecycle and asks for the feed only when none is held yet. A feed
 * result either fills the adapter or switches the host's overlays to the empty or offline view. A
 * local "RETRY_CONNECTION" broadcast or a finished home rating asks for the feed again, and resume
 * and pause report the screen and tell the list when it is shown or hidden.
 */
package com.norvodex.noa.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.config.constants.tracking.mixpanel.PageName
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.HomeRepository
import com.norvodex.noa.data.repository.RatingRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.tracking.mixpanel.MixpanelTracking
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.extensions.BlueHeaderView
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.Helper

/**
 * The home tab: the rows the server picks for the user (carousels, quick access cards, headers,
 * series, rating cards).
 */
class HomeFragment : Fragment() {

    /**
     * The host activity, taken from the context in onAttach; every overlay, action bar and
     * tracking call goes through it, so nothing that uses it may run before attach.
     */
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var homeRepository: HomeRepository
    private lateinit var recyclerView: TrackingRecyclerView
    private lateinit var adapter: HomeRecyclerViewAdapter
    /**
     * Kept from onAttach so that the receiver registered with it in onViewCreated is unregistered
     * from the same instance in onDestroyView.
     */
    private var broadcastManager: LocalBroadcastManager? = null

    /**
     * One value shared by the adapter's rows and the screen-view tracking, so both report the same
     * screen.
     */
    private val screenInfo = ScreenInfo(ScreenName.HOME, ScreenName.HOME)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        broadcastManager = LocalBroadcastManager.getInstance(context)
        homeRepository = HomeRepository(RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(context).basicAuthToken))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        recyclerView = view.findViewById(R.id.homeRecyclerView)
        adapter = HomeRecyclerViewAdapter(listener, screenInfo)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        val blueHeader = view.findViewById<BlueHeaderView>(R.id.blueHeader)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Passes the list's whole vertical scroll offset rather than this step's dy, so
                // the header follows how far the list sits from its top, not the direction of a
                // single scroll.
                blueHeader.performAnimation(recyclerView.computeVerticalScrollOffset())
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per view: onDestroyView removes the receiver, and the observers end with
        // viewLifecycleOwner, so both are set up again when the view is recreated.
        setupObservers()
        // Only local broadcasts with exactly this action reach the receiver, and it stays
        // registered until onDestroyView.
        broadcastManager?.registerReceiver(retryConnectionReceiver, IntentFilter("RETRY_CONNECTION"))
        // Back from another screen the feed is there already, and the list comes back where it was left
        if (homeRepository.getHomeFeed().value != null) return
        // The overlay stays until the feed observer hides it or replaces it with the empty view,
        // or until the timeout observer shows the offline one.
        listener.showLoadingOverlay()
        homeRepository.requestHomeFeed()
    }

    override fun onResume() {
        super.onResume()
        // The home screen hides the action bar with an empty title; the library and menu tabs show
        // it again on their own resume.
        listener.toggleActionBar(false, "")
        listener.tracking().trackScreenView(screenInfo)
        MixpanelTracking(requireContext()).trackPageView(PageName.HOME)
        // Paired with onViewDisappeared in onPause, so the list is told each time the screen comes
        // into view and each time it leaves.
        recyclerView.onViewAppeared()
    }

    override fun onPause() {
        super.onPause()
        recyclerView.onViewDisappeared()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        broadcastManager?.unregisterReceiver(retryConnectionReceiver)
    }

    private fun setupObservers() {
        homeRepository.getHomeFeed().observe(viewLifecycleOwner) {
            // An empty feed leaves the adapter's current rows in place and only covers them with
            // the empty overlay.
            if (it.isEmpty()) {
                listener.showEmptyViewOverlay()
                return@observe
            }
            adapter.setItems(it)
            listener.hideAllOverlays()
        }

        homeRepository.onRequestTimeout().observe(viewLifecycleOwner) {
            // Only true shows the offline overlay; false or null leave the overlays as they are,
            // and a retry broadcast brings back the loading overlay.
            if (it == true) listener.showOfflineOverlay()
        }

        // A finished rating flow brings the feed again, without the rated card; a new observer is
        // handed the flag's last value first, which is no new rating
        val ratingComplete = RatingRepository(RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(requireContext()).basicAuthToken)).onHomeRatingComplete()
        // Example: a rating finished before this view was made, so the flag already holds a value
        // and this starts as true; the first callback only clears it, and the next completion
        // requests the feed.
        var handedLastValue = ratingComplete.value != null
        ratingComplete.observe(viewLifecycleOwner) {
            if (handedLastValue) handedLastValue = false else homeRepository.requestHomeFeed()
        }
    }

    /**
     * Each broadcast shows the loading overlay and asks again, even when a feed is already shown;
     * the feed observer then replaces the rows.
     */
    private val retryConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener.showLoadingOverlay()
            homeRepository.requestHomeFeed()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }
}
