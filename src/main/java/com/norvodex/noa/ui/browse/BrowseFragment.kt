/*
 * Shows the browse tab's categories in a two-column grid, backed by a BrowseViewModel scoped to
 * the activity. Each new view observes the categories and the request-timeout flag, shows the
 * loading overlay and requests the categories. The answer fills the adapter, restores the saved
 * scroll state and hides all overlays; a timeout shows the offline overlay instead. A local
 * RETRY_CONNECTION broadcast repeats the request, and its receiver is registered from
 * onViewCreated to onDestroyView. The scroll state is stored in the view model on each pause.
 */
package com.norvodex.noa.ui.browse

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.norvodex.noa.R
import com.norvodex.noa.config.constants.tracking.ScreenName
import com.norvodex.noa.data.db.Section
import com.norvodex.noa.data.network.RetrofitClient
import com.norvodex.noa.data.repository.CategoryRepository
import com.norvodex.noa.data.shared_prefs.User
import com.norvodex.noa.tracking.ScreenInfo
import com.norvodex.noa.ui._main.MainActivityInteractionListener
import com.norvodex.noa.ui.shared.adapters.GenericRecyclerViewAdapter
import com.norvodex.noa.ui.shared.extensions.TrackableViewHolder
import com.norvodex.noa.ui.shared.extensions.TrackingRecyclerView
import com.norvodex.noa.ui.shared.utils.Helper
import com.norvodex.noa.ui.shared.utils.ViewModelFactory
import com.norvodex.noa.ui.shared.viewholders.GenericViewHolderFactory

/**
 * The browse tab: every category, two to a row; a category opens its series. The view model is
 * the activity's, so the list keeps its place across tab changes.
 */
class BrowseFragment : Fragment() {

    /**
     * Set in onAttach, so it is ready before any view is created or any receiver fires.
     */
    private lateinit var listener: MainActivityInteractionListener
    private lateinit var viewModel: BrowseViewModel
    private lateinit var recyclerView: TrackingRecyclerView
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: GenericRecyclerViewAdapter<Section>
    private var broadcastManager: LocalBroadcastManager? = null

    private val screenInfo = ScreenInfo(ScreenName.BROWSE, ScreenName.BROWSE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = Helper().getListenerFromContext(context)
        broadcastManager = LocalBroadcastManager.getInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built with the stored user's token, so the categories request is made as the signed-in
        // user.
        val api = RetrofitClient().buildClient(RetrofitClient.BASE_URL, User.currentUser(requireContext()).basicAuthToken)
        // Because the view model is scoped to the activity, the factory runs only the first time.
        // Later instances of this fragment reuse it, along with its saved layout state.
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactory().viewModelFactory { BrowseViewModel(CategoryRepository(api)) })
            .get(BrowseViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_browse, container, false)
        recyclerView = view.findViewById(R.id.browseRecyclerView)
        // Every category uses the same layout, whatever its position. Views are created by the
        // shared factory with the activity listener.
        adapter = object : GenericRecyclerViewAdapter<Section>(screenInfo) {
            override fun getLayoutId(position: Int, model: Section): Int = R.layout.object_category

            override fun getViewHolder(view: View, viewType: Int, parent: ViewGroup): TrackableViewHolder =
                GenericViewHolderFactory.create(view, viewType, listener)
        }
        // Two columns, so, for example, five categories fill three rows, with one item in the last
        // row.
        layoutManager = GridLayoutManager(view.context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll state is restored only after setItems, so the grid already holds the items
        // the saved position refers to.
        viewModel.allCategories.observe(viewLifecycleOwner) {
            adapter.setItems(it)
            viewModel.layoutState?.let { state -> layoutManager.onRestoreInstanceState(state) }
            listener.hideAllOverlays()
        }
        // Only true shows the offline overlay; false or null leaves the overlays as they are.
        viewModel.onRequestTimeout().observe(viewLifecycleOwner) {
            if (it == true) listener.showOfflineOverlay()
        }
        // Each registration here is matched by an unregister in onDestroyView, so a recreated view
        // does not add a second receiver.
        broadcastManager?.registerReceiver(retryConnectionReceiver, IntentFilter("RETRY_CONNECTION"))
        // Requested on every new view, even when the view model already holds categories, so
        // returning to the tab refreshes the list.
        listener.showLoadingOverlay()
        viewModel.requestAllCategories()
    }

    override fun onResume() {
        super.onResume()
        listener.toggleActionBar(true, getString(R.string.navigation_browse))
        listener.tracking().trackScreenView(screenInfo)
        // Paired with onViewDisappeared in onPause, so the list knows when it becomes visible and
        // when it is hidden.
        recyclerView.onViewAppeared()
    }

    override fun onPause() {
        super.onPause()
        // Saved on each pause and read when the next categories arrive, so the grid returns to
        // where the user left it.
        viewModel.layoutState = layoutManager.onSaveInstanceState()
        recyclerView.onViewDisappeared()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        broadcastManager?.unregisterReceiver(retryConnectionReceiver)
    }

    /**
     * Kept as a single property, so the object unregistered in onDestroyView is the same one that
     * was registered.
     */
    private val retryConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener.showLoadingOverlay()
            viewModel.requestAllCategories()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = BrowseFragment()
    }
}
